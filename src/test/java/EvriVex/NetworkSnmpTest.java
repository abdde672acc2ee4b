package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BMC Setting tab against the stand-in at 127.0.0.140, logged in as ADMIN: the Network page saves
 * only what changed and reads it back, refuses an invalid address; the SNMP page saves a trap
 * receiver with its PEF set-up and reads it back, and refuses to save in system lockdown. The
 * stand-in's own address does not move when its stored IPv4 address changes.
 */
public class NetworkSnmpTest {
  static BmcState state = new BmcState();
  static BmcState v15 = new BmcState();
  static IPMISession session;

  @BeforeClass
  public static void start() throws Exception {
    state.guidFamily = "AMI"; // an AMI board: trap receivers with AMI PEF set-up, LAN mode panel
    state.manufacturerID = new byte[] { 0x7c, 0x2a, 0 };
    BmcStandIn.start(state, InetAddress.getByName("127.0.0.140"));
    v15.rmcpPlus = false;
    BmcStandIn.start(v15, InetAddress.getByName("127.0.0.141"));
    session = open("lan-bmc", "127.0.0.140");
    onEdt(() -> session.jTabbedPane1.setSelectedIndex(session.jTabbedPane1.indexOfTab(L.t("login.BMC_Setting"))));
  }

  /** Adds the system, double-clicks it and logs in as ADMIN. */
  static IPMISession open(String name, String ip) throws Exception {
    EvriVex_2 frame = frame();
    frame.xDeviceFile.addDevice(name, ip, "x");
    onEdt(() -> frame.refreshList());
    boolean[] on = new boolean[1];
    onEdt(() -> {
      frame.deviceList.setSelectedValue(name, false);
      on[0] = frame.deviceStatus.getStatus(ip);
      java.awt.Rectangle r = frame.deviceList.getCellBounds(frame.deviceList.getSelectedIndex(), frame.deviceList.getSelectedIndex());
      SwingUtilities.invokeLater(() -> frame.deviceList.dispatchEvent(new MouseEvent(frame.deviceList, MouseEvent.MOUSE_CLICKED, 0,
          InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1)));
    });
    if (!on[0]) // not probed yet: the console asks before it opens the session
      answer(javax.swing.JOptionPane.YES_OPTION);
    settle();
    IPMISession s = (IPMISession) frame.jTabbedPane.getSelectedComponent();
    LoginTest.login(s, "ADMIN");
    assertTrue(LoginTest.waitFor(() -> s.jTabbedPane1.indexOfTab(L.t("login.BMC_Setting")) > 0));
    return s;
  }

  static <T> T get(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(o);
  }

  /** Types text into a Network page field and leaves it, as the user does. */
  static void type(NetworkSettingView view, String field, String text) throws Exception {
    JTextField f = get(view, field);
    onEdt(() -> {
      f.setText(text);
      for (java.awt.event.FocusListener l : f.getFocusListeners())
        l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
    });
  }

  static String text(Object view, String field) throws Exception {
    return ((JTextField) get(view, field)).getText();
  }

  @Test
  public void networkChangesAreSavedAndReadBack() throws Exception {
    NetworkSettingView view = get(session, "networkSetting");
    loaded(view, "bmc-standin"); // the load the tab started
    assertEquals("10.1.2.254", text(view, "ipv4GatewayTextField"));
    type(view, "ipv4GatewayTextField", "10.1.2.1");
    type(view, "generalHostnameTextField", "lan-test");
    Component vlan = get(view, "generalVLANToggleButton");
    onEdt(() -> vlan.dispatchEvent(new MouseEvent(vlan, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false)));
    type(view, "generalVLANIDTextField", "42");
    SwingUtilities.invokeLater(() -> view.toolbarAction(1));
    assertTrue(answer("Yes").startsWith("Are you sure"));
    assertTrue(LoginTest.waitFor(() -> "lan-test".equals(state.hostName)));
    assertTrue(LoginTest.waitFor(() -> Arrays.equals(new byte[] { 42, (byte) 0x80 }, state.lanConfig.get(20))));
    assertArrayEquals(new byte[] { 10, 1, 2, 1 }, state.lanConfig.get(12));
    assertArrayEquals(new byte[] { 10, 1, 2, 3 }, state.lanConfig.get(3)); // unchanged: not written
    loaded(view, "lan-test"); // the save's own reload
    state.hostName = "changed-on-bmc";
    onEdt(() -> view.toolbarAction(4));
    loaded(view, "changed-on-bmc");
    assertEquals("10.1.2.1", text(view, "ipv4GatewayTextField"));
    assertEquals("42", text(view, "generalVLANIDTextField"));
  }

