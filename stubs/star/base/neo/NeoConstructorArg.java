// Stand-in for the host application's NeoConstructorArg: a constructor call as an argument of a
// journaled call.
package star.base.neo;

import java.util.List;

public class NeoConstructorArg implements NeoJournableArgument {
  private final Class<?> type;
  private final List<NeoJournableArgument> args;

  public NeoConstructorArg(Class<?> type, List<NeoJournableArgument> args) {
    this.type = type;
    this.args = args;
  }

  public String asJournal(NeoJournal journal) {
    return "new " + journal.typeName(type) + "(" + journal.argumentList(args) + ")";
  }
}
