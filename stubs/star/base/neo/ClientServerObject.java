// Stand-in for the host application's ClientServerObject: the client mirror of a server object.
// It keeps its key, parent and registry, a property store by tag (set journals the change, fires a
// java.beans property change and tells the changed and property-change subjects), sends commands
// to the registry's Server and journals through the registry's NeoJournal.
package star.base.neo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClientServerObject implements NeoJournableArgument, CsoKeyProvider {
  /** Registry and parent of the object being constructed by ObjectRegistry.create on this thread. */
  static final ThreadLocal<Object[]> CREATING = new ThreadLocal<>();

  private static final ExecutorService clientExecutorService = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "client executor");
    t.setDaemon(true);
    return t;
  });

  private final ClientServerObjectKey key;
  private final ObjectRegistry registry;
  private ClientServerObject parent;
  private final Map<String, Object> properties = Collections.synchronizedMap(new LinkedHashMap<>());
  private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  private final NeoSubject changedObservable = new NeoSubject();
  private final NeoSubject propertyChangeObservable = new NeoSubject();

  public ClientServerObject(ClientServerObjectKey key) {
    this.key = key;
    Object[] creating = CREATING.get();
    registry = creating != null ? (ObjectRegistry) creating[0] : null;
    parent = creating != null ? (ClientServerObject) creating[1] : null;
    if (registry != null) registry.register(this);
  }

  public ClientServerObject getParent() { return parent; }
  public void setParent(ClientServerObject parent) { this.parent = parent; }
  public ObjectRegistry getObjectRegistry() { return registry; }
  public String getObjectKeyAsString() { return key.toString(); }

  //---------------------------------------------------------------------------
  // property store

  public Object get(String tag) { return properties.get(tag); }

  public int getInt(String tag) {
    Object v = get(tag);
    return v == null ? 0 : ((Number) v).intValue();
  }

  public double getDouble(String tag) {
    Object v = get(tag);
    return v == null ? 0 : ((Number) v).doubleValue();
  }

  public boolean getBoolean(String tag) { return Boolean.TRUE.equals(get(tag)); }
  public String getString(String tag) { return (String) get(tag); }
  public <E> E getEnum(String tag, Class<E> type) { return type.cast(get(tag)); }
  public DoubleVector getDoubleVector(String tag) { return (DoubleVector) get(tag); }
  public NeoProperty getNeoProperty(String tag) { return (NeoProperty) get(tag); }
  public ClientServerObject getClientServerObject(String tag) { return (ClientServerObject) get(tag); }

  /** A change by the client: journaled first (a renamed object is found by its old name), then stored and told. */
  public void set(String tag, Object value) {
    journalPropertyChange(tag, value);
    setFromServer(tag, value);
  }

  /** A change made on the server's side: stored and told as set does, not journaled. */
  protected void setFromServer(String tag, Object value) { tell(tag, properties.put(tag, value), value); }

  public void setSilently(String tag, Object value) { properties.put(tag, value); }

  public void firePropertyChange(String tag) { tell(tag, null, get(tag)); }

  private void tell(String tag, Object old, Object value) {
    propertyChangeSupport.firePropertyChange(tag, old, value);
    changedObservable.notifyObservers(tag);
    propertyChangeObservable.notifyObservers(tag);
  }

  /**
   * Copies the other object's properties except its presentation name. A child of the other
   * object (a property holding an object whose parent it is) is copied into this object's own
   * child of that tag, made when missing; other objects are shared.
   */
  public void copyProperties(ClientServerObject other) {
    Map<String, Object> values;
    synchronized (other.properties) { values = new LinkedHashMap<>(other.properties); }
    for (Map.Entry<String, Object> e : values.entrySet()) {
      Object value = e.getValue();
      Object own = get(e.getKey());
      if (e.getKey().equals("PresentationName")) continue;
      if (value instanceof ClientServerObject && ((ClientServerObject) value).getParent() == other) {
        ClientServerObject child = (ClientServerObject) value;
        if (own == null || own.getClass() != child.getClass()) {
          own = getObjectRegistry().create(child.getClass(), this);
          setSilently(e.getKey(), own);
        }
        ((ClientServerObject) own).copyProperties(child);
      }
      else setFromServer(e.getKey(), value);
    }
  }

  public String getPresentationName() {
    Object name = get("PresentationName");
    return name != null ? (String) name : getClass().getSimpleName();
  }

  public Collection<?> getChildren() { return Collections.emptyList(); }
  public boolean isEmpty() { return getChildren().isEmpty(); }
  public Comparator<Object> getChildrenComparator() { return null; }

  public NeoSubject getChangedObservable() { return changedObservable; }
  public NeoSubject getPropertyChangeObservable() { return propertyChangeObservable; }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String tag, PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(tag, listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(String tag, PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(tag, listener);
  }

  //---------------------------------------------------------------------------
  // server

  public NeoProperty execute(String command) { return execute(command, null); }

  public NeoProperty execute(String command, NeoProperty args) {
    return getObjectRegistry().getServer().execute(this, command, args);
  }

  public NeoProperty executeAndWait(String command, NeoProperty args) { return execute(command, args); }

  public void invokeOnClientExecutorService(Runnable runnable) { clientExecutorService.execute(runnable); }

  //---------------------------------------------------------------------------
  // journal

  public Object getJournalKey() { return this; }

  public String asJournal(NeoJournal journal) { return journal.symbol(this); }

  public String asJournalSymbol() { return NeoJournal.getJournal(this).symbol(this); }

  /**
   * The Java expression giving the child from this object: the getter of the tag holding it, or
   * a lookup by class.
   */
  public String journalChild(ClientServerObject child) {
    Map<String, Object> values;
    synchronized (properties) { values = new LinkedHashMap<>(properties); }
    for (Map.Entry<String, Object> e : values.entrySet())
      if (e.getValue() == child) return child.getTypeCast(asJournalSymbol() + ".get" + e.getKey() + "()");
    return asJournalSymbol() + ".get(" + child.getClass().getSimpleName() + ".class)";
  }

  public String getTypeCast(String expression) { return "((" + getClass().getSimpleName() + ") " + expression + ")"; }

  public boolean macroPlaying() { return false; }

  public void methodToJournal(String method) { methodToJournal(method, new NeoJournableArgument[0]); }

  public void methodToJournal(String method, NeoJournableArgument[] args) {
    NeoJournal.getJournal(this).journalMethod(this, method, args, null, null);
  }

  public void methodToJournal(String method, NeoJournableArgument[] args, Object created, Class<?> createdType) {
    NeoJournal.getJournal(this).journalMethod(this, method, args, created, createdType);
  }

  public void methodToJournal(String method, Object created, Class<?> createdType) {
    methodToJournal(method, new NeoJournableArgument[0], created, createdType);
  }

  public void journalPropertyChange(String tag, Object value) {
    NeoJournal.getJournal(this).journalPropertyChange(this, tag, value);
  }
}
