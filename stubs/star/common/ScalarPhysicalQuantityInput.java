// Stand-in for the host application's ScalarPhysicalQuantityInput: a value, or an expression defining it.
package star.common;

public class ScalarPhysicalQuantityInput {

  private final double value;
  private final String definition;

  public ScalarPhysicalQuantityInput(double value) {
    this.value = value;
    this.definition = null;
  }

  public ScalarPhysicalQuantityInput(String definition) {
    this.value = 0;
    this.definition = definition;
  }

  public double getValue() { return value; }

  public String getDefinition() { return definition; }

  public boolean getIsExpression() { return definition != null; }

  @Override
  public String toString() { return getIsExpression() ? definition : String.valueOf(value); }
}
