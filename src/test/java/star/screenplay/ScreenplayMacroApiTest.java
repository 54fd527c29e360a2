/*
 * Exercises the screenplay API a macro uses. It covers creating screenplays with or without a view
 * object, keeping one screenplay active at a time, action timing and clamping, the timeline
 * figures a screenplay derives from its actions, and director playback. setUp gives each test a
 * fresh simulation, manager and post scene. Playback calls run on the Swing event thread through
 * onEdt. action(sp, time, duration, row) from the editor fixture places one action on the
 * timeline.
 */
package star.screenplay;

import static org.junit.Assert.*;
import static star.screenplay.ui.EditorFixture.action;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalDouble;
import java.util.OptionalInt;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.Simulation;
import star.vis.Scene;

/** Screenplays, activation, actions, timeline figures, playback. */
public class ScreenplayMacroApiTest {
  private Simulation sim;
  private ScreenplayManager mgr;
  private Scene scene;

  @Before
  public void setUp() {
    sim = Simulation.createSimulation();
    mgr = sim.get(ScreenplayManager.class);
    scene = sim.createScene("Scene 1", Scene.SceneType.POST);
  }

  /** Playback runs on the event thread, so no timer tick comes between the calls. */
  private static void onEdt(Runnable r) throws Throwable {
    try {
      // invokeAndWait blocks until the runnable has finished, so assertions made inside it still
      // decide the test.
      SwingUtilities.invokeAndWait(r);
    } catch (InvocationTargetException e) {
      // The cause is unwrapped so that a failed assertion on the event thread reaches JUnit as
      // itself rather than as InvocationTargetException.
      throw e.getCause();
    }
  }

  @Test
  public void createScreenplayForViewObjectOrNoneTellsPendingObservers() {
    List<Object> told = new ArrayList<>();
    // The pending-create observable reports each new screenplay as the update argument, in
    // creation order.
    mgr.getPendingCreateObservable().addObserver(new NeoObserver() {
      @Override
      public void update(NeoSubject s, Object arg) { told.add(arg); }
    });
    Screenplay withScene = mgr.createScreenplay(scene);
    Screenplay withNone = mgr.createScreenplay(null);
    assertSame(scene, withScene.getAssociatedViewObject());
    assertNull(withNone.getAssociatedViewObject());
    assertEquals(List.of(withScene, withNone), told);
    // getObjects keeps creation order as well.
    assertEquals(List.of(withScene, withNone), new ArrayList<>(mgr.getObjects()));
    // The two screenplays get distinct presentation names, although neither was named explicitly.
    assertNotEquals(withScene.getPresentationName(), withNone.getPresentationName());
    assertSame(mgr, withScene.getScreenplayManager());
    assertSame(withScene, withScene.getScreenplayDirector().getScreenplay());
    assertTrue(withScene.getActionManager().isEmpty());
  }

  @Test
  public void activationStopsPlayingDirectorOfScreenplayAndScene() throws Throwable {
    Screenplay sp = mgr.createScreenplay(scene);
    Screenplay other = mgr.createScreenplay(null);
    ScreenplayDirector dir = sp.getScreenplayDirector();
    onEdt(() -> {
      scene.getAnimationDirector().start();
      dir.start();
      // Activating sp must stop both the scene's animation director and sp's own director.
      mgr.setActiveScreenplay(sp);
      assertFalse(scene.getAnimationDirector().getIsPlaying());
      assertFalse(dir.getIsPlaying());
      assertSame(sp, mgr.hasActiveScreenplay());
      assertTrue(mgr.isScreenplayActive());
      assertTrue(sp.getActive());
      assertFalse(other.getActive());
      // deactivating stops the active one
      dir.start();
      // Passing null deactivates, and the director started again just above must stop too.
      mgr.setActiveScreenplay(null);
      assertFalse(dir.getIsPlaying());
    });
    // These checks run back on the test thread after onEdt has returned.
    assertNull(mgr.hasActiveScreenplay());
    assertFalse(mgr.isScreenplayActive());
    assertFalse(sp.getActive());
  }

  @Test
  public void actionSettersClampAndEventsKeepZeroDuration() {
    Screenplay sp = mgr.createScreenplay(scene);
    Action a = sp.getActionManager().createAction(Action.class);
    assertSame(sp.getActionManager(), a.getActionManager());
    assertTrue(a.getEnabled());
    a.setEnabled(false);
    assertFalse(a.getEnabled());
    // A negative time, duration or row is each clamped to 0.
    a.setTime(-1);
    a.setDuration(-2);
    a.setRow(-3);
    assertEquals(0, a.getTime(), 0);
    assertEquals(0, a.getDuration(), 0);
    assertEquals(0, a.getRow());
    a.setTime(2.5);
    a.setDuration(1.5);
    a.setRow(2);
    // The end time is time plus duration: 2.5 + 1.5 = 4.0.
    assertEquals(4.0, a.getEndTime(), 0);
    assertEquals(2, a.getRow());
    // the server marks an action as an event
    a.set("IsEvent", true);
    // Once IsEvent is set, the duration stays 0 whatever is set, so the end time falls back to the
    // start time, 2.5.
    a.setDuration(3);
    assertEquals(0, a.getDuration(), 0);
    assertEquals(2.5, a.getEndTime(), 0);
  }

