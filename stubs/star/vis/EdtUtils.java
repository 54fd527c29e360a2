// Stand-in for the host application's EdtUtils: runs code on the event dispatch thread.
package star.vis;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class EdtUtils {

  public static void invokeLater(Runnable r) { SwingUtilities.invokeLater(r); }

  /** Runs on the event dispatch thread and waits for it. */
  public static void invoke(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (InterruptedException | InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }
}
