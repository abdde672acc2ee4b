package EvriVex;

/**
 * Modal firmware update dialog for AMI X9 BMCs (device types 11, 13; .ima images).
 */
public class FlashFirmwareAMIX9 extends FlashFirmware {

  public FlashFirmwareAMIX9(String ip) {
    super(ip, "AMI X9", "ima");
  }
}
