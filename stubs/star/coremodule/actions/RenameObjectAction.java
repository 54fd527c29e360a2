// Stand-in for the host application's RenameObjectAction: renames the selected node (NetBeans'
// rename action asks for the name).
package star.coremodule.actions;

import org.openide.actions.RenameAction;

public class RenameObjectAction extends RenameAction {
}
