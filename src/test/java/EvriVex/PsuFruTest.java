package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/** The PSU frame's PMBus, FRU and BBP tabs, the BBP discharge setting and the FRU update, against a stand-in on 127.0.0.120. */
public class PsuFruTest {

  static final String IP = "127.0.0.120";
  static BmcState state = new BmcState();
  static byte[] fru = state.fru.clone();
  static IPMISession session;
  static FRUPanel fruPanel;

  @BeforeClass
  public static void start() throws Exception {
    BmcStandIn.start(state, InetAddress.getByName(IP));
    MainFrameDriver.start("psu=" + IP + ":stand-in\n");
    EvriVex_2 frame = EvriVex_2.getInstance();
    assertTrue(LoginTest.waitFor(() -> frame.deviceStatus.getStatus(IP)));
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", MouseEvent.class);
    click.setAccessible(true);
    SwingUtilities.invokeAndWait(() -> {
      try {
        frame.deviceList.setSelectedIndex(0);
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    session = (IPMISession) frame.jTabbedPane.getSelectedComponent();
    LoginTest.login(session, "ADMIN");
    assertTrue(LoginTest.waitFor(() -> session.jTabbedPane1.getTabCount() > 1));
    Field f = Users20.class.getDeclaredField("fruPanel");
    f.setAccessible(true);
    fruPanel = (FRUPanel) f.get(session.UsersPane20);
  }

  static String cell(JPMBusPanel panel, String row, int column) {
    int r = panel.findRow(row);
    return r < 0 ? null : "" + panel.ts.getValueAt(r, column);
  }

  @Test
  public void psuFrameTabsShowTheSuppliesAndBattery() throws Exception {
    JPSUPanel psu = new JPSUPanel();
    psu.setLANConfig(session.Session);
    psu.load(session.Session);
    assertEquals(Arrays.asList("Item", "PS 1", "PS 2"), Arrays.asList(psu.pmbusPanel.ts.getColumnName(0),
        psu.pmbusPanel.ts.getColumnName(1), psu.pmbusPanel.ts.getColumnName(2)));
    assertEquals("230.00 V", cell(psu.pmbusPanel, "Input Voltage", 1));
    assertEquals("12.00 V", cell(psu.pmbusPanel, "Main Output Voltage", 1));
    assertEquals("1.25 A", cell(psu.pmbusPanel, "Input Current", 1));
    assertEquals("6000 RPM", cell(psu.pmbusPanel, "Fan 1", 1));
    assertEquals("P1K6A0002", cell(psu.pmbusPanel, "PWS Serial", 2));
    assertSame(psu.pmbusPanel.greenIcon, psu.pmbusPanel.ts.getValueAt(0, 1));
    assertSame(psu.pmbusPanel.xRedIcon, psu.pmbusPanel.ts.getValueAt(0, 2));
    assertEquals("B2h", cell(psu.pmbusPanel, "Slave Addr", 2));
    assertEquals("36 C", cell(psu.fruPanel, "Temperature", 1));
    assertSame(psu.fruPanel.xRedIcon, psu.fruPanel.ts.getValueAt(0, 2));
    assertEquals("12.60 V", cell(psu.bbpPanel, "Battery Voltage", 1));
    assertEquals("Velvera", cell(psu.bbpPanel, "Manufacturer", 1));
    assertEquals("Discharging, Initialized", cell(psu.bbpPanel, "Battery Status", 1));
  }

  @Test
  public void supplyDetectionNeedsAdministratorAndTheOemCommandGivesIndexes() throws Exception {
    JPMBusPanel panel = new JPMBusPanel();
    panel.setLANConfig(IP, "ADMIN", "ADMIN", (byte) 3, false);
    panel.reload();
    assertNull(panel.ts);
    state.oemPsuInfo = true;
    try {
      panel.setLANConfig(IP, "ADMIN", "ADMIN", (byte) 4, false);
      panel.reload();
      assertEquals("PS 2", panel.ts.getColumnName(2));
      assertEquals("B2h", cell(panel, "Slave Addr", 2));
    } finally {
      state.oemPsuInfo = false;
    }
  }

  @Test
  public void dischargeSettingIsWrittenAndReadBack() throws Exception {
    JPMBusPanel panel = new JPMBusPanel();
    panel.helpSetLANConfig(session.Session);
    panel.reloadBBP();
    assertEquals("Every 30 days", cell(panel, "Discharge Setting", 1));
    JTable table = panel.jTable;
    SwingUtilities.invokeAndWait(() -> {
      table.getTableHeader().setSize(400, 20);
      java.awt.Rectangle r = table.getTableHeader().getHeaderRect(1);
      for (java.awt.event.MouseListener l : table.getTableHeader().getMouseListeners())
        l.mouseReleased(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, 5, 1, false));
    });
    BBPDischargeSettingDialog dialog = MainFrameDriver.await(BBPDischargeSettingDialog.class);
    assertEquals(30, dialog.jDaysSpinner.getValue());
    java.util.Map<Integer, byte[]> bbp; // a write the BMC refuses is told and keeps the dialog
    synchronized (state) { bbp = state.i2c.remove(com.velvera.ipmi.IPMII2CPMBusCommand.BBP_FIRST_ADDR); }
    MainFrameDriver.click(dialog.jOKButton);
    assertEquals(L.t("bbp.Could_not_write_the_discharge_setting"), MainFrameDriver.answer(JOptionPane.OK_OPTION));
    assertTrue(dialog.isVisible());
    synchronized (state) { state.i2c.put(com.velvera.ipmi.IPMII2CPMBusCommand.BBP_FIRST_ADDR, bbp); }
    SwingUtilities.invokeAndWait(() -> {
      dialog.jDaysSpinner.setValue(90);
      dialog.jOKButton.doClick();
    });
    assertTrue(LoginTest.waitFor(() -> "Every 90 days".equals(cell(panel, "Discharge Setting", 1))));
    assertEquals("90", cell(panel, "Discharge Remaining Days", 1));
  }

  @Test
  public void fruUpdateIsReadBackAndRefusedInLockdown() throws Exception {
    state.fru = fru.clone();
    SwingUtilities.invokeAndWait(() -> session.jTabbedPane1.setSelectedIndex(session.jTabbedPane1.indexOfTab(L.t("login.Users"))));
    assertTrue(LoginTest.waitFor(() -> "BS21AB000123".equals(fruPanel.jBoardSerialNumberTextField.getText())));
    assertEquals("ASSET-01", fruPanel.jProductAssetTagTextField.getText());
    SwingUtilities.invokeAndWait(() -> fruPanel.jBoardSerialNumberTextField.setText("BS-NEW-7"));
    MainFrameDriver.click(fruPanel.jUpdateFRUButton);
    MainFrameDriver.answer(JOptionPane.YES_OPTION);
    assertTrue(LoginTest.waitFor(() -> new String(state.fru).contains("BS-NEW-7") && state.fruLocked));
    SwingUtilities.invokeAndWait(() -> fruPanel.jBoardSerialNumberTextField.setText(""));
    session.UsersPane20.toolbarAction(4);
    assertEquals("BS-NEW-7", fruPanel.jBoardSerialNumberTextField.getText());
    assertEquals("ASSET-01", fruPanel.jProductAssetTagTextField.getText());

    state.systemLocked = true;
    try {
      byte[] before = state.fru.clone();
      SwingUtilities.invokeAndWait(() -> fruPanel.jBoardSerialNumberTextField.setText("BS-LOCKED"));
      MainFrameDriver.click(fruPanel.jUpdateFRUButton);
      assertEquals(L.t("user.InSystemLockdownMode"), MainFrameDriver.answer(JOptionPane.OK_OPTION));
      assertArrayEquals(before, state.fru);
    } finally {
      state.systemLocked = false;
    }
  }

  @Test
  public void osaBoardReadsAFruWhoseSizeLowByteIsNegative() throws Exception {
    state.fru = Arrays.copyOf(fru, 200);
    session.Session.isOSA = true;
    try {
      SwingUtilities.invokeAndWait(() -> fruPanel.jProductNameTextField.setText(""));
      fruPanel.refreshFRU();
      assertEquals("SYS-2029P", fruPanel.jProductNameTextField.getText());
    } finally {
      session.Session.isOSA = false;
    }
  }
}
