/*
 * Lists the four interpolation modes, each with a fixed serialized code from 0 to 3. Each mode's
 * display name is looked up from the localizer by its constant name when the enum is first
 * initialized.
 */
package star.screenplay;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum InterpolationMode implements Localizable, SerializableEnum { 
  @StarField("Step") 
  STEP(0),
  @StarField("Linear") 
  LINEAR(1),
  @StarField("Smooth Step") 
  SMOOTHSTEP(2),
  @StarField("Spline") 
  SPLINE(3);
  
  private final int value;
  private final String presentationName;
  
  InterpolationMode(int value){
    this.value = value;
    presentationName = Localizer.getField(name());
  }

  public int getValue() { return value; }
  public String getPresentationName() { return presentationName; }
}
