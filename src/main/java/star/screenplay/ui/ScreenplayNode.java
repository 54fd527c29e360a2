/*
 * Represents one screenplay as a tree node with menu actions for editing and playback (play,
 * pause, stop, record), for creating actions, and for copy, paste, delete and rename. The rules
 * for playback live in default methods of four small interfaces. The menu actions implement these
 * interfaces, and the rules check whether the screenplay is active and whether its director is
 * playing, paused or recording. New actions go at coordinates stored through setNewActionCoords;
 * the deprecated getActions clears those coordinates. Copying puts the screenplay itself on the
 * clipboard, and pasting an action copies it in a background worker. The editor panel is offered
 * only when no macro is playing and no screenplay is active.
 */
package star.screenplay.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

import star.base.neo.NeoErrorManager;
import star.base.neo.UserException;
import star.base.neo.ui.NamedObjectNode;
import star.common.RootObject;
import star.common.ViewObject;
import star.common.screenplay.ScreenplayStub;
import star.coremodule.ApplicationManager;
import star.coremodule.CustomizerAdapter;
import star.coremodule.CustomizerListener;
import star.coremodule.SimulationProcessObject;
import star.coremodule.actions.ActiveSimulationAction;
import star.coremodule.actions.AnimationRecordAction;
import star.coremodule.actions.NewObjectAction;
import star.coremodule.actions.RenameObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.screenplay.Action;
import star.screenplay.Screenplay;
import star.screenplay.ScreenplayDirector;
import star.screenplay.ScreenplayManager;
import star.screenplay.operations.Operation;
import star.screenplay.operations.fieldfunction.ScalarFieldFunctionKeyframeSequence;
import star.screenplay.operations.neo.BoolKeyframeSequence;
import star.screenplay.operations.neo.ColorKeyframeSequence;
import star.screenplay.operations.neo.DoubleKeyframeSequence;
import star.screenplay.operations.neo.IntKeyframeSequence;
import star.screenplay.operations.neo.Normal3dKeyframeSequence;
import star.screenplay.operations.neo.Point2dKeyframeSequence;
import star.screenplay.operations.neo.Point3dKeyframeSequence;
import star.screenplay.operations.neo.RotationQuaternionKeyframeSequence;
import star.screenplay.operations.neo.ScalarKeyframeSequence;
import star.screenplay.operations.neo.ScalarRangeKeyframeSequence;
import star.screenplay.operations.neo.StringKeyframeSequence;
import star.screenplay.operations.vis.SceneAnimationTimeKeyframeSequence;
import star.screenplay.operations.vis.SceneViewKeyframeSequence;
import star.screenplay.operations.vis.SimpleTransformKeyframeSequence;
import star.vis.EdtUtils;
import star.vis.LayoutView;
import star.vis.Scene;
import star.vis.SceneInterface;
import star.vis.VisRegistry;
import star.vis.scenegraph.ViewObjectRenderer;

/**
 * Screenplay node.
 */
public class ScreenplayNode extends NamedObjectNode
{
  /**
   * Time and row for the next action created from this node. When empty, the new action keeps the
   * time and row that createAction gave it.
   */
  private Optional<NewActionCoords> newActionCoords = Optional.empty();

  /**
   * A place in the timeline grid: the time along the track and the row index.
   */
  public static class NewActionCoords
  {
    public double time;
    public int row;

    public NewActionCoords(double time, int row)
    {
      this.time = time;
      this.row = row;
    }
  }

  public ScreenplayNode(Screenplay screenplay) throws IntrospectionException
  {
    super(screenplay, screenplay);
  }

  public Screenplay getScreenplay()
  {
    return (Screenplay) getBean();
  }

  @Override
  public boolean canDestroy()
  {
    Screenplay screenplay = getScreenplay();
    // An active screenplay cannot be deleted.
    return !screenplay.getActive();
  }

  @Override
  public void destroy() throws IOException
  {
    Screenplay screenplay = getScreenplay();
    // Deletion goes to the owning manager; the superclass destroy is not called.
    screenplay.getScreenplayManager().remove(screenplay);
  }

