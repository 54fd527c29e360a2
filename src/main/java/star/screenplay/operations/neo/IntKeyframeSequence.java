/*
 * Declares the keyframe sequence type for integer keyframes by pairing ScreenplayType.Int with its
 * traits filter model; all other behavior is inherited from PropertyKeyframeSequenceBase.
 */
package star.screenplay.operations.neo;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display="Integer Keyframe Sequence", hint="A sequence of integer keyframes")
public class IntKeyframeSequence extends PropertyKeyframeSequenceBase {
    public IntKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.Int;
    }

    /**
     * Both the filter model and the type are fixed constants naming the integer kind.
     */
    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelInt;
    }
}
