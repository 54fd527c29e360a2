/*
 * Tests an action's tree node. Each new type adds an operation, and a copied operation pastes into
 * another action under a "Copy of" name with its keyframes. Removed operations leave the tree, the
 * Enabled check box toggles the action, and rename and delete write through to the action.
 */
package star.screenplay.ui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;

import org.junit.Test;
import org.openide.util.actions.Presenter;
import org.openide.util.datatransfer.NewType;

import star.screenplay.Action;
import star.screenplay.operations.KeyframeProvider;
import star.screenplay.operations.Operation;

/** The Action node. */
public class ActionNodeTest {

  private static JCheckBoxMenuItem enabledItem(ActionNode node) {
    // Fetched again on each call, so the check box's selection reflects the action's current
    // enabled state.
    return (JCheckBoxMenuItem) ((Presenter.Popup) TreeFixture.action(EnabledAction.class, node)).getPopupPresenter();
  }

  @Test
  public void newOperationsPasteOfACopyEnabledRenameAndDelete() throws Exception {
    TreeFixture f = new TreeFixture();
    Action action = f.manager.createScreenplay(f.scene).getActionManager().createAction(Action.class);
    // Made in the same manager that holds action; after the delete below, that manager holds only
    // this one.
    Action other = action.getActionManager().createAction(Action.class);
    ActionNode node = (ActionNode) f.node(action);
    // One operation per new type: fifteen, in the order the assertion lists.
    for (NewType type : node.getNewTypes()) TreeFixture.edt(type::create);
    List<Operation> operations = new ArrayList<>(action.getOperationManager().getObjects());
    assertEquals("SceneView SceneAnimationTime SimpleTransform Double Bool Int Normal3d Point3d String Color "
        + "ScalarFieldFunction RotationQuaternion Point2d Scalar ScalarRange", TreeFixture.types(operations, "KeyframeSequence"));
    // Waits until each operation holds its two default keyframes, so the copy below has keyframes
    // to carry.
    TreeFixture.await(() -> operations.stream().allMatch(o -> ((KeyframeProvider) o).getKeyframeManager().getChildrenCount() == 2));

    // Index 9 is the Color sequence in the order above.
    Operation color = operations.get(9);
    String copied = "Copy of " + color.getPresentationName();
    // The paste is done when the other action holds an operation named "Copy of" plus the
    // original's name.
    TreeFixture.paste(f.node(color), f.node(other), () -> other.getOperationManager().getObject(copied) != null);
    Operation copy = other.getOperationManager().getObject(copied);
    assertEquals("Color", TreeFixture.types(List.of(copy), "KeyframeSequence"));
    assertEquals(2, ((KeyframeProvider) copy).getKeyframeManager().getChildrenCount());

    action.getOperationManager().remove(color);
    // Fifteen operations, one removed, leaves 14 child nodes.
    assertEquals("the tree follows the timeline", 14, node.getChildren().getNodesCount());

    assertTrue(enabledItem(node).isSelected());
    // The click runs on the event thread and turns the action off, and a freshly fetched item then
    // shows it unselected.
    TreeFixture.edt(enabledItem(node)::doClick);
    assertFalse(action.getEnabled());
    assertFalse(enabledItem(node).isSelected());

    node.setName("Camera");
    assertEquals("Camera", action.getPresentationName());
    node.destroy();
    assertEquals(List.of(other), new ArrayList<>(action.getActionManager().getObjects()));
  }
}
