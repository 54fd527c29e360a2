/*
 * An Action is one entry on a screenplay timeline. It keeps its row, enabled flag, start time and
 * duration as stored properties, and it may own an operation manager whose children it exposes as
 * its own. Setters clamp negative input to zero. For event actions the duration is forced to zero,
 * so the end time equals the start time.
 */
package star.screenplay;

import java.util.ArrayList;
import java.util.Collection;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.OperationManager;

@StarBean(display="Action",hint="Screenplay actions host operations and define their activiy time window.")
public class Action extends NamedObject {
  
  public Action(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Empty means no operation manager object is attached, in which case getChildren returns an
   * empty list.
   */
  public boolean isEmpty() { return getOperationManager()==null; }
  
  public Collection<Object> getChildren() {
    ArrayList<Object> children = new ArrayList<>();
    OperationManager mgr = getOperationManager();
    // Only the operation manager's children are listed, not the manager itself; without a manager
    // the list stays empty.
    if(mgr != null) children.addAll(getOperationManager().getChildren());
    return children;
  }
  
  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    // The operation manager is journaled as this action's symbol plus ".getOperationManager()".
    // Any other child falls back to the superclass path, replacing the prefix built above.
    if(child == getOperationManager()) j += "getOperationManager()";
    else j = super.journalChild(child);
    return j;
  }
  
  public ActionManager getActionManager() { return (ActionManager)getParent(); }
  
  public void operationsChanged(NeoProperty args) { getChangedObservable().notifyObservers(); }
  
  @StarBeanProperty(display="Row",hint="Organizational row of the action within a Screenplay.")
  public int getRow() { return getInt("Row"); }
  /**
   * Negative rows are clamped, so setRow(-3) stores 0.
   */
  public void setRow(int i) { set("Row",Math.max(0,i)); }
  
  @StarBeanProperty(display="Enabled", hint="Enable and disable the Screenplay action.")
  public boolean getEnabled() { return getBoolean("Enabled"); }
  public void setEnabled(boolean b) { set("Enabled", b); }
  
  @StarBeanProperty(display="Time", hint="Start time within the Screenplay timeline.")
  @StarBeanBounded(min=0)
  public double getTime() { return getDouble("Time"); }
  public void setTime(double t) { set("Time",Math.max(0,t)); }
  
  public boolean getIsEvent() { return getBoolean("IsEvent"); }
  
  @StarBeanProperty(display="Duration", hint="Duration time. Zero for a toggle behavior.")
  @StarBeanBounded(min=0)
  public double getDuration() { return getDouble("Duration"); }
  public void setDuration(double t) {
    // An event action always stores zero, whatever t is; otherwise a negative t is clamped, so
    // setDuration(-1) stores 0.
    t = getIsEvent() ? 0 : t;
    set("Duration",Math.max(0,t));
  }
    
  /**
   * For example, time 4 and duration 2.5 give 6.5; Screenplay takes the largest of these as its
   * last action end.
   */
  public double getEndTime() { return getTime()+getDuration(); }
  
  public OperationManager getOperationManager(){ return (OperationManager) getClientServerObject("OperationManager"); }
}
