// Stand-in for the host application's PNG settings of a screenplay export.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ScreenplayExportPngSettings extends ClientServerObject {

  public ScreenplayExportPngSettings(ClientServerObjectKey key) { super(key); }

  public boolean getTransparentBackground() { return getBoolean("TransparentBackground"); }
}
