// Stand-in for the host application's ScalarPhysicalQuantityInputEditor: edits a scalar input as text; a
// number gives a value, other text an expression.
package star.common;

import java.beans.PropertyEditorSupport;

public class ScalarPhysicalQuantityInputEditor extends PropertyEditorSupport {

  @Override
  public void setAsText(String text) {
    try {
      setValue(new ScalarPhysicalQuantityInput(Double.parseDouble(text)));
    } catch (NumberFormatException e) {
      setValue(new ScalarPhysicalQuantityInput(text));
    }
  }
}
