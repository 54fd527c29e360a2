/*
 * Binds the AnimatorPanel editor to ScreenplayNode objects. Connecting and disconnecting both
 * refresh the default VisRegistry, and closing also disconnects the editor's preview after the
 * base close.
 */
package star.screenplay.ui;

import star.coremodule.AbstractCustomizerAdapter;
import star.vis.VisRegistry;

class ScreenplayAdapter extends AbstractCustomizerAdapter<ScreenplayNode, AnimatorPanel> {
    public ScreenplayAdapter(AnimatorPanel editor) {
        super(editor);
    }

    @Override
    protected Class<ScreenplayNode> getNodeType() {
        return ScreenplayNode.class;
    }

    @Override
    protected void connect() {
        VisRegistry.getDefault().update();
    }

    @Override
    protected void disconnect() {
        VisRegistry.getDefault().update();
    }

    @Override
    public void close() {
        super.close();
        getCustomizer().disconnectPreview();
    }
}
