/*
 * Keyframe holding a plain text value, which is stored in its "Value" property. Its value string
 * is always reported as present.
 */
package star.screenplay.operations.neo;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display = "Text Keyframe", hint = "A keyframe for texts")
public class StringKeyframe extends KeyframeBase {

	public StringKeyframe(ClientServerObjectKey key) {
		super(key);
	}
	
	@StarBeanProperty(display = "Text", hint="Text", index = 1)
	public String getValue() {
		return getString("Value");
	}
	
	public void setValue(String v) {
		set("Value", v);
	}
	
	@Override
	public Optional<String> hasValueString() {
		// Optional.of throws if getValue returns null. A present value string is what makes the
		// explorer node listen to "Value" changes.
		return Optional.of(getValue());
	}
}
