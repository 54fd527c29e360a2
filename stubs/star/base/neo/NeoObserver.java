// Stand-in for the host application's NeoObserver: an observer of a NeoSubject.
package star.base.neo;

public abstract class NeoObserver {
  public NeoObserver() {}

  public abstract void update(NeoSubject subject, Object arg);
}
