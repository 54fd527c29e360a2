/*
 * Keyframe storing a color as an RGB DoubleVector under "Value". getColor and setColor convert
 * between that vector and java.awt.Color, and the display string is built from the converted
 * color.
 */
package star.screenplay.operations.neo;

import java.awt.Color;
import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NeoColorEditor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.operations.KeyframeBase;

@StarBean(display="Color Keyframe", hint="A keyframe for colors")
public class ColorKeyframe extends KeyframeBase {
    public ColorKeyframe(ClientServerObjectKey key) {
        super(key);
    }

    @StarBeanProperty(display="Color", hint="Color", index=1, link="Value")
    public Color getColor() {
        DoubleVector v = getValue();
        // A stored vector of any other length is resized to three, padded with 0.0, so [1.0] reads
        // as red (1, 0, 0); each component must lie in 0 to 1, or the Color constructor throws.
        if (v.size() != 3) {
            v.setSizeWithPad(3, 0.0);
        }

        return new Color(v.get(0).floatValue(),
                         v.get(1).floatValue(),
                         v.get(2).floatValue());
    }

    public void setColor(Color color) {
        // The ones are overwritten, because getRGBColorComponents fills all three slots with red,
        // green and blue in 0 to 1, dropping alpha.
        float[] value = {1.0f, 1.0f, 1.0f};
        color.getRGBColorComponents(value);
        setValue(new DoubleVector(value));
    }

    public void setValue(DoubleVector v) {
        set("Value", v);
    }

    public DoubleVector getValue() {
        return getDoubleVector("Value");
    }

    @Override
    public Optional<String> hasValueString() {
        return Optional.of(NeoColorEditor.colorAsString(getColor()));
    }
}
