package star.screenplay;

import static org.junit.Assert.*;

import org.junit.Test;

import star.base.neo.NeoJournal;
import star.common.Simulation;
import star.common.screenplay.traits.ScreenplayProperty;
import star.screenplay.operations.KeyframeBase;
import star.screenplay.operations.neo.ColorKeyframeSequence;
import star.vis.Scene;

public class MacroJournalTest {
  @Test public void explore() {
    Simulation sim = Simulation.createSimulation();
    Scene scene = sim.createScene("Scene 1", Scene.SceneType.POST);
    Screenplay sp = sim.get(ScreenplayManager.class).createScreenplay(scene);
    Action a = sp.getActionManager().createAction(Action.class);
    ColorKeyframeSequence op = a.getOperationManager().createOperation(ColorKeyframeSequence.class);
    KeyframeBase k = op.getKeyframeManager().createKeyframe();
    k.setPosition(0.5);
    op.setScreenplayReferences(new ScreenplayReference(scene, ScreenplayProperty.Scene_BackgroundColor, 0));
    op.getKeyframeManager().applyCurrentValue(k);
    sim.get(ScreenplayManager.class).setActiveScreenplay(sp);
    ScreenplayDirector d = sp.getScreenplayDirector();
    d.start(); d.pause(); d.seek(2.5, false); d.seek(3, true); d.stop(true);
    NeoJournal.getJournal(sp).getLines().forEach(System.out::println);
  }
}
