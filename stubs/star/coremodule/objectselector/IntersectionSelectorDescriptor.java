// Stand-in for the host application's IntersectionSelectorDescriptor: the selector descriptor an
// object selector editor starts from.
package star.coremodule.objectselector;

public class IntersectionSelectorDescriptor extends SelectorDescriptor {

  public IntersectionSelectorDescriptor(Builder builder) { super(builder); }

  public static class Builder extends SelectorDescriptor.Builder {

    public Builder(SelectorDescriptor copy) { super(copy); }

    @Override
    public IntersectionSelectorDescriptor build() { return new IntersectionSelectorDescriptor(this); }
  }
}
