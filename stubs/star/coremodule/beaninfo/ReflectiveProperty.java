// Stand-in for the host application's ReflectiveProperty: a node property read from a bean getter,
// giving the getter's annotations.
package star.coremodule.beaninfo;

import java.lang.annotation.Annotation;

public interface ReflectiveProperty {

  Annotation[] getAnnotations();
}
