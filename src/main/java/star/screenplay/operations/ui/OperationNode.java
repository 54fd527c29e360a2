/*
 * Explorer node for a screenplay operation. When the operation also provides keyframes, the node
 * listens to each keyframe's position and rebuilds its child nodes on any move. It re-registers
 * that listener on every change notification so new keyframes are covered. Its menu adds
 * new-keyframe, copy and paste. Pasting a copied keyframe creates a new keyframe in the
 * background, then copies the source's properties if the classes match, or erases the new keyframe
 * and prints a message.
 */
package star.screenplay.operations.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.actions.RenameAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

import star.annotation.Internal;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.NewObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.screenplay.Action;
import star.screenplay.operations.KeyframeBase;
import star.screenplay.operations.KeyframeManager;
import star.screenplay.operations.KeyframeProvider;
import star.screenplay.operations.Operation;
import star.vis.EdtUtils;

public class OperationNode extends NamedObjectNode {
	
	/**
	 * One listener instance is kept in a field so the remove call in the observer finds the same
	 * reference; each evaluation of a method reference creates a new object.
	 */
	private final PropertyChangeListener keyframeTimeListener = this::onKeyframeTimeChange;
	
	public OperationNode(Operation operation) throws IntrospectionException {
		super(operation, operation);
		// Operations that provide no keyframes get no observer and no position listeners.
		if (operation instanceof KeyframeProvider) {
			operation.getChangedObservable().addObserver(new KeyframesChangedObserver());
			final KeyframeProvider keyframeProvider = (KeyframeProvider) getOperation();
			final KeyframeManager keyframeManager = keyframeProvider.getKeyframeManager();
			for (KeyframeBase keyframe : keyframeManager.getObjects()) {
				// This covers the keyframes that exist at construction; the observer handles any
				// added later.
				keyframe.addPropertyChangeListener("Position", keyframeTimeListener);
			}
		}
	}
	
	/**
	 * Adds the position listener to every keyframe the manager holds at each notification, so newly
	 * created keyframes are covered. It is removed first, so each keyframe holds it once.
	 */
	private class KeyframesChangedObserver extends NeoObserver {
		@Override
		public void update(NeoSubject source, Object message) {
			final KeyframeProvider keyframeProvider = (KeyframeProvider) getOperation();
			final KeyframeManager keyframeManager = keyframeProvider.getKeyframeManager();
			for (KeyframeBase keyframe : keyframeManager.getObjects()) {
				keyframe.removePropertyChangeListener("Position", keyframeTimeListener);
				keyframe.addPropertyChangeListener("Position", keyframeTimeListener);
			}
		}
	}
	
	private void onKeyframeTimeChange(PropertyChangeEvent e) {
		// Any keyframe position change rebuilds the whole child node list.
		updateChildrenNodes();
	}
	
	@Override
	protected SystemAction [] createActions() {
		// Operations without keyframes only offer rename and delete.
		if (getOperation() instanceof KeyframeProvider) {
			return new SystemAction[] {
					SystemAction.get(NewKeyframeAction.class),
					null,
					SystemAction.get(CopyAction.class),
					SystemAction.get(PasteAction.class),
					SystemAction.get(RenameAction.class),
					SystemAction.get(DeleteAction.class)
			}; 
		} else {
			return new SystemAction[] {
					SystemAction.get(RenameAction.class),
					SystemAction.get(DeleteAction.class)
			};
		}
	}
	
	@Override
	public NewType[] getNewTypes() {
		// A new-keyframe type is always returned, but its create does nothing when the operation
		// provides no keyframes.
		return new NewType[] {
				new NewKeyframe()
		};
	}
	
	public Operation getOperation() {
		return (Operation) getBean();
	}
	
	/**
	 * Paired with the keyframe flavor; the transfer carries the live operation object.
	 */
	public static final DataFlavor OPERATION_FLAVOR = new DataFlavor(Operation.class, "SCREENPLAY OPERATION");
	
	@Override
	public Transferable clipboardCopy() throws IOException {
		ExTransferable et = ExTransferable.create(super.clipboardCopy());
		et.put(new ExTransferable.Single(OPERATION_FLAVOR) {
			@Override
			protected Object getData() {
				return getOperation();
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
		final Operation op = getOperation(); 
		// The operation is removed through its operation manager, not just its node.
		op.getOperationManager().remove(op);
	}

	@Internal
	@StarAction(display="New Keyframe")
	public static class NewKeyframeAction extends NewObjectAction {}
	
	private class NewKeyframe extends NewType {

		@Override
		public void create() throws IOException {
			if (getOperation() instanceof KeyframeProvider) {
				final KeyframeBase obj = ((KeyframeProvider) getOperation()).getKeyframeManager().createKeyframe();
				// The new keyframe's node is selected and expanded right after creation.
				selectAndExpandNodeFor(obj);
			}
		}
	}
	
	@StarField("Incompatible Screenplay keyframes for copy/paste.")
	private static final String INCOMPATIBLE_KEYFRAME = Localizer.getField("INCOMPATIBLE_KEYFRAME");
	
	private class KeyframePasteType extends PasteType {
		
		/**
		 * The live copied keyframe, read only when the background creation finishes.
		 */
		private final KeyframeBase src;
		
		public KeyframePasteType(KeyframeBase src) {
			this.src = src;
		}
		
		@Override
		public Transferable paste() throws IOException {
			// For operations without keyframes the paste does nothing and only returns null.
			if (getOperation() instanceof KeyframeProvider) {
				final KeyframeManager keyframeManager = ((KeyframeProvider) getOperation()).getKeyframeManager();
				// The keyframe is created in doInBackground, off the event thread, and done then
				// runs on the event thread to copy properties or clean up.
				new SwingWorker<KeyframeBase, Void>() {

					@Override
					public KeyframeBase doInBackground() {
						final KeyframeBase dst = keyframeManager.createKeyframe();
						return dst;
					}
					
					@Override
					public void done() {
						try {
							final KeyframeBase dst = get();
							// The exact class must match, so a subclass and its parent count as
							// incompatible.
							if (dst.getClass().equals(src.getClass())) {
								// these are the same type. it is safe to proceed
								dst.copyProperties(src);
								// Selection is queued with invokeLater, so the node lookup for the
								// new keyframe runs later on the event thread.
								EdtUtils.invokeLater(() -> getRootObjectView().selectAndExpandNode(getChildrenNodes().getNode(dst)));
							} else {
								// mark this destination for erasure
								keyframeManager.erase(dst);
								// report the mistake to the user.
								getRootObjectView().getRootProcessObject().getRootObject().println(INCOMPATIBLE_KEYFRAME);
							}
						} catch (InterruptedException | ExecutionException e) {
							// If creation failed or was interrupted, the error is reported and
							// nothing is erased.
							NeoErrorManager.getSingleton().notify(e);
						}
					}
				}.execute();
			}
			// This returns before the worker finishes, so the result never holds the pasted
			// keyframe.
			return null;
		}
		
	}
	
	@Override
	protected void createPasteTypes(Transferable t, List<PasteType> l) {
		// The default paste types stay in the list, and the keyframe paste is appended after them.
		super.createPasteTypes(t, l);
		try {
			if (t.isDataFlavorSupported(KeyframeBaseNode.KEYFRAME_FLAVOR)) {
				// A failure to read the transfer data or to cast it is only printed, and the list
				// keeps the default types.
				final KeyframeBase keyframe = (KeyframeBase) t.getTransferData(KeyframeBaseNode.KEYFRAME_FLAVOR);
				l.add(new KeyframePasteType(keyframe));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
