/*
 * A Screenplay owns an action manager and a director. It derives its animation length from its
 * actions plus the director's end duration. Movie-export calls are passed on to the associated
 * view object when that object is Animateable. The three notify methods drive a MovieExportState
 * kept in exportState. initializeForMovieExport and finalizeMovieExport share the
 * setActiveOnExport flag, so an export undoes only the activation it made itself.
 */
package star.screenplay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.OptionalDouble;
import java.util.OptionalInt;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.common.AnimationDirectorBase;
import star.common.AnimationDirectorBaseProvider;
import star.common.Selectable;
import star.common.ViewObject;
import star.common.screenplay.ScreenplayInterface;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.ui.ScreenplayEditorContainer;
import star.vis.Animateable;
import star.vis.ViewObjectSelectionEditor;
import star.vis.scenegraph.ViewObjectRenderer;

@StarBean(display="Screenplay",hint="Screenplays allow for authoring advanced animations.",visualId="Screenplay")
public class Screenplay extends NamedObject implements Selectable, Animateable, AnimationDirectorBaseProvider, ScreenplayInterface {
  
  /**
   * Set to true only when initializeForMovieExport made this screenplay the active one, so
   * finalizeMovieExport clears the active screenplay only in that case.
   */
  private boolean setActiveOnExport = false;
  
  /**
   * Non-null from a successful notifyStartMovieExport until notifyEndMovieExport. A failed start
   * leaves it null, so later frame and end notifications are ignored.
   */
  private MovieExportState exportState = null;
  
  public Screenplay(ClientServerObjectKey key) { super(key); }
 
  public boolean isEmpty() { return false; }
  
