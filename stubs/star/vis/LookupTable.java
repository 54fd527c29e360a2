// Stand-in for the host application's LookupTable: a color map, known by its presentation name.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class LookupTable extends NamedObject {
  public LookupTable(ClientServerObjectKey key) { super(key); }
}
