package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.List;

public class IPMII2CPMBusCommand extends IPMICommand {

  // The PMBus readings of one power supply, as display text.
  public static class PMBusHealth {
    boolean simpleStatus;
    boolean dcInput;
    String aCInputVoltage;
    String aCInputCurrent;
    String dC12VOutputVoltage;
    String dC12VOutputCurrent;
    String temperature1;
    String temperature2;
    String fan1;
    String fan2;
    String dC12VOutputPower;
    String aCInputPower;
    String pMBusRevision;
    String pWSSerialNumber;
    String pWSModuleNumber;
    String pWSRevision;

    public boolean getSimpleStatus() {
      return simpleStatus;
    }

    public boolean isDCInput() {
      return dcInput;
    }

    public String uiGetACInputVoltage() {
      return aCInputVoltage;
    }

    public String uiGetACInputCurrent() {
      return aCInputCurrent;
    }

    public String uiGetDC12VOutputVoltage() {
      return dC12VOutputVoltage;
    }

    public String uiGetDC12VOutputCurrent() {
      return dC12VOutputCurrent;
    }

    public String uiGetTemperature1() {
      return temperature1;
    }

    public String uiGetTemperature2() {
      return temperature2;
    }

    public String uiGetFan1() {
      return fan1;
    }

    public String uiGetFan2() {
      return fan2;
    }

    public String uiGetDC12VOutputPower() {
      return dC12VOutputPower;
    }

    public String uiGetACInputPower() {
      return aCInputPower;
    }

    public String uiGetPMBusRevision() {
      return pMBusRevision;
    }

    public String uiGetPWSSerialNumber() {
      return pWSSerialNumber;
    }

    public String uiGetPWSModuleNumber() {
      return pWSModuleNumber;
    }

    public String uiGetPWSRevision() {
      return pWSRevision;
    }
  }

  // The FRU readings of one power supply; getStatus() is 1 for OK, 0 for a failure.
  public static class FRUHealth {
    public boolean isStatusByte;
    int status;
    String temperature;
    String fan;

    public int getStatus() {
      return status;
    }

    public String uiGetTemperature() {
      return temperature;
    }

    public String uiGetFan() {
      return fan;
    }
  }

  // The readings of one battery backup power module, as display text.
  public static class BBPHealth {
    int boardTemperature;
    String productManufacturer;
    String productName;
    String productSerialNumber;
    String productVersion;
    String firmwareVersionDisplay;
    String batteryVoltageDisplay;
    String batteryCurrentDisplay;
    String batteryPackTemperatureDisplay;
    String boardTemperatureDisplay;
    String batteryOutputWattageDisplay;
    String cycleCountDisplay;
    String batteryPowerStatusDisplay;
    String remainingRelativeBatteryEnergyDisplay;
    String batteryDischargeStatusDisplay;
    String batteryDischargeSettingDisplay;
    String batteryDischargeRemainingDaysDisplay;
    String batteryStatusNumberDisplay;
    String batteryStatusDescriptionsDisplay;

    public int getBoardTemperature() {
      return boardTemperature;
    }

    public String getProductManufacturer() {
      return productManufacturer;
    }

    public String getProductName() {
      return productName;
    }

    public String getProductSerialNumber() {
      return productSerialNumber;
    }

    public String getProductVersion() {
      return productVersion;
    }

    public String getFirmwareVersionDisplay() {
      return firmwareVersionDisplay;
    }

    public String getBatteryVoltageDisplay() {
      return batteryVoltageDisplay;
    }

    public String getBatteryCurrentDisplay() {
      return batteryCurrentDisplay;
    }

    public String getBatteryPackTemperatureDisplay() {
      return batteryPackTemperatureDisplay;
    }

    public String getBoardTemperatureDisplay() {
      return boardTemperatureDisplay;
    }

    public String getBatteryOutputWattageDisplay() {
      return batteryOutputWattageDisplay;
    }

    public String getCycleCountDisplay() {
      return cycleCountDisplay;
    }

    public String getBatteryPowerStatusDisplay() {
      return batteryPowerStatusDisplay;
    }

    public String getRemainingRelativeBatteryEnergyDisplay() {
      return remainingRelativeBatteryEnergyDisplay;
    }

    public String getBatteryDischargeStatusDisplay() {
      return batteryDischargeStatusDisplay;
    }

    public String getBatteryDischargeSettingDisplay() {
      return batteryDischargeSettingDisplay;
    }

