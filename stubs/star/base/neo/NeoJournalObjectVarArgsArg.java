// Stand-in for the host application's NeoJournalObjectVarArgsArg: the objects of a varargs
// parameter of a journaled call, written as their journal variables.
package star.base.neo;

import java.util.List;
import java.util.stream.Collectors;

public class NeoJournalObjectVarArgsArg implements NeoJournableArgument {
  private final List<? extends NeoJournalObject> objects;

  public NeoJournalObjectVarArgsArg(List<? extends NeoJournalObject> objects) { this.objects = objects; }

  public String asJournal(NeoJournal journal) {
    return objects.stream().map(journal::symbol).collect(Collectors.joining(", "));
  }
}
