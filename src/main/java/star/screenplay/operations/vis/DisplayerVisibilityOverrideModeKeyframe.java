/*
 * Keyframe that stores a displayer visibility override as an enum constant under the "Value" key.
 * The getter reads the constant back by enum class, and the setter stores it through the ordinary
 * set call.
 */
package star.screenplay.operations.vis;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;
import star.vis.DisplayerVisibilityOverride;

@StarBean(display = "Displayer Visibility Keyframe", hint = "A keyframe for displayer visibility")
public class DisplayerVisibilityOverrideModeKeyframe extends KeyframeBase {
  public DisplayerVisibilityOverrideModeKeyframe(final ClientServerObjectKey key) {
    super(key);
  }

  @StarBeanProperty(display = "Displayer Visibility", hint = "Displayer visibility", index = 1)
  public DisplayerVisibilityOverride getValue() {
    return getEnum("Value", DisplayerVisibilityOverride.class);
  }

  public void setValue(final DisplayerVisibilityOverride v) {
    set("Value", v);
  }

  @Override
  public Optional<String> hasValueString() {
    // Dereferences getValue directly, so it relies on a value having been stored. The label is the
    // enum constant's presentation name.
    return Optional.of(getValue().getPresentationName());
  }
}
