// Stand-in for the host application's ClientServerObjectNode: the node of a client-server object. A
// copy or drag of it carries the object under CLIENTSERVEROBJECT_FLAVOR.
package star.base.neo.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;

import org.openide.actions.PropertiesAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoProvider;
import star.coremodule.StarBeanNode;

public class ClientServerObjectNode extends StarBeanNode implements CsoProvider {

  public static final DataFlavor CLIENTSERVEROBJECT_FLAVOR = new DataFlavor(ClientServerObject.class, "Client Server Object");

  private final ClientServerObject clientServerObject;

  public ClientServerObjectNode(Object bean, ClientServerObject clientServerObject) {
    super(bean);
    this.clientServerObject = clientServerObject;
  }

  @Override
  public ClientServerObject getClientServerObject() { return clientServerObject; }

  /** Opens the object's properties. */
  public SystemAction getEditAction() { return SystemAction.get(PropertiesAction.class); }

  @Override
  public Transferable clipboardCopy() throws IOException {
    ExTransferable t = ExTransferable.create(super.clipboardCopy());
    t.put(new ExTransferable.Single(CLIENTSERVEROBJECT_FLAVOR) {
      @Override
      protected Object getData() { return clientServerObject; }
    });
    return t;
  }
}
