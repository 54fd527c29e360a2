// Stand-in for the host application's ModelessEditorContainer: a window showing the customizer of a
// node's customizer adapter while it is open.
//
// The default window manager finds no window by id, so a container made for the id of an open one
// stands for it, as the one the window system would find: opening it brings the open one to the
// front, and closing it (it counts as showing) closes the open one's content and window (the window
// manager's registry still lists that one).
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

import star.coremodule.CustomizerAdapter;
import star.coremodule.StarBeanNode;

public class ModelessEditorContainer extends TopComponent {

  private static final Map<String, ModelessEditorContainer> OPENED = new HashMap<>();

  private final String preferredId;
  private StarBeanNode node;
  private CustomizerAdapter<?> adapter;

  public ModelessEditorContainer(StarBeanNode node, String preferredId) {
    this.preferredId = preferredId;
    init(node);
  }

  public ModelessEditorContainer(StarBeanNode node, String preferredId, Lookup lookup) {
    super(lookup);
    this.preferredId = preferredId;
    init(node);
  }

  private void init(StarBeanNode node) {
    setLayout(new BorderLayout());
    reset(node);
  }

  /** The open container of this one's id when that is another one, else null. */
  private ModelessEditorContainer standsFor() {
    ModelessEditorContainer opened = OPENED.get(preferredId);
    return opened != this ? opened : null;
  }

  @Override
  public void open() {
    if (standsFor() != null) standsFor().requestActive();
    else super.open();
  }

  @Override
  public void requestActive() {
    if (standsFor() != null) standsFor().requestActive();
    else super.requestActive();
  }

  @Override
  public boolean isShowing() { return standsFor() != null || super.isShowing(); }

  /** The key under which the window's mode is remembered. */
  protected String getModeIdKey() { return getClass().getName() + "_modeId"; }

  public void reset(StarBeanNode node) {
    this.node = node;
    setName(node.getDisplayName());
    setDisplayName(node.getDisplayName());
  }

  public StarBeanNode getNode() { return node; }

  @Override
  protected String preferredID() { return preferredId; }

  @Override
  public int getPersistenceType() { return PERSISTENCE_NEVER; }

  @Override
  protected void componentOpened() {
    OPENED.put(preferredId, this);
    adapter = node.getCustomizerAdapter();
    add((Component) adapter.getCustomizer(), BorderLayout.CENTER);
    adapter.open();
    Window window = SwingUtilities.getWindowAncestor(this);
    if (window != null) window.pack();
    // The window closes when the container does; it may refuse (canClose).
    if (window instanceof JFrame) ((JFrame) window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  @Override
  protected void componentClosed() {
    ModelessEditorContainer opened = standsFor();
    if (opened != null) {
      opened.closeContent();
      SwingUtilities.getWindowAncestor(opened).dispose();
    } else {
      closeContent();
    }
  }

  private void closeContent() {
    OPENED.remove(preferredId, this);
    adapter.close();
    removeAll();
    adapter = null;
  }
}
