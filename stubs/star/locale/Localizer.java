// Stand-in for the host application's Localizer: the text of a field is the @StarField value of
// the calling class's field of that name (enum constants included).
package star.locale;

import star.locale.annotation.StarField;

public class Localizer {
  public static String getField(String name) {
    Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
    try {
      StarField field = caller.getDeclaredField(name).getAnnotation(StarField.class);
      return field != null ? field.value() : name;
    } catch (NoSuchFieldException e) {
      return name;
    }
  }
}
