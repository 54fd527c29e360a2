// Stand-in for the host application's WarpSurface: a part moved along a vector field, scaled or
// auto-scaled.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.FieldFunction;
import star.common.screenplay.ScreenplayComponentNameProvider;
import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Warp Surface", hint = "A surface warped by a vector field.")
public class WarpSurface extends NamedObject implements ScreenplayComponentNameProvider {

  public WarpSurface(ClientServerObjectKey key) { super(key); }

  public boolean getAutoScale() { return getBoolean("AutoScale"); }

  @StarBeanProperty(display = "Scale Factor", hint = "Scale of the warp.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.WarpSurface_ScaleFactor)
  public double getScaleFactor() { return getDouble("ScaleFactor"); }

  @StarBeanProperty(display = "Vector Field", hint = "The field the surface is warped by.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.WarpSurface_VectorFieldFunction)
  public FieldFunction getVectorFieldFunction() { return (FieldFunction) getClientServerObject("VectorFieldFunction"); }
}
