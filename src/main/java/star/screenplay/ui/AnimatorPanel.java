/*
 * Builds a Swing panel that previews and edits a screenplay's timeline. It has a toolbar with
 * zoom, scale, playback and loop controls above a ScreenplayView, with a FrameScale above it and a
 * TimeScale below; the scales and the view follow the same horizontal scrollbar. The constructor
 * marks the screenplay active and registers observers on its action manager and on its director's
 * property changes. disconnectPreview undoes both of these and finishes the view, so it must be
 * called when the panel is discarded. zoomIn and zoomOut keep a focus point steady on screen, and
 * the playback actions hand the work to the ScreenplayNode play, pause, stop and record interfaces
 * for this screenplay.
 */
package star.screenplay.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;

import org.openide.awt.Toolbar;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.actions.SystemAction;

import star.base.neo.NeoDoubleField;
import star.base.neo.NeoException;
import star.base.neo.NeoGui;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.RootObject;
import star.common.Simulation;
import star.common.ViewObject;
import star.common.ui.DoubleWithUnitsField;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.RootProcessObject;
import star.coremodule.SimulationProcessObject;
import star.coremodule.StarBeanNode;
import star.coremodule.ui.OkCancelDialog;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.screenplay.Action;
import star.screenplay.Screenplay;
import star.vis.EdtUtils;

/**
 * Screenplay preview panel. A cursor is displayed to keep track where the simulation is,
 * positioned along the time track of the {@link ScreenplayView}. This preview uses the
 * screenplay's director.
 */
public class AnimatorPanel extends JPanel
{
    private static final String ICON_ZOOM_IN = "star/screenplay/icons/ZoomIn.png";
    private static final String ICON_ZOOM_OUT = "star/screenplay/icons/ZoomOut.png";
    private static final String ICON_SCALE = "star/screenplay/icons/Scale.png";
    private static final String ICON_LOOP = "star/screenplay/icons/loop.png";


    @StarField("Number of Frames")
    static final String FRAME_SCALE_TOOLTIP = Localizer.getField("FRAME_SCALE_TOOLTIP");

    @StarField("Animation Time")
    static final String TIME_SCALE_TOOLTIP = Localizer.getField("TIME_SCALE_TOOLTIP");

    @StarField("Zoom In")
    static final String TOOLTIP_ZOOM_IN = Localizer.getField("TOOLTIP_ZOOM_IN");

    @StarField("Zoom Out")
    static final String TOOLTIP_ZOOM_OUT = Localizer.getField("TOOLTIP_ZOOM_OUT");

    @StarField("Scale")
    static final String TOOLTIP_SCALE = Localizer.getField("TOOLTIP_SCALE");

    @StarField("Loop")
    static final String TOOLTIP_LOOP = Localizer.getField("TOOLTIP_LOOP");

    @StarField("Editing Screenplay '%s'")
    static final String EDITING_SCREENPLAY = Localizer.getField("EDITING_SCREENPLAY");

    private final FrameScale frameScale;
    private final TimeScale timeScale;
    private final ScreenplayView screenplayView;
    /**
     * The scroll pane itself is never added to the panel: its viewport goes between the two scales
     * and its scrollbars go on this panel's edges, so the scales line up with the visible part of
     * the view.
     */
    private final JScrollPane screenplayBox;
    private final JButton plusButton;
    private final JButton minusButton;
    private final JToggleButton loopButton;
    final AbstractAction playAction;
    final AbstractAction pauseAction;
    final AbstractAction stopAction;
    final AbstractAction recordAction;

    private Screenplay screenplay;

    /**
     * The director observer the toolbar registers, held so disconnectPreview can remove it.
     */
    private final NeoObserver toolbarObserver;

