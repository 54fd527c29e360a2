package star.screenplay.operations;

import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;

/**
 * Implement for keyframing. The keyframe manager must be implemented, with
 * keyframes providing their action, if not default action.
 */
public interface KeyframeProvider  {
    /**
     * Get keyframe manager.
     * @return Keyframe manager.
     */
    public KeyframeManager getKeyframeManager();
    
    /**
     * Get the NeoSubject to register and unregister observers to.
     * @return Observable for when a keyframe is modified. Typically the operation.
     */
    public NeoSubject getChangedObservable();
    
    /**
     * Called when a keyframe property changes. Default implementation broadcast that
     * changes to observers.
     * @param args Typically a key.
     */
    public default void keyframesChanged(NeoProperty args){
        // The args are ignored. All observers of getChangedObservable are notified, so it must not
        // return null.
        getChangedObservable().notifyObservers();
    }    
}
