package com.velvera.redfish;

import static org.junit.Assert.*;

import bmc.BmcState;
import bmc.RedfishServer;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.redfish.text.scc.SCCCheckRunner;
import com.velvera.redfish.text.scc.SCCCheckingGPUCommand;
import com.velvera.redfish.text.scc.SCCCheckingLANMACCommand;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

/** Redfish client, token commands and SCC checks against the BMC stand-in's HTTPS side on 127.0.0.8:443. */
public class RedfishTest {
  static final String IP = "127.0.0.8";
  static final String ROOT = "https://" + IP + "/redfish/v1/";
  static BmcState state;

  @BeforeClass
  public static void startStandIn() throws Exception {
    if (state == null) {
      state = new BmcState();
      RedfishServer.start(state, InetAddress.getByName(IP), 443);
    }
  }

  static IPMIInterfaceConfig config(String password) {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(IP);
    config.setUserName("ADMIN");
    config.setPassword(password);
    return config;
  }

  interface Job {
    void run() throws Exception;
  }

  static String output(Job job) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true, "UTF-8"));
    try {
      job.run();
    } finally {
      System.setOut(out);
    }
    return buffer.toString("UTF-8");
  }

  @Test
  public void basicAuthReadsResource() throws Exception {
    BasicAuthClient bc = new BasicAuthClient(config("ADMIN"));
    assertEquals(200, bc.send_https_get(ROOT + "Systems/1/EthernetInterfaces/2"));
    assertTrue(bc.getResponseString().contains("\"MACAddress\":\"" + state.ethernetInterfaces.get(1).get("MACAddress") + "\""));
  }

  @Test
  public void tokenSessionReadsUntilLogout() throws Exception {
    SCCCheckingLANMACCommand command = new SCCCheckingLANMACCommand();
    assertEquals(201, command.login(config("ADMIN")));
    assertEquals(200, command.sessionLoginClient.send_https_get(ROOT + "Systems/1/EthernetInterfaces"));
    assertEquals(204, command.logout());
    // the ended session's token no longer reads: the check reports the failed connection
    String out = output(command::runCommand);
    assertTrue(out, out.contains("EthernetInterfaces connection failed"));
    assertEquals(149, command.statusCode);
  }

  @Test
  public void logoutAfterARefusedLoginEndsCleanly() throws Exception {
    SCCCheckingLANMACCommand command = new SCCCheckingLANMACCommand();
    assertEquals(401, command.login(config("wrong")));
    command.logout();
  }

  @Test
  public void runnerPrintsBothChecksFromStandInState() throws Exception {
    String out = output(() -> SCCCheckRunner.main(new String[] {IP, "ADMIN", "ADMIN"}));
    assertTrue(out, out.contains(" SerialNumber              | SN-GPU-1002                                   |"));
    assertTrue(out, out.contains(" FirmwareVersion           | 96.00.5E.00.01                                |"));
    assertTrue(out, out.contains("Total GPU count: 2"));
    assertFalse(out, out.contains("SN-CPU-0001"));
    assertTrue(out, out.contains(" MACAddress                | 3c:ec:ef:10:20:02                             |"));
    assertTrue(state.redfishSessions.isEmpty());
  }

  @Test
  public void checksWithoutGpusOrInterfaces() throws Exception {
    List<Map<String, Object>> processors = new ArrayList<Map<String, Object>>(state.processors);
    List<Map<String, Object>> interfaces = new ArrayList<Map<String, Object>>(state.ethernetInterfaces);
    state.processors.removeIf(p -> p.get("Id").toString().startsWith("GPU"));
    state.ethernetInterfaces.clear();
    try {
      SCCCheckingGPUCommand gpu = new SCCCheckingGPUCommand();
      gpu.login(config("ADMIN"));
      // Systems/1 has no GPU, no UBB system, no HGX board and no PCIe devices: a count of 0, status 0
      String out = output(gpu::runCommand);
      gpu.logout();
      assertTrue(out, out.endsWith("Total GPU count: 0\n"));
      assertEquals(0, gpu.statusCode);
      SCCCheckingLANMACCommand mac = new SCCCheckingLANMACCommand();
      mac.login(config("ADMIN"));
      out = output(mac::runCommand);
      mac.logout();
      assertTrue(out, out.contains("----\n None\n"));
      assertEquals(0, mac.statusCode);
    } finally {
      state.processors.clear();
      state.processors.addAll(processors);
      state.ethernetInterfaces.addAll(interfaces);
    }
  }

  @Test
  public void utilsFlattenEntriesAndCutRanges() throws Exception {
    RedfishHttpUtils utils = new RedfishHttpUtils();
    assertEquals(200, utils.sendRedfishGet(config("ADMIN"), ROOT + "Systems/1/Processors/GPU2"));
    HashMap<String, String> entry = utils.getEntry();
    assertEquals("OK", entry.get("Status/Health"));
    assertEquals("96.00.5E.00.01", entry.get("Oem/Velvera/FirmwareVersion"));
    utils.sendRedfishGet(config("ADMIN"), ROOT + "Systems/1/Processors");
    assertEquals(3, utils.getEntryListCount());
    assertEquals("/redfish/v1/Systems/1/Processors/GPU1", utils.getEntryList(2, 2).get(0).get("@odata.id"));
    assertEquals("/redfish/v1/Systems/1/Processors/GPU1", utils.getEntryList(2).get(0).get("@odata.id"));
    HashMap<String, Object> change = new HashMap<String, Object>();
    change.put("AccountLockoutThreshold", 3);
    assertEquals("{\"A\":\"x\",\"AccountLockoutThreshold\":3}", utils.updateEntryValue("{\"A\":\"x\"}", change));
    assertEquals("2024-05-01 10:20:30", utils.convertDatetimeFormat("2024-05-01T10:20:30+08:00"));
  }
}
