// Stand-in for the host application's StarBeanProperty: display name, hint and options of a bean
// property getter.
package star.locale.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StarBeanProperty {
  String display();
  String hint();
  BooleanValue[] booleanValues() default {};
  /** The property editor class; Object.class when none is named. */
  Class<?> editor() default Object.class;
  boolean expert() default false;
  /** The place among the bean's properties; -1 when none is given. */
  int index() default -1;
  String link() default "";

  @Retention(RetentionPolicy.RUNTIME)
  @Target({})
  public @interface BooleanValue {
    String key();
    boolean value();
  }
}