  @Deprecated
  @Override
  public SystemAction[] getActions()
  {
    // Building the menu this way clears the stored coordinates, so a New Action from this menu is
    // not placed at a position left from an earlier call.
    setNewActionCoords(null);
    return super.getActions();
  }

  @StarAction(display = "New Action")
  public static class NewActionAction extends NewObjectAction
  {
    //nothing to override.
  }

  @Override
  protected SystemAction[] createActions()
  {
    // Null entries become separators, splitting the menu into editing, playback and object groups.
    return new SystemAction[]{
      SystemAction.get(Edit.class),
      null,

      SystemAction.get(Play.class),
      SystemAction.get(Pause.class),
      SystemAction.get(Stop.class),
      SystemAction.get(Record.class),
      null,

      SystemAction.get(NewActionAction.class),
      SystemAction.get(CopyAction.class),
      SystemAction.get(PasteAction.class),
      SystemAction.get(DeleteAction.class),
      SystemAction.get(RenameObjectAction.class),
    };
  }

  @Override
  public NewType[] getNewTypes()
  {
    // Each entry creates a plain action and attaches an operation of the given keyframe-sequence
    // class. The last entry creates an action with no operation, labelled Empty.
    return new NewType[]{
      new NewOperationalActionType(ActionNode.SCENES_VIEW, SceneViewKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.SCENE_ANIMATION_TIME, SceneAnimationTimeKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.SIMPLE_TRAMSFORM, SimpleTransformKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.DOUBLE, DoubleKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.BOOL, BoolKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.INT, IntKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.NORMAL3D, Normal3dKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.POINT3D, Point3dKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.STRING, StringKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.COLOR, ColorKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.SCALAR_FIELD_FUNCTION, ScalarFieldFunctionKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.ROTATION, RotationQuaternionKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.POINT2D, Point2dKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.SCALAR, ScalarKeyframeSequence.class),
      new NewOperationalActionType(ActionNode.SCALAR_RANGE, ScalarRangeKeyframeSequence.class),
      new NewActionType(EMPTY, Action.class),
    };
  }

  @Override
  public javax.swing.Action getPreferredAction()
  {
    // The node's default action opens the editor.
    return SystemAction.get(Edit.class);
  }

  public void setNewActionCoords(NewActionCoords coords)
  {
    // Passing null clears the coordinates.
    newActionCoords = Optional.ofNullable(coords);
  }

  private class NewActionType extends NewType
  {
    private final String name;
    private final Class<? extends Action> clazz;
    /**
     * Keeps the action just created so that the subclass can add an operation to it after
     * super.create returns.
     */
    protected Action action = null;

    public NewActionType(String name, Class<? extends Action> clazz)
    {
      this.name = name;
      this.clazz = clazz;
    }

    @Override
    public String getName()
    {
      return name;
    }

    @Override
    public void create() throws IOException
    {
      action = getScreenplay().getActionManager().createAction(clazz);
      // When coordinates are set, they replace the new action's time and row before its node is
      // selected and expanded.
      newActionCoords.ifPresent((coords) -> {
        action.setTime(coords.time);
        action.setRow(coords.row);
      });
      selectAndExpandNodeFor(action);
    }
  }

  @StarField(value = "Empty")
  private static final String EMPTY = Localizer.getField("EMPTY");
  @StarField(value = "Pause")
  private static final String PAUSE = Localizer.getField("PAUSE");

  public class NewOperationalActionType extends NewActionType
  {
    private final Class<? extends Operation> operationClazz;

    public NewOperationalActionType(String name, Class<? extends Operation> operationClazz)
    {
      // The base type always creates a plain Action; the kind comes only from the operation added
      // afterwards.
      super(name, Action.class);
      this.operationClazz = operationClazz;
    }

    @Override
    public void create() throws IOException
    {
      super.create();
      if (action != null && operationClazz != null) {
        Operation operation = action.getOperationManager().createOperation(operationClazz);
        // When the operation reports a unique component name, that name becomes its presentation
        // name.
        operation.hasUniqueComponentName().ifPresent(operation::setPresentationName);
        double preferredDuration = operation.getPreferredActionDuration();
        // A negative preferred duration leaves the action's duration as it was. Zero or more
        // replaces it, so 2.5 sets a duration of 2.5 and -1 changes nothing.
        if (preferredDuration >= 0) {
          action.setDuration(preferredDuration);
        }
        // Default values are created after the name and duration are set.
        operation.createDefaultValues();
      }
    }
  }

