/*
 * Swing panel for viewing and editing NTP date and time settings, driving an IPMIDateTimeControl
 * that reports back through updateStatus with numeric status codes whose meaning appears in the
 * bottom-bar messages it sets. Loaded attributes flow through update into the widgets and are kept
 * as a backup. save turns the widgets back into attributes through snapshot, but only after
 * isConfigurationValid finds no server error shown. When the auto refresh switch is on, a
 * java.util.Timer calls reload every 5000 ms, and save, refresh and the status handling stop and
 * restart that timer around each operation. setTabListener and setLayoutSettings must be called
 * before the first status arrives, because the lock handling and status messages use
 * comboTabListener and bottomMessage without checking them.
 */
package EvriVex;

import EvriVex.blade.SWindow;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIOEMWebSettingCommand;
import com.velvera.redfish.text.NTPConfigurationHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Rows of label plus control are stacked in bodyPanel, which becomes the body of the expandable
 * section; the NTP toggle gates the time zone and server fields.
 */
public class DateTimePanel extends ExpandableComponent implements DateTimeInterface {
	
	// GUI instances
	private JPanel bodyPanel 								= new JPanel();
	
	/**
	 * Outer panel supplied by the caller; its cursor is switched to wait and back together with
	 * this panel's cursor while an operation runs.
	 */
	private JPanel parantPanel 								= null;
	/**
	 * Each row panel is a horizontal BoxLayout strip holding a label, a control and fixed spacers;
	 * the rows are stacked in bodyPanel in declaration order.
	 */
	private JPanel ntpStatusRowPanel 						= new JPanel();
	private JPanel timeZoneRowPanel 						= new JPanel();
	private JPanel primaryServerRowPanel 					= new JPanel();
	private JPanel secondaryServerRowPanel 					= new JPanel();
	private JPanel currentDateTimeRowPanel 					= new JPanel();
	private JPanel dateTimeSavingStatusRowPanel 			= new JPanel();
	private JPanel autoRefreshRowPanel 						= new JPanel();
	
	private JLabel ntpStatusLabel							= new JLabel();
	private JLabel timeZoneLabel							= new JLabel();
	private JLabel primaryServerLabel						= new JLabel();
	private JLabel secondaryServerLabel						= new JLabel();
	private JLabel currentDateTimeLabel						= new JLabel();
	private JLabel dateTimeSavingStatusLabel				= new JLabel();
	private JLabel autoRefreshStatusLabel					= new JLabel();
	
	/**
	 * The NTP switch enables or disables the server and time zone options, and the auto refresh
	 * switch starts or stops the polling timer.
	 */
	private ToggleSwitch ntpStatusToggleSwitch				= new ToggleSwitch();
	private ToggleSwitch daylightSavingStatusToggleSwitch	= new ToggleSwitch();
	private ToggleSwitch autoRefreshStatusToggleSwitch		= new ToggleSwitch();

	/**
	 * Combo box positions line up with the order of timeZoneItems.getItems(), so a selected index
	 * can be used directly in the support list and in getItemValue.
	 */
	private WideComboBox<WideComboBoxItem<String>> timeZoneWComboBox				= new WideComboBox<>();
	private RoundTextField primaryServerTextField						= new RoundTextField();
	private RoundTextField secondaryServerTextField						= new RoundTextField();
	private RoundTextField currentDateTimeTextField						= new RoundTextField();
	
	/**
	 * Whether these status fields are visible is the error flag that isConfigurationValid tests
	 * before a save.
	 */
	private ErrorStatusTextField primaryNTPStatusLabel					= new ErrorStatusTextField();
	private ErrorStatusTextField secondaryNTPStatusLabel					= new ErrorStatusTextField();

	/**
	 * Holds the time zone names, the per-zone auto DST support list, the device's current zone
	 * index and its DST state, which the combo box listener uses.
	 */
	private NTPTimeZoneItems timeZoneItems					= new NTPTimeZoneItems();
	
	// Backup of NTPAttributes
	private NTPConfigurationHelper.NTPAttributes attributeBackup = null;
	
	// Polling timer
	private Timer pollingTimer;
	
	// Popup window
	private SWindow popupWindow;
	
	/**
	 * Receives toolbar state changes; it is used without a null check in setComponetLocked and
	 * setWholePanelDisable.
	 */
	private ComboTabListener comboTabListener				= null;
	
	// Controller
	private IPMIDateTimeControl controller					= null;
	
	/**
	 * Status line that updateStatus writes its result messages to; supplied through
	 * setLayoutSettings.
	 */
	private JLabel bottomMessage = null;


	/**
	 * The controller is created first with this panel as its callback, then the widgets are
	 * configured, sized, laid out and wired. The combo box is filled here from whatever
	 * timeZoneItems holds at construction, and later again in update.
	 */
	public DateTimePanel(JPanel parant){
		controller = new IPMIDateTimeControl(this);
		this.parantPanel = parant;
		setComponetsMisc();			// Set miscellaneous attributes of components
		setComponentsText();		// Set labels' text of JPanel
		setComponentsSize();		// Set components' size of JPanel
		setComponentsLayout();		// Set components' location of JPanel
		setComponentsListenser();	// Set components' listener of JPanel
	}
	
