/*
 * Keyframe for a 3D point that keeps its value in the source object, cast to Coordinate. The bean
 * property exposes that coordinate's input for reading and writing, and the source string is the
 * coordinate's toString.
 */
package star.screenplay.operations.neo;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.common.Coordinate;
import star.common.CoordinateInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display="3D Point Keyframe", hint="A keyframe for 3D points")
public class Point3dKeyframe extends KeyframeBase {
    public Point3dKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public Optional<String> hasSourceString() {
        return Optional.of(getSource().toString());
    }

    @Override
    public Coordinate getSource() {
        // Throws ClassCastException when the base source is not a Coordinate, and all three
        // methods in this class rely on this cast.
        return (Coordinate) super.getSource();
    }

    @StarBeanProperty(display="Value", hint="3D point", index=1)
    public CoordinateInput getSourceInput() {
        return getSource().getInput();
    }

    public void setSourceInput(CoordinateInput v) {
        // Updates the shared source coordinate directly rather than a field on this keyframe.
        getSource().setInput(v);
    }
}
