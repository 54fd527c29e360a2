// Stand-in for the host application's ScreenplayComponentNameProvider: names the animatable properties
// of a host object.
package star.common.screenplay;

import star.common.ComponentNameProvider;

public interface ScreenplayComponentNameProvider extends ComponentNameProvider {
}
