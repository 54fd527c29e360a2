/*
 * Context action that applies the current value of the targeted properties to a keyframe. Only the
 * first keyframe from the lookup is used, and any further selected keyframes are ignored.
 */
package star.screenplay.operations.ui;

import java.util.Collection;

import star.coremodule.actions.ActiveRootAction;
import star.locale.annotation.StarAction;
import star.screenplay.operations.KeyframeBase;

@StarAction(display="Apply Current Value", hint="Apply value of targeted properties or objects to this keyframe")
public class ApplyCurrentValueAction extends ActiveRootAction {

	@Override
	public void performAction() {
		final Collection<KeyframeBase> c = lookupObjects(KeyframeBase.class);

		if (c.isEmpty()) {
			// nothing to do
			return;
		}
		
		final KeyframeBase keyframe = c.iterator().next();
		
		if (keyframe == null) {
			return;
		}
		
		// The keyframe's own manager does the applying.
		keyframe.getKeyframeManager().applyCurrentValue(keyframe);
	}

}
