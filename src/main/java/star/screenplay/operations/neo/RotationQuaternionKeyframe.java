/*
 * Keyframe storing a rotation as a four-component DoubleVector under "Value". Writes of any other
 * length are ignored, and the display string is the vector's own toString.
 */
package star.screenplay.operations.neo;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display="Rotation Keyframe", hint="A keyframe for rotations")
public class RotationQuaternionKeyframe extends KeyframeBase {
    public RotationQuaternionKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @StarBeanProperty(display="Rotation", hint="A four component vector (3D axis, angle in degrees)", index=1)
    public DoubleVector getValue() {
        return getDoubleVector("Value");
    }

    public void setValue(DoubleVector v) {
        // Vectors of any other length are dropped without error, leaving the previous value in
        // place.
        if (v.size() == 4) {
            set("Value", v);
        }
    }

    @Override
    public Optional<String> hasValueString() {
        // Reads are not resized, so the text shows whatever length is stored.
        return Optional.of(getValue().toString());
    }
}
