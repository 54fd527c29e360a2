package star.screenplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.openide.nodes.Node;
import org.openide.util.ContextAwareAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;

import star.common.Simulation;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.screenplay.ScreenplayManager;
import star.vis.Displayer;
import star.vis.Scene;
import star.vis.WarpSurface;

/** The host example's simulation with its tree built as the program builds it, and the user's moves on the tree. */
public class TreeFixture {
  public final Simulation sim = Simulation.createSimulation();
  public final Scene scene = sim.createScene("Scalar Scene 1", Scene.SceneType.POST);
  public final Displayer displayer = sim.createDisplayer(scene, "Scalar 1");
  public final WarpSurface warp = sim.createWarpSurface("Warp 1");
  public final ScreenplayManager manager = sim.get(ScreenplayManager.class);
  public final RootProcessNode root = RootProcessNodeManager.getSingleton().getRootProcessNode(sim);

  public TreeFixture() throws Exception { edt(root::getRootObjectView); }

  /** Work the user does through the screen. */
  public interface Move {
    void run() throws Exception;
  }

  /** Does the move on the event thread, as the screen does. */
  public static void edt(Move move) throws Exception {
    Exception[] thrown = {null};
    SwingUtilities.invokeAndWait(() -> {
      try {
        move.run();
      } catch (Exception e) {
        thrown[0] = e;
      }
    });
    if (thrown[0] != null) throw thrown[0];
  }

  public StarBeanNode node(Object bean) { return StarBeanNode.getNode(root, bean); }

  /** The action as the node's popup menu holds it. */
  public static javax.swing.Action action(Class<? extends SystemAction> type, Node node) {
    return ((ContextAwareAction) SystemAction.get(type)).createContextAwareInstance(node.getLookup());
  }

  /** Pastes a copy of one node onto another (it offers one paste) and waits until the paste is done. */
  public static void paste(Node copied, Node target, BooleanSupplier done) throws Exception {
    edt(() -> {
      PasteType[] types = target.getPasteTypes(copied.clipboardCopy());
      assertEquals(1, types.length);
      types[0].paste();
    });
    await(done);
  }

  /** Waits (5 s at most) for the condition, then for the event queue. */
  public static void await(BooleanSupplier condition) throws Exception {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
    SwingUtilities.invokeAndWait(() -> {});
    SwingUtilities.invokeAndWait(() -> {});
    assertTrue(condition.getAsBoolean());
  }

  /** Presses the button of the label in the next modal dialog. */
  public static void answer(String label) {
    Thread t = new Thread(() -> {
      for (int i = 0; i < 500; i++) {
        for (Window w : Window.getWindows()) {
          AbstractButton b = w instanceof JDialog && w.isShowing() ? button(w, label) : null;
          if (b != null) {
            SwingUtilities.invokeLater(b::doClick);
            return;
          }
        }
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    t.setDaemon(true);
    t.start();
  }

  private static AbstractButton button(Container c, String label) {
    for (Component k : c.getComponents()) {
      AbstractButton b = k instanceof AbstractButton && label.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
          : k instanceof Container ? button((Container) k, label) : null;
      if (b != null) return b;
    }
    return null;
  }

  /** The class names of the objects without the given suffix, separated by spaces. */
  public static String types(Collection<?> objects, String suffix) {
    return objects.stream().map(o -> o.getClass().getSimpleName().replace(suffix, "")).collect(Collectors.joining(" "));
  }

  /** The display names of the node's children, separated by '|'. */
  public static String names(Node node) {
    return Arrays.stream(node.getChildren().getNodes(true)).map(Node::getDisplayName).collect(Collectors.joining("|"));
  }
}
