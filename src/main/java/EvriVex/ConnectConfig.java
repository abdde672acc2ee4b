package EvriVex;

import javax.swing.JPanel;

/**
 * IPMI security of one system: IPMI version, cipher suite and default login, kept in
 * version.properties as IPMISession reads it; setIP keys the SMC RAKP option.
 */
public class ConnectConfig extends JPanel {

  public ConnectConfig() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void load(String systemName) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setIP(String ip) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void save(String systemName) {
    throw new UnsupportedOperationException("not written yet");
  }
}