    /**
     * Fires when the screenplay's action list changes, so the view's blocks are reconciled against
     * the current actions before the panel repaints.
     */
    final NeoObserver actionManagerObserver = new NeoObserver()
    {
        @Override
        public void update(NeoSubject subject, Object arg)
        {
            // repaint only EDT because we are observing model
            EdtUtils.invokeLater(() ->
            {
                screenplayView.reconcileBlocks();
                AnimatorPanel.this.repaint();
            });
        }
    };
    /**
     * Fires on every director property change. Calling setEnabled(true) does not force the four
     * actions on, because each one's setEnabled also requires its own isEnabled(screenplay) check,
     * so this re-evaluates them.
     */
    final NeoObserver directorObserver = new NeoObserver()
    {
        @Override
        public void update(NeoSubject subject, Object arg)
        {
            screenplayView.revalidate();
            repaint();
            playAction.setEnabled(true);
            pauseAction.setEnabled(true);
            stopAction.setEnabled(true);
            recordAction.setEnabled(true);
            // If the director's loop flag differs from the button, setSelected fires the item
            // listener, which writes the same value back to the director.
            loopButton.setSelected(screenplay.getScreenplayDirector().getLoop());
        }
    };

    /**
     * Creates animator panel
     */
    public AnimatorPanel(final Screenplay screenplay)
    {
        this.screenplay = screenplay;
        // Paired with disconnectPreview, which sets the active screenplay back to null.
        screenplay.getScreenplayManager().setActiveScreenplay(screenplay);

        /*
         * Create components.
         */
        this.screenplayView = new ScreenplayView(this, screenplay);

        this.frameScale = new FrameScale(screenplayView);
        this.frameScale.setToolTipText(FRAME_SCALE_TOOLTIP);

        this.timeScale = new TimeScale(screenplayView);
        this.timeScale.setToolTipText(TIME_SCALE_TOOLTIP);

        this.screenplayBox = new JScrollPane(screenplayView);

        /*
         * Add listeners. The moving objects need to be scrolled with the time line.
         */
        this.screenplayBox.getHorizontalScrollBar().addAdjustmentListener(this.frameScale);
        // All three components listen to the one horizontal scrollbar, so the frame scale, the
        // time scale and the view scroll together.
        this.screenplayBox.getHorizontalScrollBar().addAdjustmentListener(this.timeScale);
        this.screenplayBox.getHorizontalScrollBar().addAdjustmentListener(this.screenplayView);

        this.screenplayView.addMouseWheelListener(new MouseWheelListener()
        {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e)
            {
                int amount = e.getWheelRotation();

                // With Ctrl held, each wheel notch changes the zoom by one level: positive
                // rotation zooms out and negative zooms in, so a rotation of -2 calls zoomIn
                // twice, each time centred on the mouse position.
                if (e.isControlDown())
                {
                    /*
                     * Zoom
                     */
                    while (amount > 0)
                    {
                        --amount;
                        zoomOut(e);
                    }

                    while (amount < 0)
                    {
                        ++amount;
                        zoomIn(e);
                    }

                    e.consume();
                }
                else
                {
                    /*
                     * Scroll
                     */
                    final Point pos = screenplayBox.getViewport().getViewPosition();

                    if (amount != 0)
                    {
                        final int abs = Math.abs(amount);
                        // amount / abs is the scroll direction (+1 or -1), used to ask for the
                        // unit increment in that direction, which is then scaled by the notch
                        // count; for example, amount -3 with a unit increment of 16 gives -48
                        // pixels.
                        final int increment = screenplayBox.getVerticalScrollBar().getUnitIncrement(amount / abs) * amount;
                        // The new y is clamped to between 0 and the view's preferred height, so
                        // the view can never be scrolled above its top.
                        pos.y = Math.min(Math.max(pos.y + increment, 0), screenplayView.getPreferredSize().height);

                        EdtUtils.invokeLater(() ->
                        {
                            // do it twice to give chance to repaint everything
                            EdtUtils.invokeLater(() -> screenplayBox.getViewport().setViewPosition(pos));
                        });

                        e.consume();
                    }
                }
            }
        });

        /*
         * Place the scales around the view.
         */
        JPanel sp = new JPanel(new BorderLayout());
        sp.add(this.frameScale, BorderLayout.NORTH);
        // Adding the viewport here takes it out of the scroll pane's own layout; its scrollbars
        // are placed on this panel further down.
        sp.add(this.screenplayBox.getViewport(), BorderLayout.CENTER);
        sp.add(this.timeScale, BorderLayout.SOUTH);

        this.plusButton = new JButton();
        this.minusButton = new JButton();

