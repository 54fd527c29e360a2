// Stand-in for the host application's ClientServerObjectManagerNode: the node of a manager, whose
// children are the managed objects.
package star.base.neo.ui;

import javax.swing.SwingUtilities;

import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;

public class ClientServerObjectManagerNode extends ClientServerObjectNode {

  public ClientServerObjectManagerNode(ClientServerObjectManager<?> manager) {
    super(manager, manager);
  }

  /** Selects the node of each object the manager creates after addPending(). */
  protected void initializePendingCreateSupport() {
    ((ClientServerObjectManager<?>) getBean()).getPendingCreateObservable().addObserver(new NeoObserver() {
      @Override
      public void update(NeoSubject subject, Object created) {
        SwingUtilities.invokeLater(() -> {
          if (getRootObjectView() != null) getRootObjectView().selectAndExpandNode(getChildrenNodes().getNode(created));
        });
      }
    });
  }

  public RootObject getRootObject() { return RootObject.getInstance(getClientServerObject()); }

  public RootProcessNode getRootProcessNode() { return RootProcessNodeManager.getSingleton().getRootProcessNode(getRootObject()); }
}
