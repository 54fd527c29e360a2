/*
 * Declares the keyframe sequence type for vector field function keyframes, pairing
 * ScreenplayType.VectorFieldFunction with the matching traits filter model and inheriting
 * everything else from PropertyKeyframeSequenceBase.
 */
package star.screenplay.operations.fieldfunction;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display="Vector Field Function Keyframe Sequence", hint="A sequence of vector field function keyframes")
public class VectorFieldFunctionKeyframeSequence extends PropertyKeyframeSequenceBase {
    public VectorFieldFunctionKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.VectorFieldFunction;
    }

    /**
     * The filter model names the same value kind as the supported type, and both are fixed for
     * every instance.
     */
    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelVectorFieldFunction;
    }
}
