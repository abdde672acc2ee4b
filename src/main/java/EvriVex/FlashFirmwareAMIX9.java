package EvriVex;

import javax.swing.JDialog;

/**
 * Modal firmware update dialog for AMI X9 BMCs (device types 11, 13; .ima images).
 */
public class FlashFirmwareAMIX9 extends JDialog {

  public FlashFirmwareAMIX9(String ip) {
    throw new UnsupportedOperationException("not written yet");
  }
}
