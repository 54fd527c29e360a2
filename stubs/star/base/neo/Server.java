// Stand-in for the host application's server (no host type of this name): answers the commands
// the module sends by creating, changing and reading client-server objects of its registry. It
// keeps state only: no keyframe is interpolated and nothing is rendered.
package star.base.neo;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import star.common.FieldFunction;
import star.common.ManagerWithFilterModel;
import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.annotation.StarBean;
import star.screenplay.Action;
import star.screenplay.ActionManager;
import star.screenplay.InterpolationMode;
import star.screenplay.Screenplay;
import star.screenplay.ScreenplayDirector;
import star.screenplay.ScreenplayReference;
import star.screenplay.ScreenplayRepeatMode;
import star.screenplay.operations.KeyframeBase;
import star.screenplay.operations.KeyframeManager;
import star.screenplay.operations.KeyframeProvider;
import star.screenplay.operations.Operation;
import star.screenplay.operations.OperationManager;
import star.screenplay.operations.OperationOnCsos;
import star.screenplay.operations.PropertyKeyframeSequenceBase;
import star.screenplay.operations.vis.SceneAnimationTimeKeyframeSequence;
import star.screenplay.operations.vis.SceneViewKeyframeSequence;
import star.screenplay.vis.SceneWeakRefManager;
import star.screenplay.vis.SimpleTransformWeakRefManager;
import star.vis.LookupTable;
import star.vis.Scene;
import star.vis.VisView;

public class Server {

  /** The client's view of the server: whether it is busy. */
  public static class ServerProxy {
    private volatile boolean busy = false;

    public boolean isBusy() { return busy; }
    public void setBusy(boolean busy) { this.busy = busy; }
  }

  private final ObjectRegistry registry;
  private final ServerProxy serverProxy = new ServerProxy();

  public Server(ObjectRegistry registry) { this.registry = registry; }

  public ServerProxy getServerProxy() { return serverProxy; }

  public NeoProperty execute(ClientServerObject target, String command, NeoProperty args) {
    NeoProperty result = new NeoProperty();
    switch (command) {
      case "ScreenplayTraits.GetVersions": {
        LongVector hashes = new LongVector();
        IntVector versions = new IntVector();
        BooleanVector deprecatedFlags = new BooleanVector();
        for (ScreenplayProperty property : ScreenplayProperty.values()) {
          if (property == ScreenplayProperty.Invalid) continue;
          hashes.add(property.getHash());
          versions.add(property.getVersion());
          deprecatedFlags.add(false);
        }
        result.put("Hashes", hashes);
        result.put("Versions", versions);
        result.put("DeprecatedFlags", deprecatedFlags);
        break;
      }
      case "ScreenplayTraits.GetTypeInfo": {
        IntVector ids = new IntVector();
        StringVector moduleNames = new StringVector();
        for (ScreenplayType type : ScreenplayType.values()) {
          if (type == ScreenplayType.Invalid) continue;
          ids.add(type.getId());
          moduleNames.add(type.getModuleName());
        }
        result.put("IDs", ids);
        result.put("ModuleNames", moduleNames);
        break;
      }
      case "ScreenplayManager.CreateScreenplay": {
        ClientServerObjectManager<ClientServerObject> manager = manager(args.getObject("ScreenplayManager", registry));
        Screenplay screenplay = registry.create(Screenplay.class, manager);
        screenplay.setSilently("ActionManager", registry.create(ActionManager.class, screenplay));
        screenplay.setSilently("ScreenplayDirector", registry.create(ScreenplayDirector.class, screenplay));
        screenplay.setSilently("AssociatedViewObject", args.getObject("AssociatedViewObject", registry));
        screenplay.setSilently("PresentationName", uniqueName(Screenplay.class, manager));
        manager.add(screenplay);
        result.put("Screenplay", screenplay);
        break;
      }
      case "ScreenplayManager.SetActiveScreenplay":
        ((ClientServerObject) args.getObject("ScreenplayManager", registry)).setFromServer("ActiveScreenplay", args.getObject("Screenplay", registry));
        break;
      case "Screenplay.Action.Create":
      case "Screenplay.Operation.Create": {
        ClientServerObjectManager<ClientServerObject> manager = manager(args.getObject("SharedCreatorManager", registry));
        try {
          result.put("Created", createObject(Class.forName(args.getString("Create")).asSubclass(ClientServerObject.class), manager));
        } catch (ClassNotFoundException e) {
          throw new NeoException(e.toString());
        }
        break;
      }
      case "KeyframeManager.CreateKeyframe": {
        KeyframeManager manager = (KeyframeManager) args.getObject("KeyframeManager", registry);
        result.put("Created", createObject(keyframeClass(manager), manager));
        break;
      }
      case "KeyframeManager.ApplyCurrentValue": {
        KeyframeManager manager = (KeyframeManager) args.getObject("KeyframeManager", registry);
        Object value = currentValue((Operation) manager.getParent());
        if (value != null) applyValue((KeyframeBase) args.getObject("Keyframe", registry), value);
        break;
      }
      case "Operation.CreateDefaultValues": {
        Operation operation = (Operation) args.getObject("Operation", registry);
        if (operation instanceof KeyframeProvider) {
          KeyframeManager manager = ((KeyframeProvider) operation).getKeyframeManager();
          if (manager.isEmpty()) {
            createObject(keyframeClass(manager), manager).setFromServer("Position", 0.0);
            createObject(keyframeClass(manager), manager).setFromServer("Position", 1.0);
          }
        }
        break;
      }
      case "Operation.GetPreferredActionDuration":
        result.put("PreferredActionDuration", -1.0);
        break;
      case "Operation.ScalarPhysicalQuantitySetUnits":
        ((ClientServerObject) args.getObject("SPQ", registry)).setFromServer("Units", args.get("Units"));
        break;
      case "Operation.ArrayPhysicalQuantitySetUnits":
        ((ClientServerObject) args.getObject("APQ", registry)).setFromServer("Units", args.get("Units"));
        break;
      case "ScreenplayDirector.ForceAnimationUpdate":
        ((ClientServerObject) args.getObject("ScreenplayDirector", registry)).setFromServer("Time", args.getDouble("Time"));
        break;
      default:
        throw new NeoException("Unknown command " + command);
    }
    return result;
  }

