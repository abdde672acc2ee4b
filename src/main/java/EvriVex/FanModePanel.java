package EvriVex;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * "Fan Mode" box: the BMC's supported fan modes and the current one, set over its own library
 * session. load() throws when the BMC has no fan mode or cannot be reached.
 */
public class FanModePanel extends JPanel {
	String ip;
	String userName;
	String password;
	byte privilege;
	JLabel Message;
	boolean isLoaded = false;

	public FanModePanel(String ip, String userName, String password, byte privilege, JLabel message) {
		this.ip = ip;
		this.userName = userName;
		this.password = password;
		this.privilege = privilege;
		this.Message = message;
	}

	public void load() throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getIsLoaded() {
		return isLoaded;
	}
}
