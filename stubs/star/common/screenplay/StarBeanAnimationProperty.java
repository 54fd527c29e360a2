// Stand-in for the host application's StarBeanAnimationProperty: marks the getter of an animatable host
// object property; an empty operation leaves the choice to the property's type.
package star.common.screenplay;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import star.common.screenplay.traits.ScreenplayProperty;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StarBeanAnimationProperty {
  ScreenplayProperty screenplayProperty();
  String operation() default "";
}
