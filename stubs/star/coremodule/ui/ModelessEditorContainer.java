// Stand-in for the host application's ModelessEditorContainer: a window showing the customizer of a
// node's customizer adapter while it is open.
//
// The default window manager finds no window by id, so a container made for an id whose container
// is open takes its place: the open one is closed.
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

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
    ModelessEditorContainer opened = OPENED.get(preferredId);
    if (opened != null) opened.close();
  }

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
  }

  @Override
  protected void componentClosed() {
    OPENED.remove(preferredId, this);
    adapter.close();
    removeAll();
    adapter = null;
  }
}
