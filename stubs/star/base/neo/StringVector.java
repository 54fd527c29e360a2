// Stand-in for the host application's StringVector: a vector of strings.
package star.base.neo;

import java.util.Vector;

public class StringVector extends Vector<String> {
}
