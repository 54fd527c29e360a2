// Stand-in for the host application's Dimensions: the physical dimensions of units, by name.
package star.common;

import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;

public class Dimensions implements NeoJournableArgument {

  private final String name;

  public Dimensions(String name) { this.name = name; }

  @Override
  public String asJournal(NeoJournal journal) { return "new Dimensions(\"" + name + "\")"; }

  @Override
  public boolean equals(Object o) { return o instanceof Dimensions && ((Dimensions) o).name.equals(name); }

  @Override
  public int hashCode() { return name.hashCode(); }

  @Override
  public String toString() { return name; }
}
