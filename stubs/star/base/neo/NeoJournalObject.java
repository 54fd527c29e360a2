// Stand-in for the host application's NeoJournalObject: a client-side value that the journal
// declares as a variable, built by the Java expression from asJournal.
package star.base.neo;

public abstract class NeoJournalObject implements NeoJournableArgument {
  /** The object this value belongs to; its journal is the one this value goes to. */
  public abstract Object getJournalKey();
}
