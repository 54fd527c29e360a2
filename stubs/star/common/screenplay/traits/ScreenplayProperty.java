// Stand-in for the host application's ScreenplayProperty: the animatable host object properties, each
// with its value type, owning object kind and current version. A hash names a property at a version.
package star.common.screenplay.traits;

public enum ScreenplayProperty {
  Invalid(ScreenplayType.Invalid, ScreenplayCso.Invalid, 0),
  Displayer_Outline(ScreenplayType.Bool, ScreenplayCso.Displayer, 1),
  Scene_BackgroundColor(ScreenplayType.Color, ScreenplayCso.Scene, 1),
  WarpSurface_ScaleFactor(ScreenplayType.Double, ScreenplayCso.WarpSurface, 2),
  DisplayQuantity_Levels(ScreenplayType.Int, ScreenplayCso.DisplayQuantity, 1),
  SimpleTransform_RotationAxis(ScreenplayType.Normal3d, ScreenplayCso.SimpleTransform, 1),
  LayoutView_Offset(ScreenplayType.Point2d, ScreenplayCso.LayoutView, 1),
  SimpleTransform_Translation(ScreenplayType.Point3d, ScreenplayCso.SimpleTransform, 1),
  VisView_Orientation(ScreenplayType.RotationQuaternion, ScreenplayCso.VisView, 1),
  DisplayQuantity_MinimumValue(ScreenplayType.Scalar, ScreenplayCso.DisplayQuantity, 1),
  DisplayQuantity_MaximumValue(ScreenplayType.Scalar, ScreenplayCso.DisplayQuantity, 1),
  DisplayQuantity_Range(ScreenplayType.ScalarRange, ScreenplayCso.DisplayQuantity, 1),
  Scene_Title(ScreenplayType.String, ScreenplayCso.Scene, 1),
  DisplayQuantity_FieldFunction(ScreenplayType.ScalarFieldFunction, ScreenplayCso.DisplayQuantity, 1),
  WarpSurface_VectorFieldFunction(ScreenplayType.VectorFieldFunction, ScreenplayCso.WarpSurface, 1),
  DisplayQuantity_ColorMap(ScreenplayType.ColorMap, ScreenplayCso.DisplayQuantity, 1),
  Displayer_VisibilityOverrideMode(ScreenplayType.DisplayerVisibilityOverrideMode, ScreenplayCso.Displayer, 1);

  /** The low bits of a hash hold the version; the reduced hash (version 0) comes from the name. */
  static final int VERSION_BITS = 8;

  private final ScreenplayType type;
  private final ScreenplayCso cso;
  private final int version;

  ScreenplayProperty(ScreenplayType type, ScreenplayCso cso, int version) {
    this.type = type;
    this.cso = cso;
    this.version = version;
  }

  public ScreenplayType getType() { return type; }

  public ScreenplayCso getCso() { return cso; }

  /** The version the host defines now. */
  public int getVersion() { return version; }

  public long getReducedHash() { return (name().hashCode() & 0xFFFFFFFFL) << VERSION_BITS; }

  public long getHashForVersion(ScreenplayPropertyVersion version) { return getReducedHash() | version.version; }

  /** The hash at the current version. */
  public long getHash() { return getReducedHash() | version; }

  /** The property of a hash at any version, or of a reduced hash; Invalid when none. */
  public static ScreenplayProperty fromHash(long hash) {
    long reduced = hash >>> VERSION_BITS << VERSION_BITS;
    for (ScreenplayProperty property : values()) {
      if (property.getReducedHash() == reduced) return property;
    }
    return Invalid;
  }
}
