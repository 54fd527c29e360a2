// Stand-in for the host application's CoordinateInput: the three components of a coordinate, journaled
// as a constructor call with them.
package star.common;

import java.beans.PropertyEditorSupport;

import star.base.neo.DoubleVector;
import star.base.neo.NeoConstructorArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;

public class CoordinateInput implements NeoJournableArgument {

  private final double x, y, z;

  public CoordinateInput(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }

  public String asJournal(NeoJournal journal) {
    return new NeoConstructorArg(CoordinateInput.class, x, y, z).asJournal(journal);
  }

  @Override
  public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }

  /** Its property editor: the three components as text, separated by commas. */
  public static class Editor extends PropertyEditorSupport {
    @Override
    public void setAsText(String text) {
      DoubleVector.Editor vector = new DoubleVector.Editor();
      vector.setAsText(text);
      DoubleVector v = (DoubleVector) vector.getValue();
      setValue(new CoordinateInput(v.get(0), v.get(1), v.get(2)));
    }
  }
}
