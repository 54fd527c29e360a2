/*
 * Shows the actions of a Screenplay as a Swing timeline, with one ScreenplayBlock child per
 * Action. Time runs along x at 2^zoomLevel pixels per second, and rows of
 * ScreenplayBlock.ROW_HEIGHT run down y. Drops and right-clicks are mapped through
 * computeValidRectangleFromPixelPosition to a free slot. addActionForCSO and
 * addActionForAnnotation then reuse the Action under the pointer, or create one in that slot, and
 * attach an Operation. reconcileBlocks keeps the child blocks in step with the screenplay's action
 * manager. The overlap checks take an optional caller block that is left out of the comparison.
 */
package star.screenplay.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

import org.openide.explorer.propertysheet.PropertyTransferable;
import org.openide.nodes.Node;
import org.openide.nodes.NodeOp;
import org.openide.util.Utilities;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;
import star.base.neo.CsoProvider;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoException;
import star.common.RootObject;
import star.common.screenplay.StarAnimatedBean;
import star.common.screenplay.StarBeanAnimationProperty;
import star.common.screenplay.traits.ScreenplayProperty;
import star.common.screenplay.traits.ScreenplayType;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.screenplay.Action;
import star.screenplay.Screenplay;
import star.screenplay.ScreenplayReference;
import star.screenplay.operations.Operation;
import star.screenplay.operations.PropertyKeyframeSequenceBase;

public class ScreenplayView extends JComponent implements Scrollable, AdjustmentListener{

	/**
	 * Child component that reconcileBlocks keeps at the front of the z-order; the resize listener
	 * updates its height.
	 */
	private AnimationCursor              cursor;
	private AnimatorPanel                parentPanel;
	private Screenplay                   screenplay;

	/**
	 * Exponent of the horizontal scale: the default 7 gives 128 px/s, and the clamp to [2, 10]
	 * gives 4 to 1024 px/s.
	 */
	private int                          zoomLevel                   = 7;
	/**
	 * Range of the attached adjustable, stored by adjustmentValueChanged and used only to place
	 * the grid lines in paintComponent.
	 */
	private int                          scrollMin;
	private int                          scrollMax;

	private DropTarget                   dropTarget;
	private ScreenplayDnDListener        dndListener;
	/**
	 * Non-null only while a drag hovers over empty space; paintComponent then highlights the slot
	 * where a drop would land.
	 */
	private Point                        dndPoint                    = null;
	private Action                       dndAction                   = null;
	/**
	 * While true, setCursor ignores every request, so the current mouse cursor stays in place.
	 */
	private boolean                      mouseCursorLock             = false;

	//Constants
	static final int                     MINIMUM_ROWS                = 3;
	static final int                     MINIMUM_WIDTH               = 10;
	static final int                     MIN_ZOOM_LEVEL              = 2;
	static final int                     MAX_ZOOM_LEVEL              = 10;
	static final double                  DEFAULT_ACTION_DURATION     = 2.0;
	static final Color                   NATURAL_YELLOW_L            = new Color( 255, 185, 0 );
	/**
	 * Alternating row backgrounds, indexed by row % 2.
	 */
	static final Color                   ROW_COLORS[]                = { UIManager.getColor( "Table.background2" ),
			UIManager.getColor( "Table.background1" ) };
	static final Color                   DIVIDER_COLOR               = UIManager.getColor( "Table.gridColor" );

	@SuppressWarnings( "unchecked" )
	public static Class<? extends Operation > getOperationClassFromName( String operationName ) {
		try {
			// Returns null instead of throwing when the name does not resolve to a class.
			return ( Class<? extends Operation> ) Class.forName( operationName );
		} catch( ClassNotFoundException e ) {
			return null;
		}
	}

	/**
	 * A null point ends the drag feedback. Otherwise, if a block lies under the point, its action
	 * is recorded and no highlight is drawn, because a drop there adds to that action.
	 */
	public void setDndPoint( Point p ) {
		if( p == null ) {
			dndPoint = null;
			dndAction = null;
			repaint();
			return;
		}
		double coordsTime = xToTime( p.x );
		int coordsRow = yToRow( p.y );
		dndAction = getActionAtCoordinates( coordsTime, coordsRow );
		// A point is kept only when no action is hit, so the yellow slot is painted only over
		// empty space.
		dndPoint = ( dndAction == null ) ? p : null;

		repaint();
	}

