// Stand-in for the host application's DoubleVector: a vector of doubles, journaled as a constructor
// call with them.
package star.base.neo;

import java.beans.PropertyEditorSupport;
import java.util.Arrays;
import java.util.Vector;

public class DoubleVector extends Vector<Double> implements NeoJournableArgument {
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

  public String asJournal(NeoJournal journal) {
    return new NeoConstructorArg(DoubleVector.class, stream().mapToDouble(Double::doubleValue).toArray()).asJournal(journal);
  }

  /** Its property editor: the values as text, separated by commas. */
  public static class Editor extends PropertyEditorSupport {
    @Override
    public void setAsText(String text) {
      setValue(new DoubleVector(Arrays.stream(text.replaceAll("[\\[\\]]", "").split(",")).mapToDouble(v -> Double.parseDouble(v.trim())).toArray()));
    }
  }
}
