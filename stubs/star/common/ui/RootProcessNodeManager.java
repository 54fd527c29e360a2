// Stand-in for the host application's RootProcessNodeManager: the root node of each root object.
package star.common.ui;

import java.util.IdentityHashMap;
import java.util.Map;

import star.common.RootObject;

public class RootProcessNodeManager {

  private static final RootProcessNodeManager SINGLETON = new RootProcessNodeManager();

  private final Map<RootObject, RootProcessNode> rootProcessNodes = new IdentityHashMap<>();

  public static RootProcessNodeManager getSingleton() { return SINGLETON; }

  public synchronized RootProcessNode getRootProcessNode(RootObject rootObject) {
    return rootProcessNodes.computeIfAbsent(rootObject, RootProcessNode::new);
  }
}