  public Transferable clipboardCopy() throws IOException
  {
    Transferable deflt = super.clipboardCopy();
    // The default transferable is wrapped so the clipboard also carries the screenplay under the
    // screenplay flavor, which the manager node's paste looks for.
    ExTransferable et = ExTransferable.create(deflt);
    et.put(new ExTransferable.Single(ScreenplayStub.SCREENPLAY_FLAVOR)
    {

      @Override
      protected Object getData()
      {
        // Returns the live screenplay rather than a copy; the paste side copies its properties
        // later.
        return getScreenplay();
      }
    });
    return et;
  }

  @StarAction(display = "Edit",
          hint = "Edit Screenplay Animation")
  public static class Edit extends EditScreenplayAction
  {
    @Override
    public boolean isEnabled()
    {
      Collection<Screenplay> screenplays = lookupObjects(Screenplay.class);
      // Enabled only when exactly one screenplay is selected and either no screenplay is active or
      // the selected one is the active one.
      if (super.isEnabled() && screenplays.size() == 1) {
        Screenplay screenplay = screenplays.iterator().next();
        ScreenplayManager screenplayManager = screenplay.getScreenplayManager();
        return screenplayManager.hasActiveScreenplay() == null || screenplayManager.hasActiveScreenplay() == screenplay;
      }
      return false;
    }
  }

  @StarAction(display = "Play",
          hint = "Play Screenplay Animation")
  public static class Play extends ActiveSimulationAction implements IPlay
  {
    @Override
    protected String iconResource()
    {
      return "star/screenplay/icons/play.png";
    }

    @Override
    public void performAction()
    {
      Collection<Screenplay> screenplays = lookupObjects(Screenplay.class);
      // isEnabled requires exactly one screenplay, so the first element is that one.
      Screenplay screenplay = screenplays.iterator().next();
      actionPerformed(screenplay);
    }

    @Override
    public boolean isEnabled()
    {
      Collection<Screenplay> screenplays = lookupObjects(Screenplay.class);
      // Enabled only when exactly one screenplay is selected and it passes the IPlay state check.
      return super.isEnabled() && screenplays.size() == 1 && isEnabled(screenplays.iterator().next());
    }
  }

  @StarAction(display = "Pause",
          hint = "Pause Screenplay Animation")
  public static class Pause extends ActiveSimulationAction implements IPause
  {
    @Override
    protected String iconResource()
    {
      return "star/screenplay/icons/pause.png";
    }

    @Override
    public void performAction()
    {
      Collection<Screenplay> screenplays = lookupObjects(Screenplay.class);
      Screenplay screenplay = screenplays.iterator().next();
      actionPerformed(screenplay);
    }

    @Override
    public boolean isEnabled()
    {
      Collection<Screenplay> screenplays = lookupObjects(Screenplay.class);
      // Same single-selection rule as Play, combined with the IPause check.
      return super.isEnabled() && screenplays.size() == 1 && isEnabled(screenplays.iterator().next());
    }
  }

  @StarAction(display = "Stop",
          hint = "Stop and Rewind Screenplay Animation")
  public static class Stop extends ActiveSimulationAction implements IStop
  {
    @Override
    protected String iconResource()
    {
      return "star/screenplay/icons/stop.png";
    }

    @Override
    public void performAction()
    {
      Collection<Screenplay> screenplays = lookupObjects(Screenplay.class);
      Screenplay screenplay = screenplays.iterator().next();
      actionPerformed(screenplay);
    }

    @Override
    public boolean isEnabled()
    {
      Collection<Screenplay> screenplays = lookupObjects(Screenplay.class);
      // Same single-selection rule as Play, combined with the IStop check.
      return super.isEnabled() && screenplays.size() == 1 && isEnabled(screenplays.iterator().next());
    }
  }