        this.plusButton.setIcon(ImageUtilities.loadImageIcon(ICON_ZOOM_IN, true));
        this.minusButton.setIcon(ImageUtilities.loadImageIcon(ICON_ZOOM_OUT, true));

        this.plusButton.setToolTipText(TOOLTIP_ZOOM_IN);
        this.minusButton.setToolTipText(TOOLTIP_ZOOM_OUT);

        this.plusButton.addActionListener(new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A null event makes zoomIn use the centre of the viewport as the focus point.
                zoomIn(null);
            }
        });

        this.minusButton.addActionListener(new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                zoomOut(null);
            }
        });

        final JButton scaleButton = new JButton();
        scaleButton.setIcon(ImageUtilities.loadImageIcon(ICON_SCALE, true));
        scaleButton.setToolTipText(TOOLTIP_SCALE);
        scaleButton.addActionListener(new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The dialog starts from the end time of the last action, or from 0.0 when the
                // screenplay has none.
                final ScaleDialog dialog = new ScaleDialog(screenplay, screenplay.getLastActionEndTime().orElse(0.0));

                RootProcessObject rpo = getRootObject().getRootProcessObject();
                // The dialog is shown only when the root process object is a
                // SimulationProcessObject, but the panel is revalidated in every case.
                if (rpo instanceof SimulationProcessObject)
                {
                    dialog.show((SimulationProcessObject) rpo, scaleButton);
                }
                AnimatorPanel.this.revalidate();
            }
        });

        this.playAction = new PlayAction();
        this.pauseAction = new PauseAction();
        this.stopAction = new StopAction();
        this.recordAction = new RecordAction();

        final JButton playButton = new JButton();
        final JButton pauseButton = new JButton();
        final JButton stopButton = new JButton();
        final JButton recordButton = new JButton();
        this.loopButton = new JToggleButton();
        this.loopButton.setText("");
        this.loopButton.setIcon(ImageUtilities.loadImageIcon(ICON_LOOP, true));
        this.loopButton.setToolTipText(TOOLTIP_LOOP);
        this.loopButton.setSelected(screenplay.getScreenplayDirector().getLoop());
        this.loopButton.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent ev)
            {
                // The loop flag lives on the director; this button only mirrors it and writes it
                // back.
                screenplay.getScreenplayDirector().setLoop((ev.getStateChange() == ItemEvent.SELECTED));
            }
        });

        final Toolbar t = new Toolbar();
        playButton.setAction(this.playAction);
        pauseButton.setAction(this.pauseAction);
        stopButton.setAction(this.stopAction);
        recordButton.setAction(this.recordAction);

        playButton.setText("");
        pauseButton.setText("");
        stopButton.setText("");
        recordButton.setText("");
        this.toolbarObserver = new NeoObserver()
        {
            @Override
            public void update(NeoSubject subject, Object arg)
            {
            }
        };
        screenplay.getScreenplayDirector().getPropertyChangeObservable().addObserver(this.toolbarObserver);

        t.add(this.plusButton);
        t.add(this.minusButton);
        t.addSeparator();
        t.add(scaleButton);
        t.addSeparator();
        t.add(playButton);
        t.add(pauseButton);
        t.add(stopButton);
        t.add(recordButton);
        t.addSeparator();
        t.add(this.loopButton);

        /*
         * Pack everything.
         */
        this.setLayout(new BorderLayout());
        this.add(t, BorderLayout.NORTH);
        this.add(sp, BorderLayout.CENTER);
        // The scroll pane's scrollbars sit on the panel's south and east edges, outside the panel
        // that holds the scales.
        this.add(this.screenplayBox.getHorizontalScrollBar(), BorderLayout.SOUTH);
        this.add(this.screenplayBox.getVerticalScrollBar(), BorderLayout.EAST);

        /*
         * Init content.
         */
        this.screenplay.getActionManager().getChangedObservable().addObserver(this.actionManagerObserver);
        // disconnectPreview removes these two observers and the one registered above.
        this.screenplay.getScreenplayDirector().getPropertyChangeObservable().addObserver(this.directorObserver);

        ViewObject viewObject = this.screenplay.getAssociatedViewObject();

        /*
         * Open the associated view object in a later AWT event step, then fit the view.
         */
        EdtUtils.invokeLater(() ->
        {
            // With no associated view object, only the zoom fitting below runs.
            if (viewObject != null)
            {
                // An already open view object goes through openViewObjectViewComponent instead of
                // open.
                if (!viewObject.isOpen()) viewObject.open();
                else viewObject.openViewObjectViewComponent();
            }

            // This second deferral runs after the view object step, once the viewport has been
            // laid out and has a real width to fit against.
            EdtUtils.invokeLater(() -> {
                try
                {
                    /*
                     * Fit the zoom level to the animation length.
                     */
                    final JViewport viewport = this.screenplayBox.getViewport();
                    final double width = viewport.getWidth();
                    final double duration = this.screenplay.getPreferredAnimationLength();
                    // The zoom level is log2 of pixels per unit of animation length; for example,
                    // a width of 800 and a length of 10 give log2(80) ≈ 6.32, which floors to 6 so
                    // that the whole animation fits.
                    final double zoom = Math.log(width / duration) / Math.log(2.0);
                    // Only the maximum is enforced here; any lower bound is left to setZoomLevel.
                    this.screenplayView.setZoomLevel(Math.min(ScreenplayView.MAX_ZOOM_LEVEL, (int) Math.floor(zoom)));
                    screenplayView.reconcileBlocks();
                    // After the zoom is fitted, the cursor is moved to the director's stored time.
                    final double time = screenplay.getScreenplayDirector().getStoredTime();
                    screenplayView.getAnimationCursor().setTime(time, true);
                    screenplayView.repaint();
                } catch (NeoException e1)
                {

                }
            });
        });
    }

    /**
     * Zooms in by one level around a focus point: the mouse x for wheel events, or the viewport
     * centre when the event is null. The view position is then moved so the same content stays
     * under that point.
     */
    void zoomIn(MouseWheelEvent event)
    {
        final JViewport vp = this.screenplayBox.getViewport();
        final Point pos = vp.getViewPosition();

        final int dx;
        if (event == null) dx = vp.getWidth() / 2;
        else dx = event.getX() - pos.x;

        // Only when the zoom actually changes, the content x under the focus is doubled; for
        // example, pos.x 100 with dx 200 puts content at 300, which moves to 600, so pos.x becomes
        // 400.
        if (this.screenplayView.zoomIn()) pos.x = (pos.x + dx) * 2 - dx;

        EdtUtils.invokeLater(() ->
        {
            // need to do twice to give chance to repaint entire ScreenplayView
            EdtUtils.invokeLater(() -> this.screenplayBox.getViewport().setViewPosition(pos));
        });

        // The zoom buttons are disabled at the limits and are only updated after a zoom, so both
        // start out enabled.
        this.minusButton.setEnabled(this.screenplayView.getZoomLevel() > ScreenplayView.MIN_ZOOM_LEVEL);
        this.plusButton.setEnabled(this.screenplayView.getZoomLevel() < ScreenplayView.MAX_ZOOM_LEVEL);
    }

    /**
     * Mirrors zoomIn: the content x under the focus is halved and the view position moved so it
     * stays under the same point.
     */
    void zoomOut(MouseWheelEvent event)
    {
        final JViewport vp = this.screenplayBox.getViewport();
        final Point pos = vp.getViewPosition();

        final int dx;
        if (event == null) dx = vp.getWidth() / 2;
        else dx = event.getX() - pos.x;

        // For example, pos.x 100 with dx 200 gives 300 / 2 - 200 = -50, which is clamped to 0
        // because the view cannot scroll before its start.
        if (this.screenplayView.zoomOut()) pos.x = Math.max(0, (pos.x + dx) / 2 - dx);

        EdtUtils.invokeLater(() ->
        {
            // need to do twice to give chance to repaint entire ScreenplayView
            EdtUtils.invokeLater(() -> this.screenplayBox.getViewport().setViewPosition(pos));
        });

        this.minusButton.setEnabled(this.screenplayView.getZoomLevel() > ScreenplayView.MIN_ZOOM_LEVEL);
        this.plusButton.setEnabled(this.screenplayView.getZoomLevel() < ScreenplayView.MAX_ZOOM_LEVEL);
    }

    /**
     * Removes the action from the model and reconciles the view straight away, without waiting for
     * the deferred update from actionManagerObserver.
     */
    void deleteEntry(Action entry)
    {
        this.screenplay.getActionManager().remove(entry);
        this.screenplayView.reconcileBlocks();
        this.screenplayView.repaint();
    }

    /**
     * Undoes what the constructor registered: it clears the active screenplay and removes all
     * three observers before the view is finished.
     */
    public void disconnectPreview()
    {
        this.screenplay.getScreenplayManager().setActiveScreenplay(null);
        this.screenplay.getActionManager().getChangedObservable().deleteObserver(this.actionManagerObserver);
        this.screenplay.getScreenplayDirector().getPropertyChangeObservable().deleteObserver(this.directorObserver);
        this.screenplay.getScreenplayDirector().getPropertyChangeObservable().deleteObserver(this.toolbarObserver);
        this.screenplayView.finish();
    }

    ScreenplayView getView()
    {
        return screenplayView;
    }

    /**
     * Get hierarchy root that contains this {@link ScreenplayNode#getScreenplay() screenplay}.
     *
     * @return hierarchy root containing screenplay
     */
    RootObject getRootObject()
    {
        return RootObject.getInstance(screenplay);
    }

    /**
     * find the frame scale
     */
    FrameScale getFrameScale()
    {
        return frameScale;
    }

    /**
     * Runs a shared SystemAction in the context of this panel's screenplay by first selecting the
     * screenplay's node in the process tree. Its enabled state is read from and written to the
     * wrapped action.
     */
    private class WrappedAction extends AbstractAction
    {
        private SystemAction action;
        private Screenplay screenplay;

        private WrappedAction(final SystemAction action, final Screenplay screenplay)
        {
            super(action.getName(), action.getIcon());

            this.action = action;
            this.screenplay = screenplay;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            /*
             * We want to perform the action in the context of the Screenplay that we're viewing.
             * To make this happen, we need to select the Screenplay first, and then run the action.
             * To select the Screenplay, we must find its Node in the ProcessTree.
             */
            final RootProcessNode rpn = RootProcessNodeManager.getSingleton().getRootProcessNode(getRootObject());
            final Node screenplayNode = StarBeanNode.getNode(rpn, screenplay);
            // If the screenplay has no node in the tree, nothing is selected and the action does
            // not run.
            if (screenplayNode != null)
            {
                rpn.getRootObjectView().selectAndExpandNode(screenplayNode);
                action.actionPerformed(e);
            }
        }

        /**
         * Enabled state is not stored here, so a change made through this wrapper also changes the
         * wrapped SystemAction.
         */
        @Override
        public boolean isEnabled()
        {
            return action.isEnabled();
        }

        @Override
        public void setEnabled(boolean newValue)
        {
            action.setEnabled(newValue);
        }
    }

    /**
     * Takes its name, icon and tooltip from the ScreenplayNode.Play system action and runs the
     * IPlay behaviour on this panel's screenplay; the pause, stop and record actions below follow
     * the same pattern.
     */
    private class PlayAction extends AbstractAction implements ScreenplayNode.IPlay
    {
        public PlayAction()
        {
            super(SystemAction.get(ScreenplayNode.Play.class).getName(), SystemAction.get(ScreenplayNode.Play.class).getIcon());
            putValue(javax.swing.Action.SHORT_DESCRIPTION, SystemAction.get(ScreenplayNode.Play.class).getValue(javax.swing.Action.SHORT_DESCRIPTION));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            actionPerformed(screenplay);
        }

        @Override
        public void setEnabled(boolean newValue)
        {
            // A request to enable is honoured only if the interface's isEnabled check passes for
            // this screenplay.
            super.setEnabled(newValue && isEnabled(screenplay));
        }
    }

    private class PauseAction extends AbstractAction implements ScreenplayNode.IPause
    {
        public PauseAction()
        {
            super(SystemAction.get(ScreenplayNode.Pause.class).getName(), SystemAction.get(ScreenplayNode.Pause.class).getIcon());
            putValue(javax.swing.Action.SHORT_DESCRIPTION, SystemAction.get(ScreenplayNode.Pause.class).getValue(javax.swing.Action.SHORT_DESCRIPTION));
            setEnabled(true);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            actionPerformed(screenplay);
        }

        @Override
        public void setEnabled(boolean newValue)
        {
            super.setEnabled(newValue && isEnabled(screenplay));
        }
    }

    private class StopAction extends AbstractAction implements ScreenplayNode.IStop
    {
        public StopAction()
        {
            super(SystemAction.get(ScreenplayNode.Stop.class).getName(), SystemAction.get(ScreenplayNode.Stop.class).getIcon());
            putValue(javax.swing.Action.SHORT_DESCRIPTION, SystemAction.get(ScreenplayNode.Stop.class).getValue(javax.swing.Action.SHORT_DESCRIPTION));
            setEnabled(true);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            actionPerformed(screenplay);
        }

        @Override
        public void setEnabled(boolean newValue)
        {
            super.setEnabled(newValue && isEnabled(screenplay));
        }
    }

    private class RecordAction extends AbstractAction implements ScreenplayNode.IRecord
    {
        public RecordAction()
        {
            super(SystemAction.get(ScreenplayNode.Record.class).getName(), SystemAction.get(ScreenplayNode.Record.class).getIcon());
            putValue(javax.swing.Action.SHORT_DESCRIPTION, SystemAction.get(ScreenplayNode.Record.class).getValue(javax.swing.Action.SHORT_DESCRIPTION));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Unlike the other three actions, recording also passes the simulation's process
            // object, looked up from the screenplay.
            actionPerformed(Simulation.getInstance(screenplay).getSimulationProcessObject(), screenplay);
        }

        @Override
        public void setEnabled(boolean newValue)
        {
            super.setEnabled(newValue && isEnabled(screenplay));
        }
    }

    /**
     * Lets the user scale the animation either by a factor or to a total time; each field updates
     * the other, and OK applies only the factor.
     */
    @StarDialog(title = "Scale Animation")
    private static class ScaleDialog extends OkCancelDialog
    {
        @StarField("Factor")
        private final static String SCALE_BY_LABEL = Localizer.getField("SCALE_BY_LABEL");

        @StarField("Total Time")
        private final static String SCALE_TO_LABEL = Localizer.getField("SCALE_TO_LABEL");

        private final Screenplay screenplay;
        private NeoDoubleField factorField;
        private DoubleWithUnitsField totalTimeField;
        /**
         * The animation length when the dialog was opened; both fields are converted through it.
         * If the screenplay has no actions it is 0.0, so the total time stays 0 for any factor and
         * editing the total divides by zero.
         */
        private final double originalLength;

        private ScaleDialog(Screenplay screenplay, double animationLength)
        {
            this.screenplay = screenplay;
            this.originalLength = animationLength;
        }

        protected void onOk()
        {
            // The total time field is not read here; its effect reaches the model only through the
            // factor it last set.
            screenplay.scaleBy(factorField.getDoubleValue());
        }

        @Override
        protected Component getContent(SimulationProcessObject process)
        {
            final List<List<? extends Component>> components = new ArrayList<>();

            this.factorField = new NeoDoubleField(1.0);
            // A factor change recomputes the total time; for example, a length of 8 and a factor
            // of 1.5 show 12.
            this.factorField.addPropertyChangeListener("value", event -> totalTimeField.setSIValue(originalLength * factorField.getDoubleValue()));
            components.add(Arrays.asList(new JLabel(SCALE_BY_LABEL), factorField));

            // The total time is shown in the root object's "s" units, while the SI value is what
            // is read and written.
            this.totalTimeField = new DoubleWithUnitsField(originalLength, RootObject.getInstance(screenplay).getUnitsManager().getUnits("s"));
            // Editing the total sets the factor to total / originalLength; for example, 12 over 8
            // gives 1.5.
            this.totalTimeField.getEditedObservable().addObserver(((observable, object) -> factorField.setValue(totalTimeField.getSIValue() / originalLength)));
            components.add(Arrays.asList(new JLabel(SCALE_TO_LABEL), totalTimeField));

            return NeoGui.createGroupLayoutPanel(components);
        }
    }

}
