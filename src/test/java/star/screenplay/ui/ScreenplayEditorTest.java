/*
 * Drives the screenplay editor through the tree and its panel on the Swing event thread, and
 * checks the results on the screenplay, its director, the manager and the journal. One test opens
 * and closes editors by the Edit action, by closeEditor, by the manager and in headless mode. One
 * presses the panel's playback and loop buttons, one scales the timeline through the Scale dialog,
 * and one opens the Edit Animation dialog. Modal dialogs are opened with invokeLater and closed by
 * TreeFixture.answer, since invokeAndWait would block until they close.
 */
package star.screenplay.ui;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoJournal;
import star.common.RootObject;
import star.common.ui.DoubleWithUnitsField;
import star.screenplay.Action;
import star.screenplay.Screenplay;
import star.screenplay.ScreenplayDirector;

/** The screenplay editor, its panel and the Edit Animation dialog. */
public class ScreenplayEditorTest {

  private final TreeFixture f = new TreeFixture();
  private final Screenplay screenplay = f.manager.createScreenplay(f.scene);

  public ScreenplayEditorTest() throws Exception {
    // Editors only open when not headless, as the end of the first test shows, so each test starts
    // from false.
    RootObject.setHeadless(false);
  }

  /**
   * Counts the showing editor containers of the node that hold an animator panel, so 1 means
   * exactly one open editor.
   */
  private long editors(ScreenplayNode node) {
    return EditorFixture.showing(ScreenplayEditorContainer.class).stream()
        .filter(c -> c.getNode() == node && !EditorFixture.find(c, AnimatorPanel.class).isEmpty()).count();
  }

  /**
   * Counts journal lines that end in the call; for example, openEditor() matches a line ending in
   * '.openEditor();'.
   */
  private long journaled(String call) {
    return NeoJournal.getJournal(screenplay).getLines().stream().filter(l -> l.endsWith("." + call + ";")).count();
  }

  @Test
  public void editOpensOneEditorThatClosesLeavingNoneActiveAndHeadlessOpensNone() throws Exception {
    ScreenplayNode node = (ScreenplayNode) f.node(screenplay);
    javax.swing.Action edit = TreeFixture.action(ScreenplayNode.Edit.class, node);
    TreeFixture.edt(() -> edit.actionPerformed(null));
    TreeFixture.edt(() -> edit.actionPerformed(null));
    assertEquals("the open editor is the one edited again", 1, editors(node));
    assertTrue(screenplay.getActive());
    // Each Edit journals openEditor(), even the one that only brings the open editor back.
    assertEquals(2, journaled("openEditor()"));
    assertEquals(0, journaled("closeEditor()"));

    TreeFixture.edt(screenplay::closeEditor);
    assertEquals(0, editors(node));
    assertNull(f.manager.hasActiveScreenplay());
    assertEquals(1, journaled("closeEditor()"));

    TreeFixture.edt(() -> edit.actionPerformed(null));
    assertEquals(1, editors(node));
    // Closing through the manager with a null argument closes this editor too, and is journaled as
    // closeEditor().
    TreeFixture.edt(() -> f.manager.notifyCloseScreenplayEditor(null));
    assertEquals(0, editors(node));
    assertNull(f.manager.hasActiveScreenplay());
    assertEquals(2, journaled("closeEditor()"));

    // Headless is restored in finally so that a failing Edit cannot leave the later steps without
    // editors.
    RootObject.setHeadless(true);
    try {
      TreeFixture.edt(() -> edit.actionPerformed(null));
    } finally {
      RootObject.setHeadless(false);
    }
    assertEquals(0, editors(node));
    assertNull(f.manager.hasActiveScreenplay());
  }

  private static AbstractButton button(AnimatorPanel panel, Class<? extends SystemAction> type) {
    return EditorFixture.button(panel, (String) SystemAction.get(type).getValue(javax.swing.Action.SHORT_DESCRIPTION));
  }

  /**
   * One digit per button of Play, Pause, Stop and Record, 1 when enabled; '1001' means only Play
   * and Record are enabled.
   */
  private static String enabling(AnimatorPanel panel) {
    StringBuilder s = new StringBuilder();
    for (Class<? extends SystemAction> c : List.of(ScreenplayNode.Play.class, ScreenplayNode.Pause.class, ScreenplayNode.Stop.class,
        ScreenplayNode.Record.class))
      s.append(button(panel, c).isEnabled() ? '1' : '0');
    return s.toString();
  }

  private static void click(AnimatorPanel panel, Class<? extends SystemAction> type) throws Exception {
    TreeFixture.edt(button(panel, type)::doClick);
    // Lets the panel handle what the click set off before the buttons are read.
    EditorFixture.flush();
  }

