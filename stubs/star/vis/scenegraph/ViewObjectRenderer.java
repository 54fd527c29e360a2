// Stand-in for the host application's ViewObjectRenderer: the size a view object renders at, and the
// state a movie export reports.
package star.vis.scenegraph;

public class ViewObjectRenderer {

  private final int width, height;

  public ViewObjectRenderer(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() { return width; }

  public int getHeight() { return height; }

  /** An empty error state means success. */
  public static class MovieState {
    public String errorState;

    public MovieState(String errorState) { this.errorState = errorState; }
  }
}
