// Stand-in for the host application's UserException: an error reported to the user.
package star.base.neo;

public class UserException extends RuntimeException {
  public UserException(String message) { super(message); }
}
