package EvriVex;

import javax.swing.JDialog;

/**
 * Modal firmware update dialog for AMI BMCs (device types 8, 9; .ima images).
 */
public class FlashFirmwareAMI extends JDialog {

  public FlashFirmwareAMI(String ip) {
    throw new UnsupportedOperationException("not written yet");
  }
}
