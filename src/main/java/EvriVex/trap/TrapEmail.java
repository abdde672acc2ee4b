package EvriVex.trap;

import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.trap.traps.BaseTrap;

import java.awt.GridLayout;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** Mails each received trap when enabled; the settings are kept in trapemail.properties. */
class TrapEmail {

	static final String FILE_NAME = "trapemail.properties";

	TrapViewFrame trapViewFrame;
	Setting setting = new Setting();
	Storage storage = new Storage();
	Consumer consumer;

	TrapEmail(TrapViewFrame trapViewFrame) {
		this.trapViewFrame = trapViewFrame;
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(EvriVex_2.propertyFolder + FILE_NAME)) {
			p.load(in);
		} catch (IOException e) {
		}
		setting.isEmail = Boolean.parseBoolean(p.getProperty("email", "false"));
		setting.isAuthentication = Boolean.parseBoolean(p.getProperty("authentication", "false"));
		setting.username = p.getProperty("username", "");
		setting.password = p.getProperty("password", "");
		setting.to = p.getProperty("to", "");
		setting.from = p.getProperty("from", "");
		setting.smtpServer = p.getProperty("smtpServer", "");
	}

	/** The settings dialog; OK keeps and saves them. */
	void showDialog2() {
		JCheckBox email = new JCheckBox(L.t("trap.frame.Email_when_receiving_trap"), setting.isEmail);
		JTextField smtpServer = new JTextField(setting.smtpServer, 20);
		JTextField from = new JTextField(setting.from, 20);
		JTextField to = new JTextField(setting.to, 20);
		JCheckBox authentication = new JCheckBox(L.t("trap.email.SMTP_Authentication"), setting.isAuthentication);
		JTextField username = new JTextField(setting.username, 20);
		JPasswordField password = new JPasswordField(setting.password, 20);
		JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
		panel.add(email);
		panel.add(new JLabel());
		panel.add(new JLabel(L.t("trap.email.SMTP_Server")));
		panel.add(smtpServer);
		panel.add(new JLabel(L.t("trap.email.From")));
		panel.add(from);
		panel.add(new JLabel(L.t("trap.email.To")));
		panel.add(to);
		panel.add(authentication);
		panel.add(new JLabel());
		panel.add(new JLabel(L.t("trap.email.Username")));
		panel.add(username);
		panel.add(new JLabel(L.t("trap.email.Password")));
		panel.add(password);
		if (JOptionPane.showConfirmDialog(trapViewFrame, panel, L.t("trap.frame.Email"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return;
		}
		setting.isEmail = email.isSelected();
		setting.smtpServer = smtpServer.getText().trim();
		setting.from = from.getText().trim();
		setting.to = to.getText().trim();
		setting.isAuthentication = authentication.isSelected();
		setting.username = username.getText().trim();
		setting.password = new String(password.getPassword());
		Properties p = new Properties();
		p.setProperty("email", "" + setting.isEmail);
		p.setProperty("authentication", "" + setting.isAuthentication);
		p.setProperty("username", setting.username);
		p.setProperty("password", setting.password);
		p.setProperty("to", setting.to);
		p.setProperty("from", setting.from);
		p.setProperty("smtpServer", setting.smtpServer);
		try (FileOutputStream out = new FileOutputStream(EvriVex_2.propertyFolder + FILE_NAME)) {
			p.store(out, "Trap e-mail");
		} catch (IOException e) {
			Logger.writeLog("save " + FILE_NAME + " failed: " + e);
		}
	}

	void sendToQueue(BaseTrap trap) {
		if (!setting.isEmail) {
			return;
		}
		if (consumer == null) {
			consumer = new Consumer(storage, this);
			consumer.setDaemon(true);
			consumer.start();
		}
		storage.put(trap);
	}

	static class Setting {
		boolean isEmail = false;
		boolean isAuthentication = false;
		String username = "";
		String password = "";
		String to = "";
		String from = "";
		String smtpServer = "";
	}
}
