/*
 * Tests a keyframe's tree node. Its display name reads position and value and follows both when
 * they change, applying the current value copies the target's value into the keyframe, the
 * clipboard copy carries the keyframe itself, and deleting the node empties the keyframe manager.
 * The node is reached through TreeFixture, and its action runs on the event thread.
 */
package star.screenplay.operations.ui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAdapter;

import star.common.screenplay.traits.ScreenplayProperty;
import star.screenplay.Action;
import star.screenplay.ScreenplayReference;
import star.screenplay.operations.KeyframeBase;
import star.screenplay.operations.KeyframeManager;
import star.screenplay.operations.neo.DoubleKeyframeSequence;
import star.screenplay.ui.TreeFixture;

/** The Keyframe node. */
public class KeyframeBaseNodeTest {

  @Test
  public void applyCurrentValueAndPositionRenameTheNodeCopyAndDelete() throws Exception {
    TreeFixture f = new TreeFixture();
    Action action = f.manager.createScreenplay(f.scene).getActionManager().createAction(Action.class);
    DoubleKeyframeSequence sequence = action.getOperationManager().createOperation(DoubleKeyframeSequence.class);
    // The reference aims the sequence at the warp's ScaleFactor, so that property is where the
    // current value comes from.
    sequence.setScreenplayReferences(new ScreenplayReference(f.warp, ScreenplayProperty.WarpSurface_ScaleFactor, 0));
    // This is set before the keyframe exists, and the new keyframe at position 0 shows 2.0, as the
    // next assertion checks.
    f.warp.set("ScaleFactor", 2.0);
    KeyframeManager keyframes = sequence.getKeyframeManager();
    KeyframeBase keyframe = keyframes.createKeyframe();
    KeyframeBaseNode node = (KeyframeBaseNode) f.node(keyframe);
    assertEquals("0.00: 2.0", node.getDisplayName());
    List<String> shown = new ArrayList<>();
    // Records each display name in turn, so both renames can be checked: first for the applied
    // value, then for the move.
    node.addNodeListener(new NodeAdapter() {
      @Override
      public void propertyChange(java.beans.PropertyChangeEvent e) {
        if (Node.PROP_DISPLAY_NAME.equals(e.getPropertyName())) shown.add(node.getDisplayName());
      }
    });

    f.warp.set("ScaleFactor", 3.0);
    // Applying the current value takes 3.0 from the warp, which gives "0.00: 3.0". The move that
    // follows then gives "0.25: 3.0".
    TreeFixture.edt(() -> TreeFixture.action(ApplyCurrentValueAction.class, node).actionPerformed(null));
    keyframe.setPosition(0.25);
    assertEquals("0.25: 3.0", shown.get(shown.size() - 1));
    assertTrue(shown.contains("0.00: 3.0"));

    // The same keyframe object is handed out under KEYFRAME_FLAVOR, not a copy of it.
    assertSame(keyframe, node.clipboardCopy().getTransferData(KeyframeBaseNode.KEYFRAME_FLAVOR));
    assertTrue(node.canDestroy());
    node.destroy();
    assertTrue(keyframes.isEmpty());
  }
}
