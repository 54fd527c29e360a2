/*
 * Filter-model manager typed to Scene, built from a client-server object key that the constructor
 * passes unchanged to its base class.
 */
package star.screenplay.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;
import star.vis.Scene;

public class SceneWeakRefManager extends ManagerWithFilterModel<Scene> {

    public SceneWeakRefManager(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Reports Scene, the same class as the generic type argument.
     */
    public Class<? extends ClientServerObject> getManagedType() {
        return Scene.class;
    }
}
