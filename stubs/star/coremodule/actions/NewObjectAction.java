// Stand-in for the host application's NewObjectAction: offers the new types of the selected node as
// a submenu, or its only new type as a plain item; performed alone, it creates the node's only new type.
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
    Node[] nodes = lookupNodes();
    NewType[] types = nodes.length == 1 ? nodes[0].getNewTypes() : new NewType[0];
    if (types.length == 1) {
      JMenuItem item = new JMenuItem();
      Mnemonics.setLocalizedText(item, getName());
      item.addActionListener(e -> create(types[0]));
      return item;
    }
    JMenu menu = new JMenu();
    Mnemonics.setLocalizedText(menu, getName());
    menu.setEnabled(types.length > 0);
    for (NewType type : types) {
      JMenuItem item = new JMenuItem(type.getName());
      item.addActionListener(e -> create(type));
      menu.add(item);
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
