package EvriVex;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Remote Flash: a local TFTP read server (RFC 1350, UDP 69) for BMCs, with its dialog. The parent
 * is told through reStartTftpdIFace.reStartTftpd when the service stops.
 */
public class tftpd extends JDialog {

  public tftpd(Frame parent, boolean modal) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void closeService() {
    throw new UnsupportedOperationException("not written yet");
  }
}