  @Test
  public void ipv6AddressesAreShortenedAndCheckedByTheirGroups() {
    assertEquals("2001:db8:1:2:3:4:5:6/64", NetworkSettingUtility.standardizeAddress("2001:0db8:0001:0002:0003:0004:0005:0006/64", true));
    assertEquals("0:1:2:3:4:5:6:7", NetworkSettingUtility.standardizeAddress("0:1:2:3:4:5:6:7", false));
    assertFalse(NetworkSettingUtility.isValidIPv6("1:2:3:4:5:6:7::8", false));
    assertTrue(NetworkSettingUtility.isValidIPv6("1:2:3:4:5:6:7::", false));
  }

  /** Waits for a load of the Network page to be over: the page enabled again, with this host name. */
  static void loaded(NetworkSettingView view, String hostname) throws Exception {
    JTextField f = get(view, "generalHostnameTextField");
    assertTrue(LoginTest.waitFor(() -> f.isEnabled() && hostname.equals(f.getText())));
  }

  @Test
  public void changedStaticAddressClosesTheSession() throws Exception {
    BmcState moved = new BmcState(); // its stored address changes, the stand-in stays at 127.0.0.142
    BmcStandIn.start(moved, InetAddress.getByName("127.0.0.142"));
    IPMISession s = open("lan-ip", "127.0.0.142");
    onEdt(() -> s.jTabbedPane1.setSelectedIndex(s.jTabbedPane1.indexOfTab(L.t("login.BMC_Setting"))));
    NetworkSettingView view = get(s, "networkSetting");
    assertTrue(LoginTest.waitFor(() -> "10.1.2.3".equals(field(view, "ipv4AddressTextField"))));
    type(view, "ipv4AddressTextField", "10.1.2.4");
    SwingUtilities.invokeLater(() -> view.toolbarAction(1));
    assertTrue(answer("Yes").startsWith("Are you sure"));
    assertTrue(answer("OK").startsWith("IP address has been changed"));
    assertArrayEquals(new byte[] { 10, 1, 2, 4 }, moved.lanConfig.get(3));
    assertTrue(LoginTest.waitFor(() -> EvriVex_2.getInstance().jTabbedPane.indexOfComponent(s) < 0));
  }

  @Test
  public void invalidAddressIsRefusedByTheView() throws Exception {
    NetworkSettingView view = get(session, "networkSetting");
    onEdt(() -> EvriVex_2.getInstance().jTabbedPane.setSelectedComponent(session)); // the popup needs the field shown
    type(view, "ipv4SubnetMaskTextField", "255.255.300.0");
    SwingUtilities.invokeLater(() -> view.toolbarAction(1));
    assertTrue(answer(0).contains("IPv4 Subnet Mask is invalid"));
    type(view, "ipv4SubnetMaskTextField", "255.255.255.0");
    assertArrayEquals(new byte[] { (byte) 255, (byte) 255, (byte) 255, 0 }, state.lanConfig.get(6));
  }

