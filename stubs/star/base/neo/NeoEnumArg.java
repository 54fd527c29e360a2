// Stand-in for the host application's NeoEnumArg: an enum constant argument of a journaled call.
package star.base.neo;

public class NeoEnumArg implements NeoJournableArgument {
  final Enum<?> value;

  public NeoEnumArg(Enum<?> value) { this.value = value; }

  public String asJournal(NeoJournal journal) {
    return journal.typeName(value.getDeclaringClass()) + "." + value.name();
  }
}
