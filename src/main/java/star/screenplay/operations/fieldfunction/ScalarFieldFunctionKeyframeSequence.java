/*
 * Declares the keyframe sequence type for scalar field function keyframes by pairing
 * ScreenplayType.ScalarFieldFunction with its matching traits filter model; all other behavior
 * comes from PropertyKeyframeSequenceBase.
 */
package star.screenplay.operations.fieldfunction;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display="Scalar Field Function Keyframe Sequence", hint="A sequence of scalar field function keyframes")
public class ScalarFieldFunctionKeyframeSequence extends PropertyKeyframeSequenceBase {
    public ScalarFieldFunctionKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.ScalarFieldFunction;
    }

    /**
     * Both overrides return constants, so every instance reports the same type and filter model.
     */
    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelScalarFieldFunction;
    }
}
