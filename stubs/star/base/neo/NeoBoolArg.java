// Stand-in for the host application's NeoBoolArg: a boolean argument of a journaled call.
package star.base.neo;

public class NeoBoolArg implements NeoJournableArgument {
  private final boolean value;

  public NeoBoolArg(boolean value) { this.value = value; }

  public String asJournal(NeoJournal journal) { return Boolean.toString(value); }
}
