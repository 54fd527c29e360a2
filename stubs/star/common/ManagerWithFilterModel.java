// Stand-in for the host application's ManagerWithFilterModel: a manager of references to objects picked
// through an object selector.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class ManagerWithFilterModel<T extends ClientServerObject> extends ClientServerObjectManager<T> {
  public ManagerWithFilterModel(ClientServerObjectKey key) { super(key); }
}
