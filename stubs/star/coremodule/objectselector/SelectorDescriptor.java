// Stand-in for the host application's SelectorDescriptor: a model descriptor offering either the
// objects of a type or the object properties a filter model keeps, found in the root object's tree,
// named by its name resolver (a property under its object's name).
package star.coremodule.objectselector;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;
import star.common.ContextNameResolver;
import star.common.FilterModel;
import star.common.NameResolver;
import star.common.ObjectInfo;
import star.common.RootObject;
import star.common.screenplay.StarBeanAnimationProperty;

public class SelectorDescriptor extends ModelDescriptor {

  private final RootObject rootObject;
  private final FilterModel filterModel;
  private final Class<?> type;
  private final List<CsoKeyProvider> selected;

  public SelectorDescriptor(Builder builder) {
    rootObject = builder.rootObject;
    filterModel = builder.filterModel;
    type = builder.type;
    selected = builder.selected;
  }

  public Builder cloneBuilder() { return new Builder(this); }

  public NameResolver getNameResolver() { return new ContextNameResolver(rootObject); }

  @Override
  public RootObject getRootObject() { return rootObject; }

  @Override
  public Collection<CsoKeyProvider> getSelected() { return selected; }

  @Override
  public List<CsoKeyProvider> getCandidates() {
    List<CsoKeyProvider> candidates = new ArrayList<>();
    collect(rootObject, candidates);
    return candidates;
  }

  /** The objects of the type, or the properties the filter model keeps, of the object and below. */
  private void collect(Object object, List<CsoKeyProvider> candidates) {
    if (!(object instanceof ClientServerObject)) return;
    ClientServerObject cso = (ClientServerObject) object;
    if (type != null && type.isInstance(cso)) candidates.add(cso);
    if (filterModel != null) {
      for (Method m : cso.getClass().getMethods()) {
        StarBeanAnimationProperty a = m.getAnnotation(StarBeanAnimationProperty.class);
        if (a != null && a.screenplayProperty().getType() == filterModel.getScreenplayType())
          candidates.add(new PropertyKey(cso, cso.getObjectKeyAsString() + "___" + a.screenplayProperty().getReducedHash()));
      }
    }
    for (Object child : cso.getChildren()) collect(child, candidates);
  }

  /** The resolver's name; a property's under its object's, as "Warp 1: Scale Factor". */
  @Override
  public String getName(CsoKeyProvider candidate) {
    ClientServerObject parent = candidate instanceof PropertyKey ? ((PropertyKey) candidate).object : ((ClientServerObject) candidate).getParent();
    String name = getNameResolver().getNameFor(new ObjectInfo(candidate.getObjectKeyAsString(), parent == null ? null : parent.getObjectKeyAsString()));
    return candidate instanceof PropertyKey ? parent.getPresentationName() + ": " + name : name;
  }

  @Override
  public ModelDescriptor select(Collection<? extends CsoKeyProvider> selection) { return cloneBuilder().selected(selection).build(); }

  /** The key of a property of an object: the object's key and the property's hash. */
  private class PropertyKey implements CsoKeyProvider {
    private final ClientServerObject object;
    private final String key;

    PropertyKey(ClientServerObject object, String key) {
      this.object = object;
      this.key = key;
    }

    @Override
    public String getObjectKeyAsString() { return key; }

    @Override
    public String toString() { return getName(this); }
  }

  public static class Builder {
    private RootObject rootObject;
    private FilterModel filterModel;
    private Class<?> type;
    private List<CsoKeyProvider> selected = new ArrayList<>();

    public Builder(RootObject rootObject, FilterModel filterModel) {
      this.rootObject = rootObject;
      this.filterModel = filterModel;
    }

    public Builder(SelectorDescriptor copy) {
      rootObject = copy.rootObject;
      filterModel = copy.filterModel;
      type = copy.type;
      selected = copy.selected;
    }

    /** Offers the objects of the type. */
    public Builder type(Class<?> type) {
      this.type = type;
      return this;
    }

    public Builder selected(Collection<? extends CsoKeyProvider> selected) {
      this.selected = new ArrayList<>(selected);
      return this;
    }

    public SelectorDescriptor build() { return new SelectorDescriptor(this); }
  }
}
