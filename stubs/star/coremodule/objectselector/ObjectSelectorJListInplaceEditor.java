// Stand-in for the host application's ObjectSelectorJListInplaceEditor: an object selector, a list of
// what its input's model descriptor offers with the input's selection selected. A change of the
// selection goes to the object selector property editor it is connected to.
package star.coremodule.objectselector;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;

import star.base.neo.CsoKeyProvider;
import star.coremodule.beaninfo.ObjectSelectorPropertyEditorSupport;

public class ObjectSelectorJListInplaceEditor implements InplaceEditor {

  private final ModelDescriptor modelDescriptor;
  private final JList<CsoKeyProvider> list;
  private final JScrollPane component;
  private final List<ActionListener> actionListeners = new CopyOnWriteArrayList<>();
  private PropertyEditor propertyEditor;
  private PropertyModel propertyModel;

  public ObjectSelectorJListInplaceEditor(ObjectSelectorInput input) {
    modelDescriptor = input.getModelDescriptor();
    List<CsoKeyProvider> candidates = modelDescriptor.getCandidates();
    list = new JList<>(candidates.toArray(new CsoKeyProvider[0]));
    list.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
        return super.getListCellRendererComponent(l, modelDescriptor.getName((CsoKeyProvider) value), index, selected, focus);
      }
    });
    Set<String> keys = modelDescriptor.getSelected().stream().map(CsoKeyProvider::getObjectKeyAsString).collect(Collectors.toSet());
    for (int i = 0; i < candidates.size(); i++)
      if (keys.contains(candidates.get(i).getObjectKeyAsString())) list.addSelectionInterval(i, i);
    list.addListSelectionListener(e -> {
      if (e.getValueIsAdjusting()) return;
      if (propertyEditor instanceof ObjectSelectorPropertyEditorSupport)
        ((ObjectSelectorPropertyEditorSupport) propertyEditor).selectionChanged(this);
      for (ActionListener l : actionListeners) l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COMMAND_SUCCESS));
    });
    component = new JScrollPane(list);
  }

  /** The model descriptor with the list's selection, in which what was selected already stays as it was selected. */
  public ModelDescriptor getModelDescriptor() {
    List<CsoKeyProvider> selection = new ArrayList<>();
    for (CsoKeyProvider candidate : list.getSelectedValuesList()) {
      CsoKeyProvider kept = candidate;
      for (CsoKeyProvider selected : modelDescriptor.getSelected())
        if (selected.getObjectKeyAsString().equals(candidate.getObjectKeyAsString())) kept = selected;
      selection.add(kept);
    }
    return modelDescriptor.select(selection);
  }

  @Override
  public void connect(PropertyEditor pe, PropertyEnv env) { propertyEditor = pe; }

  @Override
  public JComponent getComponent() { return component; }

  @Override
  public void clear() {
    propertyEditor = null;
    propertyModel = null;
  }

  @Override
  public Object getValue() { return propertyEditor.getValue(); }

  /** The list shows the selection of the input it was made for; a value set later is not shown. */
  @Override
  public void setValue(Object o) {}

  @Override
  public boolean supportsTextEntry() { return false; }

  @Override
  public void reset() {}

  @Override
  public void addActionListener(ActionListener al) { actionListeners.add(al); }

  @Override
  public void removeActionListener(ActionListener al) { actionListeners.remove(al); }

  @Override
  public KeyStroke[] getKeyStrokes() { return new KeyStroke[0]; }

  @Override
  public PropertyEditor getPropertyEditor() { return propertyEditor; }

  @Override
  public PropertyModel getPropertyModel() { return propertyModel; }

  @Override
  public void setPropertyModel(PropertyModel pm) { propertyModel = pm; }

  @Override
  public boolean isKnownComponent(Component c) { return c == list || c == component; }
}
