/*
 * Drives the screenplay model through its API and checks the macro lines that the simulation's
 * NeoJournal records for those calls. Each test builds objects and often clears the journal so
 * that only the calls under test remain. It then compares every journaled line, in order, through
 * assertLines. The expected text shows the rules the journal keeps: an object is declared once, in
 * a local variable named after its type with a running suffix, reached through its parent chain or
 * by name with getObject. Arguments are declared before the call that takes them.
 */
package star.screenplay;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import star.base.neo.DoubleVector;
import star.base.neo.NeoJournal;
import star.common.CoordinateInput;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Simulation;
import star.common.screenplay.traits.ScreenplayProperty;
import star.screenplay.operations.KeyframeManager;
import star.screenplay.operations.neo.ColorKeyframe;
import star.screenplay.operations.neo.ColorKeyframeSequence;
import star.screenplay.operations.neo.DoubleKeyframe;
import star.screenplay.operations.neo.DoubleKeyframeSequence;
import star.screenplay.operations.neo.Point3dKeyframe;
import star.screenplay.operations.neo.Point3dKeyframeSequence;
import star.screenplay.operations.neo.ScalarKeyframe;
import star.screenplay.operations.neo.ScalarKeyframeSequence;
import star.screenplay.operations.vis.ColorMapKeyframe;
import star.screenplay.operations.vis.ColorMapKeyframeSequence;
import star.screenplay.operations.vis.SceneViewKeyframeSequence;
import star.vis.LookupTableManager;
import star.vis.Scene;

/** What the module journals comes out as macro text. */
public class MacroJournalTest {
  /**
   * JUnit makes a new test instance for each test method, so each test gets its own simulation,
   * scene and journal. That is why names such as "Screenplay 1" and "Action 1" recur across tests.
   */
  private final Simulation sim = Simulation.createSimulation();
  private final Scene scene = sim.createScene("Scene 1", Scene.SceneType.POST);
  private final NeoJournal journal = NeoJournal.getJournal(sim);

  /**
   * Both sides are joined with newlines and compared as one string, so a missing, extra or
   * reordered line fails the test, and the failure shows the whole text.
   */
  private void assertLines(String... expected) {
    assertEquals(String.join("\n", expected), String.join("\n", journal.getLines()));
  }

  @Test
  public void creationOfScreenplayActionOperationAndKeyframe() {
    // Nothing is cleared here, and the expected text has one line per creation call, with each new
    // object taking the _0 suffix of its type.
    Screenplay screenplay = sim.get(ScreenplayManager.class).createScreenplay(scene);
    Action action = screenplay.getActionManager().createAction(Action.class);
    ColorMapKeyframeSequence op = action.getOperationManager().createOperation(ColorMapKeyframeSequence.class);
    ColorMapKeyframe keyframe = op.getKeyframeManager().createKeyframe();
    // The lookup table is journaled as a lookup by name in its manager, declared just before the
    // setValue that uses it.
    keyframe.setValue(sim.get(LookupTableManager.class).getBlueRed());
    assertLines(
        "Simulation simulation_0 = ((Simulation) getActiveRootObject());",
        "ScreenplayManager screenplayManager_0 = simulation_0.get(ScreenplayManager.class);",
        "ClientServerObjectManager clientServerObjectManager_0 = ((ClientServerObjectManager) simulation_0.getSceneManager());",
        "Scene scene_0 = ((Scene) clientServerObjectManager_0.getObject(\"Scene 1\"));",
        "Screenplay screenplay_0 = screenplayManager_0.createScreenplay(scene_0);",
        "ActionManager actionManager_0 = screenplay_0.getActionManager();",
        "Action action_0 = actionManager_0.createAction(Action.class);",
        "OperationManager operationManager_0 = action_0.getOperationManager();",
        "ColorMapKeyframeSequence colorMapKeyframeSequence_0 = operationManager_0.createOperation(ColorMapKeyframeSequence.class);",
        "KeyframeManager keyframeManager_0 = colorMapKeyframeSequence_0.getKeyframeManager();",
        "ColorMapKeyframe colorMapKeyframe_0 = keyframeManager_0.createKeyframe();",
        "LookupTableManager lookupTableManager_0 = simulation_0.get(LookupTableManager.class);",
        "LookupTable lookupTable_0 = ((LookupTable) lookupTableManager_0.getObject(\"Blue Red\"));",
        "colorMapKeyframe_0.setValue(lookupTable_0);");
  }

