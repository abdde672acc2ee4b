package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import com.velvera.ipmi.blade.BladeSystemEntity;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/** A SuperBlade CMM stand-in (127.0.0.210, 127.0.0.211): the console opens a CMM session, logs in and polls the blades. */
public class CmmTest {

  static EvriVex_2 frame;
  static BmcState cmm = new BmcState(), lost = new BmcState();

  @BeforeClass
  public static void start() throws Exception {
    BladeSystemEntity.poolingInterval = 300;
    cmm.guidFamily = lost.guidFamily = "NormalBladeCMM";
    BmcStandIn.start(cmm, InetAddress.getByName("127.0.0.210"));
    BmcStandIn.start(lost, InetAddress.getByName("127.0.0.211"));
    MainFrameDriver.start("chassis=127.0.0.210:cmm\nlost=127.0.0.211:cmm\n");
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
    for (int i = 1; i < 8; i++) { // Virtual Media waits for the virtual-media issue's IPMIOEMWebSettingCommand
      int tab = i;
      if (!panel.jTabbedPane.getTitleAt(tab).equals(L.t("cmm.session.Virtual_Media")))
        SwingUtilities.invokeAndWait(() -> panel.jTabbedPane.setSelectedIndex(tab));
    }
    SwingUtilities.invokeAndWait(() -> {
      panel.cmmBladeSystemPanel.bladeLabels[0].setIndicatorVisible(true);
      panel.cmmBladeSystemPanel.jPowerOffButton.doClick();
    });
    assertTrue(LoginTest.waitFor(() -> !cmm.bladeOn[0] && entity.powerStatus[0] == 1));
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
