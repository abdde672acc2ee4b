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

  @BeforeClass
  public static void start() throws Exception {
    state.manufacturerID = new byte[] { 0x7c, 0x2a, 0 };
    BmcStandIn.start(state, InetAddress.getByName(IP));
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "ikvm.IKVMStandIn");
    try (JarOutputStream jar = new JarOutputStream(new FileOutputStream("iKVM.jar"), manifest)) {
      jar.putNextEntry(new JarEntry("ikvm/IKVMStandIn.class"));
      jar.write(KvmTest.class.getResourceAsStream("/ikvm/IKVMStandIn.class").readAllBytes());
    }
    File folder = Files.createTempDirectory("evrivex").toFile();
    FileWriter out = new FileWriter(new File(folder, "IPMIView.properties"));
    out.write("aten=" + IP + ":stand-in\n");
    out.close();
    EvriVex_2.main(new String[] { "q", folder.getPath() + File.separator });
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
    assertTrue(LoginTest.waitFor(() -> session.kvmATENPanel != null));
    panel = session.kvmATENPanel;
    assertTrue(LoginTest.waitFor(() -> panel.jButtonLaunch.isEnabled() && panel.javaRadioButton.isSelected()));
  }

  @Test
  public void launchStartsTheViewerConnectedToTheBmc() throws Exception {
    File log = new File(System.getProperty("java.io.tmpdir"), "ikvm-standin-" + IP + ".log");
    log.delete();
    SwingUtilities.invokeAndWait(panel.jButtonLaunch::doClick);
    assertTrue(LoginTest.waitFor(log::exists));
    Thread.sleep(300);
    String seen = new String(Files.readAllBytes(log.toPath()));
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
}
