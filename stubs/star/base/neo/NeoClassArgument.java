// Stand-in for the host application's NeoClassArgument: a class literal argument of a journaled
// call.
package star.base.neo;

public class NeoClassArgument implements NeoJournableArgument {
  private final Class<?> value;

  public NeoClassArgument(Class<?> value) { this.value = value; }

  public String asJournal(NeoJournal journal) { return journal.typeName(value) + ".class"; }
}