  /**
   * Creates an object of the type in the manager with the children and starting values its
   * getters read: an Action its OperationManager; an Operation its KeyframeManager, weak-reference
   * manager and references as it needs them; a keyframe its Source (where it keeps its value
   * there) and the current value of its sequence's first target.
   */
  public <T extends ClientServerObject> T createObject(Class<T> type, ClientServerObjectManager<? super T> manager) {
    T object = registry.create(type, manager);
    if (object instanceof NamedObject) object.setSilently("PresentationName", uniqueName(type, manager));
    if (object instanceof Action) {
      object.setSilently("OperationManager", registry.create(OperationManager.class, object));
      object.setSilently("Enabled", true);
      object.setSilently("Duration", 1.0);
    }
    if (object instanceof Operation) {
      object.setSilently("RepeatFactor", 1);
      object.setSilently("RepeatMode", ScreenplayRepeatMode.REPEAT);
    }
    if (object instanceof KeyframeProvider) {
      object.setSilently("KeyframeManager", registry.create(KeyframeManager.class, object));
      object.setSilently("Mode", InterpolationMode.LINEAR);
    }
    if (object instanceof OperationOnCsos) {
      object.setSilently("WeakRefManager", registry.create(weakRefManagerClass(type), object));
    }
    if (object instanceof PropertyKeyframeSequenceBase) {
      NeoProperty references = new NeoProperty();
      references.put("Objects", new Vector<String>());
      references.put("TraitHashes", new Vector<Long>());
      object.setSilently("References", references);
    }
    if (object instanceof KeyframeBase) {
      Class<? extends ClientServerObject> sourceType = sourceType(type.asSubclass(KeyframeBase.class));
      if (sourceType != null) object.setSilently("Source", registry.create(sourceType, object));
      else object.setSilently("Value", startingValue(type));
      Object value = currentValue((Operation) manager.getParent());
      if (value != null) applyValue((KeyframeBase) object, value);
    }
    manager.add(object);
    return object;
  }

  /** Calls the owner's callback for a change of the objects of its action, operation or keyframe manager. */
  public void objectsChanged(ClientServerObjectManager<?> manager) {
    if (manager instanceof ActionManager) ((Screenplay) manager.getParent()).actionsChanged(new NeoProperty());
    else if (manager instanceof OperationManager) ((Action) manager.getParent()).operationsChanged(new NeoProperty());
    else if (manager instanceof KeyframeManager) ((KeyframeProvider) manager.getParent()).keyframesChanged(new NeoProperty());
  }

  @SuppressWarnings("unchecked")
  private static ClientServerObjectManager<ClientServerObject> manager(Object object) {
    return (ClientServerObjectManager<ClientServerObject>) object;
  }

  /** The StarBean display name (else the simple class name) with the first free number. */
  private static String uniqueName(Class<?> type, ClientServerObjectManager<?> manager) {
    StarBean bean = type.getAnnotation(StarBean.class);
    String base = bean != null ? bean.display() : type.getSimpleName();
    int i = 1;
    while (manager.getObject(base + " " + i) != null) i++;
    return base + " " + i;
  }

  /** The keyframe class named like the manager's sequence: XKeyframeSequence gives XKeyframe. */
  private static Class<? extends KeyframeBase> keyframeClass(KeyframeManager manager) {
    String sequence = manager.getParent().getClass().getName();
    try {
      return Class.forName(sequence.substring(0, sequence.length() - "Sequence".length())).asSubclass(KeyframeBase.class);
    } catch (ClassNotFoundException e) {
      throw new NeoException(e.toString());
    }
  }

