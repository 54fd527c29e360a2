// Stand-in for the host application's ExportAutomationBlock: where an export writes its files.
package star.vis;

import java.io.File;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ExportAutomationBlock extends ClientServerObject {

  public ExportAutomationBlock(ClientServerObjectKey key) { super(key); }

  public File getHardcopyFilePath() { return (File) get("HardcopyFilePath"); }

  public File getOutputPath() { return (File) get("OutputPath"); }

  public String getBaseFilename() { return getString("BaseFilename"); }
}
