/*
 * Declares the keyframe sequence type for 3D point keyframes by pairing ScreenplayType.Point3d
 * with its traits filter model; everything else comes from PropertyKeyframeSequenceBase.
 */
package star.screenplay.operations.neo;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display="3D Point Keyframe Sequence", hint="A sequence of 3D point keyframes")
public class Point3dKeyframeSequence extends PropertyKeyframeSequenceBase {
    public Point3dKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.Point3d;
    }

    /**
     * Both overrides return constants naming the Point3d kind for every instance.
     */
    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelPoint3d;
    }
}
