/*
 * Keyframe sequence for text keyframes. It ties the String screenplay type to the string trait
 * filter model, and everything else comes from the property keyframe sequence base.
 */
package star.screenplay.operations.neo;

import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

@StarBean(display = "Text Keyframe Sequence", hint = "A sequence on text keyframes")
public class StringKeyframeSequence extends PropertyKeyframeSequenceBase {

	public StringKeyframeSequence(ClientServerObjectKey key) {
		super(key);
	}
	
	@Override
	public ScreenplayType getSupportedType() {
		return ScreenplayType.String;
	}
	
	@Override
	public FilterModel getSupportedFilterModel() {
		return FilterModel.ScreenplayTraitsFilterModelString;
	}
}
