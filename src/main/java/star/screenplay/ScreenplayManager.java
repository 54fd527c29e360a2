/*
 * Manages Screenplay objects by forwarding creation and activation to server commands. Each
 * command gets a NeoProperty of arguments keyed by the tag constants. On first construction it
 * fills two static lookup tables that every instance shares: trait versions and deprecation flags
 * by property, and owning module names by screenplay type. setActiveScreenplay stops playback or
 * recording on the affected screenplay before it sends its command and journals the call. The
 * active screenplay is read back through the "ActiveScreenplay" property, which isScreenplayActive
 * and notifyCloseScreenplayEditor also depend on.
 */
package star.screenplay;

import star.annotation.Internal;
import star.base.neo.BooleanVector;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.IntVector;
import star.base.neo.LongVector;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.ProgressPresenter;
import star.base.neo.StringVector;
import star.common.RootObject;
import star.common.ToolsManager;
import star.common.ViewObject;
import star.common.screenplay.ScreenplayStatusProvider;
import star.common.screenplay.traits.ScreenplayProperty;
import star.common.screenplay.traits.ScreenplayPropertyVersion;
import star.common.screenplay.traits.ScreenplayType;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.ApplicationManager;
import star.coremodule.StarBeanNode;
import star.locale.annotation.StarBean;
import star.screenplay.ui.ScreenplayEditorContainer;
import star.screenplay.ui.ScreenplayNode;
import star.vis.AnimationDirector;
import star.vis.Scene;

