// Stand-in for the host application's AnimationDirectorBase: a playback clock. A timer at the frame rate
// advances the time and calls update(); start, pause, stop (rewinding to 0) and seek change the playing,
// paused and recording states kept in the property store; record plays every frame once and has the
// screenplay write each one.
package star.common;

import javax.swing.Timer;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoDoubleArg;
import star.base.neo.NeoJournableArgument;
import star.common.screenplay.ScreenplayInterface;
import star.coremodule.SimulationProcessObject;

public class AnimationDirectorBase extends ClientServerObject {

  /** When true, start, pause, stop and seek journal themselves. */
  protected boolean _journalAnimationControl = true;

  private Timer timer;

  public AnimationDirectorBase(ClientServerObjectKey key) {
    super(key);
    setSilently("FramesPerSecond", 24.0);
  }

  public double getTime() { return getDouble("Time"); }

  public double getFramesPerSecond() { return getDouble("FramesPerSecond"); }

  public boolean getIsPlaying() { return getBoolean("IsPlaying"); }

  public boolean isPaused() { return getBoolean("IsPaused"); }

  public boolean getIsRecording() { return getBoolean("IsRecording"); }

  public void update() { updateAnimation(getTime()); }

  /** Shows the animation at the time; the base has nothing to show. */
  public void updateAnimation(double time) {}

  protected boolean startAnimation() { return true; }

  public void start() {
    if (!startAnimation()) return;
    setFromServer("IsPaused", false);
    setFromServer("IsPlaying", true);
    if (timer == null) {
      timer = new Timer((int) Math.round(1000 / getFramesPerSecond()), e -> {
        // An event already queued when the timer stopped is dropped.
        if (!getIsPlaying() || isPaused()) return;
        setFromServer("Time", getTime() + 1 / getFramesPerSecond());
        update();
      });
    }
    timer.start();
    journal("start");
  }

  public void pause() {
    if (timer != null) timer.stop();
    setFromServer("IsPaused", true);
    journal("pause");
  }

  public void stop(boolean userStop) {
    if (timer != null) timer.stop();
    setFromServer("IsPlaying", false);
    setFromServer("IsPaused", false);
    seek(0);
    journal("stop", new NeoBoolArg(userStop));
  }

  public void seek(double time) {
    setFromServer("Time", time);
    update();
    journal("seek", new NeoDoubleArg(time));
  }

  /**
   * Plays every frame of the screenplay once while recording, the screenplay writing each one as a
   * movie frame of the given size into a file named after it in the temporary directory.
   */
  public void record(SimulationProcessObject process, ScreenplayInterface screenplay, int width, int height,
      double aspectRatio, int aspectRatioOrientation) {
    setFromServer("IsRecording", true);
    double fps = getFramesPerSecond();
    String fileName = new java.io.File(System.getProperty("java.io.tmpdir"), getParent().getPresentationName() + ".avi").getPath();
    screenplay.initializeForMovieExport();
    screenplay.beginMovieExport(fileName, width, height, fps, 100, true);
    long frames = Math.round(screenplay.getPreferredAnimationLength() * fps);
    for (long i = 0; i <= frames; i++) {
      seek(i / fps);
      screenplay.exportMovieFrame();
    }
    screenplay.endMovieExport();
    screenplay.finalizeMovieExport();
    setFromServer("IsRecording", false);
  }

  private void journal(String method, NeoJournableArgument... args) {
    if (_journalAnimationControl) methodToJournal(method, args);
  }
}
