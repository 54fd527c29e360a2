/*
 * Decides during a drag whether the payload can be animated in the parent screenplay view, and on
 * drop hands it to that view. Three payload kinds are checked in order: a single client-server
 * object, a node property from a properties sheet, and a multi-item transfer whose client-server
 * items are read one by one. An object qualifies when its RootObject is the view's root object and
 * its class carries StarAnimatedBean. A property qualifies when no client-server node among its
 * nodes' ancestors belongs to another root and it carries a StarBeanAnimationProperty annotation.
 * An accepted dragOver sets the view's drop point, and both dragExit and drop clear it.
 */
package star.screenplay.ui;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.openide.explorer.propertysheet.PropertyTransferable;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.MultiTransferObject;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoErrorManager;
import star.base.neo.ui.ClientServerObjectNode;
import star.common.RootObject;
import star.common.screenplay.StarAnimatedBean;
import star.common.screenplay.StarBeanAnimationProperty;
import star.coremodule.StarBeanNode;
import star.coremodule.beaninfo.ReflectiveProperty;

/**
 * A DnDListener meant to work with the ScreenplayView class
 *
 * This listener adds actions to the view for animatable objects
 * or properties dragged from either the simulation tree or a
 * StarBeanNode properties page
 */
public class ScreenplayDnDListener implements DropTargetListener {

    private ScreenplayView parentView;

    public ScreenplayDnDListener(ScreenplayView parentView) {
        this.parentView = parentView;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        // No-op, same as default
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        try {
            if (dtde.isDataFlavorSupported(ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR)) {
                // Can animate this CSO?
                Object dragObject = dtde.getTransferable().getTransferData(ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR);
                if (matchesRootObject(dragObject) && dragObject.getClass().isAnnotationPresent(StarAnimatedBean.class)) {
                    parentView.setDndPoint(dtde.getLocation());
                    // Accepting with the event's own action keeps the user's move or copy choice;
                    // the return skips the rejectDrag at the end, which is reached when no branch
                    // accepts or reading the data fails.
                    dtde.acceptDrag(dtde.getDropAction());
                    return;
                }
            } else if (dtde.isDataFlavorSupported(PropertyTransferable.NODES_PROPERTY_FLAVOR)) {
                // Can animate this node?
                Object dragObject = dtde.getTransferable().getTransferData(PropertyTransferable.NODES_PROPERTY_FLAVOR);
                PropertyTransferable.NodesProperty property = (PropertyTransferable.NodesProperty) dragObject;
                if (matchesRootObject(property) && getAnimationAnnotation(property) != null) {
                    parentView.setDndPoint(dtde.getLocation());
                    dtde.acceptDrag(dtde.getDropAction());
                    return;
                }
            } else if (dtde.isDataFlavorSupported(ExTransferable.multiFlavor)) {
                // For a multi-item transfer one qualifying item is enough to accept; unreadable
                // items come back as null and fail the root-object check.
                MultiTransferObject dragObject = (MultiTransferObject) dtde.getTransferable().getTransferData(ExTransferable.multiFlavor);
                if (IntStream.range(0, dragObject.getCount())
                        .boxed()
                        .filter(i -> dragObject.isDataFlavorSupported(i, ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR))
                        .map(i -> getTransferDataSafely(dragObject, i))
                        .filter(this::matchesRootObject)
                        .filter(Objects::nonNull)
                        .filter(object -> object.getClass().isAnnotationPresent(StarAnimatedBean.class))
                        .findAny()
                        .isPresent()
                ) {
                    parentView.setDndPoint(dtde.getLocation());
                    dtde.acceptDrag(dtde.getDropAction());
                    return;
                }
            }
        } catch (UnsupportedFlavorException ex) {
            // A missing flavor is reported as severe and an I/O failure as a warning; both fall
            // through to rejecting the drag.
            NeoErrorManager.getSingleton().notify(ex, NeoErrorManager.SEVERE);
        } catch (IOException ex) {
            NeoErrorManager.getSingleton().notify(ex, NeoErrorManager.WARNING);
        }

        dtde.rejectDrag();
    }

