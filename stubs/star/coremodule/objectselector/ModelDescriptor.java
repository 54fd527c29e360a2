// Stand-in for the host application's ModelDescriptor: what an object selector offers (objects, or
// object properties, of a root object) and what is selected. (A class: the module's
// new ObjectSelectorInput(getWeakRefManager()) must not be ambiguous.)
package star.coremodule.objectselector;

import java.util.Collection;
import java.util.List;

import star.base.neo.CsoKeyProvider;
import star.common.RootObject;

public abstract class ModelDescriptor {

  public abstract RootObject getRootObject();

  public abstract Collection<? extends CsoKeyProvider> getSelected();

  /** What can be selected. */
  public abstract List<CsoKeyProvider> getCandidates();

  /** The name the selector shows for a candidate. */
  public abstract String getName(CsoKeyProvider candidate);

  /** The same offer with another selection. */
  public abstract ModelDescriptor select(Collection<? extends CsoKeyProvider> selected);
}
