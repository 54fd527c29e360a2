/*
 * Looks up a validation function by operation class and applies it to the target objects and a
 * screenplay property, returning the function's string result. Validators are registered for three
 * keyframe-sequence classes, in an unmodifiable map built once when the class loads.
 */
package star.screenplay.ui;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import star.base.neo.ClientServerObject;
import star.common.screenplay.traits.ScreenplayProperty;
import star.screenplay.operations.Operation;
import star.screenplay.operations.neo.DoubleKeyframeSequence;
import star.screenplay.operations.neo.ScalarKeyframeSequence;
import star.screenplay.operations.vis.SimpleTransformKeyframeSequence;

public class ScreenplayDnDValidator {

    private static final Map<Class<? extends Operation>, BiFunction<Collection<ClientServerObject>, ScreenplayProperty, String>> VALIDATORS;

    static {
        Map<Class<? extends Operation>, BiFunction<Collection<ClientServerObject>, ScreenplayProperty, String>> map = new HashMap<>();

        map.put(SimpleTransformKeyframeSequence.class, SimpleTransformKeyframeSequence::validate);
        map.put(ScalarKeyframeSequence.class, ScalarKeyframeSequence::validate);
        map.put(DoubleKeyframeSequence.class, DoubleKeyframeSequence::validate);

        VALIDATORS = Collections.unmodifiableMap(map);
    }

    public static String validate(Class<? extends Operation> operation, Collection<ClientServerObject> targetCsos, ScreenplayProperty screenplayProperty) {
        // The lookup is by exact class, so a subclass of a registered operation finds no entry; an
        // operation with no entry gets null without any check being run.
        BiFunction<Collection<ClientServerObject>, ScreenplayProperty, String> validator = VALIDATORS.get(operation);

        return validator != null ? validator.apply(targetCsos, screenplayProperty) : null;
    }

}
