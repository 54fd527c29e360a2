// Stand-in for the host application's DoubleWithUnitsField: a number field with its units beside
// it, holding an SI value; a value the user enters is told to the edited observable's observers.
package star.common.ui;

import java.awt.BorderLayout;
import java.util.Observable;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import star.common.Units;

public class DoubleWithUnitsField extends JPanel {

  private final JFormattedTextField field = new JFormattedTextField();
  private final Edited edited = new Edited();
  private boolean setting = false;

  public DoubleWithUnitsField(double value, Units units) {
    super(new BorderLayout(4, 0));
    field.setValue(value);
    field.setColumns(10);
    field.addPropertyChangeListener("value", e -> {
      if (!setting) edited.tell();
    });
    add(field, BorderLayout.CENTER);
    add(new JLabel(units.getPresentationName()), BorderLayout.EAST);
  }

  public void setSIValue(double value) {
    setting = true;
    field.setValue(value);
    setting = false;
  }

  public double getSIValue() { return ((Number) field.getValue()).doubleValue(); }

  public Observable getEditedObservable() { return edited; }

  private static class Edited extends Observable {
    void tell() {
      setChanged();
      notifyObservers();
    }
  }
}
