package star.screenplay.operations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.ScreenplayRepeatMode;

/**
 * Abstract class for operations.
 */
public abstract class Operation extends NamedObject
{
    /**
     * Upper bound shared by the bean annotation and the setter clamp.
     */
    private static final int MAX_REPEAT_FACTOR = 500;
    
    protected Operation(ClientServerObjectKey key) {
        super(key);
    }
    
    /**
     * Empty operations are ignored during a screenplay run.
     * @return True if this operation by default does nothing in a screenplay.
     */
    public boolean isEmpty(){
        // Operations count as empty unless a subclass overrides this. Empty ones are skipped in a
        // run.
        return true;
    }

    /**
     * Return parent operation manager.
     * @return Parent manager. May be null ...
     */
    public OperationManager getOperationManager(){
        return (OperationManager)getParent();
    }

    /**
     * The repeat count.
     * @return Repeat factor.
     */
    @StarBeanProperty(display = "Repeat Factor", hint = "Repeat multiple times if repeat factor greater one.",
            expert = true, index=1)
    @StarBeanBounded(min=1, max=MAX_REPEAT_FACTOR)
    public int getRepeatFactor(){
        return getInt("RepeatFactor");
    }
    
    public void setRepeatFactor(int repeatFactor){
        // Clamped to [1,500]: 0 becomes 1, and 1000 becomes 500.
        repeatFactor = Math.min(MAX_REPEAT_FACTOR,Math.max(1,repeatFactor));
        set("RepeatFactor",repeatFactor);
    }
    
    /**
     * The repeat mode.
     * @return Mode used when repeat factor greater one.
     */
    @StarBeanProperty(display = "Repeat Mode", hint = "Repeat by concaternation (ABC -(2)-> ABCABC), or mirroring (ABC -(2)-> ABCBA).",
            expert = true, index=2)
    public ScreenplayRepeatMode getRepeatMode(){
        return getEnum("RepeatMode",ScreenplayRepeatMode.class);
    }
    
    public void setRepeatMode(ScreenplayRepeatMode repeatMode){
        set("RepeatMode",repeatMode);
    }

    /**
     * Asks the server to create the default values of this operation.
     * The request runs on the client executor service.
     */
    public void createDefaultValues(){
        NeoProperty args = new NeoProperty();
        args.put("Operation",this);
        // The server call runs on the client executor service, so this method can return before it
        // completes.
        invokeOnClientExecutorService(new Runnable() {
            @Override
            public void run() {
                execute("Operation.CreateDefaultValues",args);
            }
        });        
        // Journaled immediately, without waiting for the queued server call.
        methodToJournal("createDefaultValues");
    }
    
    /**
     * Get children, used by screenplay panel.
     * @return Operation children.
     */
    public Collection<Object> getChildren(){
        ArrayList<Object> children = new ArrayList<>();
          // Only keyframe providers have children. Others get an empty list, and every call builds
          // a new list.
          if (this instanceof KeyframeProvider) {
            children.addAll(((KeyframeProvider)this).getKeyframeManager().getChildren());
        }
        return children;
    }
    
    /**
     * Get comparator, used to sort children in screenplay tree.
     * @return Comparator for children.
     */
    public Comparator<Object> getChildrenComparator(){
        // Returns null for operations that are not keyframe providers.
        if( this instanceof KeyframeProvider )
            return new ChildrenComparator();
        else
            return null;
    }
    
    /**
     * Built only when the outer operation is a KeyframeProvider, so the delegate is set whenever
     * two keyframes are compared.
     */
    private class ChildrenComparator implements Comparator<Object>{
        private Comparator<Object> keyframeComparatorDelegate = null;
        public ChildrenComparator(){
            if( Operation.this instanceof KeyframeProvider ){
                KeyframeProvider keyframeProvider = (KeyframeProvider)Operation.this;
                keyframeComparatorDelegate = keyframeProvider.getKeyframeManager().getChildrenComparator();
            }
        }
        @Override
        public int compare(Object o1, Object o2) {
            // Non-keyframes sort before keyframes. Keyframes are ordered by position among
            // themselves, and two non-keyframes tie.
            if( o1 instanceof KeyframeBase && o2 instanceof KeyframeBase )
                return keyframeComparatorDelegate.compare(o1,o2);
            else if( o1 instanceof KeyframeBase && !(o2 instanceof KeyframeBase) )
                return 1;
            else if( !(o1 instanceof KeyframeBase) && (o2 instanceof KeyframeBase) )
                return -1;            
            return 0;
        }
    }
    
    /**
     * Set operation targets.
     * @param csos Targets of operation.
     */
    public abstract void setTargets(Collection<? extends ClientServerObject> csos);
    
    /**
     * Must be implemented on operations supporting naming.
     * Names are not mandatory, but when used should not overlap (case sensitive).
     * @return Non-empty if the object does not overlap other object names.
     */
    public Optional<String> hasUniqueComponentName(){
        return Optional.empty();
    }
    
    /**
     * Get preferred action duration, (seconds).
     * @return Preferred action duration.
     */
    public double getPreferredActionDuration(){
        // Asks the server on every call. Nothing is cached.
        NeoProperty args = new NeoProperty();
        args.put("Operation",this);
        NeoProperty props = execute("Operation.GetPreferredActionDuration",args);
        return props.getDouble("PreferredActionDuration");
    }
}
