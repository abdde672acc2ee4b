package EvriVex;

import static EvriVex.MainFrameDriver.field;
import static org.junit.Assert.*;

import EvriVex.micro.LabelMicroBladeComponent;
import EvriVex.micro.LabelMicroBladeNodeForKVM;
import EvriVex.micro.MicroBladeKVMPanel;
import EvriVex.micro.NodeStatusPanel;
import EvriVex.micro.SwitchConfigureListPanel;
import bmc.BmcStandIn;
import bmc.BmcState;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.microblade.MicroBladeEntity;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A MicroBlade CMM stand-in at 127.0.0.220 (one node BMC stand-in at 127.0.0.221): the entity it
 * reads fills the Node Status chassis, a switch's LAN setting is saved and read back, and a node
 * click on the KVM grid launches the viewer for that node with the login the CMM hands out; from
 * the program, a MicroBlade CMM at 127.0.0.230 logs in to its Node Status and KVM Console tabs.
 */
public class MicroBladeTest {

  static BmcState cmm = new BmcState();

  @BeforeClass
  public static void start() throws Exception {
    cmm.guidFamily = "MicroBladeCMM";
    cmm.addMicroBlade(0, 2, "127.0.0.221");
    cmm.addMicroBlade(14, 1, "127.0.0.221");
    cmm.mbNodeUser = "nodeop";
    cmm.mbNodePassword = "nodepw";
    cmm.mbPsu[0][2] = 3;
    BmcStandIn.start(cmm, InetAddress.getByName("127.0.0.220"));
    BmcState node = new BmcState();
    node.addUser("nodeop", "nodepw", 4);
    BmcStandIn.start(node, InetAddress.getByName("127.0.0.221"));
  }

  static CMMSessionPanel session() throws Exception {
    CMMSessionPanel p = new CMMSessionPanel("mb", "127.0.0.220", "", new JLabel(), null);
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp("127.0.0.220");
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setTimeout(2);
    config.setRetry(1);
    p.ipmiInterfaceConfig = config;
    p.getMicroBladeEntityData();
    return p;
  }

  static boolean waitFor(java.util.function.BooleanSupplier condition) throws Exception {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
      Thread.sleep(100);
    return condition.getAsBoolean();
  }

  @Test
  public void entityFillsTheChassisViewAndFollowsTheCmm() throws Exception {
    CMMSessionPanel p = session();
    MicroBladeEntity entity = p.microbladeEntity;
    assertEquals("127.0.0.221", entity.getNodeSensorInfos()[56].getBMCIP());
    assertEquals("nodeop", entity.getNodeSensorInfos()[1].getDecryptedUsername());
    assertFalse(entity.getNodeStatusInfos()[2].initialized());
    NodeStatusPanel status = new NodeStatusPanel();
    p.nodestatusPanel = status;
    entity.addObserver(status);
    SwingUtilities.invokeAndWait(() -> status.preset(p));
    LabelMicroBladeComponent[] nodes = (LabelMicroBladeComponent[]) field(status, "nodeLabels");
    assertTrue((Boolean) field(nodes[1], "isExist"));
    assertFalse((Boolean) field(nodes[3], "isExist"));
    Object psu = ((Object[]) field(field(status, "powerSupplySelectPanel"), "pspLabels"))[0];
    assertTrue((Boolean) field(psu, "alertVisible"));
    assertFalse((Boolean) field(((Object[]) field(field(status, "powerSupplySelectPanel"), "pspLabels"))[3], "isExist"));
    cmm.mbNode[1][0] = 2;
    Thread poll = new Thread(() -> {
      try {
        entity.getData();
      } catch (Exception e) {
      }
    });
    poll.start();
    while (poll.isAlive()) {
      for (Object s : entity.getSwitchInfos())
        assertNotNull("a panel reads a half-filled chassis", s);
      Thread.yield();
    }
    assertTrue(waitFor(() -> {
      try {
        return (Integer) field(nodes[1], "powerStatus") == 2;
      } catch (Exception e) {
        return false;
      }
    }));
  }

  @Test
  public void switchLanSettingIsSavedAndReadBack() throws Exception {
    CMMSessionPanel p = session();
    SwitchConfigureListPanel sw = new SwitchConfigureListPanel(p.microbladeEntity.getSwitchInfos()[1], p);
    assertEquals("DHCP", ((Object[][]) field(sw, "data"))[3][2]);
    ((AbstractButton) field(sw, "rb_static")).setSelected(true);
    ((JTextField) field(sw, "tf_wss")).setText("127.0.0.99");
    ((JTextField) field(sw, "tf_netmask")).setText("255.255.255.0");
    ((JTextField) field(sw, "tf_gateway")).setText("127.0.0.254");
    SwingUtilities.invokeAndWait(() -> ((AbstractButton) field(sw, "btn_update")).doClick());
    assertTrue(waitFor(() -> "127.0.0.254".equals(cmm.mbSwitchLan[1][2])));
    p.microbladeEntity.getData();
    assertEquals(1, p.microbladeEntity.getSwitchInfos()[1].getIPSRC());
    assertEquals("127.0.0.99", p.microbladeEntity.getSwitchInfos()[1].getIPAddr());
    // the fields show the switch handed in, not the one the panel was built for
    sw.refreshManagementData(p.microbladeEntity.getSwitchInfos()[1]);
    assertEquals("255.255.255.0", ((JTextField) field(sw, "tf_netmask")).getText());
  }

