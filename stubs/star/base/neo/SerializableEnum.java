// Stand-in for the host application's SerializableEnum: an enum stored by a fixed integer value.
package star.base.neo;

public interface SerializableEnum {
  int getValue();
}
