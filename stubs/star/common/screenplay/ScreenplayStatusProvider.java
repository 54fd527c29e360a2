// Stand-in for the host application's ScreenplayStatusProvider: marks the screenplay manager.
package star.common.screenplay;

public interface ScreenplayStatusProvider {
}