    public String getBatteryDischargeRemainingDaysDisplay() {
      return batteryDischargeRemainingDaysDisplay;
    }

    public String getBatteryStatusNumberDisplay() {
      return batteryStatusNumberDisplay;
    }

    public String getBatteryStatusDescriptionsDisplay() {
      return batteryStatusDescriptionsDisplay;
    }
  }

  public boolean isUseOEMPsuCmd;

  private byte[] availableSlaveAddrs;
  private byte[] availablePsuIndexs;
  private byte[] availableSlaveAddrsFRU;
  private ArrayList<String> availableSlaveAddrsFRUName = new ArrayList<String>();
  private byte[] availableSlaveAddrsFRUBBP;
  private ArrayList<String> availableSlaveAddrsFRUBBPName = new ArrayList<String>();
  private byte slaveAddr;
  private byte slaveAddrFRU;
  private byte slaveAddrFRUBBP;

  public IPMII2CPMBusCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public byte[] getAvailableSlaveAddrs() {
    return availableSlaveAddrs;
  }

  public byte[] getAvailablePsuIndexs() {
    return availablePsuIndexs;
  }

  public byte[] getAvailableSlaveAddrsFRU() {
    return availableSlaveAddrsFRU;
  }

  public ArrayList<String> getAvailableSlaveAddrsFRUName() {
    return availableSlaveAddrsFRUName;
  }

  public byte[] getAvailableSlaveAddrsFRUBBP() {
    return availableSlaveAddrsFRUBBP;
  }

  public ArrayList<String> getAvailableSlaveAddrsFRUBBPName() {
    return availableSlaveAddrsFRUBBPName;
  }

  public void setSlaveAddr(byte slaveAddr) {
    this.slaveAddr = slaveAddr;
  }

  public void setPsuIndex(byte psuIndex) {
  }

  public void setSlaveAddrFRU(byte slaveAddrFRU) {
    this.slaveAddrFRU = slaveAddrFRU;
  }

  public void setSlaveAddrFRUBBP(byte slaveAddrFRUBBP) {
    this.slaveAddrFRUBBP = slaveAddrFRUBBP;
  }

  /** OEM get PSU info: request [0] PSU index (1..), reply [0] 1 when present, [1] its PMBus slave address. */
  public static final int NETFN_OEM = 0x30, CMD_GET_PSU_INFO = 0x8E;
  /** PMBus command codes (PMBus 1.2 part II) and the input type register (MFR specific: 1 DC, 0 AC). */
  public static final int PMBUS_VOUT_MODE = 0x20, PMBUS_STATUS_WORD = 0x79, PMBUS_READ_VIN = 0x88, PMBUS_READ_IIN = 0x89,
      PMBUS_READ_VOUT = 0x8B, PMBUS_READ_IOUT = 0x8C, PMBUS_READ_TEMPERATURE_1 = 0x8D, PMBUS_READ_TEMPERATURE_2 = 0x8E,
      PMBUS_READ_FAN_SPEED_1 = 0x90, PMBUS_READ_FAN_SPEED_2 = 0x91, PMBUS_READ_POUT = 0x96, PMBUS_READ_PIN = 0x97,
      PMBUS_REVISION = 0x98, PMBUS_MFR_MODEL = 0x9A, PMBUS_MFR_REVISION = 0x9B, PMBUS_MFR_SERIAL = 0x9E, PMBUS_MFR_INPUT_TYPE = 0xD8;
  /** Registers of a PSU's FRU device: status byte (1 ok, 0 failed), temperature (C), fan (RPM, word). */
  public static final int FRU_REG_STATUS = 0x0C, FRU_REG_TEMPERATURE = 0x0D, FRU_REG_FAN = 0x0E;
  /** Smart battery registers of a battery backup power module, then its OEM ones. */
  public static final int BBP_TEMPERATURE = 0x08, BBP_VOLTAGE = 0x09, BBP_CURRENT = 0x0A, BBP_RELATIVE_CHARGE = 0x0D,
      BBP_BATTERY_STATUS = 0x16, BBP_CYCLE_COUNT = 0x17, BBP_SERIAL_NUMBER = 0x1C, BBP_MANUFACTURER = 0x20, BBP_DEVICE_NAME = 0x21,
      BBP_PRODUCT_VERSION = 0xD0, BBP_FIRMWARE_VERSION = 0xD1, BBP_BOARD_TEMPERATURE = 0xD2, BBP_OUTPUT_POWER = 0xD3,
      BBP_POWER_STATUS = 0xD4, BBP_DISCHARGE_STATUS = 0xD5, BBP_DISCHARGE_SETTING = 0xD6, BBP_DISCHARGE_REMAINING_DAYS = 0xD7;
  /** 8-bit slave addresses probed: PSUs (PMBus), their FRU devices, battery backup modules. */
  public static final int PSU_FIRST_ADDR = 0xB0, FRU_FIRST_ADDR = 0xA0, BBP_FIRST_ADDR = 0x16, ADDR_COUNT = 8, BBP_ADDR_COUNT = 2;
  static final String[] BATTERY_STATUS_BITS = { "Fully Discharged", "Fully Charged", "Discharging", "Initialized",
      "Remaining Time Alarm", "Remaining Capacity Alarm", "", "Terminate Discharge Alarm", "Over Temp Alarm", "",
      "Terminate Charge Alarm", "Over Charged Alarm" };

