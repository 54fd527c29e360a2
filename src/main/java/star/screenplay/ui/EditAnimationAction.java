/*
 * Opens the first selected screenplay in a modal OK/Cancel dialog that wraps an AnimatorPanel. The
 * dialog's stored settings are restored before it is shown and saved after it closes, under the
 * panel's class name, and the panel is disconnected at the end.
 */
package star.screenplay.ui;

import java.awt.Dialog;
import java.util.Collection;

import javax.swing.JOptionPane;

import org.openide.DialogDescriptor;
import org.openide.util.HelpCtx;

import star.base.neo.NeoGui;
import star.common.ComponentSettings;
import star.coremodule.actions.RootAction;
import star.locale.annotation.StarAction;
import star.screenplay.Screenplay;

@StarAction(display = "Edit Animation")
public class EditAnimationAction extends RootAction
{

    @Override
    public HelpCtx getHelpCtx()
    {
        return null;
    }

    @Override
    public void performAction()
    {
        final Collection<Screenplay> selectedScreenplays = lookupObjects(Screenplay.class);
        // With no screenplay selected nothing happens; with several, only the first in iteration
        // order is opened.
        if(selectedScreenplays.isEmpty()) return;
        final Screenplay screenplay = selectedScreenplays.iterator().next();

        AnimatorPanel animatorPanel = new AnimatorPanel(screenplay);
        animatorPanel.setBorder(NeoGui.createDialogContentBorder());
        final DialogDescriptor descriptor = new DialogDescriptor(animatorPanel, "TEST");

        descriptor.setModal(true);
        descriptor.setOptionType(JOptionPane.OK_CANCEL_OPTION);
        final Dialog dialog = NeoGui.createDialog(descriptor);
        final ComponentSettings dialogSettings = new ComponentSettings(dialog, animatorPanel);
        dialogSettings.setPrefix(animatorPanel.getClass().getSimpleName());
        dialogSettings.restore();

        // Because the dialog is modal this call blocks, so saving the settings and disconnecting
        // the panel run only after it closes, which removes the observers the panel registered.
        dialog.setVisible(true);
        dialogSettings.save();
        animatorPanel.disconnectPreview();
    }
}
