/*
 * Exercises every keyframe sequence operation of a screenplay action. It covers creation with
 * repeat settings and default keyframes, and property sequences whose keyframes hold, change and
 * reapply one target property's value. It also covers state sequences whose keyframes copy a whole
 * scene view, animation time or transform, keyframe ordering and clamping, and how state sequences
 * filter their targets. setUp builds one simulation with these targets, among them a displayer
 * whose quantity shows Pressure and a warp surface using Velocity. It also sets up the operation
 * manager of one action, which every test adds to. Default keyframes arrive through the client
 * executor, so drain waits for them.
 */
package star.screenplay.operations;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.NeoJournal;
import star.common.ArrayPhysicalQuantityInput;
import star.common.CoordinateInput;
import star.common.Dimensions;
import star.common.FieldFunction;
import star.common.FieldFunctionManager;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Simulation;
import star.common.screenplay.traits.ScreenplayProperty;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.screenplay.Action;
import star.screenplay.InterpolationMode;
import star.screenplay.ScreenplayManager;
import star.screenplay.ScreenplayReference;
import star.screenplay.ScreenplayRepeatMode;
import star.screenplay.operations.fieldfunction.*;
import star.screenplay.operations.neo.*;
import star.screenplay.operations.vis.*;
import star.vis.DisplayQuantity;
import star.vis.Displayer;
import star.vis.DisplayerVisibilityOverride;
import star.vis.LayoutView;
import star.vis.LookupTable;
import star.vis.LookupTableManager;
import star.vis.Scene;
import star.vis.SimpleTransform;
import star.vis.VisView;
import star.vis.WarpSurface;

/** Operations, keyframes and the targets of state sequences. */
public class SequenceMacroApiTest {
  /**
   * The order matters: the creation test expects the scene view and scene animation time sequences
   * at indexes 15 and 16.
   */
  private static final List<Class<? extends Operation>> SEQUENCES = List.of(BoolKeyframeSequence.class,
      ColorKeyframeSequence.class, DoubleKeyframeSequence.class, IntKeyframeSequence.class,
      Normal3dKeyframeSequence.class, Point2dKeyframeSequence.class, Point3dKeyframeSequence.class,
      RotationQuaternionKeyframeSequence.class, ScalarKeyframeSequence.class, ScalarRangeKeyframeSequence.class,
      StringKeyframeSequence.class, ScalarFieldFunctionKeyframeSequence.class,
      VectorFieldFunctionKeyframeSequence.class, ColorMapKeyframeSequence.class,
      DisplayerVisibilityOverrideModeKeyframeSequence.class, SceneViewKeyframeSequence.class,
      SceneAnimationTimeKeyframeSequence.class, SimpleTransformKeyframeSequence.class);

  private Simulation sim;
  private Scene scene;
  private Displayer displayer;
  private DisplayQuantity quantity;
  private WarpSurface warp;
  private SimpleTransform transform;
  private LayoutView layout;
  private FieldFunction pressure, velocity;
  private LookupTable coolWarm;
  private OperationManager om;

  @Before
  public void setUp() {
    sim = Simulation.createSimulation();
    scene = sim.createScene("Scene 1", Scene.SceneType.POST);
    displayer = sim.createDisplayer(scene, "Displayer 1");
    quantity = displayer.getDisplayQuantity();
    warp = sim.createWarpSurface("Warp 1");
    transform = sim.createSimpleTransform("Rotor");
    layout = sim.createLayoutView("Layout 1");
    pressure = sim.get(FieldFunctionManager.class).createFieldFunction("Pressure");
    velocity = sim.get(FieldFunctionManager.class).createFieldFunction("Velocity");
    // Binding the field functions gives the field-function keyframes the values "Pressure" and
    // "Velocity" to show.
    quantity.set("FieldFunction", pressure);
    warp.set("VectorFieldFunction", velocity);
    coolWarm = sim.get(LookupTableManager.class).createLookupTable("Cool Warm");
    Action action = sim.get(ScreenplayManager.class).createScreenplay(scene).getActionManager().createAction(Action.class);
    om = action.getOperationManager();
  }

