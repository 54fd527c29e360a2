// Stand-in for the host application's Simulation: the root object with its managers (units, field
// functions, color maps, transforms, derived parts, scenes, layouts, screenplays). The factory and
// create methods build the objects of the host example and of tests.
package star.common;

import java.io.File;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.DoubleVector;
import star.base.neo.ObjectRegistry;
import star.coremodule.RootProcessObject;
import star.coremodule.SimulationProcessObject;
import star.screenplay.ScreenplayManager;
import star.vis.AnimationDirector;
import star.vis.AutoRangeMode;
import star.vis.CurrentView;
import star.vis.DisplayQuantity;
import star.vis.Displayer;
import star.vis.DisplayerVisibilityOverride;
import star.vis.ExportAutomationBlock;
import star.vis.LayoutView;
import star.vis.LookupTableManager;
import star.vis.Scene;
import star.vis.ScreenplayExportAviSettings;
import star.vis.ScreenplayExportHardcopyFileFormat;
import star.vis.ScreenplayExportPngSettings;
import star.vis.ScreenplayExportSettings;
import star.vis.SimpleTransform;
import star.vis.VisTransform;
import star.vis.WarpSurface;

public class Simulation extends RootObject {

  private SimulationProcessObject simulationProcessObject;

  public Simulation(ClientServerObjectKey key) { super(key); }

  public static Simulation getInstance(ClientServerObject object) { return (Simulation) RootObject.getInstance(object); }

  public SimulationProcessObject getSimulationProcessObject() {
    if (simulationProcessObject == null) simulationProcessObject = new SimulationProcessObject(this);
    return simulationProcessObject;
  }

  @Override
  public RootProcessObject getRootProcessObject() { return getSimulationProcessObject(); }

  public ClientServerObjectManager<ClientServerObject> getTransformManager() { return manager("TransformManager"); }
  public ClientServerObjectManager<ClientServerObject> getPartManager() { return manager("PartManager"); }
  public ClientServerObjectManager<ClientServerObject> getSceneManager() { return manager("SceneManager"); }
  public ClientServerObjectManager<ClientServerObject> getLayoutViewManager() { return manager("LayoutViewManager"); }

  @SuppressWarnings("unchecked")
  private ClientServerObjectManager<ClientServerObject> manager(String tag) {
    return (ClientServerObjectManager<ClientServerObject>) getClientServerObject(tag);
  }

  /** Stand-in factory: a new registry with the simulation, its managers, units and the Blue Red map. */
  @SuppressWarnings("unchecked")
  public static Simulation createSimulation() {
    Simulation sim = new ObjectRegistry().create(Simulation.class, null);
    UnitsManager units = sim.addManager(UnitsManager.class, "Units");
    units.createUnits("", new Dimensions("Dimensionless"));
    units.createUnits("s", new Dimensions("Time"));
    units.createUnits("m", new Dimensions("Length"));
    units.createUnits("Pa", new Dimensions("Pressure"));
    units.createUnits("m/s", new Dimensions("Velocity"));
    sim.addManager(FieldFunctionManager.class, "Field Functions");
    sim.addManager(LookupTableManager.class, "Color Maps").createLookupTable("Blue Red");
    sim.setSilently("TransformManager", sim.addManager(ClientServerObjectManager.class, "Transforms"));
    createInManager(sim.getTransformManager(), VisTransform.class, "Identity");
    sim.setSilently("PartManager", sim.addManager(ClientServerObjectManager.class, "Derived Parts"));
    sim.setSilently("SceneManager", sim.addManager(ClientServerObjectManager.class, "Scenes"));
    sim.setSilently("LayoutViewManager", sim.addManager(ClientServerObjectManager.class, "Layouts"));
    sim.addManager(ScreenplayManager.class, "Screenplays");
    return sim;
  }

  private <T extends ClientServerObject> T addManager(Class<T> type, String name) {
    T manager = createChild(type, this, name);
    managers.add(manager);
    return manager;
  }

