/*
 * Property editor for screenplay reference selections. It offers an in-place list editor and a
 * custom editor wrapper whose value is a ScreenplaySelectorInput built on the editor's model
 * descriptor. The wrapper reads the editor's current selector to produce its value, and destroying
 * it clears that selector.
 */
package star.screenplay;

import java.awt.event.MouseEvent;

import org.openide.explorer.propertysheet.InplaceEditor;

import star.coremodule.beaninfo.CustomNodePropertyEditorSupport;
import star.coremodule.beaninfo.ObjectSelectorPropertyEditorSupport;
import star.coremodule.objectselector.IntersectionSelectorDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.ObjectSelectorJListInplaceEditor;

/**
 * Property editor for selecting screenplay references.
 */
public class ScreenplaySelectorPropertyEditor extends ObjectSelectorPropertyEditorSupport {
  
  @Override
  public  InplaceEditor getInplaceEditor() {
    return (new ObjectSelectorJListInplaceEditor (getInput()));
  }

  @Override
  protected CustomNodePropertyEditorSupport.CustomEditorWrapper<ScreenplaySelectorInput> createCustomEditorWrapper() {
    return new ScreenplaySelectorWrapper();
  }

  @Override
  protected IntersectionSelectorDescriptor.Builder createDescriptorBuilder() {
    return super.createDescriptorBuilder();
  }

  @Override
  public boolean shouldInvokeCustomEditor(MouseEvent e) { 
    // This returns true for every mouse event, so the custom editor is always invoked.
    return true; 
  }
  
  private final class ScreenplaySelectorWrapper 
  extends ObjectSelectorPropertyEditorSupport.CustomObjectSelectorWrapper<ScreenplaySelectorInput> {

    public ScreenplaySelectorWrapper() {
      super(ScreenplaySelectorPropertyEditor.this);
      // The wrapper starts from a fresh input built on the editor's current model descriptor, not
      // from the editor's input object itself.
      value = new ScreenplaySelectorInput(ScreenplaySelectorPropertyEditor.this.getInput().getModelDescriptor());
    }
    
    @Override
    protected ObjectSelectorInput getInput() {
      return value;
    }

    @Override
    public ScreenplaySelectorInput getValue() {
      // With a selector present, the value is a new input built on the selector's model
      // descriptor; otherwise it is the starting input.
      return ScreenplaySelectorPropertyEditor.this.getSelector() == null ? value : new ScreenplaySelectorInput(ScreenplaySelectorPropertyEditor.this.getSelector().getModelDescriptor()); // without a selector the starting input is returned
    }

    @Override
    public void destroy() {
      // Clearing the selector makes later getValue calls return the starting input.
      ScreenplaySelectorPropertyEditor.this.setSelector(null);
    }

    private ScreenplaySelectorInput value;
  }
}
