// Stand-in for the host application's AutoRangeMode: which ends of a display quantity's range follow the
// data.
package star.vis;

public enum AutoRangeMode {
  NONE("None"), MIN("Minimum"), MAX("Maximum"), BOTH("Both");

  private final String presentationName;

  AutoRangeMode(String presentationName) { this.presentationName = presentationName; }

  public String getPresentationName() { return presentationName; }
}
