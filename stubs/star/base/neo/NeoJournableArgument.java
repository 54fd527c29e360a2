// Stand-in for the host application's NeoJournableArgument: an argument that the macro journal
// can write as Java text.
package star.base.neo;

public interface NeoJournableArgument {
  String asJournal(NeoJournal journal);
}
