/*
 * Declares the sequence type for floating point keyframes, pairing ScreenplayType.Double with its
 * filter model. It also adds a static validate check for keying a property on a group of objects.
 * validate returns a localized message when the warp surface scale factor is keyed while a warp
 * surface has auto-scale on, and null otherwise.
 */
package star.screenplay.operations.neo;

import java.util.Collection;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.FilterModel;
import star.common.screenplay.traits.ScreenplayProperty;
import star.common.screenplay.traits.ScreenplayType;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.screenplay.operations.PropertyKeyframeSequenceBase;
import star.vis.WarpSurface;

@StarBean(display="Floating Point Number Keyframe Sequence", hint="A sequence of floating point number keyframes")
public class DoubleKeyframeSequence extends PropertyKeyframeSequenceBase {
    public DoubleKeyframeSequence(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public ScreenplayType getSupportedType() {
        return ScreenplayType.Double;
    }

    @Override
    public FilterModel getSupportedFilterModel() {
        return FilterModel.ScreenplayTraitsFilterModelDouble;
    }
    
    /**
     * The message is localized once, when the class is loaded, and is returned as is by validate.
     */
    @StarField(value="Currently enabled auto-scale for vector warp part overrides any scale factor "
            + "changes. Please disable auto-scale, and copy auto-scale factor to keyframes manually.")
    private static final String INCOMPATIBLE_VECTOR_WARP_AUTO_SCALE = Localizer.getField("INCOMPATIBLE_VECTOR_WARP_AUTO_SCALE");
    
    @Internal
    public static String validate(Collection<ClientServerObject> csos, ScreenplayProperty property) {
        // Any property other than the warp scale factor passes at once, whatever the objects are.
        if (property.equals(ScreenplayProperty.WarpSurface_ScaleFactor)) {
            // The scan stops at the first warp surface with auto-scale on; objects of other types
            // are skipped, and an empty collection falls through to null.
            for (ClientServerObject cso : csos) {
                if (cso instanceof WarpSurface) {
                    WarpSurface warpSurface = (WarpSurface) cso;
                    boolean autoScale = warpSurface.getAutoScale();
                    if (autoScale == true) {
                        return INCOMPATIBLE_VECTOR_WARP_AUTO_SCALE;
                    }
                }
            }    
        }
        
        // Null means no conflict was found, so callers must test for null rather than for an empty
        // string.
        return null;
    }
}
