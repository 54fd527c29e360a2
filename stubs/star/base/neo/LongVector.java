// Stand-in for the host application's LongVector: a vector of longs.
package star.base.neo;

import java.util.Collection;
import java.util.Vector;

public class LongVector extends Vector<Long> {
  public LongVector() {}
  public LongVector(Collection<? extends Long> values) { super(values); }
}