	/**
	 * The label is written by updateStatus for statuses 0, 5, 7, 2 and 6.
	 */
	public void setLayoutSettings(JLabel bottomMessage) {
		this.bottomMessage = bottomMessage;
	}
	
	public void setIPMIConfig(IPMIInterfaceConfig config) {
		controller.setConfig(config);
	}
	
	public void setTabListener(ComboTabListener listener){
		this.comboTabListener = listener;
	}
	
	/**
	 * At most one timer exists, so a call while one is running is ignored, including its delay.
	 * schedule uses a fixed delay, so each poll starts 5000 ms after the previous one started, and
	 * PollingTask runs on the timer's thread, not the Swing event thread.
	 */
	public void startTimer(long delay){
		if(pollingTimer == null){
			pollingTimer = new Timer();
			pollingTimer.schedule(new PollingTask(), delay, 5000);
		}
	}
	
	/**
	 * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
	 * startTimer builds a new one next time.
	 */
	public void stopTimer(){
		if(pollingTimer != null){
			pollingTimer.cancel();
			pollingTimer = null;
		}
	}
	
	/**
	 * Shared by manual refresh, the polling task and the status 3 path.
	 */
	private void reload() {
		controller.getNTPSettings();
	}
	
	/**
	 * Polling is stopped so a timed reload does not overlap the manual one; when auto refresh is
	 * on, updateStatus status 0 restarts it after the load.
	 */
	public synchronized void refresh() {
		if(this.autoRefreshStatusToggleSwitch.isActivated())
			stopTimer();
		reload();
	}
	
	/**
	 * Polling is stopped first so a reload cannot overwrite the fields while they are being saved.
	 * If validation fails and shows its dialog, no controller status will follow, so the timer is
	 * restarted here with a 5000 ms delay. After a valid save, status 3 restarts it.
	 */
	public synchronized void save() {
		if(this.autoRefreshStatusToggleSwitch.isActivated())
			stopTimer();
		if(isConfigurationValid())
			controller.setNTPSettings(snapshot());
		else if(this.autoRefreshStatusToggleSwitch.isActivated())
			startTimer(5000L);
	}
	
	/**
	 * Stops polling only when auto refresh is on; the switch state itself is left as it is.
	 */
	public synchronized void stop() {
		if(this.autoRefreshStatusToggleSwitch.isActivated())
			stopTimer();
	}
	
	/**
	 * Delegates unchanged to the parent class.
	 */
	@Override
	public void setExpanded(boolean isExpanded) {
		super.setExpanded(isExpanded);
	}
	
