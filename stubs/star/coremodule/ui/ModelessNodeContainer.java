// Stand-in for the host application's ModelessNodeContainer: the window id of an object's modeless
// editor.
package star.coremodule.ui;

public class ModelessNodeContainer {

  public static String getPreferredIdFor(Object object) {
    return "ModelessNodeContainer_" + object.getClass().getSimpleName() + "_" + System.identityHashCode(object);
  }
}
