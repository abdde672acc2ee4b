package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import com.velvera.ipmi.blade.BladeSystemEntity;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A SuperBlade CMM stand-in (127.0.0.210, 127.0.0.211, 127.0.0.215 with a blade BMC on 127.0.0.216): the
 * console opens a CMM session, logs in, polls the blades and opens a blade's consoles.
 */
public class CmmTest {

  static EvriVex_2 frame;
  static BmcState cmm = new BmcState(), lost = new BmcState(), consoles = new BmcState(), blade = new BmcState();

  @BeforeClass
  public static void start() throws Exception {
    BladeSystemEntity.poolingInterval = 300;
    cmm.guidFamily = lost.guidFamily = consoles.guidFamily = "NormalBladeCMM";
    consoles.bladeBmcIP[0] = "127.0.0.216";
    consoles.bladeBmcUser = "BLADE";
    consoles.bladeBmcPassword = "blade1";
    blade.addUser("BLADE", "blade1", 4);
    BmcStandIn.start(cmm, InetAddress.getByName("127.0.0.210"));
    BmcStandIn.start(lost, InetAddress.getByName("127.0.0.211"));
    BmcStandIn.start(consoles, InetAddress.getByName("127.0.0.215"));
    BmcStandIn.start(blade, InetAddress.getByName("127.0.0.216"));
    KvmTest.viewerJar();
    MainFrameDriver.start("chassis=127.0.0.210:cmm\nlost=127.0.0.211:cmm\nconsoles=127.0.0.215:cmm\n");
    frame = EvriVex_2.getInstance();
  }

  @Test
  public void logInReadBladesAndPowerOneOff() throws Exception {
    CMMSessionPanel panel = login("chassis", "127.0.0.210");
    assertTrue(LoginTest.waitFor(() -> panel.jTabbedPane.getTabCount() == 8));
    BladeSystemEntity entity = panel.bladeSystemEntity;
    assertTrue(entity.getIsMaster());
    assertArrayEquals(new boolean[] { true, true, false, true, false, false, false, false, false, false }, entity.present);
    assertEquals(1, entity.powerStatus[1]);
    for (int i = 1; i < 8; i++) {
      int tab = i;
      SwingUtilities.invokeAndWait(() -> panel.jTabbedPane.setSelectedIndex(tab));
    }
    VirtualMedia vm = panel.virtualMediaPanel; // the stand-in has no virtual-media licence
    assertTrue(LoginTest.waitFor(() -> "Empty device".equals(vm.JTextFieldDevice1.getText()) && !vm.jCDROMHostTextField.isEditable()));
    SwingUtilities.invokeAndWait(() -> {
      panel.cmmBladeSystemPanel.bladeLabels[0].setIndicatorVisible(true);
      panel.cmmBladeSystemPanel.jPowerOffButton.doClick();
    });
    assertTrue(LoginTest.waitFor(() -> !cmm.bladeOn[0] && entity.powerStatus[0] == 1));
  }

  @Test
  public void bladeTextConsoleAndKvmOpenOnTheBmcTheCmmHandsOut() throws Exception {
    CMMSessionPanel panel = login("consoles", "127.0.0.215");
    assertTrue(LoginTest.waitFor(() -> panel.jTabbedPane.getTabCount() == 8));
    CMMSOLPanel sol = panel.cmmSOLPanel;
    SwingUtilities.invokeAndWait(() -> {
      panel.jTabbedPane.setSelectedComponent(sol);
      sol.jBladeList.setSelectedIndex(1); // blade 2 has no BMC
      sol.jOpenButton.doClick();
    });
    assertTrue(LoginTest.waitFor(() -> L.t("cmm.blade.No_BMC_for_the_blade").equals(panel.xMessage.getText())));
    SwingUtilities.invokeAndWait(() -> {
      sol.jBladeList.setSelectedIndex(0);
      sol.jOpenButton.doClick();
    });
    assertTrue(LoginTest.waitFor(() -> sol.solPanel != null && sol.solPanel.console.getText().endsWith("$ ")));
    sol.solPanel.stopSOL();
    CMMKVMPanel kvm = panel.cmmKVMPanel;
    File log = new File(System.getProperty("java.io.tmpdir"), "ikvm-standin-127.0.0.216.log");
    log.delete();
    SwingUtilities.invokeAndWait(() -> panel.jTabbedPane.setSelectedComponent(kvm));
    assertTrue(LoginTest.waitFor(() -> kvm.bladeListModel.size() == 3));
    SwingUtilities.invokeAndWait(() -> {
      kvm.jBladeList.setSelectedIndex(0);
      kvm.jLaunchButton.doClick();
    });
    String seen = KvmTest.logged(log);
    assertTrue(seen, seen.startsWith("iKVM stand-in 127.0.0.216:5900 user=BLADE password=blade1"));
  }

  @Test
  public void lostCmmShowsBannerThenReturnsToLogin() throws Exception {
    CMMSessionPanel panel = login("lost", "127.0.0.211");
    assertTrue(LoginTest.waitFor(() -> panel.jTabbedPane.getTabCount() > 1));
    lost.guidFamily = "X12";
    assertTrue(LoginTest.waitFor(() -> panel.jDisconnectPanel.isVisible()));
    assertTrue(LoginTest.waitFor(() -> panel.jTabbedPane.getTabCount() == 1 && !panel.jDisconnectPanel.isVisible()));
  }

  static CMMSessionPanel login(String name, String ip) throws Exception {
    assertTrue(LoginTest.waitFor(() -> frame.deviceStatus.isCMMType(ip)));
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", java.awt.event.MouseEvent.class);
    click.setAccessible(true);
    CMMSessionPanel[] panel = new CMMSessionPanel[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        for (int i = 0; i < frame.deviceList.getModel().getSize(); i++)
          if (frame.deviceList.getModel().getElementAt(i).toString().contains(name))
            frame.deviceList.setSelectedIndex(i);
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      panel[0] = (CMMSessionPanel) frame.jTabbedPane.getSelectedComponent();
      panel[0].cmmLoginPanel.cmmLoginUI.jLoginIDTextField.setText("ADMIN");
      panel[0].cmmLoginPanel.cmmLoginUI.jPasswordField.setText("ADMIN");
      panel[0].cmmLoginPanel.cmmLoginUI.jLoginButton.doClick();
    });
    return panel[0];
  }
}
