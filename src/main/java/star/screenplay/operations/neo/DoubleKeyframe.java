/*
 * Keyframe holding one double under "Value", set and read through the base accessors, with
 * hasValueString giving Double.toString text.
 */
package star.screenplay.operations.neo;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display="Floating Point Number Keyframe", hint="A keyframe for floating point numbers")
public class DoubleKeyframe extends KeyframeBase {
    public DoubleKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @StarBeanProperty(display="Value", hint="Floating point number", index=1)
    public double getValue() {
        return getDouble("Value");
    }

    public void setValue(double v) {
        set("Value", v);
    }

    @Override
    public Optional<String> hasValueString() {
        // Double.toString keeps full precision and switches to exponent form for small values, for
        // example 1e-10 shows as "1.0E-10".
        return Optional.of(Double.toString(getValue()));
    }
}
