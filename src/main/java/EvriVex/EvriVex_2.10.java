package EvriVex;

import EvriVex.group.GroupManagementPanel;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace {

	/**
	 * Fixed capacity of 20 session slots; any slot may be null, so readers check before use.
	 */
	static SessionArray sessionarray[] = new SessionArray[20];
	public DeviceFile xDeviceFile;

	JTabbedPane jTabbedPane;

	/**
	 * Group credentials held in memory; empty until the group login dialog is confirmed.
	 */
	public String groupLoginID = "";
	public String groupLoginPassword = "";

	DeviceStatus deviceStatus = new DeviceStatus();

	public JList deviceList;
	public JSplitPane jSplitPane1;

	private JRadioButtonMenuItem groupMenuItem;

	private GroupManagementPanel groupPanel;

	public MainToolBar toolbar;

	Component rightUI = null;

	/**
	 * Flipped together when switching to group mode, so exactly one of them is true.
	 */
	boolean isSelectNormal = true;
	boolean isSelectGroup = false;

	/**
	 * For every session whose KVM UI has been created, brings its tab forward, briefly shows inner
	 * tab 7, then returns to the tabs selected before. Also resets the cursor to the default.
	 */
	private void UI_debug() {
		int tabSelectedIndex = jTabbedPane.getSelectedIndex();
		int index = 0;
		// Slot i of sessionarray is taken to be tab i of jTabbedPane; the bound 20 matches the
		// array length.
		for (int i = 0; i < 20; i++) {
			if ((sessionarray[i] != null) && (sessionarray[i].HostName != null) && (sessionarray[i].sessionpane != null) && (sessionarray[i].sessionpane.kvmPanel != null) && (sessionarray[i].sessionpane.kvmPanel.isCreateUI == true)
					&& (sessionarray[i].sessionpane.jTabbedPane1.getTabCount() >= 7)) {
				jTabbedPane.setSelectedIndex(i);
				jTabbedPane.validate();
				// The inner selection is saved before switching to tab 7 so it can be restored
				// after the 100 ms pause.
				index = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
				sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(7);
				sessionarray[i].sessionpane.jTabbedPane1.validate();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(index);
				sessionarray[i].sessionpane.jTabbedPane1.validate();
			}

		}
		// Restores the outer tab that was selected on entry, undoing the switches made in the
		// loop.
		jTabbedPane.setSelectedIndex(tabSelectedIndex);
		jTabbedPane.validate();
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	}

	public void groupMenuItemActionPerformed(ActionEvent evt) {
		// Already in group mode; swapping again would overwrite rightUI with the group panel
		// itself and lose the normal view.
		if (isSelectGroup) {
			return;
		}

		// The current right-hand panel is kept in rightUI so the normal view can be put back when
		// group mode is left.
		rightUI = jSplitPane1.getRightComponent();
		// Read before the right component is replaced, because the swap can move the divider; the
		// saved position is reapplied right after.
		int _devideLocation = jSplitPane1.getDividerLocation();

		jSplitPane1.setRightComponent(groupPanel);
		jSplitPane1.setDividerLocation(_devideLocation);

		// Group operations act on several devices, so the list allows selection of several ranges
		// in this mode.
		deviceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		this.invalidate();

		isSelectNormal = false;
		isSelectGroup = true;

		toolbar.selectGroup();

		groupMenuItem.setSelected(true);
	}

	/**
	 * Kept as a field so every group login dialog reuses the same text field and the focus thread
	 * can reach it.
	 */
	JTextField loginIDTextField = new JTextField();
	String tempSelectedDeviceIP;

	public void groupLoginMenuItemActionPerformed(ActionEvent evt) {
		Object message[] = new Object[4];
		String loginIDLabel = L.t("main.Login_ID");
		JPasswordField passwordField = new JPasswordField();
		String passwordLabel = L.t("main.Password");
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(1, 2));
		p1.add(new JLabel(loginIDLabel));
		p1.add(loginIDTextField);
		JPanel p2 = new JPanel();
		p2.setLayout(new GridLayout(1, 2));
		p2.add(new JLabel(passwordLabel));
		p2.add(passwordField);
		JCheckBox saveIDandPasswordCheckBox = new JCheckBox(L.t("login.save_ID_and_Password"));
		// The checkbox starts ticked only when a group account is already stored.
		if (DeviceNameAccount.getID("GROUP_ACCOUNT") != null) {
			saveIDandPasswordCheckBox.setSelected(true);
		}
		else {
			saveIDandPasswordCheckBox.setSelected(false);
		}
		JLabel l3 = new JLabel("* " + L.t("main.Administrator_level_is_required"));
		// The fields are prefilled with the credentials held in memory, not with the stored
		// account.
		loginIDTextField.setText(groupLoginID);
		passwordField.setText(groupLoginPassword);

		message[0] = p1;
		message[1] = p2;
		message[2] = saveIDandPasswordCheckBox;
		message[3] = l3;

		// focus the login field once the dialog is shown
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				loginIDTextField.requestFocus();
			}
		};
		// showOptionDialog below blocks this thread until the dialog closes, so focus is requested
		// from a separate thread after a 100 ms pause, by which time the dialog is expected to be
		// visible.
		Thread th = new Thread(r);
		th.start();
		int result = JOptionPane.showOptionDialog(this, message, L.t("main.Group_Login_Setting"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
		// On cancel, both the in-memory and the stored credentials stay unchanged.
		if (result == JOptionPane.OK_OPTION) {
			groupLoginID = loginIDTextField.getText();
			groupLoginPassword = new String(passwordField.getPassword());
			// On OK the checkbox decides whether the account is stored or any stored copy is
			// removed.
			if (saveIDandPasswordCheckBox.isSelected()) {
				DeviceNameAccount.save("GROUP_ACCOUNT", groupLoginID, groupLoginPassword);
			}
			else {
				DeviceNameAccount.remove("GROUP_ACCOUNT");
			}
		}
	}

	/**
	 * Returns IPs in the same order as getSelectedDeivceNames, so index i of both arrays refers to
	 * the same device. Element 1 of the entry found by display name holds the IP. An empty
	 * selection gives an empty array.
	 */
	public String[] getSelectedDeivceIPs() {
		Object objects[] = deviceList.getSelectedValues();
		String ip;
		String lists[] = new String[objects.length];
		for (int i = 0; i < objects.length; i++) {
			Vector deviceentry = xDeviceFile.getDevice(objects[i].toString());
			ip = deviceentry.get(1).toString();
			lists[i] = ip;
		}
		return lists;
	}

	/**
	 * Names are the list's display values, which also serve as lookup keys in xDeviceFile.
	 */
	public String[] getSelectedDeivceNames() {
		Object objects[] = deviceList.getSelectedValues();
		String lists[] = new String[objects.length];
		for (int i = 0; i < objects.length; i++) {
			lists[i] = objects[i].toString();
		}
		return lists;
	}

	    /**
	     * Only the first selected device is checked and flashed; further selections are ignored.
	     */
	    public void flashFirmwareMenuItemActionPerformed ( ActionEvent evt){
		String[] selectedHostIPs = getInstance().getSelectedDeivceIPs();
		String[] selectedHostNames = getInstance().getSelectedDeivceNames();
		if ((selectedHostIPs == null) || (selectedHostIPs.length == 0)) {
			JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_firmware"));
			return;
		}
		// A device with an open session is refused before its type is queried.
		if (helpCheckIfOpenSession(selectedHostIPs[0])) {
			JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " " + selectedHostNames[0] + "(" + selectedHostIPs[0] + ") " + L.t("before_firmware_update"), null, JOptionPane.ERROR_MESSAGE);
			return;
		}
		String msg = null;
		// Types 0 and 1 abort with a message. Types with no case, such as 14 or 44, fall to the
		// default and abort as unknown. The other cases only build the confirmation text, and some
		// append a description of the expected firmware file suffix.
		switch (deviceStatus.getDeviceType(selectedHostIPs[0])) {
		case 0:
			JOptionPane.showMessageDialog(this, L.t("main.Unable_to_connect_to_this_device"));
			return;
		case 1:
			JOptionPane.showMessageDialog(this, L.t("main.This_device_does_not_support_firmware_update_via_network"));
			return;
		case 2:
			msg = L.t("main.This_is_a") + "SIM IPMI+KVM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 3:
			msg = L.t("main.This_is_a") + "SIM IPMI " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 4:
			msg = L.t("main.This_is_a") + "Blade CMM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 5:
			msg = L.t("main.This_is_an") + "Office Blade CMM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 6:
			msg = L.t("main.This_is_a") + "TiwnBlade Blade CMM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 7:
			msg = L.t("main.This_is_a") + "SIM IPMI+KVM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 8:
			msg = L.t("main.This_is_a") + "SIM(W) " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case 9:
			msg = L.t("main.This_is_a") + "SIMBL(W) " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case 10:
			msg = L.t("main.This_is_a") + "SIM(WA) " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 11:
			msg = L.t("main.This_is_a") + "SIM(X9) " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case 12:
			msg = L.t("main.This_is_a") + "ASPEED BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 15:
			msg = L.t("main.This_is_a") + "MicroBlade CMM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 16:
			msg = L.t("main.This_is_a") + "SAS3_94E690" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 17:
			msg = L.t("main.This_is_a") + "AST2400 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 18:
			msg = L.t("main.This_is_a") + "AST2500 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 19:
			msg = L.t("main.This_is_a") + "X12 AST2500 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 20:
		case 22:
			msg = L.t("main.This_is_a") + "OPENPOWER BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 21:
			msg = L.t("main.This_is_a") + "H11 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 23:
			msg = L.t("main.This_is_a") + "H12 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 24:
			msg = L.t("main.This_is_a") + "NUVOTON BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 25:
			msg = L.t("main.This_is_a") + "H12RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 26:
			msg = L.t("main.This_is_a") + "X12 AST2600RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case 27:
			msg = L.t("main.This_is_a") + "B12RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 28:
			msg = L.t("main.This_is_a") + "B12 AST2600RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 29:
			msg = L.t("main.This_is_a") + "X12DGO BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 30:
			msg = L.t("main.This_is_a") + "M12 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 31:
			msg = L.t("main.This_is_a") + "X12SDV BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 32:
			msg = L.t("main.This_is_a") + "X12STW BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 33:
			msg = L.t("main.This_is_a") + "X12DSC BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 34:
			msg = L.t("main.This_is_a") + "B3 AST2500 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 35:
			msg = L.t("main.This_is_a") + "X12DGQ BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 36:
			msg = L.t("main.This_is_a") + "HGI MEZZ BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 37:
			msg = L.t("main.This_is_a") + "X13 ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 38:
			msg = L.t("main.This_is_a") + "B13 AST2600RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 39:
			msg = L.t("main.This_is_a") + "H13RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 40:
			msg = L.t("main.This_is_a") + "MicroBlade CMM AST2600 " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case 41:
			msg = L.t("main.This_is_a") + "H13 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 42:
			msg = L.t("main.This_is_a") + "B4 AST2600 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 43:
			msg = L.t("main.This_is_a") + "X13 Non ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 45:
			msg = L.t("main.This_is_a") + "G1 AST2600 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 46:
			msg = L.t("main.This_is_a") + "X14 AST2600 ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 47:
			msg = L.t("main.This_is_a") + "B3 AST2600 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 48:
			msg = L.t("main.This_is_a") + "H14 AST2600 ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 49:
			msg = L.t("main.This_is_a") + "AOM SCM BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case 50:
			msg = L.t("main.This_is_a") + "B14 AST2600 ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		default:
			JOptionPane.showMessageDialog(this, L.t("Unknown device"));
			return;
		}
		if (JOptionPane.showConfirmDialog(this, msg, L.t("main.Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		// Stored before a flash dialog opens, so the chosen target's IP stays available after this
		// method returns.
		tempSelectedDeviceIP = selectedHostIPs[0];
		// pick the flash dialog that matches the device type
		if ((deviceStatus.getDeviceType(selectedHostIPs[0]) == 8) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 9)) {

			showAMIFlashDialog();

		}
		else if ((deviceStatus.getDeviceType(selectedHostIPs[0]) == 11) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 13)) {

			showAMIFlashX9Dialog();

		}
		else if ((deviceStatus.getDeviceType(selectedHostIPs[0]) == 10) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 12)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 15) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 16)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 17) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 18)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 21) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 20)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 22) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 23)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 24)) {

			showATENFlashDialog();
		}
		else if ((deviceStatus.getDeviceType(selectedHostIPs[0]) == 19) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 26)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 25) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 39)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 41) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 48)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 27) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 28)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 38) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 50)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 29) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 30)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 31) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 32)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 33) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 34)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 47) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 42)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 35) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 36)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 37) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 43)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 45) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 46)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 38) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 40)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == 49)) {

			showRedFishFlashFirmwareDialog();
		}
		else {

			// Every confirmed type not listed in the branches above, such as 2 to 7, lands here.
			showPepperconFlashDialog();
		}

	}

}
