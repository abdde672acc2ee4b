package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import com.velvera.ipmi.IPMISDRCommand;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.awt.Rectangle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Sensors tab against the BMC stand-in on 127.0.0.110 (temperature, voltage, fan and power
 * full SDRs, chassis intrusion and processor compact SDRs): the graphic view, polling, clearing
 * the intrusion and the text view.
 */
public class SensorsTest {

  static BmcState bmc = new BmcState();
  static IPMISession session;

  @BeforeClass
  public static void start() throws Exception {
    BmcStandIn.start(bmc, InetAddress.getByName("127.0.0.110"));
    MainFrameDriver.start("sensors=127.0.0.110:stand-in\n");
    MainFrameDriver.frame();
    session = DeviceTabTest.deviceTab("sensors", "ADMIN");
  }

  static Sensors20 graphicView() throws Exception {
    DeviceTabTest.select(session, L.t("login.Sensors"));
    Sensors20 view = session.SensorsPane20;
    // loaded, and the first poll that follows the load is over
    assertTrue(LoginTest.waitFor(() -> view.bLoaded && view.FanPanel[0].fanMeter.history.size() >= 2 && session.Session.Loading == -1));
    return view;
  }

  static void refreshNow(Sensors20 view) throws Exception {
    Thread.sleep(300);
    assertTrue(LoginTest.waitFor(() -> (Boolean) get(view, "priorDone")));
    view.RefreshSensors();
  }

  @Test
  public void graphicViewShowsConvertedSensorsAndAPollShowsTheNewReading() throws Exception {
    Sensors20 view = graphicView();
    assertTrue(view.TempPanel[0].tempMeter.m_ShowString.matches("4[45]\\.0"));
    assertTrue(view.VolPanel[0].limitLabel.getText().matches(".*10\\.8.*13\\.2"));
    assertEquals("500", view.FanPanel[0].limitLabel.getText().replaceAll("\\D*(\\d+).*", "$1"));
    assertEquals(1, view.tablemodel.getRowCount());
    assertEquals("OK", view.tablemodel.getValueAt(0, 0));
    assertEquals("CPU Status", view.tablemodel.getValueAt(0, 1));
    String fan = view.FanPanel[0].fanMeter.m_ShowString;
    int points = view.FanPanel[0].fanMeter.history.size();
    refreshNow(view);
    assertNotEquals(fan, view.FanPanel[0].fanMeter.m_ShowString);
    assertTrue(view.FanPanel[0].fanMeter.m_ShowString.matches("35[05]0"));
    assertEquals(points + 1, view.FanPanel[0].fanMeter.history.size());
  }

  @Test
  public void hideInactiveItemsAndShowHistory() throws Exception {
    Sensors20 view = graphicView();
    bmc.readings.get(3)[0] = 0; // the fan stops
    refreshNow(view);
    JCheckBox hide = get(view, "jHideItem"), history = get(view, "jHistoryItem");
    MainFrameDriver.onEdt(() -> { hide.setSelected(false); hide.setSelected(true); });
    assertFalse(view.FanPanel[0].isVisible());
    MainFrameDriver.onEdt(() -> hide.setSelected(false));
    assertTrue(view.FanPanel[0].isVisible());
    MainFrameDriver.onEdt(() -> history.setSelected(true));
    assertTrue(view.TempPanel[0].tempMeter.showHistory);
    assertEquals("", view.TempPanel[0].tempMeter.getText());
    MainFrameDriver.onEdt(() -> assertTrue("the chart is seen", view.TempPanel[0].tempMeter.getHeight() > 20));
    MainFrameDriver.onEdt(() -> { history.setSelected(false); hide.setSelected(true); });
    assertEquals(view.TempPanel[0].tempMeter.m_ShowString, view.TempPanel[0].tempMeter.getText());
    bmc.readings.get(3)[0] = 70;
    refreshNow(view);
  }

  @Test
  public void savedLayoutIsRestored() throws Exception {
    Sensors20 view = graphicView();
    JInternalFrame fans = get(view, "FANFrame");
    MainFrameDriver.onEdt(() -> fans.setBounds(5, 7, 210, 180));
    MainFrameDriver.onEdt(((JButton) get(view, "jSaveLayout"))::doClick);
    String file = new String(Files.readAllBytes(MainFrameDriver.devices.toPath()));
    assertTrue(file.contains("sensors=127.0.0.110:stand-in:5,7,180,210,0|"));
    MainFrameDriver.onEdt(() -> fans.setBounds(0, 0, 200, 190));
    MainFrameDriver.onEdt(view::showFrame);
    assertEquals(new Rectangle(5, 7, 210, 180), fans.getBounds());
  }

