// Stand-in for the host application's ClientServerObjectKey: the key of a client-server object.
package star.base.neo;

import java.util.Objects;

public class ClientServerObjectKey {
  private final String key;

  public ClientServerObjectKey(String key) { this.key = key; }

  @Override
  public String toString() { return key; }

  @Override
  public boolean equals(Object o) { return o instanceof ClientServerObjectKey && Objects.equals(key, o.toString()); }

  @Override
  public int hashCode() { return Objects.hashCode(key); }
}