  @Test
  public void settingReferencesOnObjectsNamedThroughTheirParents() {
    Screenplay screenplay = sim.get(ScreenplayManager.class).createScreenplay(scene);
    ColorKeyframeSequence op = screenplay.getActionManager().createAction(Action.class)
        .getOperationManager().createOperation(ColorKeyframeSequence.class);
    KeyframeManager keyframes = op.getKeyframeManager();
    // Two keyframes are made so that index 1 exists for applyCurrentValue below.
    keyframes.createKeyframe();
    keyframes.createKeyframe();
    // After the clear, objects made earlier are declared again in the expected text, through
    // getObject lookups by presentation name.
    journal.clear();
    op.setScreenplayReferences(new ScreenplayReference(scene, ScreenplayProperty.Scene_BackgroundColor, 0));
    // The keyframe is named by its index in the manager, as getKeyframe(1).
    keyframes.applyCurrentValue(keyframes.getKeyframe(1));
    // The reference argument, with its scene and property, is declared first, before the chain
    // that reaches the operation, so each argument exists before the call that takes it.
    assertLines(
        "Simulation simulation_0 = ((Simulation) getActiveRootObject());",
        "ClientServerObjectManager clientServerObjectManager_0 = ((ClientServerObjectManager) simulation_0.getSceneManager());",
        "Scene scene_0 = ((Scene) clientServerObjectManager_0.getObject(\"Scene 1\"));",
        "ScreenplayProperty screenplayProperty_0 = ScreenplayProperty.Scene_BackgroundColor;",
        "ScreenplayReference screenplayReference_0 = new ScreenplayReference(scene_0, screenplayProperty_0, 1);",
        "ScreenplayManager screenplayManager_0 = simulation_0.get(ScreenplayManager.class);",
        "Screenplay screenplay_0 = ((Screenplay) screenplayManager_0.getObject(\"Screenplay 1\"));",
        "ActionManager actionManager_0 = screenplay_0.getActionManager();",
        "Action action_0 = ((Action) actionManager_0.getObject(\"Action 1\"));",
        "OperationManager operationManager_0 = action_0.getOperationManager();",
        "ColorKeyframeSequence colorKeyframeSequence_0 = ((ColorKeyframeSequence) operationManager_0.getObject(\"Color Keyframe Sequence 1\"));",
        "colorKeyframeSequence_0.setScreenplayReferences(screenplayReference_0);",
        "KeyframeManager keyframeManager_0 = colorKeyframeSequence_0.getKeyframeManager();",
        "ColorKeyframe colorKeyframe_0 = ((ColorKeyframe) keyframeManager_0.getKeyframe(1));",
        "keyframeManager_0.applyCurrentValue(colorKeyframe_0);");
  }

  @Test
  public void directorPlaybackControl() {
    // A screenplay made with a null scene still has a director whose calls are journaled.
    ScreenplayDirector director = sim.get(ScreenplayManager.class).createScreenplay(null).getScreenplayDirector();
    journal.clear();
    director.start();
    director.pause();
    // The pause time depends on how long the director ran, so it is read here and built into the
    // expected line rather than written as a constant.
    double paused = director.getTime();
    director.seek(2.5, false);
    // This intermediate seek adds no line of its own; the following stop line carries the
    // director's time then, 4.0, as stop(true, 4.0). The non-intermediate seek to 2.5 above is
    // journaled as seek(2.5), without the flag.
    director.seek(4, true);
    director.stop(true);
    assertLines(
        "Simulation simulation_0 = ((Simulation) getActiveRootObject());",
        "ScreenplayManager screenplayManager_0 = simulation_0.get(ScreenplayManager.class);",
        "Screenplay screenplay_0 = ((Screenplay) screenplayManager_0.getObject(\"Screenplay 1\"));",
        "ScreenplayDirector screenplayDirector_0 = screenplay_0.getScreenplayDirector();",
        "screenplayDirector_0.start(0.0);",
        "screenplayDirector_0.pause(" + paused + ");",
        "screenplayDirector_0.seek(2.5);",
        "screenplayDirector_0.stop(true, 4.0);");
  }

