/*
 * Keyframe whose source is an array physical quantity holding a value range with units. It follows
 * the scalar keyframe pattern, with a range editor for the input. A dimension change runs the
 * array units operation with the preferred units and is then journaled.
 */
package star.screenplay.operations.neo;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.ArrayPhysicalQuantity;
import star.common.ArrayPhysicalQuantityInput;
import star.common.Dimensions;
import star.common.RootObject;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;
import star.vis.ThresholdRangeEditor;

@StarBean(display = "Scalar Range Keyframe", hint = "A keyframe for scalar ranges with units")
public class ScalarRangeKeyframe extends KeyframeBase {

	public ScalarRangeKeyframe(ClientServerObjectKey key) {
		super(key);
	}
	
	@Override
	public Optional<String> hasSourceString() {
		return Optional.of(getSource().toString());
	}
	
	@Override
	public ArrayPhysicalQuantity getSource() {
		return (ArrayPhysicalQuantity) super.getSource();
	}
	
	@StarBeanProperty(editor=ThresholdRangeEditor.class, display = "Range", hint="Scalar value range with units", index = 1)
	public ArrayPhysicalQuantityInput getSourceInput() {
		final ArrayPhysicalQuantityInput input = getSource().getInput();
		
		// Every read sets the single-value flag on the input before returning it, so the range
		// editor also accepts one value.
		input.setAcceptSingleValue(true);
		
		return input;
	}
	
	public void setSourceInput(ArrayPhysicalQuantityInput v) {
		// Unlike the scalar keyframe, this setter does no expression check.
		getSource().setInput(v);
	}
	
	@StarBeanProperty(display = "Dimensions", hint="Physical dimensions", index = 2)
	public Dimensions getDimensions() {
		return getSource().getUnits().getDimensions();
	}

	public void setDimensions(Dimensions dim) {
		// Equal dimensions skip both the server operation and the journal entry.
		if (!getDimensions().equals(dim)) {
			NeoProperty p = new NeoProperty();
			p.put("APQ", getSource());
			p.put("Units", RootObject.getInstance(this).getUnitsManager().getPreferredUnits(dim));
			execute("Operation.ArrayPhysicalQuantitySetUnits", p);
			methodToJournal("setDimensions", new NeoJournableArgument[]{dim});
		}
	}
}
