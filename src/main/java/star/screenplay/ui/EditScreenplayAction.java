/*
 * Opens the screenplay's own editor when exactly one node with a customizer adapter is selected,
 * and otherwise falls back to the superclass editor. The action is enabled only when both a no-op
 * ActiveRootAction delegate and the superclass allow it. Lookup changes and context-aware instance
 * creation are forwarded to that delegate so its state follows the same selection.
 */
package star.screenplay.ui;

import javax.swing.Action;

import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.actions.SystemAction;

import star.annotation.Internal;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.ActiveRootAction;
import star.coremodule.actions.SimulationCustomizeAction;
import star.locale.annotation.StarAction;

@Internal
@StarAction(display = "&Edit...")
public class EditScreenplayAction extends SimulationCustomizeAction
{
    /*
     * Delegate that decides whether the action is enabled for the active root.
     */
    @StarAction(display = "")
    private static class DelegateActiveRootAction extends ActiveRootAction
    {
        @Override
        public void performAction()
        {
            /*
             * NOP
             */
        }
    }

    /**
     * SystemAction.get returns the shared instance of the delegate class, so its enabled state is
     * shared with any other user of it.
     */
    private DelegateActiveRootAction delegateActiveRootAction = SystemAction.get(DelegateActiveRootAction.class);
    private Action contextAwareDelegateActiveRootAction = null;

    @Override
    public void showEditor(Node[] activatedNodes)
    {
        if (canEditModelessly(activatedNodes))
        {
            // In the modeless branch, only a ScreenplayNode opens an editor; any other
            // StarBeanNode with a customizer adapter falls through and does nothing.
            if (activatedNodes[0] != null && activatedNodes[0] instanceof ScreenplayNode)
                ((ScreenplayNode) activatedNodes[0]).getScreenplay().openEditor();
        }
        else
            super.showEditor(activatedNodes);
    }

    /**
     * Assumes the first activated node is a StarBeanNode, since it is cast without a check.
     */
    protected ScreenplayEditorContainer findEditor(Node[] activatedNodes)
    {
        return ScreenplayEditorContainer.getInstance((StarBeanNode) activatedNodes[0]);
    }

    @Override
    public boolean isEnabled()
    {
        // The delegate is checked first, so the superclass check is skipped when the delegate
        // reports disabled.
        return delegateActiveRootAction.isEnabled() && super.isEnabled();
    }

    @Override
    public void resultChanged(LookupEvent evt)
    {
        delegateActiveRootAction.resultChanged(evt);
        super.resultChanged(evt);
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext)
    {
        // The context-aware delegate is built from the same lookup as the superclass instance.
        contextAwareDelegateActiveRootAction = delegateActiveRootAction.createContextAwareInstance(actionContext);
        return super.createContextAwareInstance(actionContext);
    }

    /**
     * @return True if exactly one {@link StarBeanNode} with a customizer adapter is selected.
     */
    @Internal
    public boolean canEditModelessly(Node[] activatedNodes)
    {
        if (activatedNodes.length == 1 && activatedNodes[0] instanceof StarBeanNode)
        {
            final StarBeanNode node = (StarBeanNode) activatedNodes[0];
            return node.hasCustomizerAdapter();
        }
        return false;
    }

}
