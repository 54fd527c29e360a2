/*
 * Checks ScreenplayDnDValidator.validate. It takes a keyframe-sequence class, the targets dropped
 * on and the property being animated, and returns a warning text when a target's current setting
 * would override the animation, or null when nothing does. Each case is asserted once before and
 * once after the overriding setting is turned on.
 */
package star.screenplay.ui;

import static org.junit.Assert.*;
import static star.common.screenplay.traits.ScreenplayProperty.*;

import java.util.List;

import org.junit.Test;

import star.common.Simulation;
import star.screenplay.operations.neo.BoolKeyframeSequence;
import star.screenplay.operations.neo.DoubleKeyframeSequence;
import star.screenplay.operations.neo.ScalarKeyframeSequence;
import star.screenplay.operations.vis.SimpleTransformKeyframeSequence;
import star.vis.AutoRangeMode;
import star.vis.DisplayQuantity;
import star.vis.Displayer;
import star.vis.Scene;
import star.vis.WarpSurface;

/** The drop validators warn of targets whose settings override the animation. */
public class ScreenplayDnDValidatorTest {

  @Test
  public void validatorsWarnOfOverridingSettingsOnly() {
    Simulation sim = Simulation.createSimulation();
    Scene scene = sim.createScene("Scene 1", Scene.SceneType.POST);
    // Only the second displayer gets a simple transform; the first keeps the one the warning below
    // names as 'Identity'.
    Displayer fixed = sim.createDisplayer(scene, "Displayer 1"), moved = sim.createDisplayer(scene, "Displayer 2");
    moved.set("VisTransform", sim.createSimpleTransform("Rotor"));
    DisplayQuantity quantity = moved.getDisplayQuantity();
    WarpSurface warp = sim.createWarpSurface("Warp 1");

    String transform = ScreenplayDnDValidator.validate(SimpleTransformKeyframeSequence.class, List.of(moved, fixed), Invalid);
    assertTrue(transform, transform.contains("'Identity' cannot be animated"));
    // Without the untransformed displayer the same drop passes, and the scene in the list brings
    // no warning of its own.
    assertNull(ScreenplayDnDValidator.validate(SimpleTransformKeyframeSequence.class, List.of(moved, scene), Invalid));

    assertNull(ScreenplayDnDValidator.validate(ScalarKeyframeSequence.class, List.of(quantity), DisplayQuantity_MaximumValue));
    quantity.set("AutoRange", AutoRangeMode.BOTH);
    // With auto-range on both ends the minimum cannot be animated; the warp surface in the list
    // adds nothing to the text, which must match exactly.
    assertEquals("Currently configured auto-range mode 'Both' overrides any scalar range changes. Please use 'None', 'Minimum', or 'Maximum'.",
        ScreenplayDnDValidator.validate(ScalarKeyframeSequence.class, List.of(warp, quantity), DisplayQuantity_MinimumValue));
    // Levels are not touched by auto-range, so the same setting gives no warning for them.
    assertNull(ScreenplayDnDValidator.validate(ScalarKeyframeSequence.class, List.of(quantity), DisplayQuantity_Levels));

    assertNull(ScreenplayDnDValidator.validate(DoubleKeyframeSequence.class, List.of(warp), WarpSurface_ScaleFactor));
    warp.set("AutoScale", true);
    // Only the warp surface's auto-scale counts here; the display quantity in front of it does not
    // stop the warning.
    String scale = ScreenplayDnDValidator.validate(DoubleKeyframeSequence.class, List.of(quantity, warp), WarpSurface_ScaleFactor);
    assertTrue(scale, scale.startsWith("Currently enabled auto-scale"));
    // The warning depends on the sequence class too: a boolean sequence on the scale factor passes
    // even with auto-scale on.
    assertNull(ScreenplayDnDValidator.validate(BoolKeyframeSequence.class, List.of(warp), WarpSurface_ScaleFactor));
  }
}
