// Stand-in for the host application's NeoIntArg: an int argument of a journaled call.
package star.base.neo;

public class NeoIntArg implements NeoJournableArgument {
  private final int value;

  public NeoIntArg(int value) { this.value = value; }

  public String asJournal(NeoJournal journal) { return Integer.toString(value); }
}