	/**
	 * The work is posted to the event thread so it can be called from any thread. Locking sends
	 * LOADING and then LOCKED to the toolbar, and unlocking sends RESET. While unlocked, the
	 * options stay disabled if NTP is off.
	 */
	@Override
	protected void setComponetLocked(boolean isLocked) {
		/* For toolbar */
		SwingUtilities.invokeLater(() -> {
			if(isLocked == true){
				comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
				comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
			}
			else{
				comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
			}
			/* For this panel's components */
			ntpStatusToggleSwitch.setEnabled(!isLocked);
			autoRefreshStatusToggleSwitch.setEnabled(!isLocked);
			// Locked or NTP off both disable the time zone, server and DST controls.
			setOptionsEnable(!isLocked && this.ntpStatusToggleSwitch.isActivated());
			this.setCursor(new Cursor(isLocked ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
			parantPanel.setCursor(new Cursor(isLocked ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		});
	}
	
	/**
	 * Used for status 7: it resets the toolbar, then sends PART_LOCKED with the refresh and save
	 * buttons, disables every control and restores the normal cursor. It runs on the calling
	 * thread rather than through invokeLater.
	 */
	private void setWholePanelDisable() {
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_PART_LOCKED, ComboTab.BUTTON_REFRESH, ComboTab.BUTTON_SAVE);
		ntpStatusToggleSwitch.setEnabled(false);
		autoRefreshStatusToggleSwitch.setEnabled(false);
		setOptionsEnable(false);
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		parantPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Each run calls reload on the timer thread; the synchronized refresh/save/stop methods do not
	 * guard it.
	 */
	private class PollingTask extends TimerTask {
		public void run(){
			reload();
		}
	}

	/**
	 * setComponetsMisc : Set miscellaneous attributes of components
	 */
	private void setComponetsMisc(){
		// Add time zones to timeZoneWComboBox
		timeZoneItems.getItems().forEach(e -> timeZoneWComboBox.addItem(new WideComboBoxItem<>(timeZoneItems.getDispalyFormat(e))));
		
		// Gray out the primary and secondary status textfields
		primaryNTPStatusLabel.setEditable(false);
		// The status fields are read-only message areas; setHidColor takes a light gray of 240,
		// 240, 240.
		secondaryNTPStatusLabel.setEditable(false);
		primaryNTPStatusLabel.setHidColor(new Color(240, 240, 240));
		secondaryNTPStatusLabel.setHidColor(new Color(240, 240, 240));
		// Server fields start in the valid look until the first verification.
		primaryServerTextField.setValid(true);
		secondaryServerTextField.setValid(true);
		
		// Gray out date and time textfield
		currentDateTimeTextField.setEditable(false);
		// The date and time field is display only and is filled from attributes.getDateTime() in
		// update.
		currentDateTimeTextField.setEnabled(false);
		currentDateTimeTextField.setValid(true);
		
		// Init the popup window
		popupWindow = new SWindow(EvriVex_2.getInstance());
	}

	/**
	 * setComponentsText : Set labels' text of JPanel
	 */
	private void setComponentsText() {
		// Header of the expandable section; the row label of the same text is set separately
		// below.
		super.setHeaderText("Date and Time");
		ntpStatusLabel.setText("NTP Enable");
		timeZoneLabel.setText("Time Zone");
		primaryServerLabel.setText("Primary NTP Server");
		secondaryServerLabel.setText("Secondary NTP Server");
		currentDateTimeLabel.setText("Date and Time");
		dateTimeSavingStatusLabel.setText("Daylight Savings Time");
		autoRefreshStatusLabel.setText("Auto Refresh");
		// Empty status text at start means no server error is shown.
		primaryNTPStatusLabel.setTextField("");
		secondaryNTPStatusLabel.setTextField("");
	}

	/**
	 * setComponentsSize : Set components' size of JPanel
	 */
	private void setComponentsSize(){
		// Minimum, maximum and preferred sizes are set to the same 57 by 20 so BoxLayout cannot
		// stretch or shrink the switches.
		final int toggleStrutWidth = 57;
		ntpStatusToggleSwitch.setMinimumSize(new Dimension(toggleStrutWidth, 20));
		ntpStatusToggleSwitch.setMaximumSize(new Dimension(toggleStrutWidth, 20));
		ntpStatusToggleSwitch.setPreferredSize(new Dimension(toggleStrutWidth, 20));
		daylightSavingStatusToggleSwitch.setMinimumSize(new Dimension(toggleStrutWidth, 20));
		daylightSavingStatusToggleSwitch.setMaximumSize(new Dimension(toggleStrutWidth, 20));
		daylightSavingStatusToggleSwitch.setPreferredSize(new Dimension(toggleStrutWidth, 20));
		autoRefreshStatusToggleSwitch.setMinimumSize(new Dimension(toggleStrutWidth, 20));
		autoRefreshStatusToggleSwitch.setMaximumSize(new Dimension(toggleStrutWidth, 20));
		autoRefreshStatusToggleSwitch.setPreferredSize(new Dimension(toggleStrutWidth, 20));
		
		// Rows can grow without limit in width but only to 60 in height, so the vertical BoxLayout
		// does not stretch them; the glue added at the bottom of bodyPanel takes the leftover
		// height.
		final int panelWidth = Integer.MAX_VALUE;
		final int panelHeight = 60;
		ntpStatusRowPanel.setMaximumSize(new Dimension(panelWidth, panelHeight));
		timeZoneRowPanel.setMaximumSize(new Dimension(panelWidth, panelHeight));
		primaryServerRowPanel.setMaximumSize(new Dimension(panelWidth, panelHeight));
		secondaryServerRowPanel.setMaximumSize(new Dimension(panelWidth, panelHeight));
		currentDateTimeRowPanel.setMaximumSize(new Dimension(panelWidth, panelHeight));
		dateTimeSavingStatusRowPanel.setMaximumSize(new Dimension(panelWidth, panelHeight));
		autoRefreshRowPanel.setMaximumSize(new Dimension(panelWidth, panelHeight));
		
		// Every label is fixed at 200 by 30, so the controls start at the same x in every row: 40
		// left strut plus 200 label plus 40 middle strut puts each control at 280.
		final int labelMinWidth = 200;
		final int labelMinHeight = 30;
		ntpStatusLabel.setMinimumSize(new Dimension(labelMinWidth, labelMinHeight));
		timeZoneLabel.setMinimumSize(new Dimension(labelMinWidth, labelMinHeight));
		primaryServerLabel.setMinimumSize(new Dimension(labelMinWidth, labelMinHeight));
		secondaryServerLabel.setMinimumSize(new Dimension(labelMinWidth, labelMinHeight));
		currentDateTimeLabel.setMinimumSize(new Dimension(labelMinWidth, labelMinHeight));
		dateTimeSavingStatusLabel.setMinimumSize(new Dimension(labelMinWidth, labelMinHeight));
		autoRefreshStatusLabel.setMinimumSize(new Dimension(labelMinWidth, labelMinHeight));
		
		ntpStatusLabel.setPreferredSize(new Dimension(labelMinWidth, labelMinHeight));
		timeZoneLabel.setPreferredSize(new Dimension(labelMinWidth, labelMinHeight));
		primaryServerLabel.setPreferredSize(new Dimension(labelMinWidth, labelMinHeight));
		secondaryServerLabel.setPreferredSize(new Dimension(labelMinWidth, labelMinHeight));
		currentDateTimeLabel.setPreferredSize(new Dimension(labelMinWidth, labelMinHeight));
		dateTimeSavingStatusLabel.setPreferredSize(new Dimension(labelMinWidth, labelMinHeight));
		autoRefreshStatusLabel.setPreferredSize(new Dimension(labelMinWidth, labelMinHeight));
		
		ntpStatusLabel.setMaximumSize(new Dimension(labelMinWidth, labelMinHeight));
		timeZoneLabel.setMaximumSize(new Dimension(labelMinWidth, labelMinHeight));
		primaryServerLabel.setMaximumSize(new Dimension(labelMinWidth, labelMinHeight));
		secondaryServerLabel.setMaximumSize(new Dimension(labelMinWidth, labelMinHeight));
		currentDateTimeLabel.setMaximumSize(new Dimension(labelMinWidth, labelMinHeight));
		dateTimeSavingStatusLabel.setMaximumSize(new Dimension(labelMinWidth, labelMinHeight));
		autoRefreshStatusLabel.setMaximumSize(new Dimension(labelMinWidth, labelMinHeight));
		
		// Inputs have a minimum width of 150, and their maximum width is unbounded below so they
		// take up the row's spare width while staying 20 high.
		final int textFieldMinWidth = 150;
		final int textFieldMinHeight = 20;
		
		timeZoneWComboBox.setMinimumSize(new Dimension(textFieldMinWidth, textFieldMinHeight));
		primaryServerTextField.setMinimumSize(new Dimension(textFieldMinWidth, textFieldMinHeight));
		secondaryServerTextField.setMinimumSize(new Dimension(textFieldMinWidth, textFieldMinHeight));
		currentDateTimeTextField.setMinimumSize(new Dimension(textFieldMinWidth, textFieldMinHeight));
		
		timeZoneWComboBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, textFieldMinHeight));
		primaryServerTextField.setMaximumSize(new Dimension(Integer.MAX_VALUE, textFieldMinHeight));
		secondaryServerTextField.setMaximumSize(new Dimension(Integer.MAX_VALUE, textFieldMinHeight));
		currentDateTimeTextField.setMaximumSize(new Dimension(Integer.MAX_VALUE, textFieldMinHeight));
		
		// The error fields are fixed at 260 wide so the server rows keep the same layout whether
		// or not a message is shown.
		final int errorLabelWidth = 260;
		primaryNTPStatusLabel.setMinimumSize(new Dimension(errorLabelWidth, textFieldMinHeight));
		primaryNTPStatusLabel.setMaximumSize(new Dimension(errorLabelWidth, textFieldMinHeight));
		primaryNTPStatusLabel.setPreferredSize(new Dimension(errorLabelWidth, textFieldMinHeight));
		
		secondaryNTPStatusLabel.setMinimumSize(new Dimension(errorLabelWidth, textFieldMinHeight));
		secondaryNTPStatusLabel.setMaximumSize(new Dimension(errorLabelWidth, textFieldMinHeight));
		secondaryNTPStatusLabel.setPreferredSize(new Dimension(errorLabelWidth, textFieldMinHeight));
	}

	/**
	 * setComponentsLayout : Set components' location of JPanel
	 */
	private void setComponentsLayout() {
		// Rows are stacked top to bottom with 5 pixel gaps, and glue at the end pushes them to the
		// top.
		final int vVerticalSpanning = 5;
		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.Y_AXIS));
		bodyPanel.add(ntpStatusRowPanel);
		bodyPanel.add(Box.createVerticalStrut(vVerticalSpanning));
		bodyPanel.add(timeZoneRowPanel);
		bodyPanel.add(Box.createVerticalStrut(vVerticalSpanning));
		bodyPanel.add(primaryServerRowPanel);
		bodyPanel.add(Box.createVerticalStrut(vVerticalSpanning));
		bodyPanel.add(secondaryServerRowPanel);
		bodyPanel.add(Box.createVerticalStrut(vVerticalSpanning));
		bodyPanel.add(currentDateTimeRowPanel);
		bodyPanel.add(Box.createVerticalStrut(vVerticalSpanning));
		bodyPanel.add(dateTimeSavingStatusRowPanel);
		bodyPanel.add(Box.createVerticalStrut(vVerticalSpanning));
		bodyPanel.add(autoRefreshRowPanel);
		bodyPanel.add(Box.createVerticalGlue());
		// Hands the assembled body to the parent expandable component with 260 as its second
		// argument.
		super.setBodyComponet(bodyPanel, 260);
		
		ntpStatusRowPanel.setLayout(new BoxLayout(ntpStatusRowPanel, BoxLayout.X_AXIS));
		timeZoneRowPanel.setLayout(new BoxLayout(timeZoneRowPanel, BoxLayout.X_AXIS));
		primaryServerRowPanel.setLayout(new BoxLayout(primaryServerRowPanel, BoxLayout.X_AXIS));
		secondaryServerRowPanel.setLayout(new BoxLayout(secondaryServerRowPanel, BoxLayout.X_AXIS));
		currentDateTimeRowPanel.setLayout(new BoxLayout(currentDateTimeRowPanel, BoxLayout.X_AXIS));
		dateTimeSavingStatusRowPanel.setLayout(new BoxLayout(dateTimeSavingStatusRowPanel, BoxLayout.X_AXIS));
		autoRefreshRowPanel.setLayout(new BoxLayout(autoRefreshRowPanel, BoxLayout.X_AXIS));
		
		// Every row begins with a 40 pixel strut, has 40 between label and control and ends with
		// 40.
		final int leftFrontHSpanning = 40;
		final int midHSpanning = 40;
		final int rightEndHSpanning = 40;
		final int errorLabelHorizontalPadding = 10;
		
		ntpStatusRowPanel.add(Box.createHorizontalStrut(leftFrontHSpanning));
		ntpStatusRowPanel.add(ntpStatusLabel);
		ntpStatusRowPanel.add(Box.createHorizontalStrut(midHSpanning));
		ntpStatusRowPanel.add(ntpStatusToggleSwitch);
		ntpStatusRowPanel.add(Box.createHorizontalStrut(rightEndHSpanning));
		
		timeZoneRowPanel.add(Box.createHorizontalStrut(leftFrontHSpanning));
		timeZoneRowPanel.add(timeZoneLabel);
		timeZoneRowPanel.add(Box.createHorizontalStrut(midHSpanning));
		timeZoneRowPanel.add(timeZoneWComboBox);
		// This row has the 10 pixel padding but no error field after it, so its combo box spreads
		// over the width the server rows give to their error field.
		timeZoneRowPanel.add(Box.createHorizontalStrut(errorLabelHorizontalPadding));
		timeZoneRowPanel.add(Box.createHorizontalStrut(rightEndHSpanning));
		
		primaryServerRowPanel.add(Box.createHorizontalStrut(leftFrontHSpanning));
		primaryServerRowPanel.add(primaryServerLabel);
		primaryServerRowPanel.add(Box.createHorizontalStrut(midHSpanning));
		primaryServerRowPanel.add(primaryServerTextField);
		primaryServerRowPanel.add(Box.createHorizontalStrut(errorLabelHorizontalPadding));
		primaryServerRowPanel.add(primaryNTPStatusLabel);
		primaryServerRowPanel.add(Box.createHorizontalStrut(rightEndHSpanning));
		
		secondaryServerRowPanel.add(Box.createHorizontalStrut(leftFrontHSpanning));
		secondaryServerRowPanel.add(secondaryServerLabel);
		secondaryServerRowPanel.add(Box.createHorizontalStrut(midHSpanning));
		secondaryServerRowPanel.add(secondaryServerTextField);
		secondaryServerRowPanel.add(Box.createHorizontalStrut(errorLabelHorizontalPadding));
		secondaryServerRowPanel.add(secondaryNTPStatusLabel);
		secondaryServerRowPanel.add(Box.createHorizontalStrut(rightEndHSpanning));
		
		currentDateTimeRowPanel.add(Box.createHorizontalStrut(leftFrontHSpanning));
		currentDateTimeRowPanel.add(currentDateTimeLabel);
		currentDateTimeRowPanel.add(Box.createHorizontalStrut(midHSpanning));
		currentDateTimeRowPanel.add(currentDateTimeTextField);
		currentDateTimeRowPanel.add(Box.createHorizontalStrut(rightEndHSpanning));

		dateTimeSavingStatusRowPanel.add(Box.createHorizontalStrut(leftFrontHSpanning));
		dateTimeSavingStatusRowPanel.add(dateTimeSavingStatusLabel);
		dateTimeSavingStatusRowPanel.add(Box.createHorizontalStrut(midHSpanning));
		dateTimeSavingStatusRowPanel.add(daylightSavingStatusToggleSwitch);
		dateTimeSavingStatusRowPanel.add(Box.createHorizontalStrut(rightEndHSpanning));
		
		autoRefreshRowPanel.add(Box.createHorizontalStrut(leftFrontHSpanning));
		autoRefreshRowPanel.add(autoRefreshStatusLabel);
		autoRefreshRowPanel.add(Box.createHorizontalStrut(midHSpanning));
		autoRefreshRowPanel.add(autoRefreshStatusToggleSwitch);
		autoRefreshRowPanel.add(Box.createHorizontalStrut(rightEndHSpanning));
	}

