/*
 * Creates a screenplay through the Screenplays node's first new type and its dialog, then pastes a
 * copy onto the same node. Both are checked, each found by its name in the manager.
 */
package star.screenplay.ui;

import static org.junit.Assert.*;

import org.junit.Test;
import org.openide.util.datatransfer.NewType;

import star.common.RootObject;
import star.screenplay.Action;
import star.screenplay.Screenplay;

/** The Screenplays node. */
public class ScreenplayManagerNodeTest {

  @Test
  public void newScreenplayThroughTheDialogOpensItsEditorAndACopyPastes() throws Exception {
    RootObject.setHeadless(false);
    TreeFixture f = new TreeFixture();
    ScreenplayManagerNode node = (ScreenplayManagerNode) f.node(f.manager);
    NewType type = node.getNewTypes()[0];
    assertEquals("Screenplay", type.getName());
    // The answer is armed before create, which blocks on the modal dialog; Cancel leaves the
    // manager empty.
    TreeFixture.answer("Cancel");
    TreeFixture.edt(type::create);
    assertTrue(f.manager.isEmpty());

    TreeFixture.answer("OK");
    TreeFixture.edt(type::create);
    Screenplay screenplay = f.manager.getObject("Screenplay 1");
    // The new screenplay opens its scene, so the test waits for that.
    TreeFixture.await(f.scene::isOpen);
    assertSame(f.scene, screenplay.getAssociatedViewObject());
    assertTrue("its editor opened by itself", screenplay.getActive());

    // One action, so that the copy's child count shows that actions are copied.
    screenplay.getActionManager().createAction(Action.class);
    TreeFixture.paste(f.node(screenplay), node, () -> f.manager.getObject("Copy of Screenplay 1") != null);
    Screenplay copy = f.manager.getObject("Copy of Screenplay 1");
    assertSame(f.scene, copy.getAssociatedViewObject());
    assertEquals(1, copy.getActionManager().getChildrenCount());
    assertFalse("no editor opens while one is active", copy.getActive());
    // OK left the original's editor open, so it is closed at the end.
    screenplay.closeEditor();
  }
}
