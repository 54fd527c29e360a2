// Stand-in for the host application's FieldFunction: a field quantity, known by its function name.
package star.common;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoProvider;
import star.base.neo.NamedObject;

public class FieldFunction extends NamedObject {

  public FieldFunction(ClientServerObjectKey key) { super(key); }

  public String getFunctionName() { return getString("FunctionName"); }

  /** Its property editor: picks a field function of the edited object's simulation, or none. */
  public static class Editor extends PropertyEditorSupport implements ExPropertyEditor {
    private static final String NONE = "None";

    private FieldFunctionManager manager;

    @Override
    public void attachEnv(PropertyEnv env) {
      Object bean = env.getBeans()[0];
      if (bean instanceof CsoProvider) bean = ((CsoProvider) bean).getClientServerObject();
      manager = RootObject.getInstance((ClientServerObject) bean).get(FieldFunctionManager.class);
    }

    @Override
    public String getAsText() { return getValue() == null ? NONE : ((FieldFunction) getValue()).getPresentationName(); }

    @Override
    public void setAsText(String text) { setValue(manager.getObject(text)); }

    @Override
    public String[] getTags() {
      List<String> tags = new ArrayList<>();
      tags.add(NONE);
      manager.getObjects().forEach(f -> tags.add(f.getPresentationName()));
      return tags.toArray(new String[0]);
    }
  }
}