  /** Waits for what the operation queued on the client executor service. */
  private static void drain(Operation op) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // A latch countdown is queued on the operation's executor, and the test fails if it has not
    // run within ten seconds.
    op.invokeOnClientExecutorService(done::countDown);
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  @Test
  public void createOperationOfEachSequenceWithRepeatModeAndDefaultValues() throws InterruptedException {
    Set<String> names = new HashSet<>();
    for (Class<? extends Operation> type : SEQUENCES) {
      Operation op = om.createOperation(type);
      assertSame(type, op.getClass());
      assertSame(om, op.getOperationManager());
      assertFalse(op.isEmpty());
      assertTrue(names.add(op.getPresentationName()));
      // The repeat factor starts at 1 and is clamped into 1..500: 0 becomes 1 and 1000 becomes
      // 500.
      assertEquals(1, op.getRepeatFactor());
      op.setRepeatFactor(0);
      assertEquals(1, op.getRepeatFactor());
      op.setRepeatFactor(1000);
      assertEquals(500, op.getRepeatFactor());
      op.setRepeatMode(ScreenplayRepeatMode.MIRROR);
      assertEquals(ScreenplayRepeatMode.MIRROR, op.getRepeatMode());
      // Each of these sequences reports -1 as its preferred action duration.
      assertEquals(-1, op.getPreferredActionDuration(), 0);
      // Default values are created through the executor, hence drain before the children are read.
      op.createDefaultValues();
      drain(op);
      List<Object> keyframes = new ArrayList<>(op.getChildren());
      assertEquals(2, keyframes.size());
      // Keyframe and sequence classes pair by full name: DoubleKeyframe plus "Sequence" gives
      // DoubleKeyframeSequence in the same package.
      for (Object k : keyframes) assertEquals(type.getName(), k.getClass().getName() + "Sequence");
      // Sorted by the operation's comparator, the two defaults sit at positions 0 and 1.
      keyframes.sort(op.getChildrenComparator());
      assertEquals(0, ((KeyframeBase) keyframes.get(0)).getPosition(), 0);
      assertEquals(1, ((KeyframeBase) keyframes.get(1)).getPosition(), 0);
    }
    // Operations come back in creation order, so index i matches SEQUENCES; only the scene view
    // and scene animation time sequences name a unique component.
    List<Operation> ops = new ArrayList<>(om.getObjects());
    assertEquals(SEQUENCES.size(), ops.size());
    for (int i = 0; i < ops.size(); i++)
      assertEquals(i == 15 ? Optional.of("Scene View") : i == 16 ? Optional.of("Animation Director") : Optional.empty(),
          ops.get(i).hasUniqueComponentName());
  }

  /**
   * A keyframe of the sequence on the target's property: it is created holding the target's value,
   * changed through its setter, and applyCurrentValue copies the target's value back.
   */
  private <K extends KeyframeBase> K keyframe(Class<? extends PropertyKeyframeSequenceBase> type, ClientServerObject target,
      ScreenplayProperty property, String created, Consumer<K> change, String changed) {
    PropertyKeyframeSequenceBase op = om.createOperation(type);
    // Version 0 binds the keyframe to the property's current version.
    op.setScreenplayReferences(new ScreenplayReference(target, property, 0));
    // A new keyframe sits at position 0, so its name is "0.00: " followed by the value text.
    K k = op.getKeyframeManager().createKeyframe();
    assertEquals(type.getName(), k.getClass().getName() + "Sequence");
    assertEquals("0.00: " + created, k.getPresentationName());
    change.accept(k);
    assertEquals("0.00: " + changed, k.getPresentationName());
    // applyCurrentValue reads the target's property again, undoing the change made through the
    // setter.
    op.getKeyframeManager().applyCurrentValue(k);
    assertEquals("0.00: " + created, k.getPresentationName());
    return k;
  }

