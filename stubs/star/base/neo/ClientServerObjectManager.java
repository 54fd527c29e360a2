// Stand-in for the host application's ClientServerObjectManager: a client-server object holding
// its children of the managed type, in the order they were added.
package star.base.neo;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientServerObjectManager<T extends ClientServerObject> extends ClientServerObject {
  private final List<T> objects = new CopyOnWriteArrayList<>();
  private final NeoSubject pendingCreateObservable = new NeoSubject();
  private volatile boolean pending = false;

  public ClientServerObjectManager(ClientServerObjectKey key) { super(key); }

  public Class<? extends ClientServerObject> getManagedType() { return ClientServerObject.class; }

  /**
   * Adds the object as a child. After addPending() the creation is journaled and the
   * pending-create observers are told with the object.
   */
  public void add(T object) {
    object.setParent(this);
    objects.add(object);
    objectsChanged();
    if (pending) {
      pending = false;
      journalObjectCreation(object);
      pendingCreateObservable.notifyObservers(object);
    }
  }

  public Collection<T> getObjects() { return Collections.unmodifiableList(objects); }

  @Override
  public Collection<T> getChildren() { return getObjects(); }

  @Override
  public boolean isEmpty() { return objects.isEmpty(); }

  public int getChildrenCount() { return objects.size(); }

  public T getObject(String presentationName) {
    for (T object : objects)
      if (object.getPresentationName().equals(presentationName)) return object;
    return null;
  }

  /** Removes the object and drops it from the object registry. */
  public void remove(T object) {
    objects.remove(object);
    getObjectRegistry().unregister(object);
    objectsChanged();
  }

  public void erase(T object) { remove(object); }

  /** Replaces the objects, journaled as a call with them; they keep their own parents. */
  public void setObjects(Collection<? extends T> newObjects) {
    methodToJournal("setObjects", newObjects.toArray(new NeoJournableArgument[0]));
    objects.clear();
    objects.addAll(newObjects);
    objectsChanged();
  }

  /** Replaces the objects with these, as the journaled setObjects line passes them. */
  @SafeVarargs
  public final void setObjects(T... newObjects) { setObjects(Arrays.asList(newObjects)); }

  public String formatDisplayNameForCopy(T object) {
    String name = "Copy of " + object.getPresentationName();
    String copy = name;
    for (int i = 2; getObject(copy) != null; i++) copy = name + " " + i;
    return copy;
  }

  /** Tells the observers, and through the Server the owner, that the objects changed. */
  private void objectsChanged() {
    getChangedObservable().notifyObservers();
    getObjectRegistry().getServer().objectsChanged(this);
  }

  public void addPending() { pending = true; }

  public NeoSubject getPendingCreateObservable() { return pendingCreateObservable; }

  protected void journalObjectCreation(Object object) {}

  public void summarize(SummaryReport report) {}

  /**
   * Copies the properties, then the objects: an object this manager's source owns is created
   * anew here (through the Server) and copied, one it only refers to is shared.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void copyProperties(ClientServerObject other) {
    super.copyProperties(other);
    for (ClientServerObject object : ((ClientServerObjectManager<?>) other).getObjects()) {
      if (object.getParent() == other) {
        T copy = getObjectRegistry().getServer().createObject((Class<T>) object.getClass(), this);
        copy.setFromServer("PresentationName", object.get("PresentationName"));
        copy.copyProperties(object);
      } else {
        objects.add((T) object);
        objectsChanged();
      }
    }
  }

  @Override
  public String journalChild(ClientServerObject child) {
    return child.getTypeCast(asJournalSymbol() + ".getObject(\"" + child.getPresentationName() + "\")");
  }
}
