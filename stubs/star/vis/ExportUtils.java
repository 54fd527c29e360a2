// Stand-in for the host application's ExportUtils: names the output file of an export.
package star.vis;

import java.io.File;

import star.base.neo.ClientServerObject;

public class ExportUtils {

  /** The path, then base filename, object name and postfix joined, then the extension. */
  public static String getOutputFilename(ClientServerObject object, File path, String baseFilename, String postfix, String extension) {
    return new File(path, baseFilename + object.getPresentationName() + postfix + "." + extension).getPath();
  }
}
