/*
 * Shows an Action as a tree node and passes the node's menu, creation, clipboard and delete
 * commands to the action's model. getNewTypes offers one NewOperationType per operation class.
 * Each one creates the operation in the action's operation manager, applies the operation's
 * preferred duration and default values, and selects the new node. clipboardCopy adds
 * ACTION_FLAVOR carrying the action itself. createPasteTypes accepts an operation offered under
 * OperationNode.OPERATION_FLAVOR and pastes it through OperationPasteType, which creates the copy
 * on a SwingWorker and fills it in on the event thread.
 */
package star.screenplay.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.List;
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
import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.NewObjectAction;
import star.coremodule.actions.RenameObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.screenplay.Action;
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
import star.screenplay.operations.ui.OperationNode;
import star.screenplay.operations.vis.SceneAnimationTimeKeyframeSequence;
import star.screenplay.operations.vis.SceneViewKeyframeSequence;
import star.screenplay.operations.vis.SimpleTransformKeyframeSequence;
import star.vis.EdtUtils;

/**
 * Action node.
 */
public class ActionNode extends NamedObjectNode
{
  /**
   * Labels of the new-operation entries, looked up by key through Localizer.getField once, when
   * the class loads; the annotation holds the English text for each key. The key SIMPLE_TRAMSFORM
   * is used as spelled.
   */
  @StarField("Scene View")
  static final String SCENES_VIEW = Localizer.getField("SCENES_VIEW");
  @StarField("Scene Animation Time")
  static final String SCENE_ANIMATION_TIME = Localizer.getField("SCENE_ANIMATION_TIME");
  @StarField("Simple Transform")
  static final String SIMPLE_TRAMSFORM = Localizer.getField("SIMPLE_TRAMSFORM");
  @StarField("Double")
  static final String DOUBLE = Localizer.getField("DOUBLE");
  @StarField("Boolean")
  static final String BOOL = Localizer.getField("BOOL");
  @StarField("Integer")
  static final String INT = Localizer.getField("INT");
  @StarField("Normal 3D")
  static final String NORMAL3D = Localizer.getField("NORMAL3D");
  @StarField("Point 3D")
  static final String POINT3D = Localizer.getField("POINT3D");
  @StarField("String")
  static final String STRING = Localizer.getField("STRING");
  @StarField("Color")
  static final String COLOR = Localizer.getField("COLOR");
  @StarField("Scalar Field Function")
  static final String SCALAR_FIELD_FUNCTION = Localizer.getField("SCALAR_FIELD_FUNCTION");
  @StarField("Rotation")
  static final String ROTATION = Localizer.getField("ROTATION");
  @StarField("Point 2D")
  static final String POINT2D = Localizer.getField("POINT2D");
  @StarField("Scalar")
  static final String SCALAR = Localizer.getField("SCALAR");
  @StarField("Scalar Range")
  static final String SCALAR_RANGE = Localizer.getField("SCALAR_RANGE");

  /**
   * The clipboard carries the action itself; ScreenplayNode reads this flavor when pasting.
   */
  public static final DataFlavor ACTION_FLAVOR = new DataFlavor(Action.class, "SCREENPLAY ACTION");

  /**
   * The action is passed as both constructor arguments, and getAction casts getBean back to
   * Action, so it depends on the bean being this action.
   */
  public ActionNode(Action action) throws IntrospectionException
  {
    super(action, action);
  }

  public Action getAction()
  {
    return (Action) getBean();
  }

  /**
   * No condition is checked, so Delete is offered for every action node.
   */
  @Override
  public boolean canDestroy()
  {
    return true;
  }

  @Override
  public void destroy() throws IOException
  {
    // Deletion goes through the action's manager.
    getAction().getActionManager().remove(getAction());
  }

  /**
   * Builds the context menu in order: New, then Copy, Paste, Delete and Rename, then the enabled
   * toggle. Each null entry is a separator between these groups.
   */
  @Override
  protected SystemAction[] createActions()
  {
    return new SystemAction[]{
      SystemAction.get(NewObjectAction.class),
      null,

      SystemAction.get(CopyAction.class),
      SystemAction.get(PasteAction.class),
      SystemAction.get(DeleteAction.class),
      SystemAction.get(RenameObjectAction.class),
      null,

      SystemAction.get(EnabledAction.class),
    };
  }

