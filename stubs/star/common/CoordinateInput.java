// Stand-in for the host application's CoordinateInput: the three components of a coordinate.
package star.common;

public class CoordinateInput {

  private final double x, y, z;

  public CoordinateInput(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }

  @Override
  public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
