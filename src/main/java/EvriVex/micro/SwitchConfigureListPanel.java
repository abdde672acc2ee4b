/*
 * Swing panel that shows one microblade switch's status as a read-only table and lets the user
 * change its LAN settings, password, reset and UID LED over IPMI OEM commands. The constructor and
 * update() copy a SwitchInfo snapshot into the shared data array and the management fields.
 * update() does this on the Swing event thread. actionPerformed routes every button and radio
 * click: radio and restore clicks only touch local fields, while each remote action runs on a new
 * thread that opens its own session from config, sends commands addressed by getIndex() + 1, and
 * closes the session. The privilege methods switch the command controls on or off together.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.microblade.SwitchInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

public class SwitchConfigureListPanel extends JPanel implements ActionListener {
	/**
	 * Status icons loaded from the classpath when the panel is created; refreshTableData places
	 * them in column 1 of the table.
	 */
	ImageIcon uidLEDOnIcon = new ImageIcon(getClass().getResource("/images/uidLEDOn.gif"));
	ImageIcon uidLEDOffIcon = new ImageIcon(getClass().getResource("/images/uidLEDOff.gif"));
	ImageIcon okBlueIcon = new ImageIcon(getClass().getResource("/images/ok_blue.gif"));
	ImageIcon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
	ImageIcon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
	ImageIcon emptyIcon = new ImageIcon(getClass().getResource("/images/empty.gif"));
	
	/**
	 * Latest snapshot of the switch; update() replaces it, and restore and every remote command
	 * read from it.
	 */
	SwitchInfo switchinfo;
	/**
	 * Interface settings taken from the session panel and passed to every session this panel
	 * opens.
	 */
	IPMIInterfaceConfig config;
	
	/**
	 * Backing store for the table, 15 rows of item name, icon and value; MyTableModel reads it
	 * directly, and refreshTableData overwrites it in place without clearing rows.
	 */
	Object[][] data = new Object[15][3];		
	JTable table;
	MyTableModel tableModel = new MyTableModel();
	JPanel managePanel;
	
	JLabel lbl_title1 = new JLabel(L.t("cmm.nodeStatus.switch.switch_management_configuration"));
	JSeparator js1 = new JSeparator();
	
	JLabel lbl_username = new JLabel(L.t("cmm.nodeStatus.switch.username_password"));
	JLabel lbl_ipMode = new JLabel(L.t("cmm.nodeStatus.switch.ip_mode"));
	JLabel lbl_wss = new JLabel("WSS IP");
	JLabel lbl_netmask = new JLabel(L.t("cmm.nodeStatus.switch.netmask"));
	JLabel lbl_gateway = new JLabel(L.t("cmm.nodeStatus.switch.gateway"));
	JLabel lbl_date = new JLabel("Datetime");
	
	JButton btn_setting = new JButton(L.t("cmm.nodeStatus.switch.setting"));
	JButton btn_restore = new JButton(L.t("cmm.nodeStatus.switch.restore"));
	JButton btn_update = new JButton(L.t("cmm.nodeStatus.switch.update"));
	ButtonGroup bg = new ButtonGroup();
	JRadioButton rb_dhcp = new JRadioButton("DHCP");
	JRadioButton rb_static = new JRadioButton(L.t("cmm.nodeStatus.switch.static_ip"));
	
	JTextField tf_wss = new JTextField();
	JTextField tf_netmask = new JTextField();
	JTextField tf_gateway = new JTextField();
	JTextField tf_date = new JTextField();
	
	JPanel powerControlPanel;
	JLabel lbl_title2 = new JLabel(L.t("cmm.nodeStatus.switch.power_control"));
	JSeparator js2 = new JSeparator();
	JButton btn_powerOn = new JButton("Power On");
	JButton btn_reset = new JButton(L.t("cmm.nodeStatus.switch.reset"));
	JButton btn_graceful = new JButton("Graceful Reboot");
	JButton btn_powerOff = new JButton("Power Off");
	JLabel lbl_title3 = new JLabel("UID");
	JSeparator js3 = new JSeparator();
	JButton btn_uidOn = new JButton(L.t("cmm.nodeStatus.switch.uid_on"));
	JButton btn_uidOff = new JButton(L.t("cmm.nodeStatus.switch.uid_off"));
	
	/**
	 * Components of the password dialog, kept as fields so getUsernamePanel can rebuild the dialog
	 * around them; nothing here clears the typed passwords between openings.
	 */
	JLabel lbl_user_string = new JLabel();
	JPasswordField tf_pass = new JPasswordField();
	JPasswordField tf_confirm = new JPasswordField();

	public SwitchConfigureListPanel(SwitchInfo switchinfo, CMMSessionPanel cmmSessionPanel) {
		// The middle column, min 0, preferred 40 and max 60 pixels, is a gap between the table and
		// the management panel.
		setLayout(new MigLayout("", "[][0:40:60][]", ""));
		config = cmmSessionPanel.ipmiInterfaceConfig;
		this.switchinfo = switchinfo;
		btn_uidOn.setMargin(new Insets(2,0,2,0));
		btn_uidOff.setMargin(new Insets(2,0,2,0));
		btn_powerOn.addActionListener(this);
		btn_powerOff.addActionListener(this);
		btn_reset.addActionListener(this);
		btn_uidOn.addActionListener(this);
		btn_uidOff.addActionListener(this);
		
		btn_setting.addActionListener(this);
		btn_restore.addActionListener(this);
		btn_update.addActionListener(this);
		rb_dhcp.addActionListener(this);
		rb_static.addActionListener(this);

		
		// Forces black text in every cell, overriding the colour the renderer would otherwise use,
		// including for selected rows.
		table = new JTable(tableModel){

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component c = super.prepareRenderer(renderer, row, column);
				c.setForeground(Color.black);
				return c;
			}
		};

		// Must run after the table exists, because refreshTableData sets the table's column widths
		// and row height.
		refreshTableData(switchinfo);
		refreshManagementData(switchinfo);

		powerControlPanel = getpowerControllPanel();
		managePanel = getManagePanel();
		
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(280,170));
		add(scroll, "cell 0 0");
		// The management panel spans three rows of column 2 and is pinned to the top right.
		add(managePanel, "cell 2 0, span y 3, alignx right, aligny top");
		add(powerControlPanel, "cell 0 1");
	}
	
	/**
	 * Copies the IP settings from a snapshot into the form: IPSRC 1 selects static and enables the
	 * address fields, 2 selects DHCP and disables them, and any other value leaves the selection
	 * and enabled state as they were, while the text always comes from the snapshot.
	 */
	public void refreshManagementData(SwitchInfo switchInfo){
		if(switchInfo.getIPSRC() == 1){
			rb_static.setSelected(true);
			tf_wss.setEnabled(true);
			tf_netmask.setEnabled(true);
			tf_gateway.setEnabled(true);
		}else if(switchInfo.getIPSRC() == 2){
			rb_dhcp.setSelected(true);
			tf_wss.setEnabled(false);
			tf_netmask.setEnabled(false);
			tf_gateway.setEnabled(false);
		}
		tf_wss.setText(switchInfo.getIPAddr());
		tf_netmask.setText(switchInfo.getNetMask());
		tf_gateway.setText(switchInfo.getGateway());
		tf_date.setText(switchInfo.getDateTime());
	}
	
	/**
	 * Parses the snapshot's formatted text into rows: each line such as "Power | On" splits on a
	 * pipe with whitespace on both sides into name "Power" (column 0) and value "On" (column 2).
	 * Parsing stops at the first line with an empty name, and lines[i] is read up to index 14, so
	 * the text must reach such a line or have at least 15 lines. A line without a value leaves the
	 * previous value in column 2.
	 */
	public void refreshTableData(SwitchInfo switchInfo){		
		String[] lines = switchInfo.toFormatedString().split("\\r?\\n");
		int countline = 0;
		for( int i = 0; i < 15; i++){
			String[] word = lines[i].split("\\s+\\|\\s+");
			if(word[0].isEmpty()) break;
			data[countline][0] = word[0];
			if((word.length > 1)){
				data[countline][2] = word[1]; 
			}
			countline++;
		}
		// getColumnClass takes each column's class from row 0, so placing an icon here makes
		// JTable render column 1 as icons.
		data[0][1] = emptyIcon;
		// Rows 5 and 6 are read by position: row 5's value picks the UID LED icon and row 6's
		// value picks the ok or error icon. If neither word matches, the earlier icon stays, and a
		// null value there throws NullPointerException.
		if(data[5][2].toString().contains("Enabled")){
			data[5][1] = uidLEDOnIcon;
		}else if(data[5][2].toString().contains("Disabled")){
			data[5][1] = uidLEDOffIcon;
		}
		if(data[6][2].toString().contains("Normal")){
			data[6][1] = okGreenIcon;
		}else if(data[6][2].toString().contains("error")){
			data[6][1] = xRedIcon;
		}
		
		// The model ignores its argument and sends a null change event; JTable treats that as a
		// structure change, rebuilding columns and row heights, which is why widths and row 5's
		// height are set afterwards.
		tableModel.refresh(data);
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setPreferredWidth(30);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.setRowHeight(5, 20);
	}

	/**
	 * Read-only model over the outer data array, always 15 rows by 3 columns.
	 */
	class MyTableModel extends AbstractTableModel {
		private String[] columnNames = {L.t("cmm.nodeStatus.switch.item"), "", L.t("cmm.nodeStatus.switch.value")};

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		/**
		 * Depends on row 0 holding a value in every column; a null there would throw here.
		 */
		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		/**
		 * Prints every row of data to standard output followed by a separator line.
		 */
		private void printDebugData() {
			int numRows = getRowCount();
			int numCols = getColumnCount();

			for (int i = 0; i < numRows; i++) {
				System.out.print("    row " + i + ":");
				for (int j = 0; j < numCols; j++) {
					System.out.print("  " + data[i][j]);
				}
				System.out.println();
			}
			System.out.println("--------------------------");
		}

		/**
		 * The passed array is not used; the model always reads the outer data field.
		 */
		public void refresh(Object[][] objects) {
			fireTableChanged(null);
		}
	}

	/**
	 * Builds the reset button under a power title in column 0 and the two UID buttons under a UID
	 * title in column 3, colouring the titles blue and the disruptive buttons red.
	 */
	public JPanel getpowerControllPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", "", ""));
		lbl_title2.setForeground(Color.BLUE);
		lbl_title3.setForeground(Color.BLUE);
		btn_powerOff.setForeground(Color.red);
		btn_reset.setForeground(Color.red);
		btn_graceful.setForeground(Color.red);
		panel.add(lbl_title2, "cell 0 0");
		panel.add(js2, "cell 0 1, span 2 , growx");
		panel.add(btn_reset, "cell 0 2, growx");
		panel.add(lbl_title3, "cell 3 0");
		panel.add(js3, "cell 3 1, span 2 , growx");
		panel.add(btn_uidOn, "cell 3 2, growx");
		panel.add(btn_uidOff, "cell 3 3, growx");
		return panel;
	}
	
	/**
	 * Lays out the management form; the button group lets only one of DHCP or static be selected
	 * at a time.
	 */
	public JPanel getManagePanel(){
		JPanel panel = new JPanel(new MigLayout("", "", ""));
		bg.add(rb_dhcp);
		bg.add(rb_static);

		panel.add(lbl_title1, "cell 0 0, span 4");
		lbl_title1.setForeground(Color.BLUE);
		panel.add(js1, "cell 0 1, span 4, growx");
		panel.add(lbl_username, "cell 0 2");
		panel.add(btn_setting, "cell 2 2, alignx right");
		panel.add(lbl_ipMode, "cell 0 3");
		// split 2 puts both radio buttons side by side in cell 2 3.
		panel.add(rb_dhcp, "cell 2 3, split 2");
		panel.add(rb_static, "cell 2 3");
		panel.add(lbl_wss, "cell 0 4");
		panel.add(tf_wss, "cell 1 4, span 2, growx");
		panel.add(lbl_netmask, "cell 0 5");
		panel.add(tf_netmask, "cell 1 5, span 2, growx");
		panel.add(lbl_gateway, "cell 0 6");
		panel.add(tf_gateway, "cell 1 6, span 2, growx");
		// Restore and update share cell 1 8 through split 2, each growing to fill its half.
		panel.add(btn_restore, "cell 1 8,span 2, split 2, growx");
		panel.add(btn_update, "cell 1 8, growx");
		return panel;
	}
	
	/**
	 * Builds a fresh dialog panel on each call around the shared user label and password fields;
	 * the value column is fixed at 100 pixels.
	 */
	public JPanel getUsernamePanel(){
		JPanel panel = new JPanel(new MigLayout("", "[][100!]", ""));
		JLabel lbl_user = new JLabel(L.t("cmm.nodeStatus.switch.username_password.username"));
		JLabel lbl_pass = new JLabel(L.t("cmm.nodeStatus.switch.username_password.password"));
		JLabel lbl_confirm = new JLabel(L.t("cmm.nodeStatus.switch.username_password.password_confirm"));
		panel.add(lbl_user, "cell 0 0");
		panel.add(lbl_user_string, "cell 1 0, growx");
		panel.add(lbl_pass, "cell 0 1");
		panel.add(tf_pass, "cell 1 1, growx");
		panel.add(lbl_confirm, "cell 0 2");
		panel.add(tf_confirm, "cell 1 2, growx");
		return panel;
	}
	
	/**
	 * Stores the new snapshot at once and defers the repaint of table and form to the Swing event
	 * thread.
	 */
	public void update(SwitchInfo switchInfo){
		this.switchinfo = switchInfo;
        SwingUtilities.invokeLater(new Runnable() {
        	// Captured when update() runs, so the posted refresh uses this snapshot even if a
        	// later update() replaces the field first.
        	private SwitchInfo switchInfo = switchinfo;
            public void run() {            	
                // A NullPointerException from either refresh is ignored, leaving the display
                // partly refreshed.
                try{
                	refreshTableData(switchInfo);
                	refreshManagementData(switchInfo);
                }catch(NullPointerException e){
                	
                }
            }
        });
	}
	
	/**
	 * Radio clicks enable or disable the address fields, and restore reloads them from the last
	 * snapshot; every other action runs on a new thread so the IPMI round trips do not block the
	 * event thread.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == rb_dhcp){
			tf_wss.setEnabled(false);
			tf_netmask.setEnabled(false);
			tf_gateway.setEnabled(false);
		}else if(e.getSource() == rb_static){
			tf_wss.setEnabled(true);
			tf_netmask.setEnabled(true);
			tf_gateway.setEnabled(true);
		}else if(e.getSource() == btn_restore){
			tf_wss.setText(switchinfo.getIPAddr());
			tf_netmask.setText(switchinfo.getNetMask());
			tf_gateway.setText(switchinfo.getGateway());
			tf_date.setText(switchinfo.getDateTime());
		}else if(e.getSource() == btn_update){
			Thread thread = new Thread(){
				public void run(){
					// The command object is handed to the factory, which opens the session; a null
					// controller means no session, and then nothing is sent or shown.
					IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
					ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiMicroBladeOEMCommand);
					if (sessionController != null) {
						boolean b1 = true;
						// DHCP mode sends only status 2 and returns, so the address fields are not
						// sent; static mode sends status 1 and then address, mask and gateway.
						if(rb_dhcp.isSelected()){
							try {
								// Switches are addressed one above their index, for example index
								// 0 is sent as 1.
								b1 = ipmiMicroBladeOEMCommand.setSwitchDHCPStatus(switchinfo.getIndex() + 1, 2);
							} catch (IPMIException ex) {
								// Here b1 stays true after an exception, so the user sees only
								// this one failure dialog.
								JOptionPane.showMessageDialog(null, "Update LAN configuration fail.", "Error", JOptionPane.ERROR_MESSAGE);
							}
							sessionController.closeSession();
							if (!b1) {
								JOptionPane.showMessageDialog(null, "Update LAN configuration fail.", "Error", JOptionPane.ERROR_MESSAGE);
							}

							return;		
						}else {
							try {
								b1 = ipmiMicroBladeOEMCommand.setSwitchDHCPStatus(switchinfo.getIndex() + 1, 1);
							} catch (IPMIException ex) {
								b1 = false;
							}
						}
						boolean b2 = true;
						// Each setting has its own flag and try, so all three are still sent after
						// an earlier failure.
						try{
							b2 = ipmiMicroBladeOEMCommand.setSwitchIP(switchinfo.getIndex() + 1, tf_wss.getText());
						}catch(IPMIException e1){
							b2 = false;
						}
						boolean b3 = true;
						try{
							b3 = ipmiMicroBladeOEMCommand.setSwitchMask(switchinfo.getIndex() + 1, tf_netmask.getText());
						}catch(IPMIException e1){
							b3 = false;
						}
						boolean b4 = true;
						try{
							b4 = ipmiMicroBladeOEMCommand.setSwitchGateway(switchinfo.getIndex() + 1,tf_gateway.getText());
						}catch(IPMIException e1){
							b4 = false;
						}
	
						sessionController.closeSession();
						// Success is reported only when the mode and all three address settings
						// succeeded.
						if(b1 && b2 && b3 && b4){
							JOptionPane.showMessageDialog(null, "Update LAN configuration Successfully." );
						}else {
							JOptionPane.showMessageDialog(null, "Update LAN configuration fail.", "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			};
			thread.start();
		}else if(e.getSource() == btn_setting){
			// Shows the current user name in the dialog before it opens.
			lbl_user_string.setText(switchinfo.getUserName());
            Object[] options = {L.t("cmm.nodeStatus.switch.update"),
            		L.t("cmm.nodeStatus.switch.username_password.cancel")};

            // Returns the index of the chosen option, 0 for update and 1 for cancel, with cancel
            // as the default; closing the dialog gives -1, which sends nothing.
            int n = JOptionPane.showOptionDialog(
            		null,
            		getUsernamePanel(),
            		L.t("cmm.nodeStatus.switch.username_password.username_setting"),
            		JOptionPane.OK_CANCEL_OPTION,
            		JOptionPane.PLAIN_MESSAGE,
            		null,
            		options,
            		options[1]);
			if(n == 0){
				Thread thread = new Thread(){
					public void run(){
						// The password is sent only when both fields match; a mismatch ends the
						// thread with no message.
						String password = String.valueOf(tf_pass.getPassword());
						if(password != null && password.equals(String.valueOf(tf_confirm.getPassword()))){
							IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
							ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiMicroBladeOEMCommand);
							if (sessionController != null) {	
								
								boolean b = ipmiMicroBladeOEMCommand.setSwitchPassword(switchinfo.getIndex() + 1, password);
								sessionController.closeSession();
								if(b){
									JOptionPane.showMessageDialog(null, "Update Successfully." );
								}else{
									JOptionPane.showMessageDialog(null, "Update fail.", "Error", JOptionPane.ERROR_MESSAGE);
								}
							}
						}
					}
				};
				thread.start();
			}
		}else if(e.getSource() == btn_powerOn){
			Thread thread = new Thread(){
				public void run(){
					powerOn();
				}
			};
			thread.start();
		}else if(e.getSource() == btn_powerOff){
			Thread thread = new Thread(){
				public void run(){
					powerOff();
				}
			};
			thread.start();			
		}else if(e.getSource() == btn_reset){
			Thread thread = new Thread(){
				public void run(){
					powerReset();
				}
			};
			thread.start();				
		}else if(e.getSource() == btn_uidOn){
			Thread thread = new Thread(){
				public void run(){
					uidOn();
				}
			};
			thread.start();
		}else if(e.getSource() == btn_uidOff){
			Thread thread = new Thread(){
				public void run(){
					uidOff();
				}
			};
			thread.start();			
		}
	}

	/**
	 * Power status byte 1 turns the switch on; success shows nothing, and an exception closes the
	 * session and shows the localized failure text.
	 */
	private void powerOn() {
		IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiMicroBladeOEMCommand);
		if (sessionController != null) {
			try {
				ipmiMicroBladeOEMCommand.setSwitchPowerStatus(switchinfo.getIndex() + 1, (byte) 1);
				sessionController.closeSession();
			} catch (IPMIException ex) {
				sessionController.closeSession();
				JOptionPane.showMessageDialog(null, L.t("cmm.single.power.Power_on_failed"));
			}
		}
	}

	/**
	 * Same as powerOn with status byte 0, which turns the switch off.
	 */
	private void powerOff() {
		IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiMicroBladeOEMCommand);
		if (sessionController != null) {
			try {
				ipmiMicroBladeOEMCommand.setSwitchPowerStatus(switchinfo.getIndex() + 1, (byte) 0);
				sessionController.closeSession();
			} catch (IPMIException ex) {
				sessionController.closeSession();
				JOptionPane.showMessageDialog(null, L.t("cmm.single.power.Power_off_failed" ));
			}
		}
	}

	/**
	 * Resets the switch; an exception's text is shown as the message after the session is closed.
	 */
	private void powerReset() {
		IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiMicroBladeOEMCommand);
		if (sessionController != null) {
			try {
				ipmiMicroBladeOEMCommand.setSwitchPowerReset(switchinfo.getIndex() + 1);
				sessionController.closeSession();
			} catch (IPMIException ex) {
				sessionController.closeSession();
				JOptionPane.showMessageDialog(null,  ex.toString());
			}
		}
	}

	/**
	 * Sets the UID LED with value 1 and reports the command's boolean result; the session is
	 * closed before any dialog on both paths.
	 */
	private void uidOn() {
		IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiMicroBladeOEMCommand);
		if (sessionController != null) {
			try {
				boolean b = ipmiMicroBladeOEMCommand.setSwitchUID(switchinfo.getIndex() + 1, 1);
				sessionController.closeSession();
				if (b == true) {
					JOptionPane.showMessageDialog(null, L.t("cmm.nodeStatus.set_uid_led_successfully"));
				} else {
					JOptionPane.showMessageDialog(null, L.t("cmm.nodeStatus.set_uid_led_fail"), "Error", JOptionPane.ERROR_MESSAGE);
				}
			} catch (IPMIException ex) {
				sessionController.closeSession();
				JOptionPane.showMessageDialog(null,  ex.toString());
			}
		}
	}

	/**
	 * Same as uidOn with value 0, which turns the LED off.
	 */
	private void uidOff() {
		IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiMicroBladeOEMCommand);
		if (sessionController != null) {
			try {
				boolean b = ipmiMicroBladeOEMCommand.setSwitchUID(switchinfo.getIndex() + 1, 0);
				sessionController.closeSession();
				if (b == true) {		
					JOptionPane.showMessageDialog(null, L.t("cmm.nodeStatus.set_uid_led_successfully"));
				} else {
					JOptionPane.showMessageDialog(null, L.t("cmm.nodeStatus.set_uid_led_fail"), "Error", JOptionPane.ERROR_MESSAGE);
				}
			} catch (IPMIException ex) {
				sessionController.closeSession();
				JOptionPane.showMessageDialog(null,  ex.toString());
			}
		}
	}
	
	/**
	 * Disables the controls that change settings or send commands; restore and the text fields are
	 * left alone, since restore only reloads local values.
	 */
	public void setUserPrivilege(){
		btn_setting.setEnabled(false);
		btn_update.setEnabled(false);
		rb_dhcp.setEnabled(false);
		rb_static.setEnabled(false);
		btn_powerOn.setEnabled(false);
		btn_reset.setEnabled(false);
		btn_powerOff.setEnabled(false);
		btn_uidOn.setEnabled(false);
		btn_uidOff.setEnabled(false);
	}
	
	/**
	 * Enables the same controls that setUserPrivilege disables.
	 */
	public void setOperatorPrivilege(){
		btn_setting.setEnabled(true);
		btn_update.setEnabled(true);
		rb_dhcp.setEnabled(true);
		rb_static.setEnabled(true);
		btn_powerOn.setEnabled(true);
		btn_reset.setEnabled(true);
		btn_powerOff.setEnabled(true);
		btn_uidOn.setEnabled(true);
		btn_uidOff.setEnabled(true);
	}
	
	/**
	 * Enables exactly the same set as setOperatorPrivilege.
	 */
	public void setAdministratorPrivilege(){
		btn_setting.setEnabled(true);
		btn_update.setEnabled(true);
		rb_dhcp.setEnabled(true);
		rb_static.setEnabled(true);
		btn_powerOn.setEnabled(true);
		btn_reset.setEnabled(true);
		btn_powerOff.setEnabled(true);
		btn_uidOn.setEnabled(true);
		btn_uidOff.setEnabled(true);
	}
}
