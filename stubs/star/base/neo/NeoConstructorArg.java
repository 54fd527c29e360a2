// Stand-in for the host application's NeoConstructorArg: a constructor call as an argument of a
// journaled call.
package star.base.neo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class NeoConstructorArg implements NeoJournableArgument {
  private final Class<?> type;
  private final List<NeoJournableArgument> args;

  public NeoConstructorArg(Class<?> type, List<NeoJournableArgument> args) {
    this.type = type;
    this.args = args;
  }

  /** A constructor call with these doubles. */
  public NeoConstructorArg(Class<?> type, double... values) {
    this(type, Arrays.stream(values).<NeoJournableArgument>mapToObj(NeoDoubleArg::new).collect(Collectors.toList()));
  }

  public String asJournal(NeoJournal journal) {
    return "new " + journal.typeName(type) + "(" + journal.argumentList(args) + ")";
  }
}
