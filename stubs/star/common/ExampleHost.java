// Stand-in for the host application's start: an example that does the host's part and no more. It
// puts the timeline's row colours into the look and feel, creates the simulation with a
// post-processing scene (a displayer with a simple transform and its display quantity of a scalar
// field, a warp surface along a vector field) and opens the main window: the simulation tree beside
// a property sheet of the selected node (its properties can be dragged), with the module's Edit
// Animation in a Tools menu.
package star.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.explorer.propertysheet.PropertyTransferable;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

import star.common.ui.RootProcessNodeManager;
import star.coremodule.ui.RootObjectView;
import star.screenplay.ui.EditAnimationAction;
import star.vis.Displayer;
import star.vis.Scene;

public class ExampleHost {

  public static void main(String[] args) {
    // The host's look and feel gives the timeline its two row colours.
    UIManager.put("Table.background1", new Color(242, 242, 242));
    UIManager.put("Table.background2", new Color(222, 228, 238));
    Simulation sim = Simulation.createSimulation();
    Scene scene = sim.createScene("Scalar Scene 1", Scene.SceneType.POST);
    Displayer displayer = sim.createDisplayer(scene, "Scalar 1");
    displayer.setSilently("VisTransform", sim.createSimpleTransform("Simple Transform 1"));
    FieldFunctionManager functions = sim.get(FieldFunctionManager.class);
    displayer.getDisplayQuantity().setSilently("FieldFunction", functions.createFieldFunction("Pressure"));
    sim.createWarpSurface("Warp 1").setSilently("VectorFieldFunction", functions.createFieldFunction("Velocity"));
    SwingUtilities.invokeLater(() -> showMainWindow(sim));
  }

  static void showMainWindow(Simulation sim) {
    RootObjectView view = RootProcessNodeManager.getSingleton().getRootProcessNode(sim).getRootObjectView();
    PropertySheet sheet = new PropertySheet();
    ExplorerManager manager = view.getExplorerManager();
    manager.addPropertyChangeListener(e -> {
      if (ExplorerManager.PROP_SELECTED_NODES.equals(e.getPropertyName())) sheet.setNodes(manager.getSelectedNodes());
    });
    dragProperties(sheet, manager);
    JFrame frame = new JFrame("Simulation");
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, view, sheet);
    split.setResizeWeight(0.5);
    frame.getContentPane().add(split, BorderLayout.CENTER);
    // The module's global action, where its layer puts it in the host's menus.
    JMenu tools = new JMenu("Tools");
    tools.add(SystemAction.get(EditAnimationAction.class).createContextAwareInstance(view.getLookup()));
    frame.setJMenuBar(new JMenuBar());
    frame.getJMenuBar().add(tools);
    frame.setPreferredSize(new Dimension(800, 600));
    frame.pack();
    frame.setVisible(true);
    view.selectAndExpandNode(view.getExplorerManager().getRootContext());
  }

  /** As the host's property sheet does, a property dragged from the sheet's table carries it with the sheet's nodes. */
  static void dragProperties(Container container, ExplorerManager manager) {
    for (Component child : container.getComponents()) {
      if (child instanceof JTable) {
        JTable table = (JTable) child;
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(table, DnDConstants.ACTION_COPY, e -> {
          Object property = table.getValueAt(table.rowAtPoint(e.getDragOrigin()), 0);
          if (property instanceof Node.Property) e.startDrag(null, new PropertyTransferable(manager.getSelectedNodes(), (Node.Property<?>) property));
        });
      } else if (child instanceof Container) {
        dragProperties((Container) child, manager);
      }
    }
  }
}
