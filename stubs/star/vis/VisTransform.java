// Stand-in for the host application's VisTransform: a transform a displayer applies to its parts.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class VisTransform extends NamedObject {
  public VisTransform(ClientServerObjectKey key) { super(key); }
}
