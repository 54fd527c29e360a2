// Stand-in for the host application's ToolsManager: marks a manager of the tools folder.
package star.common;

public interface ToolsManager {
}
