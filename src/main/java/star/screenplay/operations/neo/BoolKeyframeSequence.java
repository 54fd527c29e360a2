/*
 * Declares the keyframe sequence type for boolean toggle keyframes by pairing ScreenplayType.Bool
 * with its traits filter model; the rest is inherited from PropertyKeyframeSequenceBase.
 */
package star.screenplay.operations.neo;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display="Toggle Keyframe Sequence", hint="A sequence of toggle keyframes")
public class BoolKeyframeSequence extends PropertyKeyframeSequenceBase {
    public BoolKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.Bool;
    }

    /**
     * The filter model matches the Bool type above and is the same for every instance.
     */
    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelBool;
    }
}
