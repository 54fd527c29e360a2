// Stand-in for the host application's AVI settings of a screenplay export.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ScreenplayExportAviSettings extends ClientServerObject {

  public ScreenplayExportAviSettings(ClientServerObjectKey key) { super(key); }

  public EncodingQuality getEncodingQuality() { return getEnum("EncodingQuality", EncodingQuality.class); }

  public enum EncodingQuality {
    LOW(25), MEDIUM(50), HIGH(75), BEST(100);

    private final int value;

    EncodingQuality(int value) { this.value = value; }

    public int getValue() { return value; }
  }
}
