// Stand-in for the host application's StarAnimatedBean: marks a host object class that the screenplay
// timeline accepts by drag, naming the operation whose filter keeps it.
package star.common.screenplay;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StarAnimatedBean {
  String operation();
}
