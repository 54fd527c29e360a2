/*
 * Presents the screenplay manager as a tree node that lets the user create a screenplay or paste a
 * copy of one. Creating asks the user for a view object, creates the screenplay for it, and then
 * opens that view object later on the event thread. Pasting reads a screenplay from the clipboard,
 * creates a blank one in a background worker, and then names it and copies the source's properties
 * once the worker is done. While the node lives it listens for the manager's pending-create events
 * and opens the editor for a new screenplay when no screenplay is active. The listener added in
 * the constructor is removed again in destroy.
 */
package star.screenplay.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.SwingWorker;

import org.openide.actions.PasteAction;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

import star.base.neo.NeoErrorManager;
import star.base.neo.ui.ClientServerObjectManagerNode;
import star.common.Selectable;
import star.common.screenplay.ScreenplayStub;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.NewObjectAction;
import star.coremodule.ui.BasicDialog;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.screenplay.Screenplay;
import star.screenplay.ScreenplayManager;
import star.vis.EdtUtils;
import star.vis.ui.SelectViewObjectDialog;

/**
 * Root screenplay node.
 */
public class ScreenplayManagerNode extends ClientServerObjectManagerNode
{

  public ScreenplayManagerNode(ScreenplayManager screenplayManager) throws IntrospectionException
  {
    super(screenplayManager);
    initializePendingCreateSupport();
    // This registration is paired with the removal in destroy, so the manager stops notifying this
    // node once it is gone.
    screenplayManager.getPendingCreateObservable().addObserver(autoEditOnPendingCreate);
  }

  public ScreenplayManager getScreenplayManager()
  {
    return (ScreenplayManager) getBean();
  }

  @Override
  public void destroy() throws IOException
  {
    // The observer is detached before the superclass teardown runs.
    getScreenplayManager().getPendingCreateObservable().deleteObserver(autoEditOnPendingCreate);
    super.destroy();
  }

  @Override
  protected SystemAction[] createActions()
  {
    // The null entry becomes a menu separator between the new-object and paste items.
    return new SystemAction[]{
      SystemAction.get(NewObjectAction.class),
      null,
      SystemAction.get(PasteAction.class),
    };
  }

  @Override
  public NewType[] getNewTypes()
  {
    return new NewType[]{
      new NewScreenplayType(),
    };
  }

  @StarField(value = "Screenplay")
  private static final String NEW_SCREENPLAY_LABEL = Localizer.getField("NEW_SCREENPLAY_LABEL");

  private class NewScreenplayType extends NewType
  {
    @Override
    public String getName()
    {
      return NEW_SCREENPLAY_LABEL;
    }

    @Override
    public void create() throws IOException
    {
      SelectViewObjectDialog.Selection selection = new SelectViewObjectDialog(true, true, true).selectViewObject(getRootObject());
      // A screenplay is created only when the user confirms with OK; any other choice leaves the
      // manager unchanged.
      if (selection.option == BasicDialog.LBL_OK) {
        getScreenplayManager().createScreenplay(selection.viewObject);
        // Opening is deferred to the event thread. A view object that is not open yet is opened;
        // otherwise its view component is shown. A null view object still gets a screenplay but
        // opens nothing.
        EdtUtils.invokeLater(() -> {
          if (selection.viewObject != null) {
            if (!selection.viewObject.isOpen()) {
              selection.viewObject.open();
            } else {
              selection.viewObject.openViewObjectViewComponent();
            }
          }
        });
      }
    }
  }

  private class ScreenplayPasteType extends PasteType
  {
    private final Screenplay src;

    public ScreenplayPasteType(Screenplay src)
    {
      this.src = src;
    }

    @Override
    public Transferable paste() throws IOException
    {
      src.getPresentationName();
      // The copy's name is computed on the calling thread before the worker starts.
      final String dstName = getScreenplayManager().formatDisplayNameForCopy(src);
      SwingWorker<Screenplay, Void> sw = new SwingWorker<Screenplay, Void>()
      {
        @Override
        public Screenplay doInBackground()
        {
          // A blank screenplay with no view object is created off the event thread. Naming and
          // copying happen in done, which Swing runs on the event thread after this returns.
          Screenplay dst = getScreenplayManager().createScreenplay(null);
          return dst;
        }

        @Override
        public void done()
        {
          try {
            Screenplay dst = get();
            dst.setPresentationName(dstName);
            dst.copyProperties(src);
          } catch (InterruptedException | ExecutionException e) {
            // A failure during creation surfaces through get and is reported to the user rather
            // than thrown.
            NeoErrorManager.getSingleton().notify(e);
          }
        }
      };
      sw.execute();
      // Returns before the copy exists; the new screenplay appears once the worker finishes.
      return null;
    }

  }

  protected void createPasteTypes(Transferable transferable, List<PasteType> pasteTypes)
  {
    // The superclass paste types are kept, and a screenplay paste is added only when the clipboard
    // offers the screenplay flavor.
    super.createPasteTypes(transferable, pasteTypes);
    try {

      if (transferable.isDataFlavorSupported(ScreenplayStub.SCREENPLAY_FLAVOR)) {
        Screenplay screenplay = (Screenplay) transferable.getTransferData(ScreenplayStub.SCREENPLAY_FLAVOR);
        pasteTypes.add(new ScreenplayPasteType(screenplay));
      }

    } catch (Exception e) {
      // Any failure while reading the clipboard is only printed, so the node simply offers fewer
      // paste types.
      e.printStackTrace();
    }
  }

  private final Selectable.Receiver autoEditOnPendingCreate = new Selectable.Receiver()
  {
    @Override
    protected void selectedEvent(Selectable selectable)
    {
      // Auto-edit runs only for screenplays and only while no screenplay is active, so a selection
      // never opens an editor beside an active one.
      if (selectable instanceof Screenplay && getScreenplayManager().hasActiveScreenplay() == null) {
        Screenplay screenplay = (Screenplay) selectable;
        Node screenplayNode = StarBeanNode.getNode(getRootProcessNode(), screenplay);
        Action[] actions = screenplayNode.getActions(false);
        // Every edit-screenplay action found on the screenplay's node opens the editor for that
        // node.
        for (Action action : actions) {
          if (action instanceof EditScreenplayAction) {
            Node[] nodes = {screenplayNode};
            ((EditScreenplayAction)action).showEditor(nodes);
          }
        }
      }
    }

    // The remaining callbacks do nothing; only selection triggers the editor.
    @Override
    protected void deselectedEvent(Selectable selectable)
    {
    }

    @Override
    protected void addToSelectedEvent(Selectable selectable)
    {
    }

    @Override
    protected void selectParentEvent(Selectable selectable)
    {
    }

    @Override
    protected void initializeParentEvent(Selectable selectable)
    {
    }
  };

}
