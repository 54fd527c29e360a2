// Stand-in for the host application's ProgressPresenter: shows a running task's progress and
// tells when the user interrupts it.
package star.base.neo;

public class ProgressPresenter {
  private final NeoSubject interruptedObservable = new NeoSubject();

  public NeoSubject getInterruptedObservable() { return interruptedObservable; }
}
