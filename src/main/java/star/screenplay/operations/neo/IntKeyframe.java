/*
 * Keyframe holding one int under "Value" through the base accessors; hasValueString renders it
 * with Integer.toString, for example -5 as "-5".
 */
package star.screenplay.operations.neo;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display="Integer Keyframe", hint="A keyframe for integers")
public class IntKeyframe extends KeyframeBase {
    public IntKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @StarBeanProperty(display="Value", hint="Integer", index=1)
    public int getValue() {
        return getInt("Value");
    }

    public void setValue(int v) {
        set("Value", v);
    }

    @Override
    public Optional<String> hasValueString() {
        // The Optional is never empty, since every int has a decimal form.
        return Optional.of(Integer.toString(getValue()));
    }
}