  static String field(Object view, String name) {
    try {
      return text(view, name);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  static Object cell(Notifications_SNMP snmp, int row) throws Exception {
    JTable t = get(snmp, "jSNMPTable");
    return t.getRowCount() > row ? t.getValueAt(row, 0) : null;
  }

  @Test
  public void trapReceiverIsSavedAndReadBackAndRefusedInLockdown() throws Exception {
    Notifications_SNMP snmp = get(session, "notificationSNMP");
    Object before = get(snmp, "jSNMPTable");
    snmp.toolbarAction(4);
    assertTrue(LoginTest.waitFor(() -> {
      try {
        return get(snmp, "jSNMPTable") != before && "0.0.0.0".equals(cell(snmp, 3));
      } catch (Exception e) {
        return false;
      }
    }));
    JTable table = get(snmp, "jSNMPTable");
    onEdt(() -> table.setValueAt("10.9.8.7", 1, 0));
    snmp.toolbarAction(1);
    assertTrue(LoginTest.waitFor(() -> state.lanConfig.get(0x13 << 8 | 2)[3] == 10));
    assertArrayEquals(new byte[] { 2, 0, 0, 10, 9, 8, 7, 0, 0, 0, 0, 0, 0 }, state.lanConfig.get(0x13 << 8 | 2));
    assertTrue(LoginTest.waitFor(() -> state.lanConfig.get(0x12 << 8 | 2) != null));
    assertArrayEquals(new byte[] { 5, 0x18, 0x12, 0 }, state.pefConfig.get(9 << 8 | 5)); // policy 1 on, channel 1, dest 2
    assertArrayEquals(new byte[] { 1, 0x10, 0x01, 0 }, state.pefConfig.get(9 << 8 | 1)); // 0.0.0.0: off
    assertTrue(LoginTest.waitFor(() -> {
      try {
        return "10.9.8.7".equals(cell(snmp, 1)) && get(snmp, "jSNMPTable") != table;
      } catch (Exception e) {
        return false;
      }
    }));

    state.systemLocked = true;
    JTable again = get(snmp, "jSNMPTable");
    onEdt(() -> again.setValueAt("10.9.8.8", 1, 0));
    snmp.toolbarAction(1);
    assertEquals(L.t("bmc.InSystemLockdownMode"), answer(0));
    assertEquals(7, state.lanConfig.get(0x13 << 8 | 2)[6]);
    state.systemLocked = false;
  }

  @Test
  public void communityLongerThanItsEighteenBytesIsSavedCut() throws Exception {
    Notifications_SNMP snmp = get(session, "notificationSNMP");
    JTextField community = get(snmp, "jCommunity");
    Object before = get(snmp, "jSNMPTable");
    snmp.toolbarAction(4);
    assertTrue(LoginTest.waitFor(() -> {
      try {
        return get(snmp, "jSNMPTable") != before && session.Session.Loading == -1;
      } catch (Exception e) {
        return false;
      }
    }));
    onEdt(() -> community.setText("community-longer-than-18"));
    snmp.toolbarAction(1);
    assertTrue(LoginTest.waitFor(() -> "community-longer-t".equals(community.getText()) && session.Session.Loading == -1));
    assertArrayEquals("community-longer-t".getBytes(), state.lanConfig.get(16));
  }

  @Test
  public void lanModePanelBesideSnmpSetsTheMode() throws Exception {
    Notifications_SNMP snmp = get(session, "notificationSNMP");
    LANModeAMIPanel panel = get(snmp, "lanModeAMIPanel");
    assertSame(get(snmp, "contentPanel"), panel.getParent());
    assertEquals(0, panel.jLANMode.getSelectedIndex());
    onEdt(() -> {
      panel.jLANMode.setSelectedIndex(2);
      panel.jUpdateLANMode.doClick();
    });
    assertTrue(LoginTest.waitFor(() -> state.lanMode == 2));
  }

  @Test
  public void ipmi15BmcSettingTabReadsAndSavesTrapReceivers() throws Exception {
    IPMISession old = open("lan-15", "127.0.0.141");
    CSession cs = old.Session;
    cs.IPMIVersion = 0; // as for an SMC002 card: the tab IPMISession shows then
    synchronized (cs) {
      cs.lockout();
      old.BMCPane.preset(get(old, "udpSocket"), cs, get(old, "xMessage"));
      cs.releaselock();
    }
    Notifications_SNMP snmp = old.BMCPane.snmpPanel;
    assertTrue(LoginTest.waitFor(() -> {
      try {
        return "0.0.0.0".equals(cell(snmp, 2)) && "public".equals(text(snmp, "jCommunity"));
      } catch (Exception e) {
        return false;
      }
    }));
    JTable table = get(snmp, "jSNMPTable");
    onEdt(() -> table.setValueAt("10.9.8.6", 0, 0));
    onEdt(old.BMCPane.jSave::doClick);
    assertTrue(LoginTest.waitFor(() -> v15.lanConfig.get(0x13 << 8 | 1)[6] == 6));
    assertTrue(LoginTest.waitFor(() -> {
      try {
        return "10.9.8.6".equals(cell(snmp, 0)) && get(snmp, "jSNMPTable") != table;
      } catch (Exception e) {
        return false;
      }
    }));
  }
}
