package com.velvera.ipmi;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import java.net.InetAddress;
import org.junit.BeforeClass;
import org.junit.Test;

/** Library sessions and the session-less GUID probe against BMC stand-ins on 127.0.0.21-23. */
public class SessionControllerTest {

  @BeforeClass
  public static void startStandIns() throws Exception {
    BmcStandIn.start(new BmcState(), InetAddress.getByName("127.0.0.21"));
    BmcState v15 = new BmcState();
    v15.rmcpPlus = false;
    BmcStandIn.start(v15, InetAddress.getByName("127.0.0.22"));
    BmcState cmm = new BmcState();
    cmm.guidFamily = "TwinBladeCMM";
    BmcStandIn.start(cmm, InetAddress.getByName("127.0.0.23"));
  }

  static IPMIInterfaceConfig config(String ip, String password) {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(ip);
    config.setUserName("ADMIN");
    config.setPassword(password);
    config.setTimeout(1);
    config.setRetry(1);
    return config;
  }

  @Test
  public void rmcpPlusSessionRunsACommandAndCloses() throws Exception {
    IPMIGlobalCommand command = new IPMIGlobalCommand(null);
    ISessionController controller = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilegeEx(config("127.0.0.21", "ADMIN"), command);
    assertEquals(0x10, command.getDevice().productID[0]);
    assertTrue(controller.closeSession());
    assertFalse(controller.closeSession());
    assertNull(command.getIPMIInterface().sendCommand(6, 1, new byte[0]));
  }

  @Test
  public void ipmi15SessionRunsACommand() {
    IPMIOEMCommand command = new IPMIOEMCommand(null);
    ISessionController controller = SessionControllerFactory.createSessionControllerWithRetry(config("127.0.0.22", "ADMIN"), command, 1);
    assertTrue(controller instanceof LanSessionController);
    assertArrayEquals(new byte[] { 0x10, 0x09 }, command.getProductID());
    assertTrue(controller.closeSession());
  }

  @Test
  public void wrongPasswordIsRefused() {
    assertNull(IPMIVersion.getSessionController(config("127.0.0.21", "WRONG")).startup(config("127.0.0.21", "WRONG")));
    IPMIInterfaceConfig c = config("127.0.0.21", "ADMIN");
    c.setUserName("NOBODY");
    assertNull(SessionControllerFactory.createSessionControllerWithRetry(c, new IPMICommand(null), 2));
  }

  @Test
  public void smcRakpModeIsReadAndSwitched() throws Exception {
    IPMIOEMCommand command = new IPMIOEMCommand(null);
    ISessionController controller = SessionControllerFactory.createSessionControllerWithRetry(config("127.0.0.21", "ADMIN"), command, 1);
    assertFalse(command.isSMCRakpEnabled());
    assertTrue(command.setSMCRakpMode(true));
    controller.closeSession();
    // now a login without the name-only lookup is refused, and one with it works
    assertNull(SessionControllerFactory.createSessionControllerWithRetry(config("127.0.0.21", "ADMIN"), command, 1));
    IPMIInterfaceConfig smc = config("127.0.0.21", "ADMIN");
    smc.setSmcRAKP(true);
    controller = SessionControllerFactory.createSessionControllerWithRetry(smc, command, 1);
    assertTrue(command.setSMCRakpMode(false));
    controller.closeSession();
  }

  @Test
  public void guidFamilyTestsPickTheFamily() {
    byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP("127.0.0.21", 1, 0);
    assertTrue(IPMIMessagingCommand.isX12GUID(guid));
    assertFalse(IPMIMessagingCommand.isX12RoTGUID(guid));
    assertFalse(IPMIMessagingCommand.isCMMGUID(guid));
    byte[] cmm = IPMIMessagingCommand.getSystemGUIDByIP("127.0.0.23", 1, 0);
    assertTrue(IPMIMessagingCommand.isCMMGUID(cmm));
    assertFalse(IPMIMessagingCommand.isNormalBladeCMMGUID(cmm));
    assertNull(IPMIMessagingCommand.getSystemGUIDByIP("127.0.0.24", 1, 0));
  }
}
