package EvriVex;

/**
 * Modal firmware update dialog for ATEN BMCs (.bin images); setX9Type, setX10Type and setX11Type
 * pick the board generation.
 */
public class FlashFirmwareATEN extends FlashFirmware {

  public FlashFirmwareATEN(String ip) {
    super(ip, "ATEN", "bin");
  }

  public void setX9Type() {
    setBoardType("ATEN X9");
  }

  public void setX10Type() {
    setBoardType("ATEN X10");
  }

  public void setX11Type() {
    setBoardType("ATEN X11");
  }
}
