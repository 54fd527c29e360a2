// Stand-in for the host application's ActiveSimulationAction: a root action for the simulation of
// the selected objects.
package star.coremodule.actions;

import star.base.neo.ClientServerObject;
import star.common.Simulation;
import star.coremodule.SimulationProcessObject;

public abstract class ActiveSimulationAction extends ActiveRootAction {

  /** The process object of the simulation of the first selected object; null with none. */
  public SimulationProcessObject getSimulationProcessObject() {
    return lookupObjects(ClientServerObject.class).stream().findFirst().map(o -> Simulation.getInstance(o).getSimulationProcessObject()).orElse(null);
  }
}
