// Stand-in for the host application's FilterModel: the object selector filters that keep the screenplay
// properties of one type.
package star.common;

import star.common.screenplay.traits.ScreenplayType;

public enum FilterModel {
  ScreenplayTraitsFilterModelBool(ScreenplayType.Bool),
  ScreenplayTraitsFilterModelColor(ScreenplayType.Color),
  ScreenplayTraitsFilterModelDouble(ScreenplayType.Double),
  ScreenplayTraitsFilterModelInt(ScreenplayType.Int),
  ScreenplayTraitsFilterModelNormal3d(ScreenplayType.Normal3d),
  ScreenplayTraitsFilterModelPoint2d(ScreenplayType.Point2d),
  ScreenplayTraitsFilterModelPoint3d(ScreenplayType.Point3d),
  ScreenplayTraitsFilterModelRotationQuaternion(ScreenplayType.RotationQuaternion),
  ScreenplayTraitsFilterModelScalar(ScreenplayType.Scalar),
  ScreenplayTraitsFilterModelScalarRange(ScreenplayType.ScalarRange),
  ScreenplayTraitsFilterModelString(ScreenplayType.String),
  ScreenplayTraitsFilterModelScalarFieldFunction(ScreenplayType.ScalarFieldFunction),
  ScreenplayTraitsFilterModelVectorFieldFunction(ScreenplayType.VectorFieldFunction),
  ScreenplayTraitsFilterModelColorMap(ScreenplayType.ColorMap),
  ScreenplayTraitsFilterModelDisplayerVisibilityOverrideMode(ScreenplayType.DisplayerVisibilityOverrideMode);

  private final ScreenplayType screenplayType;

  FilterModel(ScreenplayType screenplayType) { this.screenplayType = screenplayType; }

  /** The type of the screenplay properties this filter keeps. */
  public ScreenplayType getScreenplayType() { return screenplayType; }
}
