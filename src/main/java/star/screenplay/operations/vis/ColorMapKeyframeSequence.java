/*
 * Binds the property keyframe sequence base to color map values. It reports the ColorMap
 * screenplay type together with its matching traits filter model. The two overrides should keep
 * naming the same kind of property.
 */
package star.screenplay.operations.vis;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display = "Keyframe Sequence on Color Map Reference", hint = "Keyframe sequence on color map references.")
public class ColorMapKeyframeSequence extends PropertyKeyframeSequenceBase {
  public ColorMapKeyframeSequence(final ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public ScreenplayType getSupportedType() {
    return ScreenplayType.ColorMap;
  }

  @Override
  public FilterModel getSupportedFilterModel() {
    return FilterModel.ScreenplayTraitsFilterModelColorMap;
  }
}
