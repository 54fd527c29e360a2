/*
 * Tests a keyframe sequence's node. Its new type adds a keyframe, its children stay sorted by
 * position, a pasted keyframe copy enters a compatible sequence but is refused by a Bool one, and
 * rename and delete reach the operation. A second test counts how often the children are rebuilt
 * after a keyframe move.
 */
package star.screenplay.operations.ui;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import star.screenplay.Action;
import star.screenplay.operations.KeyframeManager;
import star.screenplay.operations.neo.BoolKeyframeSequence;
import star.screenplay.operations.neo.DoubleKeyframe;
import star.screenplay.operations.neo.DoubleKeyframeSequence;
import star.screenplay.ui.TreeFixture;

/** The Operation node. */
public class OperationNodeTest {

  @Test
  public void newKeyframeResortsPastesACompatibleCopyOnlyRenamesAndDeletes() throws Exception {
    TreeFixture f = new TreeFixture();
    Action action = f.manager.createScreenplay(f.scene).getActionManager().createAction(Action.class);
    DoubleKeyframeSequence sequence = action.getOperationManager().createOperation(DoubleKeyframeSequence.class);
    // Gives two keyframes, at 0 and 1 with value 0. They appear later, so the next step waits for
    // them.
    sequence.createDefaultValues();
    BoolKeyframeSequence toggle = action.getOperationManager().createOperation(BoolKeyframeSequence.class);
    KeyframeManager keyframes = sequence.getKeyframeManager();
    TreeFixture.await(() -> keyframes.getChildrenCount() == 2);
    OperationNode node = (OperationNode) f.node(sequence);
    assertEquals("0.00: 0.0|1.00: 0.0", TreeFixture.names(node));

    // The first new type runs on the event thread. It adds a third keyframe at position 0, index 2
    // in the manager.
    TreeFixture.edt(node.getNewTypes()[0]::create);
    DoubleKeyframe added = keyframes.getKeyframe(2);
    added.setValue(5);
    assertEquals("0.00: 0.0|0.00: 5.0|1.00: 0.0", TreeFixture.names(node));
    added.setPosition(1);
    // Moving from 0 to 1 puts it after the keyframe already at 1.00.
    assertEquals("re-sorted", "0.00: 0.0|1.00: 0.0|1.00: 5.0", TreeFixture.names(node));

    KeyframeBaseNode copied = (KeyframeBaseNode) f.node(added);
    // The copy is pasted back into its own sequence. The wait ends once a fourth keyframe stands
    // at position 1, and its value 5 shows the value was copied.
    TreeFixture.paste(copied, node, () -> keyframes.getChildrenCount() == 4 && keyframes.getKeyframe(3).getPosition() == 1);
    assertEquals(5, ((DoubleKeyframe) keyframes.getKeyframe(3)).getValue(), 0);

    // The refused paste only prints its message, so output is captured until that text appears.
    // The finally restores System.out even if the wait fails.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      TreeFixture.paste(copied, f.node(toggle), () -> printed.toString().contains("Incompatible Screenplay keyframes for copy/paste."));
    } finally {
      System.setOut(out);
    }
    // A Double keyframe pasted on the Bool sequence leaves it empty.
    assertTrue(toggle.getKeyframeManager().isEmpty());

    node.setName("Scale");
    assertEquals("Scale", sequence.getPresentationName());
    node.destroy();
    // Only the Bool sequence is left.
    assertEquals(1, action.getOperationManager().getChildrenCount());
  }

  @Test
  public void aKeyframeMoveRebuildsTheChildrenOnceAfterManyChanges() throws Exception {
    TreeFixture f = new TreeFixture();
    DoubleKeyframeSequence sequence = f.manager.createScreenplay(f.scene).getActionManager().createAction(Action.class)
        .getOperationManager().createOperation(DoubleKeyframeSequence.class);
    sequence.createDefaultValues();
    TreeFixture.await(() -> sequence.getKeyframeManager().getChildrenCount() == 2);
    // An array, so the anonymous node can count into it.
    int[] rebuilds = {0};
    new OperationNode(sequence) {
      @Override
      public void updateChildrenNodes() { rebuilds[0]++; }
    };
    for (int i = 0; i < 3; i++) sequence.getChangedObservable().notifyObservers();
    // The three plain notifications above are not counted; only the move's rebuilds are.
    rebuilds[0] = 0;
    sequence.getKeyframeManager().getKeyframe(0).setPosition(0.5);
    // However many changes the move raises, the children are rebuilt exactly once.
    assertEquals(1, rebuilds[0]);
  }
}
