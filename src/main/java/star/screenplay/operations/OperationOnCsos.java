package star.screenplay.operations;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;
import star.coremodule.objectselector.ObjectSelectorInput;

/**
 * Operation targeting a set of objects.
 */
public abstract class OperationOnCsos<T extends ClientServerObject> extends Operation
{
    
    protected OperationOnCsos(ClientServerObjectKey key) {
        super(key);
    }
    
    /**
     * Returns the journal string for getting a child object from this operation.
     *
     * @param child Child to get the journal string for.
     * @return Journal string for the child.
     */
    @java.lang.Override
    public String journalChild(ClientServerObject child) {
        // The prefix is used only for the weak reference manager. Other children get the inherited
        // string instead.
        String j = this.asJournalSymbol() + ".";
        if (child == this.getWeakRefManager())
            j += "getWeakRefManager()";
        else
            j = super.journalChild(child);
        return j;
    }
     
    /**
     * Get weak reference manager, used to handle deleted objects.
     * @param <S> Type of weak reference manager.
     * @return Weak reference manager containing target objects.
     * @throws ClassCastException If invalid cast performed.
     */
    public <S extends ManagerWithFilterModel<T>> S getWeakRefManager(){
        // Unchecked cast to the caller's S.
        return (S)getClientServerObject("WeakRefManager");        
    }
    
    /**
     * Retrieve the weak reference manager.
     * @param <S> Type of weak reference manager.
     * @return The weak reference manager containing target objects.
     */
    public  <S extends ManagerWithFilterModel<T>> ObjectSelectorInput getWeakRefManagerInput(){
        ObjectSelectorInput osi = new ObjectSelectorInput(this.getWeakRefManager());
        return osi;
    }

    /**
     * Set the weak reference manager for this object's targeted csos
     * @param v the weak reference manager.
     */
    public void setWeakRefManagerInput(ObjectSelectorInput v){
        // The selection goes through setTargets, so the subclass filter still applies.
        setTargets(v.getSelectedInstances());
    }
        
    
    @java.lang.Override
    public void setTargets(Collection<? extends ClientServerObject> csos){
        // Only objects accepted by the subclass filter are stored.
        Collection<? extends ClientServerObject> filteredCsos = filterTargets(csos);
        // A HashSet drops duplicates and does not keep the incoming order.
        Set<T> typeCastedFilteredCsos = new HashSet<T> ();
        for(ClientServerObject cso: filteredCsos)
                typeCastedFilteredCsos.add((T) cso);
        // Replaces the whole target set rather than adding to it.
        getWeakRefManager().setObjects(typeCastedFilteredCsos);
    }
    
    /**
     * Scan and return the targets that is applicable to this operation.
     * @param csos Targets.
     * @return The subset of targets that matches the criteria for this operation.
     */
    protected abstract Collection<? extends ClientServerObject> filterTargets(Collection<? extends ClientServerObject> csos);
    
}
