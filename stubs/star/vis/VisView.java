// Stand-in for the host application's VisView: a view of a scene, kept as its orientation.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NamedObject;
import star.common.screenplay.ScreenplayComponentNameProvider;
import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "View", hint = "A view of a scene.")
public class VisView extends NamedObject implements ScreenplayComponentNameProvider {

  public VisView(ClientServerObjectKey key) { super(key); }

  @StarBeanProperty(display = "Orientation", hint = "Orientation of the view as a quaternion.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.VisView_Orientation)
  public DoubleVector getOrientation() { return getDoubleVector("Orientation"); }
}
