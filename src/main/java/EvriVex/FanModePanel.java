package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * "Fan Mode" box: the BMC's supported fan modes and the current one, set over its own library
 * session. load() throws when the BMC has no fan mode or cannot be reached.
 */
public class FanModePanel extends JPanel {
	/** The fan mode codes 0-7 of IPMIDeviceFanPanel; capability bit n offers mode n. */
	static final String[] MODES = {"Standard", "Full", "Optimal", "PUE2", "HeavyIO", "PUE3", "Liquid", "Smart"};

	String ip;
	String userName;
	String password;
	byte privilege;
	JLabel Message;
	boolean isLoaded = false;
	JRadioButton[] modeButtons = new JRadioButton[MODES.length];

	public FanModePanel(String ip, String userName, String password, byte privilege, JLabel message) {
		this.ip = ip;
		this.userName = userName;
		this.password = password;
		this.privilege = privilege;
		this.Message = message;
	}

	public void load() throws Exception {
		IPMIOEMCommand command = new IPMIOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config(), command);
		if (sessionController == null)
			throw new Exception(L.t("fan.Get_fan_mode_failed"));
		int capability, mode;
		try {
			capability = command.getFANSpeedModeCapability();
			mode = command.getFANSpeedMode();
		} finally {
			sessionController.closeSession();
		}

		removeAll();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(L.t("fan.Fan_Mode")));
		JPanel modes = new JPanel(new GridLayout(0, 2));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < MODES.length; i++) {
			modeButtons[i] = new JRadioButton(L.t("fan." + MODES[i]), i == mode);
			if ((capability >> i & 1) == 1) {
				group.add(modeButtons[i]);
				modes.add(modeButtons[i]);
			}
		}
		JButton apply = new JButton(L.t("fan.Apply"));
		apply.setEnabled(privilege == 4);
		apply.addActionListener(e -> apply());
		add(modes, BorderLayout.CENTER);
		add(apply, BorderLayout.SOUTH);
		revalidate();
		isLoaded = true;
	}

	/** Sets the selected mode in a session of its own and reports the result in the message label. */
	void apply() {
		for (int i = 0; i < MODES.length; i++) {
			if (modeButtons[i].isSelected()) {
				IPMIOEMCommand command = new IPMIOEMCommand(null);
				ISessionController sessionController = SessionControllerFactory.createSessionController(config(), command);
				boolean done = sessionController != null;
				try {
					if (done)
						command.setFanSpeedModeCommand((byte) i);
				} catch (RuntimeException e) {
					done = false;
				}
				if (sessionController != null)
					sessionController.closeSession();
				Message.setText(L.t(done ? "fan.Set_fan_mode_done" : "fan.Set_fan_mode_failed"));
				Logger.writeLog("Set fan mode " + MODES[i] + (done ? " done" : " failed"));
			}
		}
	}

	private IPMIInterfaceConfig config() {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(userName);
		config.setPassword(password);
		config.setPrivilege(privilege);
		return config;
	}

	public boolean getIsLoaded() {
		return isLoaded;
	}
}
