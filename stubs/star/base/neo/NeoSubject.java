// Stand-in for the host application's NeoSubject: an observable that tells its observers.
package star.base.neo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NeoSubject {
  private final List<NeoObserver> observers = new CopyOnWriteArrayList<>();

  public void addObserver(NeoObserver observer) { observers.add(observer); }
  public void deleteObserver(NeoObserver observer) { observers.remove(observer); }
  public void notifyObservers() { notifyObservers(null); }

  public void notifyObservers(Object arg) {
    for (NeoObserver observer : observers) observer.update(this, arg);
  }
}
