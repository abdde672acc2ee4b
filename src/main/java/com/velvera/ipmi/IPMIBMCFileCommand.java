package com.velvera.ipmi;

public class IPMIBMCFileCommand extends IPMICommand {

  public IPMIBMCFileCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public byte[] generalFileDownloadbyArray(byte fileType, boolean option1, boolean option2) {
    throw new UnsupportedOperationException("not written yet");
  }
}
