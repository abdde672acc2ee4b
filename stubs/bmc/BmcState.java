/*
 * Stand-in for a server's BMC (baseboard management controller), the host this console manages:
 * the state one BMC keeps. Its IPMI side (IpmiLan) and its Redfish side read and change this one
 * state, so the two protocols see the same device.
 */
package bmc;

import java.util.LinkedHashMap;
import java.util.Map;
import com.velvera.ipmi.IPMII2CPMBusCommand;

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
  /** The IANA manufacturer number of Get Device ID: 7C 2A 00, the boards this console is made for (IPMISession tells the vendor by it and the GUID). */
  public byte[] manufacturerID = { 0x7c, 0x2a, 0 };
  public byte[] productID = { 0x10, 0x09 };
  /** The System Event Log, one 16-byte record per entry. */
  public final java.util.List<byte[]> sel = new java.util.ArrayList<byte[]>();

  public BmcState() {
    addUser("ADMIN", "ADMIN", 4);
    addCplds();
  }

  public synchronized void addUser(String name, String password, int privilege) {
    users.put(name, password);
    privileges.put(name, privilege);
  }

  /** Installs a firmware version text "major.minor" (major decimal, minor hex) as the firmware revision. */
  void setFirmware(String version) {
    String[] v = version.split("\\.");
    firmware = new byte[] { (byte) Integer.parseInt(v[0]), (byte) Integer.parseInt(v[1], 16) };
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
  /** Chassis Identify (the UID LED): on until turned off. */
  public boolean identify;
  /** Fan mode (IPMIDeviceControlInterface codes 0-7) and the modes offered, bit n for mode n. */
  public int fanMode = 0, fanCapability = 0x97;
  /** The OEM strings: firmware build time, BIOS version and BIOS date (SMBIOS MM/DD/YYYY). */
  public String firmwareBuild = "2023-05-10 14:22:31", biosVersion = "1.4a", biosDate = "06/21/2023";
  /** Boot flags (System Boot Options parameter 5, data 1-5). */
  public byte[] bootFlags = new byte[5];
  /** The firmware's CARD_NAME (none by default); "SMC002" plays an IPMI 1.5 card (no IPMI 2.0 in the channel capabilities). */
  public String cardName;
  /** The RoT CPLD version, major and minor. */
  public byte[] rotCpld = { 0x0B, 0x01 };

  /** The board CPLDs on the I2C bus (i2c), version 0A.02; called once the I2C map exists. */
  void addCplds() {
    for (int[] cpld : new int[][] { com.velvera.ipmi.IPMII2CPMBusCommand.CPLD_AST2500, com.velvera.ipmi.IPMII2CPMBusCommand.CPLD_TATLOW,
        com.velvera.ipmi.IPMII2CPMBusCommand.CPLD_HGI_CARRIER, com.velvera.ipmi.IPMII2CPMBusCommand.CPLD })
      i2cReg(cpld[1], cpld[2], 0x0A, 0x02);
  }
  /** The SEL clock: seconds added to this machine's clock (Set SEL Time moves it); the last SEL addition and erasure on it. */
  public long selClockOffset;
  public int selAddTime, selEraseTime, selReservation;
  /** The maintenance event log: {SEL clock time, interface, user, source, description} per entry. */
  public final java.util.List<Object[]> mel = new java.util.ArrayList<Object[]>();

  {
    addSel(0x01, 1, 0x01, 0x59, 92, 90); // CPU Temp: upper critical going high, reading 92, threshold 90
    addSel(0x04, 3, 0x01, 0x52, 9, 10); // FAN1: lower critical going low
    addSel(0x05, INTRUSION, 0x6F, 0x00, 0xFF, 0xFF); // Chassis Intru: general chassis intrusion
    addMel("IPMI", "ADMIN", "127.0.0.1", "User ADMIN logged in");
    addMel("Redfish", "ADMIN", "127.0.0.1", "BIOS settings changed");
    addMel("Web", "ADMIN", "127.0.0.1", "Firmware update started");
  }

  public synchronized int selClock() {
    return (int) (System.currentTimeMillis() / 1000 + selClockOffset);
  }

  /** Logs an event in the SEL: a system event record (type 02) stamped with the SEL clock. */
  public synchronized void addSel(int sensorType, int sensorNumber, int dirAndType, int ed1, int ed2, int ed3) {
    int id = sel.size() + 1;
    selAddTime = selClock();
    sel.add(new byte[] { (byte) id, (byte) (id >> 8), 2, (byte) selAddTime, (byte) (selAddTime >> 8), (byte) (selAddTime >> 16),
        (byte) (selAddTime >> 24), 0x20, 0, 4, (byte) sensorType, (byte) sensorNumber, (byte) dirAndType, (byte) ed1, (byte) ed2, (byte) ed3 });
  }

  public synchronized void addMel(String iface, String user, String source, String description) {
    mel.add(new Object[] { selClock(), iface, user, source, description });
  }
  /** The SDR repository: full (type 1) and compact (type 2) sensor records; record ID = index + 1. */
  public final java.util.List<byte[]> sdrs = new java.util.ArrayList<byte[]>();
  /** Sensor number -> Get Sensor Reading data: raw reading, flags, state bits. */
  public final Map<Integer, byte[]> readings = new LinkedHashMap<Integer, byte[]>();
  public int sdrReservation;
  /** The sensor number of the chassis intrusion sensor; its state bit 0 is set while the chassis is open. */
  public static final int INTRUSION = 5;

  {
    fullSdr(1, 0x01, "CPU Temp", 1, 0, 0, 45, 90, 5);
    fullSdr(2, 0x02, "12V", 6, 0, -2, 200, 220, 180);
    fullSdr(3, 0x04, "FAN1", 50, 0, 0, 70, 200, 10);
    fullSdr(4, 0x0B, "PS Power", 2, 0, 0, 60, 250, 0);
    compactSdr(INTRUSION, 0x05, "Chassis Intru", 0x01);
    compactSdr(6, 0x07, "CPU Status", 0x80);
  }

  /** A threshold sensor: y = M * x * 10^rExp, upper critical uc and lower critical lc (raw). */
  void fullSdr(int number, int type, String name, int m, int b, int rExp, int raw, int uc, int lc) {
    byte[] r = new byte[48 + name.length()];
    r[0] = (byte) (sdrs.size() + 1); r[2] = 0x51; r[3] = 1; r[4] = (byte) (r.length - 5); r[5] = 0x20; r[7] = (byte) number; r[12] = (byte) type; r[13] = 1;
    r[18] = 0x12; r[21] = (byte) (type == 1 ? 1 : type == 2 ? 4 : type == 4 ? 18 : 6); r[24] = (byte) m; r[25] = (byte) ((m >> 2) & 0xC0); r[26] = (byte) b; r[27] = (byte) ((b >> 2) & 0xC0);
    r[29] = (byte) (rExp << 4); r[37] = (byte) uc; r[40] = (byte) lc; r[47] = (byte) (0xC0 | name.length());
    System.arraycopy(name.getBytes(), 0, r, 48, name.length());
    sdrs.add(r);
    readings.put(number, new byte[] { (byte) raw, (byte) 0xC0, 0 });
  }

  /** A discrete sensor (sensor-specific event/reading type 0x6F) with its state bits. */
  void compactSdr(int number, int type, String name, int state) {
    byte[] r = new byte[32 + name.length()];
    r[0] = (byte) (sdrs.size() + 1); r[2] = 0x51; r[3] = 2; r[4] = (byte) (r.length - 5); r[5] = 0x20; r[7] = (byte) number; r[12] = (byte) type; r[13] = 0x6F;
    r[31] = (byte) (0xC0 | name.length());
    System.arraycopy(name.getBytes(), 0, r, 32, name.length());
    sdrs.add(r);
    readings.put(number, new byte[] { 0, (byte) 0xC0, (byte) state, 0 });
  }
  /** The I2C devices on the private bus with bus byte i2cBus: 8-bit slave address -> register -> bytes. */
  public int i2cBus = 0x03;
  public final Map<Integer, Map<Integer, byte[]>> i2c = new LinkedHashMap<Integer, Map<Integer, byte[]>>();
  /** Whether the OEM get PSU info command is answered. */
  public boolean oemPsuInfo = false;
  /** FRU 0 (256 bytes), its OEM write lock, and the system lockdown that refuses FRU writes and unlocks. */
  public byte[] fru = new byte[256];
  public boolean fruLocked = true, systemLocked = false;

  {
    addPsu(0xB0, "P1K6A0001", 0);
    addPsu(0xB2, "P1K6A0002", 0x0800);
    int b = IPMII2CPMBusCommand.BBP_FIRST_ADDR; // smart battery registers, then the OEM ones
    i2cReg(b, 0x08, 3031 & 0xFF, 3031 >> 8); // 303.1 K
    i2cReg(b, 0x09, 12600 & 0xFF, 12600 >> 8); // mV
    i2cReg(b, 0x0A, 1500 & 0xFF, 1500 >> 8); // mA
    i2cReg(b, 0x0D, 87, 0);
    i2cReg(b, 0x16, 0xC0, 0); // initialized, discharging
    i2cReg(b, 0x17, 12, 0);
    i2cReg(b, 0x1C, 0x39, 0x30); // 12345
    i2c.get(b).put(0x20, block("Velvera"));
    i2c.get(b).put(0x21, block("BBP-1200"));
    i2c.get(b).put(IPMII2CPMBusCommand.BBP_PRODUCT_VERSION, block("1.1"));
    i2cReg(b, IPMII2CPMBusCommand.BBP_FIRMWARE_VERSION, 5, 1); // firmware 1.05
    i2cReg(b, IPMII2CPMBusCommand.BBP_BOARD_TEMPERATURE, 31, 0);
    i2cReg(b, IPMII2CPMBusCommand.BBP_OUTPUT_POWER, 190, 0);
    i2cReg(b, IPMII2CPMBusCommand.BBP_POWER_STATUS, 0);
    i2cReg(b, IPMII2CPMBusCommand.BBP_DISCHARGE_STATUS, 0);
    i2cReg(b, IPMII2CPMBusCommand.BBP_DISCHARGE_SETTING, 30, 0);
    i2cReg(b, IPMII2CPMBusCommand.BBP_DISCHARGE_REMAINING_DAYS, 12, 0);
    com.velvera.ipmi.FRU f = new com.velvera.ipmi.FRU();
    f.board.boardManufacturer = "Velvera".getBytes();
    f.board.boardProductName = "X12DPi-N6".getBytes();
    f.board.boardSerialNumber = "BS21AB000123".getBytes();
    f.board.boardPartNumber = "MBD-X12DPI-N6".getBytes();
    f.product.productManufacturerName = "Velvera".getBytes();
    f.product.productName = "SYS-2029P".getBytes();
    f.product.productPartModelNumber = "SYS-2029P-C1R".getBytes();
    f.product.productVersion = "1.0".getBytes();
    f.product.productSerialNumber = "S21AB000456".getBytes();
    f.product.assetTag = "ASSET-01".getBytes();
    byte[] raw = f.toRaw();
    System.arraycopy(raw, 0, fru, 0, raw.length);
  }

  /** A power supply: PMBus readings at addr, its FRU device at addr - 0x10. */
  public synchronized void addPsu(int addr, String serial, int statusWord) {
    i2cReg(addr, 0x79, statusWord & 0xFF, statusWord >> 8);
    i2cReg(addr, 0x20, 0x17); // VOUT_MODE: linear, exponent -9
    i2cReg(addr, 0x8B, 6144 & 0xFF, 6144 >> 8); // 12.0 V
    double[][] linear = { { 0x88, 230 }, { 0x89, 1.25 }, { 0x8C, 20.5 }, { 0x8D, 35 }, { 0x8E, 42 }, { 0x90, 6000 },
        { 0x91, 5800 }, { 0x96, 246 }, { 0x97, 270 } };
    for (double[] l : linear) {
      int n = -4;
      while (Math.abs(l[1] / Math.pow(2, n)) > 1023)
        n++;
      int w = (n & 0x1F) << 11 | ((int) Math.round(l[1] / Math.pow(2, n)) & 0x7FF);
      i2cReg(addr, (int) l[0], w & 0xFF, w >> 8);
    }
    i2cReg(addr, 0x98, 0x22);
    i2cReg(addr, IPMII2CPMBusCommand.PMBUS_MFR_INPUT_TYPE, 0);
    i2c.get(addr).put(0x9A, block("PWS-1K62A-1R"));
    i2c.get(addr).put(0x9B, block("REV1.0"));
    i2c.get(addr).put(0x9E, block(serial));
    i2cReg(addr - 0x10, IPMII2CPMBusCommand.FRU_REG_STATUS, statusWord == 0 ? 1 : 0);
    i2cReg(addr - 0x10, IPMII2CPMBusCommand.FRU_REG_TEMPERATURE, 36);
    i2cReg(addr - 0x10, IPMII2CPMBusCommand.FRU_REG_FAN, 6000 & 0xFF, 6000 >> 8);
  }

  public synchronized void i2cReg(int addr, int reg, int... bytes) {
    byte[] b = new byte[bytes.length];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) bytes[i];
    if (!i2c.containsKey(addr))
      i2c.put(addr, new java.util.HashMap<Integer, byte[]>());
    i2c.get(addr).put(reg, b);
  }

  static byte[] block(String s) {
    byte[] b = new byte[s.length() + 1];
    b[0] = (byte) s.length();
    System.arraycopy(s.getBytes(), 0, b, 1, s.length());
    return b;
  }
  /** The user slots by ID 1-10 (index 0 unused): name (null when free), password, privilege (0x0F no access), enabled, SOL access. */
  public final String[] userNames = new String[11], userPasswords = new String[11];
  public final int[] userPrivileges = { 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15 };
  public final boolean[] userEnabled = new boolean[11], userSOL = new boolean[11];
  /** Redfish AccountService: failed logins before a lockout, the lockout and the counter reset in seconds. */
  public int lockoutThreshold = 3, lockoutDuration = 300, lockoutCounterResetAfter = 60;

  /** Puts each user of the login tables that has no slot into the first free one from ID 2, enabled. */
  public synchronized void slotUsers() {
    for (String name : users.keySet())
      if (!java.util.Arrays.asList(userNames).contains(name))
        for (int id = 2; id <= 10; id++)
          if (userNames[id] == null) {
            userNames[id] = name;
            userPasswords[id] = users.get(name);
            userPrivileges[id] = privileges.get(name);
            userEnabled[id] = true;
            break;
          }
  }

  /** Rebuilds the login tables from the named, enabled slots. */
  public synchronized void loginUsers() {
    users.clear();
    privileges.clear();
    for (int id = 1; id <= 10; id++)
      if (userNames[id] != null && userEnabled[id] && userPrivileges[id] <= 5)
        addUser(userNames[id], userPasswords[id] == null ? "" : userPasswords[id], userPrivileges[id]);
  }
  /**
   * LAN configuration parameters of channel 1 (Get/Set LAN Configuration), parameter number -> data;
   * the alert destination type and address parameters (0x12, 0x13) are kept per destination as
   * parameter << 8 | destination, their data starting with the destination number.
   */
  public final Map<Integer, byte[]> lanConfig = new java.util.HashMap<Integer, byte[]>();
  /** PEF configuration: parameter << 8 | entry (event filter 6, alert policy 9) -> the data after the parameter. */
  public final Map<Integer, byte[]> pefConfig = new java.util.HashMap<Integer, byte[]>();
  /** OEM LAN settings: DNS servers as text, DHCPv6 mode, IPv6 addresses (17 bytes each), SLAAC, DUID, host name. */
  public String ipv4Dns1 = "", ipv4Dns2 = "", ipv6Dns = "", hostName = "bmc-standin";
  public int ipv6DhcpMode = 0;
  public final java.util.List<byte[]> ipv6Addresses = new java.util.ArrayList<byte[]>();
  public boolean ipv6AutoConfig = true;
  public byte[] duid = { 0, 3, 0, 1, 0x3c, (byte) 0xec, (byte) 0xef, 0x10, 0x20, 0x00 };
  /** LAN interface mode (0 dedicated, 1 share, 2 failover), the modes supported, the link status (its active interface [1] is reported from lanMode) and link mode. */
  public int lanMode = 0;
  public byte lanModeCap = 7;
  public byte[] linkStatus = { 0, 0, 0, 1, 1, 2, 0, 1, 7 };
  public String dedicatedLinkMode = "Auto Negotiation";

  {
    lanConfig.put(3, new byte[] { 10, 1, 2, 3 });
    lanConfig.put(4, new byte[] { 1 });
    lanConfig.put(5, new byte[] { 0x3c, (byte) 0xec, (byte) 0xef, 0x10, 0x20, 0x00 });
    lanConfig.put(6, new byte[] { (byte) 255, (byte) 255, (byte) 255, 0 });
    lanConfig.put(12, new byte[] { 10, 1, 2, (byte) 254 });
    lanConfig.put(16, java.util.Arrays.copyOf("public".getBytes(), 18));
    lanConfig.put(17, new byte[] { 4 });
    lanConfig.put(20, new byte[] { 0, 0 });
    lanConfig.put(0x33, new byte[] { 2 });
    lanConfig.put(0x40, new byte[] { 0 });
    for (int p = 0x41; p <= 0x48; p++)
      lanConfig.put(p, new byte[p == 0x43 || p == 0x47 ? 1 : p == 0x42 || p == 0x46 ? 6 : 16]);
    for (int d = 1; d <= 4; d++)
      lanConfig.put(0x13 << 8 | d, new byte[] { (byte) d, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
  }
  /**
   * Date and Time: NTP on and its servers; the zone, a "+HHMM" offset or a zone name of
   * IPMIOEMWebSettingCommand; DST; whether NTP record 0 has the new layout (enable, 1-based zone
   * index, 0, auto DST) rather than the legacy one (enable, "+HHMM", DST).
   */
  public boolean ntpEnable = true, dst, ntpNewLayout;
  public String ntpPrimary = "pool.ntp.org", ntpSecondary = "time.nist.gov", timezone = "Asia/Taipei";

  {
    selClockOffset = zoneOffset(true);
  }

  /** The zone's offset from UTC now in seconds: with DST (when on and the zone has it), or its standard one. */
  public synchronized int zoneOffset(boolean withDst) {
    java.time.zone.ZoneRules rules = java.time.ZoneId.of(timezone).getRules();
    return (withDst && dst ? rules.getOffset(java.time.Instant.now()) : rules.getStandardOffset(java.time.Instant.now())).getTotalSeconds();
  }

  /** An offset as "+08:00". */
  public static String offsetText(int seconds) {
    return java.time.ZoneOffset.ofTotalSeconds(seconds).getId().replace("Z", "+00:00");
  }

  /** A new zone and DST; the SEL clock follows the zone. */
  public synchronized void setZone(String zone, boolean dst) {
    int before = zoneOffset(true);
    timezone = zone;
    this.dst = dst;
    selClockOffset += zoneOffset(true) - before;
  }
  /** The BIOS's OFID, the BMC's file of type 0x15. */
  public int biosOfid = 0x0102;
  /** SOL: the session holding the payload, output not yet sent, the packet in flight and its sequence, the line typed so far, the console's last sequence. */
  Object solOwner;
  StringBuilder solOut = new StringBuilder();
  byte[] solInFlight;
  int solOutSeq, solConsoleSeq;
  StringBuilder solLine = new StringBuilder();
  /** The port service's KVM port and stunnel version (0: none); the console interface (an index of KVMSessionConnection.INTERFACES), its HTML5 address and the KVM listener's connected viewers. */
  public int kvmPort = 5900, stunnelVersion, kvmInterface, kvmClients;
  public String kvmURI = "/redfish/kvm/html5";
  /** The account handed out to KVM viewers that go through stunnel (version 11). */
  public String[] kvmLogin = { "kvm", java.util.UUID.randomUUID().toString() };
  /** Virtual media: the three slots' states (FF empty, 04 ISO mounted) and the SMB mount status; there is no licence, so no share is ever set. */
  public byte[] vmSlots = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
  public byte smbStatus;
  /** Per blade slot the address of its BMC (null: none) and the login the CMM hands out for it. */
  public final String[] bladeBmcIP = new String[10];
  public String bladeBmcUser = "ADMIN", bladeBmcPassword = "ADMIN";
  /**
   * A SuperBlade CMM (a guidFamily of IPMIMessagingCommand.isCMMGUID, e.g. "NormalBladeCMM"):
   * whether it is the master, the power supplies' capacity in W, and per blade slot: present, power on,
   * UID on, alert, draw in W when on.
   */
  public boolean cmmMaster = true;
  public int cmmPowerCapacity = 3000;
  public final boolean[] bladePresent = { true, true, false, true, false, false, false, false, false, false };
  public final boolean[] bladeOn = { true, false, false, true, false, false, false, false, false, false };
  public final boolean[] bladeUid = new boolean[10], bladeAlert = new boolean[10];
  public final int[] bladeWatts = { 450, 450, 0, 450, 0, 0, 0, 0, 0, 0 };
  /** MicroBlade CMM (guidFamily "MicroBladeCMM"): middle plane type, own slot, master, other CMM present/alive; nodes per blade (0: no blade); per node power, uid (2 on), error, BMC IP and the login handed out; power supplies (present, power, error); fans (present, power); switches (present, power, uid, error, IP source) with IP, mask, gateway, date, user, password. */
  public int mbMiddlePlane = 1, mbCmmSlot;
  public boolean mbMaster = true, mbOtherCmmPresent, mbOtherCmmAlive;
  public int[] mbNodeCount = new int[28];
  public int[][] mbNode = new int[112][3];
  public String[] mbNodeIP = new String[112];
  public String mbNodeUser = "ADMIN", mbNodePassword = "ADMIN";
  public int[][] mbPsu = { { 1, 1, 0 }, { 1, 1, 0 }, { 1, 0, 0 }, { 0, 0, 0 } };
  public int[][] mbFan = { { 1, 1 }, { 1, 1 } };
  public int[][] mbSwitch = { { 1, 1, 0, 0, 1 }, { 1, 1, 0, 0, 2 } };
  public String[][] mbSwitchLan = { { "127.0.0.2", "255.0.0.0", "127.0.0.1", "2026-01-01 00:00:00", "ADMIN", "ADMIN" },
      { "127.0.0.3", "255.0.0.0", "127.0.0.1", "2026-01-01 00:00:00", "ADMIN", "ADMIN" } };

  /** Puts a blade with the given number of powered nodes, each node's BMC at the given address. */
  public synchronized void addMicroBlade(int blade, int nodes, String bmcIP) {
    mbNodeCount[blade] = nodes;
    for (int n = 0; n < nodes; n++) {
      mbNode[blade * 4 + n][0] = 1;
      mbNodeIP[blade * 4 + n] = bmcIP;
    }
  }
  /**
   * Redfish UpdateService: the update task (its id, start in ms, target "BMC" or "BIOS", the image's
   * version and BIOS date, or the reason it fails) and the end of the BMC reset that follows a BMC update.
   */
  public int updateTaskId;
  public long updateStart, resetUntil;
  public String updateTarget, updateVersion, updateDate, updateError;
  /** The HII version /restapi/smci/BmcInfo/ reports ("01.00": the BIOS update takes the extended options). */
  public String hiiVersion = "01.00";
  /** Legacy firmware update over IPMI: the image written so far and when its flash started (ms; 0 none). */
  public byte[] legacyImage = new byte[0];
  public long legacyFlashStart;
}