  @Test
  public void keyframesOfPropertySequencesHoldAndApplyTheTargetValue() {
    BoolKeyframe bool = keyframe(BoolKeyframeSequence.class, displayer, ScreenplayProperty.Displayer_Outline, "false",
        (BoolKeyframe k) -> k.setValue(true), "true");
    // The Boolean keyframe is back to the outline's false.
    assertFalse(bool.getValue());
    ColorKeyframe color = keyframe(ColorKeyframeSequence.class, scene, ScreenplayProperty.Scene_BackgroundColor, "[255, 255, 255]",
        (ColorKeyframe k) -> k.setColor(Color.RED), "[255, 0, 0]");
    // Applying brings back the background's white.
    assertEquals(Color.WHITE, color.getColor());
    keyframe(DoubleKeyframeSequence.class, warp, ScreenplayProperty.WarpSurface_ScaleFactor, "1.0",
        (DoubleKeyframe k) -> k.setValue(2.5), "2.5");
    IntKeyframe levels = keyframe(IntKeyframeSequence.class, quantity, ScreenplayProperty.DisplayQuantity_Levels, "32",
        (IntKeyframe k) -> k.setValue(-3), "-3");
    // The Int keyframe took -3 unclamped before applying restored 32.
    assertEquals(32, levels.getValue());
    keyframe(Normal3dKeyframeSequence.class, transform, ScreenplayProperty.SimpleTransform_RotationAxis, "[0.0, 0.0, 1.0]",
        (Normal3dKeyframe k) -> k.setSourceInput(new CoordinateInput(1, 0, 0)), "[1.0, 0.0, 0.0]");
    Point2dKeyframe offset = keyframe(Point2dKeyframeSequence.class, layout, ScreenplayProperty.LayoutView_Offset, "[0, 0]",
        (Point2dKeyframe k) -> k.setValue(new DoubleVector(3)), "[3, 0]");
    // A one-component vector is shown as "[3, 0]"; applying restores [0, 0].
    assertEquals(new DoubleVector(0, 0), offset.getValue());
    Point3dKeyframe translation = keyframe(Point3dKeyframeSequence.class, transform, ScreenplayProperty.SimpleTransform_Translation,
        "[0.0, 0.0, 0.0]", (Point3dKeyframe k) -> k.setSourceInput(new CoordinateInput(1, 2, 3)), "[1.0, 2.0, 3.0]");
    // The keyframe holds its own coordinate source, not the transform's translation object.
    assertNotSame(transform.getTranslation(), translation.getSource());
    RotationQuaternionKeyframe rotation = keyframe(RotationQuaternionKeyframeSequence.class, scene.getCurrentView(),
        ScreenplayProperty.VisView_Orientation, "[0.0, 0.0, 0.0, 1.0]",
        (RotationQuaternionKeyframe k) -> k.setValue(new DoubleVector(1, 0, 0, 90)), "[1.0, 0.0, 0.0, 90.0]");
    // A three-component vector leaves the four-component orientation that was applied before, [0,
    // 0, 0, 1].
    rotation.setValue(new DoubleVector(1, 0, 0));
    assertEquals(new DoubleVector(0, 0, 0, 1), rotation.getValue());
    ScalarKeyframe max = keyframe(ScalarKeyframeSequence.class, quantity, ScreenplayProperty.DisplayQuantity_MaximumValue, "1.0 Pa",
        (ScalarKeyframe k) -> k.setSourceInput(new ScalarPhysicalQuantityInput(2)), "2.0 Pa");
    try {
      // An expression input is rejected with IllegalArgumentException, and the previous source
      // value 1.0 stays.
      max.setSourceInput(new ScalarPhysicalQuantityInput("2*$Time"));
      fail();
    } catch (IllegalArgumentException expected) {
      assertEquals("1.0", max.getSourceInput().toString());
    }
    ScalarRangeKeyframe range = keyframe(ScalarRangeKeyframeSequence.class, quantity, ScreenplayProperty.DisplayQuantity_Range,
        "[0.0, 1.0] Pa", (ScalarRangeKeyframe k) -> k.setSourceInput(new ArrayPhysicalQuantityInput(2, 3)), "[2.0, 3.0] Pa");
    // The range keyframe's input accepts a single value.
    assertTrue(range.getSourceInput().getAcceptSingleValue());
    keyframe(StringKeyframeSequence.class, scene, ScreenplayProperty.Scene_Title, "Scene 1",
        (StringKeyframe k) -> k.setValue("Intro"), "Intro");
    ScalarFieldFunctionKeyframe field = keyframe(ScalarFieldFunctionKeyframeSequence.class, quantity,
        ScreenplayProperty.DisplayQuantity_FieldFunction, "Pressure", (ScalarFieldFunctionKeyframe k) -> k.setValue(null), "None");
    // setValue(null) is shown as "None", and applying brings back the very Pressure object.
    assertSame(pressure, field.getValue());
    keyframe(VectorFieldFunctionKeyframeSequence.class, warp, ScreenplayProperty.WarpSurface_VectorFieldFunction, "Velocity",
        (VectorFieldFunctionKeyframe k) -> k.setValue(pressure), "Pressure");
    ColorMapKeyframe map = keyframe(ColorMapKeyframeSequence.class, quantity, ScreenplayProperty.DisplayQuantity_ColorMap, "Blue Red",
        (ColorMapKeyframe k) -> k.setValue(coolWarm), "Cool Warm");
    // After Cool Warm, null gives back a map named Blue Red, the created value, rather than
    // keeping Cool Warm.
    map.setValue(coolWarm);
    map.setValue(null);
    assertEquals("Blue Red", map.getValue().getPresentationName());
    keyframe(DisplayerVisibilityOverrideModeKeyframeSequence.class, displayer, ScreenplayProperty.Displayer_VisibilityOverrideMode,
        "No Override", (DisplayerVisibilityOverrideModeKeyframe k) -> k.setValue(DisplayerVisibilityOverride.HIDE_ALL), "Hide All");

    // units: the same dimensions change nothing, others take their preferred units and are journaled
    assertEquals(new Dimensions("Pressure"), max.getDimensions());
    // This is the baseline journal size; setting the dimensions already held must add no line.
    int lines = NeoJournal.getJournal(max).getLines().size();
    max.setDimensions(new Dimensions("Pressure"));
    range.setDimensions(new Dimensions("Pressure"));
    assertEquals(lines, NeoJournal.getJournal(max).getLines().size());
    // New dimensions keep the number and change the unit: 1.0 Pa becomes 1.0 m, and [0.0, 1.0] Pa
    // becomes [0.0, 1.0] m/s.
    max.setDimensions(new Dimensions("Length"));
    range.setDimensions(new Dimensions("Velocity"));
    assertEquals("0.00: 1.0 m", max.getPresentationName());
    assertEquals("0.00: [0.0, 1.0] m/s", range.getPresentationName());
    assertEquals(new Dimensions("Velocity"), range.getDimensions());
    // The range's call is the last line in max's journal, so both keyframes write to one journal.
    List<String> journal = NeoJournal.getJournal(max).getLines();
    assertTrue(journal.get(journal.size() - 1).endsWith(".setDimensions(new Dimensions(\"Velocity\"));"));
  }

