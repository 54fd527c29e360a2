// Stand-in for the host application's ArrayPhysicalQuantity: values with units, kept as its input and
// units.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ArrayPhysicalQuantity extends ClientServerObject {

  /** A new quantity is [0, 0], dimensionless. */
  public ArrayPhysicalQuantity(ClientServerObjectKey key) {
    super(key);
    setSilently("Input", new ArrayPhysicalQuantityInput(0, 0));
    setSilently("Units", RootObject.getInstance(this).getUnitsManager().getUnits(""));
  }

  public ArrayPhysicalQuantityInput getInput() { return (ArrayPhysicalQuantityInput) get("Input"); }

  public void setInput(ArrayPhysicalQuantityInput input) { set("Input", input); }

  public Units getUnits() { return (Units) getClientServerObject("Units"); }

  @Override
  public String toString() { return (getInput() + " " + getUnits().getPresentationName()).trim(); }
}
