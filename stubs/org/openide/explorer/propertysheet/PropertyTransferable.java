// Stand-in for the host application's PropertyTransferable: what a drag of a property from the
// property sheet carries, the property with the nodes it belongs to.
package org.openide.explorer.propertysheet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.openide.nodes.Node;

/**
 * Carries one NodesProperty, holding the constructor's nodes and property, under its single flavor
 * NODES_PROPERTY_FLAVOR; asking for any other flavor throws UnsupportedFlavorException.
 */
public class PropertyTransferable implements Transferable {

  public static final DataFlavor NODES_PROPERTY_FLAVOR = new DataFlavor(NodesProperty.class, "Nodes Property");

  private final NodesProperty nodesProperty;

  public PropertyTransferable(Node[] nodes, Node.Property<?> property) {
    nodesProperty = new NodesProperty(Arrays.asList(nodes), property);
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {NODES_PROPERTY_FLAVOR}; }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) { return NODES_PROPERTY_FLAVOR.equals(flavor); }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
    return nodesProperty;
  }

  /** A property of the nodes. */
  public static class NodesProperty {
    private final List<Node> nodes;
    private final Node.Property<?> property;

    public NodesProperty(List<Node> nodes, Node.Property<?> property) {
      this.nodes = nodes;
      this.property = property;
    }

    public Node.Property<?> getProperty() { return property; }

    public Collection<Node> getNodes() { return nodes; }
  }
}
