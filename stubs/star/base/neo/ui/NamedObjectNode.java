// Stand-in for the host application's NamedObjectNode: the node of a named object, renamed through
// the object's presentation name.
package star.base.neo.ui;

import org.openide.nodes.Node;

import star.base.neo.NamedObject;
import star.coremodule.ui.RootObjectView;

public class NamedObjectNode extends ClientServerObjectNode {

  public NamedObjectNode(Object bean, NamedObject namedObject) {
    super(bean, namedObject);
  }

  @Override
  public boolean canRename() { return true; }

  @Override
  public void setName(String name) { ((NamedObject) getClientServerObject()).setPresentationName(name); }

  /** Selects and expands the node of the child object in the tree. */
  public void selectAndExpandNodeFor(Object child) {
    RootObjectView view = getRootObjectView();
    Node node = getChildrenNodes().getNode(child);
    if (view != null && node != null) view.selectAndExpandNode(node);
  }
}
