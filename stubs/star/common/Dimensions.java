// Stand-in for the host application's Dimensions: the physical dimensions of units, by name.
package star.common;

import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoProvider;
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

  /** Its property editor: picks among the dimensions of the units of the edited object's simulation. */
  public static class Editor extends PropertyEditorSupport implements ExPropertyEditor {
    private String[] names;

    @Override
    public void attachEnv(PropertyEnv env) {
      Object bean = env.getBeans()[0];
      if (bean instanceof CsoProvider) bean = ((CsoProvider) bean).getClientServerObject();
      names = RootObject.getInstance((ClientServerObject) bean).getUnitsManager().getObjects().stream()
          .map(u -> u.getDimensions().toString()).distinct().toArray(String[]::new);
    }

    @Override
    public void setAsText(String text) { setValue(new Dimensions(text)); }

    @Override
    public String[] getTags() { return names; }
  }
}
