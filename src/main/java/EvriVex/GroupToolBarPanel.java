package EvriVex;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Small buttons next to the "Groups" label: new group and refresh the group tree.
 */
public class GroupToolBarPanel extends JPanel {
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jNewGroupButton = new JButton();
  JButton jRefreshButton = new JButton();

  ImageIcon newGroupIcon = new ImageIcon(this.getClass().getResource("/images/group.gif"));
  ImageIcon refreshIcon = new ImageIcon(this.getClass().getResource("/images/refresh.gif"));
  ImageIcon refreshIconPressed = new ImageIcon(this.getClass().getResource("/images/refresh_pressed.gif"));

  public GroupToolBarPanel() {
    try {
      jbInit();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(1);
    flowLayout1.setVgap(1);

    jNewGroupButton.setPreferredSize(new Dimension(18, 16));
    jNewGroupButton.setToolTipText(L.t("main.New_Group"));
    jNewGroupButton.setIcon(newGroupIcon);
    jNewGroupButton.setBorderPainted(false);
    jNewGroupButton.setContentAreaFilled(false);
    jNewGroupButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().jMiTreeNewActionPerformed(e);
      }
    });

    jRefreshButton.setPreferredSize(new Dimension(18, 16));
    jRefreshButton.setToolTipText(L.t("main.Refresh"));
    jRefreshButton.setIcon(refreshIcon);
    jRefreshButton.setPressedIcon(refreshIconPressed);
    jRefreshButton.setBorderPainted(false);
    jRefreshButton.setContentAreaFilled(false);
    jRefreshButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().jMiTreeRefreshActionPerformed(e);
      }
    });

    this.add(jNewGroupButton);
    this.add(jRefreshButton);
  }
}
