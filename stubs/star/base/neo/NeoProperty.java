// Stand-in for the host application's NeoProperty: a typed map of values sent to and from the
// server; object values may be given as objects or as object key strings.
package star.base.neo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class NeoProperty {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public Object put(String key, Object value) { return values.put(key, value); }

  public Object get(String key) { return values.get(key); }

  public Object getObject(String key, ObjectRegistry registry) {
    Object value = values.get(key);
    return value instanceof String ? registry.getObject((String) value) : value;
  }

  public String getString(String key) { return (String) values.get(key); }

  public int getInt(String key) { return ((Number) values.get(key)).intValue(); }

  public double getDouble(String key) { return ((Number) values.get(key)).doubleValue(); }

  public LongVector getLongVector(String key) {
    return new LongVector((Collection<? extends Long>) values.get(key));
  }

  public IntVector getIntVector(String key) { return (IntVector) values.get(key); }

  public BooleanVector getBooleanVector(String key) { return (BooleanVector) values.get(key); }

  public StringVector getStringVector(String key) { return (StringVector) values.get(key); }

  public Vector<ClientServerObject> getObjectVector(String key, ObjectRegistry registry) {
    Vector<ClientServerObject> objects = new Vector<>();
    for (Object o : (Collection<?>) values.get(key))
      objects.add(o instanceof String ? registry.getObject((String) o) : (ClientServerObject) o);
    return objects;
  }
}
