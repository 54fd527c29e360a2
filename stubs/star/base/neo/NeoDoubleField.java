// Stand-in for the host application's NeoDoubleField: a text field for a double; its "value"
// property changes when an edit is committed.
package star.base.neo;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;

public class NeoDoubleField extends JFormattedTextField {
  public NeoDoubleField(double value) {
    super(format());
    setColumns(10);
    setValue(value);
  }

  private static NumberFormat format() {
    NumberFormat format = NumberFormat.getNumberInstance();
    format.setMaximumFractionDigits(10);
    return format;
  }

  public double getDoubleValue() { return ((Number) getValue()).doubleValue(); }

  public void setValue(double value) { super.setValue(value); }
}
