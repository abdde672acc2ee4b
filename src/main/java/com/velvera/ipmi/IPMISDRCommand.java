package com.velvera.ipmi;

import java.util.List;

public class IPMISDRCommand extends IPMICommand {

  public IPMISDRCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public SDRInfo getSDRRepositoryInfoModal() {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getSDRReservationID() {
    throw new UnsupportedOperationException("not written yet");
  }

  public IPMIMessage getSDRCommand(byte[] reservationID, byte[] recordID, byte offset, byte count) {
    throw new UnsupportedOperationException("not written yet");
  }

  public IPMIMessage getSensorReadingCommand(byte sensorNumber) {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getSensorReading(byte sensorNumber) {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte getDiscreteOffset(byte sensorNumber) {
    throw new UnsupportedOperationException("not written yet");
  }

  public List<String> getSDRBuffer(int recordCount, boolean verbose, boolean hostPowerOn, byte[] guid) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void getSDRsEx(int recordCount) {
    throw new UnsupportedOperationException("not written yet");
  }
}
