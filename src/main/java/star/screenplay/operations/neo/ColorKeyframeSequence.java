/*
 * Declares the keyframe sequence type for color keyframes by pairing ScreenplayType.Color with its
 * traits filter model; everything else comes from PropertyKeyframeSequenceBase.
 */
package star.screenplay.operations.neo;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display="Color Keyframe Sequence", hint="A sequence of color keyframes")
public class ColorKeyframeSequence extends PropertyKeyframeSequenceBase {
    public ColorKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.Color;
    }

    /**
     * The type and the filter model are constants and describe the same color value kind.
     */
    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelColor;
    }
}
