/*
 * Tests ScreenplayDnDListener with drag-over and drop events that are built on the view's drop
 * target context. They answer from node drags, multi-node drags or a property sheet transferable.
 * The tests cover new actions on empty space and their placement, one operation for several
 * objects, refusal of another simulation's objects and of objects that cannot be animated,
 * property sequences, drops onto existing blocks, and a validator's warning.
 */
package star.screenplay.ui;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.openide.explorer.propertysheet.PropertyTransferable;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.NeoErrorManager;
import star.common.RootObject;
import star.screenplay.Action;
import star.screenplay.Screenplay;
import star.screenplay.operations.Operation;
import star.screenplay.operations.OperationOnCsos;
import star.screenplay.operations.PropertyKeyframeSequenceBase;
import star.vis.Displayer;
import star.vis.SimpleTransform;

/** Drag and drop onto the timeline, as the tree and the property sheet drag. */
public class ScreenplayDnDListenerTest {

  private TreeFixture f;
  private Screenplay screenplay;
  private ScreenplayView view;
  private ScreenplayDnDListener listener;

  @Before
  public void openTheEditorsPanel() throws Exception {
    RootObject.setHeadless(false);
    f = new TreeFixture();
    screenplay = f.manager.createScreenplay(f.scene);
    view = EditorFixture.panel(screenplay, true).getView();
    // The coordinates below depend on this zoom. At it, a drop at x 384 centres a 2 s action on 3
    // s, giving time 2.0.
    TreeFixture.edt(() -> view.setZoomLevel(7));
    // The listener is called directly on the event thread instead of through a real drag.
    listener = new ScreenplayDnDListener(view);
  }

