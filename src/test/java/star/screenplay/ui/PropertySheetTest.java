/*
 * Tests editing in the property sheet. Each edit finds the property by name across the node's
 * property sets, loads the property's editor with its current value, sets text and writes the
 * editor's value back, as the sheet does. It covers screenplay, action, director and keyframe
 * properties, and the Targets selector editors for a scene view sequence and for a sequence's
 * references, where the custom editor's value equals the stored one until the selection changes.
 */
package star.screenplay.ui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.Test;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.nodes.Node;

import star.common.FieldFunctionManager;
import star.coremodule.beaninfo.CustomNodePropertyEditorSupport;
import star.screenplay.Action;
import star.screenplay.Screenplay;
import star.screenplay.ScreenplaySelectorInput;
import star.screenplay.ScreenplaySelectorPropertyEditor;
import star.screenplay.operations.KeyframeBase;
import star.screenplay.operations.KeyframeProvider;
import star.screenplay.operations.Operation;
import star.screenplay.operations.fieldfunction.VectorFieldFunctionKeyframeSequence;
import star.screenplay.operations.neo.ColorKeyframeSequence;
import star.screenplay.operations.neo.DoubleKeyframeSequence;
import star.screenplay.operations.neo.Point3dKeyframeSequence;
import star.screenplay.operations.neo.ScalarKeyframeSequence;
import star.screenplay.operations.vis.SceneViewKeyframeSequence;