  @Test
  public void keyframesOfStateSequencesCopyTheTargetState() {
    SceneViewKeyframeSequence views = om.createOperation(SceneViewKeyframeSequence.class);
    views.setTargets(List.of(scene));
    // A scene view keyframe keeps a VisView as its only child and is named after it.
    SceneViewKeyframe view = views.getKeyframeManager().createKeyframe();
    VisView source = view.getSource();
    assertEquals(List.of(source), new ArrayList<>(view.getChildren()));
    assertEquals("0.00: " + source.getPresentationName(), view.getPresentationName());
    // The source starts with the scene's current view orientation.
    assertEquals(new DoubleVector(0, 0, 0, 1), source.getOrientation());
    scene.getCurrentView().set("Orientation", new DoubleVector(0, 1, 0, 0));
    // applyCurrentValue copies the changed orientation into the same source object.
    views.getKeyframeManager().applyCurrentValue(view);
    assertEquals(new DoubleVector(0, 1, 0, 0), source.getOrientation());

    SceneAnimationTimeKeyframeSequence times = om.createOperation(SceneAnimationTimeKeyframeSequence.class);
    times.setTargets(List.of(scene));
    SceneAnimationTimeKeyframe time = times.getKeyframeManager().createKeyframe();
    assertEquals("0.00: 0.0", time.getPresentationName());
    // A negative animation time is clamped to 0.
    time.setValue(-2.5);
    assertEquals(0, time.getValue(), 0);
    // After the scene's animation director seeks to 1.5, applying reads that time into the
    // keyframe.
    scene.getAnimationDirector().seek(1.5);
    times.getKeyframeManager().applyCurrentValue(time);
    assertEquals("0.00: 1.5", time.getPresentationName());

    SimpleTransformKeyframeSequence moves = om.createOperation(SimpleTransformKeyframeSequence.class);
    moves.setTargets(List.of(transform));
    SimpleTransformKeyframe move = moves.getKeyframeManager().createKeyframe();
    // The transform keyframe holds a separate SimpleTransform, copied from the target.
    SimpleTransform copy = move.getSource();
    assertEquals("[0.0, 0.0, 1.0]", copy.getRotationAxis().toString());
    transform.getTranslation().setInput(new CoordinateInput(4, 5, 6));
    // After the target's translation changes, applyCurrentValue copies 4, 5 and 6 into the copy.
    moves.getKeyframeManager().applyCurrentValue(move);
    assertEquals("[4.0, 5.0, 6.0]", copy.getTranslation().toString());
    assertNotSame(transform, copy);
  }

