/*
 * Declares the keyframe sequence type for unit normal vector keyframes by pairing
 * ScreenplayType.Normal3d with its traits filter model; everything else comes from
 * PropertyKeyframeSequenceBase.
 */
package star.screenplay.operations.neo;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display="Unit Normal Vector Keyframe Sequence", hint="A sequence of unit normal vector keyframes")
public class Normal3dKeyframeSequence extends PropertyKeyframeSequenceBase {
    public Normal3dKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.Normal3d;
    }

    /**
     * The filter model and the type are constants for every instance and name the same Normal3d
     * kind.
     */
    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelNormal3d;
    }
}
