// Stand-in for the host application's ScreenplayStub: the clipboard flavor of a copied screenplay.
package star.common.screenplay;

import java.awt.datatransfer.DataFlavor;

public class ScreenplayStub {
  public static final DataFlavor SCREENPLAY_FLAVOR = new DataFlavor("application/x-star-screenplay; class=java.lang.Object", "Screenplay");
}
