// Stand-in for the host application's NamedObject: a client-server object the user can rename.
package star.base.neo;

public class NamedObject extends ClientServerObject {
  public NamedObject(ClientServerObjectKey key) { super(key); }

  public void setPresentationName(String name) { set("PresentationName", name); }

  public ClientServerObjectManager<? extends ClientServerObject> getScreenplayReferencesObjects() { return null; }
}
