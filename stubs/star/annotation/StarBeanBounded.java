// Stand-in for the host application's StarBeanBounded: the bounds of a numeric bean property.
package star.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StarBeanBounded {
  double min();
  double max() default Double.MAX_VALUE;
}