  @Test
  public void clearIntrusionIsSeenOnTheNextPoll() throws Exception {
    Sensors20 view = graphicView();
    JSensorPanel intrusion = view.SensorPanel[0];
    assertEquals(L.t("sensorpanel.Clear"), intrusion.NameLabel.getText());
    int sel = bmc.sel.size();
    MainFrameDriver.onEdt(() -> {});
    javax.swing.SwingUtilities.invokeLater(() -> intrusion.NameLabel.dispatchEvent(
        new MouseEvent(intrusion.NameLabel, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    assertEquals(L.t("sensorpanel.Chassis_Intrusion_has_been_cleared"), MainFrameDriver.answer(JOptionPane.OK_OPTION));
    assertEquals(0, bmc.readings.get(BmcState.INTRUSION)[2] & 1);
    assertEquals(sel + 1, bmc.sel.size());
    refreshNow(view);
    assertEquals(" ", intrusion.NameLabel.getText());
  }

  @Test
  public void failedIntrusionReadKeepsTheShownState() throws Exception {
    Sensors20 view = graphicView();
    byte[] intrusion = bmc.readings.get(BmcState.INTRUSION);
    java.util.Map<Integer, byte[]> readings = new java.util.LinkedHashMap<Integer, byte[]>(bmc.readings);
    intrusion[2] |= 1;
    refreshNow(view);
    assertEquals(L.t("sensorpanel.Clear"), view.SensorPanel[0].NameLabel.getText());
    synchronized (bmc) { bmc.readings.remove(BmcState.INTRUSION); }
    try {
      refreshNow(view);
      assertTrue(LoginTest.waitFor(() -> (Boolean) get(view, "priorDone")));
      assertEquals(L.t("sensorpanel.Clear"), view.SensorPanel[0].NameLabel.getText());
    } finally {
      synchronized (bmc) { bmc.readings.clear(); bmc.readings.putAll(readings); }
    }
  }

  @Test
  public void textViewGroupsTheSensors() throws Exception {
    DeviceTabTest.select(session, L.t("login.Sensors"));
    ComboTab combo = get(session, "sensorsComboTab");
    SensorsReadingControl control = get(get(session, "sensorsReadingView"), "contorller");
    MainFrameDriver.onEdt(() -> ((JComboBox<?>) get(combo, "tabsCombobox")).setSelectedIndex(1));
    assertTrue(LoginTest.waitFor(() -> control.fanReadings.size() == 1));
    assertEquals("CPU Temp", control.tempReadings.get(0).sensorName);
    assertEquals("5 C", control.tempReadings.get(0).lowLimit);
    assertEquals("13.2 V", control.volReadings.get(0).highLimit);
    assertEquals("Chassis Intru", control.physicalSecurityReadings.get(0).sensorName);
    assertEquals("PS Power", control.others1Readings.get(0).sensorName);
    assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_OK, control.others2Readings.get(0).sensorStatus);
    // a refresh that finds fewer sensors takes the rows it did not reach away
    Method handler = SensorsReadingControl.class.getDeclaredMethod("sdrStringHandler", java.util.List.class);
    handler.setAccessible(true);
    handler.invoke(control, Arrays.asList("2|OK|12V|12 V|10.8 V|13.2 V"));
    MainFrameDriver.onEdt(() -> {});
    assertEquals(0, ((java.util.List<?>) get(get(get(session, "sensorsReadingView"), "tempSensorPanel"), "readingsList")).size());
    MainFrameDriver.onEdt(() -> ((JComboBox<?>) get(combo, "tabsCombobox")).setSelectedIndex(0));
  }

  @Test
  public void conversionFollowsTheSdrFactors() throws Exception {
    Method value = IPMISDRCommand.class.getDeclaredMethod("value", byte[].class, byte.class);
    value.setAccessible(true);
    byte[] r = new byte[48];
    r[24] = 0x10; r[25] = (byte) 0xC0; // M = -240
    r[26] = (byte) 0xFF; r[27] = (byte) 0xC0; // B = -1
    r[29] = (byte) 0xF1; // RExp -1, BExp 1
    assertEquals("-49", value.invoke(null, r, (byte) 2));
    r[23] = 7; // 1/y
    assertEquals("-0.02", value.invoke(null, r, (byte) 2));
    r[23] = 0;
    r[20] = (byte) 0x80; // two's complement reading
    assertEquals("47", value.invoke(null, r, (byte) -2));
    r[21] = 4;
    assertEquals("47 V", value.invoke(null, r, (byte) -2));
  }

  @Test
  public void failedTextViewUnlocksAndShortLinesAreSkipped() throws Exception {
    int[] status = { -1 };
    SensorsReadingControl control = new SensorsReadingControl(s -> status[0] = s);
    CSession none = new CSession();
    none.SIP = "127.0.0.110";
    none.userID = "NOBODY";
    none.UserPassword = Arrays.copyOf("ADMIN".getBytes(), 16);
    none.MaxLevel[0] = 4;
    control.setControlSession(none);
    control.getData();
    assertEquals(0, status[0]);
    status[0] = -1;
    Method handler = SensorsReadingControl.class.getDeclaredMethod("sdrStringHandler", java.util.List.class);
    handler.setAccessible(true);
    handler.invoke(control, Arrays.asList("1|OK", "2|OK|12V|12 V|10.8 V|13.2 V"));
    assertEquals(0, status[0]);
    assertEquals("12V", control.volReadings.get(0).sensorName);
  }

  @Test
  public void loadAfterLogoutKeepsOneSetOfPanels() throws Exception {
    Sensors20 view = graphicView();
    // (a logout from any tab but the first throws in IPMISession's tab change)
    DeviceTabTest.select(session, L.t("login.Login")); // the Sensors tab polls
    assertTrue(LoginTest.waitFor(() -> session.Session.Loading == -1));
    LoginTest.logout(session);
    MainFrameDriver.onEdt(() -> {
      session.UserID.setText("ADMIN");
      session.Password.setText("ADMIN");
      LoginTest.button(session, L.t("login.Login")).doClick();
    });
    assertTrue(LoginTest.waitFor(() -> session.jTabbedPane1.indexOfTab(L.t("login.Sensors")) > 0));
    assertSame(view, graphicView());
    assertEquals(1, view.FanPanelSize);
    assertEquals(1, view.tablemodel.getRowCount());
    assertEquals(1, ((javax.swing.JPanel) get(view, "PowerConGroup")).getComponentCount());
  }

  static <T> T get(Object o, String name) {
    try {
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return (T) f.get(o);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
