/*
 * Checks ScreenplayReference, which ties an object to one screenplay property at a version. It
 * covers how the trait hash, key string and name are formed, how keys parse and fail, and how a
 * keyframe sequence stores references and exposes them as a Targets selector input. setUp makes a
 * warp surface and a double keyframe sequence inside a fresh screenplay's action. Parse failures
 * are not thrown but notified to the NeoErrorManager singleton. The warnings helper therefore
 * counts only the messages that one runnable adds.
 */
package star.screenplay;

import static org.junit.Assert.*;
import static star.common.screenplay.traits.ScreenplayProperty.WarpSurface_ScaleFactor;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import star.base.neo.NeoErrorManager;
import star.common.FieldFunction;
import star.common.FieldFunctionManager;
import star.common.ObjectInfo;
import star.common.Simulation;
import star.common.screenplay.traits.ScreenplayProperty;
import star.common.screenplay.traits.ScreenplayType;
import star.coremodule.objectselector.ModelDescriptor;
import star.screenplay.operations.PropertyKeyframeSequenceBase;
import star.screenplay.operations.neo.DoubleKeyframeSequence;
import star.vis.WarpSurface;

/** Screenplay references, their keys and the Targets input. */
public class ScreenplayReferenceTest {
  private Simulation sim;
  private WarpSurface warp;
  private PropertyKeyframeSequenceBase sequence;

  @Before
  public void setUp() {
    sim = Simulation.createSimulation();
    warp = sim.createWarpSurface("Warp 1");
    // The screenplay has no view object; the chain of screenplay, action manager, action and
    // operation manager yields the sequence that the tests write to.
    sequence = sim.get(ScreenplayManager.class).createScreenplay(null).getActionManager().createAction(Action.class)
        .getOperationManager().createOperation(DoubleKeyframeSequence.class);
  }

  /** The messages notified while the runnable ran. */
  private static List<String> warnings(Runnable r) {
    // The singleton's notified list keeps earlier entries, so the size before the run marks where
    // this run's messages start in the sublist.
    List<Throwable> notified = NeoErrorManager.getSingleton().getNotified();
    int before = notified.size();
    r.run();
    return notified.subList(before, notified.size()).stream().map(Throwable::getMessage).collect(Collectors.toList());
  }

  @Test
  public void referenceVersionHashKeyAndName() {
    // Version 0 stands for the property's current version, as the first assertion checks against
    // getVersion().
    ScreenplayReference current = new ScreenplayReference(warp, WarpSurface_ScaleFactor, 0);
    ScreenplayReference first = new ScreenplayReference(warp, WarpSurface_ScaleFactor, 1);
    assertEquals(WarpSurface_ScaleFactor.getVersion(), current.getVersion().version);
    // The version enters the trait hash but not the key string: two versions give different hashes
    // and the same key.
    assertNotEquals(current.getTraitHash(), first.getTraitHash());
    assertEquals(current.getObjectKeyAsString(), first.getObjectKeyAsString());
    // The key is the object's key, then the delimiter, then the property part.
    assertTrue(current.getObjectKeyAsString().startsWith(warp.getObjectKeyAsString() + ScreenplayReference.Key.DELIMITER));
    // toString joins the object's name and the property's name.
    assertEquals("Warp 1: Scale Factor", current.toString());
    assertEquals(ScreenplayType.Double, current.getType());
    // Built from a trait hash alone, the reference recovers the property and version 1.
    ScreenplayReference byHash = new ScreenplayReference(warp, first.getTraitHash());
    assertEquals(WarpSurface_ScaleFactor, byHash.getProperty());
    assertEquals(1, byHash.getVersion().version);
    // For Invalid, any requested version, here 5, comes back as 0.
    assertEquals(0, new ScreenplayReference(warp, ScreenplayProperty.Invalid, 5).getVersion().version);
    FieldFunction unnamed = sim.get(FieldFunctionManager.class).createFieldFunction("Pressure");
    ScreenplayReference plain = new ScreenplayReference(unnamed, ScreenplayProperty.DisplayQuantity_FieldFunction, 0);
    // For this field function, the name falls back to the bare key string.
    assertEquals(plain.getObjectKeyAsString(), plain.toString());
    // a hash without version is reported
    assertEquals(1, warnings(() -> new ScreenplayReference(warp, WarpSurface_ScaleFactor.getReducedHash())).size());
    // rebuilt from its key at the current version, or null when the object is gone
    ScreenplayReference rebuilt = ScreenplayReference.fromScreenplayReferenceKey(sim.getObjectRegistry(), first);
    assertSame(warp, rebuilt.getObject());
    assertEquals(current.getTraitHash(), rebuilt.getTraitHash());
    // The lambda supplies only a key string whose object key the registry does not hold, so null
    // comes back.
    assertNull(ScreenplayReference.fromScreenplayReferenceKey(sim.getObjectRegistry(), () -> "999___" + WarpSurface_ScaleFactor.getReducedHash()));
  }

