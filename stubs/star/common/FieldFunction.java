// Stand-in for the host application's FieldFunction: a field quantity, known by its function name.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class FieldFunction extends NamedObject {

  public FieldFunction(ClientServerObjectKey key) { super(key); }

  public String getFunctionName() { return getString("FunctionName"); }
}
