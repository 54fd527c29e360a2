// Stand-in for the host application's ScalarPhysicalQuantityInput: a value, or an expression defining it,
// journaled as a constructor call with either.
package star.common;

import java.util.List;

import star.base.neo.NeoConstructorArg;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;

public class ScalarPhysicalQuantityInput implements NeoJournableArgument {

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

  public String asJournal(NeoJournal journal) {
    NeoJournableArgument arg = getIsExpression() ? j -> "\"" + definition + "\"" : new NeoDoubleArg(value);
    return new NeoConstructorArg(ScalarPhysicalQuantityInput.class, List.of(arg)).asJournal(journal);
  }

  @Override
  public String toString() { return getIsExpression() ? definition : String.valueOf(value); }
}
