// Stand-in for the host application's NeoException: an unchecked error of the host.
package star.base.neo;

public class NeoException extends RuntimeException {
  public NeoException(String message) { super(message); }
}
