// Stand-in for the host application's CustomNodePropertyEditorSupport: a property editor whose
// custom editor is given by a wrapper.
package star.coremodule.beaninfo;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public abstract class CustomNodePropertyEditorSupport extends PropertyEditorSupport implements ExPropertyEditor {

  private PropertyEnv env;

  @Override
  public void attachEnv(PropertyEnv env) { this.env = env; }

  public PropertyEnv getEnv() { return env; }

  @Override
  public boolean supportsCustomEditor() { return true; }

  /** The wrapper's component; the wrapper is destroyed when the component is taken down. */
  @Override
  public Component getCustomEditor() {
    CustomEditorWrapper<?> wrapper = createCustomEditorWrapper();
    Component component = wrapper.getComponent();
    component.addHierarchyListener(e -> {
      if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && !component.isDisplayable()) wrapper.destroy();
    });
    return component;
  }

  protected abstract CustomEditorWrapper<?> createCustomEditorWrapper();

  /** Whether a mouse press on the property opens the custom editor rather than the in-place one. */
  public boolean shouldInvokeCustomEditor(MouseEvent e) { return false; }

  /** The component of a custom editor and the value edited in it. */
  public abstract static class CustomEditorWrapper<X> {

    public abstract Component getComponent();

    public abstract X getValue();

    /** Called when the custom editor is closed. */
    public void destroy() {}
  }
}
