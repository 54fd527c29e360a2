package star.screenplay.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import star.screenplay.Action;
import star.screenplay.Screenplay;

/** The screenplay editor's panel as the user sees it, and the user's moves on it. */
public class EditorFixture {

  /** A new panel of the screenplay, shown in a window of its own when asked, once its deferred start has run. */
  public static AnimatorPanel panel(Screenplay screenplay, boolean shown) throws Exception {
    AnimatorPanel[] panel = {null};
    TreeFixture.edt(() -> {
      panel[0] = new AnimatorPanel(screenplay);
      if (shown) {
        JFrame frame = new JFrame();
        frame.add(panel[0]);
        frame.setSize(1300, 300);
        frame.setVisible(true);
      }
    });
    flush();
    return panel[0];
  }

  /** Lets the event queue run what was put on it, also what that put on it. */
  public static void flush() throws Exception {
    for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> {});
  }

  public static Action action(Screenplay screenplay, double time, double duration, int row) {
    Action action = screenplay.getActionManager().createAction(Action.class);
    action.setTime(time);
    action.setDuration(duration);
    action.setRow(row);
    return action;
  }

  /** The components of the type in the component and below it. */
  public static <T> List<T> find(Component root, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(root)) found.add(type.cast(root));
    if (root instanceof Container) for (Component c : ((Container) root).getComponents()) found.addAll(find(c, type));
    return found;
  }

  /** The components of the type in the showing windows. */
  public static <T> List<T> showing(Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Window w : Window.getWindows()) if (w.isShowing()) found.addAll(find(w, type));
    return found;
  }

  /** The panel's toolbar button of the tool tip. */
  public static AbstractButton button(Container panel, String tip) {
    return find(panel, AbstractButton.class).stream().filter(b -> tip.equals(b.getToolTipText())).findFirst().get();
  }

  /** A left-button drag on the shown component from one of its points to another. */
  public static void drag(Component c, Point from, Point to) throws Exception {
    TreeFixture.edt(() -> {
      Point screen = c.getLocationOnScreen();
      c.dispatchEvent(mouse(c, MouseEvent.MOUSE_PRESSED, from, screen));
      c.dispatchEvent(mouse(c, MouseEvent.MOUSE_DRAGGED, to, screen));
      c.dispatchEvent(mouse(c, MouseEvent.MOUSE_RELEASED, to, screen));
    });
  }

  private static MouseEvent mouse(Component c, int id, Point p, Point screen) {
    return new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
        p.x, p.y, screen.x + p.x, screen.y + p.y, 1, false, MouseEvent.BUTTON1);
  }
}
