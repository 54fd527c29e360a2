// Stand-in for the host application's CsoProvider: something (a node) that gives its
// client-server object.
package star.base.neo;

public interface CsoProvider {
  ClientServerObject getClientServerObject();
}