  /** A scene with its animation director, current view and displayers. */
  public Scene createScene(String name, Scene.SceneType type) {
    Scene scene = createInManager(getSceneManager(), Scene.class, name);
    scene.setSilently("SceneType", type);
    scene.setSilently("Width", 800);
    scene.setSilently("Height", 600);
    scene.setSilently("Title", name);
    scene.setSilently("BackgroundColor", new DoubleVector(1, 1, 1));
    scene.setSilently("AnimationDirector", createChild(AnimationDirector.class, scene, "Animation Director"));
    CurrentView view = createChild(CurrentView.class, scene, "View");
    view.setSilently("Orientation", new DoubleVector(0, 0, 0, 1));
    scene.setSilently("CurrentView", view);
    scene.setSilently("DisplayerManager", createChild(ClientServerObjectManager.class, scene, "Displayers"));
    return scene;
  }

  /** A displayer in the scene with the identity transform and a display quantity of its own. */
  public Displayer createDisplayer(Scene scene, String name) {
    Displayer displayer = createInManager(scene.getDisplayerManager(), Displayer.class, name);
    displayer.setSilently("VisTransform", getTransformManager().getObject("Identity"));
    displayer.setSilently("VisibilityOverrideMode", DisplayerVisibilityOverride.NO_OVERRIDE);
    DisplayQuantity quantity = createChild(DisplayQuantity.class, displayer, "Scalar Field");
    quantity.setSilently("AutoRange", AutoRangeMode.NONE);
    quantity.setSilently("Levels", 32);
    quantity.setSilently("ColorMap", get(LookupTableManager.class).getBlueRed());
    Units units = getUnitsManager().getUnits("Pa");
    quantity.setSilently("MinimumValue", createScalar(quantity, "Minimum", 0, units));
    quantity.setSilently("MaximumValue", createScalar(quantity, "Maximum", 1, units));
    ArrayPhysicalQuantity range = createChild(ArrayPhysicalQuantity.class, quantity, "Range");
    range.setSilently("Input", new ArrayPhysicalQuantityInput(0, 1));
    range.setSilently("Units", units);
    quantity.setSilently("Range", range);
    displayer.setSilently("DisplayQuantity", quantity);
    return displayer;
  }

  /** A scalar quantity of the value and units under the parent. */
  public ScalarPhysicalQuantity createScalar(ClientServerObject parent, String name, double value, Units units) {
    ScalarPhysicalQuantity quantity = createChild(ScalarPhysicalQuantity.class, parent, name);
    quantity.setSilently("Input", new ScalarPhysicalQuantityInput(value));
    quantity.setSilently("Units", units);
    return quantity;
  }

  public SimpleTransform createSimpleTransform(String name) {
    SimpleTransform transform = createInManager(getTransformManager(), SimpleTransform.class, name);
    transform.getRotationAxis().setSilently("Input", new CoordinateInput(0, 0, 1));
    return transform;
  }

  public WarpSurface createWarpSurface(String name) {
    WarpSurface surface = createInManager(getPartManager(), WarpSurface.class, name);
    surface.setSilently("ScaleFactor", 1.0);
    return surface;
  }

  public LayoutView createLayoutView(String name) {
    LayoutView view = createInManager(getLayoutViewManager(), LayoutView.class, name);
    view.setSilently("Width", 800);
    view.setSilently("Height", 600);
    view.setSilently("Offset", new DoubleVector(0, 0));
    return view;
  }

  /** Export settings under an export automation block writing to the directory. */
  public ScreenplayExportSettings createExportSettings(File directory, String baseFilename, ScreenplayExportHardcopyFileFormat format) {
    ExportAutomationBlock block = createChild(ExportAutomationBlock.class, this, "Export");
    block.setSilently("HardcopyFilePath", directory);
    block.setSilently("OutputPath", directory);
    block.setSilently("BaseFilename", baseFilename);
    ScreenplayExportSettings settings = createChild(ScreenplayExportSettings.class, block, "Screenplay Export");
    settings.setSilently("FileFormat", format);
    settings.setSilently("Width", 640);
    settings.setSilently("Height", 480);
    settings.setSilently("FramesPerSecond", 24.0);
    ScreenplayExportAviSettings avi = createChild(ScreenplayExportAviSettings.class, settings, "AVI");
    avi.setSilently("EncodingQuality", ScreenplayExportAviSettings.EncodingQuality.HIGH);
    settings.setSilently("AviSettings", avi);
    settings.setSilently("PngSettings", createChild(ScreenplayExportPngSettings.class, settings, "PNG"));
    return settings;
  }
}
