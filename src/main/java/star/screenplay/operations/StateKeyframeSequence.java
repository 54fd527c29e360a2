package star.screenplay.operations;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.InterpolationMode;

/**
 * Animate by "moving time and storing state".
 * @param <T> Type of target objects.
 */
public abstract class StateKeyframeSequence<T extends ClientServerObject> extends OperationOnCsos<T> implements KeyframeProvider {

    protected StateKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }
    
    /**
     * Concrete sub-types are never empty.
     * @return False.
     */
    @java.lang.Override
    public boolean isEmpty(){
        // Always false, so state sequences are never skipped as empty.
        return false;
    }
    
    /**
     * Returns the journal string for getting a child object from this operation.
     *
     * @param child Child to get the journal string for.
     * @return Journal string for the child.
     */
    @Override
    public String journalChild(ClientServerObject child) {
        String j = this.asJournalSymbol() + ".";
        // The keyframe manager is addressed through its getter. Other children, including the weak
        // reference manager, go to OperationOnCsos.
        if (child == this.getKeyframeManager())
            j += "getKeyframeManager()";
        else
            j = super.journalChild(child);
        return j;
    }
    
    /**
     * Interpolation mode for combining keyframe values.
     * @return Mode value for combining keyframe values.
     */
    @StarBeanProperty(display = "Interpolation Mode", hint = "Interpolation mode for combining keyframe values.",
            expert = true, index=0)
    public InterpolationMode getMode(){
        // Stored under the same "Mode" tag that PropertyKeyframeSequenceBase uses.
        return getEnum("Mode",InterpolationMode.class);
    }

    public void setMode(InterpolationMode interpolationMode){
        set("Mode",interpolationMode);
    }

    @Override
    public KeyframeManager getKeyframeManager(){
        // Cast to KeyframeManager. If the "KeyframeManager" slot holds another type, a
        // ClassCastException is thrown here.
        return (KeyframeManager)getClientServerObject("KeyframeManager");
    }
}