  /** Drags what the user drags over the point of the timeline. */
  private void dragOver(Transferable dragged, Point at) throws Exception {
    // A point outside the view would test nothing.
    assertTrue("the timeline reaches the point", view.contains(at));
    // The event is given the flavours and transferable of the dragged data; the context alone has
    // no real drag behind it.
    TreeFixture.edt(() -> listener.dragOver(new DropTargetDragEvent(view.getDropTarget().getDropTargetContext(), at,
        DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor) { return dragged.isDataFlavorSupported(flavor); }

      @Override
      public Transferable getTransferable() { return dragged; }
    }));
  }

  /** Drags it over the point and drops it there. */
  private void drop(Transferable dragged, Point at) throws Exception {
    // A drop always follows a drag over, as in a real drag, so whatever the drag over sets, such
    // as the highlighted block, is in place.
    dragOver(dragged, at);
    TreeFixture.edt(() -> listener.drop(new DropTargetDropEvent(view.getDropTarget().getDropTargetContext(), at,
        DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor) { return dragged.isDataFlavorSupported(flavor); }

      @Override
      public Transferable getTransferable() { return dragged; }
    }));
    // Lets the new blocks settle before the next drop or assertion.
    EditorFixture.flush();
  }

  private List<Action> actions() { return new ArrayList<>(screenplay.getActionManager().getObjects()); }

  private static List<Operation> operations(Action action) { return new ArrayList<>(action.getOperationManager().getObjects()); }

  private static Set<?> targets(Operation operation) { return Set.copyOf(((OperationOnCsos<?>) operation).getWeakRefManager().getObjects()); }

  /** A drag of the nodes of the objects, as the tree gives it. */
  private Transferable nodes(Object... objects) throws Exception {
    // One object gives its node's own drag. Several are wrapped in a Multi, with Nodes dragged as
    // they are.
    if (objects.length == 1) return f.node(objects[0]).drag();
    List<Transferable> dragged = new ArrayList<>();
    for (Object o : objects) dragged.add(o instanceof Node ? ((Node) o).drag() : f.node(o).drag());
    return new ExTransferable.Multi(dragged.toArray(new Transferable[0]));
  }

  @Test
  public void anObjectDroppedOnEmptySpaceMakesAnActionThereWithAnOperationOnIt() throws Exception {
    drop(nodes(f.scene), new Point(384, 30));
    Action action = actions().get(0);
    assertEquals("centred on the drop, default length", "2.0 2.0 1", action.getTime() + " " + action.getDuration() + " " + action.getRow());
    assertEquals("SceneView", TreeFixture.types(operations(action), "KeyframeSequence"));
    assertEquals(Set.of(f.scene), targets(operations(action).get(0)));
    // Once dropped, no block stays highlighted.
    assertNull(view.hasDndAction());

    // y 54 and y 78 fall on the spare row below the newest one, which gives rows 2 and 3.
    drop(nodes(f.scene), new Point(384, 54));
    drop(nodes(f.scene), new Point(384, 78));
    assertEquals("the spare row under a new row takes a drop", "1 2 3",
        actions().stream().map(a -> String.valueOf(a.getRow())).collect(Collectors.joining(" ")));

    // A block on row 4 from 1.75 to 2.75 s.
    EditorFixture.action(screenplay, 1.75, 1, 4);
    EditorFixture.flush();
    // At x 64 a 2 s action starting in the first second would reach that block, so it is placed at
    // its end, 2.75.
    drop(nodes(f.scene), new Point(64, 102));
    assertEquals("a drop within the first second keeps clear of a block its length reaches", 2.75, actions().get(4).getTime(), 0);
  }

  @Test
  public void severalObjectsMakeOneOperationOnThoseOfThisSimulation() throws Exception {
    SimpleTransform rotor = f.sim.createSimpleTransform("Rotor"), spinner = f.sim.createSimpleTransform("Spinner");
    // The displayer's transform, rotor, becomes a target when the displayer is dropped.
    f.displayer.set("VisTransform", rotor);
    TreeFixture other = new TreeFixture();
    // The transform from the other simulation is left out of the targets.
    drop(nodes(f.displayer, spinner, other.node(other.sim.createSimpleTransform("Foreign"))), new Point(256, 10));
    assertEquals(1, actions().size());
    assertEquals("SimpleTransform", TreeFixture.types(operations(actions().get(0)), "KeyframeSequence"));
    assertEquals(Set.of(rotor, spinner), targets(operations(actions().get(0)).get(0)));

    drop(other.node(other.scene).drag(), new Point(900, 10));
    // Neither drop adds an action.
    drop(nodes(f.manager), new Point(900, 10));
    assertEquals("another simulation's object and one that cannot be animated are refused", 1, actions().size());
  }

  @Test
  public void anAnimatablePropertyFromThePropertySheetMakesASequenceOnIt() throws Exception {
    Node warp = f.node(f.warp);
    Node.Property<?> scaleFactor = Arrays.stream(warp.getPropertySets()[0].getProperties())
        .filter(p -> p.getName().equals("ScaleFactor")).findFirst().get();
    // The property sheet drags the warp node with its ScaleFactor property, which makes a Double
    // sequence on that property.
    drop(new PropertyTransferable(new Node[] {warp}, scaleFactor), new Point(256, 10));
    Operation operation = operations(actions().get(0)).get(0);
    assertEquals("Double", TreeFixture.types(List.of(operation), "KeyframeSequence"));
    assertEquals("[Warp 1: Scale Factor]", ((PropertyKeyframeSequenceBase) operation).getScreenplayReferences().toString());
  }

  @Test
  public void aDropOnABlockAddsTheOperationToItsAction() throws Exception {
    Action action = EditorFixture.action(screenplay, 1, 3, 0);
    EditorFixture.flush();
    // Hovering over the block marks its action as the drop target.
    dragOver(nodes(f.scene), new Point(256, 10));
    assertSame("the block is highlighted", action, view.hasDndAction());
    drop(nodes(f.scene), new Point(256, 10));
    assertEquals(List.of(action), actions());
    // The block's duration of 3 is kept.
    assertEquals("its length kept", 3, action.getDuration(), 0);
    assertEquals("SceneView", TreeFixture.types(operations(action), "KeyframeSequence"));
  }

  @Test
  public void aValidatorsMessageIsAWarningAndNothingIsMade() throws Exception {
    Displayer fixed = f.sim.createDisplayer(f.scene, "Fixed");
    // Counted first, so only notifications from this drop are compared.
    int notified = NeoErrorManager.getSingleton().getNotified().size();
    drop(nodes(fixed), new Point(256, 10));
    assertTrue(actions().isEmpty());
    List<Throwable> warnings = NeoErrorManager.getSingleton().getNotified();
    assertEquals(notified + 1, warnings.size());
    // The validator's message, containing "Identity", becomes one warning, and no action is made.
    assertTrue(warnings.get(notified).getMessage().contains("Identity"));
  }
}