/** The properties in the property sheet and the Targets editor. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PropertySheetTest {

  private static Node.Property property(Node node, String name) {
    // Takes the first property of the name from any set; orElseThrow fails the test when the node
    // has none.
    return Arrays.stream(node.getPropertySets()).flatMap(s -> Arrays.stream(s.getProperties()))
        .filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
  }

  /** The editor the sheet gives the property, attached to the node and holding its value. */
  private static PropertyEditor editor(PropertyEditor editor, Node node, String name) throws Exception {
    // An ExPropertyEditor is given its environment before its value, as the sheet gives it; other
    // editors just take the value.
    if (editor instanceof ExPropertyEditor) ((ExPropertyEditor) editor).attachEnv(PropertyEnv.create(property(node, name), node));
    editor.setValue(property(node, name).getValue());
    return editor;
  }

  /** Types (or picks) the text in the property's editor and takes the editor's value. */
  private static void edit(Node node, String name, String text) throws Exception {
    PropertyEditor editor = editor(property(node, name).getPropertyEditor(), node, name);
    // A tagged editor must list the text among its tags, so a wrong choice fails here; null tags
    // mean free text.
    assertTrue(editor.getTags() == null || Arrays.asList(editor.getTags()).contains(text));
    editor.setAsText(text);
    // The value is read back from the editor and set on the property, so the property's own setter
    // decides what is stored.
    property(node, name).setValue(editor.getValue());
  }

  // The selector shows a JList inside a scroll pane.
  private static JList<?> list(Component selector) { return (JList<?>) ((JScrollPane) selector).getViewport().getView(); }

  private static KeyframeBase keyframe(Action action, Class<? extends Operation> type) {
    // A new operation of the type with one keyframe made in it.
    return ((KeyframeProvider) action.getOperationManager().createOperation(type)).getKeyframeManager().createKeyframe();
  }

  @Test
  public void propertiesAreEditedThroughTheNodesPropertySets() throws Exception {
    TreeFixture f = new TreeFixture();
    f.sim.get(FieldFunctionManager.class).createFieldFunction("Velocity");
    Screenplay screenplay = f.manager.createScreenplay(f.scene);
    Action action = screenplay.getActionManager().createAction(Action.class);
    edit(f.node(screenplay), "AssociatedViewObject", "None");
    assertNull(screenplay.getAssociatedViewObject());
    // Time -2 is stored as 0.0, as the assertion below shows.
    edit(f.node(action), "Time", "-2");
    edit(f.node(action), "Duration", "2.5");
    edit(f.node(action), "Enabled", "False");
    assertEquals("0.0 2.5 false", action.getTime() + " " + action.getDuration() + " " + action.getEnabled());
    edit(f.node(screenplay.getScreenplayDirector()), "EndDuration", "1.5");
    edit(f.node(screenplay.getScreenplayDirector()), "Loop", "True");
    // The action ends at 0 + 2.5, and 1.5 of end duration brings the animation end to 4.
    assertEquals(4, screenplay.getAnimationEndTime(), 0);
    assertTrue(screenplay.getScreenplayDirector().getLoop());

    KeyframeBase scalar = keyframe(action, ScalarKeyframeSequence.class);
    edit(f.node(scalar), "Dimensions", "Pressure");
    edit(f.node(scalar), "SourceInput", "2.5");
    edit(f.node(scalar), "Position", "0.5");
    // The Pressure dimension shows the value with its unit, Pa.
    assertEquals("0.50: 2.5 Pa", f.node(scalar).getDisplayName());
    KeyframeBase point = keyframe(action, Point3dKeyframeSequence.class);
    edit(f.node(point), "SourceInput", "[1, 2, 3]");
    assertEquals("0.00: [1.0, 2.0, 3.0]", f.node(point).getDisplayName());
    KeyframeBase color = keyframe(action, ColorKeyframeSequence.class);
    edit(f.node(color), "Color", "255,128,0");
    assertEquals(new Color(255, 128, 0), property(f.node(color), "Color").getValue());
    KeyframeBase field = keyframe(action, VectorFieldFunctionKeyframeSequence.class);
    // Velocity is the field function created at the start.
    edit(f.node(field), "Value", "Velocity");
    assertEquals("0.00: Velocity", f.node(field).getDisplayName());

    SceneViewKeyframeSequence views = action.getOperationManager().createOperation(SceneViewKeyframeSequence.class);
    Node node = f.node(views);
    PropertyEditor targets = editor(property(node, "WeakRefManagerInput").getPropertyEditor(), node, "WeakRefManagerInput");
    // The first choice is the scene, which then becomes the one target.
    list(targets.getCustomEditor()).setSelectedIndex(0);
    property(node, "WeakRefManagerInput").setValue(targets.getValue());
    assertEquals(List.of(f.scene), List.copyOf(views.getWeakRefManager().getObjects()));
  }

  /** The editor with its custom-editor wrapper in reach, as the sheet's custom editor dialog uses it. */
  private static class TargetsEditor extends ScreenplaySelectorPropertyEditor {
    CustomNodePropertyEditorSupport.CustomEditorWrapper<ScreenplaySelectorInput> wrapper() {
      // Reaches the wrapper that the sheet's custom editor dialog uses.
      return (CustomNodePropertyEditorSupport.CustomEditorWrapper<ScreenplaySelectorInput>) createCustomEditorWrapper();
    }
  }

  @Test
  public void targetsArePickedInTheCustomEditor() throws Exception {
    TreeFixture f = new TreeFixture();
    Action action = f.manager.createScreenplay(f.scene).getActionManager().createAction(Action.class);
    DoubleKeyframeSequence sequence = action.getOperationManager().createOperation(DoubleKeyframeSequence.class);
    Node node = f.node(sequence);
    String name = "ScreenplayReferencesObjectsInput";
    // The sheet uses exactly this editor class, so the subclass below behaves as the sheet's
    // editor does.
    assertEquals(ScreenplaySelectorPropertyEditor.class, property(node, name).getPropertyEditor().getClass());

    TargetsEditor editor = (TargetsEditor) editor(new TargetsEditor(), node, name);
    CustomNodePropertyEditorSupport.CustomEditorWrapper<ScreenplaySelectorInput> wrapper = editor.wrapper();
    JList<?> choices = list(wrapper.getComponent());
    // The warp's ScaleFactor is the only choice offered.
    assertEquals("the object properties of the sequence's type", 1, choices.getModel().getSize());
    assertEquals("Warp 1: Scale Factor", String.valueOf(choices.getModel().getElementAt(0)));
    choices.setSelectedIndex(0);
    property(node, name).setValue(wrapper.getValue());
    // The value is taken before the wrapper is destroyed.
    wrapper.destroy();
    assertEquals("[Warp 1: Scale Factor]", sequence.getScreenplayReferences().toString());

    TargetsEditor again = (TargetsEditor) editor(new TargetsEditor(), node, name);
    // A fresh editor shows the stored reference both as text and as the inplace list's selection.
    assertEquals("Warp 1: Scale Factor", again.getAsText());
    assertEquals("Warp 1: Scale Factor", String.valueOf(list(again.getInplaceEditor().getComponent()).getSelectedValue()));
    wrapper = again.wrapper();
    choices = list(wrapper.getComponent());
    ScreenplaySelectorInput stored = (ScreenplaySelectorInput) property(node, name).getValue();
    // The unchanged wrapper value equals the stored input; clearing the selection makes them
    // differ.
    assertTrue("an unchanged selection is equal", wrapper.getValue().equals(stored, null));
    choices.clearSelection();
    assertFalse(wrapper.getValue().equals(stored, null));
  }
}
