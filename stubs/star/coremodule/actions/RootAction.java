// Stand-in for the host application's RootAction: a system action named by @StarAction that works
// on the beans of the selected nodes. The global instance takes the selection from the global
// action context; a context-aware instance from the lookup it is made for (a popup's).
package star.coremodule.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

import org.openide.awt.Actions;
import org.openide.nodes.Node;
import org.openide.util.ContextAwareAction;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.Presenter;

import star.coremodule.StarBeanNode;
import star.locale.annotation.StarAction;

public abstract class RootAction extends CallableSystemAction implements ContextAwareAction {

  /** The lookup a context-aware instance is working in; null for the global action context. */
  private static Lookup context;

  @Override
  protected void initialize() {
    super.initialize();
    putValue(SHORT_DESCRIPTION, starAction().hint());
  }

  private StarAction starAction() {
    Class<?> c = getClass();
    while (!c.isAnnotationPresent(StarAction.class)) c = c.getSuperclass();
    return c.getAnnotation(StarAction.class);
  }

  @Override
  public String getName() { return starAction().display(); }

  @Override
  public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

  @Override
  protected boolean asynchronous() { return false; }

  /** The selected nodes. */
  public Node[] lookupNodes() {
    return (context != null ? context : Utilities.actionsGlobalContext()).lookupAll(Node.class).toArray(new Node[0]);
  }

  /** The beans of the selected nodes that are of the type. */
  public <T> Collection<T> lookupObjects(Class<T> type) {
    List<T> objects = new ArrayList<>();
    for (Node node : lookupNodes())
      if (node instanceof StarBeanNode && type.isInstance(((StarBeanNode) node).getObject())) objects.add(type.cast(((StarBeanNode) node).getObject()));
    return objects;
  }

  @Override
  public JMenuItem getMenuPresenter() { return getMenuPresenter(this); }

  @Override
  public JMenuItem getPopupPresenter() { return getPopupPresenter(this); }

  /** The menu item of the action performed through the given (global or context) action. */
  protected JMenuItem getMenuPresenter(Action action) {
    JMenuItem item = new JMenuItem();
    Actions.connect(item, action, false);
    return item;
  }

  protected JMenuItem getPopupPresenter(Action action) {
    JMenuItem item = new JMenuItem();
    Actions.connect(item, action, true);
    return item;
  }

  @Override
  public Action createContextAwareInstance(Lookup lookup) { return new ContextAction(this, lookup); }

  private static <T> T inContext(Lookup lookup, Supplier<T> work) {
    Lookup outer = context;
    context = lookup;
    try {
      return work.get();
    } finally {
      context = outer;
    }
  }

  /** The action working in a lookup. */
  private static class ContextAction extends AbstractAction implements Presenter.Menu, Presenter.Popup {
    private final RootAction action;
    private final Lookup lookup;

    ContextAction(RootAction action, Lookup lookup) {
      super(action.getName(), action.getIcon());
      putValue(SHORT_DESCRIPTION, action.getValue(SHORT_DESCRIPTION));
      this.action = action;
      this.lookup = lookup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      inContext(lookup, () -> {
        action.performAction();
        return null;
      });
    }

    @Override
    public boolean isEnabled() { return inContext(lookup, action::isEnabled); }

    @Override
    public JMenuItem getMenuPresenter() { return inContext(lookup, () -> action.getMenuPresenter(this)); }

    @Override
    public JMenuItem getPopupPresenter() { return inContext(lookup, () -> action.getPopupPresenter(this)); }
  }
}
