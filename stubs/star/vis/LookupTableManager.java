// Stand-in for the host application's LookupTableManager: the color maps of a simulation, by name.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.common.RootObject;

/**
 * Manages color maps, finding each by its presentation name.
 */
public class LookupTableManager extends ClientServerObjectManager<LookupTable> {

  public LookupTableManager(ClientServerObjectKey key) { super(key); }

  @Override
  public Class<LookupTable> getManagedType() { return LookupTable.class; }

  public boolean has(String name) { return getObjects().stream().anyMatch(t -> t.getPresentationName().equals(name)); }

  public LookupTable getBlueRed() { return getObject("Blue Red"); }

  public LookupTable createLookupTable(String name) { return RootObject.createInManager(this, LookupTable.class, name); }
}
