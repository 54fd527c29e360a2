// Stand-in for the host application's NeoJournal: the macro recorder of one object registry. Each
// journaled call, property change and declared object becomes one line of Java macro text; an
// object's variable is declared from its parent's journalChild, an argument is written by its
// asJournal. The lines are kept and can be read back.
package star.base.neo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class NeoJournal {
  private final List<String> lines = new ArrayList<>();
  private final Map<Object, String> symbols = new IdentityHashMap<>();
  private final Map<String, Integer> counts = new HashMap<>();

  /** The journal of the registry that the object (or the journal object's key object) is in. */
  public static NeoJournal getJournal(Object object) {
    if (object instanceof NeoJournalObject) object = ((NeoJournalObject) object).getJournalKey();
    return ((ClientServerObject) object).getObjectRegistry().journal;
  }

  public synchronized List<String> getLines() { return new ArrayList<>(lines); }

  public synchronized void clear() {
    lines.clear();
    symbols.clear();
    counts.clear();
  }

  /** Declares a variable for a client-server object or a journal object, once. */
  public synchronized void declare(Object object) {
    if (symbols.containsKey(object)) return;
    String expression;
    if (object instanceof ClientServerObject) {
      ClientServerObject cso = (ClientServerObject) object;
      expression = cso.getParent() == null ? cso.getTypeCast("getActiveRootObject()") : cso.getParent().journalChild(cso);
    } else {
      expression = ((NeoJournalObject) object).asJournal(this);
    }
    addDeclaration(object, object.getClass(), expression);
  }

  /** Declares a variable holding the enum argument; the argument is then written as it. */
  public synchronized void declareArg(NeoEnumArg arg) {
    if (!symbols.containsKey(arg)) addDeclaration(arg, arg.value.getDeclaringClass(), arg.asJournal(this));
  }

  /** The variable of the object, declared first when needed; "null" for null. */
  public synchronized String symbol(Object object) {
    if (object == null) return "null";
    declare(object);
    return symbols.get(object);
  }

  synchronized void journalMethod(ClientServerObject target, String method, NeoJournableArgument[] args,
      Object created, Class<?> createdType) {
    String call = symbol(target) + "." + method + "(" + argumentList(Arrays.asList(args)) + ")";
    if (created == null) lines.add(call + ";");
    else addDeclaration(created, createdType, call);
  }

  synchronized void journalPropertyChange(ClientServerObject target, String tag, Object value) {
    String text;
    if (value == null) text = "null";
    else if (value instanceof NeoJournableArgument) text = ((NeoJournableArgument) value).asJournal(this);
    else if (value instanceof String) text = "\"" + value + "\"";
    else if (value instanceof Enum) text = typeName(((Enum<?>) value).getDeclaringClass()) + "." + ((Enum<?>) value).name();
    else text = value.toString();
    lines.add(symbol(target) + ".set" + tag + "(" + text + ");");
  }

  String argumentList(List<? extends NeoJournableArgument> args) {
    return args.stream().map(a -> a == null ? "null" : symbols.containsKey(a) ? symbols.get(a) : a.asJournal(this))
        .collect(Collectors.joining(", "));
  }

  String typeName(Class<?> type) { return type.getSimpleName(); }

  private void addDeclaration(Object object, Class<?> type, String expression) {
    String name = typeName(type);
    String base = Character.toLowerCase(name.charAt(0)) + name.substring(1);
    int n = counts.merge(base, 1, Integer::sum) - 1;
    String variable = base + "_" + n;
    symbols.put(object, variable);
    lines.add(name + " " + variable + " = " + expression + ";");
  }
}
