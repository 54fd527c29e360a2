// Stand-in for the host application's CurrentView: the view a scene shows now.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.screenplay.StarAnimatedBean;
import star.locale.annotation.StarBean;

@StarBean(display = "Current View", hint = "The view the scene shows.")
@StarAnimatedBean(operation = "star.screenplay.operations.vis.SceneViewKeyframeSequence")
public class CurrentView extends VisView {

  public CurrentView(ClientServerObjectKey key) { super(key); }

  /** The scene this view belongs to. */
  public ClientServerObject getViewable() { return getParent(); }
}