    /**
     * Reads one item of a multi-transfer as a client-server object, reporting any failure as a
     * warning and returning null so a stream can carry on past unreadable items.
     */
    private Object getTransferDataSafely(MultiTransferObject mto, int index) {
        try {
            return mto.getTransferData(index, ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR);
        } catch (UnsupportedFlavorException | IOException e) {
            NeoErrorManager.getSingleton().notify(e, NeoErrorManager.WARNING);
            return null;
        }
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
        // No-op, same as default
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
        // Removes the drop point marker once the drag leaves the view.
        parentView.setDndPoint(null);
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        // The drop point is cleared first, whatever the outcome of the drop.
        parentView.setDndPoint(null);

        // Only move or copy drops add actions; any other action does nothing.
        if ((dtde.getDropAction() & (DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY)) != 0) {
            try {
                if (dtde.isDataFlavorSupported(ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR)) {
                    // Can animate this CSO?
                    Object dropObject = dtde.getTransferable().getTransferData(ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR);
                    if (matchesRootObject(dropObject) && dropObject.getClass().isAnnotationPresent(StarAnimatedBean.class)) {
                        // The single object is wrapped in a one-element collection so this branch
                        // and the multi-item branch both use addActionForCSO.
                        Collection<ClientServerObject> collection = new ArrayList<>();
                        collection.add((ClientServerObject)dropObject);
                        parentView.addActionForCSO(collection, dtde.getLocation());
                    }
                } else if (dtde.isDataFlavorSupported(PropertyTransferable.NODES_PROPERTY_FLAVOR)) {
                    // Can animate this node?
                    PropertyTransferable.NodesProperty dropObject = (PropertyTransferable.NodesProperty) dtde.getTransferable().getTransferData(PropertyTransferable.NODES_PROPERTY_FLAVOR);
                    StarBeanAnimationProperty annotation = getAnimationAnnotation(dropObject);
                    if (matchesRootObject(dropObject) && annotation != null) {
                        parentView.addActionForAnnotation(dropObject, annotation, dtde.getLocation());
                    }
                } else if (dtde.isDataFlavorSupported(ExTransferable.multiFlavor)) {
                    MultiTransferObject dragObject = (MultiTransferObject) dtde.getTransferable().getTransferData(ExTransferable.multiFlavor);
                    // Unlike dragOver, drop gathers every qualifying item and adds them in one
                    // call; the instanceof filter runs before the cast, so nulls and
                    // non-client-server data are dropped there.
                    List<ClientServerObject> csos = IntStream.range(0, dragObject.getCount())
                            .boxed()
                            .filter(i -> dragObject.isDataFlavorSupported(i, ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR))
                            .map(i -> getTransferDataSafely(dragObject, i))
                            .filter(ClientServerObject.class::isInstance)
                            .map(ClientServerObject.class::cast)
                            .filter(this::matchesRootObject)
                            .filter(object -> object.getClass().isAnnotationPresent(StarAnimatedBean.class))
                            .collect(Collectors.toList());

                    if (!csos.isEmpty()) {
                        parentView.addActionForCSO(csos, dtde.getLocation());
                    }
                }
            } catch (UnsupportedFlavorException ex) {
                NeoErrorManager.getSingleton().notify(ex, NeoErrorManager.SEVERE);
            } catch (IOException ex) {
                NeoErrorManager.getSingleton().notify(ex, NeoErrorManager.WARNING);
            }
        }
    }

    /*
     * ============================
     *           Helpers
     */
    public StarBeanAnimationProperty getAnimationAnnotation(PropertyTransferable.NodesProperty property) {
        // Search for the annotation on the extracted 'ReflectiveProperty'
        Annotation[] annos;
        // Returns any StarBeanAnimationProperty annotation on the property, or null when the
        // property is null, no reflective property can be found or none of its annotations
        // matches.
        if (property.getProperty() instanceof ReflectiveProperty) {
            // ExtractedReflectionPropertySupport or ReflectionProperty, simple case
            annos = ((ReflectiveProperty) property.getProperty()).getAnnotations();
        } else if (property.getProperty() != null) {
            // DecoratedReflectionPropertySupport (aka custom getter)
            // We need to go back and reextract the original property
            String proxyName = property.getProperty().getName();
            // The name lookup uses only the first node's property sets, so the node collection
            // must not be empty; with no match this gives null, which fails the instanceof test
            // below.
            Node.Property<?> extractedOriginalProperty = Arrays.stream(property.getNodes().iterator().next().getPropertySets())
                    .flatMap(propSet -> Arrays.stream(propSet.getProperties()))
                    .filter(p -> p.getName().equals(proxyName))
                    .findAny()
                    .orElse(null);
            if (extractedOriginalProperty instanceof ReflectiveProperty) {
                annos = ((ReflectiveProperty) extractedOriginalProperty).getAnnotations();
            } else {
                annos = null;
            }
        } else {
            annos = null;
        }

        if (annos != null) {
            return Arrays.stream(annos)
                    .filter(StarBeanAnimationProperty.class::isInstance)
                    .map(StarBeanAnimationProperty.class::cast)
                    .findAny()
                    .orElse(null);
        }

        return null;
    }

    /**
     * Returns false as soon as any client-server node on any dragged node's parent chain belongs
     * to another root object. Each walk stops at the first ancestor that isn't a StarBeanNode,
     * null included. An empty node collection gives true.
     */
    private boolean matchesRootObject(PropertyTransferable.NodesProperty property) {
        for (Node node : property.getNodes()) {
            while ((node instanceof StarBeanNode)) {
                if (node instanceof ClientServerObjectNode) {
                    RootObject rootObject = RootObject.getInstance(((ClientServerObjectNode) node).getClientServerObject());
                    if (rootObject != parentView.getRootObject()) {
                        return false;
                    }
                }

                node = node.getParentNode();
            }
        }

        return true;
    }

    /**
     * Anything that isn't a ClientServerObject, null included, never matches.
     */
    private boolean matchesRootObject(Object cso) {
        if (cso instanceof ClientServerObject) {
            return RootObject.getInstance((ClientServerObject)cso) == parentView.getRootObject();
        }
        return false;
    }

}
