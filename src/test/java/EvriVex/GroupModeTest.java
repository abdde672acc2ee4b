package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import EvriVex.group.GroupManagementPanel;
import bmc.BmcStandIn;
import bmc.BmcState;
import com.velvera.ipmi.group.Host;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import org.junit.BeforeClass;
import org.junit.Test;

/** Group mode against two BMC stand-ins (127.0.0.200 and .201): the group login and SEL query (the console: SolTest). */
public class GroupModeTest {

  static EvriVex_2 frame;
  static GroupManagementPanel panel;

  @BeforeClass
  public static void start() throws Exception {
    for (int i = 0; i < 2; i++) {
      BmcState state = new BmcState();
      state.addSel(0x01, i + 1, 0x01, 0x57, 0, 0);
      BmcStandIn.start(state, InetAddress.getByName("127.0.0.20" + i));
      state.addSel(0x04, i + 1, 0x01, 0x52, 0, 0);
    }
    frame = frame();
    onEdt(() -> {
      frame.xDeviceFile.addDevice("g0", "127.0.0.200", "");
      frame.xDeviceFile.addDevice("g1", "127.0.0.201", "");
      frame.refreshList();
    });
    click(menu("main.Manage", "main.Group"));
    settle();
    panel = field("groupPanel");
    assertSame(panel, ((javax.swing.JSplitPane) field("jSplitPane1")).getRightComponent());
    selectBoth();
    frame.scriptSetLoginData("ADMIN", "ADMIN");
  }

  static void selectBoth() throws Exception {
    onEdt(() -> {
      frame.deviceList.clearSelection();
      for (int i = 0; i < frame.deviceList.getModel().getSize(); i++)
        if (frame.deviceList.getModel().getElementAt(i).toString().startsWith("g"))
          frame.deviceList.addSelectionInterval(i, i);
    });
  }

  /** Manage > Setting: the group login as the dialog takes it. */
  static void groupLogin(String id, String password) throws Exception {
    click(menu("main.Manage", "main.Setting"));
    JOptionPane pane = await(JOptionPane.class);
    onEdt(() -> {
      frame.loginIDTextField.setText(id);
      ((JPasswordField) find(pane, JPasswordField.class)).setText(password);
    });
    answer(JOptionPane.OK_OPTION);
  }

  static Set<Object> query() throws Exception {
    JTable table = (JTable) find(panel.selPanel, JTable.class);
    onEdt(() -> ((javax.swing.table.DefaultTableModel) table.getModel()).setRowCount(0));
    onEdt(() -> frame.scriptGroupSelectSEL(0));
    for (int i = 0; i < 100 && table.getRowCount() == 0; i++)
      Thread.sleep(100);
    settle();
    Set<Object> rows = new HashSet<>();
    for (int r = 0; r < table.getRowCount(); r++)
      rows.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 3));
    return rows;
  }

  @Test
  public void selQueryReadsBothSystemsLogs() throws Exception {
    groupLogin("ADMIN", "ADMIN");
    assertEquals("ADMIN", frame.groupLoginPassword);
    Set<Object> rows = query();
    assertEquals(4, panel.jTabbedPane1.getSelectedIndex());
    assertTrue(rows.toString(), rows.contains("127.0.0.200 Upper Non-critical going high - Asserted") && rows.contains("127.0.0.200 Lower Critical going low - Asserted"));
    assertTrue(rows.toString(), rows.contains("127.0.0.201 Upper Non-critical going high - Asserted") && rows.contains("127.0.0.201 Lower Critical going low - Asserted"));
    assertTrue(panel.selPanel.jCheckBox1.isSelected());
    panel.closeAll();
  }

  @Test
  public void wrongGroupLoginIsShownPerSystem() throws Exception {
    groupLogin("ADMIN", "WRONG");
    Set<Object> rows = query();
    assertEquals(rows.toString(), 2, rows.size());
    assertTrue(rows.contains("127.0.0.201 " + L.t("group.sel.Unable_to_log_in")));
    groupLogin("ADMIN", "ADMIN");
  }

  @Test
  public void doubleClickHandsSelectionAndLoginToTheHostManager() throws Exception {
    frame.hostManager.clear();
    onEdt(() -> frame.deviceList.dispatchEvent(new java.awt.event.MouseEvent(frame.deviceList, java.awt.event.MouseEvent.MOUSE_CLICKED,
        0, java.awt.event.InputEvent.BUTTON1_MASK, 5, 5, 2, false, java.awt.event.MouseEvent.BUTTON1)));
    for (int i = 0; i < 50 && frame.hostManager.getHosts().length < 2; i++)
      Thread.sleep(100);
    Object[] hosts = frame.hostManager.getHosts();
    assertEquals(2, hosts.length);
    assertEquals("127.0.0.201", ((Host) hosts[1]).getIp());
    assertEquals("ADMIN", ((Host) hosts[1]).getPassword());
    assertTrue(((Host) hosts[1]).isAllowTest());
  }

  @Test
  public void serverModeReturnsTheSingleServerView() throws Exception {
    javax.swing.JSplitPane split = field("jSplitPane1");
    click(menu("main.Manage", "main.Server"));
    for (int i = 0; i < 50 && split.getRightComponent() == panel; i++)
      Thread.sleep(100);
    settle();
    assertNotSame(panel, split.getRightComponent());
    assertEquals(javax.swing.ListSelectionModel.SINGLE_SELECTION, frame.deviceList.getSelectionMode());
    click(menu("main.Manage", "main.Group"));
    settle();
    assertSame(panel, split.getRightComponent());
    selectBoth();
  }
}
