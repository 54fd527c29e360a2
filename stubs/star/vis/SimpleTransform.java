// Stand-in for the host application's SimpleTransform: a transform kept as a translation and a rotation
// axis.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.common.Coordinate;
import star.common.screenplay.ScreenplayComponentNameProvider;
import star.common.screenplay.StarAnimatedBean;
import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Simple Transform", hint = "A translation and rotation.")
@StarAnimatedBean(operation = "star.screenplay.operations.vis.SimpleTransformKeyframeSequence")
public class SimpleTransform extends VisTransform implements ScreenplayComponentNameProvider {

  /** A new transform has its translation and rotation axis. */
  public SimpleTransform(ClientServerObjectKey key) {
    super(key);
    setSilently("Translation", getObjectRegistry().create(Coordinate.class, this));
    setSilently("RotationAxis", getObjectRegistry().create(Coordinate.class, this));
  }

  @StarBeanProperty(display = "Translation", hint = "Translation of the transform.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.SimpleTransform_Translation)
  public Coordinate getTranslation() { return (Coordinate) getClientServerObject("Translation"); }

  @StarBeanProperty(display = "Rotation Axis", hint = "Axis of the rotation.")
  @StarBeanAnimationProperty(screenplayProperty = ScreenplayProperty.SimpleTransform_RotationAxis)
  public Coordinate getRotationAxis() { return (Coordinate) getClientServerObject("RotationAxis"); }
}
