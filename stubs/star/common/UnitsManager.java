// Stand-in for the host application's UnitsManager: the units of a simulation, found by symbol or by
// dimensions.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class UnitsManager extends ClientServerObjectManager<Units> {

  public UnitsManager(ClientServerObjectKey key) { super(key); }

  @Override
  public Class<Units> getManagedType() { return Units.class; }

  public Units getUnits(String symbol) { return getObject(symbol); }

  /** The first units of the dimensions. */
  public Units getPreferredUnits(Dimensions dimensions) {
    return getObjects().stream().filter(u -> u.getDimensions().equals(dimensions)).findFirst().orElse(null);
  }

  public Units createUnits(String symbol, Dimensions dimensions) {
    Units units = RootObject.createInManager(this, Units.class, symbol);
    units.setSilently("Dimensions", dimensions);
    return units;
  }
}
