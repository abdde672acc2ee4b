package EvriVex;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Finds BMCs on the network (IPMI LAN, UDP 623) in an address range, lists the ones that answer
 * and adds the chosen ones to the configuration through df.
 */
public class Discover extends JDialog {

  public Discover(Frame parent, boolean modal, DeviceFile df) {
    throw new UnsupportedOperationException("not written yet");
  }
}
