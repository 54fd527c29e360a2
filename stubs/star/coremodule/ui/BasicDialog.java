// Stand-in for the host application's BasicDialog: the options of the host's dialogs.
package star.coremodule.ui;

public class BasicDialog {

  public static final String LBL_OK = "OK";

  public static final String LBL_CANCEL = "Cancel";
}
