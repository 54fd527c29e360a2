// Stand-in for the host application's ViewObjectSelectionEditor: picks a post-processing scene or layout
// of the edited object's simulation, or none.
package star.vis;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoProvider;
import star.common.RootObject;
import star.common.Simulation;
import star.common.ViewObject;

public class ViewObjectSelectionEditor extends PropertyEditorSupport implements ExPropertyEditor {

  private static final String NONE = "None";

  private final List<ViewObject> viewObjects = new ArrayList<>();

  @Override
  public void attachEnv(PropertyEnv env) {
    viewObjects.clear();
    Object bean = env.getBeans()[0];
    if (bean instanceof CsoProvider) bean = ((CsoProvider) bean).getClientServerObject();
    Simulation sim = (Simulation) RootObject.getInstance((ClientServerObject) bean);
    sim.getSceneManager().getObjects().stream()
        .filter(s -> ((Scene) s).getType() == Scene.SceneType.POST).forEach(s -> viewObjects.add((ViewObject) s));
    sim.getLayoutViewManager().getObjects().forEach(v -> viewObjects.add((ViewObject) v));
  }

  @Override
  public String getAsText() { return getValue() == null ? NONE : ((ViewObject) getValue()).getPresentationName(); }

  @Override
  public void setAsText(String text) {
    setValue(viewObjects.stream().filter(v -> v.getPresentationName().equals(text)).findFirst().orElse(null));
  }

  @Override
  public String[] getTags() {
    List<String> tags = new ArrayList<>();
    tags.add(NONE);
    viewObjects.forEach(v -> tags.add(v.getPresentationName()));
    return tags.toArray(new String[0]);
  }
}