	public Action hasDndAction() {
		return dndAction;
	}

	/**
	 * The cursor is added before any block. The drop target routes drag events to
	 * ScreenplayDnDListener, and a right click opens the node popup.
	 */
	public ScreenplayView( AnimatorPanel parent, Screenplay screenplay ) {
		this.screenplay = screenplay;
		parentPanel = parent;
		cursor = new AnimationCursor( this, screenplay );
		add( cursor );
		addComponentListener( new ComponentAdapter() {
			@Override
			public void componentResized( ComponentEvent e ) {
				cursor.updateHeight();
			}
		} );
		dndListener = new ScreenplayDnDListener( this );
		dropTarget = new DropTarget( this, dndListener );
		addMouseListener( new MouseInputAdapter() {
			public void mouseClicked( MouseEvent e ) {
				if( e.getButton() == MouseEvent.BUTTON3 ) {
					showPopupMenu( e );
				}
			}
		} );
	}

	public void finish() {
		getScreenplayBlockStream().forEach( ScreenplayBlock::finish );
	}

	AnimationCursor getAnimationCursor() {
		return cursor;
	}

	RootObject getRootObject() {
		return RootObject.getInstance( screenplay );
	}

	@Override
	public void paintComponent( Graphics g ) {
		Dimension dim = getPreferredSize();
		// The preferred height is at least MINIMUM_ROWS rows, so at least three stripes are
		// painted.
		int numberOfRows = dim.height / ScreenplayBlock.ROW_HEIGHT;
		for( int i = 0; i < numberOfRows; i++ ) {
			g.setColor( ROW_COLORS[i % 2] );
			g.fillRect( 0, i * ScreenplayBlock.ROW_HEIGHT, getWidth(), ScreenplayBlock.ROW_HEIGHT );
		}
		g.setColor( DIVIDER_COLOR );
		// Taking the negated scroll minimum modulo the gap gives the offset of the first divider.
		// For example, with scrollMin 300 and a gap of 128 px, Java's remainder of -300 % 128 is
		// -44, so lines fall at -44, 84, 212 and so on.
		int startPixels = -scrollMin;

		// The divider spacing comes from the TimeScale label gap for the current scale.
		double gapTime = TimeScale.getCurrentLabelGap( getPixelsPerSecond() );
		double gapPixels = gapTime * getPixelsPerSecond();
		for( double curPosition = startPixels % gapPixels; curPosition < scrollMax - scrollMin; curPosition += gapPixels ) {
			g.drawLine( ( int ) curPosition, 0, ( int ) curPosition, numberOfRows * ScreenplayBlock.ROW_HEIGHT );
		}

		if( dndPoint != null ) {
			/*
			 * Highlight the area where a dropped action would be placed
			 */
			Rectangle dndRect = computeValidRectangleFromPixelPosition( dndPoint );

			g.setColor( NATURAL_YELLOW_L );
			g.fillRect( dndRect.x, dndRect.y, dndRect.width, dndRect.height );
		}
	}

	/*
	 * returns the number of pixels per second of the current zoomed view of the GUI
	 */
	double getPixelsPerSecond() {
		return Math.pow( 2, zoomLevel );
	}

	int getZoomLevel() {
		return zoomLevel;
	}
	
	void setZoomLevel( int z ) {
		// Clamps to the allowed range, so 12 becomes 10 and 0 becomes 2. revalidate then
		// recomputes the preferred size for the new scale.
		this.zoomLevel = Math.max( MIN_ZOOM_LEVEL, Math.min( MAX_ZOOM_LEVEL, z ) );
		revalidate();
	}
	
	double getFrameRate() {
		return screenplay.getScreenplayDirector().getFramesPerSecond();
	}
	
	/**
	 * Returns false and leaves the zoom unchanged when it is already at the limit; zoomOut does
	 * the same at the minimum.
	 */
	boolean zoomIn() {
		if ( zoomLevel < MAX_ZOOM_LEVEL ) {
			zoomLevel++;
			revalidate();
			return true;
		} else {
			return false;
		}
	}
	