  /** The time at the cursor line. */
  private static double cursorTime(AnimatorPanel panel) {
    AnimationCursor cursor = panel.getView().getAnimationCursor();
    // The cursor's x is converted at its middle, half its width to the right of its left edge.
    return panel.getView().xToTime(cursor.getX() + AnimationCursor.CURSOR_WIDTH / 2);
  }

  @Test
  public void playbackButtonsFollowPlayPauseStopAndTheCursorAndLoopFollowTheDirector() throws Exception {
    // An action starting at 0 and lasting 5 seconds, so that there is something to play.
    EditorFixture.action(screenplay, 0, 5, 0);
    AnimatorPanel panel = EditorFixture.panel(screenplay, false);
    ScreenplayDirector director = screenplay.getScreenplayDirector();
    assertEquals("Play and Record", "1001", enabling(panel));
    click(panel, ScreenplayNode.Play.class);
    assertTrue(director.getIsPlaying());
    assertEquals("Pause and Stop", "0110", enabling(panel));
    click(panel, ScreenplayNode.Pause.class);
    assertTrue(director.isPaused());
    assertEquals("Play and Stop", "1010", enabling(panel));
    // The cursor may be off by one pixel: at 100 pixels per second the tolerance is 0.01 s.
    assertEquals(director.getTime(), cursorTime(panel), 1.0 / panel.getView().getPixelsPerSecond());
    click(panel, ScreenplayNode.Play.class);
    assertEquals("0110", enabling(panel));
    click(panel, ScreenplayNode.Stop.class);
    assertFalse(director.getIsPlaying());
    assertEquals("1001", enabling(panel));
    // Stop rewinds the director to 0, and the cursor follows.
    assertEquals(0, director.getTime(), 0);
    assertEquals(0, cursorTime(panel), 0);

    AbstractButton loop = EditorFixture.button(panel, AnimatorPanel.TOOLTIP_LOOP);
    // The loop button follows the director, and clicking it sets the director back.
    TreeFixture.edt(() -> director.setLoop(true));
    assertTrue(loop.isSelected());
    TreeFixture.edt(loop::doClick);
    assertFalse(director.getLoop());
    TreeFixture.edt(panel::disconnectPreview);
  }

  @Test
  public void scaleDialogKeepsFactorAndTotalTimeInStepAndOkScalesTheScreenplay() throws Exception {
    Action first = EditorFixture.action(screenplay, 1, 2, 0), last = EditorFixture.action(screenplay, 4, 1, 1);
    AnimatorPanel panel = EditorFixture.panel(screenplay, false);
    // invokeLater is used because the modal dialog would hold the click until it closes.
    SwingUtilities.invokeLater(EditorFixture.button(panel, AnimatorPanel.TOOLTIP_SCALE)::doClick);
    TreeFixture.await(() -> !EditorFixture.showing(NeoDoubleField.class).isEmpty());
    NeoDoubleField factor = EditorFixture.showing(NeoDoubleField.class).get(0);
    DoubleWithUnitsField total = EditorFixture.showing(DoubleWithUnitsField.class).get(0);
    // The total starts at the last action's end, 4 + 1 = 5.
    assertEquals("the last action's end", 5, total.getSIValue(), 1e-9);
    TreeFixture.edt(() -> factor.setValue(2.0));
    assertEquals(10, total.getSIValue(), 1e-9);
    // Setting the total to 7.5 gives the factor 7.5 / 5 = 1.5.
    TreeFixture.edt(() -> EditorFixture.find(total, JFormattedTextField.class).get(0).setValue(7.5));
    assertEquals(1.5, factor.getDoubleValue(), 1e-9);
    TreeFixture.answer("OK");
    TreeFixture.await(() -> EditorFixture.showing(NeoDoubleField.class).isEmpty());
    // OK scales each start and duration by 1.5: 1 to 1.5, 2 to 3.0, 4 to 6.0 and 1 to 1.5.
    assertEquals("1.5 3.0 6.0 1.5", first.getTime() + " " + first.getDuration() + " " + last.getTime() + " " + last.getDuration());
    TreeFixture.edt(panel::disconnectPreview);
  }

  private static long dialogPanels() {
    // Counts the animator panels that sit in a dialog window rather than in an editor.
    return EditorFixture.showing(AnimatorPanel.class).stream().filter(p -> SwingUtilities.getWindowAncestor(p) instanceof Dialog).count();
  }

  @Test
  public void editAnimationShowsThePanelInAModalDialogAndLeavesNoneActive() throws Exception {
    javax.swing.Action editAnimation = TreeFixture.action(EditAnimationAction.class, f.node(screenplay));
    SwingUtilities.invokeLater(() -> editAnimation.actionPerformed(null));
    // The screenplay is active only while its dialog is showing.
    TreeFixture.await(() -> dialogPanels() == 1);
    assertTrue(screenplay.getActive());
    TreeFixture.answer("Cancel");
    TreeFixture.await(() -> dialogPanels() == 0);
    assertNull(f.manager.hasActiveScreenplay());
  }
}
