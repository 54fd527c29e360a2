// Stand-in for the host application's AnimationDirectorBaseProvider: marks an object that owns a
// playback clock.
package star.common;

public interface AnimationDirectorBaseProvider {
}
