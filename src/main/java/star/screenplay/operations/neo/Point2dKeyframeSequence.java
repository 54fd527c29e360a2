/*
 * Declares the keyframe sequence type for 2D point keyframes by pairing ScreenplayType.Point2d
 * with its traits filter model; the rest is inherited from PropertyKeyframeSequenceBase.
 */
package star.screenplay.operations.neo;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display="2D Point Keyframe Sequence", hint="A sequence of 2D point keyframes")
public class Point2dKeyframeSequence extends PropertyKeyframeSequenceBase {
    public Point2dKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.Point2d;
    }

    /**
     * The filter model and type are constants describing the same Point2d kind.
     */
    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelPoint2d;
    }
}
