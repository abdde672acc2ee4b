package EvriVex;

import static EvriVex.MainFrameDriver.field;
import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IPM Device tab against BMC stand-ins: 127.0.0.90 an X12 BMC (RMCP+) with an operator and a
 * user account besides ADMIN, 127.0.0.91 an IPMI 1.5 card (CARD_NAME SMC002) for the legacy tab.
 */
public class DeviceTabTest {

  static BmcState bmc = new BmcState(), card = new BmcState();

  @BeforeClass
  public static void start() throws Exception {
    bmc.addUser("OPER", "OPER", 3);
    bmc.addUser("USER", "USER", 2);
    BmcStandIn.start(bmc, InetAddress.getByName("127.0.0.90"));
    card.rmcpPlus = false;
    card.cardName = "SMC002";
    BmcStandIn.start(card, InetAddress.getByName("127.0.0.91"));
    MainFrameDriver.start("x12=127.0.0.90:stand-in\ncard=127.0.0.91:stand-in\n");
    MainFrameDriver.frame();
  }

  @Test
  public void cardShowsTheDeviceAndPowerOffThenOn() throws Exception {
    IPMIDeviceView view = field(deviceTab("x12", "ADMIN"), "IPMDevicePane20");
    assertTrue(LoginTest.waitFor(() -> "ON".equals(value(view, "powerStateValueLabel"))));
    assertEquals("01.23.00", value(view, "fwVersionValueLabel"));
    assertEquals("X12DPi-NT6", value(view, "boardModelValueLabel"));
    assertEquals("2.0", value(view, "ipmiVersionValueLabel"));
    assertEquals("1.4a", value(view, "biosVersionValueLabel"));
    assertEquals("2023/06/21", value(view, "biosBuildTimeValueLabel"));
    assertEquals("2023/05/10 14:22:31", value(view, "fwBuildTimeValueLabel"));
    assertEquals("0A.02", value(view, "cpldVersionValueLabel"));
    assertFalse(value(view, "redfishVersionValueLabel").equals("N/A"));
    assertTrue(value(view, "bmcMacAddressValueLabel").matches("(\\p{XDigit}{2}:){5}\\p{XDigit}{2}"));

    power(view, "powerDownBtn");
    assertTrue(LoginTest.waitFor(() -> "OFF".equals(value(view, "powerStateValueLabel"))));
    assertFalse(bmc.powerOn);
    power(view, "powerOnBtn");
    assertTrue(LoginTest.waitFor(() -> "ON".equals(value(view, "powerStateValueLabel"))));
  }

  @Test
  public void uidFanModeAndBootDeviceAreSetAndReadBack() throws Exception {
    IPMIDeviceView view = field(deviceTab("x12", "ADMIN"), "IPMDevicePane20");
    bmc.identify = false;
    onEdt(() -> view.updateState(8, 1)); // the UID toggle switched on
    assertTrue(LoginTest.waitFor(() -> bmc.identify));

    AbstractButton smart = field(field(view, "fanControlPanel"), "smartModeBtn");
    assertTrue(LoginTest.waitFor(smart::isEnabled));
    onEdt(smart::doClick);
    assertTrue(LoginTest.waitFor(() -> bmc.fanMode == 7));
    AbstractButton pue3 = field(field(view, "fanControlPanel"), "pUE3OptModeBtn");
    assertFalse(pue3.isEnabled()); // not in the capability bits

    JComboBox<?> boot = field(field(view, "bootControlPanel"), "bootoptionModeCombobox");
    assertTrue(LoginTest.waitFor(boot::isEnabled));
    onEdt(() -> boot.setSelectedIndex(10)); // UEFI CD/DVD
    assertTrue(LoginTest.waitFor(() -> (bmc.bootFlags[0] & 0x80) != 0));
    IPMIDeviceBootPanel bootPanel = field(view, "bootControlPanel");
    onEdt(() -> {
      bootPanel.setBootoption(0); // shown cleared (nothing sent): only the reload shows 10 again
      view.reload(true);
    });
    assertTrue(LoginTest.waitFor(() -> boot.getSelectedIndex() == 10));
    onEdt(() -> boot.setSelectedIndex(0)); // cleared
    assertTrue(LoginTest.waitFor(() -> bmc.bootFlags[0] == 0));
  }

