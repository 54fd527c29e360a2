// Stand-in for the host application's CsoEqualityComparator: decides whether two client-server
// objects count as equal.
package star.coremodule;

import star.base.neo.ClientServerObject;

public interface CsoEqualityComparator {

  boolean areEqual(ClientServerObject a, ClientServerObject b);
}