  @StarAction(display = "Record",
          hint = "Record Screenplay Animation")
  public static class Record extends ActiveSimulationAction implements IRecord
  {
    @Override
    protected String iconResource()
    {
      return "star/screenplay/icons/record.png";
    }

    @Override
    public void performAction()
    {
      Collection<Screenplay> screenplays = lookupObjects(Screenplay.class);
      Screenplay screenplay = screenplays.iterator().next();
      // Recording also needs the simulation process object; IRecord does nothing when it is null.
      actionPerformed(getSimulationProcessObject(), screenplay);
    }

    @Override
    public boolean isEnabled()
    {
      Collection<Screenplay> screenplays = lookupObjects(Screenplay.class);
      // Same single-selection rule as Play, combined with the IRecord check.
      return super.isEnabled() && screenplays.size() == 1 && isEnabled(screenplays.iterator().next());
    }
  }

  public interface IPlay
  {
    default void actionPerformed(Screenplay screenplay)
    {
      ScreenplayDirector screenplayDirector = screenplay.getScreenplayDirector();
      screenplayDirector.start();
    }

    default boolean isEnabled(Screenplay screenplay)
    {
      ScreenplayDirector dir = screenplay.getScreenplayDirector();
      // Play is offered for an active screenplay that is not recording and is either not playing
      // or paused, so it is offered again while paused.
      return screenplay.getActive() && (!dir.getIsPlaying() || dir.isPaused()) && !dir.getIsRecording();
    }
  }

  public interface IPause
  {
    default void actionPerformed(Screenplay screenplay)
    {
      ScreenplayDirector screenplayDirector = screenplay.getScreenplayDirector();
      screenplayDirector.pause();
    }

    default boolean isEnabled(Screenplay screenplay)
    {
      ScreenplayDirector dir = screenplay.getScreenplayDirector();
      // Pause is offered only while the screenplay is playing and not already paused.
      return screenplay.getActive() && dir.getIsPlaying() && !dir.isPaused();
    }
  }

  public interface IStop
  {
    default void actionPerformed(Screenplay screenplay)
    {
      ScreenplayDirector screenplayDirector = screenplay.getScreenplayDirector();
      // Passes true to the director's stop.
      screenplayDirector.stop(true);
    }

    default boolean isEnabled(Screenplay screenplay)
    {
      ScreenplayDirector dir = screenplay.getScreenplayDirector();
      // Stop is offered while the screenplay is playing or paused.
      return screenplay.getActive() && (dir.getIsPlaying() || dir.isPaused());
    }
  }

  public interface IRecord
  {
    default void actionPerformed(SimulationProcessObject simulationProcessObject, Screenplay screenplay)
    {
      // Both arguments must be non-null, or the call does nothing.
      if (simulationProcessObject != null && screenplay != null) {
        RootObject rootObject = ApplicationManager.getSingleton().getRootObject(screenplay);
        // If the server is busy, a user error is shown and nothing is recorded.
        if (rootObject.getServer().getServerProxy().isBusy()) {
          NeoErrorManager.getSingleton().notify(new UserException(AnimationRecordAction.REC_ERROR_BUSY));
        } else {
          ViewObject viewObject = screenplay.getAssociatedViewObject();
          // Without an associated view object, the active scene is used only if it shares the
          // screenplay's object registry. It is then stored as the associated view object, so
          // later recordings reuse it. A scene from another registry is dropped.
          if (viewObject == null) {
            SceneInterface sceneInterface = VisRegistry.getDefault().getActiveSceneInterface();
            if (sceneInterface instanceof ViewObject) {
              viewObject = (ViewObject) sceneInterface;
              if (screenplay.getObjectRegistry() == viewObject.getObjectRegistry()) {
                screenplay.setAssociatedViewObject(viewObject);
              } else {
                viewObject = null;
              }
            }
          }

          if (viewObject != null) {
            // Width and height start at -1 and stay -1 when the renderer reports no positive size.
            // For example, a renderer sized 0 by 600 gives w = -1 and h = 600. Scenes and layout
            // views supply their sizes directly.
            int w = -1;
            int h = -1;
            if (viewObject instanceof Scene) {
              Scene scene = (Scene) viewObject;
              w = scene.getWidth();
              h = scene.getHeight();
            } else if (viewObject instanceof LayoutView) {
              LayoutView layoutView = (LayoutView) viewObject;
              w = layoutView.getWidth();
              h = layoutView.getHeight();
            } else {
              ViewObjectRenderer viewObjectRenderer = viewObject.getViewObjectRenderer();
              w = viewObjectRenderer.getWidth() > 0 ? viewObjectRenderer.getWidth() : w;
              h = viewObjectRenderer.getHeight() > 0 ? viewObjectRenderer.getHeight() : h;
            }
            screenplay.getScreenplayDirector().record(simulationProcessObject, screenplay, w, h, viewObject.getAspectRatio(), viewObject.getAspectRatioOrientation());
          } else {
            // Having no usable view object is reported as a user error.
            NeoErrorManager.getSingleton().notify(new UserException(AnimationRecordAction.REC_ERROR_NO_SCENE));
          }
        }
      }
    }

