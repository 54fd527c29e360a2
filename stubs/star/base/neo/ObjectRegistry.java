// Stand-in for the host application's ObjectRegistry: the client-server objects of one simulation
// by key, with the Server stand-in and the macro journal that serve them.
package star.base.neo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ObjectRegistry {
  private final Map<String, ClientServerObject> objects = Collections.synchronizedMap(new HashMap<>());
  private final AtomicInteger lastKey = new AtomicInteger();
  private final Server server = new Server(this);
  final NeoJournal journal = new NeoJournal();

  public ObjectRegistry() {}

  public Server getServer() { return server; }

  /**
   * Creates an object of the type by its (ClientServerObjectKey) constructor with a fresh key; it
   * is registered and has its parent while the constructor runs.
   */
  public <T extends ClientServerObject> T create(Class<T> type, ClientServerObject parent) {
    Object[] outer = ClientServerObject.CREATING.get();
    ClientServerObject.CREATING.set(new Object[] {this, parent});
    try {
      Constructor<T> constructor = type.getDeclaredConstructor(ClientServerObjectKey.class);
      constructor.setAccessible(true);
      return constructor.newInstance(new ClientServerObjectKey(Integer.toString(lastKey.incrementAndGet())));
    } catch (InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new NeoException(e.getCause().toString());
    } catch (ReflectiveOperationException e) {
      throw new NeoException(e.toString());
    } finally {
      ClientServerObject.CREATING.set(outer);
    }
  }

  public ClientServerObjectKey generateObjectKey(String keyString) { return new ClientServerObjectKey(keyString); }

  public ClientServerObject getObject(ClientServerObjectKey key) { return objects.get(key.toString()); }

  public ClientServerObject getObject(String keyString) { return objects.get(keyString); }

  void register(ClientServerObject object) { objects.put(object.getObjectKeyAsString(), object); }

  void unregister(ClientServerObject object) { objects.remove(object.getObjectKeyAsString()); }
}
