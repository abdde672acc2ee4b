package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import com.velvera.ipmi.kvm.authentication.KVMSessionConnection;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Video Console tab of an ATEN (AST, X12: no DCMS licence needed for HTML5) board against a stand-in on 127.0.0.190, with the viewer stand-in as ./iKVM.jar. */
public class KvmTest {

  static final String IP = "127.0.0.190";
  static BmcState state = new BmcState();
  static KVMATENPanel panel;
  static IPMISession session;
  static BmcState[] viewers = { new BmcState(), new BmcState(), new BmcState() };

  /** Opens the named system's session tab and logs in as ADMIN. */
  static IPMISession open(String ip, String name) throws Exception {
    EvriVex_2 frame = EvriVex_2.getInstance();
    assertTrue(LoginTest.waitFor(() -> frame.deviceStatus.getStatus(ip)));
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", MouseEvent.class);
    click.setAccessible(true);
    SwingUtilities.invokeAndWait(() -> {
      try {
        for (int i = 0; i < frame.deviceList.getModel().getSize(); i++)
          if (frame.deviceList.getModel().getElementAt(i).toString().contains(name))
            frame.deviceList.setSelectedIndex(i);
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    IPMISession opened = (IPMISession) frame.jTabbedPane.getSelectedComponent();
    LoginTest.login(opened, "ADMIN");
    return opened;
  }

  @BeforeClass
  public static void start() throws Exception {
    state.manufacturerID = new byte[] { 0x7c, 0x2a, 0 };
    BmcStandIn.start(state, InetAddress.getByName(IP));
    for (int i = 0; i < 3; i++) {
      viewers[i].manufacturerID = i < 2 ? new byte[] { 0x7c, 0x2a, 0 } : new byte[] { (byte) 0xc5, 0x28, 0 };
      viewers[i].guidFamily = i == 0 ? "AMI" : "AMIX9";
      BmcStandIn.start(viewers[i], InetAddress.getByName("127.0.0.24" + (i + 1)));
    }
    viewerJar();
    MainFrameDriver.start("aten=" + IP + ":stand-in\nami=127.0.0.241:stand-in\nx9=127.0.0.242:stand-in\npeppercon=127.0.0.243:stand-in\n");
    session = open(IP, "aten");
    assertTrue(LoginTest.waitFor(() -> session.kvmATENPanel != null));
    panel = session.kvmATENPanel;
    assertTrue(LoginTest.waitFor(() -> panel.jButtonLaunch.isEnabled() && panel.javaRadioButton.isSelected()));
  }

  /** Makes the viewer stand-in ./iKVM.jar. */
  static void viewerJar() throws Exception {
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "ikvm.IKVMStandIn");
    try (JarOutputStream jar = new JarOutputStream(new FileOutputStream("iKVM.jar"), manifest)) {
      jar.putNextEntry(new JarEntry("ikvm/IKVMStandIn.class"));
      jar.write(KvmTest.class.getResourceAsStream("/ikvm/IKVMStandIn.class").readAllBytes());
    }
  }

  /** The line the viewer stand-in logs, once it is written whole. */
  static String logged(File log) throws Exception {
    String[] seen = { "" };
    assertTrue(LoginTest.waitFor(() -> {
      try {
        seen[0] = new String(Files.readAllBytes(log.toPath()));
      } catch (java.io.IOException e) {
        // not there yet
      }
      return seen[0].endsWith("\n");
    }));
    return seen[0];
  }

  @Test
  public void launchStartsTheViewerConnectedToTheBmc() throws Exception {
    File log = new File(System.getProperty("java.io.tmpdir"), "ikvm-standin-" + IP + ".log");
    log.delete();
    SwingUtilities.invokeAndWait(panel.jButtonLaunch::doClick);
    String seen = logged(log);
    assertTrue(seen, seen.startsWith("iKVM stand-in " + IP + ":5900 user=ADMIN password=ADMIN vm=0 bmc=KVM " + IP + " args=" + IP + " 0 0 --FR"));
    assertEquals((Integer) 1, EvriVex_2.kvmSessionMap.get(IP));
  }

  @Test
  public void interfaceSwitchIsReadBackAndRefusedWhileAConsoleIsConnected() throws Exception {
    int viewers = state.kvmClients;
    state.kvmClients = 0;
    SwingUtilities.invokeAndWait(panel.htmlRadioButton::doClick);
    assertTrue(LoginTest.waitFor(() -> state.kvmInterface == 1 && panel.jButtonLaunch.isEnabled()));
    assertEquals(1, new KVMSessionConnection(IP, "ADMIN", "ADMIN").getKVMInterface());
    SwingUtilities.invokeAndWait(panel.javaRadioButton::doClick);
    assertTrue(LoginTest.waitFor(() -> state.kvmInterface == 0 && panel.jButtonLaunch.isEnabled()));
    state.kvmClients = 1;
    assertFalse(new KVMSessionConnection(IP, "ADMIN", "ADMIN").switchKVMInterface(1));
    assertEquals(0, state.kvmInterface);
    state.kvmClients += viewers - 1;
  }

  @Test
  public void virtualMediaShowsItsSlotsAndIsRefusedForWantOfALicence() throws Exception {
    VirtualMediaAten vm = session.virtualMediaAten;
    SwingUtilities.invokeAndWait(() -> session.jTabbedPane1.setSelectedComponent(vm));
    assertTrue(LoginTest.waitFor(() -> "Empty device".equals(vm.JTextFieldDevice1.getText()) && !vm.jCDROMHostTextField.isEditable()));
    MainFrameDriver.click(vm.jCDROMMountButton);
    assertEquals(L.t("vm.WSISO_Description"), MainFrameDriver.answer(0));
  }

  @Test
  public void html5LooksTheConsoleAddressUpAndOpensIt() throws Exception {
    state.kvmInterface = 1;
    javax.swing.JLabel message = new javax.swing.JLabel();
    KVMATENPanel html5 = new KVMATENPanel("ADMIN", "ADMIN", IP, session.Session.guid, message, session.Session.isSMCRAKP);
    assertTrue(LoginTest.waitFor(() -> html5.jButtonLaunch.isEnabled() && html5.htmlRadioButton.isSelected()));
    EvriVex_2.kvmSessionMap.remove(IP);
    SwingUtilities.invokeAndWait(html5.jButtonLaunch::doClick);
    if (!new File("/usr/bin/xdg-open").exists()) // no browser here: the fallback says so
      assertTrue(MainFrameDriver.answer(0).contains("no available browser"));
    assertTrue(LoginTest.waitFor(() -> EvriVex_2.kvmSessionMap.containsKey(IP) && L.t("kvm.Loading_Done").equals(message.getText())));
    state.kvmInterface = 0;
  }

  @Test
  public void embeddedViewersShowWhomTheyAreConnectedTo() throws Exception {
    IPMISession ami = open("127.0.0.241", "ami");
    assertTrue(LoginTest.waitFor(() -> ami.kvmAMIPanel != null));
    SwingUtilities.invokeAndWait(() -> ami.jTabbedPane1.setSelectedComponent(ami.kvmAMIPanel));
    assertTrue(LoginTest.waitFor(() -> ami.kvmAMIPanel.isCreateUI));
    assertEquals("Connected to 127.0.0.241 as ADMIN", ami.kvmAMIPanel.app.status.getText()); // the address and user the tab gave the viewer
    assertEquals(1, viewers[0].kvmClients);
    LoginTest.logout(ami);
    assertTrue(LoginTest.waitFor(() -> viewers[0].kvmClients == 0));
    IPMISession x9 = open("127.0.0.242", "x9");
    assertTrue(LoginTest.waitFor(() -> x9.kvmAMIX9Panel != null && x9.kvmAMIX9Panel.isCreateUI));
    assertEquals(1, viewers[1].kvmClients);
    LoginTest.logout(x9);
    assertTrue(LoginTest.waitFor(() -> viewers[1].kvmClients == 0));
    IPMISession peppercon = open("127.0.0.243", "peppercon");
    assertTrue(LoginTest.waitFor(() -> peppercon.kvmPanel != null));
    SwingUtilities.invokeAndWait(() -> peppercon.jTabbedPane1.setSelectedComponent(peppercon.kvmPanel));
    assertTrue(LoginTest.waitFor(() -> peppercon.kvmPanel.isCreateUI));
    assertEquals(L.t("kvm.Connected_to") + " 127.0.0.243 (ADMIN)", peppercon.kvmPanel.view.getText());
    LoginTest.logout(peppercon);
    assertTrue(LoginTest.waitFor(() -> viewers[2].kvmClients == 0));
    LoginTest.login(peppercon, "ADMIN");
    assertTrue(LoginTest.waitFor(() -> peppercon.kvmPanel != null && peppercon.jTabbedPane1.indexOfComponent(peppercon.kvmPanel) > 0));
    SwingUtilities.invokeAndWait(() -> peppercon.jTabbedPane1.setSelectedComponent(peppercon.kvmPanel));
    assertTrue(LoginTest.waitFor(() -> peppercon.kvmPanel.isCreateUI && viewers[2].kvmClients == 1));
    SwingUtilities.invokeAndWait(() -> peppercon.DropSession(false));
    assertTrue(LoginTest.waitFor(() -> viewers[2].kvmClients == 0));
  }
}