	/**
	 * setComponentsListenser : Set components' listener of JPanel
	 */
	private void setComponentsListenser() {
		// Set listener for NTP Status toggle switch
		ntpStatusToggleSwitch.addActionListenser(e -> setOptionsEnable(e));
		
		// Set listener for auto refresh toggle switch
		autoRefreshStatusToggleSwitch.addActionListenser(e -> {
			// Any existing timer is stopped first; turning the switch on then starts a new one
			// with zero delay, so a reload happens at once and then every 5000 ms.
			stopTimer();
			if(e == true)
				startTimer(0);
		});
		
		// Set listener for primary and secondary NTP server textfields
		FocusListener textFieldFocusListener = new FocusListener() {
			// Server text is checked when the field loses focus, not while typing.
			public void focusLost(FocusEvent e) {
				DateTimePanel.this.eventHandler(e);	
			}
			public void focusGained(FocusEvent e) {}
		};
		this.primaryServerTextField.addFocusListener(textFieldFocusListener);
		this.secondaryServerTextField.addFocusListener(textFieldFocusListener);

		// Add listener to manage daylight saving status based on timezone country codes
		timeZoneWComboBox.addItemListener(e -> {
			// Only acts on selection, not deselection, and only when the device supports auto DST.
			// The item's own index is used to read the support list.
			if(e.getStateChange() == ItemEvent.SELECTED && timeZoneItems.isAutoDstSupported()){
				ArrayList<Boolean> supportedAutoList = timeZoneItems.getSupportList();
				WideComboBoxItem<?> item = (WideComboBoxItem<?>)e.getItem();
				int selectedIndex = item.getIndex();
				
				// The toggle switch should be enabled only when the dst may apply to the selected timezone
				daylightSavingStatusToggleSwitch.setEnabled(supportedAutoList.get(selectedIndex));
				
				// Going back to the device's current zone restores its saved DST state; any other
				// zone turns DST off. For example, with current index 5 and DST on, selecting 7
				// clears the switch and selecting 5 again sets it.
				if(selectedIndex == timeZoneItems.getCurrentTimezoneIndex())
					daylightSavingStatusToggleSwitch.setActivated(timeZoneItems.isCurrentItemAutoDstEnabled());
				else
					daylightSavingStatusToggleSwitch.setActivated(false);
			}
		});
	}
	
