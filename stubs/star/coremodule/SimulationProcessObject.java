// Stand-in for the host application's SimulationProcessObject: the process side of a simulation.
package star.coremodule;

import star.common.Simulation;

public class SimulationProcessObject extends RootProcessObject {

  public SimulationProcessObject(Simulation simulation) { super(simulation); }
}
