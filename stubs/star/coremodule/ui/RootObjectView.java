// Stand-in for the host application's RootObjectView: the window showing the tree of a root object
// (a bean tree view of its root process node) whose lookup holds the selected nodes and the copy,
// cut, paste and delete actions of the tree.
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;

import javax.swing.ActionMap;
import javax.swing.text.DefaultEditorKit;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

import star.common.ui.RootProcessNode;
import star.coremodule.RootProcessObject;

public class RootObjectView extends TopComponent implements ExplorerManager.Provider {

  private final ExplorerManager manager = new ExplorerManager();
  private final BeanTreeView tree = new BeanTreeView();
  private final RootProcessNode rootNode;

  public RootObjectView(RootProcessNode rootNode) {
    this.rootNode = rootNode;
    setLayout(new BorderLayout());
    add(tree, BorderLayout.CENTER);
    ActionMap map = getActionMap();
    map.put(DefaultEditorKit.copyAction, ExplorerUtils.actionCopy(manager));
    map.put(DefaultEditorKit.cutAction, ExplorerUtils.actionCut(manager));
    map.put(DefaultEditorKit.pasteAction, ExplorerUtils.actionPaste(manager));
    map.put("delete", ExplorerUtils.actionDelete(manager, false));
    associateLookup(ExplorerUtils.createLookup(manager, map));
    ExplorerUtils.activateActions(manager, true);
    manager.setRootContext(rootNode);
    setName(rootNode.getDisplayName());
    setDisplayName(rootNode.getDisplayName());
  }

  @Override
  public ExplorerManager getExplorerManager() { return manager; }

  @Override
  public int getPersistenceType() { return PERSISTENCE_NEVER; }

  public RootProcessObject getRootProcessObject() { return rootNode.getRootObject().getRootProcessObject(); }

  public void selectAndExpandNode(Node node) { selectAndExpandNodes(new Node[] {node}); }

  public void selectAndExpandNodes(Node[] nodes) {
    try {
      manager.setSelectedNodes(nodes);
    } catch (PropertyVetoException e) {
      return;
    }
    for (Node node : nodes) tree.expandNode(node);
  }
}
