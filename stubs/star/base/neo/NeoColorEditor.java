// Stand-in for the host application's NeoColorEditor: writes a color as text.
package star.base.neo;

import java.awt.Color;

public class NeoColorEditor {
  public static String colorAsString(Color color) {
    return "[" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + "]";
  }
}