  @Test
  public void userCannotChangePowerAndPollingGoesOn() throws Exception {
    IPMIDeviceView view = field(deviceTab("x12", "USER"), "IPMDevicePane20");
    bmc.powerOn = true;
    assertTrue(LoginTest.waitFor(() -> field(view, "pollingTimer") != null));
    onEdt(() -> view.updateState(3, 0)); // what the power panel sends before asking
    assertNull(field(view, "pollingTimer"));
    onEdt(() -> view.updateState(4, 1));
    assertTrue(LoginTest.waitFor(() -> field(view, "pollingTimer") != null));
    assertTrue(bmc.powerOn);
  }

  @Test
  public void legacyTabOfAnIpmi15Card() throws Exception {
    IPMISession session = deviceTab("card", "ADMIN");
    assertEquals(0, session.Session.IPMIVersion);
    IPMDevice20 device = session.IPMDevicePane;
    assertTrue(LoginTest.waitFor(() -> !((JLabel) field(device, "FirmwareRevision")).getText().isEmpty()));
    assertTrue(LoginTest.waitFor(() -> field(device, "fanModePanel") != null && ((FanModePanel) field(device, "fanModePanel")).getIsLoaded()));
    FanModePanel fan = field(device, "fanModePanel");
    onEdt(() -> {
      ((AbstractButton) fan.modeButtons[7]).setSelected(true);
      LoginTest.button(fan, L.t("fan.Apply")).doClick();
    });
    assertEquals(7, card.fanMode);
    card.powerOn = true;
    MainFrameDriver.click(field(device, "jPowerDown"));
    MainFrameDriver.answer(JOptionPane.YES_OPTION);
    MainFrameDriver.answer(JOptionPane.OK_OPTION);
    assertFalse(card.powerOn);
  }

  static IPMISession deviceTab(String name, String user) throws Exception {
    EvriVex_2 frame = EvriVex_2.getInstance();
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", java.awt.event.MouseEvent.class);
    click.setAccessible(true);
    onEdt(() -> {
      for (int i = 0; i < frame.deviceList.getModel().getSize(); i++)
        if (frame.deviceList.getModel().getElementAt(i).toString().contains(name))
          frame.deviceList.setSelectedIndex(i);
      try {
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    IPMISession session = (IPMISession) frame.jTabbedPane.getSelectedComponent();
    if (session.jTabbedPane1.getTabCount() > 1) { // logged in by an earlier test: back to the Login tab, then out
      select(session, L.t("login.Login"));
      LoginTest.logout(session);
    }
    onEdt(() -> {
      session.UserID.setText(user);
      session.Password.setText(user);
      LoginTest.button(session, L.t("login.Login")).doClick();
    });
    assertTrue(LoginTest.waitFor(() -> session.jTabbedPane1.indexOfTab(L.t("login.IPM_Device")) > 0));
    onEdt(() -> session.jTabbedPane1.setSelectedIndex(session.jTabbedPane1.indexOfTab(L.t("login.IPM_Device"))));
    assertTrue(LoginTest.waitFor(() -> session.Session.Loading == -1)); // else the next tab change is undone
    return session;
  }

  /** Selects the session tab, again while a tab still loading or polling undoes the change. */
  static void select(IPMISession session, String tab) throws Exception {
    int index = session.jTabbedPane1.indexOfTab(tab);
    assertTrue(LoginTest.waitFor(() -> {
      try {
        onEdt(() -> session.jTabbedPane1.setSelectedIndex(index));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      return session.jTabbedPane1.getSelectedIndex() == index;
    }));
  }

  /** Clicks a power radio button and answers its confirmation and notice. */
  static void power(IPMIDeviceView view, String button) throws Exception {
    AbstractButton b = field(field(view, "powerControlPanel"), button);
    assertTrue(LoginTest.waitFor(b::isEnabled));
    MainFrameDriver.click(b);
    MainFrameDriver.answer(JOptionPane.YES_OPTION);
    MainFrameDriver.answer(JOptionPane.OK_OPTION);
  }

  static String value(IPMIDeviceView view, String label) {
    return ((JLabel) field(field(view, "infoPanel"), label)).getText();
  }

  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }
}
