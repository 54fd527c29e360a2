// Stand-in for the host application's ScreenplayInterface: what the host's playback clock needs from a
// screenplay when it records one.
package star.common.screenplay;

import star.vis.Animateable;

public interface ScreenplayInterface extends Animateable {
  double getPreferredAnimationLength();
}
