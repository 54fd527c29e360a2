package star.screenplay.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

import star.screenplay.Screenplay;
import star.screenplay.ScreenplayDirector;
import star.vis.EdtUtils;

/**
 * The time line over the ScreenplayView. It follows the director's animation time and, dragged,
 * seeks the director.
 */
public class AnimationCursor extends JComponent {

	static final int                     CURSOR_WIDTH                = 9;
	static final Color                   CURSOR_COLOR                = Color.RED;

	private final ScreenplayView         view;
	private final ScreenplayDirector     director;
	private double                       time                        = 0;
	private boolean                      dragged                     = false;

	private final PropertyChangeListener timeListener = e -> EdtUtils.invokeLater(
			() -> moveTo( ( ( Number ) e.getNewValue() ).doubleValue() ) );

	public AnimationCursor( ScreenplayView view, Screenplay screenplay ) {
		this.view = view;
		this.director = screenplay.getScreenplayDirector();
		director.addPropertyChangeListener( ScreenplayDirector.ANIMATION_TIME_PROPERTY, timeListener );
		setCursor( Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );
		MouseInputAdapter mouse = new MouseInputAdapter() {
			@Override
			public void mouseDragged( MouseEvent e ) {
				dragged = true;
				setTime( timeAt( e ), true );
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				// Only the seek that ends a drag is journaled.
				if( dragged ) {
					dragged = false;
					setTime( timeAt( e ), false );
				}
			}
		};
		addMouseListener( mouse );
		addMouseMotionListener( mouse );
	}

	@Override
	public void addNotify() {
		super.addNotify();
		director.removePropertyChangeListener( ScreenplayDirector.ANIMATION_TIME_PROPERTY, timeListener );
		director.addPropertyChangeListener( ScreenplayDirector.ANIMATION_TIME_PROPERTY, timeListener );
	}

	@Override
	public void removeNotify() {
		// The closed editor stops following the director.
		director.removePropertyChangeListener( ScreenplayDirector.ANIMATION_TIME_PROPERTY, timeListener );
		super.removeNotify();
	}

	/*
	 * The pointer's time, snapped to a frame and never below 0
	 */
	private double timeAt( MouseEvent e ) {
		int x = view.snapFramePosition( e.getXOnScreen() ) - view.getLocationOnScreen().x;
		return Math.max( 0, view.xToTime( x ) );
	}

	/*
	 * Also follows zooming, which resizes the view.
	 */
	void updateHeight() {
		moveTo( time );
	}

	/*
	 * Moves the line to the time and seeks the director there; intermediate seeks are not journaled.
	 */
	void setTime( double time, boolean intermediate ) {
		moveTo( time );
		director.seek( time, intermediate );
	}

	private void moveTo( double time ) {
		this.time = time;
		setBounds( view.timeToX( time ) - CURSOR_WIDTH / 2, 0, CURSOR_WIDTH, view.getHeight() );
	}

	@Override
	public void paintComponent( Graphics g ) {
		int center = CURSOR_WIDTH / 2;
		g.setColor( CURSOR_COLOR );
		g.drawLine( center, 0, center, getHeight() );
		g.fillPolygon( new int[] { 0, CURSOR_WIDTH, center }, new int[] { 0, 0, center }, 3 );
	}
}
