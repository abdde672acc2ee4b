package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Event Log tab of a session against BMC stand-ins: 127.0.0.100 an X11 board (AST2500 GUID, the
 * IPMI paths), 127.0.0.101 an X12 board (the Redfish paths).
 */
public class EventLogTest {

  static BmcState ipmi = new BmcState(), redfish = new BmcState();
  static SELDevice20 ipmiPanel, redfishPanel;

  @BeforeClass
  public static void start() throws Exception {
    ipmi.guidFamily = "AST2500";
    BmcStandIn.start(ipmi, InetAddress.getByName("127.0.0.100"));
    BmcStandIn.start(redfish, InetAddress.getByName("127.0.0.101"));
    MainFrameDriver.start("x11=127.0.0.100:x11\nx12=127.0.0.101:x12\n");
    ipmiPanel = eventLog("x11", "127.0.0.100", L.t("sel.Sensor"), 3);
    redfishPanel = eventLog("x12", "127.0.0.101", L.t("sel.Severity"), 1);
  }

  /** Logs in to the system of the list and opens its Event Log tab, once its header (column col named name) is set. */
  static SELDevice20 eventLog(String system, String ip, String name, int col) throws Exception {
    EvriVex_2 frame = EvriVex_2.getInstance();
    assertTrue(waitFor(() -> frame.deviceStatus.getStatus(ip)));
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", java.awt.event.MouseEvent.class);
    click.setAccessible(true);
    onEdt(() -> {
      for (int i = 0; i < frame.deviceList.getModel().getSize(); i++)
        if (frame.deviceList.getModel().getElementAt(i).toString().contains(system))
          frame.deviceList.setSelectedIndex(i);
      try {
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    IPMISession session = (IPMISession) frame.jTabbedPane.getSelectedComponent();
    onEdt(() -> {
      session.UserID.setText("ADMIN");
      session.Password.setText("ADMIN");
      LoginTest.button(session, L.t("login.Login")).doClick();
    });
    assertTrue(waitFor(() -> session.jTabbedPane1.getTabCount() > 1));
    onEdt(() -> session.jTabbedPane1.setSelectedComponent(session.SELPane20));
    SELDevice20 panel = session.SELPane20;
    assertTrue(waitFor(() -> panel.jEventTableTable.getColumnCount() == 5
        && name.equals(panel.jEventTableTable.getColumnName(col)) && panel.jTextFieldHelTime.getText().length() > 0));
    return panel;
  }

  static boolean waitFor(BooleanSupplier condition) throws Exception {
    return LoginTest.waitFor(condition);
  }

  /** Chooses the log (HEL or MEL) and the range, then Get; waits until the table has rows rows. */
  static JTable get(SELDevice20 p, boolean health, String from, String to, String last, int rows) throws Exception {
    // the Get runs on a worker that may be over between two looks: its start is caught as it happens
    java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
    p.jGetHELButton.addPropertyChangeListener("enabled", ev -> { if (Boolean.FALSE.equals(ev.getNewValue())) started.countDown(); });
    onEdt(() -> {
      (health ? p.jHELTypeRadioButton : p.jMELTypeRadioButton).doClick();
      (from != null ? p.jFromRadioButton : last != null ? p.jLastRadioButton : p.jAllRadioButton).doClick();
      p.jEventRangeBeginTextField.setText(from == null ? "" : from);
      p.jEventRangeEndTextField.setText(to == null ? "" : to);
      p.jEventRangeLastTextField.setText(last == null ? "" : last);
      p.jGetHELButton.doClick();
    });
    assertTrue(started.await(30, java.util.concurrent.TimeUnit.SECONDS));
    assertTrue(waitFor(() -> p.jGetHELButton.isEnabled() && p.jEventTableTable.getRowCount() == rows));
    return p.jEventTableTable;
  }

  @Test
  public void healthLogIsReadFilteredExportedAndCleared() throws Exception {
    JTable t = get(ipmiPanel, true, null, null, null, 3);
    assertEquals("CPU Temp", t.getValueAt(0, 3));
    assertEquals("Temperature", t.getValueAt(0, 2));
    assertEquals("Upper Critical going high - Asserted", t.getValueAt(0, 4));
    assertEquals("Chassis Intru", t.getValueAt(2, 3));
    assertEquals("2", get(ipmiPanel, true, "2", "3", null, 2).getValueAt(0, 0));
    assertEquals("FAN1", get(ipmiPanel, true, null, null, "2", 2).getValueAt(0, 3));
    get(ipmiPanel, true, null, null, null, 3);
    onEdt(() -> ipmiPanel.jKeywordTextField.setText("intrusion"));
    assertEquals(1, t.getRowCount());
    assertEquals("General Chassis Intrusion - Asserted", t.getValueAt(0, 4));

    File file = File.createTempFile("sel", ".csv");
    file.delete();
    click(ipmiPanel.jSaveButton);
    JFileChooser chooser = await(JFileChooser.class);
    onEdt(() -> {
      chooser.setFileFilter(chooser.getChoosableFileFilters()[2]);
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
    assertTrue(answer(JOptionPane.OK_OPTION).contains(file.getPath()));
    String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    assertTrue(csv.startsWith("\uFEFF" + L.t("sel.Event") + ","));
    assertTrue(csv.contains("\"3\",\"") && csv.contains("\"Chassis Intru\",\"General Chassis Intrusion - Asserted\""));
    assertEquals(2, csv.trim().split("\n").length);

    onEdt(() -> ipmiPanel.jKeywordTextField.setText(""));
    click(ipmiPanel.jDeleteButton);
    answer(JOptionPane.YES_OPTION);
    assertTrue(waitFor(() -> "1".equals(ipmiPanel.jTotalEntriesValueLabel.getText())));
    t = get(ipmiPanel, true, null, null, null, 1);
    assertEquals("Log Area Reset/Cleared - Asserted", t.getValueAt(0, 4));
    assertEquals("Event Logging Disabled", t.getValueAt(0, 2));
  }

  @Test
  public void rangesBeyondTheLogAreRefused() throws Exception {
    onEdt(() -> {
      ipmiPanel.jHELTypeRadioButton.doClick();
      ipmiPanel.jLastRadioButton.doClick();
      ipmiPanel.jEventRangeLastTextField.setText("9");
      ipmiPanel.jGetHELButton.doClick();
    });
    assertEquals(L.t("cmm.SEL.Parameter_out_range"), answer(JOptionPane.OK_OPTION));
    assertTrue(waitFor(ipmiPanel.jLastRadioButton::isEnabled)); // the Get that showed it is over (its last step)
    onEdt(() -> {
      ipmiPanel.jFromRadioButton.doClick();
      ipmiPanel.jEventRangeBeginTextField.setText("2");
      ipmiPanel.jEventRangeEndTextField.setText("1");
      ipmiPanel.jGetHELButton.doClick();
    });
    assertEquals(L.t("cmm.SEL.Invalid_Index"), answer(JOptionPane.OK_OPTION));
    assertTrue(waitFor(ipmiPanel.jLastRadioButton::isEnabled));
  }

  @Test
  public void selClockIsSetAsGmtAndReadBack() throws Exception {
    SimpleDateFormat gmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss EEE");
    gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
    String text = gmt.format(gmt.parse("2030/01/02 03:04:05 Wed"));
    long seconds = gmt.parse(text).getTime() / 1000;
    editTime(text);
    assertTrue(waitFor(() -> Math.abs(ipmi.selClock() - seconds) < 10));
    assertTrue(waitFor(() -> ipmiPanel.jTextFieldHelTime.getText().startsWith("2030/01/02 03:0")));

    long before = ipmi.selClock();
    editTime("2040/01/02 03:04:05");
    assertTrue(answer(JOptionPane.OK_OPTION).startsWith(L.t("sel.DateTime_invalid")));
    assertTrue(Math.abs(ipmi.selClock() - before) < 10);
  }

  /** Types the SEL time and leaves the field (its focus listener writes or refuses it). */
  static void editTime(String text) {
    javax.swing.SwingUtilities.invokeLater(() -> {
      ipmiPanel.jTextFieldHelTime.setText(text);
      for (java.awt.event.FocusListener l : ipmiPanel.jTextFieldHelTime.getFocusListeners())
        l.focusLost(new FocusEvent(ipmiPanel.jTextFieldHelTime, FocusEvent.FOCUS_LOST));
    });
  }

  @Test
  public void maintenanceLogOverIpmiIsReadAndCleared() throws Exception {
    JTable t = get(ipmiPanel, false, null, null, null, 3);
    assertEquals(6, t.getColumnCount());
    assertEquals("IPMI", t.getValueAt(0, 2));
    assertEquals("Firmware update started", t.getValueAt(2, 5));
    assertEquals("Redfish", get(ipmiPanel, false, null, null, "2", 2).getValueAt(0, 2));
    click(ipmiPanel.jDeleteButton);
    answer(JOptionPane.YES_OPTION);
    assertTrue(waitFor(() -> ipmi.mel.isEmpty() && t.getRowCount() == 0));
  }

  @Test
  public void logsOverRedfish() throws Exception {
    JTable t = get(redfishPanel, true, null, null, null, 3);
    assertEquals("Warning", t.getValueAt(0, 1));
    assertEquals("Temperature", t.getValueAt(0, 3));
    assertEquals("Upper Critical going high - Assert", t.getValueAt(0, 4));
    t = get(redfishPanel, false, "2", "3", null, 2);
    assertEquals(7, t.getColumnCount());
    assertEquals("2", t.getValueAt(0, 0));
    assertEquals("Redfish", t.getValueAt(0, 3));
    assertEquals("BIOS settings changed", t.getValueAt(0, 6));
  }
}
