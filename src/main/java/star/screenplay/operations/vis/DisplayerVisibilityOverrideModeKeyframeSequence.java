/*
 * Binds the property keyframe sequence base to displayer visibility overrides. It reports the
 * DisplayerVisibilityOverrideMode screenplay type and the traits filter model of the same name.
 * Both overrides have to describe the same property kind.
 */
package star.screenplay.operations.vis;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display = "Displayer Visibility Keyframe Sequence", hint = "A sequence of displayer visibility keyframes")
public class DisplayerVisibilityOverrideModeKeyframeSequence extends PropertyKeyframeSequenceBase {
  public DisplayerVisibilityOverrideModeKeyframeSequence(final ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public ScreenplayType getSupportedType() {
    return ScreenplayType.DisplayerVisibilityOverrideMode;
  }

  @Override
  public FilterModel getSupportedFilterModel() {
    return FilterModel.ScreenplayTraitsFilterModelDisplayerVisibilityOverrideMode;
  }
}
