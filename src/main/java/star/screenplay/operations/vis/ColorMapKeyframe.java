/*
 * Keyframe that holds a color map reference, stored as the map's presentation name under the
 * "Value" key rather than as an object. getValue turns that name back into a map through the root
 * object's LookupTableManager. setValue writes the name silently, then journals the change and
 * fires a single property change for "Value".
 */
package star.screenplay.operations.vis;

import java.util.Optional;

import star.base.neo.ClientServerObjectKey;
import star.common.RootObject;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.screenplay.operations.KeyframeBase;
import star.vis.LookupTable;
import star.vis.LookupTableEditor;
import star.vis.LookupTableManager;

@StarBean(display = "Color Map Keyframe", hint = "A keyframe referencing color maps")
public class ColorMapKeyframe extends KeyframeBase {
  private static final String BLUE_RED_COLOR_MAP = "Blue Red";

  public ColorMapKeyframe(final ClientServerObjectKey key) {
    super(key);
  }

  @StarBeanProperty(display = "Color Map", hint = "Referenced color map.", editor = LookupTableEditor.class, index = 1)
  public LookupTable getValue() {
    final String colorMapName = getString("Value");
    final LookupTableManager lutmgr = RootObject.getInstance(this).get(LookupTableManager.class);
    // A name the manager does not hold resolves to the blue-red map instead of null, so a stale
    // name still yields a usable map.
    if (lutmgr.has(colorMapName)) {
      return lutmgr.getObject(colorMapName);
    } else {
      return lutmgr.getBlueRed();
    }
  }

  public void setValue(final LookupTable v) {
    // A null map is stored as the blue-red name, which agrees with the fallback that getValue
    // uses.
    setSilently("Value", v != null ? v.getPresentationName() : BLUE_RED_COLOR_MAP);
    journalPropertyChange("Value", v);
    firePropertyChange("Value");
  }

  @StarField("None")
  private static final String NONE_SELECTION = Localizer.getField("NONE_SELECTION");

  @Override
  public Optional<String> hasValueString() {
    final LookupTable colorMap = getValue();

    // The label is the resolved map's presentation name, or the localized none label if no map
    // comes back.
    return Optional.of(colorMap != null ? colorMap.getPresentationName() : NONE_SELECTION);
  }
}
