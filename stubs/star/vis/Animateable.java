// Stand-in for the host application's Animateable: the movie export hooks of an object that can be
// written frame by frame.
package star.vis;

import star.vis.scenegraph.ViewObjectRenderer;

public interface Animateable {
  void initializeForMovieExport();
  ViewObjectRenderer.MovieState beginMovieExport(String fileName, int width, int height, double frameRate, int quality, boolean useAntiAliasing);
  String exportMovieFrame();
  void exportMovieFrameAsync();
  void endMovieExport();
  void writePngMovieFrameImageAsync(String fileName, int width, int height, boolean useAntialiasing, boolean useTransparentBackground);
  void writePngMovieFrameImage(String fileName, int width, int height, boolean useAntialiasing, boolean useTransparentBackground);
  void finalizeMovieExport();
}
