/*
 * Keyframe that holds a non-negative scene animation time as a double under the "Value" key. The
 * getter's lower bound and the setter's clamp enforce the same zero floor.
 */
package star.screenplay.operations.vis;

import java.util.Optional;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display = "Scene Animation Time Keyframe", hint = "A keyframe for internal animations of a scene (sweep, vector pulse, streamline tracer)")
public class SceneAnimationTimeKeyframe extends KeyframeBase {
  public SceneAnimationTimeKeyframe(final ClientServerObjectKey key) {
    super(key);
  }

  @StarBeanProperty(display = "Value", hint = "Scene animation time", index = 1)
  @StarBeanBounded(min = 0.0)
  public double getValue() {
    return getDouble("Value");
  }

  /**
   * Negative input is clamped to zero: -2.5 is stored as 0.0, while 3.0 is stored unchanged.
   */
  public void setValue(final double v) {
    set("Value", Math.max(0.0, v));
  }

  @Override
  public Optional<String> hasValueString() {
    // Formatted with Double.toString, so a time of 1 shows as "1.0".
    return Optional.of(Double.toString(getValue()));
  }
}
