// Stand-in for the host application's SelectViewObjectDialog: a modal dialog listing the view objects
// (scenes and layout views) of a root object to pick one, or none, with OK or Cancel; the first
// view object starts selected.
package star.vis.ui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

import star.base.neo.ClientServerObject;
import star.common.RootObject;
import star.common.ViewObject;
import star.coremodule.ui.BasicDialog;
import star.vis.LayoutView;
import star.vis.Scene;

public class SelectViewObjectDialog {

  private static final String NONE = "None";

  private final boolean allowNone;
  private final boolean onlyPostScenes;
  private final boolean allowLayoutViews;

  public SelectViewObjectDialog(boolean allowNone, boolean onlyPostScenes, boolean allowLayoutViews) {
    this.allowNone = allowNone;
    this.onlyPostScenes = onlyPostScenes;
    this.allowLayoutViews = allowLayoutViews;
  }

  /** The option the dialog was closed with and the view object picked (null for none). */
  public static class Selection {
    public final Object option;
    public final ViewObject viewObject;

    public Selection(Object option, ViewObject viewObject) {
      this.option = option;
      this.viewObject = viewObject;
    }
  }

  public Selection selectViewObject(RootObject rootObject) {
    Vector<Object> choices = new Vector<>();
    if (allowNone) choices.add(NONE);
    collect(rootObject, choices);
    JList<Object> list = new JList<>(choices);
    list.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
        Object text = value instanceof ViewObject ? ((ViewObject) value).getPresentationName() : value;
        return super.getListCellRendererComponent(l, text, index, selected, focus);
      }
    });
    list.setSelectedIndex(allowNone && choices.size() > 1 ? 1 : 0);
    DialogDescriptor descriptor = new DialogDescriptor(new JScrollPane(list), "Select View Object", true,
        new Object[] {BasicDialog.LBL_OK, BasicDialog.LBL_CANCEL}, BasicDialog.LBL_OK, DialogDescriptor.DEFAULT_ALIGN, null, null);
    Object option = DialogDisplayer.getDefault().notify(descriptor);
    Object picked = list.getSelectedValue();
    return new Selection(option, picked instanceof ViewObject ? (ViewObject) picked : null);
  }

  /** The view objects the dialog offers among the object and the objects below it. */
  private void collect(Object object, Vector<Object> choices) {
    if (!(object instanceof ClientServerObject)) return;
    if (object instanceof Scene && (!onlyPostScenes || ((Scene) object).getType() == Scene.SceneType.POST)
        || object instanceof LayoutView && allowLayoutViews) choices.add(object);
    for (Object child : ((ClientServerObject) object).getChildren()) collect(child, choices);
  }
}
