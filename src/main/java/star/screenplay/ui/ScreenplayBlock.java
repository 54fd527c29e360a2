package star.screenplay.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

import org.openide.nodes.Node;
import org.openide.nodes.NodeOp;
import org.openide.util.Utilities;

import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.screenplay.Action;
import star.vis.EdtUtils;

/**
 * The block of one Action on the ScreenplayView: it spans the action's time on its row. Dragged
 * it moves the action, dragged at a handle bar it resizes it.
 */
public class ScreenplayBlock extends JComponent {

	static final int                     ROW_HEIGHT                  = 24;
	static final int                     HANDLE_WIDTH                = 5;
	static final int                     MINIMUM_WIDTH               = 2 * HANDLE_WIDTH;
	static final Color                   ENABLED_COLOR               = new Color( 120, 160, 220 );
	static final Color                   DISABLED_COLOR              = new Color( 190, 190, 190 );

	private enum Drag {
		MOVE( Cursor.MOVE_CURSOR ), LEFT( Cursor.W_RESIZE_CURSOR ), RIGHT( Cursor.E_RESIZE_CURSOR );

		final Cursor cursor;

		Drag( int type ) {
			cursor = Cursor.getPredefinedCursor( type );
		}
	}

	private final ScreenplayView         view;
	private final Action                 action;
	private int                          row;
	private Drag                         drag                        = null;
	private Rectangle                    dragStart;
	private int                          pressX;

	private final PropertyChangeListener actionListener = e -> EdtUtils.invokeLater( this::place );

	public ScreenplayBlock( ScreenplayView view, Action action ) {
		this.view = view;
		this.action = action;
		this.row = action.getRow();
		action.addPropertyChangeListener( actionListener );
		// Zooming resizes the view, and the block follows the new scale.
		addHierarchyBoundsListener( new HierarchyBoundsAdapter() {
			@Override
			public void ancestorResized( HierarchyEvent e ) {
				Rectangle rect = area( row );
				if( drag == null && !rect.equals( getBounds() ) ) {
					setBounds( rect );
					view.revalidate();
				}
			}
		} );
		MouseInputAdapter mouse = new BlockMouseListener();
		addMouseListener( mouse );
		addMouseMotionListener( mouse );
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// A block in a new row makes the view taller, as place does when a block moves.
		view.revalidate();
	}

	public void finish() {
		action.removePropertyChangeListener( actionListener );
	}

	public Action getAction() {
		return action;
	}

	public int getRow() {
		return row;
	}

	public double getTime() {
		return action.getTime();
	}

	/*
	 * The action's duration, but never narrower than MINIMUM_WIDTH pixels, so events stay visible.
	 */
	public double getBlockDuration() {
		return Math.max( action.getDuration(), MINIMUM_WIDTH / view.getPixelsPerSecond() );
	}

	/*
	 * Begin and end are where the block is shown, which differs from the action while it is dragged.
	 */
	public double getBlockBeginTime() {
		return view.xToTime( getX() );
	}

	public double getBlockEndTime() {
		return view.xToTime( getX() + getWidth() );
	}

	public boolean pick( double time, int row ) {
		return row == this.row && time >= getBlockBeginTime() && time < getBlockEndTime();
	}

	@Override
	public void setBounds( int x, int y, int width, int height ) {
		// The row follows the bounds, also where ScreenplayView.add moves the block down.
		row = y / ROW_HEIGHT;
		super.setBounds( x, y, width, height );
	}

	private Rectangle area( int row ) {
		return new Rectangle( view.timeToX( getTime() ), row * ROW_HEIGHT, view.timeToX( getBlockDuration() ), ROW_HEIGHT );
	}

	/*
	 * Follows a change of the action. Like ScreenplayView.add, it moves down while it overlaps.
	 */
	private void place() {
		if( drag != null ) {
			return;
		}
		Rectangle rect = area( action.getRow() );
		while( !view.areBoundsValid( this, rect ) ) {
			rect.y += ROW_HEIGHT;
		}
		setBounds( rect );
		view.revalidate();
		repaint();
	}

	@Override
	public void paintComponent( Graphics g ) {
		Color color = view.hasDndAction() == action ? ScreenplayView.NATURAL_YELLOW_L
				: action.getEnabled() ? ENABLED_COLOR : DISABLED_COLOR;
		int w = getWidth(), h = getHeight();
		g.setColor( color );
		g.fillRect( 0, 1, w, h - 2 );
		g.setColor( color.darker() );
		g.fillRect( 0, 1, HANDLE_WIDTH, h - 2 );
		g.fillRect( w - HANDLE_WIDTH, 1, HANDLE_WIDTH, h - 2 );
		g.drawRect( 0, 1, w - 1, h - 3 );
		g.setColor( action.getEnabled() ? Color.BLACK : Color.DARK_GRAY );
		g.clipRect( HANDLE_WIDTH, 0, w - 2 * HANDLE_WIDTH, h );
		FontMetrics fm = g.getFontMetrics();
		g.drawString( action.getPresentationName(), HANDLE_WIDTH + 2, ( h + fm.getAscent() - fm.getDescent() ) / 2 );
	}

