/*
 * Keyframe sequence targeting simple transforms, chosen either directly or through the displayers
 * that use them. filterTargets gathers the transforms into a set, so a transform shared by several
 * displayers is animated once. Displayers whose transform is of another kind are dropped without
 * notice. The static validate method checks that same displayer case beforehand and returns a
 * localized message naming an incompatible transform, or null when every displayer is usable.
 */
package star.screenplay.operations.vis;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.screenplay.traits.ScreenplayProperty;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.screenplay.operations.StateKeyframeSequence;
import star.vis.Displayer;
import star.vis.SimpleTransform;
import star.vis.VisTransform;

@StarBean(display = "Simple Transform Keyframe Sequence", hint = "A sequence of simple transform keyframes")
public class SimpleTransformKeyframeSequence extends StateKeyframeSequence<SimpleTransform> {
  public SimpleTransformKeyframeSequence(final ClientServerObjectKey key) {
    super(key);
  }

  @Override
  @StarBeanProperty(display = "Simple Transforms", hint = "Referenced simple transforms.")
  public ObjectSelectorInput getWeakRefManagerInput() {
    // Overridden only to attach the simple transform label and hint; the value is unchanged from
    // the base class.
    return super.getWeakRefManagerInput();
  }

  @Override
  protected Collection<SimpleTransform> filterTargets(final Collection<? extends ClientServerObject> csos) {
    final Set<SimpleTransform> simpleTransforms = new HashSet<>();
    for (final ClientServerObject cso : csos) {
      if (cso instanceof SimpleTransform) {
        simpleTransforms.add((SimpleTransform) cso);
      } else if (cso instanceof Displayer) {
        final Displayer displayer = (Displayer) cso;

        // Several displayers may share one transform, and the set keeps it once. A displayer with
        // any other transform kind is skipped here without a message, so validate is where that
        // case gets reported.
        if (displayer.getVisTransform() instanceof SimpleTransform) {
          simpleTransforms.add((SimpleTransform) displayer.getVisTransform());
        }
      }
    }

    return simpleTransforms;
  }

  @StarField("The currently referenced transform '%s' cannot be animated. Please create a Simple Transform, or choose from an existing Simple Transform to create an animatable Screenplay Action.")
  private static final String INCOMPATIBLE_DISPLAYER_TRANSFORM = Localizer.getField("INCOMPATIBLE_DISPLAYER_TRANSFORM");

  /**
   * Only displayers are checked; simple transforms and any other objects pass without inspection.
   */
  @Internal
  public static String validate(final Collection<? extends ClientServerObject> csos,
                                final ScreenplayProperty screenplayProperty) {
    for (final ClientServerObject cso : csos) {
      if (cso instanceof Displayer) {
        final Displayer displayer = (Displayer) cso;
        final VisTransform transform = displayer.getVisTransform();
        if (!(transform instanceof SimpleTransform)) {
          // The scan stops at the first displayer, in iteration order, whose transform is not
          // simple, so later incompatible displayers are not named. The '%s' in the message
          // receives that transform's presentation name.
          return String.format(INCOMPATIBLE_DISPLAYER_TRANSFORM, transform.getPresentationName());
        }
      }
    }

    // Null, not an empty string, signals success, including for an empty collection.
    return null;
  }
}
