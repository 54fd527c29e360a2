/*
 * Keyframe for a simple transform that always reports itself non-empty. It exposes exactly one
 * child, the object from getSource, in a newly built list on each call.
 */
package star.screenplay.operations.vis;

import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.screenplay.operations.KeyframeBase;

@StarBean(display = "Simple Transform Keyframe", hint = "A keyframe for simple transforms")
public class SimpleTransformKeyframe extends KeyframeBase {
  public SimpleTransformKeyframe(final ClientServerObjectKey key) {
    super(key);
  }

  public boolean isEmpty() {
    return false;
  }

  public Collection<Object> getChildren() {
    final ArrayList<Object> children = new ArrayList<>();

    children.add(getSource());

    return children;
  }
}
