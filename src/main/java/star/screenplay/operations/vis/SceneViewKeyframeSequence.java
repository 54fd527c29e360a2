/*
 * Keyframe sequence over scenes of type POST, used for their views. filterTargets accepts such
 * scenes directly and resolves each current view to the scene it shows. Results are collected in a
 * set, so a scene reached by both routes appears once. A static initializer builds the unique
 * component name from the bean display names of Scene and VisView: the scene name, a space, then
 * the view name.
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
import star.vis.CurrentView;
import star.vis.Scene;
import star.vis.VisView;

@StarBean(display = "Scene View Keyframe Sequence", hint = "A sequence of scene view keyframes")
public class SceneViewKeyframeSequence extends StateKeyframeSequence<Scene> implements KeyframeProvider {
  public SceneViewKeyframeSequence(final ClientServerObjectKey key) {
    super(key);
  }

  @Override
  @StarBeanProperty(display = "Scenes", hint = "Referenced scenes")
  public ObjectSelectorInput getWeakRefManagerInput() {
    // Overridden only to attach the scene label and hint; the result is the base class value.
    return super.getWeakRefManagerInput();
  }

  @Override
  protected Collection<? extends ClientServerObject> filterTargets(final Collection<? extends ClientServerObject> csos) {
    final Set<Scene> scenes = new HashSet<>();
    for (final ClientServerObject cso : csos) {
      if (cso instanceof Scene) {
        final Scene scene = (Scene) cso;
        if (scene.getType() == Scene.SceneType.POST) {
          scenes.add(scene);
        }
      } else if (cso instanceof CurrentView) {
        final CurrentView currentView = (CurrentView) cso;
        // A current view whose viewable is not a scene is skipped, as is any other object type.
        if (currentView.getViewable() instanceof Scene) {
          final Scene scene = (Scene) currentView.getViewable();
          // Non-POST scenes are excluded here too, matching the direct-scene branch above.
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
    // Both names start empty, so a swallowed IntrospectionException leaves every name that was not
    // yet read empty.
    String viewDisplayName = "";
    String sceneDisplayName = "";
    try {
      viewDisplayName =
          StarBeanInfo.Factory.createBeanInfo(VisView.class, null).getBeanDescriptor().getDisplayName();
      // Runs only if the VisView lookup succeeded, since that lookup throwing skips this line.
      sceneDisplayName =
          StarBeanInfo.Factory.createBeanInfo(Scene.class, null).getBeanDescriptor().getDisplayName();
    } catch (final IntrospectionException e) {
    }

    // Both names must be non-empty, so either lookup failing leaves the name absent. For example,
    // display names "Scene" and "View" would give "Scene View".
    componentName =
        !viewDisplayName.isEmpty() && !sceneDisplayName.isEmpty() ? Optional.of(sceneDisplayName + " " + viewDisplayName)
                                                                  : Optional.empty();
  }

  @Override
  public Optional<String> hasUniqueComponentName() {
    return componentName;
  }
}
