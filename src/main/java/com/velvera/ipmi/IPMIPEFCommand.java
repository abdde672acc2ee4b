package com.velvera.ipmi;

public class IPMIPEFCommand extends IPMICommand {

  public IPMIPEFCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public boolean setDefaultEventFilterTableEntry(byte entry, byte policyNumber) {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setDefaultEventFilterTableEntryForATEN(byte entry, byte value) {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setDefaultDisableEventFilterTableEntryForATEN(byte entry) {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setDefaultAlertPolicyTableEntry(byte entry, byte policyNumber, byte destinationIndex) {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setAlertPolicyTableEntry(byte entry, byte policyNumber, boolean enable, byte channel, byte destinationIndex) {
    throw new UnsupportedOperationException("not written yet");
  }
}
