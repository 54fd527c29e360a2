// Stand-in for the host application's AnimationRecordAction: the messages of a refused recording.
package star.coremodule.actions;

public class AnimationRecordAction {

  public static final String REC_ERROR_BUSY = "The server is busy; the animation cannot be recorded now.";

  public static final String REC_ERROR_NO_SCENE = "There is no scene or plot to record the animation from.";
}
