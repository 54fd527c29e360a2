package star.screenplay;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.NeoProperty;
import star.common.Simulation;
import star.vis.Scene;
import star.vis.ScreenplayExportHardcopyFileFormat;
import star.vis.ScreenplayExportSettings;

public class MovieExportRecordTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void explore() throws Exception {
    Simulation sim = Simulation.createSimulation();
    Scene scene = sim.createScene("Scene 1", Scene.SceneType.POST);
    Screenplay sp = sim.get(ScreenplayManager.class).createScreenplay(scene);
    File dir = tmp.getRoot();
    ScreenplayExportSettings settings = sim.createExportSettings(dir, "run", ScreenplayExportHardcopyFileFormat.PNG);
    NeoProperty p = new NeoProperty();
    p.put("Settings", settings.getObjectKeyAsString());
    p.put("Postfix", "_a");
    sp.notifyStartMovieExport(p);
    System.out.println("active " + sp.getActive());
    for (int i = 0; i < 3; i++) { p.put("FrameIndex", i); sp.notifyExportMovieFrame(p); }
    sp.notifyEndMovieExport(p);
    System.out.println("active " + sp.getActive());
    Files.walk(dir.toPath()).forEach(System.out::println);
    settings = sim.createExportSettings(dir, "mov", ScreenplayExportHardcopyFileFormat.AVI);
    p.put("Settings", settings.getObjectKeyAsString());
    sp.notifyStartMovieExport(p);
    for (int i = 0; i < 3; i++) { p.put("FrameIndex", i); sp.notifyExportMovieFrame(p); }
    sp.notifyEndMovieExport(p);
    Files.walk(dir.toPath()).forEach(System.out::println);
    System.out.println(Files.readAllLines(new File(dir, "movScreenplay 1_a.avi").toPath()));
    // error text
    settings = sim.createExportSettings(new File(dir, "nope"), "mov", ScreenplayExportHardcopyFileFormat.AVI);
    p.put("Settings", settings.getObjectKeyAsString());
    sp.notifyStartMovieExport(p);
    System.out.println("active after failed " + sp.getActive());
    sp.notifyEndMovieExport(p);
    System.out.println("active after failed end " + sp.getActive());
    sim.get(ScreenplayManager.class).setActiveScreenplay(null);
    new File(dir, "file").createNewFile();
    settings = sim.createExportSettings(new File(dir, "file"), "png", ScreenplayExportHardcopyFileFormat.PNG);
    p.put("Settings", settings.getObjectKeyAsString());
    sp.notifyStartMovieExport(p);
    sp.notifyEndMovieExport(p);
    sim.get(ScreenplayManager.class).setActiveScreenplay(null);
    Screenplay none = sim.get(ScreenplayManager.class).createScreenplay(null);
    settings = sim.createExportSettings(dir, "none", ScreenplayExportHardcopyFileFormat.AVI);
    p.put("Settings", settings.getObjectKeyAsString());
    none.notifyStartMovieExport(p);
    none.notifyEndMovieExport(p);
    sim.get(ScreenplayManager.class).setActiveScreenplay(null);
    // record
    star.screenplay.ui.ScreenplayNode.IRecord rec = new star.screenplay.ui.ScreenplayNode.IRecord() {};
    rec.actionPerformed(sim.getSimulationProcessObject(), sp);
    System.out.println("rec " + sp.getScreenplayDirector().getTime() + " " + Files.readAllLines(new File(System.getProperty("java.io.tmpdir"), "Screenplay 1.avi").toPath()).size());
    rec.actionPerformed(sim.getSimulationProcessObject(), none);
    sim.getServer().getServerProxy().setBusy(true);
    rec.actionPerformed(sim.getSimulationProcessObject(), sp);
    System.out.println(star.base.neo.NeoErrorManager.getSingleton().getNotified());
    Files.walk(dir.toPath()).forEach(System.out::println);
  }
}
