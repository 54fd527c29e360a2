// Stand-in for the host application's ViewObject: an object shown in a window of its own (a scene or a
// plot), with its size, aspect ratio and open state.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.vis.scenegraph.ViewObjectRenderer;

public class ViewObject extends NamedObject {

  public ViewObject(ClientServerObjectKey key) { super(key); }

  public int getWidth() { return getInt("Width"); }

  public int getHeight() { return getInt("Height"); }

  public ViewObjectRenderer getViewObjectRenderer() { return new ViewObjectRenderer(getWidth(), getHeight()); }

  public double getAspectRatio() { return getDouble("AspectRatio"); }

  public int getAspectRatioOrientation() { return getInt("AspectRatioOrientation"); }

  public boolean isOpen() { return getBoolean("Open"); }

  public void open() { setFromServer("Open", true); }

  /** Brings the open window to the front; the stand-in has none, so it tells listeners again. */
  public void openViewObjectViewComponent() { firePropertyChange("Open"); }
}
