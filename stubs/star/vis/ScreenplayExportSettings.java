// Stand-in for the host application's ScreenplayExportSettings: how an export automation block exports a
// screenplay.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ScreenplayExportSettings extends ClientServerObject {

  public ScreenplayExportSettings(ClientServerObjectKey key) { super(key); }

  public ExportAutomationBlock getParentExportAutomationBlock() { return (ExportAutomationBlock) getParent(); }

  public ScreenplayExportHardcopyFileFormat getFileFormat() { return getEnum("FileFormat", ScreenplayExportHardcopyFileFormat.class); }

  public int getWidth() { return getInt("Width"); }

  public int getHeight() { return getInt("Height"); }

  public double getFramesPerSecond() { return getDouble("FramesPerSecond"); }

  public boolean getAntiAliasing() { return getBoolean("AntiAliasing"); }

  public ScreenplayExportAviSettings getAviSettings() { return (ScreenplayExportAviSettings) getClientServerObject("AviSettings"); }

  public ScreenplayExportPngSettings getPngSettings() { return (ScreenplayExportPngSettings) getClientServerObject("PngSettings"); }
}
