// Stand-in for the host application's NewObjectAction: offers the new types of the selected node as
// a submenu; performed alone, it creates the node's only new type.
package star.coremodule.actions;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.awt.Mnemonics;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.NewType;

import star.locale.annotation.StarAction;

@StarAction(display = "&New")
public class NewObjectAction extends RootAction {

  @Override
  public void performAction() {
    Node[] nodes = lookupNodes();
    if (nodes.length == 1 && nodes[0].getNewTypes().length == 1) create(nodes[0].getNewTypes()[0]);
  }

  @Override
  protected JMenuItem getMenuPresenter(Action action) { return getPopupPresenter(action); }

  @Override
  protected JMenuItem getPopupPresenter(Action action) {
    JMenu menu = new JMenu();
    Mnemonics.setLocalizedText(menu, getName());
    Node[] nodes = lookupNodes();
    menu.setEnabled(nodes.length == 1 && nodes[0].getNewTypes().length > 0);
    if (menu.isEnabled()) {
      for (NewType type : nodes[0].getNewTypes()) {
        JMenuItem item = new JMenuItem(type.getName());
        item.addActionListener(e -> create(type));
        menu.add(item);
      }
    }
    return menu;
  }

  private static void create(NewType type) {
    try {
      type.create();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
