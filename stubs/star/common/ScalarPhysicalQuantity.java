// Stand-in for the host application's ScalarPhysicalQuantity: a scalar with units, kept as its input and
// units.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ScalarPhysicalQuantity extends ClientServerObject {

  /** A new quantity is 0, dimensionless. */
  public ScalarPhysicalQuantity(ClientServerObjectKey key) {
    super(key);
    setSilently("Input", new ScalarPhysicalQuantityInput(0));
    setSilently("Units", RootObject.getInstance(this).getUnitsManager().getUnits(""));
  }

  public ScalarPhysicalQuantityInput getInput() { return (ScalarPhysicalQuantityInput) get("Input"); }

  public void setInput(ScalarPhysicalQuantityInput input) { set("Input", input); }

  public Units getUnits() { return (Units) getClientServerObject("Units"); }

  @Override
  public String toString() { return (getInput() + " " + getUnits().getPresentationName()).trim(); }
}
