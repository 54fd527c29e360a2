// Stand-in for the host application's RootObject: the root of a tree of host objects, holding its
// managers as children.
package star.common;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.Server;
import star.coremodule.RootProcessObject;

public abstract class RootObject extends ClientServerObject {

  private static Boolean headless;

  protected final List<ClientServerObject> managers = new ArrayList<>();

  public RootObject(ClientServerObjectKey key) { super(key); }

  public static RootObject getInstance(ClientServerObject object) {
    ClientServerObject o = object;
    while (o != null && !(o instanceof RootObject)) o = o.getParent();
    return (RootObject) o;
  }

  public static boolean isHeadless() { return headless != null ? headless : GraphicsEnvironment.isHeadless(); }

  public static void setHeadless(boolean b) { headless = b; }

  public abstract RootProcessObject getRootProcessObject();

  public Server getServer() { return getObjectRegistry().getServer(); }

  public UnitsManager getUnitsManager() { return get(UnitsManager.class); }

  /** The manager of the given class among the children. */
  public <T> T get(Class<T> type) {
    return managers.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
  }

  @Override
  public Collection<?> getChildren() { return managers; }

  public void println(String s) { System.out.println(s); }

  /** Stand-in helper: a new object of the type, named, under the parent. */
  public static <T extends ClientServerObject> T createChild(Class<T> type, ClientServerObject parent, String name) {
    T object = parent.getObjectRegistry().create(type, parent);
    object.setSilently("PresentationName", name);
    return object;
  }

  /** Stand-in helper: a new object of the type, named, added to the manager. */
  public static <T extends ClientServerObject> T createInManager(ClientServerObjectManager<? super T> manager, Class<T> type, String name) {
    T object = createChild(type, manager, name);
    manager.add(object);
    return object;
  }
}
