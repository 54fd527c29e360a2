// Stand-in for the host application's ArrayPhysicalQuantityInput: the values of an array quantity,
// journaled as a constructor call with them.
package star.common;

import java.util.Arrays;

import star.base.neo.NeoConstructorArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;

public class ArrayPhysicalQuantityInput implements NeoJournableArgument {

  private final double[] values;
  private boolean acceptSingleValue;

  public ArrayPhysicalQuantityInput(double... values) { this.values = values; }

  public double[] getValues() { return values.clone(); }

  public boolean getAcceptSingleValue() { return acceptSingleValue; }

  public void setAcceptSingleValue(boolean b) { acceptSingleValue = b; }

  public String asJournal(NeoJournal journal) {
    return new NeoConstructorArg(ArrayPhysicalQuantityInput.class, values).asJournal(journal);
  }

  @Override
  public String toString() { return Arrays.toString(values); }
}