	/**
	 * The focus listener is only added to the two server fields, so the source is always a text
	 * field.
	 */
	private void eventHandler(ComponentEvent e){
		verifyInputTextField((JTextField)e.getSource());
	}

	/**
	 * Accepts an IPv4 address, an IPv6 address or a domain name; the result is true if any one of
	 * the three checks passes.
	 */
	private boolean isValidNTPServer(String address){
		boolean isValid = NetworkSettingUtility.isValidIPv4(address)||
						  NetworkSettingUtility.isValidIPv6(address, false)||
						  NetworkSettingUtility.isValidDomainName(address);
		return isValid;
	}
	
	/**
	 * verifyInputTextField : Verify legality of input text field.
	 * @param textField: JTextField instance to verify.
	 */
	private void verifyInputTextField(JTextField textField){
		// Only the two server fields have status fields; any other field is checked but its result
		// is not shown.
		String content = textField.getText();
		boolean isValid = isValidNTPServer(content);
		if (textField.equals(this.primaryServerTextField))
			setPrimaryNTPStatus(isValid);
		else if (textField.equals(this.secondaryServerTextField))
			setSecondaryNTPStatus(isValid);
	}
	
	/**
	 * Runs on the event thread; an empty text for valid input and a message for invalid input
	 * update the status field, whose visibility isConfigurationValid later reads, and the input
	 * border follows the same result.
	 */
	private void setPrimaryNTPStatus(boolean isValid) {
		SwingUtilities.invokeLater(() -> {
			primaryNTPStatusLabel.setTextField(isValid ? "" : "      It is illegal IPv4/IPv6 address or domain name!");
			primaryNTPStatusLabel.invalidate();
			primaryNTPStatusLabel.repaint();
			primaryServerTextField.setValid(isValid);
			primaryServerRowPanel.updateUI();
		});
	}
	
