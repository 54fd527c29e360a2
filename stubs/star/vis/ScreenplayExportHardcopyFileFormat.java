// Stand-in for the host application's ScreenplayExportHardcopyFileFormat: a movie file or a folder of
// PNG frames.
package star.vis;

public enum ScreenplayExportHardcopyFileFormat {
  PNG("png"), AVI("avi");

  private final String extension;

  ScreenplayExportHardcopyFileFormat(String extension) { this.extension = extension; }

  public String getExtension() { return extension; }
}
