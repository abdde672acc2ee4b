package EvriVex;

/**
 * Modal firmware update dialog for AMI BMCs (device types 8, 9; .ima images).
 */
public class FlashFirmwareAMI extends FlashFirmware {

  public FlashFirmwareAMI(String ip) {
    super(ip, "AMI", "ima");
  }
}