  /**
   * The class of a keyframe's Source: the type its getSource() override returns, or for the state
   * keyframes that show their source the view or transform they keep.
   */
  private static Class<? extends ClientServerObject> sourceType(Class<? extends KeyframeBase> type) {
    try {
      Class<?> source = type.getMethod("getSource").getReturnType();
      if (source != ClientServerObject.class) return source.asSubclass(ClientServerObject.class);
      type.getDeclaredMethod("getChildren");
    } catch (NoSuchMethodException e) {
      return null;
    }
    Class<?> target = typeArgument(sequenceClass(type), OperationOnCsos.class);
    return target == Scene.class ? VisView.class : target.asSubclass(ClientServerObject.class);
  }

  private static Class<?> sequenceClass(Class<? extends KeyframeBase> type) {
    try {
      return Class.forName(type.getName() + "Sequence");
    } catch (ClassNotFoundException e) {
      throw new NeoException(e.toString());
    }
  }

  /** The starting Value of a keyframe without Source, by the type its getValue() returns. */
  private static Object startingValue(Class<?> type) {
    try {
      Class<?> value = type.getMethod("getValue").getReturnType();
      if (value == String.class) return "";
      if (value == DoubleVector.class) return new DoubleVector();
      if (value.isEnum()) return value.getEnumConstants()[0];
    } catch (NoSuchMethodException e) {
    }
    return null;
  }

  /** The weak-reference manager class managing the target type of the operation. */
  private static Class<? extends ClientServerObject> weakRefManagerClass(Class<?> operation) {
    Class<?> target = typeArgument(operation, OperationOnCsos.class);
    for (Class<? extends ClientServerObject> manager : List.of(SceneWeakRefManager.class, SimpleTransformWeakRefManager.class))
      if (typeArgument(manager, ManagerWithFilterModel.class) == target) return manager;
    throw new NeoException("No weak reference manager for " + target);
  }

  /** The class given for the first type parameter of the generic superclass. */
  private static Class<?> typeArgument(Class<?> type, Class<?> generic) {
    Map<TypeVariable<?>, Type> resolved = new HashMap<>();
    for (Class<?> c = type; c.getSuperclass() != null; c = c.getSuperclass()) {
      if (!(c.getGenericSuperclass() instanceof ParameterizedType)) continue;
      Type[] arguments = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments();
      TypeVariable<?>[] parameters = c.getSuperclass().getTypeParameters();
      for (int i = 0; i < arguments.length; i++) resolved.put(parameters[i], resolved.getOrDefault(arguments[i], arguments[i]));
      if (c.getSuperclass() == generic) return (Class<?>) resolved.get(parameters[0]);
    }
    return null;
  }

  /**
   * The current value of the operation's first target: for a property sequence the value of the
   * getter marked with the referenced property; for a state sequence the scene's animation time,
   * the scene's current view, or the transform itself. Null without a target.
   */
  private Object currentValue(Operation operation) {
    if (operation instanceof PropertyKeyframeSequenceBase) {
      Iterator<ScreenplayReference> references = ((PropertyKeyframeSequenceBase) operation).getScreenplayReferences().iterator();
      if (!references.hasNext()) return null;
      ScreenplayReference reference = references.next();
      for (Method getter : reference.getObject().getClass().getMethods()) {
        StarBeanAnimationProperty property = getter.getAnnotation(StarBeanAnimationProperty.class);
        if (property != null && property.screenplayProperty() == reference.getProperty()) {
          try {
            return getter.invoke(reference.getObject());
          } catch (ReflectiveOperationException e) {
            throw new NeoException(e.toString());
          }
        }
      }
      return null;
    }
    Iterator<?> targets = operation.getClientServerObject("WeakRefManager").getChildren().iterator();
    if (!targets.hasNext()) return null;
    Object target = targets.next();
    if (operation instanceof SceneAnimationTimeKeyframeSequence) return ((Scene) target).getAnimationDirector().getTime();
    if (operation instanceof SceneViewKeyframeSequence) return ((Scene) target).getCurrentView();
    return target;
  }

  /** Puts the value into the keyframe: copied into its Source, or stored as its Value. */
  private static void applyValue(KeyframeBase keyframe, Object value) {
    ClientServerObject source = keyframe.getSource();
    if (source != null) source.copyProperties((ClientServerObject) value);
    else if (value instanceof FieldFunction) keyframe.setFromServer("Value", ((FieldFunction) value).getFunctionName());
    else if (value instanceof LookupTable) keyframe.setFromServer("Value", ((LookupTable) value).getPresentationName());
    else keyframe.setFromServer("Value", value);
  }
}