  /**
   * A new array is built on each call. Its order is the order of the New submenu, and each entry
   * pairs a label with the operation class it creates.
   */
  @Override
  public NewType[] getNewTypes()
  {
    return new NewType[]{
      new NewOperationType(SCENES_VIEW, SceneViewKeyframeSequence.class),
      new NewOperationType(SCENE_ANIMATION_TIME, SceneAnimationTimeKeyframeSequence.class),
      new NewOperationType(SIMPLE_TRAMSFORM, SimpleTransformKeyframeSequence.class),
      new NewOperationType(DOUBLE, DoubleKeyframeSequence.class),
      new NewOperationType(BOOL, BoolKeyframeSequence.class),
      new NewOperationType(INT, IntKeyframeSequence.class),
      new NewOperationType(NORMAL3D, Normal3dKeyframeSequence.class),
      new NewOperationType(POINT3D, Point3dKeyframeSequence.class),
      new NewOperationType(STRING, StringKeyframeSequence.class),
      new NewOperationType(COLOR, ColorKeyframeSequence.class),
      new NewOperationType(SCALAR_FIELD_FUNCTION, ScalarFieldFunctionKeyframeSequence.class),
      new NewOperationType(ROTATION, RotationQuaternionKeyframeSequence.class),
      new NewOperationType(POINT2D, Point2dKeyframeSequence.class),
      new NewOperationType(SCALAR, ScalarKeyframeSequence.class),
      new NewOperationType(SCALAR_RANGE, ScalarRangeKeyframeSequence.class),
    };
  }

  /**
   * Creates an operation of the given class in this action, set up as
   * ScreenplayNode.NewOperationalActionType sets up the operation of a new action.
   */
  private class NewOperationType extends NewType
  {
    private final String name;
    /**
     * Passed to createOperation as is, so each click creates an instance of exactly this class.
     */
    private final Class<? extends Operation> clazz;

    public NewOperationType(String name, Class<? extends Operation> clazz)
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
      Action action = getAction();
      Operation operation = action.getOperationManager().createOperation(clazz);
      // The operation's unique component name becomes its presentation name only when one is
      // present; otherwise the name given by createOperation stays.
      operation.hasUniqueComponentName().ifPresent(operation::setPresentationName);
      // A negative preference means there is none. A value of 5.0 sets the action's duration to
      // 5.0, while -1 leaves the duration as it was; 0 counts as a preference and sets the
      // duration to 0.
      double preferredDuration = operation.getPreferredActionDuration();
      if (preferredDuration >= 0) {
        action.setDuration(preferredDuration);
      }
      operation.createDefaultValues();
      selectAndExpandNodeFor(operation);
    }
  }

  /**
   * Keeps every flavor the superclass offers and adds ACTION_FLAVOR on top of them.
   */
  @Override
  public Transferable clipboardCopy() throws IOException
  {
    ExTransferable et = ExTransferable.create(super.clipboardCopy());
    et.put(new ExTransferable.Single(ACTION_FLAVOR)
    {
      @Override
      protected Object getData()
      {
        // Read only when a paste target asks for the data, so it yields this node's live Action
        // object rather than a snapshot taken at copy time.
        return getAction();
      }
    });
    return et;
  }

  /**
   * Pastes one operation from the clipboard into this node's action, as a new operation of the
   * same class that takes the source's properties.
   */
  private class OperationPasteType extends PasteType
  {
    private final Operation src;

    public OperationPasteType(Operation src)
    {
      this.src = src;
    }

    @Override
    public Transferable paste() throws IOException
    {
      // The copy's display name is formed from the source on the calling thread, before the worker
      // starts, and done uses this captured value.
      final String dstName = getAction().getOperationManager().formatDisplayNameForCopy(src);
      // Creation runs on a SwingWorker background thread. done then runs on the event dispatch
      // thread, where the new operation is named, filled and selected.
      new SwingWorker<Operation, Void>()
      {
        @Override
        public Operation doInBackground()
        {
          // Created with the source's runtime class, so the copy is the same operation type.
          return getAction().getOperationManager().createOperation(src.getClass());
        }

        @Override
        public void done()
        {
          try {
            // get returns the created operation, or throws ExecutionException if doInBackground
            // failed, which lands in the catch below.
            Operation dst = get();
            dst.setPresentationName(dstName);
            dst.copyProperties(src);
            EdtUtils.invokeLater(() -> getRootObjectView().selectAndExpandNode(getChildrenNodes().getNode(dst)));
          } catch (InterruptedException | ExecutionException e) {
            // A failed creation goes to NeoErrorManager and skips naming, copying and selection.
            NeoErrorManager.getSingleton().notify(e);
          }
        }
      }.execute();
      // Returns at once, before the copy exists; the new operation is set up later, when the
      // worker finishes.
      return null;
    }
  }

  @Override
  protected void createPasteTypes(Transferable transferable, List<PasteType> pasteTypes)
  {
    super.createPasteTypes(transferable, pasteTypes);
    try {
      // Only content carrying OperationNode.OPERATION_FLAVOR adds a paste type; other content
      // leaves the list as the superclass left it.
      if (transferable.isDataFlavorSupported(OperationNode.OPERATION_FLAVOR)) {
        Operation operation = (Operation) transferable.getTransferData(OperationNode.OPERATION_FLAVOR);
        pasteTypes.add(new OperationPasteType(operation));
      }
    } catch (Exception e) {
      // A failure reading the transfer data is printed and adds nothing, so the superclass's paste
      // types stay in place.
      e.printStackTrace();
    }
  }
}
