// Stand-in for the host application's ScreenplayType: the value types of screenplay properties, each
// with its id and the operations sub-package (module) that holds its XKeyframeSequence.
package star.common.screenplay.traits;

import java.util.EnumMap;
import java.util.Map;

public enum ScreenplayType {
  Invalid(0, "neo"),
  Bool(1, "neo"),
  Color(2, "neo"),
  Double(3, "neo"),
  Int(4, "neo"),
  Normal3d(5, "neo"),
  Point2d(6, "neo"),
  Point3d(7, "neo"),
  RotationQuaternion(8, "neo"),
  Scalar(9, "neo"),
  ScalarRange(10, "neo"),
  String(11, "neo"),
  ScalarFieldFunction(12, "fieldfunction"),
  VectorFieldFunction(13, "fieldfunction"),
  ColorMap(14, "vis"),
  DisplayerVisibilityOverrideMode(15, "vis");

  /** Filled by the module from the server's answer. */
  public static final Map<ScreenplayType, java.lang.String> ModuleNames = new EnumMap<>(ScreenplayType.class);

  private final int id;
  private final java.lang.String module;

  ScreenplayType(int id, java.lang.String module) {
    this.id = id;
    this.module = module;
  }

  public int getId() { return id; }

  /** The module the server reported, else the type's own. */
  public java.lang.String getModuleName() { return ModuleNames.getOrDefault(this, module); }

  public static ScreenplayType fromID(int id) {
    for (ScreenplayType type : values()) {
      if (type.id == id) return type;
    }
    return Invalid;
  }
}
