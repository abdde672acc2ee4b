package com.velvera.ipmi;

public class IPMIChassisCommand extends IPMICommand {

  /**
   * Boot flag bytes of each GlobalDefine.BootDevice, by ordinal: device selector (data 2 bits 5:2),
   * device instance (data 5) and 1 for an EFI boot. NONE clears the valid bit instead.
   */
  static final int[][] BOOT_FLAGS = { {0, 0, 0}, {1, 0, 0}, {2, 0, 0}, {5, 0, 0}, {6, 0, 0}, {15, 1, 0},
    {2, 1, 0}, {15, 2, 0}, {5, 1, 0}, {2, 0, 1}, {5, 0, 1}, {15, 1, 1}, {2, 1, 1}, {5, 1, 1}, {1, 0, 1} };

  public IPMIChassisCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /** Get Chassis Status: bit 0 of the current power state. */
  public boolean isPowerOn() throws IPMIException {
    return (send(0, 0x01)[0] & 1) == 1;
  }

  public boolean powerUp() {
    return chassisControl(1);
  }

  public boolean powerDown() {
    return chassisControl(0);
  }

  public boolean softShutdown() {
    return chassisControl(5);
  }

  public boolean powerCycle() {
    return chassisControl(2);
  }

  public boolean reset() {
    return chassisControl(3);
  }

  private boolean chassisControl(int control) {
    try {
      send(0, 0x02, (byte) control);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  /** Chassis Identify: forced on, or off. */
  public boolean setChassisIdentify(boolean enable) {
    try {
      send(0, 0x04, enable ? new byte[] {(byte) 0xFF, 1} : new byte[] {0, 0});
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  /**
   * Get System Boot Options, boot flags (parameter 5); NONE when the valid bit is clear or the flags
   * name no listed device. The older boards keep the EFI flag in data 5 bit 7 instead of data 1 bit 5.
   */
  public GlobalDefine.BootDevice getBootDeviceOption(boolean isOlderBootOrder) throws IPMIException {
    byte[] d = send(0, 0x09, (byte) 5, (byte) 0, (byte) 0);
    if ((d[2] & 0x80) == 0)
      return GlobalDefine.BootDevice.NONE;
    int efi = isOlderBootOrder ? (d[6] >> 7) & 1 : (d[2] >> 5) & 1;
    for (int i = 1; i < BOOT_FLAGS.length; i++)
      if (BOOT_FLAGS[i][0] == ((d[3] >> 2) & 0x0F) && BOOT_FLAGS[i][1] == (d[6] & 0x1F) && BOOT_FLAGS[i][2] == efi)
        return GlobalDefine.BootDevice.values()[i];
    return GlobalDefine.BootDevice.NONE;
  }

  /** Set System Boot Options, boot flags (parameter 5): valid for the next boot, or cleared for NONE. */
  public boolean setBootDeviceOption(GlobalDefine.BootDevice device, boolean isOlderBootOrder) {
    int[] f = BOOT_FLAGS[device.ordinal()];
    int efi = isOlderBootOrder ? 0 : f[2] << 5;
    int d5 = f[1] | (isOlderBootOrder ? f[2] << 7 : 0);
    try {
      if (device == GlobalDefine.BootDevice.NONE)
        send(0, 0x08, (byte) 5, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
      else
        send(0, 0x08, (byte) 5, (byte) (0x80 | efi), (byte) (f[0] << 2), (byte) 0, (byte) 0, (byte) d5);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  /** Boot flag valid bit clearing (parameter 3): not cleared after the 60 s timeout. */
  public boolean keepBootFlagValidBit() {
    try {
      send(0, 0x08, (byte) 3, (byte) 0x08);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }
}
