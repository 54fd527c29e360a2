/*
 * Drives a screenplay through a movie export the way export automation would, then checks what
 * lands on disk. The export helper sends notifyStartMovieExport, three notifyExportMovieFrame
 * calls and notifyEndMovieExport, all with one shared NeoProperty. PNG output goes into a folder
 * of its own, and a movie is written as one file through the scene. A failed start must leave
 * nothing behind and raise exactly one user warning. The Record action must answer a busy server
 * or a missing scene with the matching error message. JUnit builds a new instance per test, so
 * each test gets its own simulation, scene and manager from the field initialisers.
 */
package star.screenplay;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.NeoErrorManager;
import star.base.neo.NeoProperty;
import star.common.Simulation;
import star.coremodule.actions.AnimationRecordAction;
import star.screenplay.ui.ScreenplayNode;
import star.vis.Scene;
import star.vis.ScreenplayExportHardcopyFileFormat;
import star.vis.ScreenplayExportSettings;
import star.vis.VisRegistry;

/** Movie export as the host's export automation drives it, and record. */
public class MovieExportRecordTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private final Simulation sim = Simulation.createSimulation();
  private final Scene scene = sim.createScene("Scene 1", Scene.SceneType.POST);
  private final ScreenplayManager manager = sim.get(ScreenplayManager.class);

  /** Start, three frames and end, as the export automation sends them; true while the screenplay was active. */
  private boolean export(Screenplay screenplay, ScreenplayExportSettings settings) {
    // One property map is reused for every notification, so Settings and Postfix stay set for each
    // frame and for the end call, and FrameIndex still holds its last value, 2, at the end.
    NeoProperty props = new NeoProperty();
    props.put("Settings", settings.getObjectKeyAsString());
    props.put("Postfix", "_a");
    screenplay.notifyStartMovieExport(props);
    // Read after the start and before the first frame, so the result shows whether starting the
    // export made this screenplay the active one.
    boolean active = screenplay.getActive();
    for (int i = 0; i < 3; i++) {
      props.put("FrameIndex", i);
      screenplay.notifyExportMovieFrame(props);
    }
    screenplay.notifyEndMovieExport(props);
    return active;
  }

  @Test
  public void pngFramesInAFolderOfTheirOwn() throws Exception {
    Screenplay screenplay = manager.createScreenplay(scene);
    ScreenplayExportSettings settings = sim.createExportSettings(tmp.getRoot(), "run", ScreenplayExportHardcopyFileFormat.PNG);
    // The automation block's OutputPath points elsewhere, yet the frames are expected under the
    // settings' root folder, so that root decides where they go.
    settings.getParentExportAutomationBlock().setSilently("OutputPath", tmp.newFolder("elsewhere"));
    assertTrue(export(screenplay, settings));
    assertNull(manager.hasActiveScreenplay());
    // The folder name is prefix "run" + screenplay name "Screenplay 1" + postfix "_a".
    File folder = new File(tmp.getRoot(), "runScreenplay 1_a");
    String[] frames = folder.list();
    Arrays.sort(frames);
    // Each frame is named "run" + "Screenplay 1" + the frame index in five digits + ".png", so
    // index 0 gives "runScreenplay 100000.png"; sorting makes the check independent of the listing
    // order.
    assertArrayEquals(new String[] {"runScreenplay 100000.png", "runScreenplay 100001.png", "runScreenplay 100002.png"}, frames);
    // The last frame is read back as an image to check that it was rendered 640 pixels wide.
    assertEquals(640, ImageIO.read(new File(folder, frames[2])).getWidth());
  }

  @Test
  public void movieFileThroughTheViewObject() throws Exception {
    Screenplay screenplay = manager.createScreenplay(scene);
    Screenplay other = manager.createScreenplay(null);
    // Another screenplay is active beforehand, so the exported one is not active at the start, and
    // the other one must still be active after the end.
    manager.setActiveScreenplay(other);
    assertFalse(export(screenplay, sim.createExportSettings(tmp.getRoot(), "run", ScreenplayExportHardcopyFileFormat.AVI)));
    assertSame(other, manager.hasActiveScreenplay());
    // The movie file is named like the PNG folder plus ".avi", and it holds one text line per
    // frame with the index and the 640x480 size.
    assertEquals(Arrays.asList("frame 0 640x480", "frame 1 640x480", "frame 2 640x480"),
        Files.readAllLines(new File(tmp.getRoot(), "runScreenplay 1_a.avi").toPath()));
  }

  @Test
  public void failedStartExportsNothingAndWarns() {
    List<LogRecord> warnings = new ArrayList<>();
    // Warnings are caught on MovieExportState's logger by a handler added here and removed in
    // finally, so other tests do not inherit it.
    Logger logger = Logger.getLogger(MovieExportState.class.getName());
    Handler handler = new Handler() {
      public void publish(LogRecord r) { warnings.add(r); }
      public void flush() {}
      public void close() {}
    };
    logger.addHandler(handler);
    File missing = new File(tmp.getRoot(), "missing");
    Screenplay screenplay = manager.createScreenplay(scene);
    try {
      assertFalse("not left active", export(screenplay, sim.createExportSettings(missing, "run", ScreenplayExportHardcopyFileFormat.AVI)));
    } finally {
      logger.removeHandler(handler);
    }
    // A failed start must not create the missing output directory.
    assertFalse(missing.exists());
    // Called directly after the handler is gone, so any warning it logs is not counted in warnings
    // below.
    screenplay.beginMovieExport(new File(missing, "frames.avi").getPath(), 640, 480, 24, 100, true);
    // exportMovieFrame answers with an error text that names the file, instead of throwing.
    assertTrue("a frame's error is answered", screenplay.exportMovieFrame().contains("frames.avi"));
    // Exactly one warning, from the failed export start, at user-warning level and naming the
    // movie file.
    assertEquals(1, warnings.size());
    assertEquals(NeoErrorManager.USER_WARNING, warnings.get(0).getLevel());
    assertTrue(warnings.get(0).getMessage().contains("runScreenplay 1_a.avi"));
  }

  private String recordError(Screenplay screenplay) {
    // An empty anonymous subclass of IRecord runs the Record action on the simulation's process
    // object for this screenplay.
    new ScreenplayNode.IRecord() {}.actionPerformed(sim.getSimulationProcessObject(), screenplay);
    // The error manager is a singleton whose notified list spans tests, so only its last entry
    // belongs to this call; with no entry at all, get(-1) would throw.
    List<Throwable> notified = NeoErrorManager.getSingleton().getNotified();
    return notified.get(notified.size() - 1).getMessage();
  }

  @Test
  public void recordWithBusyServer() {
    // A busy server proxy must make Record answer with the busy error.
    sim.getServer().getServerProxy().setBusy(true);
    assertEquals(AnimationRecordAction.REC_ERROR_BUSY, recordError(manager.createScreenplay(scene)));
  }

  @Test
  public void recordWithoutViewObject() {
    // The active scene belongs to another simulation, so it is not taken.
    VisRegistry.getDefault().setActiveSceneInterface(Simulation.createSimulation().createScene("Other", Scene.SceneType.POST));
    Screenplay screenplay = manager.createScreenplay(null);
    assertEquals(AnimationRecordAction.REC_ERROR_NO_SCENE, recordError(screenplay));
    // Record must not adopt the other simulation's scene as the screenplay's view object.
    assertNull(screenplay.getAssociatedViewObject());
  }
}
