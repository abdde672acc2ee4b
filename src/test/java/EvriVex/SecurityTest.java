package EvriVex;

import static EvriVex.MainFrameDriver.field;
import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.net.InetAddress;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Edit > IPMI Security and BMC Setting > SMC RAKP against stand-ins: 127.0.0.45 asks for SMC RAKP,
 * 127.0.0.46 starts without it.
 */
public class SecurityTest {

  static EvriVex_2 frame;
  static BmcState smc = new BmcState(), plain = new BmcState();

  @BeforeClass
  public static void start() throws Exception {
    smc.smcRakp = true;
    BmcStandIn.start(smc, InetAddress.getByName("127.0.0.45"));
    BmcStandIn.start(plain, InetAddress.getByName("127.0.0.46"));
    MainFrameDriver.start("sec1=127.0.0.45:smc rakp\nsec2=127.0.0.46:plain\n");
    frame = EvriVex_2.getInstance();
  }

  @AfterClass
  public static void forget() {
    frame.smcRAKPConfigAccessor.removeProperty("127.0.0.45");
    frame.smcRAKPConfigAccessor.removeProperty("127.0.0.46");
  }

  static void select(String name) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < frame.deviceList.getModel().getSize(); i++)
        if (frame.deviceList.getModel().getElementAt(i).toString().contains(name))
          frame.deviceList.setSelectedIndex(i);
    });
  }

  /** Double-clicks the system and logs in as ADMIN; the session tab once its tabs are shown. */
  static IPMISession login(String name, String ip) throws Exception {
    assertTrue(LoginTest.waitFor(() -> frame.deviceStatus.getStatus(ip)));
    select(name);
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", MouseEvent.class);
    click.setAccessible(true);
    IPMISession[] session = new IPMISession[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      session[0] = (IPMISession) frame.jTabbedPane.getSelectedComponent();
    });
    LoginTest.login(session[0], "ADMIN");
    assertTrue(LoginTest.waitFor(() -> session[0].jTabbedPane1.indexOfTab(L.t("login.BMC_Setting")) > 0));
    return session[0];
  }

  @Test
  public void ipmiSecurityIsSavedAndUsedByTheNextLogin() throws Exception {
    // The session tab applies the SMC RAKP flag together with a saved login.
    DeviceNameAccount.save("sec1", "ADMIN", "ADMIN");
    select("sec1");
    MainFrameDriver.click(MainFrameDriver.menu("main.Edit", "main.IPMI_Security"));
    ConnectConfig config = MainFrameDriver.await(ConnectConfig.class);
    MainFrameDriver.onEdt(() -> {
      config.jConfidentiality.setSelectedIndex(0);
      config.jUseSMCRakp.setSelected(true);
    });
    MainFrameDriver.answer(JOptionPane.OK_OPTION);
    assertEquals(L.t("main.The_change_will_be_applied_in_the_next_new_session"), MainFrameDriver.answer(JOptionPane.OK_OPTION));
    assertEquals("2|0|1,1,0", ConfigAccessor.getInstance(".\\", "version.properties").getProperty("sec1"));
    assertEquals("on", frame.smcRAKPConfigAccessor.getProperty("127.0.0.45"));

    IPMISession session = login("sec1", "127.0.0.45");
    assertTrue(session.jUseSMCRakp.isSelected());
    assertEquals(0, session.Session.cipherSuite.getConfidentialityAlgorithm());
    LoginTest.logout(session);
  }

  @Test
  public void deniedSaveRewritesTheValueAsAdministrator() throws Exception {
    ConfigAccessor config = new ConfigAccessor(java.nio.file.Files.createTempDirectory("config").toString(), "version.properties");
    config.setProperty("sec1", "1|0|1,1,0");
    Method admin = ConfigAccessor.class.getDeclaredMethod("updatePropertyAsWindowsAdmin", String.class, String.class);
    admin.setAccessible(true);
    admin.invoke(config, "sec1", "2|0|1,1,0");
    assertEquals("2|0|1,1,0", config.getProperty("sec1"));
  }

  @Test
  public void smcRakpSwitchChangesTheModeAndClosesTheSession() throws Exception {
    IPMISession session = login("sec2", "127.0.0.46");
    ComboTab tab = field(session, "bmcManageComboTab");
    JComboBox<?> subTabs = (JComboBox<?>) MainFrameDriver.find(tab, JComboBox.class);
    SwingUtilities.invokeAndWait(() -> session.jTabbedPane1.setSelectedIndex(session.jTabbedPane1.indexOfTab(L.t("login.BMC_Setting"))));
    // Its loader has read the sub-tab (Network) once it is over: SMC RAKP then reads once.
    assertTrue(LoginTest.waitFor(() -> session.Session.Loading == -1));
    SwingUtilities.invokeAndWait(() -> subTabs.setSelectedIndex(2));
    RAKPPanel panel = field(field(session, "rakpView"), "rakpPanel");
    ToggleSwitch toggle = field(panel, "rakpToggleSwitch");
    assertTrue(LoginTest.waitFor(() -> "Get RAKP mode done".equals(session.xMessage.getText())));
    assertTrue(LoginTest.waitFor(() -> toggle.isEnabled()));
    assertFalse(toggle.isActivated());

    SwingUtilities.invokeAndWait(() -> toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false)));
    assertTrue(MainFrameDriver.answer("Yes").startsWith("Are you sure you want to change RAKP mode?"));
    assertTrue(LoginTest.waitFor(() -> frame.jTabbedPane.indexOfComponent(session) < 0));
    assertTrue(plain.smcRakp);
    assertEquals("on", frame.smcRAKPConfigAccessor.getProperty("127.0.0.46"));
  }
}
