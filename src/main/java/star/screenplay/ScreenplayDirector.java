/*
 * Controls playback time for its parent screenplay. At the end it clamps the time there, then
 * loops or stops. Time updates are pushed to the server through a
 * "ScreenplayDirector.ForceAnimationUpdate" command, and registered listeners are notified of the
 * new time. Every seek sets a reconcile flag that the next update sends and clears. The public
 * playback controls journal the time involved. Their @Internal overloads take a time and seek to
 * it first when macroPlaying() reports true.
 */
package star.screenplay;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.function.Consumer;

import star.annotation.Internal;
import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.AnimationDirectorBase;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display="Director",hint="Animation settings of a Screenplay.")
public class ScreenplayDirector extends AnimationDirectorBase {
  
  /**
   * Property that fires on any animation update.
   */
  @Internal
  public static final String ANIMATION_TIME_PROPERTY = "AnimationTime";
    
  /**
   * Holds listeners for ANIMATION_TIME_PROPERTY, kept apart from the object's changed observable.
   */
  private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  
  public ScreenplayDirector(ClientServerObjectKey key) { 
    super(key);
    _journalAnimationControl = false;
  }
  
  @StarBeanProperty(display="End Duration", hint="Duration appended to the last Screenplay action.")
  @StarBeanBounded(min=0)
  public double getEndDuration(){ return getDouble("EndDuration"); }
  public void setEndDuration(double t) {
    // Negative values are stored as 0.
    if(t < 0) t = 0;
    set("EndDuration",t);
  }
  
  @StarBeanProperty(display="Loop", hint="Loop after animation ends on interactive playback.")
  public boolean getLoop(){ return getBoolean("Loop"); }
  public void setLoop(boolean b) { set("Loop",b); }
 
  public double getStoredTime(){ return getDouble("Time"); }
    
  /**
   * Set by requestReconcile, which every seek calls; sent with the next updateAnimation, then
   * cleared.
   */
  private boolean needsReconcile = false;
  
  @Override
  public void update() {
    // Once past the end, clamp to the end time, then loop or stop
    double endTime = getScreenplay().getPreferredAnimationLength();
    // The end is the screenplay's preferred length, which is 10 when there are no actions; an end
    // time of -1 disables clamping.
    if(getTime() >= endTime && endTime != -1) {
      
      // Playback state is read before the forced update. Only playing, unpaused playback loops or
      // stops; otherwise the time just stays at the end.
      boolean wasPlaying = getIsPlaying();
      boolean wasPaused = isPaused(); 
      
      updateAnimation(endTime);
      
      if(wasPlaying && !wasPaused) {
        if (getLoop()) {
          seek(0);
        } else {
          stop(true);
        }
      }
    } else {
      super.update();  
    }
  }
  
  public void updateAnimation(double time){
    NeoProperty args = new NeoProperty();
    args.put("ScreenplayDirector", this);
    args.put("Time", time);
    args.put("Reconcile", needsReconcile);
    // The flag is cleared and listeners are notified only after the server command has completed.
    executeAndWait("ScreenplayDirector.ForceAnimationUpdate",args);
    needsReconcile = false;
    // The old value is always 0 and boxes as an Integer, while time boxes as a Double, so the
    // event fires even at time 0; listeners should read only the new value.
    propertyChangeSupport.firePropertyChange(ANIMATION_TIME_PROPERTY, 0, time);
  }
  
  public void requestReconcile() { needsReconcile = true; }
  
  @Override
  public void start() {
    // The time is captured before starting so the journal records where playback began.
    double currentTime = getTime();
    super.start();
    methodToJournal("start",new NeoJournableArgument[]{ new NeoDoubleArg(currentTime) });
  }
  
  @Internal
  public void start(double time) {
    // During macro playback, jump to the given time before starting
    if(macroPlaying()) this.seek(time);
    super.start();
  }
  
  @Override
  public void seek(double time) {
    // Marking a reconcile here means every seek, including looping back to 0, sends Reconcile=true
    // with the next update.
    requestReconcile();
    super.seek(time);
  }
  
  /**
   * Seeks to the given time; only non-intermediate seeks are journaled.
   */
  @Internal
  public void seek(double time, boolean intermediate) {
    this.seek(time);
    // Intermediate seeks still move the time but leave no journal entry.
    if(!intermediate) methodToJournal("seek",new NeoJournableArgument[]{new NeoDoubleArg(time)});
  }
  
  @Override
  public void pause(){
    super.pause();
    // The journal records the time at which playback paused.
    methodToJournal("pause",new NeoJournableArgument[]{new NeoDoubleArg(getTime())});
  }
  
  @Internal
  public void pause(double time){
    if(macroPlaying()) this.seek(time);
    super.pause();
  }
  
  @Override
  public void stop(boolean userStop){
    // The time is captured before stopping so the journal records the time at the stop.
    double currentTime = getTime();
    super.stop(userStop); 
    methodToJournal("stop",new NeoJournableArgument[]{new NeoBoolArg(userStop),new NeoDoubleArg(currentTime)});
  }
  
  @Internal
  public void stop(boolean userStop, double time){
    if(macroPlaying()) this.seek(time);
    super.stop(userStop);
  }
 
  public Screenplay getScreenplay() { return (Screenplay)getParent(); }
  
  /**
   * For use by classes which require a PropertyChangeSupport-style observer pattern,
   * this provides an easy hook for listening to the animation time change.
   */
  @Override
  public void addPropertyChangeListener(String tag, PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(tag, listener); 
  }
  public void removePropertyChangeListener(String tag, PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(tag, listener);
  }
  
  /**
   * Creates the folder for exported frames with its parents; a failure is reported to errors.
   * Returns whether the folder is there.
   */
  @Internal
  public static boolean createFrameDirectory(String path, Consumer<String> errors) {
    File dir = new File(path);
    // An existing directory is accepted as is; mkdirs also creates missing parents. A path that
    // exists as a plain file fails, reports an error and returns false.
    if(!dir.isDirectory() && !dir.mkdirs()) errors.accept("Cannot create frame directory " + path);
    return dir.isDirectory();
  }
  
  @Override
  protected boolean startAnimation() {
    double endTime = getScreenplay().getPreferredAnimationLength();
    // Refuses to start at a length of 0 or less, for example when every action ends at 0 and
    // EndDuration is 0; with no actions the default length of 10 allows a start.
    if(endTime > 0) 
      return super.startAnimation();
    else
      return false;
  }
  
}
