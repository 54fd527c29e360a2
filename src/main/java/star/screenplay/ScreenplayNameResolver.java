/*
 * Resolves display names for selector entries. A key of the form object key, "___", reduced trait
 * hash is decoded, and the parent object is asked for the component name of that property. Any
 * other key falls through to the base context resolver.
 */
package star.screenplay;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ObjectRegistry;
import star.common.ContextNameResolver;
import star.common.ObjectInfo;
import star.common.RootObject;
import star.common.screenplay.ScreenplayComponentNameProvider;
import star.common.screenplay.traits.ScreenplayProperty;

/**
 * NameResolver for naming Screenplay trait elements.
 */
@Internal
public class ScreenplayNameResolver extends ContextNameResolver {

  public ScreenplayNameResolver(RootObject context) {
    super(context);
  }

  @Override
  public String getNameFor(final ObjectInfo info) {
    String keyString = info.getObjectKeyAsString();
    // Permissive parsing turns non-screenplay keys into Invalid without a warning, which sends
    // them to the base resolver below.
    ScreenplayReference.Key key = new ScreenplayReference.Key(keyString, true);

    if (key.screenplayProperty != ScreenplayProperty.Invalid) {
      ObjectRegistry objectRegistry = _context.getObjectRegistry();
      // The parent key from the ObjectInfo is resolved to its object, and the cast requires that
      // parent to implement ScreenplayComponentNameProvider.
      ClientServerObjectKey csoKey = objectRegistry.generateObjectKey(info.getParentObjectKey());
      ScreenplayComponentNameProvider parent = (ScreenplayComponentNameProvider) objectRegistry.getObject(csoKey);
      return parent.getNameForComponent(key.screenplayProperty);
    }
    else {
      // not a screenplay reference key
      return super.getNameFor(info);
    }
  }
}
