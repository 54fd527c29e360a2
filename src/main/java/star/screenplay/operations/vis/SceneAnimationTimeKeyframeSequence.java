/*
 * Keyframe sequence whose targets are scenes of type POST that carry internal animations. Selected
 * objects pass through filterTargets. It keeps such scenes directly, maps each animation director
 * to its parent scene, and discards anything else. Results go into a set, so a scene chosen
 * together with its own director appears once. A static initializer reads the animation director's
 * bean display name once, at class load, and exposes it as the unique component name.
 */
package star.screenplay.operations.vis;

import java.beans.IntrospectionException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.coremodule.beaninfo.StarBeanInfo;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeProvider;
import star.screenplay.operations.StateKeyframeSequence;
import star.vis.AnimationDirector;
import star.vis.Scene;

@StarBean(display = "Scene Animation Time Keyframe Sequence", hint = "A sequence of scene animation time keyframes")
public class SceneAnimationTimeKeyframeSequence extends StateKeyframeSequence<Scene> implements KeyframeProvider {
  public SceneAnimationTimeKeyframeSequence(final ClientServerObjectKey key) {
    super(key);
  }

  @Override
  @StarBeanProperty(display = "Scenes", hint = "Referenced scenes with internal animations")
  public ObjectSelectorInput getWeakRefManagerInput() {
    // Overridden only to attach the scene-specific label and hint; the value comes unchanged from
    // the base class.
    return super.getWeakRefManagerInput();
  }

  // Handle AnimationDirector.
  @Override
  protected Collection<Scene> filterTargets(final Collection<? extends ClientServerObject> csos) {
    final Set<Scene> scenes = new HashSet<>();
    for (final ClientServerObject cso : csos) {
      if (cso instanceof Scene) {
        final Scene scene = (Scene) cso;
        // Scenes of any other type are dropped, so selecting one contributes no target.
        if (scene.getType() == Scene.SceneType.POST) {
          scenes.add(scene);
        }
      } else if (cso instanceof AnimationDirector) {
        final AnimationDirector animationDirector = (AnimationDirector) cso;

        // A director whose parent is not a scene contributes nothing.
        if (animationDirector.getParent() instanceof Scene) {
          final Scene scene = (Scene) animationDirector.getParent();
          if (scene.getType() == Scene.SceneType.POST) {
            scenes.add(scene);
          }
        }
      }
    }

    return scenes;
  }

  private static final Optional<String> componentName;

  static {
    // Starts empty, so if introspection throws, the swallowed exception leaves the component name
    // absent instead of failing class loading.
    String animationDirectorDisplayName = "";

    try {
      animationDirectorDisplayName =
          StarBeanInfo.Factory.createBeanInfo(AnimationDirector.class, null).getBeanDescriptor().getDisplayName();
    } catch (final IntrospectionException e) {
    }

    // An empty display name is treated like a failure and yields Optional.empty.
    componentName = !animationDirectorDisplayName.isEmpty() ? Optional.of(animationDirectorDisplayName) : Optional.empty();
  }

  @Override
  public Optional<String> hasUniqueComponentName() {
    return componentName;
  }
}
