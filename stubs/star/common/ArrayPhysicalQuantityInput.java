// Stand-in for the host application's ArrayPhysicalQuantityInput: the values of an array quantity.
package star.common;

import java.util.Arrays;

public class ArrayPhysicalQuantityInput {

  private final double[] values;
  private boolean acceptSingleValue;

  public ArrayPhysicalQuantityInput(double... values) { this.values = values; }

  public double[] getValues() { return values.clone(); }

  public boolean getAcceptSingleValue() { return acceptSingleValue; }

  public void setAcceptSingleValue(boolean b) { acceptSingleValue = b; }

  @Override
  public String toString() { return Arrays.toString(values); }
}
