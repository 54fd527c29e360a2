// Stand-in for the host application's NameResolver: gives the display name of an object the object
// selector lists.
package star.common;

public interface NameResolver {
  String getNameFor(ObjectInfo info);
}
