// Stand-in for the host application's ThresholdRangeEditor: edits a range as its values separated by
// commas.
package star.vis;

import java.beans.PropertyEditorSupport;
import java.util.Arrays;

import star.common.ArrayPhysicalQuantityInput;

public class ThresholdRangeEditor extends PropertyEditorSupport {

  @Override
  public void setAsText(String text) {
    String[] parts = text.replaceAll("[\\[\\]]", "").split(",");
    setValue(new ArrayPhysicalQuantityInput(Arrays.stream(parts).mapToDouble(p -> Double.parseDouble(p.trim())).toArray()));
  }
}
