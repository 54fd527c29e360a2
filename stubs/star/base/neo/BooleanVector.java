// Stand-in for the host application's BooleanVector: a vector of booleans.
package star.base.neo;

import java.util.Vector;

public class BooleanVector extends Vector<Boolean> {
}