	/**
	 * Same as the primary case, applied to the secondary row.
	 */
	private void setSecondaryNTPStatus(boolean isValid) {
		SwingUtilities.invokeLater(() -> {
			secondaryNTPStatusLabel.setTextField(isValid ? "" : "      It is illegal IPv4/IPv6 address or domain name!");
			secondaryNTPStatusLabel.invalidate();
			secondaryNTPStatusLabel.repaint();
			secondaryServerTextField.setValid(isValid);
			secondaryServerRowPanel.updateUI();
		});
	}
	
	/**
	 * setOptionsEnable : Enable or disable the controls related to NTP configuration
	 */
	private void setOptionsEnable(boolean enable){
		timeZoneWComboBox.setEnabled(enable);
		primaryServerTextField.setEnabled(enable);
		secondaryServerTextField.setEnabled(enable);

		// When the options are disabled, invalid server text is replaced by the last loaded
		// values, so a later snapshot does not carry it. The error status is cleared too, so a
		// save with NTP off is not blocked by fields the user can no longer edit.
		if (!enable) {
			// Restore previous settings of primary and secondary addresses of NTP
			if (!isValidNTPServer(primaryServerTextField.getText()) && attributeBackup != null)
				primaryServerTextField.setText(attributeBackup.getPrimaryNTPServer());
			if (!isValidNTPServer(secondaryServerTextField.getText()) && attributeBackup != null)
				secondaryServerTextField.setText(attributeBackup.getSecondaryNTPServer());
			// Reset status labels
			if (primaryNTPStatusLabel.isVisible())
				setPrimaryNTPStatus(true);
			if (secondaryNTPStatusLabel.isVisible())
				setSecondaryNTPStatus(true);
		}
		
		// With auto DST support, the DST switch is enabled only when the options are on and the
		// selected zone supports it; a selected index of -1 means no selection and keeps it off.
		// Without auto DST it simply follows enable.
		if(timeZoneItems.isAutoDstSupported()){
			boolean toggleSwitchStatus;
			if(enable){
				toggleSwitchStatus = timeZoneWComboBox.getSelectedIndex() >= 0 && timeZoneItems.getSupportList().get(timeZoneWComboBox.getSelectedIndex());
			} else {
				toggleSwitchStatus = false;
			}
			daylightSavingStatusToggleSwitch.setEnabled(toggleSwitchStatus);
		} else {
			daylightSavingStatusToggleSwitch.setEnabled(enable);
		}
	}
	
