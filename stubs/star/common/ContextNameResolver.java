// Stand-in for the host application's ContextNameResolver: names objects of a root object by their
// presentation names.
package star.common;

public class ContextNameResolver implements NameResolver {

  protected final RootObject _context;

  public ContextNameResolver(RootObject context) { _context = context; }

  @Override
  public String getNameFor(ObjectInfo info) {
    return _context.getObjectRegistry().getObject(info.getObjectKeyAsString()).getPresentationName();
  }
}
