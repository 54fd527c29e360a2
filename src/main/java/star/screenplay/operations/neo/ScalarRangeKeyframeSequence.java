/*
 * Keyframe sequence bound to the ScalarRange screenplay type and its trait filter model. It gives
 * scalar range keyframes their own sequence type, which keeps them apart from plain scalar
 * sequences.
 */
package star.screenplay.operations.neo;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display = "Scalar Range Keyframe Sequence", hint = "A sequence of scalar range keyframes")
public class ScalarRangeKeyframeSequence extends PropertyKeyframeSequenceBase {

	public ScalarRangeKeyframeSequence(ClientServerObjectKey key) {
		super(key);
	}
	
	@Override
	public ScreenplayType getSupportedType() {
		// This type and the filter model below must match, so the sequence only takes scalar range
		// traits.
		return ScreenplayType.ScalarRange;
	}
	
	@Override
	public FilterModel getSupportedFilterModel() {
		return FilterModel.ScreenplayTraitsFilterModelScalarRange;
	}
	
	void getPreferredUnits() {
	}
}
