// Stand-in for the host application's ApplicationManager: finds the root object of an object.
package star.coremodule;

import star.base.neo.ClientServerObject;
import star.common.RootObject;

public class ApplicationManager {

  private static final ApplicationManager SINGLETON = new ApplicationManager();

  public static ApplicationManager getSingleton() { return SINGLETON; }

  public RootObject getRootObject(ClientServerObject object) { return RootObject.getInstance(object); }
}
