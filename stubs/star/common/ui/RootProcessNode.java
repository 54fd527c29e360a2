// Stand-in for the host application's RootProcessNode: the root node of the tree of a root object,
// shown by its root object view.
package star.common.ui;

import star.base.neo.ui.ClientServerObjectNode;
import star.common.RootObject;
import star.coremodule.ui.RootObjectView;

public class RootProcessNode extends ClientServerObjectNode {

  private RootObjectView rootObjectView;

  public RootProcessNode(RootObject rootObject) { super(rootObject, rootObject); }

  public RootObject getRootObject() { return (RootObject) getClientServerObject(); }

  /** The view showing this tree, made when first asked for. */
  @Override
  public synchronized RootObjectView getRootObjectView() {
    if (rootObjectView == null) rootObjectView = new RootObjectView(this);
    return rootObjectView;
  }
}
