/*
 * Selector descriptor that differs from its base only by supplying a ScreenplayNameResolver, so
 * screenplay trait keys display as component names. Its Builder builds new instances and copies
 * existing ones.
 */
package star.screenplay;

import star.common.FilterModel;
import star.common.NameResolver;
import star.common.RootObject;
import star.coremodule.objectselector.SelectorDescriptor;

/**
 * A descriptor to support the Screenplay Selector
 */
public class ScreenplaySelectorDescriptor extends SelectorDescriptor {

  public ScreenplaySelectorDescriptor(Builder builder) {
    super(builder);
  }

  @Override
  public ScreenplaySelectorDescriptor.Builder cloneBuilder() {
    // The clone builder is seeded from this descriptor, and its build returns a
    // ScreenplaySelectorDescriptor, so copies keep the screenplay name resolver.
    return new ScreenplaySelectorDescriptor.Builder(this);
  }

  public static class Builder extends SelectorDescriptor.Builder {

    public Builder(RootObject rootObject, FilterModel filterModel) {
      super(rootObject, filterModel);
    }

    public Builder(ScreenplaySelectorDescriptor copy) {
      super(copy);
    }

    @Override
    public ScreenplaySelectorDescriptor build() {
      return new ScreenplaySelectorDescriptor(this);
    }
  }

  /**
   * @return Screenplay object-specific name resolver which handles Screenplay "keys".
   */
  @Override
  public NameResolver getNameResolver() {
    // A new resolver bound to the descriptor's root object is created on each call.
    return new ScreenplayNameResolver(this.getRootObject());
  }
}
