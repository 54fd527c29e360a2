package star.screenplay;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Enum with the possible repeat modes of a screenplay.
 */
public enum ScreenplayRepeatMode
implements Localizable, SerializableEnum {
  /**
   * Start the screenplay again at its beginning.
   */
  @StarField("Repeat")
  REPEAT(0),
  
  /**
   * Alternate the direction of the screenplay as it repeats.
   */
  @StarField("Mirror")
  MIRROR(1);

  /**
   * The presentation name is localized once, when the enum is initialized, from the constant name.
   * getValue gives the stable integers 0 and 1.
   */
  private ScreenplayRepeatMode(int value) {
    _value            = value;
    _presentationName = Localizer.getField(name());
  }

  public int getValue() { return (_value); }

  @Override
  public String getPresentationName() { return (_presentationName); }

  private final int     _value;
  private final String  _presentationName;
}
