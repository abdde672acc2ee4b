package com.velvera.ipmi;

import java.util.ArrayList;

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
  private byte psuIndex;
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
    this.psuIndex = psuIndex;
  }

  public void setSlaveAddrFRU(byte slaveAddrFRU) {
    this.slaveAddrFRU = slaveAddrFRU;
  }

  public void setSlaveAddrFRUBBP(byte slaveAddrFRUBBP) {
    this.slaveAddrFRUBBP = slaveAddrFRUBBP;
  }

  public boolean checkOEMGetPSUInfoCommand() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void detectBusID() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void detectSlaveAddress() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void detectSlaveAddressWithPsuIndex() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void detectSlaveAddressFRU() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void detectSlaveAddressFRUBBP() {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getModule(byte slaveAddr) {
    throw new UnsupportedOperationException("not written yet");
  }

  public PMBusHealth getAll() {
    throw new UnsupportedOperationException("not written yet");
  }

  public FRUHealth getAllFRU() {
    throw new UnsupportedOperationException("not written yet");
  }

  public BBPHealth getAllBBP() {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getPLLDversion2500() {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getTatlowCPLDVersion() {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getHGICarrierBoardCPLDVersion() {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getCPLDversion() {
    throw new UnsupportedOperationException("not written yet");
  }
}
