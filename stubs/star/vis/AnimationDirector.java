// Stand-in for the host application's AnimationDirector: the playback clock of a scene's own animation.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.common.AnimationDirectorBase;
import star.common.screenplay.StarAnimatedBean;
import star.locale.annotation.StarBean;

@StarBean(display = "Animation Director", hint = "Playback of the scene's animation.")
@StarAnimatedBean(operation = "star.screenplay.operations.vis.SceneAnimationTimeKeyframeSequence")
public class AnimationDirector extends AnimationDirectorBase {
  public AnimationDirector(ClientServerObjectKey key) { super(key); }
}
