// Stand-in for the host application's ComponentNameProvider: names a host object's animatable property
// by the display name of the getter that carries it.
package star.common;

import java.lang.reflect.Method;

import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.locale.annotation.StarBeanProperty;

public interface ComponentNameProvider {

  default String getNameForComponent(ScreenplayProperty property) {
    for (Method m : getClass().getMethods()) {
      StarBeanAnimationProperty a = m.getAnnotation(StarBeanAnimationProperty.class);
      if (a != null && a.screenplayProperty() == property) return m.getAnnotation(StarBeanProperty.class).display();
    }
    return property.name();
  }
}