@StarBean(display="Screenplays", hint="Manager for all Screenplay animations.")
public class ScreenplayManager extends ClientServerObjectManager<Screenplay> 
  implements ToolsManager, ScreenplayStatusProvider
{
  //--------------------------------------------------------------------------- 
  // Internal constants

  @Internal 
  public static final String SCREENPLAY_TAG = "Screenplay";

  /**
   * Argument key under which createScreenplay and setActiveScreenplay pass this manager to the
   * server command.
   */
  @Internal
  public static final String SCREENPLAY_MANAGER_TAG = "ScreenplayManager";

  @Internal
  public static final String NOTIFY_SCREENPLAY_CREATED_TAG = "ScreenplayCreated";

  /**
   * Argument key for the view object that the CreateScreenplay command associates with the new
   * screenplay.
   */
  @Internal
  public static final String ASSOCIATED_VIEW_OBJECT_TAG = "AssociatedViewObject";

  //--------------------------------------------------------------------------- 
  // Constructor

  /**
   * ScreenplayManager constructor.
   * 
   * @param key the object key for the new manager.
   */
  public ScreenplayManager(ClientServerObjectKey key) {
    // The base object must be constructed before execute can send the trait queries below.
    super(key);

    // set initial per-trait versions
    if (ScreenplayPropertyVersion.Map.isEmpty()) {
      // always initialized even if not defined in the NEO module
      ScreenplayPropertyVersion.Map.put(ScreenplayProperty.Invalid, new ScreenplayPropertyVersion(0, false));

      // The Invalid entry is put in first, so the map is never empty afterwards and later managers
      // skip this query even if the server returns no traits.
      NeoProperty result = execute("ScreenplayTraits.GetVersions");
      LongVector  hashes          = result.getLongVector("Hashes");
      IntVector   versions        = result.getIntVector("Versions");
      BooleanVector deprecatedFlags = result.getBooleanVector("DeprecatedFlags");
      // Hashes, Versions and DeprecatedFlags are parallel vectors: index i of each describes one
      // trait, so for hashes[0]=h the property fromHash(h) gets version versions[0] and flag
      // deprecatedFlags[0].
      for (int i = 0; i < hashes.size(); i++) {
        ScreenplayProperty property = ScreenplayProperty.fromHash(hashes.get(i));
        ScreenplayPropertyVersion.Map.put(property, new ScreenplayPropertyVersion(versions.get(i), deprecatedFlags.get(i)));
      }
    }

    // set map of screenplay IDs to owning NEO modules
    if (ScreenplayType.ModuleNames.isEmpty()) {
      // always initialized even if not defined in the NEO module
      ScreenplayType.ModuleNames.put(ScreenplayType.Invalid, "neo");

      // This follows the same once-only pattern as the version table, with the Invalid type seeded
      // first so the map stays non-empty.
      NeoProperty result = execute("ScreenplayTraits.GetTypeInfo");
      IntVector    ids         = result.getIntVector("IDs");
      StringVector moduleNames = result.getStringVector("ModuleNames");
      for (int i = 0; i < ids.size(); i++) {
        // IDs and ModuleNames are parallel, so entry i maps the type for ids[i] to moduleNames[i].
        ScreenplayType screenplayType = ScreenplayType.fromID(ids.get(i));
        ScreenplayType.ModuleNames.put(screenplayType, moduleNames.get(i));
      }
    }
  }

  //--------------------------------------------------------------------------- 
  // ClientServerObjectManager

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return Screenplay.class;
  }

  /**
   * Execute the command to create a new screenplay associated with the 
   * passed in view-object.
   *
   * @param associatedViewObject The view-object to associate with the 
   * newly created screenplay.
   * 
   * @return The newly created screenplay.
   */
  public Screenplay  createScreenplay(ViewObject associatedViewObject) {
    NeoProperty args = new NeoProperty();
    args.put(SCREENPLAY_MANAGER_TAG, this);
    args.put(ASSOCIATED_VIEW_OBJECT_TAG, associatedViewObject);

    this.addPending();
    NeoProperty response = execute("ScreenplayManager.CreateScreenplay", args);

    // The new screenplay comes back in the response under SCREENPLAY_TAG and is resolved through
    // this manager's object registry; the cast requires it to be a Screenplay.
    Screenplay created = (Screenplay) response.getObject(SCREENPLAY_TAG, this.getObjectRegistry());

    return created;
  }
  
  /**
   * Determine if there is a currently active screenplay.
   * 
   * @return The active Screenplay ClientServerObject if one exists,
   * null if not.
   */
  public Screenplay hasActiveScreenplay() {
    // Despite the name, this returns the active screenplay object, or null when none is active.
    return (Screenplay) getClientServerObject("ActiveScreenplay");
  }  
    
  /**
   * Set the active screenplay in the manager.
   * 
   * @param screenplay The screenplay to make active
   */
  public void setActiveScreenplay(Screenplay screenplay) {
    // With a non-null argument, the screenplay being activated is the one stopped; with null
    // (deactivation), the currently active one is stopped instead.
    Screenplay stopScreenplay = screenplay;
    if (stopScreenplay == null)
      stopScreenplay = this.hasActiveScreenplay();

    // stop the playback/recording if the active screenplay has an association with a ViewObject
    if (stopScreenplay != null) {
      ViewObject viewObject = stopScreenplay.getAssociatedViewObject();
      // Only a Scene provides an AnimationDirector, so other view object types skip the animation
      // stop.
      if (viewObject instanceof Scene) {
        AnimationDirector director = ((Scene)viewObject).getAnimationDirector();
        if (director.getIsPlaying())
          director.stop(true);
      }

      ScreenplayDirector dir = stopScreenplay.getScreenplayDirector();
      // Recording is checked first: a recording screenplay is ended by interrupting the root
      // progress presenter, and only a non-recording one is stopped through its director.
      if (dir.getIsRecording()) {
        RootObject root = RootObject.getInstance(this);
        // While a macro is playing, the progress interrupt is not sent.
        if (!macroPlaying()) {
          // interrupt the running progress to end the recording
          ProgressPresenter progress = root.getRootProcessObject().getProgressPresenter();
          if (progress != null)
            progress.getInterruptedObservable().notifyObservers();
        }
      }
      else if (dir.getIsPlaying()) {
        dir.stop(true);
      }
    }

    NeoProperty args = new NeoProperty();
    args.put(SCREENPLAY_MANAGER_TAG, this);
    args.put(SCREENPLAY_TAG, screenplay);
    executeAndWait("ScreenplayManager.SetActiveScreenplay", args);
    
    // The argument is journaled as passed, so a null deactivation call is recorded as null and is
    // not replaced by the screenplay that was stopped.
    methodToJournal("setActiveScreenplay", new NeoJournableArgument[] {
        new NeoJournalObjectArg(screenplay)
    });    
  }
  
  @Override
  protected void  journalObjectCreation(Object obj) {
    // Creation is journaled as a createScreenplay(associatedViewObject) call whose result is the
    // screenplay, matching the signature of createScreenplay.
    Screenplay screenplay = (Screenplay) obj;
    NeoJournableArgument[] journalArgs = new NeoJournableArgument[1];
    journalArgs[0] = new NeoJournalObjectArg(screenplay.getAssociatedViewObject());

    this.methodToJournal("createScreenplay", journalArgs, screenplay, Screenplay.class);    
  }
  
  //---------------------------------------------------------------------------
  // ScreenplayStatusProvider methods
  
  public boolean isScreenplayActive() {
    return this.hasActiveScreenplay() != null;
  }
  
  public void  notifyCloseScreenplayEditor(NeoProperty props) {
    Screenplay activeScreenplay = this.hasActiveScreenplay();
    if (activeScreenplay != null) {
      // The root process node is found from this manager's root object, and the screenplay's UI
      // node is then looked up beneath it.
      RootProcessNode rootNode = RootProcessNodeManager.getSingleton().
          getRootProcessNode(ApplicationManager.getSingleton().getRootObject(this));
      StarBeanNode   node      = StarBeanNode.getNode(rootNode, activeScreenplay);
      // The editor is closed only when the node for the active screenplay is a ScreenplayNode.
      if (node instanceof ScreenplayNode) {
        ScreenplayEditorContainer.getInstance(node).close();
      }
    }
  }
}
