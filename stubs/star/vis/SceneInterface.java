// Stand-in for the host application's SceneInterface: a scene as the visualization registry knows it.
package star.vis;

public interface SceneInterface {
}
