package star.screenplay.operations;

import java.util.Collection;
import java.util.Comparator;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;

/**
 * The keyframe manager stores and manages keyframes.
 */
public class KeyframeManager extends ClientServerObjectManager<KeyframeBase>
{
    public KeyframeManager(ClientServerObjectKey key) {
        super(key);
    }
    
    /**
     * Get the type of managed objects.
     * 
     * @return the type of objects this manages.
     */
    @Override
    public Class<? extends ClientServerObject> getManagedType(){
        return KeyframeBase.class;
    }
    
    /**
     * Create an keyframe.
     * @param <T> Keyframe type.
     * @return Created keyframe.
     */
    public <T extends KeyframeBase> T createKeyframe(){
        // The server creates the keyframe. The reply is cast unchecked to T, and the creation is
        // journaled afterwards.
        NeoProperty args = new NeoProperty();
        args.put("KeyframeManager",this);
        NeoProperty response = execute("KeyframeManager.CreateKeyframe",args);
        T created = (T) response.getObject("Created",getObjectRegistry());
        journalObjectCreation(created);
        return created;
    }

    /**
     * Save keyframe value.
     * @param keyframe Keyframe to save value.
     */
    public void applyCurrentValue(KeyframeBase keyframe){
        NeoProperty args = new NeoProperty();
        args.put("KeyframeManager",this);
        args.put("Keyframe",keyframe);
        execute("KeyframeManager.ApplyCurrentValue",args);
        // Journaled only after the server call has returned.
        methodToJournal("applyCurrentValue",
                        new NeoJournableArgument[] {keyframe});
    }
    
    /**
     * Method for journaling object creation.
     *
     * @param o Object created.
     */
    @java.lang.Override
    protected void journalObjectCreation(Object o) {
        KeyframeBase keyframe = (KeyframeBase) o;
        // The concrete class is recorded so a replay creates the same keyframe type.
        methodToJournal("createKeyframe", keyframe, keyframe.getClass());
    }
    
    /**
     * Get keyframe comparator. Keyframes are sorted by position.
     * @return Comparator ordering keyframes by position.
     */
    @java.lang.Override
    public Comparator<Object> getChildrenComparator(){
        return new Comparator<Object>() {
            @Override            
            public int compare(Object o1, Object o2) {
                double position1 = ((KeyframeBase)o1).getPosition();
                double position2 = ((KeyframeBase)o2).getPosition();
                // Ascending by position, with equal positions comparing as 0. Subtracting and
                // casting to int would turn small gaps such as 0.3 - 0.2 into 0.
                return (position1 > position2 ? 1 : (position2 > position1 ? -1 : 0));
            } 
        };            
    }
    
    /**
     * Get keyframe of a specific index.
     * @param <T> Keyframe type.
     * @param index Index to keyframe to access.
     * @return Keyframe at the index, or null if the index is out of range.
     */
    public <T extends KeyframeBase> T getKeyframe(int index){
        // Out-of-range indices return null before any iteration.
        if ((index < 0) || (index >= getChildrenCount()))
            return null;
        Collection<KeyframeBase> keyframes = getObjects();
        int i = 0;
        // Linear walk in getObjects order. This must be the same order journalChild counts in, or
        // journaled indices point at other keyframes.
        for (KeyframeBase keyframe : keyframes){
            if (i == index){
                return (T)keyframe;
            }
            i++;
        }
        return null;
    }

    /**
     * Returns the journal string for getting a child object from this manager,
     * addressed by its index.
     *
     * @param child Child to get the journal string for.
     * @return Journal string for the child.
     */
    @java.lang.Override
    public String journalChild(ClientServerObject child) {
        Collection<KeyframeBase> children = getObjects();
        int i = 0;
        // If child is not among the objects, i ends equal to the count, and the journaled
        // getKeyframe call returns null.
        for (ClientServerObject c : children) {
            if (c == child)
                break;
            i++;
        }
        // Children are addressed by index, so replay depends on the iteration order at replay
        // time.
        return child.getTypeCast(asJournalSymbol() + ".getKeyframe(" + i + ")");
    }    
}
