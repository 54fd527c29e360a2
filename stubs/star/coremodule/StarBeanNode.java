// Stand-in for the host application's StarBeanNode: the NetBeans node of a bean. Its display name is
// the bean's presentation name, its children are the bean's children (each with the node class the
// module names for it), its properties are the bean's @StarBeanProperty getters (with the editor the
// annotation names, else the registered one: object selector inputs get the object selector editor,
// vectors, coordinates, dimensions and field functions their own), and it follows the bean's
// notifications.
package star.coremodule;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.Coordinate;
import star.common.CoordinateInput;
import star.common.Dimensions;
import star.common.FieldFunction;
import star.common.ui.RootProcessNode;
import star.coremodule.beaninfo.ObjectSelectorPropertyEditorSupport;
import star.coremodule.beaninfo.ReflectiveProperty;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.ui.RootObjectView;
import star.locale.annotation.StarBeanProperty;

public class StarBeanNode extends AbstractNode {

  static {
    PropertyEditorManager.registerEditor(ObjectSelectorInput.class, ObjectSelectorPropertyEditorSupport.class);
    PropertyEditorManager.registerEditor(DoubleVector.class, DoubleVector.Editor.class);
    PropertyEditorManager.registerEditor(CoordinateInput.class, CoordinateInput.Editor.class);
    PropertyEditorManager.registerEditor(Coordinate.class, PropertyEditorSupport.class);
    PropertyEditorManager.registerEditor(Dimensions.class, Dimensions.Editor.class);
    PropertyEditorManager.registerEditor(FieldFunction.class, FieldFunction.Editor.class);
  }

  private final Object bean;

  public StarBeanNode(Object bean) {
    super(isLeaf(bean) ? Children.LEAF : new ChildrenNodes((ClientServerObject) bean));
    this.bean = bean;
    if (bean instanceof ClientServerObject) {
      ClientServerObject cso = (ClientServerObject) bean;
      cso.getChangedObservable().addObserver(new NeoObserver() {
        @Override
        public void update(NeoSubject subject, Object arg) {
          updateChildrenNodes();
          fireDisplayNameChange(null, null);
        }
      });
      cso.addPropertyChangeListener(e -> {
        for (PropertySet set : getPropertySets())
          for (Property<?> property : set.getProperties()) firePropertyChange(property.getName(), null, null);
        fireDisplayNameChange(null, null);
      });
    }
  }

  private static boolean isLeaf(Object bean) {
    return !(bean instanceof ClientServerObject) || ((ClientServerObject) bean).isEmpty();
  }