  @Test
  public void settersRenameAndTargets() {
    Screenplay screenplay = sim.get(ScreenplayManager.class).createScreenplay(scene);
    Scene second = sim.createScene("Scene 2", Scene.SceneType.POST);
    Action action = screenplay.getActionManager().createAction(Action.class);
    DoubleKeyframeSequence op = action.getOperationManager().createOperation(DoubleKeyframeSequence.class);
    DoubleKeyframe keyframe = op.getKeyframeManager().createKeyframe();
    SceneViewKeyframeSequence views = action.getOperationManager().createOperation(SceneViewKeyframeSequence.class);
    // The explicit type argument on createOperation lets the chained
    // getKeyframeManager().createKeyframe() yield the specific keyframe type.
    ColorKeyframe color = action.getOperationManager().<ColorKeyframeSequence>createOperation(ColorKeyframeSequence.class).getKeyframeManager().createKeyframe();
    ScalarKeyframe scalar = action.getOperationManager().<ScalarKeyframeSequence>createOperation(ScalarKeyframeSequence.class).getKeyframeManager().createKeyframe();
    Point3dKeyframe point = action.getOperationManager().<Point3dKeyframeSequence>createOperation(Point3dKeyframeSequence.class).getKeyframeManager().createKeyframe();
    // After this clear, each setter below adds one line, preceded by declarations of any object
    // not yet declared since the clear.
    journal.clear();
    action.setTime(2.5);
    action.setDuration(1.5);
    action.setRow(2);
    action.setEnabled(false);
    keyframe.setPosition(0.25);
    keyframe.setValue(3.0);
    op.setRepeatFactor(2);
    // Enum values are journaled by constant name, as InterpolationMode.SPLINE.
    op.setMode(InterpolationMode.SPLINE);
    screenplay.getScreenplayDirector().setEndDuration(1.5);
    screenplay.getScreenplayDirector().setLoop(true);
    // The line reuses the variable action_0 after the rename rather than looking the action up
    // again.
    action.setPresentationName("Camera");
    // Targets go through the operation's weak-reference manager and are journaled as one
    // setObjects call, after both scenes are declared.
    views.setTargets(List.of(scene, second));
    color.setValue(new DoubleVector(0.25, 0.5, 1.0));
    // Setting a source input is journaled on the keyframe's source, cast to
    // ScalarPhysicalQuantity, as setInput with the same input expression.
    scalar.setSourceInput(new ScalarPhysicalQuantityInput(2.5));
    // Likewise, the point keyframe's source is journaled as a Coordinate with setInput.
    point.setSourceInput(new CoordinateInput(1.0, 2.0, 3.0));
    // The targets are kept in no set order; the journal declares and passes them in the order kept.
    List<String> names = views.getWeakRefManager().getObjects().stream().map(Scene::getPresentationName).collect(Collectors.toList());
    // Operations are looked up by presentation names that differ from their class names, such as
    // "Floating Point Number Keyframe Sequence 1" for DoubleKeyframeSequence and "3D Point
    // Keyframe Sequence 1" for Point3dKeyframeSequence. Each operation gets its own
    // KeyframeManager variable, keyframeManager_0 to keyframeManager_3.
    assertLines(
        "Simulation simulation_0 = ((Simulation) getActiveRootObject());",
        "ScreenplayManager screenplayManager_0 = simulation_0.get(ScreenplayManager.class);",
        "Screenplay screenplay_0 = ((Screenplay) screenplayManager_0.getObject(\"Screenplay 1\"));",
        "ActionManager actionManager_0 = screenplay_0.getActionManager();",
        "Action action_0 = ((Action) actionManager_0.getObject(\"Action 1\"));",
        "action_0.setTime(2.5);",
        "action_0.setDuration(1.5);",
        "action_0.setRow(2);",
        "action_0.setEnabled(false);",
        "OperationManager operationManager_0 = action_0.getOperationManager();",
        "DoubleKeyframeSequence doubleKeyframeSequence_0 = ((DoubleKeyframeSequence) operationManager_0.getObject(\"Floating Point Number Keyframe Sequence 1\"));",
        "KeyframeManager keyframeManager_0 = doubleKeyframeSequence_0.getKeyframeManager();",
        "DoubleKeyframe doubleKeyframe_0 = ((DoubleKeyframe) keyframeManager_0.getKeyframe(0));",
        "doubleKeyframe_0.setPosition(0.25);",
        "doubleKeyframe_0.setValue(3.0);",
        "doubleKeyframeSequence_0.setRepeatFactor(2);",
        "doubleKeyframeSequence_0.setMode(InterpolationMode.SPLINE);",
        "ScreenplayDirector screenplayDirector_0 = screenplay_0.getScreenplayDirector();",
        "screenplayDirector_0.setEndDuration(1.5);",
        "screenplayDirector_0.setLoop(true);",
        "action_0.setPresentationName(\"Camera\");",
        "SceneViewKeyframeSequence sceneViewKeyframeSequence_0 = ((SceneViewKeyframeSequence) operationManager_0.getObject(\"Scene View Keyframe Sequence 1\"));",
        "SceneWeakRefManager sceneWeakRefManager_0 = sceneViewKeyframeSequence_0.getWeakRefManager();",
        "ClientServerObjectManager clientServerObjectManager_0 = ((ClientServerObjectManager) simulation_0.getSceneManager());",
        "Scene scene_0 = ((Scene) clientServerObjectManager_0.getObject(\"" + names.get(0) + "\"));",
        "Scene scene_1 = ((Scene) clientServerObjectManager_0.getObject(\"" + names.get(1) + "\"));",
        "sceneWeakRefManager_0.setObjects(scene_0, scene_1);",
        "ColorKeyframeSequence colorKeyframeSequence_0 = ((ColorKeyframeSequence) operationManager_0.getObject(\"Color Keyframe Sequence 1\"));",
        "KeyframeManager keyframeManager_1 = colorKeyframeSequence_0.getKeyframeManager();",
        "ColorKeyframe colorKeyframe_0 = ((ColorKeyframe) keyframeManager_1.getKeyframe(0));",
        "colorKeyframe_0.setValue(new DoubleVector(0.25, 0.5, 1.0));",
        "ScalarKeyframeSequence scalarKeyframeSequence_0 = ((ScalarKeyframeSequence) operationManager_0.getObject(\"Scalar Keyframe Sequence 1\"));",
        "KeyframeManager keyframeManager_2 = scalarKeyframeSequence_0.getKeyframeManager();",
        "ScalarKeyframe scalarKeyframe_0 = ((ScalarKeyframe) keyframeManager_2.getKeyframe(0));",
        "ScalarPhysicalQuantity scalarPhysicalQuantity_0 = ((ScalarPhysicalQuantity) scalarKeyframe_0.getSource());",
        "scalarPhysicalQuantity_0.setInput(new ScalarPhysicalQuantityInput(2.5));",
        "Point3dKeyframeSequence point3dKeyframeSequence_0 = ((Point3dKeyframeSequence) operationManager_0.getObject(\"3D Point Keyframe Sequence 1\"));",
        "KeyframeManager keyframeManager_3 = point3dKeyframeSequence_0.getKeyframeManager();",
        "Point3dKeyframe point3dKeyframe_0 = ((Point3dKeyframe) keyframeManager_3.getKeyframe(0));",
        "Coordinate coordinate_0 = ((Coordinate) point3dKeyframe_0.getSource());",
        "coordinate_0.setInput(new CoordinateInput(1.0, 2.0, 3.0));");
  }
}
