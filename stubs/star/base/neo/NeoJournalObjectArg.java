// Stand-in for the host application's NeoJournalObjectArg: an object (or null) argument of a
// journaled call, written as the object's journal variable.
package star.base.neo;

public class NeoJournalObjectArg implements NeoJournableArgument {
  private final Object object;

  public NeoJournalObjectArg(Object object) { this.object = object; }

  public String asJournal(NeoJournal journal) { return journal.symbol(object); }
}