	private Drag dragAt( int x ) {
		return x < HANDLE_WIDTH ? Drag.LEFT : x >= getWidth() - HANDLE_WIDTH ? Drag.RIGHT : Drag.MOVE;
	}

	/*
	 * Selects the action's node in the tree; a right click also shows the node's actions.
	 */
	private void selectNode( MouseEvent e ) {
		RootProcessNode rpn = RootProcessNodeManager.getSingleton().getRootProcessNode( view.getRootObject() );
		StarBeanNode node = StarBeanNode.getNode( rpn, action );
		if( node == null ) {
			return;
		}
		rpn.getRootObjectView().selectAndExpandNodes( new Node[] { node } );
		if( e.getButton() == MouseEvent.BUTTON3 ) {
			javax.swing.Action [] actions = NodeOp.findActions( new Node[] { node } );
			if( actions.length > 0 ) {
				Utilities.actionsToPopup( actions, this ).show( this, e.getX(), e.getY() );
			}
		}
	}

	private class BlockMouseListener extends MouseInputAdapter {

		@Override
		public void mouseClicked( MouseEvent e ) {
			selectNode( e );
		}

		@Override
		public void mouseMoved( MouseEvent e ) {
			view.setCursor( dragAt( e.getX() ).cursor );
		}

		@Override
		public void mouseExited( MouseEvent e ) {
			// Over the animation cursor the pointer is still above a block.
			if( !view.isHandleBarPosition( e.getXOnScreen(), getY() + e.getY() ) ) {
				view.setCursor( null );
			}
		}

		@Override
		public void mousePressed( MouseEvent e ) {
			if( e.getButton() == MouseEvent.BUTTON1 ) {
				drag = dragAt( e.getX() );
				dragStart = getBounds();
				pressX = e.getXOnScreen();
				view.setCursor( drag.cursor );
				// Other blocks keep their hands off the cursor until the drag ends.
				view.setCursorLock( true );
			}
		}

		@Override
		public void mouseDragged( MouseEvent e ) {
			if( drag == null ) {
				return;
			}
			ScreenplayBlock block = ScreenplayBlock.this;
			int viewX = view.getLocationOnScreen().x;
			int dx = e.getXOnScreen() - pressX;
			int left = dragStart.x, right = dragStart.x + dragStart.width;
			// Never before time 0, nor more than a second past the latest block end, this one's too.
			int maxX = view.timeToX( view.getMaxTime() );
			Rectangle rect = new Rectangle( dragStart );
			Optional<Rectangle> valid;
			if( drag == Drag.MOVE ) {
				int y = e.getYOnScreen() - view.getLocationOnScreen().y;
				rect.x = Math.max( 0, Math.min( view.snapFramePosition( viewX + left + dx ) - viewX, maxX ) );
				rect.y = Math.max( 0, Math.min( view.yToRow( y ), view.getNumberOfRows() - 1 ) ) * ROW_HEIGHT;
				valid = view.areBoundsValid( block, rect ) ? Optional.of( rect )
						: view.computeValidRectangle( block, rect, y - rect.y < ROW_HEIGHT / 2 );
			} else if( drag == Drag.LEFT ) {
				rect.x = Math.max( 0, Math.min( view.snapFramePosition( viewX + left + dx ) - viewX, right - MINIMUM_WIDTH ) );
				rect.width = right - rect.x;
				valid = view.areBoundsValid( block, rect ) ? Optional.of( rect ) : view.extendValidRectangle( block, rect, true );
			} else {
				int newRight = Math.min( view.snapFramePosition( viewX + right + dx ) - viewX, maxX );
				rect.width = Math.max( newRight, left + MINIMUM_WIDTH ) - left;
				valid = view.areBoundsValid( block, rect ) ? Optional.of( rect ) : view.extendValidRectangle( block, rect, false );
			}
			valid.ifPresent( block::setBounds );
		}

		@Override
		public void mouseReleased( MouseEvent e ) {
			if( drag == null ) {
				return;
			}
			Drag done = drag;
			drag = null;
			view.setCursorLock( false );
			view.setCursor( null );
			if( !getBounds().equals( dragStart ) ) {
				action.setTime( view.xToTime( getX() ) );
				// A move keeps the duration, also of an action narrower than its block.
				if( done != Drag.MOVE ) {
					action.setDuration( view.xToTime( getWidth() ) );
				}
				action.setRow( row );
				view.updateDirector();
				// An event keeps duration 0, so its block goes back to its own width.
				place();
			}
		}
	}
}
