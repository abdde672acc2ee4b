/*
 * Stand-in for a server's BMC (baseboard management controller), the host this console manages:
 * the state one BMC keeps. Its IPMI side (IpmiLan) and its Redfish side read and change this one
 * state, so the two protocols see the same device.
 */
package bmc;

import java.util.LinkedHashMap;
import java.util.Map;

public class BmcState {
  /** User name -> password; ADMIN / ADMIN unless the start options say otherwise. */
  public final Map<String, String> users = new LinkedHashMap<String, String>();
  /** User name -> IPMI privilege level (4 administrator, 3 operator, 2 user). */
  public final Map<String, Integer> privileges = new LinkedHashMap<String, Integer>();
  /** The product family the system GUID announces (a name of IPMIMessagingCommand's GUID tests). */
  public String guidFamily = "X12";
  public boolean powerOn = true;
  /** Whether Get Channel Authentication Capabilities offers RMCP+ (off with --ipmi15: IPMI 1.5 logins). */
  public boolean rmcpPlus = true;
  /** The SMC RAKP mode: when on, RAKP 1 must ask for a name-only user lookup. */
  public boolean smcRakp = false;
  public byte[] firmware = { 1, 0x23 };
  public byte[] manufacturerID = { 0, 0, 0 };
  public byte[] productID = { 0x10, 0x09 };
  /** The System Event Log, one 16-byte record per entry. */
  public final java.util.List<byte[]> sel = new java.util.ArrayList<byte[]>();

  public BmcState() {
    addUser("ADMIN", "ADMIN", 4);
  }

  public synchronized void addUser(String name, String password, int privilege) {
    users.put(name, password);
    privileges.put(name, privilege);
  }

  /** Redfish side: the system's processors (Systems/1/Processors/<Id>), CPUs and GPUs, as Redfish properties. */
  public final java.util.List<Map<String, Object>> processors = new java.util.ArrayList<Map<String, Object>>();
  /** Redfish side: the system's Ethernet interfaces (Systems/1/EthernetInterfaces/<Id>). */
  public final java.util.List<Map<String, Object>> ethernetInterfaces = new java.util.ArrayList<Map<String, Object>>();
  /** Redfish side: open sessions, X-Auth-Token -> session id. */
  public final Map<String, String> redfishSessions = new LinkedHashMap<String, String>();

  {
    addProcessor("CPU1", "CPU", "Intel(R) Xeon(R) Gold 6430", "Intel(R) Corporation", "SN-CPU-0001", "");
    addProcessor("GPU1", "GPU", "NVIDIA H100 PCIe", "NVIDIA", "SN-GPU-1001", "96.00.5E.00.01");
    addProcessor("GPU2", "GPU", "NVIDIA H100 PCIe", "NVIDIA", "SN-GPU-1002", "96.00.5E.00.01");
    addEthernetInterface("1", "AOC-S25G-i2S Port 1", "3c:ec:ef:10:20:01");
    addEthernetInterface("2", "AOC-S25G-i2S Port 2", "3c:ec:ef:10:20:02");
  }

  public synchronized void addProcessor(String id, String type, String model, String manufacturer, String serialNumber, String firmwareVersion) {
    Map<String, Object> p = new LinkedHashMap<String, Object>();
    p.put("Id", id);
    p.put("ProcessorType", type);
    p.put("Model", model);
    p.put("Manufacturer", manufacturer);
    p.put("MaxSpeedMHz", type.equals("GPU") ? 1755 : 4000);
    p.put("PartNumber", "PN-" + id);
    p.put("SerialNumber", serialNumber);
    p.put("Status", status());
    p.put("Oem", java.util.Collections.singletonMap("Velvera", java.util.Collections.singletonMap("FirmwareVersion", firmwareVersion)));
    processors.add(p);
  }

  public synchronized void addEthernetInterface(String id, String name, String mac) {
    Map<String, Object> e = new LinkedHashMap<String, Object>();
    e.put("Id", id);
    e.put("Name", name);
    e.put("MACAddress", mac);
    e.put("Status", status());
    ethernetInterfaces.add(e);
  }

  private static Map<String, Object> status() {
    Map<String, Object> s = new LinkedHashMap<String, Object>();
    s.put("State", "Enabled");
    s.put("Health", "OK");
    return s;
  }
}
