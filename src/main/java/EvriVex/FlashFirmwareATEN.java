package EvriVex;

import javax.swing.JDialog;

/**
 * Modal firmware update dialog for ATEN BMCs (.bin images); setX9Type, setX10Type and setX11Type
 * pick the board generation.
 */
public class FlashFirmwareATEN extends JDialog {

  public FlashFirmwareATEN(String ip) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setX9Type() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setX10Type() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setX11Type() {
    throw new UnsupportedOperationException("not written yet");
  }
}