  /**
   * The node of the bean: the first class found, going up the bean's superclasses, named as the
   * module names its nodes (bean package + ".ui." + simple name + "Node") that takes the bean, as
   * (bean) or (bean, bean).
   */
  public static StarBeanNode createNode(Object bean) {
    for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
      Class<?> type;
      try {
        type = Class.forName(c.getPackageName() + ".ui." + c.getSimpleName() + "Node", true, bean.getClass().getClassLoader());
      } catch (ClassNotFoundException e) {
        continue;
      }
      if (!StarBeanNode.class.isAssignableFrom(type)) continue;
      for (Constructor<?> constructor : type.getConstructors()) {
        Class<?>[] parameters = constructor.getParameterTypes();
        if (parameters.length < 1 || parameters.length > 2 || !Arrays.stream(parameters).allMatch(p -> p.isInstance(bean))) continue;
        try {
          return (StarBeanNode) constructor.newInstance(parameters.length == 1 ? new Object[] {bean} : new Object[] {bean, bean});
        } catch (InvocationTargetException e) {
          throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return new StarBeanNode(bean);
  }

  /**
   * The node of the bean in the tree below the root node, found through the bean's parents.
   */
  public static StarBeanNode getNode(RootProcessNode rootNode, Object bean) {
    List<Object> path = new ArrayList<>();
    for (Object o = bean; o != null; o = o instanceof ClientServerObject ? ((ClientServerObject) o).getParent() : null) path.add(o);
    StarBeanNode node = rootNode;
    while (node != null && node.getObject() != bean) {
      ChildrenNodes children = node.getChildrenNodes();
      node = children == null ? null : (StarBeanNode) path.stream().map(children::getNode).filter(n -> n != null).findFirst().orElse(null);
    }
    return node;
  }

  public Object getObject() { return bean; }

  protected Object getBean() { return bean; }

  @Override
  public String getName() { return getDisplayName(); }

  @Override
  public String getDisplayName() {
    return bean instanceof ClientServerObject ? ((ClientServerObject) bean).getPresentationName() : String.valueOf(bean);
  }

  /** The children of the node after they are brought up to the bean's children; null for a leaf. */
  public ChildrenNodes getChildrenNodes() {
    updateChildrenNodes();
    return isLeaf() ? null : (ChildrenNodes) getChildren();
  }

  /** Brings the children up to the bean's children, in the bean's order. */
  public void updateChildrenNodes() {
    if (isLeaf(bean) != isLeaf()) setChildren(isLeaf(bean) ? Children.LEAF : new ChildrenNodes((ClientServerObject) bean));
    else if (!isLeaf()) ((ChildrenNodes) getChildren()).update();
  }

  /** The view showing the tree this node is in; null when it is in none. */
  public RootObjectView getRootObjectView() {
    Node root = this;
    while (root.getParentNode() != null) root = root.getParentNode();
    return root instanceof RootProcessNode ? ((RootProcessNode) root).getRootObjectView() : null;
  }

  public boolean hasCustomizerAdapter() { return false; }

  public CustomizerAdapter<?> getCustomizerAdapter() { return null; }

  public CustomizerListener getCustomizerListener() { return null; }

  @Override
  protected Sheet createSheet() {
    Sheet sheet = Sheet.createDefault();
    Sheet.Set set = sheet.get(Sheet.PROPERTIES);
    Arrays.stream(bean.getClass().getMethods())
        .filter(m -> m.isAnnotationPresent(StarBeanProperty.class) && m.getParameterCount() == 0 && !m.isBridge())
        .sorted(Comparator.comparingInt((Method m) -> m.getAnnotation(StarBeanProperty.class).index()).thenComparing(Method::getName))
        .forEach(m -> set.put(new BeanProperty(bean, m)));
    return sheet;
  }

  /** The child nodes of a bean, one per child object. */
  public static class ChildrenNodes extends Children.Keys<Object> {
    private final ClientServerObject bean;

    ChildrenNodes(ClientServerObject bean) { this.bean = bean; }

    @Override
    protected void addNotify() { update(); }

    void update() {
      List<Object> keys = new ArrayList<>(bean.getChildren());
      if (bean.getChildrenComparator() != null) keys.sort(bean.getChildrenComparator());
      setKeys(keys);
    }

    @Override
    protected Node[] createNodes(Object key) { return new Node[] {createNode(key)}; }

    /** The node of the child object, null when it has none. */
    public Node getNode(Object child) {
      for (Node node : getNodes(true))
        if (((StarBeanNode) node).getObject() == child) return node;
      return null;
    }
  }

  /** A bean property read and written through its getter and setter. */
  private static class BeanProperty extends PropertySupport.Reflection<Object> implements ReflectiveProperty {
    private final Method getter;

    @SuppressWarnings("unchecked")
    BeanProperty(Object bean, Method getter) {
      super(bean, (Class<Object>) getter.getReturnType(), getter, setter(bean, getter));
      this.getter = getter;
      StarBeanProperty a = getter.getAnnotation(StarBeanProperty.class);
      setName(getter.getName().replaceFirst("^(get|is)", ""));
      setDisplayName(a.display());
      setShortDescription(a.hint());
      setExpert(a.expert());
      for (StarBeanProperty.BooleanValue v : a.booleanValues()) setValue(v.key(), v.value());
      if (PropertyEditor.class.isAssignableFrom(a.editor())) setPropertyEditorClass(a.editor().asSubclass(PropertyEditor.class));
    }

    private static Method setter(Object bean, Method getter) {
      String name = getter.getName().replaceFirst("^(get|is)", "set");
      for (Method m : bean.getClass().getMethods())
        if (m.getName().equals(name) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isAssignableFrom(getter.getReturnType())) return m;
      return null;
    }

    @Override
    public Annotation[] getAnnotations() { return getter.getAnnotations(); }
  }
}
