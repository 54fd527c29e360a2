/*
 * Keyframe whose value lives in its source, narrowed to a Coordinate, rather than in a "Value"
 * field. The bean property reads and writes that coordinate's input, and the source string is the
 * coordinate's own toString.
 */
package star.screenplay.operations.neo;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.common.Coordinate;
import star.common.CoordinateInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display="Unit Normal Vector Keyframe", hint="A keyframe for unit normal vectors")
public class Normal3dKeyframe extends KeyframeBase {
    public Normal3dKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public Optional<String> hasSourceString() {
        return Optional.of(getSource().toString());
    }

    @Override
    public Coordinate getSource() {
        // This throws ClassCastException if the base source is not a Coordinate, and every other
        // method here goes through this cast.
        return (Coordinate) super.getSource();
    }

    @StarBeanProperty(display="Value", hint="Unit normal vector", index=1)
    public CoordinateInput getSourceInput() {
        return getSource().getInput();
    }

    public void setSourceInput(CoordinateInput v) {
        // Writes straight into the source coordinate, so the change is visible to anything else
        // holding that coordinate.
        getSource().setInput(v);
    }
}
