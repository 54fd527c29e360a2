/*
 * Holds a keyframe whose value is a scalar field function, stored by function name under "Value"
 * rather than as an object reference. getValue looks the stored name up in the
 * FieldFunctionManager of this keyframe's root object on every call. setValue writes the name, and
 * hasValueString turns the resolved function into display text.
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

@StarBean(display="Scalar Field Function Keyframe", hint="A keyframe referencing scalar field functions")
public class ScalarFieldFunctionKeyframe extends KeyframeBase {
    public ScalarFieldFunctionKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @StarBeanProperty(display="Scalar Field", hint="Referenced scalar field function", index=1, booleanValues= {@StarBeanProperty.BooleanValue(key="scalars", value=true)})
    public FieldFunction getValue() {
        // Because the name is resolved on each call, a function no longer registered under the
        // stored name yields null here, not a stale object.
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
        // A null argument is stored as the literal name "null", so a later getValue returns null
        // unless the manager holds a function by that name.
        setSilently("Value", v != null ? v.getFunctionName() : NULL_FIELD_FUNCTION);
        // The name is written with setSilently first, then the change is journaled and fired with
        // the function object, in that order.
        journalPropertyChange("Value", v);
        firePropertyChange("Value");
    }

    private static final String NULL_FIELD_FUNCTION = "null";

    @Override
    public Optional<String> hasValueString() {
        FieldFunction scalarFieldFunction = getValue();
        // The Optional is never empty: an unresolved function shows the localized "None" text.
        return Optional.of(scalarFieldFunction != null ? scalarFieldFunction.getPresentationName() : NONE_SELECTION);
    }

    @StarField(value="None")
    private static final String NONE_SELECTION = Localizer.getField("NONE_SELECTION");
}
