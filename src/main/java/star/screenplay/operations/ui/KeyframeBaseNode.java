/*
 * Explorer node for one keyframe. Its constructor forwards position changes, and either source or
 * value changes, to the keyframe's changed observable. Position changes also go to the parent's
 * observable. Copy adds a keyframe flavor that carries the live keyframe for pasting into an
 * operation node, and delete removes the keyframe through its manager.
 */
package star.screenplay.operations.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ui.ClientServerObjectNode;
import star.screenplay.Action;
import star.screenplay.operations.KeyframeBase;

public class KeyframeBaseNode extends ClientServerObjectNode {

	public KeyframeBaseNode(KeyframeBase keyframe) throws IntrospectionException {
		super(keyframe, keyframe);
		
		// Position changes notify the parent's observers too, so whatever watches the whole
		// sequence learns that a keyframe moved.
		keyframe.addPropertyChangeListener("Position", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				getKeyframeBase().getChangedObservable().notifyObservers();
				getKeyframeBase().getParent().getChangedObservable().notifyObservers();
			}
		});
		
		// A source string takes precedence, so only one of the two content listeners is
		// registered. When neither is present, only position changes are forwarded.
		if (keyframe.hasSourceString().isPresent()) {
			keyframe.getSource().addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					getKeyframeBase().getChangedObservable().notifyObservers();
				}
			});
		}
		else if (keyframe.hasValueString().isPresent()) {
			keyframe.addPropertyChangeListener("Value", new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					getKeyframeBase().getChangedObservable().notifyObservers();
				}
			});
		}
	}
	
	@Override
	protected SystemAction [] createActions() {
		// The null entries act as separators between the action groups in the menu.
		return new SystemAction[] {
				getEditAction(),
				null,
				SystemAction.get(CopyAction.class),
				SystemAction.get(PasteAction.class),
				SystemAction.get(DeleteAction.class),
				null,
				SystemAction.get(ApplyCurrentValueAction.class)
		};
	}
	
	@Override
    public String getName() {
        // The name is the object key, while the display name below is the presentation name.
        return getKeyframeBase().getObjectKeyAsString();
    }
	
	/**
	 * OperationNode.createPasteTypes looks for this flavor to offer a keyframe paste.
	 */
	public static final DataFlavor KEYFRAME_FLAVOR = new DataFlavor(KeyframeBase.class, "SCREENPLAY KEYFRAME");
	
	@Override
	public Transferable clipboardCopy() throws IOException {
		ExTransferable et = ExTransferable.create(super.clipboardCopy());
		et.put(new ExTransferable.Single(KEYFRAME_FLAVOR) {
			@Override
			protected Object getData() {
				// The transfer carries the live keyframe, not a copy, so a paste reads its
				// properties as they are when the paste runs.
				return getKeyframeBase();
			}
		});
		return et;
	}
	
	@Override
	public boolean canDestroy() {
		return true;
	}
	
	@Override
	public void destroy() throws IOException {
		final KeyframeBase keyframe = getKeyframeBase(); 
		// Removal goes through the keyframe manager that owns the keyframe.
		keyframe.getKeyframeManager().remove(keyframe);
	}

	KeyframeBase getKeyframeBase() {
		return (KeyframeBase) getBean();
	}
	
	@Override
    public String getDisplayName() {
        return getKeyframeBase().getPresentationName();
    }
}
