// Stand-in for the host application's Coordinate: a 3D point or direction kept as its input.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class Coordinate extends ClientServerObject {

  public Coordinate(ClientServerObjectKey key) {
    super(key);
    setSilently("Input", new CoordinateInput(0, 0, 0));
  }

  public CoordinateInput getInput() { return (CoordinateInput) get("Input"); }

  public void setInput(CoordinateInput input) { set("Input", input); }

  @Override
  public String toString() { return String.valueOf(getInput()); }
}
