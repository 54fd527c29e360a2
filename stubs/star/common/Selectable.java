// Stand-in for the host application's Selectable: an object that can be selected, and the observer
// that receives selection events.
package star.common;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;

public interface Selectable {

  /** Told of objects by a NeoSubject; a Selectable argument is taken as selected. */
  class Receiver extends NeoObserver {

    @Override
    public void update(NeoSubject subject, Object arg) {
      if (arg instanceof Selectable) selectedEvent((Selectable) arg);
    }

    protected void selectedEvent(Selectable selectable) {}
    protected void deselectedEvent(Selectable selectable) {}
    protected void addToSelectedEvent(Selectable selectable) {}
    protected void selectParentEvent(Selectable selectable) {}
    protected void initializeParentEvent(Selectable selectable) {}
  }
}
