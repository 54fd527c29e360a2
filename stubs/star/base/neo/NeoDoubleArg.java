// Stand-in for the host application's NeoDoubleArg: a double argument of a journaled call.
package star.base.neo;

public class NeoDoubleArg implements NeoJournableArgument {
  private final double value;

  public NeoDoubleArg(double value) { this.value = value; }

  public String asJournal(NeoJournal journal) { return Double.toString(value); }
}
