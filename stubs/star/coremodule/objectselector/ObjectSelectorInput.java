// Stand-in for the host application's ObjectSelectorInput: the value an object selector edits, the
// objects (or object properties) selected in a model descriptor.
package star.coremodule.objectselector;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;
import star.common.ManagerWithFilterModel;
import star.common.RootObject;
import star.coremodule.CsoEqualityComparator;

public class ObjectSelectorInput {

  private final ModelDescriptor modelDescriptor;

  /** The manager's objects, selected among the objects of its managed type. */
  public ObjectSelectorInput(ManagerWithFilterModel<?> manager) {
    this(new SelectorDescriptor.Builder(RootObject.getInstance(manager), null).type(manager.getManagedType()).selected(manager.getObjects()).build());
  }

  public ObjectSelectorInput(ModelDescriptor modelDescriptor) { this.modelDescriptor = modelDescriptor; }

  public ModelDescriptor getModelDescriptor() { return modelDescriptor; }

  public Collection<? extends CsoKeyProvider> getSelected() { return modelDescriptor.getSelected(); }

  /** The selected objects that are in the root object's registry. */
  public List<ClientServerObject> getSelectedInstances() {
    return getSelected().stream()
        .map(k -> modelDescriptor.getRootObject().getObjectRegistry().getObject(k.getObjectKeyAsString()))
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

  /** Whether the other input selects objects the comparator finds equal to these, one for one. */
  public boolean equals(Object obj, CsoEqualityComparator comparator) {
    if (!(obj instanceof ObjectSelectorInput)) return false;
    List<ClientServerObject> these = getSelectedInstances();
    List<ClientServerObject> those = ((ObjectSelectorInput) obj).getSelectedInstances();
    return these.size() == those.size() && these.stream().allMatch(a -> those.stream().anyMatch(b -> comparator.areEqual(a, b)));
  }

  @Override
  public String toString() {
    return getSelected().stream().map(k -> k instanceof ClientServerObject ? ((ClientServerObject) k).getPresentationName() : k.toString()).collect(Collectors.joining(", "));
  }
}
