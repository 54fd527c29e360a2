/*
 * Tests the timeline editor in a shown window. Mouse drags on a block move it in time and row or
 * resize either end, a block moved over another is placed after it, and dragging the cursor seeks
 * the director with a single journalled seek. Each test starts from two actions on row 0, from 1
 * to 3 s and from 4 to 5 s, and turns seconds into pixels with the view's pixels per second.
 */
package star.screenplay.ui;

import static org.junit.Assert.*;

import java.awt.Point;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import star.base.neo.NeoJournal;
import star.common.RootObject;
import star.screenplay.Action;
import star.screenplay.Screenplay;

/** Blocks moved and resized with the mouse, and the cursor dragged to seek. */
public class ScreenplayBlockTest {

  private Screenplay screenplay;
  private Action first, second;
  private AnimatorPanel panel;
  private ScreenplayView view;
  private double pps;

  @Before
  public void showTheEditorsPanel() throws Exception {
    // Not headless: the panel is shown in a window, and the drags read screen locations.
    RootObject.setHeadless(false);
    screenplay = new TreeFixture().manager.createScreenplay(null);
    first = EditorFixture.action(screenplay, 1, 2, 0);
    second = EditorFixture.action(screenplay, 4, 1, 0);
    panel = EditorFixture.panel(screenplay, true);
    view = panel.getView();
    // Read once; each drag scales its seconds by it.
    pps = view.getPixelsPerSecond();
  }

  @After
  public void closeIt() throws Exception {
    TreeFixture.edt(() -> {
      // The preview is disconnected before the window goes away.
      panel.disconnectPreview();
      SwingUtilities.getWindowAncestor(panel).dispose();
    });
  }

  private ScreenplayBlock block(Action action) {
    return EditorFixture.find(view, ScreenplayBlock.class).stream().filter(b -> b.getAction() == action).findFirst().get();
  }

  /** Drags the block at the x in it by seconds and rows. */
  private void drag(Action action, int x, double seconds, int rows) throws Exception {
    // The drag starts 12 px down in the block and shifts by ROW_HEIGHT per row. Where x falls in
    // the block picks the gesture: 20 moves it, 2 takes the start and width - 2 takes the end.
    EditorFixture.drag(block(action), new Point(x, 12), new Point(x + (int) Math.round(seconds * pps), 12 + rows * ScreenplayBlock.ROW_HEIGHT));
    EditorFixture.flush();
  }

  private static String at(Action action) {
    return action.getTime() + " " + action.getDuration() + " " + action.getRow();
  }

  @Test
  public void movedAndResizedBlocksWriteTheirActionsTimeDurationAndRow() throws Exception {
    drag(first, 20, 1, 1);
    // Time 1 + 1 = 2, row 0 + 1 = 1, duration kept.
    assertEquals("moved a second later, a row down", "2.0 2.0 1", at(first));
    drag(first, block(first).getWidth() - 2, 1, 0);
    // Only the end moves, so duration 2 + 1 = 3.
    assertEquals("its end a second later", "2.0 3.0 1", at(first));
    drag(first, 2, -0.5, 0);
    // The start moves from 2 to 1.5 and the end stays at 5, so duration 3 + 0.5 = 3.5.
    assertEquals("its start half a second earlier", "1.5 3.5 1", at(first));
    assertEquals("the other untouched", "4.0 1.0 0", at(second));
  }

  @Test
  public void aBlockMovedOntoAnotherIsKeptFreeOfIt() throws Exception {
    drag(second, 20, -2, 0);
    // Moved from 4 to 2, it would overlap the first block, 1 to 3, so it starts at 3, where that
    // block ends.
    assertEquals("placed after the block it would overlap", "3.0 1.0 0", at(second));
    assertEquals(first.getTime() + first.getDuration(), second.getTime(), 0);
  }

  @Test
  public void theDraggedCursorSeeksTheDirectorAndJournalsTheLastSeekOnly() throws Exception {
    AnimationCursor cursor = view.getAnimationCursor();
    int centre = AnimationCursor.CURSOR_WIDTH / 2;
    EditorFixture.drag(cursor, new Point(centre, 5), new Point(centre + (int) Math.round(2.5 * pps), 5));
    EditorFixture.flush();
    assertEquals(2.5, screenplay.getScreenplayDirector().getTime(), 0);
    // The cursor's centre sits at the x of 2.5 s.
    assertEquals(view.timeToX(2.5), cursor.getX() + centre);
    List<String> seeks = NeoJournal.getJournal(screenplay).getLines().stream().filter(l -> l.contains(".seek(")).collect(Collectors.toList());
    // The drag raised several mouse events, yet only one seek, 2.5, is journalled.
    assertEquals(1, seeks.size());
    assertTrue(seeks.get(0).endsWith(".seek(2.5);"));
  }
}
