// Stand-in for the host application's DisplayQuantity: the field a displayer colors by, with its range,
// auto-range mode and color map.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.ArrayPhysicalQuantity;
import star.common.FieldFunction;
import star.common.ScalarPhysicalQuantity;
import star.common.screenplay.ScreenplayComponentNameProvider;
import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Exposes a displayer's coloring settings as named values read through inherited accessors; only
 * getters carrying StarBeanAnimationProperty can be offered by SelectorDescriptor's reflection
 * scan, so getAutoRangeEnum is never offered.
 */
@StarBean(display = "Display Quantity", hint = "The field a displayer colors by.")
public class DisplayQuantity extends NamedObject implements ScreenplayComponentNameProvider {

  public DisplayQuantity(ClientServerObjectKey key) { super(key); }

  public AutoRangeMode getAutoRangeEnum() { return getEnum("AutoRange", AutoRangeMode.class); }

  @StarBeanProperty(display = "Field Function", hint = "The field shown.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.DisplayQuantity_FieldFunction)
  public FieldFunction getFieldFunction() { return (FieldFunction) getClientServerObject("FieldFunction"); }

  @StarBeanProperty(display = "Minimum", hint = "Lower end of the range.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.DisplayQuantity_MinimumValue)
  public ScalarPhysicalQuantity getMinimumValue() { return (ScalarPhysicalQuantity) getClientServerObject("MinimumValue"); }

  @StarBeanProperty(display = "Maximum", hint = "Upper end of the range.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.DisplayQuantity_MaximumValue)
  public ScalarPhysicalQuantity getMaximumValue() { return (ScalarPhysicalQuantity) getClientServerObject("MaximumValue"); }

  @StarBeanProperty(display = "Range", hint = "The range shown.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.DisplayQuantity_Range)
  public ArrayPhysicalQuantity getRange() { return (ArrayPhysicalQuantity) getClientServerObject("Range"); }

  @StarBeanProperty(display = "Color Levels", hint = "Number of color levels.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.DisplayQuantity_Levels)
  public int getLevels() { return getInt("Levels"); }

  @StarBeanProperty(display = "Color Map", hint = "The color map.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.DisplayQuantity_ColorMap)
  public LookupTable getColorMap() { return (LookupTable) getClientServerObject("ColorMap"); }
}
