// Stand-in for the host application's Localizable: a value with a localized presentation name.
package star.base.neo;

public interface Localizable {
  String getPresentationName();
}
