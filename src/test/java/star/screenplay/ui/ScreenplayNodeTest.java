/*
 * Takes a screenplay through its tree node. It checks the enabling of five actions as the editor
 * opens and the director plays, pauses and stops. It then runs every new type, pastes an action,
 * removes one, renames the node, and deletes it once the editor is closed.
 */
package star.screenplay.ui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;

import star.common.RootObject;
import star.screenplay.Action;
import star.screenplay.Screenplay;
import star.screenplay.ScreenplayDirector;

/** The Screenplay node. */
public class ScreenplayNodeTest {

  /**
   * One digit per action of Edit, Play, Pause, Stop and Record, 1 when enabled.
   */
  private static String enabling(ScreenplayNode node) {
    StringBuilder s = new StringBuilder();
    for (Class<? extends SystemAction> c : List.of(ScreenplayNode.Edit.class, ScreenplayNode.Play.class,
        ScreenplayNode.Pause.class, ScreenplayNode.Stop.class, ScreenplayNode.Record.class))
      s.append(TreeFixture.action(c, node).isEnabled() ? '1' : '0');
    return s.toString();
  }

  @Test
  public void playbackActionsFollowTheStateAndTheNodeCopiesDeletesRenamesAndMakesActions() throws Exception {
    RootObject.setHeadless(false);
    TreeFixture f = new TreeFixture();
    Screenplay screenplay = f.manager.createScreenplay(f.scene);
    ScreenplayNode node = (ScreenplayNode) f.node(screenplay);
    ScreenplayDirector director = screenplay.getScreenplayDirector();
    assertEquals("Edit and Record while none is active", "10001", enabling(node));
    assertTrue(node.canDestroy());

    TreeFixture.edt(() -> TreeFixture.action(ScreenplayNode.Edit.class, node).actionPerformed(null));
    assertTrue(screenplay.getActive());
    assertFalse("refused while active", node.canDestroy());
    assertEquals("11001", enabling(node));
    TreeFixture.edt(() -> TreeFixture.action(ScreenplayNode.Play.class, node).actionPerformed(null));
    assertTrue(director.getIsPlaying());
    // While playing, Play and Record are off and Pause and Stop are on; Edit stays enabled.
    assertEquals("10110", enabling(node));
    TreeFixture.edt(() -> TreeFixture.action(ScreenplayNode.Pause.class, node).actionPerformed(null));
    // Paused, Play comes back while Stop stays on.
    assertEquals("11010", enabling(node));
    TreeFixture.edt(() -> TreeFixture.action(ScreenplayNode.Stop.class, node).actionPerformed(null));
    assertFalse(director.getIsPlaying());
    assertEquals("11001", enabling(node));

    NewType[] types = node.getNewTypes();
    // Each new type makes one action; the list is copied so that it stays fixed while the manager
    // changes below.
    for (NewType type : types) TreeFixture.edt(type::create);
    List<Action> actions = new ArrayList<>(screenplay.getActionManager().getObjects());
    assertEquals(17, node.getChildren().getNodesCount());
    List<Object> operations = new ArrayList<>();
    actions.forEach(a -> operations.addAll(a.getOperationManager().getObjects()));
    // Operation class names without the KeyframeSequence suffix, in the order of the actions.
    assertEquals("SceneView SceneAnimationTime SimpleTransform Double Bool Int Normal3d Point3d String Color "
        + "ScalarFieldFunction RotationQuaternion Point2d Scalar ScalarRange", TreeFixture.types(operations, "KeyframeSequence"));
    // The Empty type makes an action with no operation, so it adds no name above.
    assertEquals("Empty", types[15].getName());
    assertTrue(actions.get(15).getOperationManager().isEmpty());

    TreeFixture.paste(f.node(actions.get(3)), node, () -> screenplay.getActionManager().getObject("Copy of Action 4") != null);
    assertEquals("Double", TreeFixture.types(screenplay.getActionManager().getObject("Copy of Action 4").getOperationManager().getObjects(), "KeyframeSequence"));

    screenplay.getActionManager().remove(actions.get(15));
    // The pasted copy added a child and removing the Empty action took one away, so the count is
    // back to 17.
    assertEquals("the tree follows the timeline", 17, node.getChildren().getNodesCount());

    node.setName("Flight");
    assertEquals("Flight", screenplay.getPresentationName());
    // The editor is closed first, since canDestroy refuses while the screenplay is active.
    screenplay.closeEditor();
    assertFalse(screenplay.getActive());
    node.destroy();
    assertTrue(f.manager.isEmpty());
  }
}
