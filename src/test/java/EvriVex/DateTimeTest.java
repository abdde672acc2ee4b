package EvriVex;

import static EvriVex.LoginTest.waitFor;
import static EvriVex.MainFrameDriver.field;
import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BMC Setting > Date and Time against stand-ins: .150 an X12 board (zone names and auto DST over
 * Redfish, legacy record), .151 a pre-X12 board (offset list), .152 an X12 board with the new
 * record layout, .153 an X12 board whose zone is not in the list, .154 one with an operator.
 */
public class DateTimeTest {

  static EvriVex_2 frame;
  static BmcState x12 = new BmcState(), old = new BmcState(), layout = new BmcState(), offList = new BmcState(), oper = new BmcState();

  @BeforeClass
  public static void start() throws Exception {
    oper.addUser("OPER", "OPER", 3);
    old.guidFamily = "AST2500";
    old.timezone = "+0800";
    layout.ntpNewLayout = true;
    offList.timezone = "+0000";
    BmcState[] states = { x12, old, layout, offList, oper };
    StringBuilder devices = new StringBuilder();
    for (int i = 0; i < states.length; i++) {
      BmcStandIn.start(states[i], InetAddress.getByName("127.0.0.15" + i));
      devices.append("dt" + i + "=127.0.0.15" + i + ":stand-in\n");
    }
    MainFrameDriver.start(devices.toString());
    frame = EvriVex_2.getInstance();
  }

