// Stand-in for the host application's start: an example that does the host's part and no more. It
// creates the simulation with a post-processing scene (a displayer with a simple transform and its
// display quantity, a warp surface) and opens the main window: the simulation tree beside a property
// sheet of the selected node.
package star.common;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.propertysheet.PropertySheet;

import star.common.ui.RootProcessNodeManager;
import star.coremodule.ui.RootObjectView;
import star.vis.Displayer;
import star.vis.Scene;

public class ExampleHost {

  public static void main(String[] args) {
    Simulation sim = Simulation.createSimulation();
    Scene scene = sim.createScene("Scalar Scene 1", Scene.SceneType.POST);
    Displayer displayer = sim.createDisplayer(scene, "Scalar 1");
    displayer.setSilently("VisTransform", sim.createSimpleTransform("Simple Transform 1"));
    sim.createWarpSurface("Warp 1");
    SwingUtilities.invokeLater(() -> showMainWindow(sim));
  }

  static void showMainWindow(Simulation sim) {
    RootObjectView view = RootProcessNodeManager.getSingleton().getRootProcessNode(sim).getRootObjectView();
    PropertySheet sheet = new PropertySheet();
    ExplorerManager manager = view.getExplorerManager();
    manager.addPropertyChangeListener(e -> {
      if (ExplorerManager.PROP_SELECTED_NODES.equals(e.getPropertyName())) sheet.setNodes(manager.getSelectedNodes());
    });
    JFrame frame = new JFrame("Simulation");
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, view, sheet);
    split.setResizeWeight(0.5);
    frame.getContentPane().add(split, BorderLayout.CENTER);
    frame.setPreferredSize(new Dimension(800, 600));
    frame.pack();
    frame.setVisible(true);
    view.selectAndExpandNode(view.getExplorerManager().getRootContext());
  }
}
