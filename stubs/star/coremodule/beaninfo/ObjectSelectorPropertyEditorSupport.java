// Stand-in for the host application's ObjectSelectorPropertyEditorSupport: the property editor of an
// object selector input. Its in-place and custom editors are object selector lists; a change of
// their selection makes the editor's value what the custom editor wrapper gives.
package star.coremodule.beaninfo;

import java.awt.Component;

import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

import star.coremodule.objectselector.IntersectionSelectorDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.ObjectSelectorJListInplaceEditor;
import star.coremodule.objectselector.SelectorDescriptor;

public class ObjectSelectorPropertyEditorSupport extends CustomNodePropertyEditorSupport implements InplaceEditor.Factory {

  private ObjectSelectorJListInplaceEditor selector;

  @Override
  public void attachEnv(PropertyEnv env) {
    super.attachEnv(env);
    env.registerInplaceEditorFactory(this);
  }

  protected ObjectSelectorInput getInput() { return (ObjectSelectorInput) getValue(); }

  @Override
  public InplaceEditor getInplaceEditor() { return new ObjectSelectorJListInplaceEditor(getInput()); }

  @Override
  protected CustomNodePropertyEditorSupport.CustomEditorWrapper<? extends ObjectSelectorInput> createCustomEditorWrapper() {
    return new CustomObjectSelectorWrapper<>(this);
  }

  protected IntersectionSelectorDescriptor.Builder createDescriptorBuilder() {
    return new IntersectionSelectorDescriptor.Builder((SelectorDescriptor) getInput().getModelDescriptor());
  }

  /** The selector of the open custom editor, or of the last selection change. */
  protected ObjectSelectorJListInplaceEditor getSelector() { return selector; }

  protected void setSelector(ObjectSelectorJListInplaceEditor selector) { this.selector = selector; }

  /** Takes the selector's selection as the editor's value. */
  public void selectionChanged(ObjectSelectorJListInplaceEditor selector) {
    setSelector(selector);
    setValue(createCustomEditorWrapper().getValue());
  }

  /** The custom editor: an object selector on the wrapper's input. */
  public static class CustomObjectSelectorWrapper<X extends ObjectSelectorInput> extends CustomNodePropertyEditorSupport.CustomEditorWrapper<X> {
    private final ObjectSelectorPropertyEditorSupport editor;

    public CustomObjectSelectorWrapper(ObjectSelectorPropertyEditorSupport editor) { this.editor = editor; }

    protected ObjectSelectorInput getInput() { return editor.getInput(); }

    @Override
    public Component getComponent() {
      ObjectSelectorJListInplaceEditor selector = new ObjectSelectorJListInplaceEditor(getInput());
      selector.connect(editor, editor.getEnv());
      editor.setSelector(selector);
      return selector.getComponent();
    }

    /** The input of the selector's selection; the starting input while there is no selector. */
    @Override
    @SuppressWarnings("unchecked")
    public X getValue() {
      return (X) (editor.getSelector() == null ? getInput() : new ObjectSelectorInput(editor.getSelector().getModelDescriptor()));
    }

    @Override
    public void destroy() { editor.setSelector(null); }
  }
}