  @Test
  public void timelineFiguresAndScaleBy() {
    Screenplay sp = mgr.createScreenplay(scene);
    ScreenplayDirector dir = sp.getScreenplayDirector();
    // A negative end duration is clamped to 0.
    dir.setEndDuration(-1);
    assertEquals(0, dir.getEndDuration(), 0);
    dir.setEndDuration(2);
    // With no actions, the preferred length is 10 while the animation end is just the end
    // duration, 2, and both optional figures are empty.
    assertEquals(10, sp.getPreferredAnimationLength(), 0);
    assertEquals(2, sp.getAnimationEndTime(), 0);
    assertEquals(OptionalDouble.empty(), sp.getLastActionEndTime());
    assertEquals(OptionalInt.empty(), sp.getPreferredRowCount());
    // a runs from 1 to 3 on row 0 and b from 2.5 to 4 on row 3, so the last action end is 4 and
    // the animation end is 4 + end duration 2 = 6, which the preferred length now follows.
    Action a = action(sp, 1, 2, 0), b = action(sp, 2.5, 1.5, 3);
    assertEquals(OptionalDouble.of(4), sp.getLastActionEndTime());
    assertEquals(OptionalInt.of(3), sp.getPreferredRowCount());
    assertEquals(6, sp.getAnimationEndTime(), 0);
    assertEquals(6, sp.getPreferredAnimationLength(), 0);
    // scaleBy(2) doubles times, durations and the end duration: a becomes 2..6, b 5..8 and the end
    // duration 4, so the end is 8 + 4 = 12.
    sp.scaleBy(2);
    assertEquals(2, a.getTime(), 0);
    assertEquals(4, a.getDuration(), 0);
    assertEquals(5, b.getTime(), 0);
    assertEquals(4, dir.getEndDuration(), 0);
    assertEquals(12, sp.getAnimationEndTime(), 0);
    // A negative factor must collapse the timeline to an end of 0.
    sp.scaleBy(-1);
    assertEquals(0, sp.getAnimationEndTime(), 0);
  }

  @Test
  public void directorPlaysPausesSeeksAndLoopsOrStopsAtTheEnd() throws Throwable {
    Screenplay sp = mgr.createScreenplay(scene);
    action(sp, 1, 2, 0);
    ScreenplayDirector dir = sp.getScreenplayDirector();
    // The action ends at 3, so with an end duration of 1 the playable length is 4.
    dir.setEndDuration(1);
    List<Object> times = new ArrayList<>();
    dir.addPropertyChangeListener(ScreenplayDirector.ANIMATION_TIME_PROPERTY, e -> times.add(e.getNewValue()));
    onEdt(() -> {
      dir.start();
      assertTrue(dir.getIsPlaying());
      dir.seek(2.5);
      assertEquals(2.5, dir.getStoredTime(), 0);
      dir.pause();
      assertTrue(dir.isPaused());
      // past the end while paused: the end frame is shown, playback stays paused
      dir.seek(9);
      // Seeking to 9 is clamped to the end, 4.
      assertEquals(4, dir.getStoredTime(), 0);
      assertTrue(dir.getIsPlaying() && dir.isPaused());
      // playing on past the end stops and rewinds
      dir.start();
      // One update past the end stops the director and rewinds it to 0, since loop is off.
      dir.update();
      assertFalse(dir.getIsPlaying());
      assertEquals(0, dir.getTime(), 0);
      // with loop it goes on from 0
      dir.setLoop(true);
      dir.start();
      // With loop on, seeking to 4.5 wraps past the end back to 0 and playback goes on.
      dir.seek(4.5, true);
      assertTrue(dir.getIsPlaying());
      assertEquals(0, dir.getTime(), 0);
      dir.stop(true);
      // the time-taking forms seek only while a macro plays back, which the host alone does
      dir.start(1.5);
      assertTrue(dir.getIsPlaying());
      // start(1.5) starts playback but leaves the time at 0, because no macro is playing back.
      assertEquals(0, dir.getTime(), 0);
      dir.stop(true, 3);
      assertFalse(dir.getIsPlaying());
    });
    // listeners follow every update, the rewinds to 0 included
    assertEquals(List.of(2.5, 4.0, 4.0, 0.0, 4.0, 0.0, 0.0, 0.0), times);
  }

  @Test
  public void directorRefusesToStartAtLengthZero() {
    Screenplay sp = mgr.createScreenplay(scene);
    // The only action sits at 0 with no duration, so the length is zero and start must leave the
    // director stopped.
    action(sp, 0, 0, 0);
    ScreenplayDirector dir = sp.getScreenplayDirector();
    dir.start();
    assertFalse(dir.getIsPlaying());
  }
}