  /** The bus byte of Master Write-Read: [3:1] bus id, [0] 1 = private bus. */
  private int busByte = 1;

  /** Bytes read from the slave after writing the given bytes; null when the device does not answer. */
  byte[] read(int addr, int count, int... write) {
    byte[] req = new byte[3 + write.length];
    req[0] = (byte) busByte;
    req[1] = (byte) addr;
    req[2] = (byte) count;
    for (int i = 0; i < write.length; i++)
      req[3 + i] = (byte) write[i];
    try {
      return send(0x06, 0x52, req);
    } catch (IPMIException e) {
      return null;
    }
  }

  /** A little-endian word register, -1 when unreadable. */
  int word(int addr, int reg) {
    byte[] r = read(addr, 2, reg);
    return r == null ? -1 : (r[0] & 0xFF) | (r[1] & 0xFF) << 8;
  }

  /** A block register (count byte, then ASCII). */
  String block(int addr, int reg) {
    byte[] r = read(addr, 32, reg);
    return r == null ? "N/A" : new String(r, 1, Math.min(r[0] & 0xFF, r.length - 1)).trim();
  }

  /** PMBus LINEAR11: 5-bit signed exponent N in bits 15:11, 11-bit signed mantissa Y; Y * 2^N. */
  static double linear11(int w) {
    return (((short) (w << 5)) >> 5) * Math.pow(2, ((short) w) >> 11);
  }

  String linear(int addr, int reg, String format) {
    int w = word(addr, reg);
    return w < 0 ? "N/A" : String.format(format, linear11(w));
  }

  List<Integer> probe(int first, int count) {
    List<Integer> found = new ArrayList<Integer>();
    for (int i = 0; i < count; i++)
      if (read(first + 2 * i, 1, 0) != null)
        found.add(first + 2 * i);
    return found;
  }

