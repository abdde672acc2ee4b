package EvriVex;

import javax.swing.JDialog;

/**
 * Modal firmware update dialog for Peppercon BMCs (device types 2-7): pick an image, log in to the
 * BMC at ip, upload and flash it, show the progress.
 */
public class FlashFirmware extends JDialog {

  public FlashFirmware(String ip) {
    throw new UnsupportedOperationException("not written yet");
  }
}
