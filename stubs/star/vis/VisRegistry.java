// Stand-in for the host application's VisRegistry: knows the active scene.
package star.vis;

public class VisRegistry {

  private static final VisRegistry instance = new VisRegistry();

  private SceneInterface activeSceneInterface;

  public static VisRegistry getDefault() { return instance; }

  /** Refreshes the views; the stand-in draws none. */
  public void update() {}

  public SceneInterface getActiveSceneInterface() { return activeSceneInterface; }

  public void setActiveSceneInterface(SceneInterface scene) { activeSceneInterface = scene; }
}
