// Stand-in for the host application's Displayer: shows parts in a scene through a transform, with a
// display quantity.
package star.vis;

import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.screenplay.ScreenplayComponentNameProvider;
import star.common.screenplay.StarAnimatedBean;
import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Shows a scene's parts; getChildren lists only the display quantity, so SelectorDescriptor's tree
 * walk reaches it but never the VisTransform.
 */
@StarBean(display = "Displayer", hint = "Shows parts in a scene.")
@StarAnimatedBean(operation = "star.screenplay.operations.vis.SimpleTransformKeyframeSequence")
public class Displayer extends NamedObject implements ScreenplayComponentNameProvider {

  public Displayer(ClientServerObjectKey key) { super(key); }

  public VisTransform getVisTransform() { return (VisTransform) getClientServerObject("VisTransform"); }

  public DisplayQuantity getDisplayQuantity() { return (DisplayQuantity) getClientServerObject("DisplayQuantity"); }

  @StarBeanProperty(display = "Outline", hint = "Draw the outline only.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.Displayer_Outline)
  public boolean getOutline() { return getBoolean("Outline"); }

  @StarBeanProperty(display = "Visibility Override", hint = "How the visibility is overridden.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.Displayer_VisibilityOverrideMode)
  public DisplayerVisibilityOverride getVisibilityOverrideMode() { return getEnum("VisibilityOverrideMode", DisplayerVisibilityOverride.class); }

  @Override
  public Collection<?> getChildren() { return List.of(getDisplayQuantity()); }
}
