/*
 * Keyframe whose source is a scalar physical quantity with units. The value input and the source's
 * dimensions are shown as bean properties. A dimension change is sent to the server as an
 * operation that swaps in the preferred units for the new dimensions, and the call is then
 * journaled.
 */
package star.screenplay.operations.neo;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.Dimensions;
import star.common.RootObject;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.common.ScalarPhysicalQuantityInputEditor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display = "Scalar Keyframe", hint = "A keyframe for scalars with units")
public class ScalarKeyframe extends KeyframeBase {

	public ScalarKeyframe(ClientServerObjectKey key) {
		super(key);
	}
	
	@Override
	public Optional<String> hasSourceString() {
		return Optional.of(getSource().toString());
	}
	
	@Override
	public ScalarPhysicalQuantity getSource() {
		return (ScalarPhysicalQuantity) super.getSource();
	}
	
	@StarBeanProperty(editor=ScalarPhysicalQuantityInputEditor.class,display = "Value", hint="Scalar value with units", index = 1)
	public ScalarPhysicalQuantityInput getSourceInput() {
		return getSource().getInput();
	}
	
	public void setSourceInput(ScalarPhysicalQuantityInput v) {
		// Expression inputs are rejected before they reach the source, so a throw leaves the
		// stored value unchanged.
		if (v.getIsExpression()) {
			throw new IllegalArgumentException("Expressions are not allowed as keyframe values");
		}
		getSource().setInput(v);
	}
	
	@StarBeanProperty(display = "Dimensions", hint="Physical dimensions", index = 2)
	public Dimensions getDimensions() {
		return getSource().getUnits().getDimensions();
	}

	public void setDimensions(Dimensions dim) {
		// Equal dimensions skip the operation and the journal entry, so setting the current
		// dimensions is a no-op.
		if (!getDimensions().equals(dim)) {
			NeoProperty p = new NeoProperty();
			p.put("SPQ", getSource());
			// The units manager of this object's root picks the preferred units for the new
			// dimensions.
			p.put("Units", RootObject.getInstance(this).getUnitsManager().getPreferredUnits(dim));
			execute("Operation.ScalarPhysicalQuantitySetUnits", p);
			// The call is journaled only after execute returns, so a failing operation leaves no
			// journal entry.
			methodToJournal("setDimensions", new NeoJournableArgument[]{dim});
		}
	}
}