  static byte[] toBytes(List<Integer> list) {
    byte[] b = new byte[list.size()];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) (int) list.get(i);
    return b;
  }

  public boolean checkOEMGetPSUInfoCommand() {
    try {
      send(NETFN_OEM, CMD_GET_PSU_INFO, (byte) 1);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  /** The first private bus (0..7) where a PSU, PSU FRU or battery backup module answers. */
  public void detectBusID() {
    for (int bus = 0; bus < 8; bus++) {
      busByte = bus << 1 | 1;
      if (!probe(PSU_FIRST_ADDR, ADDR_COUNT).isEmpty() || !probe(FRU_FIRST_ADDR, ADDR_COUNT).isEmpty()
          || !probe(BBP_FIRST_ADDR, BBP_ADDR_COUNT).isEmpty())
        return;
    }
    busByte = 1;
  }

  public void detectSlaveAddress() {
    availableSlaveAddrs = toBytes(probe(PSU_FIRST_ADDR, ADDR_COUNT));
  }

  /** Asks the OEM command for PSU 1, 2, ... until it refuses an index; keeps the present ones. */
  public void detectSlaveAddressWithPsuIndex() {
    List<Integer> addrs = new ArrayList<Integer>(), indexes = new ArrayList<Integer>();
    try {
      for (int i = 1; ; i++) {
        byte[] r = send(NETFN_OEM, CMD_GET_PSU_INFO, (byte) i);
        if (r[0] == 1) {
          addrs.add(r[1] & 0xFF);
          indexes.add(i);
        }
      }
    } catch (IPMIException e) {
    }
    availableSlaveAddrs = toBytes(addrs);
    availablePsuIndexs = toBytes(indexes);
  }

  public void detectSlaveAddressFRU() {
    availableSlaveAddrsFRU = toBytes(probe(FRU_FIRST_ADDR, ADDR_COUNT));
    availableSlaveAddrsFRUName.clear();
    for (byte a : availableSlaveAddrsFRU)
      availableSlaveAddrsFRUName.add("PS " + (((a & 0xFF) - FRU_FIRST_ADDR) / 2 + 1));
  }

  public void detectSlaveAddressFRUBBP() {
    availableSlaveAddrsFRUBBP = toBytes(probe(BBP_FIRST_ADDR, BBP_ADDR_COUNT));
    availableSlaveAddrsFRUBBPName.clear();
    for (byte a : availableSlaveAddrsFRUBBP)
      availableSlaveAddrsFRUBBPName.add("BBP " + (((a & 0xFF) - BBP_FIRST_ADDR) / 2 + 1));
  }

  /** PSU module number 1..8 of a PMBus address 0xB0..0xBE, else 0. */
  public int getModule(byte slaveAddr) {
    int i = (slaveAddr & 0xFF) - PSU_FIRST_ADDR;
    return i >= 0 && i < 2 * ADDR_COUNT && i % 2 == 0 ? i / 2 + 1 : 0;
  }

  public PMBusHealth getAll() {
    int a = slaveAddr & 0xFF;
    PMBusHealth h = new PMBusHealth();
    h.simpleStatus = word(a, PMBUS_STATUS_WORD) == 0;
    byte[] type = read(a, 1, PMBUS_MFR_INPUT_TYPE);
    h.dcInput = type != null && type[0] == 1;
    h.aCInputVoltage = linear(a, PMBUS_READ_VIN, "%.2f V");
    h.aCInputCurrent = linear(a, PMBUS_READ_IIN, "%.2f A");
    byte[] mode = read(a, 1, PMBUS_VOUT_MODE);
    int vout = word(a, PMBUS_READ_VOUT);
    h.dC12VOutputVoltage = mode == null || vout < 0 ? "N/A" : String.format("%.2f V", vout * Math.pow(2, (byte) (mode[0] << 3) >> 3));
    h.dC12VOutputCurrent = linear(a, PMBUS_READ_IOUT, "%.2f A");
    h.temperature1 = linear(a, PMBUS_READ_TEMPERATURE_1, "%.0f C");
    h.temperature2 = linear(a, PMBUS_READ_TEMPERATURE_2, "%.0f C");
    h.fan1 = linear(a, PMBUS_READ_FAN_SPEED_1, "%.0f RPM");
    h.fan2 = linear(a, PMBUS_READ_FAN_SPEED_2, "%.0f RPM");
    h.dC12VOutputPower = linear(a, PMBUS_READ_POUT, "%.0f W");
    h.aCInputPower = linear(a, PMBUS_READ_PIN, "%.0f W");
    byte[] rev = read(a, 1, PMBUS_REVISION);
    h.pMBusRevision = rev == null ? "N/A" : "1." + ((rev[0] >> 4) & 0x0F);
    h.pWSSerialNumber = block(a, PMBUS_MFR_SERIAL);
    h.pWSModuleNumber = block(a, PMBUS_MFR_MODEL);
    h.pWSRevision = block(a, PMBUS_MFR_REVISION);
    return h;
  }

  public FRUHealth getAllFRU() {
    int a = slaveAddrFRU & 0xFF;
    FRUHealth h = new FRUHealth();
    byte[] status = read(a, 1, FRU_REG_STATUS);
    h.isStatusByte = status != null;
    h.status = status == null ? -1 : status[0];
    byte[] t = read(a, 1, FRU_REG_TEMPERATURE);
    h.temperature = t == null ? "N/A" : t[0] + " C";
    int fan = word(a, FRU_REG_FAN);
    h.fan = fan < 0 ? "N/A" : fan + " RPM";
    return h;
  }

  public BBPHealth getAllBBP() {
    int a = slaveAddrFRUBBP & 0xFF;
    BBPHealth h = new BBPHealth();
    h.productManufacturer = block(a, BBP_MANUFACTURER);
    h.productName = block(a, BBP_DEVICE_NAME);
    int serial = word(a, BBP_SERIAL_NUMBER);
    h.productSerialNumber = serial < 0 ? "N/A" : "" + serial;
    h.productVersion = block(a, BBP_PRODUCT_VERSION);
    int fw = word(a, BBP_FIRMWARE_VERSION);
    h.firmwareVersionDisplay = fw < 0 ? "N/A" : String.format("%d.%02d", fw >> 8, fw & 0xFF);
    int mv = word(a, BBP_VOLTAGE);
    h.batteryVoltageDisplay = mv < 0 ? "N/A" : String.format("%.2f V", mv / 1000.0);
    int ma = word(a, BBP_CURRENT);
    h.batteryCurrentDisplay = ma < 0 ? "N/A" : String.format("%.2f A", (short) ma / 1000.0);
    int dk = word(a, BBP_TEMPERATURE);
    h.batteryPackTemperatureDisplay = dk < 0 ? "N/A" : String.format("%.1f C", dk / 10.0 - 273.15);
    h.boardTemperature = word(a, BBP_BOARD_TEMPERATURE);
    h.boardTemperatureDisplay = h.boardTemperature < 0 ? "N/A" : h.boardTemperature + " C";
    int w = word(a, BBP_OUTPUT_POWER);
    h.batteryOutputWattageDisplay = w < 0 ? "N/A" : w + " W";
    int cycles = word(a, BBP_CYCLE_COUNT);
    h.cycleCountDisplay = cycles < 0 ? "N/A" : "" + cycles;
    byte[] power = read(a, 1, BBP_POWER_STATUS);
    h.batteryPowerStatusDisplay = power == null ? "N/A" : power[0] == 1 ? "Battery" : "AC";
    int charge = word(a, BBP_RELATIVE_CHARGE);
    h.remainingRelativeBatteryEnergyDisplay = charge < 0 ? "N/A" : charge + " %";
    byte[] discharging = read(a, 1, BBP_DISCHARGE_STATUS);
    h.batteryDischargeStatusDisplay = discharging == null ? "N/A" : discharging[0] == 1 ? "Discharging" : "Not Discharging";
    int setting = getBBPDischargeSetting(slaveAddrFRUBBP);
    h.batteryDischargeSettingDisplay = setting < 0 ? "N/A" : setting == 0 ? "Disabled" : "Every " + setting + " days";
    int days = word(a, BBP_DISCHARGE_REMAINING_DAYS);
    h.batteryDischargeRemainingDaysDisplay = days < 0 ? "N/A" : "" + days;
    int status = word(a, BBP_BATTERY_STATUS);
    h.batteryStatusNumberDisplay = status < 0 ? "N/A" : String.format("0x%04X", status);
    String text = "";
    for (int bit = 0; status > 0 && bit < BATTERY_STATUS_BITS.length; bit++)
      if ((status >> (bit + 4) & 1) != 0 && !BATTERY_STATUS_BITS[bit].isEmpty())
        text += (text.isEmpty() ? "" : ", ") + BATTERY_STATUS_BITS[bit];
    h.batteryStatusDescriptionsDisplay = status < 0 ? "N/A" : text.isEmpty() ? "OK" : text;
    return h;
  }

  /** The scheduled discharge interval of a battery backup module in days (0 = off), -1 when unreadable. */
  public int getBBPDischargeSetting(byte slaveAddr) {
    return word(slaveAddr & 0xFF, BBP_DISCHARGE_SETTING);
  }

  public boolean setBBPDischargeSetting(byte slaveAddr, int days) {
    return read(slaveAddr & 0xFF, 0, BBP_DISCHARGE_SETTING, days & 0xFF, days >> 8) != null;
  }

  /** The CPLD of each board family: Master Write-Read bus byte, 8-bit slave address, version register. */
  public static final int[] CPLD_AST2500 = {0x03, 0xE0, 0x00}, CPLD_TATLOW = {0x03, 0xE2, 0x00},
      CPLD_HGI_CARRIER = {0x03, 0x82, 0x10}, CPLD = {0x03, 0xE4, 0x00};

  public String getPLLDversion2500() {
    return readCPLDVersion(CPLD_AST2500);
  }

  public String getTatlowCPLDVersion() {
    return readCPLDVersion(CPLD_TATLOW);
  }

  public String getHGICarrierBoardCPLDVersion() {
    return readCPLDVersion(CPLD_HGI_CARRIER);
  }

  public String getCPLDversion() {
    return readCPLDVersion(CPLD);
  }

  /** Master Write-Read of the CPLD's two version bytes, shown "major.minor"; null when it fails. */
  private String readCPLDVersion(int[] cpld) {
    try {
      byte[] d = send(6, 0x52, (byte) cpld[0], (byte) cpld[1], (byte) 2, (byte) cpld[2]);
      return String.format("%02X.%02X", d[0], d[1]);
    } catch (IPMIException e) {
      return null;
    }
  }
}
