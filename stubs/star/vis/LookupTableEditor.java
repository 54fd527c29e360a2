// Stand-in for the host application's LookupTableEditor: picks a color map by name among those of the
// edited one's manager.
package star.vis;

import java.beans.PropertyEditorSupport;

public class LookupTableEditor extends PropertyEditorSupport {

  private LookupTableManager manager() { return (LookupTableManager) ((LookupTable) getValue()).getParent(); }

  @Override
  public String getAsText() { return ((LookupTable) getValue()).getPresentationName(); }

  @Override
  public void setAsText(String text) { setValue(manager().getObject(text)); }

  @Override
  public String[] getTags() { return manager().getObjects().stream().map(LookupTable::getPresentationName).toArray(String[]::new); }
}
