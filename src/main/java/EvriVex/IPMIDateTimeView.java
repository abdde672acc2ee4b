/*
 * Swing view that holds one DateTimePanel at the top of a border layout and passes it toolbar
 * events. init copies the login session's address, credentials, privilege and RAKP flag into an
 * IPMIInterfaceConfig for the panel. Tab change and refresh trigger a refresh, leaving the tab
 * stops the panel, and save triggers a save.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPMIDateTimeView extends JPanel implements ComboTabListener{
	private JPanel controlPanel = new JPanel();
	private JPanel expandPanel = new JPanel();
	
	private DateTimePanel dateTimePanel = new DateTimePanel(this);
	/**
	 * A single config instance is reused, and each init call overwrites its fields.
	 */
	private IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
	
	public IPMIDateTimeView(ComboTabListener listener) {
		setLayout(new BorderLayout());
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		
		controlPanel.add(dateTimePanel);
		dateTimePanel.setExpanded(false);
		dateTimePanel.setTabListener(listener);
		
		this.add(controlPanel, BorderLayout.NORTH);
		this.add(expandPanel, BorderLayout.CENTER);
	}
	
	public void init(CSession cSession, JLabel xMessage) {
		interfaceConfig.setIp(cSession.SIP);
		interfaceConfig.setUserName(cSession.userID);
		interfaceConfig.setPassword(cSession.getPasswordStr());
		// The privilege is taken from the first entry of MaxLevel.
		interfaceConfig.setPrivilege(cSession.MaxLevel[0]);
		interfaceConfig.setSmcRAKP(cSession.isSMCRAKP);
		dateTimePanel.setIPMIConfig(interfaceConfig);
		dateTimePanel.setLayoutSettings(xMessage);
	}
	
	public void stopTimer() {
		dateTimePanel.stop();
	}

	@Override
	public void toolbarAction(int actionType) {
		if(actionType == ComboTab.TAB_CHANGE || actionType == ComboTab.BUTTON_REFRESH) {
			dateTimePanel.refresh();
		}else if(actionType == ComboTab.TAB_LEAVE) {
			dateTimePanel.stop();
		}else if(actionType == ComboTab.BUTTON_SAVE) {
			dateTimePanel.save();
		}
	}
}