	/**
	 * Fills the attribute object that the controller's helper supplies with the current widget
	 * state. The time zone index is sent 1-based, so combo position 0 goes out as 1, while
	 * getItemValue receives the 0-based position.
	 */
	private NTPConfigurationHelper.NTPAttributes snapshot() {
		NTPConfigurationHelper helper = this.controller.getConfigurationHelper();
		NTPConfigurationHelper.NTPAttributes attributes = helper.getConfigurationInstance();
		attributes.setTimezoneCountrySupported(this.timeZoneItems.isTimezoneCountrySupported());
		attributes.setAutoDstSupported(this.timeZoneItems.isAutoDstSupported());
		attributes.setNTPEnable(ntpStatusToggleSwitch.isActivated());
		attributes.setDaylightSavingTimeEnable(daylightSavingStatusToggleSwitch.isActivated());
		attributes.setPrimaryNTPServer(primaryServerTextField.getText());
		attributes.setSecondaryNTPServer(secondaryServerTextField.getText());
		attributes.setTimezone(timeZoneItems.getItemValue(timeZoneWComboBox.getSelectedIndex(), false));
		attributes.setTimezoneIndex(timeZoneWComboBox.getSelectedIndex() + 1); // 1-base
		return attributes;
	}
	
	/**
	 * With attributes, this keeps them as the backup for setOptionsEnable and, on the first load,
	 * builds the time zone list. Servers that support time zone countries get a name list plus a
	 * per-zone auto DST support list; otherwise only a plain list is loaded.
	 */
	private void update(NTPConfigurationHelper.NTPAttributes attributes) {
		if(attributes != null) {
			this.attributeBackup = attributes;
			if(!this.timeZoneItems.isTimezoneSetup()) {
				// Check whether timezone country is supported
				if(attributes.isTimezoneCountrySupported()) {
					timeZoneItems.setItems(IPMIOEMWebSettingCommand.getNTPTimeZoneNameArrayList());
					timeZoneItems.setSupportList(IPMIOEMWebSettingCommand.getNTPTimeZoneSupportAutoList());
				} else {
					timeZoneItems.setItems(IPMIOEMWebSettingCommand.getNTPTimeZoneList());
				}
				
				if(attributes.isAutoDstSupported()){
					dateTimeSavingStatusLabel.setText("Auto Daylight Savings Time");
				}
				timeZoneItems.setAutoDstSupported(attributes.isAutoDstSupported());
				timeZoneItems.setTimezoneCountrySupported(attributes.isTimezoneCountrySupported());
				// Names are appended to the combo box after the support flags are stored, so
				// indexes stay aligned with the support list.
				timeZoneItems.getItems().forEach(e -> timeZoneWComboBox.addItem(new WideComboBoxItem<>(timeZoneItems.getDispalyFormat(e))));
			}
			// The device's time zone name is mapped to a combo position, which is used for the
			// selection and the DST checks below.
			int selectedIndex = timeZoneItems.getItemIndex(attributes.getTimezone());
			ntpStatusToggleSwitch.setActivated(attributes.isNTPEnable());
			daylightSavingStatusToggleSwitch.setActivated(attributes.isDaylightSavingTimeEnable());
			primaryServerTextField.setText(attributes.getPrimaryNTPServer());
			secondaryServerTextField.setText(attributes.getSecondaryNTPServer());
			// The current index and DST state are stored before setSelectedIndex, because
			// selecting fires the item listener, which reads them to restore the DST switch
			// instead of clearing it.
			timeZoneItems.setCurrentTimezoneIndex(selectedIndex);
			timeZoneItems.setCurrentItemAutoDstEnabled(attributes.isDaylightSavingTimeEnable());
			timeZoneWComboBox.setSelectedIndex(selectedIndex);
			currentDateTimeTextField.setText(attributes.getDateTime());
			// Same rule as setOptionsEnable for the DST switch, but without the NTP toggle: a zone
			// with no auto DST support disables it, and servers without auto DST leave it enabled.
			if(attributes.isAutoDstSupported()){
				daylightSavingStatusToggleSwitch.setEnabled(selectedIndex >= 0 && timeZoneItems.getSupportList().get(selectedIndex));
			} else {
				daylightSavingStatusToggleSwitch.setEnabled(true);
			}
			// Both server fields are verified again so the error status matches the loaded values.
			verifyInputTextField(primaryServerTextField);
			verifyInputTextField(secondaryServerTextField);
		} else {
			// Without attributes every field is cleared and auto refresh is switched off; the
			// combo box moves to position 0 only when something beyond it is selected.
			if(timeZoneWComboBox.getSelectedIndex() > 0)
				timeZoneWComboBox.setSelectedIndex(0);
			ntpStatusToggleSwitch.setActivated(false);
			daylightSavingStatusToggleSwitch.setActivated(false);
			autoRefreshStatusToggleSwitch.setActivated(false);
			primaryServerTextField.setText("");
			secondaryServerTextField.setText("");
			currentDateTimeTextField.setText("");
		}
	}
	
