// Stand-in for the host application's DisplayerVisibilityOverride: how a displayer's visibility is
// overridden.
package star.vis;

public enum DisplayerVisibilityOverride {
  NO_OVERRIDE("No Override"), SHOW_ALL("Show All"), HIDE_ALL("Hide All");

  private final String presentationName;

  DisplayerVisibilityOverride(String presentationName) { this.presentationName = presentationName; }

  public String getPresentationName() { return presentationName; }
}
