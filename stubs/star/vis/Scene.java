// Stand-in for the host application's Scene: a view object with its animation director, current view
// and displayers. It answers the movie export hooks by writing what it is asked: a blank PNG of the size
// given for a frame image, and for a movie a file named as given with one line per exported frame.
package star.vis;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.imageio.ImageIO;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.DoubleVector;
import star.common.ViewObject;
import star.common.screenplay.ScreenplayComponentNameProvider;
import star.common.screenplay.StarAnimatedBean;
import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.vis.scenegraph.ViewObjectRenderer;

/**
 * Stubs a scene whose children are its displayer manager, current view and animation director.
 */
@StarBean(display = "Scene", hint = "A scene showing displayers.")
@StarAnimatedBean(operation = "star.screenplay.operations.vis.SceneViewKeyframeSequence")
public class Scene extends ViewObject implements SceneInterface, Animateable, ScreenplayComponentNameProvider {

  public enum SceneType { GEOMETRY, MESH, POST }

  private Path movie;
  private String frameSize;
  private int frameCount;

  public Scene(ClientServerObjectKey key) { super(key); }

  public SceneType getType() { return getEnum("SceneType", SceneType.class); }

  public AnimationDirector getAnimationDirector() { return (AnimationDirector) getClientServerObject("AnimationDirector"); }

  public CurrentView getCurrentView() { return (CurrentView) getClientServerObject("CurrentView"); }

  @SuppressWarnings("unchecked")
  public ClientServerObjectManager<ClientServerObject> getDisplayerManager() {
    return (ClientServerObjectManager<ClientServerObject>) getClientServerObject("DisplayerManager");
  }

  @StarBeanProperty(display = "Background Color", hint = "Background color of the scene.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.Scene_BackgroundColor)
  public DoubleVector getBackgroundColor() { return getDoubleVector("BackgroundColor"); }

  @StarBeanProperty(display = "Title", hint = "Title shown in the scene.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.Scene_Title)
  public String getTitle() { return getString("Title"); }

  @Override
  public Collection<?> getChildren() { return Arrays.asList(getDisplayerManager(), getCurrentView(), getAnimationDirector()); }

  /** Opening a scene makes it the active one. */
  @Override
  public void open() {
    super.open();
    VisRegistry.getDefault().setActiveSceneInterface(this);
  }

  @Override
  public void initializeForMovieExport() {}

  @Override
  public ViewObjectRenderer.MovieState beginMovieExport(String fileName, int width, int height, double frameRate, int quality, boolean useAntiAliasing) {
    movie = Paths.get(fileName);
    frameSize = width + "x" + height;
    frameCount = 0;
    try {
      // Writing no bytes creates the file or empties an existing one, so each export starts with
      // no frame lines.
      Files.write(movie, new byte[0]);
      return new ViewObjectRenderer.MovieState("");
    } catch (IOException e) {
      return new ViewObjectRenderer.MovieState(e.toString());
    }
  }

  /** Appends one line for the frame; answers an error text, or empty. */
  @Override
  public String exportMovieFrame() {
    try {
      // The post-increment numbers frames from 0: two frames at 640 by 480 append "frame 0
      // 640x480" then "frame 1 640x480".
      Files.write(movie, List.of("frame " + frameCount++ + " " + frameSize), StandardOpenOption.APPEND);
      return "";
    } catch (IOException e) {
      return e.toString();
    }
  }

  @Override
  public void exportMovieFrameAsync() { exportMovieFrame(); }

  @Override
  public void endMovieExport() { movie = null; }

  @Override
  public void writePngMovieFrameImageAsync(String fileName, int width, int height, boolean useAntialiasing, boolean useTransparentBackground) {
    writePngMovieFrameImage(fileName, width, height, useAntialiasing, useTransparentBackground);
  }

  @Override
  public void writePngMovieFrameImage(String fileName, int width, int height, boolean useAntialiasing, boolean useTransparentBackground) {
    BufferedImage image = new BufferedImage(width, height, useTransparentBackground ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    try {
      ImageIO.write(image, "png", new File(fileName));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void finalizeMovieExport() {}
}
