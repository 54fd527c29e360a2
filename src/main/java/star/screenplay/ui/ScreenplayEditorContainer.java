/*
 * Hosts the screenplay editor in a modeless window in the "output" mode, reusing the window
 * already held by the window manager for the same object. The static openEditor and closeEditor
 * methods find the tree node for a screenplay under its root's process node, then open and
 * activate or close the container inside EdtUtils.invoke. In headless runs they do nothing.
 * Closing asks the user to confirm while the director is recording, and a closed component
 * journals the close on its screenplay before the base cleanup.
 */
package star.screenplay.ui;

import java.util.Objects;

import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.windows.RetainLocation;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import star.annotation.Internal;
import star.base.neo.NeoGui;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.coremodule.ui.ModelessEditorContainer;
import star.coremodule.ui.ModelessNodeContainer;
import star.coremodule.ui.RootObjectView;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.screenplay.Screenplay;
import star.screenplay.ScreenplayDirector;
import star.vis.EdtUtils;

@Internal
@RetainLocation("output")
public class ScreenplayEditorContainer extends ModelessEditorContainer {

    /**
     * Same mode name as the RetainLocation value on the class.
     */
    static final String DEFAULT_MODE_NAME = "output";

    private static final String MODE_ID_KEY = "ScreenplayEditorContainer_modeId_ScreenplayEditor";

    @StarField("Recording in Progress")
    private static final String RECORD_IN_PROGRESS_TITLE = Localizer.getField("RECORD_IN_PROGRESS_TITLE");

    @StarField("Closing the editor will abort the current screenplay recording. Are you sure?")
    private static final String RECORD_IN_PROGRESS_MESSAGE = Localizer.getField("RECORD_IN_PROGRESS_MESSAGE");

    protected ScreenplayEditorContainer(StarBeanNode node, String preferredId) {
        super(node, preferredId);
    }

    protected ScreenplayEditorContainer(StarBeanNode node, String preferredId, Lookup lookup) {
        super(node, preferredId, lookup);
    }

    @Override
    protected String getModeIdKey() {
        return MODE_ID_KEY;
    }

    /**
     * Fails fast on a null node or on a node without a customizer adapter. The window id comes
     * from the node's object, so each edited object maps to one container id.
     */
    public static ScreenplayEditorContainer getInstance(StarBeanNode node) {
        Objects.requireNonNull(node, "node may not be null");
        if (!node.hasCustomizerAdapter()) {
            throw new IllegalArgumentException("Only nodes that can provide a customizer adapter can be edited modelessly.");
        }
        String id = ModelessNodeContainer.getPreferredIdFor(node.getObject());
        // If the id belongs to a different TopComponent type, a new container is built with the
        // same id.
        TopComponent instance = WindowManager.getDefault().findTopComponent(id);
        if (instance instanceof ScreenplayEditorContainer) {
            ScreenplayEditorContainer container = (ScreenplayEditorContainer) instance;
            if (!container.isOpened()) {
                // this container has been requested by openide, but is not currently open in the gui.
                // reset it with the possibly changed node:
                container.reset(node);
            }
            return container;
        }
        RootObjectView rootObjectView = node.getRootObjectView();
        // A new container takes the lookup of the node's root object view when there is one.
        if (rootObjectView != null) {
            return new ScreenplayEditorContainer(node, id, rootObjectView.getLookup());
        } else {
            return new ScreenplayEditorContainer(node, id);
        }
    }

    public boolean canClose() {
        StarBeanNode node = getNode();
        if (node instanceof ScreenplayNode) {
            ScreenplayDirector director = ((ScreenplayNode) node).getScreenplay().getScreenplayDirector();
            // The yes or no answer becomes the close decision, and false keeps the window open.
            // Non-screenplay nodes and idle directors always allow closing.
            if (director.getIsRecording()) {
                return NeoGui.showYesNoDialog(RECORD_IN_PROGRESS_TITLE, RECORD_IN_PROGRESS_MESSAGE, null);
            }
        }
        return true;
    }

    @Override
    public void componentClosed() {
        // The close is journalled on the screenplay before the base class handles the closed
        // component.
        StarBeanNode node = getNode();
        if (node instanceof ScreenplayNode) {
            ((ScreenplayNode) node).getScreenplay().journalCloseEditor();
        }
        super.componentClosed();
    }

    @Internal
    public static void openEditor(Screenplay screenplay) {
        if(RootObject.isHeadless()) {
            return;
        }

        // The root and its process node are resolved on the calling thread; node lookup and window
        // calls run inside EdtUtils.invoke.
        RootObject root = RootObject.getInstance(screenplay);
        RootProcessNode rootNode = RootProcessNodeManager.getSingleton().getRootProcessNode(root);
        EdtUtils.invoke(() -> {
            StarBeanNode node = StarBeanNode.getNode(rootNode, screenplay);
            StarBeanNode[] nodeArray = {node};
            // The editor opens only if EditScreenplayAction allows modeless editing of this node;
            // otherwise the call does nothing. requestActive after open brings the window to the
            // front.
            if (SystemAction.get(EditScreenplayAction.class).canEditModelessly(nodeArray)) {
                ScreenplayEditorContainer editorContainer = getInstance(node);
                editorContainer.open();
                editorContainer.requestActive();
            }
        });
    }

    @Internal
    public static void closeEditor(Screenplay screenplay) {
        if(RootObject.isHeadless()) {
            return;
        }

        RootObject root = RootObject.getInstance(screenplay);
        RootProcessNode rootNode = RootProcessNodeManager.getSingleton().getRootProcessNode(root);
        EdtUtils.invoke(() -> {
            StarBeanNode node = StarBeanNode.getNode(rootNode, screenplay);
            // There is no modeless-edit check here as in openEditor, so getInstance's argument
            // checks apply to the node directly, and a container may be created only to be closed.
            ScreenplayEditorContainer editorContainer = getInstance(node);
            editorContainer.close();
        });
    }
}
