/*
 * Holds a keyframe whose value is a vector field function, stored by function name under "Value"
 * and resolved on each read through the root object's FieldFunctionManager. setValue stores the
 * name, and hasValueString shows the resolved function's presentation name. The property
 * annotation enables the vectors, arrays and positions flags, where the scalar keyframe enables
 * only scalars.
 */
package star.screenplay.operations.fieldfunction;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.common.FieldFunction;
import star.common.FieldFunctionManager;
import star.common.RootObject;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.screenplay.operations.KeyframeBase;

@StarBean(display="Vector Field Function Keyframe", hint="A keyframe referencing vector field functions")
public class VectorFieldFunctionKeyframe extends KeyframeBase {
    public VectorFieldFunctionKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @StarBeanProperty(display="Vector Field", hint="Referenced vector field function", index=1, booleanValues= {@StarBeanProperty.BooleanValue(key="vectors", value=true), @StarBeanProperty.BooleanValue(key="arrays", value=true), @StarBeanProperty.BooleanValue(key="positions", value=true)})
    public FieldFunction getValue() {
        // Lookup by name on every call means a name the manager no longer has gives null rather
        // than an outdated function.
        String functionName = getString("Value");
        FieldFunctionManager ffmgr = RootObject.getInstance(this).get(FieldFunctionManager.class);
        if (ffmgr.hasFunction(functionName)) {
            return ffmgr.getFunction(functionName);
        }
        else {
            return null;
        }
    }

    public void setValue(FieldFunction v) {
        // Null is kept as the literal name "null", which getValue then fails to resolve unless a
        // function is registered under that exact name.
        setSilently("Value", v != null ? v.getFunctionName() : NULL_FIELD_FUNCTION);
        // setSilently runs before the journal entry and the change event, which carry the function
        // object rather than the stored name.
        journalPropertyChange("Value", v);
        firePropertyChange("Value");
    }

    private static final String NULL_FIELD_FUNCTION = "null";

    @Override
    public Optional<String> hasValueString() {
        FieldFunction vectorFieldFunction = getValue();
        // The Optional is always present, falling back to the localized "None" text when no
        // function resolves.
        return Optional.of(vectorFieldFunction != null ? vectorFieldFunction.getPresentationName() : NONE_SELECTION);
    }

    @StarField(value="None")
    private static final String NONE_SELECTION = Localizer.getField("NONE_SELECTION");
}
