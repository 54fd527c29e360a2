/*
 * Keyframe sequence bound to the Scalar screenplay type and the scalar trait filter model. Its
 * static validate checks whether targeted display quantities can accept keyframed minimum or
 * maximum values. It returns a user-facing message on conflict and null otherwise.
 */
package star.screenplay.operations.neo;

import java.util.Collection;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayProperty;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.screenplay.operations.PropertyKeyframeSequenceBase;
import star.vis.AutoRangeMode;
import star.vis.DisplayQuantity;

@StarBean(display = "Scalar Keyframe Sequence", hint = "A sequence of scalar keyframes")
public class ScalarKeyframeSequence extends PropertyKeyframeSequenceBase {

	public ScalarKeyframeSequence(ClientServerObjectKey key) {
		super(key);
	}
	
	@Override
	public ScreenplayType getSupportedType() {
		return ScreenplayType.Scalar;
	}
	
	@Override
	public FilterModel getSupportedFilterModel() {
		return FilterModel.ScreenplayTraitsFilterModelScalar;
	}
	
	void getPreferredUnits() {
	}
	
	
	/**
	 * The four placeholders are filled in order: the current mode, which is always BOTH here, then
	 * NONE, MIN and MAX as the suggested alternatives.
	 */
	@StarField("Currently configured auto-range mode '%s' overrides any scalar range changes. Please use '%s', '%s', or '%s'.")
	private static final String INCOMPATIBLE_DISPLAY_QUANTITY_AUTO_RANGE_MODE = Localizer.getField("INCOMPATIBLE_DISPLAY_QUANTITY_AUTO_RANGE_MODE");
	
	/**
	 * Only the minimum-value and maximum-value properties are checked; any other property returns
	 * null at once. Objects that are not display quantities are skipped. The first display
	 * quantity in BOTH mode ends the scan with the message, and an empty collection yields null.
	 */
	@Internal
	public static String validate(Collection<ClientServerObject> csos, ScreenplayProperty property) {
		if (property.equals(ScreenplayProperty.DisplayQuantity_MinimumValue) || property.equals(ScreenplayProperty.DisplayQuantity_MaximumValue)) {
			for (ClientServerObject cso : csos) {
				if (cso instanceof DisplayQuantity) {
					DisplayQuantity displayQuantity = (DisplayQuantity) cso;
					AutoRangeMode autoRangeMode = displayQuantity.getAutoRangeEnum();
					// Only BOTH produces the message; NONE, MIN and MAX all pass.
					if (autoRangeMode.equals(AutoRangeMode.BOTH)) {
						return String.format(INCOMPATIBLE_DISPLAY_QUANTITY_AUTO_RANGE_MODE,
								AutoRangeMode.BOTH.getPresentationName(),
								AutoRangeMode.NONE.getPresentationName(),
								AutoRangeMode.MIN.getPresentationName(),
								AutoRangeMode.MAX.getPresentationName());
					}
				}
			}
		}
		
		// Null means no conflict was found.
		return null;
	}
}
