/*
 * Keyframe holding a single boolean under "Value", read and written directly through the base
 * accessors; hasValueString renders it as "true" or "false".
 */
package star.screenplay.operations.neo;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display="Toggle Keyframe", hint="A keyframe for toggle values (enable/disable)")
public class BoolKeyframe extends KeyframeBase {
    public BoolKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @StarBeanProperty(display="Enabled", hint="Toggle", index=1)
    public boolean getValue() {
        return getBoolean("Value");
    }

    public void setValue(boolean v) {
        set("Value", v);
    }

    @Override
    public Optional<String> hasValueString() {
        // The Optional is never empty, since every boolean has a text form.
        return Optional.of(Boolean.toString(getValue()));
    }
}
