/*
 * Declares the keyframe sequence type for rotation keyframes by pairing
 * ScreenplayType.RotationQuaternion with its traits filter model; all other behavior comes from
 * PropertyKeyframeSequenceBase.
 */
package star.screenplay.operations.neo;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display="Rotation Keyframe Sequence", hint="A sequence of rotation keyframes")
public class RotationQuaternionKeyframeSequence extends PropertyKeyframeSequenceBase {
    public RotationQuaternionKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.RotationQuaternion;
    }

    /**
     * The type and filter model are fixed constants for every instance and name the same rotation
     * kind.
     */
    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelRotationQuaternion;
    }
}
