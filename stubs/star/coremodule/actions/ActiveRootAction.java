// Stand-in for the host application's ActiveRootAction: a root action for the active root object
// that tells its listeners to look at its enabled state again when the global selection changes.
package star.coremodule.actions;

import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;

public abstract class ActiveRootAction extends RootAction implements LookupListener {

  @Override
  protected void initialize() {
    super.initialize();
    Lookup.Result<Node> selection = Utilities.actionsGlobalContext().lookupResult(Node.class);
    selection.addLookupListener(this);
    putProperty("selection", selection);
  }

  @Override
  public void resultChanged(LookupEvent evt) { firePropertyChange(PROP_ENABLED, null, null); }
}
