/*
 * Keyframe storing a unitless 2D point as a DoubleVector under "Value". Both the read and the
 * write force the vector to exactly two components, and hasValueString prints them rounded to two
 * decimals.
 */
package star.screenplay.operations.neo;

import java.text.DecimalFormat;
import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display="2D Point Keyframe", hint="A keyframe for 2D points without units")
public class Point2dKeyframe extends KeyframeBase {
    public Point2dKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @StarBeanProperty(display="Value", hint="2D point", index=1)
    public DoubleVector getValue() {
        DoubleVector v2d = getDoubleVector("Value");
        // A stored vector of another length is resized to two with 0.0 padding, so [4.0] reads as
        // [4.0, 0.0] and indexes 0 and 1 below are always valid.
        if (v2d.size() != 2) {
            v2d.setSizeWithPad(2, 0.0);
        }
        return v2d;
    }

    public void setValue(DoubleVector v) {
        // The caller's vector is resized in place before it is stored, so the caller sees the
        // change.
        if (v.size() != 2) {
            v.setSizeWithPad(2, 0.0);
        }
        set("Value", v);
    }

    @Override
    public Optional<String> hasValueString() {
        DoubleVector v = getValue();
        // With pattern "#.##", [3.14159, 2.0] prints as "[3.14, 2]", dropping trailing zeros.
        return Optional.of("[" + df.format(v.get(0)) + ", " + df.format(v.get(1)) + "]");
    }

    /**
     * DecimalFormat is not thread-safe, and this one instance is shared by every keyframe of the
     * class.
     */
    private static final DecimalFormat df = new DecimalFormat("#.##");
}
