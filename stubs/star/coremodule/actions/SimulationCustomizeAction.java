// Stand-in for the host application's SimulationCustomizeAction: edits the selected node with its
// customizer in a dialog.
package star.coremodule.actions;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.nodes.Node;

import star.locale.annotation.StarAction;

@StarAction(display = "&Edit...")
public class SimulationCustomizeAction extends ActiveRootAction {

  @Override
  public void performAction() { showEditor(lookupNodes()); }

  public void showEditor(Node[] nodes) {
    if (nodes.length == 1 && nodes[0].hasCustomizer())
      DialogDisplayer.getDefault().notify(new DialogDescriptor(nodes[0].getCustomizer(), nodes[0].getDisplayName()));
  }
}
