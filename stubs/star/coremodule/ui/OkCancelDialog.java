// Stand-in for the host application's OkCancelDialog: a modal dialog, titled by @StarDialog, showing
// the subclass's content with OK and Cancel beside the component it is opened from; OK calls onOk().
package star.coremodule.ui;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

import star.coremodule.SimulationProcessObject;
import star.locale.annotation.StarDialog;

public class OkCancelDialog extends BasicDialog {

  protected Component getContent(SimulationProcessObject process) { return new JPanel(); }

  protected void onOk() {}

  /** Shows the dialog for the process; the invoker is the component it was opened from. */
  public void show(SimulationProcessObject process, Component invoker) {
    StarDialog starDialog = getClass().getAnnotation(StarDialog.class);
    DialogDescriptor descriptor = new DialogDescriptor(getContent(process), starDialog != null ? starDialog.title() : "", true,
        new Object[] {LBL_OK, LBL_CANCEL}, LBL_OK, DialogDescriptor.DEFAULT_ALIGN, null, null);
    Dialog dialog = DialogDisplayer.getDefault().createDialog(descriptor);
    dialog.setLocationRelativeTo(invoker);
    dialog.setVisible(true);
    if (descriptor.getValue() == LBL_OK) onOk();
  }
}
