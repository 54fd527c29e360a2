// Stand-in for the host application's Units: a unit, named by its symbol, of some dimensions.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class Units extends ClientServerObject {

  public Units(ClientServerObjectKey key) { super(key); }

  public Dimensions getDimensions() { return (Dimensions) get("Dimensions"); }
}