  @Test
  public void nodeClickLaunchesTheViewerForThatNode() throws Exception {
    CMMSessionPanel p = session();
    MicroBladeKVMPanel kvm = new MicroBladeKVMPanel(p.ipmiInterfaceConfig);
    SwingUtilities.invokeAndWait(() -> kvm.preset(p, new JLabel(), "127.0.0.220"));
    LabelMicroBladeNodeForKVM node = find(kvm, 56);
    File temp = new File(System.getProperty("java.io.tmpdir"), "127.0.0.221.temp");
    temp.delete();
    EvriVex_2.kvmSessionMap.remove("127.0.0.220");
    long start = System.currentTimeMillis();
    SwingUtilities.invokeAndWait(() -> node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    assertTrue("the click holds the event thread", System.currentTimeMillis() - start < 1500);
    assertTrue(waitFor(() -> EvriVex_2.kvmSessionMap.containsKey("127.0.0.220")));
    String launch = new String(Files.readAllBytes(temp.toPath()));
    assertTrue(launch, launch.startsWith("ID: nodeop\nPassword: nodepw\nPort: 5900\n"));
  }

  @Test
  public void programOpensTheMicroBladeSessionWithItsTabs() throws Exception {
    BmcState chassis = new BmcState();
    chassis.guidFamily = "MicroBladeCMM";
    chassis.addMicroBlade(3, 4, "127.0.0.221");
    chassis.addUser("MBADM", "Mb#Pass3", 4);
    BmcStandIn.start(chassis, InetAddress.getByName("127.0.0.230"));
    EvriVex_2 frame = MainFrameDriver.frame();
    MainFrameDriver.onEdt(() -> {
      frame.xDeviceFile.addDevice("microchassis", "127.0.0.230", "");
      frame.refreshList();
      frame.deviceList.setSelectedValue("microchassis", false);
    });
    frame.deviceStatus.monitorAllAtSameTime(); // the monitor's next round, due in up to 20 s
    assertTrue(waitFor(() -> frame.deviceStatus.isCMMType("127.0.0.230")));
    java.lang.reflect.Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", MouseEvent.class);
    click.setAccessible(true);
    CMMSessionPanel[] p = new CMMSessionPanel[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      p[0] = (CMMSessionPanel) frame.jTabbedPane.getSelectedComponent();
      p[0].cmmLoginPanel.cmmLoginUI.jLoginIDTextField.setText("ADMIN");
      p[0].cmmLoginPanel.cmmLoginUI.jPasswordField.setText("ADMIN");
      p[0].cmmLoginPanel.cmmLoginUI.jLoginButton.doClick();
    });
    assertTrue(waitFor(() -> p[0].jTabbedPane.getTabCount() == 6));
    assertEquals(L.t("cmm.session.node_status"), p[0].jTabbedPane.getTitleAt(1));
    assertEquals(L.t("cmm.session.KVM_Console"), p[0].jTabbedPane.getTitleAt(2));
    LabelMicroBladeComponent[] nodes = (LabelMicroBladeComponent[]) field(p[0].nodestatusPanel, "nodeLabels");
    assertTrue((Boolean) field(nodes[15], "isExist"));
    assertFalse((Boolean) field(nodes[16], "isExist"));
    assertNotNull(find(p[0].microbladeKVMPanel, 12));
    javax.swing.JList<?> users = (javax.swing.JList<?>) field(p[0].userManagementPanel, "jUserList");
    assertTrue("Logon Management lists the chassis users", waitFor(() -> users.getModel().getSize() == 2));
    assertEquals("3  MBADM", users.getModel().getElementAt(1));
  }

  static LabelMicroBladeNodeForKVM find(Container c, int number) throws Exception {
    for (Component k : c.getComponents()) {
      if (k instanceof LabelMicroBladeNodeForKVM && (Integer) field(k, "number") == number)
        return (LabelMicroBladeNodeForKVM) k;
      if (k instanceof Container) {
        LabelMicroBladeNodeForKVM f = find((Container) k, number);
        if (f != null)
          return f;
      }
    }
    return null;
  }
}
