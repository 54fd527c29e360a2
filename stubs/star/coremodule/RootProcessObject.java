// Stand-in for the host application's RootProcessObject: the process side of a root object.
package star.coremodule;

import star.base.neo.ProgressPresenter;
import star.common.RootObject;

public class RootProcessObject {

  private final RootObject rootObject;

  public RootProcessObject(RootObject rootObject) { this.rootObject = rootObject; }

  public RootObject getRootObject() { return rootObject; }

  /** The progress of the task the process runs; the stand-in runs none that shows progress. */
  public ProgressPresenter getProgressPresenter() { return null; }
}