  @Test
  public void keyframesSortByPositionAndClampPositionAndHold() {
    DoubleKeyframeSequence op = om.createOperation(DoubleKeyframeSequence.class);
    KeyframeManager km = op.getKeyframeManager();
    List<KeyframeBase> created = new ArrayList<>();
    // Keyframes are created at 0.7, 0.2 and 0.5, so sorting by position gives the second, the
    // third, then the first.
    for (double p : new double[] {0.7, 0.2, 0.5}) {
      KeyframeBase k = km.createKeyframe();
      k.setPosition(p);
      created.add(k);
    }
    List<Object> sorted = new ArrayList<>(op.getChildren());
    sorted.sort(op.getChildrenComparator());
    assertEquals(List.of(created.get(1), created.get(2), created.get(0)), sorted);
    // The position prints with two decimals, before the default value 0.0.
    assertEquals("0.50: 0.0", created.get(2).getPresentationName());
    // getKeyframe indexes by creation order, not by position, and an index out of range gives
    // null.
    for (int i = 0; i < 3; i++) assertSame(created.get(i), km.getKeyframe(i));
    assertNull(km.getKeyframe(3));
    assertNull(km.getKeyframe(-1));
    KeyframeBase k = km.getKeyframe(0);
    // Position and hold are clamped into 0..1: 1.3 becomes 1, -0.2 becomes 0 and 1.5 becomes 1.
    k.setPosition(1.3);
    k.setHold(-0.2);
    assertEquals(1, k.getPosition(), 0);
    assertEquals(0, k.getHold(), 0);
    k.setHold(1.5);
    assertEquals(1, k.getHold(), 0);
    op.setMode(InterpolationMode.SPLINE);
    assertEquals(InterpolationMode.SPLINE, op.getMode());
  }

  @Test
  public void stateSequencesFilterTheirTargetsAndWeakReferenceInputs() {
    Scene geometry = sim.createScene("Geometry", Scene.SceneType.GEOMETRY);
    SceneViewKeyframeSequence views = om.createOperation(SceneViewKeyframeSequence.class);
    // Of a post scene, its view, a geometry scene, that scene's view and a displayer, the list
    // ends up holding only the post scene, once.
    views.setTargets(List.of(scene, scene.getCurrentView(), geometry, geometry.getCurrentView(), displayer));
    assertEquals(List.of(scene), new ArrayList<>(views.getWeakRefManager().getObjects()));

    SceneAnimationTimeKeyframeSequence times = om.createOperation(SceneAnimationTimeKeyframeSequence.class);
    // The post scene is not listed, yet it appears, because its animation director stands for it;
    // the geometry scene, its director and the transform are dropped.
    times.setTargets(List.of(scene.getAnimationDirector(), geometry, geometry.getAnimationDirector(), transform));
    assertEquals(List.of(scene), new ArrayList<>(times.getWeakRefManager().getObjects()));

    SimpleTransform other = sim.createSimpleTransform("Other");
    Displayer moved = sim.createDisplayer(scene, "Displayer 2");
    moved.set("VisTransform", other);
    SimpleTransformKeyframeSequence moves = om.createOperation(SimpleTransformKeyframeSequence.class);
    // moved has VisTransform other and so yields other, while the first displayer adds nothing; a
    // set is compared because order and duplicates are not fixed here.
    moves.setTargets(List.of(transform, displayer, moved, other));
    assertEquals(Set.of(transform, other), new HashSet<>(moves.getWeakRefManager().getObjects()));

    ObjectSelectorInput input = moves.getWeakRefManagerInput();
    assertEquals(Set.of(transform, other), new HashSet<>(input.getSelectedInstances()));
    // Selecting moved and scene through the input keeps only other, moved's transform; the scene
    // is no target for this sequence.
    moves.setWeakRefManagerInput(new ObjectSelectorInput(input.getModelDescriptor().select(List.of(moved, scene))));
    assertEquals(List.of(other), new ArrayList<>(moves.getWeakRefManager().getObjects()));
    // An input taken from another sequence is accepted, and its scene stays the only target.
    views.setWeakRefManagerInput(times.getWeakRefManagerInput());
    assertEquals(List.of(scene), new ArrayList<>(views.getWeakRefManager().getObjects()));
  }
}
