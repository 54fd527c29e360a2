// Stand-in for the host application's ScreenplayCso: the kinds of host objects whose properties a
// screenplay can animate.
package star.common.screenplay.traits;

public enum ScreenplayCso {
  Invalid, Scene, VisView, Displayer, DisplayQuantity, WarpSurface, SimpleTransform, LayoutView
}