	boolean zoomOut() {
		if ( zoomLevel > MIN_ZOOM_LEVEL ) {
			zoomLevel--;
			revalidate();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setCursor( Cursor cursor ) {
		if( !mouseCursorLock )
			super.setCursor( cursor );
	}

	public void setCursorLock( boolean locked ) {
		this.mouseCursorLock = locked;
	}

	/*
	 * returns the highest row index in use plus 2. If none, returns 2
	 */
	public int getNumberOfRows() {
		return Arrays.stream( getComponents() )
				.filter( ScreenplayBlock.class::isInstance )
				.map( ScreenplayBlock.class::cast )
				.mapToInt( ScreenplayBlock::getRow )
				.max().orElse( 0 ) + 2;
	}

	/*
	 * returns the end time of the latest ending block plus 1. If none, returns 1
	 */
	public double getMaxTime() {
		return Arrays.stream( getComponents() )
				.filter( ScreenplayBlock.class::isInstance )
				.map( ScreenplayBlock.class::cast )
				.mapToDouble( ScreenplayBlock::getBlockEndTime )
				.max().orElse( 0 ) + 1.0;
	}

	public Dimension getBlockBoundaries() {
		// Largest right and bottom edges, in pixels, over all block bounds. With no blocks, the
		// reduction returns its 0x0 identity.
		return Arrays.stream( getComponents() )
				.filter( ScreenplayBlock.class::isInstance )
				.map( ScreenplayBlock.class::cast )
				.map( block -> block.getBounds() )
				.map( bounds -> new Dimension( ( int ) bounds.getMaxX(), ( int ) bounds.getMaxY() ) )
				.reduce( new Dimension(), ( a, b ) -> new Dimension( Math.max( a.width, b.width ),
						Math.max( a.height, b.height ) ) );
	}

	/**
	 * Places the new block at its action's time and row. If it overlaps another block, it moves
	 * down one row at a time until free. The loop always ends, because rows below the lowest block
	 * are empty. At zoom 7, time 1.5 s and duration 2 s give x 192 and width 256.
	 */
	public void add( Action action ) {
		ScreenplayBlock newBlock = new ScreenplayBlock( this, action );
		int currentRow = newBlock.getRow();
		int xPos = ( int ) Math.round( newBlock.getTime() * getPixelsPerSecond() );
		Rectangle targetRect = new Rectangle(xPos, currentRow * ScreenplayBlock.ROW_HEIGHT,
				( int ) Math.round( newBlock.getBlockDuration() * getPixelsPerSecond() ),
				ScreenplayBlock.ROW_HEIGHT );
		while( !areBoundsValid( newBlock, targetRect ) ) {
			currentRow++;
			targetRect.setLocation( xPos, currentRow * ScreenplayBlock.ROW_HEIGHT );
		}
		newBlock.setBounds( targetRect );
		// Adds the block as a child component, which makes it visible to getComponents and to all
		// the overlap checks.
		add( newBlock );
	}

	/*
	 * Takes in a Collection of targeted CSOs and adds them to a potential new or existing Action.
	 */
	public void addActionForCSO( Collection<ClientServerObject> csos, Point coords ) {
		if( csos.isEmpty() ) {
			return;
		}
		// Only the class of the first CSO is inspected for the StarAnimatedBean annotation that
		// names the operation.
		Class< ? > clazz = csos.iterator().next().getClass();
		if( !clazz.isAnnotationPresent( StarAnimatedBean.class ) ) {
			return;
		}
		StarAnimatedBean anno = clazz.getAnnotation( StarAnimatedBean.class );
		Class<? extends Operation> operationClazz = getOperationClassFromName( anno.operation() );
		// The free slot gives the position for a new action. The raw drop point is kept separately
		// to detect a drop onto an existing block.
		Rectangle rect = computeValidRectangleFromPixelPosition( coords );
		double rectTimeStart = rect.x / getPixelsPerSecond();
		int rectRow = rect.y / ScreenplayBlock.ROW_HEIGHT;

		double originalCoordsTime = coords.x / getPixelsPerSecond();
		int originalCoordsRow = coords.y / ScreenplayBlock.ROW_HEIGHT;

		// Validation uses ScreenplayProperty.Invalid because no property is involved. A non-null
		// result is a message shown as a warning, and the drop is abandoned.
		String dropValidation = ScreenplayDnDValidator.validate( operationClazz, csos,
				ScreenplayProperty.Invalid );
		if( dropValidation != null ) {
			NeoErrorManager.getSingleton().notify(
					new NeoException( dropValidation ),
					NeoErrorManager.WARNING );
			return;
		}
		
		
		boolean actionCreated = false;
		Action action = getScreenplayBlockStream()
				.filter( block -> block.pick( originalCoordsTime, originalCoordsRow ) )
				.findAny()
				.map( ScreenplayBlock::getAction )
				.orElse( null );
		// A new action starts at the free slot. Its duration is set only after the operation
		// exists, so the operation's preferred duration can be used.
		if( action == null ) {
			action = screenplay.getActionManager().createAction( Action.class );
			action.setTime( rectTimeStart );
			action.setRow( rectRow );
			actionCreated = true;
		}

		Operation op = action.getOperationManager().createOperation( operationClazz );
		// If the operation reports a unique component name, it becomes the presentation name.
		op.hasUniqueComponentName().ifPresent(
				op::setPresentationName );
		op.setTargets( csos );
		if( actionCreated ) {
			// A negative preferred duration falls back to DEFAULT_ACTION_DURATION. Actions that
			// already existed keep their duration.
			double preferredDuration = op.getPreferredActionDuration();
			action.setDuration( preferredDuration >= 0 ? preferredDuration : DEFAULT_ACTION_DURATION );
		}
		// Runs once the targets and, for a new action, the duration are in place. revalidate then
		// re-lays out the view.
		op.createDefaultValues();
		revalidate();
	}
	
	/**
	 * Returns a new empty list on every call.
	 */
	Collection< ? extends CsoKeyProvider > getSelected() {
		return new ArrayList<>();
	}

	/*
	 * Creates an operation for the CSOs of the dropped property nodes and adds it to a potential
	 * new or existing Action.
	 */
	public void addActionForAnnotation( PropertyTransferable.NodesProperty property, StarBeanAnimationProperty annotation, Point coords ) {

		Class<? extends Operation> operationClass = null;

		ScreenplayProperty screenplayProperty = annotation.screenplayProperty();
		ScreenplayType type = screenplayProperty.getType();

		// An explicit operation name in the annotation takes precedence. Otherwise the operation
		// is derived from the property type, unless that type is Invalid. An unresolved class
		// leaves operationClass null, and the method then returns without any change.
		if( annotation.operation().isEmpty() && type != ScreenplayType.Invalid ) {
			try {
				operationClass = PropertyKeyframeSequenceBase.getOperationFromType( type );
			} catch( ClassNotFoundException e1 ) {
			}
		} else if( !annotation.operation().isEmpty() ) {
			operationClass = getOperationClassFromName( annotation.operation() );
		}

		if( operationClass == null ) {
			return;
		}

		// Only dropped nodes that provide a ClientServerObject become targets; other nodes are
		// dropped silently.
		Collection<ClientServerObject> targetCsos = ( property.getNodes().stream()
				.filter( CsoProvider.class::isInstance )
				.map( CsoProvider.class::cast )
				.map(csoProvider -> csoProvider.getClientServerObject()) )
				.collect( Collectors.toList());

		String dropValidation = ScreenplayDnDValidator.validate( operationClass, targetCsos, screenplayProperty );
		if( dropValidation != null ) {
			NeoErrorManager.getSingleton().notify(
					new NeoException( dropValidation ),
					NeoErrorManager.WARNING );
			return;
		}
		
		

		Rectangle rect = computeValidRectangleFromPixelPosition( coords );
		double rectTimeStart = rect.x / getPixelsPerSecond();
		int rectRow = rect.y / ScreenplayBlock.ROW_HEIGHT;

		double originalCoordsTime = coords.x / getPixelsPerSecond();
		int originalCoordsRow = coords.y / ScreenplayBlock.ROW_HEIGHT;

		boolean actionCreated = false;
		Action action = getActionAtCoordinates( originalCoordsTime, originalCoordsRow );
		if( action == null ) {
			action = screenplay.getActionManager().createAction( Action.class );
			action.setTime( rectTimeStart );
			action.setRow( rectRow );
			actionCreated = true;
		}

		Operation op = action.getOperationManager().createOperation( operationClass );
		// Keyframe-sequence operations get one ScreenplayReference per target for this property,
		// with index 0. They are named after the first reference's component name, if it has one.
		// Every other operation receives the CSOs directly as targets.
		if( op instanceof PropertyKeyframeSequenceBase ) {
			Collection<ScreenplayReference> sr = targetCsos.stream()
					.map(targetCso -> new ScreenplayReference( targetCso, screenplayProperty, 0 ))
					.collect( Collectors.toList() );
			PropertyKeyframeSequenceBase propertyBase = ( PropertyKeyframeSequenceBase ) op;
			propertyBase.setScreenplayReferences( sr );
			sr.stream().findFirst().flatMap(
					screenplayReference -> screenplayReference.hasComponentName() 
					).ifPresent(
					propertyBase::setPresentationName
					);
		} else {
			op.setTargets( targetCsos );
		}
		if( actionCreated ) {
			double preferredDuration = op.getPreferredActionDuration();
			action.setDuration( preferredDuration >= 0 ? preferredDuration : DEFAULT_ACTION_DURATION );
		}
		op.createDefaultValues();
		revalidate();
	}

	double xToTime( int x ) {
		return ( ( double ) x ) / getPixelsPerSecond();
	}
	
	int timeToX( double time ) {
		return ( int ) Math.round( time * getPixelsPerSecond() );
	}
	
	/**
	 * Integer division floors non-negative y to the index of the row containing it.
	 */
	int yToRow( int y ) {
		return y / ScreenplayBlock.ROW_HEIGHT;
	}
	
	/**
	 * Takes a screen x, converts it to local pixels and rounds to the nearest frame, then converts
	 * back to screen space. At 128 px/s and 24 fps, local x 100 is 18.75 frames, which rounds to
	 * 19 and maps back to about 101.33, giving x 101.
	 */
	public int snapFramePosition( int targetX ) {
		int xInPixels = targetX - getLocationOnScreen().x;
		// restrict coordinates to nearest frame
		double frameIndex = Math.round( ( xInPixels / getPixelsPerSecond() * getFrameRate() ) );
		xInPixels = ( int ) Math.round( ( frameIndex / getFrameRate() * getPixelsPerSecond() ) );
		// shift back into screen space
		return ( xInPixels + getLocationOnScreen().x );
	}

	/**
	 * Blocks whose action has left the action manager are removed, and blocks are created only for
	 * actions that have no block yet. Existing blocks keep their current bounds.
	 */
	public void reconcileBlocks() {
		Set<ScreenplayBlock> currentBlocks = Arrays.stream( getComponents() ).filter( ScreenplayBlock.class::isInstance )
				.map( ScreenplayBlock.class::cast ).collect( Collectors.toSet() );
		Set<Action> currentActions = currentBlocks.stream().map( ScreenplayBlock::getAction )
				.collect( Collectors.toSet() );
		Set<Action> newActions = screenplay.getActionManager().getObjects().stream().collect( Collectors.toSet() );

		for( ScreenplayBlock block : currentBlocks ) {
			if( !newActions.contains( block.getAction() ) ) {
				remove( block );
			}
		}
		for( Action curAction : newActions ) {
			if( !currentActions.contains( curAction ) ) {
				add( curAction );
			}
		}
		// Moving the cursor to index 0 paints it above the blocks, including any just added.
		setComponentZOrder( cursor , 0 );
	}

	
	/**
	 * x is compared with the blocks' screen positions, so it must be a screen coordinate, while y
	 * is local. Both horizontal bounds are strict.
	 */
	boolean isHandleBarPosition( int x, int y ) {
		return ( getScreenplayBlockStream().filter( b -> b.getRow() == y / ScreenplayBlock.ROW_HEIGHT )
				.anyMatch( block -> block.getLocationOnScreen().getX() < x &&
				block.getLocationOnScreen().getX() + block.getWidth() > x ) );
	}

	private Stream<ScreenplayBlock> getScreenplayBlockStream() {
		return Arrays.stream( getComponents() ).filter( ScreenplayBlock.class::isInstance )
				.map( ScreenplayBlock.class::cast );
	}

	private Rectangle computeValidRectangleFromPixelPosition( Point p ) {
		// The rectangle is DEFAULT_ACTION_DURATION wide and centred on the point, but starts no
		// earlier than time 0. At zoom 7 (128 px/s) it is 256 px wide with its left edge at p.x - 128.
		int left = Math.max( 0, p.x - ( int ) ( getPixelsPerSecond() * DEFAULT_ACTION_DURATION / 2 ) );
		// Snaps the top edge to the start of the row containing the point.
		int top = ( p.y / ScreenplayBlock.ROW_HEIGHT ) * ScreenplayBlock.ROW_HEIGHT;
		Rectangle dndRect = new Rectangle( left, top,
				( int ) ( getPixelsPerSecond() * DEFAULT_ACTION_DURATION ), ScreenplayBlock.ROW_HEIGHT );
		// If the centred slot overlaps a block, the view tries to shift it sideways or move it up
		// a row. If no free slot is found, the overlapping rectangle is returned unchanged.
		if( !areBoundsValid( null, dndRect ) ) {
			dndRect = computeValidRectangle( null, dndRect, true ).orElse( dndRect );
		}
		return dndRect;
	}

	/**
	 * Overlap is tested on half-open intervals, so blocks that only touch do not conflict. A block
	 * spanning 1 to 3 s does not clash with a query from 3 to 5 s, because 3 > 3 is false.
	 */
	public boolean isPositionValid( ScreenplayBlock caller, double beginTime, double endTime, int row ) {
		Optional<ScreenplayBlock> conflictingBlock = getScreenplayBlockStream()
				.filter( block -> block != caller )
				.filter( block -> block.getBlockBeginTime() < endTime &&
				block.getBlockEndTime() > beginTime &&
				row == block.getRow() )
				.findAny();
		return conflictingBlock.isPresent() ? false : true;
	}

	/**
	 * Converts pixel bounds to a time span and a row before running the overlap test. A null
	 * caller means no block is excluded.
	 */
	public boolean areBoundsValid( ScreenplayBlock caller, Rectangle rect ) {
		int row = rect.y / ScreenplayBlock.ROW_HEIGHT;
		double beginTime = rect.getX() / getPixelsPerSecond();
		double endTime = rect.getMaxX() / getPixelsPerSecond();
		return isPositionValid( caller, beginTime, endTime, row );
	}
	
	/**
	 * Collects the same-row blocks that overlap the rectangle and takes their combined span. The
	 * default is to start just after the span. The view moves before the span instead when that is
	 * the shorter move and does not go below time 0. Example: a rect spanning 2 to 4 s and a block
	 * spanning 3 to 6 s give 1 < 4, so the rect moves to 1 to 3 s.
	 */
	public Optional< Rectangle > computeValidRectangle( ScreenplayBlock caller, Rectangle rect, boolean upperHalf ) {
		int row = rect.y / ScreenplayBlock.ROW_HEIGHT;
		double beginTime = rect.getX() / getPixelsPerSecond();
		double endTime = rect.getMaxX() / getPixelsPerSecond();

		List<ScreenplayBlock> intersectingBlocks = getScreenplayBlockStream()
				.filter( block -> block != caller )
				.filter( block -> block.getBlockBeginTime() < endTime
				&& block.getBlockEndTime() > beginTime
				&& row == block.getRow() )
				.collect( Collectors.toList() );

		// A rectangle with no overlaps yields an empty result rather than itself, which is why
		// callers first check areBoundsValid.
		if( !intersectingBlocks.isEmpty() ) {
			double minBeginTime = Double.MAX_VALUE, maxEndTime = Double.MIN_VALUE;
			for( ScreenplayBlock b : intersectingBlocks ) {
				minBeginTime = Math.min( b.getBlockBeginTime(), minBeginTime );
				maxEndTime = Math.max( b.getBlockEndTime(), maxEndTime );
			}

			double xPos = maxEndTime;

			if( endTime - minBeginTime < maxEndTime - beginTime && minBeginTime - ( endTime - beginTime ) >= 0 ) {
				xPos = minBeginTime - ( endTime - beginTime );
			}
			Rectangle newRect = new Rectangle( ( int ) Math.round( xPos * getPixelsPerSecond() ), rect.y, rect.width,
					ScreenplayBlock.ROW_HEIGHT );
			// The shifted candidate is checked again, because it may hit blocks outside the
			// original overlap.
			if ( areBoundsValid( caller, newRect ) ) {
				return Optional.of( newRect );
			}

			// When upperHalf is false, or the row is 0, the row below is tried instead, at the
			// original x.
			if( upperHalf && row > 0 ) {
				Rectangle upperRect = new Rectangle( rect.x, ( row - 1 ) * ScreenplayBlock.ROW_HEIGHT, rect.width,
						ScreenplayBlock.ROW_HEIGHT );
				if( areBoundsValid( caller, upperRect ) ) {
					return Optional.of( upperRect );
				}
			} else {
				Rectangle lowerRect = new Rectangle( rect.x, ( row + 1 ) * ScreenplayBlock.ROW_HEIGHT, rect.width,
						ScreenplayBlock.ROW_HEIGHT );
				if( areBoundsValid( caller, lowerRect ) ) {
					return Optional.of( lowerRect );
				}
			}
		}
		return Optional.ofNullable( null );
	}

	/**
	 * caller is dereferenced for every same-row block, so it must be non-null whenever its row has
	 * other blocks. The method mutates and returns the given rect, or returns empty when no
	 * neighbour lies on that side.
	 */
	public Optional<Rectangle> extendValidRectangle( ScreenplayBlock caller, Rectangle rect, boolean isLeft ) {
		// extends rect up to the nearest neighbouring block on the same row
		int row = rect.y / ScreenplayBlock.ROW_HEIGHT;

		Stream<ScreenplayBlock> intersectingBlocks = getScreenplayBlockStream()
				.filter( block -> block != caller )
				.filter( block -> block.getRow() == row );

		if( isLeft ) {
			// The neighbour on the left is the block ending latest at or before the caller's
			// start. The rect's left edge moves to that block's right edge, and its right edge
			// stays put. Example: a rect at x 300 with width 100, next to a block ending at 256,
			// becomes x 256 with width 144.
			final Optional<ScreenplayBlock> borderBlock = intersectingBlocks
					.filter( block -> block.getBlockEndTime() <= caller.getBlockBeginTime() )
					.max( ( a, b ) -> ( int ) Math.signum( a.getBlockEndTime() - b.getBlockEndTime() ) );

			if( borderBlock.isPresent() ) {
				Rectangle borderRect = borderBlock.get().getBounds();
				rect.setBounds( ( int ) borderRect.getMaxX(), rect.y,
						( int ) rect.getMaxX() - ( int ) borderRect.getMaxX(), rect.height );
				return Optional.of( rect );
			}
		} else {
			// The neighbour on the right is the block starting earliest at or after the caller's
			// end. The width is reset so the rect's right edge meets that block's left edge.
			final Optional<ScreenplayBlock> borderBlock = intersectingBlocks
					.filter( block -> block.getBlockBeginTime() >= caller.getBlockEndTime() )
					.min( ( a, b ) -> ( int ) Math.signum( a.getTime() - b.getTime() ) );

			if( borderBlock.isPresent() ) {
				Rectangle borderRect = borderBlock.get().getBounds();
				rect.setBounds( rect.x, rect.y, borderRect.x - rect.x, rect.height );
				return Optional.of( rect );
			}
		}
		return Optional.ofNullable( null );
	}
	
	/**
	 * Uses findAny, so if several blocks pick the point, which action is returned is not fixed.
	 */
	private Action getActionAtCoordinates( double coordsTime, int coordsRow ) {
		return getScreenplayBlockStream()
				.filter( block -> block.pick( coordsTime, coordsRow ) )
				.findAny()
				.map( ScreenplayBlock::getAction )
				.orElse( null );
	}

	/*
	 * Forces the Displayed blocks to re-layout
	 */
	@Override
	public void revalidate() {
		super.revalidate();
	}

	@Override
	public Dimension getPreferredSize() {
		// Width is the rightmost block edge plus room for max(endDuration, 1) seconds, and never
		// less than MINIMUM_WIDTH seconds. Height adds one spare row and is never less than
		// MINIMUM_ROWS rows. At zoom 7 with no blocks and an end duration of 5 s, 0 + 640 is below
		// 1280, so the width is 1280.
		Dimension dim = getBlockBoundaries();
		int emptySpaceOnRight = ( int ) ( Math.max( screenplay.getScreenplayDirector().getEndDuration() , 1.0) * getPixelsPerSecond() ) ;
		dim.width = Math.max( dim.width + emptySpaceOnRight, ( int ) ( MINIMUM_WIDTH * getPixelsPerSecond() ) );
		dim.height = Math.max( dim.height + ScreenplayBlock.ROW_HEIGHT, MINIMUM_ROWS * ScreenplayBlock.ROW_HEIGHT );
		return dim;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement( Rectangle visibleRect, int orientation, int direction ) {
		if( orientation == SwingConstants.HORIZONTAL ) {
			return 100;
		}
		// Vertical scrolling snaps to row boundaries. Scrolling up moves to the top of the partly
		// hidden row, and scrolling down moves to the next row's top. Each step is a full row when
		// already aligned.
		int offset = visibleRect.y % ScreenplayBlock.ROW_HEIGHT;
		if( direction < 0 ) {
			return offset == 0 ? ScreenplayBlock.ROW_HEIGHT : offset;
		} else {
			return offset == 0 ? ScreenplayBlock.ROW_HEIGHT : ScreenplayBlock.ROW_HEIGHT - offset;
		}
	}

	@Override
	public int getScrollableBlockIncrement( Rectangle visibleRect, int orientation, int direction ) {
		return 100;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	@Override
	public void adjustmentValueChanged( AdjustmentEvent e ) {
		// Records the scroll range and repaints so the grid dividers follow the scroll.
		scrollMin = e.getAdjustable().getMinimum();
		scrollMax = e.getAdjustable().getMaximum();
		repaint();
	}

	public void updateDirector() {
		// Requests a reconcile before updating the director.
		screenplay.getScreenplayDirector().requestReconcile();
		screenplay.getScreenplayDirector().update();
	}

	private void showPopupMenu( MouseEvent ev ) {
		// Finds this screenplay's node in the root process tree and selects it, then builds the
		// popup from that node's actions. The popup is shown only if there is at least one action.
		RootProcessNode rpn = RootProcessNodeManager.getSingleton().getRootProcessNode( getRootObject() );

		StarBeanNode beanNode = StarBeanNode.getNode( rpn, screenplay );
		Optional<ScreenplayNode> castedNode = beanNode instanceof ScreenplayNode ?
				Optional.ofNullable( ( ScreenplayNode ) beanNode ) : Optional.empty();
		rpn.getRootObjectView().selectAndExpandNodes( new Node[] { beanNode } );

		javax.swing.Action [] actions;

		actions = NodeOp.findActions( new Node[] { beanNode } );
		if( actions.length > 0 ) {
			JPopupMenu popup = Utilities.actionsToPopup( actions, this );
			// Converts the click from screen to local coordinates. For a ScreenplayNode, the time
			// and row of the free slot at the click are stored before the menu opens.
			Point mousePos = new Point( ev.getXOnScreen() - getLocationOnScreen().x, ev.getYOnScreen() - getLocationOnScreen().y );
			Rectangle dndRect = computeValidRectangleFromPixelPosition( mousePos );
			castedNode.ifPresent( node -> node.setNewActionCoords(
					new ScreenplayNode.NewActionCoords( xToTime( dndRect.x ), yToRow( dndRect.y ) ) ) );
			popup.show( this, ev.getX(), ev.getY() );
		}
	}
}
