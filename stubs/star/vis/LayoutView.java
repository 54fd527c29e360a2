// Stand-in for the host application's LayoutView: a view object laying out plots, with its size and
// offset.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.common.ViewObject;
import star.common.screenplay.ScreenplayComponentNameProvider;
import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * A view object whose only animatable property is its offset.
 */
@StarBean(display = "Layout View", hint = "A layout of plots.")
public class LayoutView extends ViewObject implements ScreenplayComponentNameProvider {

  public LayoutView(ClientServerObjectKey key) { super(key); }

  @StarBeanProperty(display = "Offset", hint = "Offset of the layout.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.LayoutView_Offset)
  public DoubleVector getOffset() { return getDoubleVector("Offset"); }
}
