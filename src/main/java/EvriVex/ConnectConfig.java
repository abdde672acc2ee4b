package EvriVex;

import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * IPMI security of one system: IPMI version, cipher suite and default login, kept in
 * version.properties as IPMISession reads it; setIP keys the RAKP option of the login.
 */
public class ConnectConfig extends JPanel {

  JComboBox jVersion = new JComboBox(new String[] {"IPMI 1.5", "IPMI 2.0 non-RMCP+", "IPMI 2.0 RMCP+"});
  JComboBox jAuthentication = new JComboBox(new String[] {"RAKP-none", "RAKP-HMAC-SHA1", "RAKP-HMAC-MD5"});
  JComboBox jIntegrity = new JComboBox(new String[] {"none", "HMAC-SHA1-96", "HMAC-MD5-128"});
  JComboBox jConfidentiality = new JComboBox(new String[] {"none", "AES-CBC-128"});
  JCheckBox jDefaultLogin = new JCheckBox(L.t("connect.Default_login"));
  JCheckBox jUseSMCRakp = new JCheckBox(L.t("login.Use_SMC_RAKP"));
  JLabel jIP = new JLabel();
  String ip;

  public ConnectConfig() {
    setLayout(new GridLayout(0, 2, 5, 5));
    add(new JLabel(L.t("login.IP_Address")));
    add(jIP);
    add(new JLabel(L.t("connect.IPMI_Version")));
    add(jVersion);
    add(new JLabel(L.t("connect.Authentication")));
    add(jAuthentication);
    add(new JLabel(L.t("connect.Integrity")));
    add(jIntegrity);
    add(new JLabel(L.t("connect.Confidentiality")));
    add(jConfidentiality);
    add(jDefaultLogin);
    add(jUseSMCRakp);
    jVersion.setSelectedIndex(2);
    jAuthentication.setSelectedIndex(1);
    jIntegrity.setSelectedIndex(1);
    jConfidentiality.setSelectedIndex(1);
  }

  /** Reads "version|defaultLogin[|auth,integrity,confidentiality]" of the system. */
  public void load(String systemName) {
    String setting = ConfigAccessor.getInstance(".\\", "version.properties").getProperty(systemName);
    if (setting == null || setting.length() == 0)
      return;
    StringTokenizer st = new StringTokenizer(setting, "|,");
    jVersion.setSelectedIndex(Integer.parseInt(st.nextToken()));
    jDefaultLogin.setSelected(st.nextToken().equals("1"));
    if (st.hasMoreTokens()) {
      jAuthentication.setSelectedIndex(Integer.parseInt(st.nextToken()));
      jIntegrity.setSelectedIndex(Integer.parseInt(st.nextToken()));
      jConfidentiality.setSelectedIndex(Integer.parseInt(st.nextToken()));
    }
  }

  public void setIP(String ip) {
    this.ip = ip;
    jIP.setText(ip);
    jUseSMCRakp.setSelected("on".equals(EvriVex_2.getInstance().smcRAKPConfigAccessor.getProperty(ip)));
  }

  public void save(String systemName) {
    int version = jVersion.getSelectedIndex();
    String setting = version + "|" + (jDefaultLogin.isSelected() ? "1" : "0");
    if (version == 2)
      setting += "|" + jAuthentication.getSelectedIndex() + "," + jIntegrity.getSelectedIndex() + "," + jConfidentiality.getSelectedIndex();
    ConfigAccessor.getInstance(".\\", "version.properties").setProperty(systemName, setting);
    if (jUseSMCRakp.isSelected())
      EvriVex_2.getInstance().smcRAKPConfigAccessor.setProperty(ip, "on");
    else
      EvriVex_2.getInstance().smcRAKPConfigAccessor.removeProperty(ip);
  }
}
