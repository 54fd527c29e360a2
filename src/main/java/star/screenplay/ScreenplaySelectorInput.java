/*
 * Selector input whose equality compares the selected ScreenplayReference entries by trait hash
 * and by the structure of the referenced objects, not by object identity. Selected items that are
 * not ScreenplayReference are ignored.
 */
package star.screenplay;

import java.util.Set;
import java.util.stream.Collectors;

import star.base.neo.ClientServerObject;
import star.common.ManagerWithFilterModel;
import star.coremodule.CsoEqualityComparator;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;

public class ScreenplaySelectorInput extends ObjectSelectorInput {

  public ScreenplaySelectorInput(ManagerWithFilterModel<?> managerWithFilterModel) {
    super(managerWithFilterModel);
  }

  public ScreenplaySelectorInput(ModelDescriptor modelDescriptor) {
    super(modelDescriptor);
  }
  
  /**
   * Two objects count as equal when their classes and presentation names match at every level of
   * their parent chains. Both chains must end together, either at a self-parented object or at a
   * null parent; if one parent is null and the other is not, the result is false.
   */
  private static boolean  equalCsos(ClientServerObject cso1, ClientServerObject cso2) {
    if (cso1.getClass() != cso2.getClass())
      return (false);
    
    if (!cso1.getPresentationName().equals(cso2.getPresentationName()))
      return (false);
    
    ClientServerObject parent1 = cso1.getParent();
    ClientServerObject parent2 = cso2.getParent();
    
    if ((parent1 == cso1) && (parent2 == cso2))
      return (true);
    
    if ((parent1 == null) && (parent2 == null))
      return (true);
    
    if ((parent1 != null) && (parent2 != null))
      return (equalCsos(parent1, parent2));
    
    return (false);
  }
  
  /**
   * Determine if the specified comparator accepts this selector object as
   * equivalent to the specified Object.
   *
   * @param obj Instance with which to compare this selector.
   *
   * @return True if our selected-object list is equivalent to that of the
   * specified object (of the same type), false otherwise.
   */
  @Override
  public boolean equals(Object obj, CsoEqualityComparator comparator) {
    if (!(obj instanceof ScreenplaySelectorInput))
      return (false);
    
    // Both selections are reduced to sets of ScreenplayReference, and every other selected item is
    // dropped before the comparison.
    Set<ScreenplayReference>  thisReferences  = this.getSelected().stream().
        filter(ScreenplayReference.class::isInstance).map(ScreenplayReference.class::cast).
        collect(Collectors.toSet());
    
    Set<ScreenplayReference>  thatReferences = ((ScreenplaySelectorInput)obj).getSelected().stream().
        filter(ScreenplayReference.class::isInstance).map(ScreenplayReference.class::cast).
        collect(Collectors.toSet());
    
    // Each reference here must match a distinct remaining reference in the other set. For example,
    // with this={A} and that={A,B}, A matches and is removed, B is left over, and the final check
    // returns false.
    for (ScreenplayReference thisReference : thisReferences) {
      boolean found = false;
      
      for (ScreenplayReference thatReference : thatReferences) {
        if (thisReference.getTraitHash() == thatReference.getTraitHash()) {
          if (equalCsos(thisReference.getObject(), thatReference.getObject())) {
            found = true;
            // Removing from the set inside the for-each is followed at once by break, so iteration
            // over the changed set never continues.
            thatReferences.remove(thatReference);
            break;
          }
        }
      }
      
      if (!found)
        return (false);
    }
    
    return (thatReferences.isEmpty());
  }  
}