  /** Logs in to stand-in n and opens BMC Setting > Date and Time; its panel. */
  static DateTimePanel open(int n, String user) throws Exception {
    assertTrue(waitFor(() -> frame.deviceStatus.getStatus("127.0.0.15" + n)));
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", java.awt.event.MouseEvent.class);
    click.setAccessible(true);
    IPMISession[] session = new IPMISession[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        for (int i = 0; i < frame.deviceList.getModel().getSize(); i++)
          if (frame.deviceList.getModel().getElementAt(i).toString().contains("dt" + n))
            frame.deviceList.setSelectedIndex(i);
        click.invoke(frame, (Object) null);
        session[0] = (IPMISession) frame.jTabbedPane.getSelectedComponent();
        session[0].UserID.setText(user);
        session[0].Password.setText(user);
        LoginTest.button(session[0], L.t("login.Login")).doClick();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    assertTrue(waitFor(() -> session[0].jTabbedPane1.indexOfTab(L.t("login.BMC_Setting")) > 0));
    ComboTab tab = field(session[0], "bmcManageComboTab");
    JComboBox<?> subTabs = (JComboBox<?>) MainFrameDriver.find(tab, JComboBox.class);
    SwingUtilities.invokeAndWait(() -> session[0].jTabbedPane1.setSelectedIndex(session[0].jTabbedPane1.indexOfTab(L.t("login.BMC_Setting"))));
    // Its loader has read the sub-tab (Network) once it is over: Date and Time then reads once.
    assertTrue(waitFor(() -> session[0].Session.Loading == -1));
    // The status line is the window's, shared by the sessions: cleared before each action.
    SwingUtilities.invokeAndWait(() -> {
      session[0].xMessage.setText("");
      subTabs.setSelectedIndex(3);
    });
    return field(field(session[0], "dateTimeView"), "dateTimePanel");
  }

  static String text(DateTimePanel panel, String name) throws Exception {
    return ((JTextField) field(panel, name)).getText();
  }

  static boolean shows(DateTimePanel panel, String message) {
    try {
      return message.equals(((javax.swing.JLabel) field(panel, "bottomMessage")).getText());
    } catch (Exception e) {
      return false;
    }
  }

  static void select(DateTimePanel panel, String zone) throws Exception {
    WideComboBox<?> zones = field(panel, "timeZoneWComboBox");
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < zones.getItemCount(); i++)
        if (zones.getItemAt(i).toString().equals(zone))
          zones.setSelectedIndex(i);
    });
  }

  static void save(DateTimePanel panel) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      try {
        ((javax.swing.JLabel) field(panel, "bottomMessage")).setText("");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      ((ComboTabListener) panel.getParent().getParent()).toolbarAction(1);
    });
  }

  @Test
  public void showsTheBmcSettingsAndSavesChangesThatAreReadBack() throws Exception {
    x12.selClockOffset = 1893553445 - System.currentTimeMillis() / 1000; // its clock set by hand to 2030/01/02 03:04:05
    DateTimePanel panel = open(0, "ADMIN");
    assertTrue(waitFor(() -> shows(panel, "Get NTP settings done")));
    assertEquals("pool.ntp.org", text(panel, "primaryServerTextField"));
    assertEquals("Asia/Taipei", ((WideComboBox<?>) field(panel, "timeZoneWComboBox")).getSelectedItem().toString());
    assertTrue(text(panel, "currentDateTimeTextField").matches("2030/01/02 03:0\\d:\\d\\d \\w+"));
    long before = x12.selClock();
    select(panel, "Europe/London");
    SwingUtilities.invokeAndWait(() -> {
      try {
        ((JTextField) field(panel, "primaryServerTextField")).setText("ntp1.example.com");
        ((JTextField) field(panel, "secondaryServerTextField")).setText("10.0.0.5");
        ((ToggleSwitch) field(panel, "daylightSavingStatusToggleSwitch")).setActivated(true);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    save(panel);
    assertTrue(waitFor(() -> shows(panel, "Set NTP settings done")));
    assertEquals("ntp1.example.com", x12.ntpPrimary);
    assertEquals("10.0.0.5", x12.ntpSecondary);
    assertEquals("Europe/London", x12.timezone);
    assertTrue(x12.dst);
    // The clock follows the zone: Taipei +8, London +0 or +1.
    assertTrue(Math.abs(before - x12.selClock() - 8 * 3600 + x12.zoneOffset(true)) < 60);
    assertTrue(waitFor(() -> shows(panel, "Get NTP settings done")));
    assertEquals("ntp1.example.com", text(panel, "primaryServerTextField"));
  }

  @Test
  public void refusedBelowAdministrator() throws Exception {
    DateTimePanel panel = open(4, "OPER");
    assertTrue(waitFor(() -> shows(panel, "Insufficient privilege to get NTP information")));
    assertFalse(((ToggleSwitch) field(panel, "ntpStatusToggleSwitch")).isEnabled());
  }

  @Test
  public void preX12BoardsTakeAnOffsetInTheLegacyRecord() throws Exception {
    DateTimePanel panel = open(1, "ADMIN");
    assertTrue(waitFor(() -> shows(panel, "Get NTP settings done")));
    select(panel, "UTC+05:30");
    save(panel);
    assertTrue(waitFor(() -> shows(panel, "Set NTP settings done")));
    assertEquals("+0530", old.timezone);
    assertTrue(waitFor(() -> shows(panel, "Get NTP settings done")));
    assertEquals("UTC+05:30", ((WideComboBox<?>) field(panel, "timeZoneWComboBox")).getSelectedItem().toString());
  }

  @Test
  public void newLayoutBoardsTakeAZoneIndex() throws Exception {
    DateTimePanel panel = open(2, "ADMIN");
    assertTrue(waitFor(() -> shows(panel, "Get NTP settings done")));
    select(panel, "Asia/Tokyo");
    save(panel);
    assertTrue(waitFor(() -> shows(panel, "Set NTP settings done")));
    assertEquals("Asia/Tokyo", layout.timezone);
    assertTrue(waitFor(() -> shows(panel, "Get NTP settings done")));
    assertEquals("Asia/Tokyo", ((WideComboBox<?>) field(panel, "timeZoneWComboBox")).getSelectedItem().toString());
  }

  @Test
  public void aZoneNotInTheListLeavesThePanelUsable() throws Exception {
    DateTimePanel panel = open(3, "ADMIN");
    assertTrue(waitFor(() -> shows(panel, "Get NTP settings done")));
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(-1, ((WideComboBox<?>) field(panel, "timeZoneWComboBox")).getSelectedIndex());
    assertTrue(((ToggleSwitch) field(panel, "ntpStatusToggleSwitch")).isEnabled());
  }
}