  @Test
  public void keyParsingStrictAndPermissive() {
    String key = new ScreenplayReference(warp, WarpSurface_ScaleFactor, 0).getObjectKeyAsString();
    assertEquals(List.of(), warnings(() -> {
      // With false, a well-formed key parses silently into the object key and the property.
      ScreenplayReference.Key parsed = new ScreenplayReference.Key(key, false);
      assertEquals(warp.getObjectKeyAsString(), parsed.objectKeyAsString);
      assertEquals(WarpSurface_ScaleFactor, parsed.screenplayProperty);
      // With true, a key without a delimiter yields Invalid and no warning at all.
      assertEquals(ScreenplayProperty.Invalid, new ScreenplayReference.Key("Warp 1", true).screenplayProperty);
    }));
    // Each malformed key is paired with a fragment that its single warning must contain: no
    // delimiter, three parts, a non-numeric hash, and a number that is no valid hash.
    String[][] bad = {{"Warp 1", "expected delimiter"}, {"1___2___3", "unexpected format"}, {"1___x", "not a long"},
        {"1___256", "is not valid"}};
    for (String[] b : bad) {
      List<String> w = warnings(() -> {
        ScreenplayReference.Key parsed = new ScreenplayReference.Key(b[0], false);
        assertEquals(ScreenplayProperty.Invalid, parsed.screenplayProperty);
      });
      assertEquals(1, w.size());
      // The message itself serves as the assertion text, so a failure shows what was reported.
      assertTrue(w.get(0), w.get(0).contains(b[1]));
    }
  }

  @Test
  public void referencesAndTargetsInputOfASequence() throws ClassNotFoundException {
    ScreenplayReference ref = new ScreenplayReference(warp, WarpSurface_ScaleFactor, 1);
    // The stored reference resolves back to the same object and the version-1 trait hash.
    sequence.setScreenplayReferences(ref);
    ScreenplayReference got = sequence.getScreenplayReferences().iterator().next();
    assertSame(warp, got.getObject());
    assertEquals(ref.getTraitHash(), got.getTraitHash());
    ScreenplaySelectorInput input = sequence.getScreenplayReferencesObjectsInput();
    ModelDescriptor descriptor = input.getModelDescriptor();
    // The selector input built from the references holds that one selection.
    assertEquals(1, input.getSelected().size());

    // the selector offers the warp's Double property, named by the resolver
    List<star.base.neo.CsoKeyProvider> candidates = List.copyOf(descriptor.getCandidates());
    // The only candidate has ref's key, since keys leave the version out.
    assertEquals(List.of(ref.getObjectKeyAsString()), candidates.stream().map(c -> c.getObjectKeyAsString()).collect(Collectors.toList()));
    ScreenplayNameResolver resolver = new ScreenplayNameResolver(sim);
    // The resolver names a property key given with its parent by the property, and a plain object
    // key by the object's name.
    assertEquals("Scale Factor", resolver.getNameFor(new ObjectInfo(ref.getObjectKeyAsString(), warp.getObjectKeyAsString())));
    assertEquals("Warp 1", resolver.getNameFor(new ObjectInfo(warp.getObjectKeyAsString(), null)));

    // equal inputs: same trait hashes on objects alike by class, name and parents (here of another simulation)
    Simulation sim2 = Simulation.createSimulation();
    ScreenplayReference twin = new ScreenplayReference(sim2.createWarpSurface("Warp 1"), WarpSurface_ScaleFactor, 1);
    assertTrue(input.equals(new ScreenplaySelectorInput(descriptor.select(List.of(twin))), (a, b) -> a == b));
    // The candidate is at the current version, so its trait hash differs from ref's version 1 and
    // the inputs are unequal.
    assertFalse(input.equals(new ScreenplaySelectorInput(descriptor.select(candidates)), (a, b) -> a == b));
    // Two selections against one also differ.
    assertFalse(input.equals(new ScreenplaySelectorInput(descriptor.select(List.of(twin, ref))), (a, b) -> a == b));

    // choosing the candidate sets a reference at the current version
    sequence.setScreenplayReferencesObjectsInput(new ScreenplaySelectorInput(descriptor.select(candidates)));
    got = sequence.getScreenplayReferences().iterator().next();
    // Choosing the candidate stores the current version's trait hash, not ref's version 1.
    assertEquals(new ScreenplayReference(warp, WarpSurface_ScaleFactor, 0).getTraitHash(), got.getTraitHash());
    // An empty list clears all references.
    sequence.setScreenplayReferences(List.of());
    assertTrue(sequence.getScreenplayReferences().isEmpty());

    for (ScreenplayType type : ScreenplayType.values()) {
      // Invalid has no operation class; every other type maps to a sequence class whose created
      // operation reports that same type back.
      if (type == ScreenplayType.Invalid) assertNull(PropertyKeyframeSequenceBase.getOperationFromType(type));
      else assertEquals(type, ((PropertyKeyframeSequenceBase) sequence.getOperationManager()
          .createOperation(PropertyKeyframeSequenceBase.getOperationFromType(type))).getSupportedType());
    }
  }
}
