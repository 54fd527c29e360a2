// Stand-in for the host application's CsoKeyProvider: something that gives an object key string.
package star.base.neo;

public interface CsoKeyProvider {
  String getObjectKeyAsString();
}
