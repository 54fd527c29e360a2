// Stand-in for the host application's NeoGui: small Swing helpers for dialogs and panels.
package star.base.neo;

import java.awt.Component;
import java.awt.Dialog;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

public class NeoGui {
  public static Border createDialogContentBorder() { return BorderFactory.createEmptyBorder(10, 10, 10, 10); }

  public static Dialog createDialog(DialogDescriptor descriptor) { return DialogDisplayer.getDefault().createDialog(descriptor); }

  public static boolean showYesNoDialog(String title, String message, Component parent) {
    return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  /** A panel laying out the rows of components in aligned columns. */
  public static JPanel createGroupLayoutPanel(List<List<? extends Component>> rows) {
    JPanel panel = new JPanel();
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    layout.setAutoCreateGaps(true);
    layout.setAutoCreateContainerGaps(true);
    GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
    int columns = rows.stream().mapToInt(List::size).max().orElse(0);
    for (int c = 0; c < columns; c++) {
      GroupLayout.ParallelGroup column = layout.createParallelGroup();
      for (List<? extends Component> row : rows)
        if (c < row.size()) column.addComponent(row.get(c));
      horizontal.addGroup(column);
    }
    for (List<? extends Component> row : rows) {
      GroupLayout.ParallelGroup line = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      row.forEach(line::addComponent);
      vertical.addGroup(line);
    }
    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);
    return panel;
  }
}