    default boolean isEnabled(Screenplay screenplay)
    {
      // Recording is offered for the active screenplay, or for any screenplay when none is active,
      // and only while the director is neither playing nor recording.
      return (screenplay.getActive() || screenplay.getScreenplayManager().hasActiveScreenplay() == null)
        && !screenplay.getScreenplayDirector().getIsPlaying()
        && !screenplay.getScreenplayDirector().getIsRecording();
    }
  }

  @Override
  public AnimatorPanel getCustomizer()
  {
    // Returns null whenever hasCustomizer is false.
    return hasCustomizer() ? new AnimatorPanel(getScreenplay()) : null;
  }

  @Override
  public boolean hasCustomizer()
  {
    return !getScreenplay().macroPlaying() && getScreenplay().getScreenplayManager().hasActiveScreenplay() == null;
  }

  @Override
  public CustomizerListener getCustomizerListener()
  {
    return null;
  }

  @Override
  public boolean hasCustomizerAdapter()
  {
    return true;
  }

  @Override
  public CustomizerAdapter<AnimatorPanel> getCustomizerAdapter()
  {
    // A new panel is built on every call, without checking hasCustomizer.
    return new ScreenplayAdapter(new AnimatorPanel(getScreenplay()));
  }

  private class ActionPasteType extends PasteType
  {
    private final star.screenplay.Action src;

    public ActionPasteType(star.screenplay.Action src)
    {
      this.src = src;
    }

    @Override
    public Transferable paste() throws IOException
    {
      src.getPresentationName();
      // The copy's name is computed on the calling thread before the worker starts.
      final String dstName = getScreenplay().getActionManager().formatDisplayNameForCopy(src);
      SwingWorker<star.screenplay.Action, Void> sw = new SwingWorker<star.screenplay.Action, Void>()
      {
        @Override
        public star.screenplay.Action doInBackground()
        {
          // The copy has the same class as the source. Its name and properties are set in done on
          // the event thread.
          star.screenplay.Action dst = getScreenplay().getActionManager().createAction(src.getClass());
          return dst;
        }

        @Override
        public void done()
        {
          try {
            star.screenplay.Action dst = get();
            dst.setPresentationName(dstName);
            dst.copyProperties(src);

            // Selecting the copy's child node is queued to run later on the event thread.
            EdtUtils.invokeLater(() -> {
              getRootObjectView().selectAndExpandNode(getChildrenNodes().getNode(dst));
            });
          } catch (InterruptedException | ExecutionException e) {
            // Failures during creation surface through get and are reported to the user.
            NeoErrorManager.getSingleton().notify(e);
          }
        }
      };
      sw.execute();
      return null;
    }

  }

  protected void createPasteTypes(Transferable transferable, List<PasteType> pasteTypes)
  {
    // The superclass paste types are kept, and an action paste is added when the clipboard offers
    // the action flavor. Failures while reading it are only printed.
    super.createPasteTypes(transferable, pasteTypes);
    try {

      if (transferable.isDataFlavorSupported(ActionNode.ACTION_FLAVOR)) {
        Action action = (Action) transferable.getTransferData(ActionNode.ACTION_FLAVOR);
        pasteTypes.add(new ActionPasteType(action));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