	/**
	 * isConfigurationValid : Check that no NTP server error status is shown.
	 * Shows an error dialog otherwise.
	 * @return : Configuration is valid or not.
	 */
	private boolean isConfigurationValid(){
		// An error is taken to be present whenever either server status field is visible; the
		// modal dialog blocks until the user closes it, and then the save is refused.
		boolean primary = primaryNTPStatusLabel.isVisible();
		boolean secondary = secondaryNTPStatusLabel.isVisible();
		if(primary || secondary) {
			Object[] options = { "OK" };
			JOptionPane.showOptionDialog(this, "Invalid NTP server setting", "Error", JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			return false;
		}
		return true;
	}
	
	/**
	 * The controller's status codes are handled here: 1 locks the panel; 0 applies loaded
	 * attributes, unlocks and resumes polling 5000 ms later; 4 shows the saving popup; 5 reports
	 * the save as done; 3 ends the save; 7 reports insufficient privilege; 2 and 6 report get and
	 * set failures.
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public void updateStatus(int status, Object attributes){
		switch(status) {
		// Common
		case 1:
			setComponetLocked(true);
			break;
		case 0:
			update((NTPConfigurationHelper.NTPAttributes)attributes);
			setComponetLocked(false);
			this.bottomMessage.setText("Get NTP settings done");
			if(this.autoRefreshStatusToggleSwitch.isActivated())
				this.startTimer(5000L);
			break;
		case 4:
			if(this.autoRefreshStatusToggleSwitch.isActivated())
				this.stopTimer();
			setComponetLocked(true);
			// An Integer attribute is appended in parentheses, so 30 gives "Saving... It may take
			// a while to see changes(30)."; anything else adds nothing.
			String suffix = (attributes != null && attributes instanceof Integer) ? ("(" + ((Integer)attributes).toString() + ")") : "";
			popupWindow.setMessage("Saving... It may take a while to see changes" + suffix + ".", "", "");
			popupWindow.setVisible(true);
			break;
		case 5:
			popupWindow.setMessage("Done", "", "");
			this.bottomMessage.setText("Set NTP settings done");
			break;
		// The popup is closed after the save, and fresh values are loaded either through a timer
		// with zero delay or through one direct reload, so the panel shows what the device now
		// holds.
		case 3:
			setComponetLocked(false);
			this.popupWindow.setVisible(false);
			if(this.autoRefreshStatusToggleSwitch.isActivated())
				this.startTimer(0);
			else
				reload();
			break;
		// Specific
		case 7:
			this.stopTimer();
			update((NTPConfigurationHelper.NTPAttributes)attributes);
			setWholePanelDisable();
			this.popupWindow.setVisible(false);
			this.bottomMessage.setText("Insufficient privilege to get NTP information");
			break;
		// Codes not matched above unlock the panel and close the popup; only 2 and 6 also write a
		// message.
		default:
			setComponetLocked(false);
			this.popupWindow.setVisible(false);
			switch(status) {
			case 2:
				this.bottomMessage.setText("Get NTP settings failed");
				break;
			case 6:
				this.bottomMessage.setText("Set NTP settings failed");
				break;
			}
		}
	}
}