  public Collection<Object> getChildren() {
    ArrayList<Object> children = new ArrayList<>();
    // Children are the actions, then the director last.
    children.addAll(getActionManager().getChildren());
    children.add(getScreenplayDirector());
    return children;
  }
  
  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    // Both owned children are journaled through their getter names; anything else goes to the
    // superclass path.
    if(child == getActionManager()) j += "getActionManager()";
    else if(child == getScreenplayDirector()) j += "getScreenplayDirector()";
    else j = super.journalChild(child);
    return j;
  }
  
  public ScreenplayManager getScreenplayManager() { return (ScreenplayManager) getParent(); }
  public ActionManager getActionManager() { return (ActionManager) getClientServerObject("ActionManager"); }
  public ScreenplayDirector getScreenplayDirector() { return (ScreenplayDirector)getClientServerObject("ScreenplayDirector"); }
  
  /**
   * Notifies observers that the actions changed.
   */
  public void actionsChanged(NeoProperty args) { getChangedObservable().notifyObservers(); }
  
  @StarBeanProperty(display="Associated View Object", hint="Associated view object (scene or plot).",
      booleanValues = {
        @StarBeanProperty.BooleanValue(key="AllowNoViewObjectSelection", value=true),
        @StarBeanProperty.BooleanValue(key="AllowOnlyPostScenes", value=true)
      },
      editor=ViewObjectSelectionEditor.class)
  public ViewObject getAssociatedViewObject(){ return (ViewObject) getClientServerObject("AssociatedViewObject"); }
  public void setAssociatedViewObject(ViewObject vo) { set("AssociatedViewObject", vo); }
  
  /**
   * True only when the manager's active screenplay is this exact object; with no parent manager it
   * is false.
   */
  public boolean getActive() { return getScreenplayManager() != null && getScreenplayManager().hasActiveScreenplay() == this; }
  
  @Internal
  public boolean hasSomethingToAnimate(){ return !getActionManager().isEmpty(); }
  
  @Internal
  public double getPreferredStartTime() { return 0; }
  
  @Internal
  public double getPreferredAnimationLength() {
    // When the action manager reports empty, a default length of 10 is used instead of the
    // computed end time.
    if(getActionManager().isEmpty()) return 10;
    return getAnimationEndTime();
  }
  
  /**
   * End time is the latest action end plus the director's end duration. For example, actions
   * ending at 6.5 and 9 with EndDuration 1 give 10; with no actions, only the end duration counts.
   */
  public double getAnimationEndTime() { return getLastActionEndTime().orElse(0) + getScreenplayDirector().getEndDuration(); }
  
  public OptionalDouble getLastActionEndTime() { return getActionManager().getObjects().stream().mapToDouble(Action::getEndTime).max(); }
  /**
   * This is the highest row index, not a count; it is empty when there are no actions.
   */
  public OptionalInt getPreferredRowCount() { return getActionManager().getObjects().stream().mapToInt(Action::getRow).max(); }
  
  /**
   * Multiplies every start time, duration and the end duration by factor. For example, factor 2
   * turns time 3 and duration 1.5 into 6 and 3. The setters still clamp, so a negative factor
   * yields zeros, and event actions keep zero duration.
   */
  public void scaleBy(double factor) {
    Collection<Action> actions = getActionManager().getObjects();
    for(Action action: actions) {
      action.setTime(action.getTime()*factor);
      action.setDuration(action.getDuration()*factor);
    }
    getScreenplayDirector().setEndDuration(getScreenplayDirector().getEndDuration()*factor);
  }
  
  @Internal
  public void resetAnimationTime() { getScreenplayDirector().seek(0); }
  
  @Override
  @Internal
  public void initializeForMovieExport() {
    // A null or non-Animateable view object fails instanceof and is skipped, as in the other
    // export methods.
    if(getAssociatedViewObject()instanceof Animateable) {
      Animateable animateable = (Animateable)getAssociatedViewObject();
      animateable.initializeForMovieExport();
    }
    
    // Claims the active slot only when it is free; a screenplay that is already active stays
    // active.
    setActiveOnExport = getScreenplayManager().hasActiveScreenplay() == null;
    if(setActiveOnExport)  getScreenplayManager().setActiveScreenplay(this);
  }

  @Override
  @Internal
  public ViewObjectRenderer.MovieState beginMovieExport(final String fileName, int width, int height,
      double frameRate, int quality, boolean useAntiAliasing) {
    // Stays null without an Animateable view object, which MovieExportState treats as a failed
    // start.
    ViewObjectRenderer.MovieState result = null;
    if(getAssociatedViewObject() instanceof Animateable) {
      Animateable animateable = (Animateable)getAssociatedViewObject();
      result = animateable.beginMovieExport(fileName, width, height, frameRate, quality, useAntiAliasing);
    }
    return result;
  }

  @Override
  @Internal
  public String exportMovieFrame() {
    // Returns the view object's error text, or an empty string.
    String result = "";
    if(getAssociatedViewObject() instanceof Animateable) {
      Animateable animateable = (Animateable)getAssociatedViewObject();
      result = animateable.exportMovieFrame();
    }
    return result;
  }
  
  @Override
  @Internal
  public void exportMovieFrameAsync() {
    // MovieExportState reaches this only after an AVI start returned a non-null state, which
    // requires an Animateable view object.
    Animateable animateable = (Animateable)getAssociatedViewObject();
    animateable.exportMovieFrameAsync();
  }

  @Override
  @Internal
  public void endMovieExport() {
    if(getAssociatedViewObject() instanceof Animateable) {
      Animateable animateable = (Animateable)getAssociatedViewObject();
      animateable.endMovieExport();
    }
  }

  @Override
  @Internal
  public void writePngMovieFrameImageAsync(String fileName, int width, 
      int height, boolean useAntialiasing, boolean useTransparentBackground) { 
    if(getAssociatedViewObject() instanceof Animateable) {
      Animateable animateable = (Animateable)getAssociatedViewObject();
      animateable.writePngMovieFrameImageAsync(fileName, width, height, useAntialiasing, useTransparentBackground);
    } 
  }
  
  @Internal
  @Override
  public void writePngMovieFrameImage(String fileName, int width, 
      int height, boolean useAntialiasing, boolean useTransparentBackground) { 
    if(getAssociatedViewObject() instanceof Animateable) {
      Animateable animateable = (Animateable)getAssociatedViewObject();
      animateable.writePngMovieFrameImage(fileName, width, height, useAntialiasing, useTransparentBackground);
    } 
  }
  
  @Override
  @Internal
  public void finalizeMovieExport() {
    if(getAssociatedViewObject() instanceof Animateable) {
      Animateable animateable = (Animateable)getAssociatedViewObject();
      animateable.finalizeMovieExport();
    } 
    
    // reset overall time
    getScreenplayDirector().seek(0.0);
    
    // Restores "no active screenplay" only if this export set it; the flag is then reset for the
    // next export.
    if(setActiveOnExport) getScreenplayManager().setActiveScreenplay(null);
    setActiveOnExport = false;
  }

  public void openEditor() { 
    ScreenplayEditorContainer.openEditor(this); 
    // Opening is journaled here; closing is journaled separately through journalCloseEditor.
    methodToJournal("openEditor");
  }
  public void closeEditor() {
    ScreenplayEditorContainer.closeEditor(this); 
  }
  
  @Internal public void journalCloseEditor(){ methodToJournal("closeEditor"); }
  
  public AnimationDirectorBase getAnimationDirectorBase() {
    return getScreenplayDirector();
  }
  
  @Internal
  public void notifyStartMovieExport(NeoProperty props) {
    // A second start while an export is in progress is ignored; a failed start leaves the field
    // null.
    if(exportState == null) {
      exportState = MovieExportState.startMovieExport(this,props);
    }  
  }
  
  @Internal
  public void notifyExportMovieFrame(NeoProperty props) {
    if(exportState != null) {
      exportState.writeMovieFrame(props);
    }
  }
  
  @Internal
  public void notifyEndMovieExport(NeoProperty props) {
    if(exportState != null) {
      exportState.finishMovieExport(props);
      // Clearing the field lets the next start notification begin a new export.
      exportState = null;
    }
  }
 
}
