/*
 * Supplies a checkbox menu item, reused for popups, that toggles the enabled flag of the selected
 * screenplay actions. performAction does nothing because the menu item's listener does the work.
 */
package star.screenplay.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import star.coremodule.actions.RootAction;
import star.locale.annotation.StarAction;

@StarAction(display = "Enabled")
public class EnabledAction extends RootAction
{
    @Override
    public void performAction()
    {
        /*
         * NOP
         */
    }

    protected JMenuItem getMenuPresenter(Action action)
    {
        final Collection<star.screenplay.Action> actions = lookupObjects(star.screenplay.Action.class);

        // The box is checked if any selected action is enabled; for example, with one enabled and
        // one disabled action it shows checked.
        final boolean checked = actions
                .stream()
                .anyMatch(star.screenplay.Action::getEnabled);

        final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(getName(), checked);
        menuItem.setState(checked);
        menuItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Every action captured when the menu was built is set to the opposite of the
                // shown state, so a mixed selection becomes all disabled.
                actions.stream().forEach(action -> action.setEnabled(!checked));
            }
        });
        return menuItem;
    }

    protected JMenuItem getPopupPresenter(Action action)
    {
        return getMenuPresenter(action);
    }
}
