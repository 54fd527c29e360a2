// Stand-in for the host application's NeoErrorManager: records each notified exception (readable
// with getNotified()) and logs it.
package star.base.neo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NeoErrorManager {
  public static final Level USER_WARNING = new Level("USER_WARNING", Level.WARNING.intValue()) {};
  public static final Level WARNING = Level.WARNING;
  public static final Level SEVERE = Level.SEVERE;

  private static final NeoErrorManager singleton = new NeoErrorManager();
  private static final Logger logger = Logger.getLogger(NeoErrorManager.class.getName());
  private final List<Throwable> notified = new CopyOnWriteArrayList<>();

  public static NeoErrorManager getSingleton() { return singleton; }

  public void notify(Throwable t) { notify(t, t instanceof UserException ? USER_WARNING : SEVERE); }

  public void notify(Throwable t, Level level) {
    notified.add(t);
    logger.log(level, t.toString());
  }

  /** The exceptions notified so far, oldest first. */
  public List<Throwable> getNotified() { return notified; }
}
