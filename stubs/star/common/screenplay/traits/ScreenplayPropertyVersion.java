// Stand-in for the host application's ScreenplayPropertyVersion: a property version with its
// deprecated flag, and the versions the module registered per property.
package star.common.screenplay.traits;

import java.util.EnumMap;

public class ScreenplayPropertyVersion {

  public static final java.util.Map<ScreenplayProperty, ScreenplayPropertyVersion> Map = new EnumMap<>(ScreenplayProperty.class);

  public final int version;
  public final boolean deprecated;

  public ScreenplayPropertyVersion(int version, boolean deprecated) {
    this.version = version;
    this.deprecated = deprecated;
  }

  public static ScreenplayPropertyVersion get(ScreenplayProperty property) { return Map.get(property); }

  /** The version held in the low bits of a trait hash. */
  public static ScreenplayPropertyVersion fromHash(long hash) {
    return new ScreenplayPropertyVersion((int) (hash & ((1 << ScreenplayProperty.VERSION_BITS) - 1)), false);
  }
}
