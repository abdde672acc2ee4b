package EvriVex.group;

import EvriVex.L;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Right-hand pane in group mode (Manage > Group): one tab per group job, each acting on the
 * servers selected in the device list with the group login. closeAll stops all group activity.
 */
public class GroupManagementPanel extends JPanel {
  public JTabbedPane jTabbedPane1 = new JTabbedPane();
  GroupSOLPanel solPanel = new GroupSOLPanel();
  public GroupSELPanel selPanel = new GroupSELPanel();

  public GroupManagementPanel() {
    this.setLayout(new BorderLayout());
    jTabbedPane1.addTab(L.t("group.Text_Console"), solPanel);
    // EvriVex_2.scriptGroupSelectSEL selects the SEL at index 4; the tabs between have no group
    // panel in the code, so they stand disabled in the session's tab order.
    String others[] = { "login.Sensors", "login.IPM_Device", "login.BMC_Setting" };
    for (int i = 0; i < others.length; i++) {
      jTabbedPane1.addTab(L.t(others[i]), new JPanel());
      jTabbedPane1.setEnabledAt(i + 1, false);
    }
    jTabbedPane1.addTab(L.t("group.Event_Log"), selPanel);
    this.add(jTabbedPane1, BorderLayout.CENTER);
  }

  public void closeAll() {
    solPanel.closeOpenedSOL();
    selPanel.timer.stop();
  }
}
