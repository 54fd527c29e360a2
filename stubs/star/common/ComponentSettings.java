// Stand-in for the host application's ComponentSettings: keeps a dialog's bounds under a prefix for the
// session.
package star.common;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class ComponentSettings {

  private static final Map<String, Rectangle> bounds = new HashMap<>();

  private final Dialog dialog;
  private String prefix = "";

  public ComponentSettings(Dialog dialog, Component component) { this.dialog = dialog; }

  public void setPrefix(String prefix) { this.prefix = prefix; }

  public void restore() {
    Rectangle r = bounds.get(prefix);
    if (r != null) dialog.setBounds(r);
  }

  public void save() { bounds.put(prefix, dialog.getBounds()); }
}
