/*
 * Filter-model manager typed to SimpleTransform, built from a client-server object key that the
 * constructor passes unchanged to its base class.
 */
package star.screenplay.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;
import star.vis.SimpleTransform;

public class SimpleTransformWeakRefManager extends ManagerWithFilterModel<SimpleTransform> {
    public SimpleTransformWeakRefManager(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Returns SimpleTransform, the same class as the generic type argument of the base class.
     */
    public Class<? extends ClientServerObject> getManagedType() {
        return SimpleTransform.class;
    }
}
