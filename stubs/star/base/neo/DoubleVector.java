// Stand-in for the host application's DoubleVector: a vector of doubles.
package star.base.neo;

import java.util.Vector;

public class DoubleVector extends Vector<Double> {
  public DoubleVector(double... values) {
    for (double v : values) add(v);
  }

  public DoubleVector(float[] values) {
    for (float v : values) add((double) v);
  }

  /** Cuts the vector to the size, or pads it up to the size with the value. */
  public void setSizeWithPad(int size, double pad) {
    while (size() < size) add(pad);
    setSize(size);
  }
}
