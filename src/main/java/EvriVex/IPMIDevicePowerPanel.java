/*
 * Offers seven power and controller-reset actions as radio buttons in three columns inside a
 * collapsible panel, and turns a click into a confirmed request sent to an
 * IPMIDeviceControlInterface listener. Every button carries its own action index and shares one
 * handler, setRadioButtonAction, which locks the buttons, asks for confirmation and then reports
 * either the chosen index or a cancellation through updateState. Which buttons are usable depends
 * on the permission flags from setAccountPermission and the power state stored by
 * setCurrentPowerOn, so set those before calling the enable methods or unlocking; with both flags
 * at their default false, the enable methods disable every system-power button.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IPMIDevicePowerPanel extends ExpandableComponent{
	
	/**
	 * Action indexes: each is stored in exactly one button and, once the user confirms, sent as
	 * the second argument of updateState(4, ...), so changing a value changes what the listener
	 * receives.
	 */
	public static final int ACTION_POWER_ON = 0;
	public static final int ACTION_POWER_DOWN = 1;
	public static final int ACTION_GRACEFUL_SHUTDOWN = 2;
	public static final int ACTION_POWER_CYCLE = 3;
	public static final int ACTION_POWER_RESET = 4;
	public static final int ACTION_WARM_RESET = 5;
	public static final int ACTION_COLD_RESET = 6;
	
	private JPanel bodyPanel = new JPanel();
	private JPanel bodyInsideLeftPanel = new JPanel();
	private JPanel bodyInsideMiddlePanel = new JPanel();
	private JPanel bodyInsideRightPanel = new JPanel();
	/**
	 * Each button is built with its action index so the shared handler can tell which one was
	 * clicked.
	 */
	private IndexRadioButtion powerOnBtn = new IndexRadioButtion(ACTION_POWER_ON);
	private IndexRadioButtion powerDownBtn = new IndexRadioButtion(ACTION_POWER_DOWN);
	private IndexRadioButtion gracefulShutdownBtn = new IndexRadioButtion(ACTION_GRACEFUL_SHUTDOWN);
	private IndexRadioButtion powerCycleBtn = new IndexRadioButtion(ACTION_POWER_CYCLE);
	private IndexRadioButtion powerResetBtn = new IndexRadioButtion(ACTION_POWER_RESET);
	private IndexRadioButtion warmResetBtn = new IndexRadioButtion(ACTION_WARM_RESET);
	private IndexRadioButtion coldResetBtn = new IndexRadioButtion(ACTION_COLD_RESET);
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * Fixed size for the five system-power buttons; the two reset buttons in the right column get
	 * a narrower 120 pixels in init.
	 */
	private final int RADIO_BUTTON_WIDTH = 220;
	private final int RADIO_BUTTON_HEIGHT = 25;
	
	
	private IPMIDeviceControlInterface deviceStateListener;
	
	/**
	 * Last power state given to setCurrentPowerOn; read only when the buttons are unlocked, to
	 * decide which of them to re-enable.
	 */
	private boolean isCurrentPowerOn;
	/**
	 * Set by setAccountPermission: the operator flag gates the five system-power buttons, the
	 * administrator flag gates the warm and cold reset buttons.
	 */
	private boolean isOperatorEnable;
	private boolean isAdministratorEnable;
	
	
	/**
	 * The listener is stored before init builds the buttons whose handlers call it.
	 */
	public IPMIDevicePowerPanel(IPMIDeviceControlInterface listener){
		deviceStateListener = listener;
		init();
	}
	
	public void init(){
		
		powerOnBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		powerDownBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		gracefulShutdownBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		powerCycleBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		powerResetBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		warmResetBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		coldResetBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		
		// The two controller resets get a grey background and dark red text to set them apart from
		// the system-power actions.
		warmResetBtn.setBackground(Color.LIGHT_GRAY);
		warmResetBtn.setForeground(new Color(198, 0 , 0));
		coldResetBtn.setBackground(Color.LIGHT_GRAY);
		coldResetBtn.setForeground(new Color(198, 0 , 0));
		
		setHeaderText("Power Control");
		powerOnBtn.setText("Power ON");
		powerDownBtn.setText("Power Down - Immediate");
		gracefulShutdownBtn.setText("Graceful Shutdown");
		powerCycleBtn.setText("Power Cycle");
		powerResetBtn.setText("Power Reset");
		warmResetBtn.setText("Warm Reset");
		coldResetBtn.setText("Cold Reset");
		
		
		// One group makes the choices mutually exclusive; the handler clears it after each click,
		// so the buttons act as one-shot triggers rather than a lasting selection.
		buttonGroup.add(powerOnBtn);
		buttonGroup.add(powerDownBtn);
		buttonGroup.add(gracefulShutdownBtn);
		buttonGroup.add(powerCycleBtn);
		buttonGroup.add(powerResetBtn);
		buttonGroup.add(warmResetBtn);
		buttonGroup.add(coldResetBtn);
		
		// Pinning minimum, preferred and maximum to the same size stops BoxLayout from stretching
		// or shrinking the buttons when the panel resizes.
		fixedButtonDimension(powerOnBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(powerDownBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(gracefulShutdownBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(powerCycleBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(powerResetBtn, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(warmResetBtn, 120, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(coldResetBtn, 120, RADIO_BUTTON_HEIGHT);
		
		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
		
		bodyInsideLeftPanel.setLayout(new BoxLayout(bodyInsideLeftPanel, BoxLayout.Y_AXIS));
		bodyInsideMiddlePanel.setLayout(new BoxLayout(bodyInsideMiddlePanel, BoxLayout.Y_AXIS));
		bodyInsideRightPanel.setLayout(new BoxLayout(bodyInsideRightPanel, BoxLayout.Y_AXIS));
		
		
		// 40-pixel struts keep fixed margins at both edges while the two glues share any spare
		// width between the three columns.
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(bodyInsideLeftPanel);
		bodyPanel.add(Box.createHorizontalGlue());
		bodyPanel.add(bodyInsideMiddlePanel);
		bodyPanel.add(Box.createHorizontalGlue());
		bodyPanel.add(bodyInsideRightPanel);
		bodyPanel.add(Box.createHorizontalStrut(40));
		
		bodyInsideLeftPanel.add(powerOnBtn);
		bodyInsideLeftPanel.add(powerDownBtn);
		bodyInsideLeftPanel.add(gracefulShutdownBtn);
		// Trailing vertical glue takes the leftover height so the buttons stay packed at the top
		// of each column.
		bodyInsideLeftPanel.add(Box.createVerticalGlue());
		
		bodyInsideMiddlePanel.add(powerCycleBtn);
		bodyInsideMiddlePanel.add(powerResetBtn);
		bodyInsideMiddlePanel.add(Box.createVerticalGlue());
		
		bodyInsideRightPanel.add(warmResetBtn);
		bodyInsideRightPanel.add(coldResetBtn);
		bodyInsideRightPanel.add(Box.createVerticalGlue());
		
		super.setBodyComponet(bodyPanel, 120);
		
		// All seven listeners forward to the same handler.
		powerOnBtn.addActionListener((ActionEvent e) -> {
					setRadioButtonAction(e);
				});
		
		powerDownBtn.addActionListener((ActionEvent e) -> {
					setRadioButtonAction(e);
				});
		
		gracefulShutdownBtn.addActionListener((ActionEvent e) -> {
					setRadioButtonAction(e);
				});
		
		powerCycleBtn.addActionListener((ActionEvent e) -> {
					setRadioButtonAction(e);
				});
		
		powerResetBtn.addActionListener((ActionEvent e) -> {
					setRadioButtonAction(e);
				});
		
		warmResetBtn.addActionListener((ActionEvent e) -> {
					setRadioButtonAction(e);
				});
		
		coldResetBtn.addActionListener((ActionEvent e) -> {
					setRadioButtonAction(e);
				});
		
		powerOnBtn.setToolTipText("(Administrator and Operator only) Turn on the power of a managed system.");
		powerDownBtn.setToolTipText("(Administrator and Operator only) Turn off the power of a managed system.");
		gracefulShutdownBtn.setToolTipText("<html>(Administrator and Operator only) This feature has the same function as ¡§shutdown¡¨ in the Windows.<br>Using this feature will cause the managed system to enter the S5 state.</html>");
		powerCycleBtn.setToolTipText("<html>(Administrator and Operator only) Turn off the power of a managed system for a few seconds and then<br>turn on the power of the system again.</html>");
		powerResetBtn.setToolTipText("(Administrator and Operator only) Resets a managed system");
		warmResetBtn.setToolTipText("(Administrator only) Reset the BMC. It is only used for an event when you suspect a system malfunction for example");
		coldResetBtn.setToolTipText("(Administrator only) Reset the BMC. It is only used for an event when you suspect a system malfunction for example");
		
	}
	
	private void fixedButtonDimension(IndexRadioButtion button, int width, int height){
		button.setMaximumSize(new Dimension(width, height));
		button.setMinimumSize(new Dimension(width, height));
		button.setPreferredSize(new Dimension(width, height));
	}
	
	
	
	/**
	 * Runs on the event thread for any button click. It notifies the listener with updateState(3,
	 * 0) right after locking, then blocks on a modal yes/no dialog whose text depends on the
	 * clicked index. Only YES_OPTION counts as consent; pressing No or closing the dialog
	 * (CLOSED_OPTION) takes the cancel path. On consent nothing here unlocks the buttons;
	 * setCurrentEnable or setComponetLocked(false) from elsewhere re-enables them. Example:
	 * clicking Power Cycle and pressing Yes shows the wait message, then calls updateState(4, 3).
	 */
	private void setRadioButtonAction(ActionEvent e){

		// lock the controls while the user confirms; the chosen action index is sent with state 4,
		// a cancelled request unlocks and reports state 3 with mode 1
		setComponetLocked(true);
		deviceStateListener.updateState(3, 0);
		// The cast holds because this handler is registered only on IndexRadioButtion instances.
		IndexRadioButtion irButton = (IndexRadioButtion) e.getSource();		

		int index = irButton.getIndex();
		
		if(index == ACTION_POWER_ON){

			int result = JOptionPane.showConfirmDialog(IPMIDevicePowerPanel.this, 
					L.t("device.Are_you_sure_to_power_up_the_system"),
					L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION);

			if(result == JOptionPane.YES_OPTION){
				// The wait notice is modal too, so the listener is called only after the user
				// dismisses it.
				JOptionPane.showMessageDialog(IPMIDevicePowerPanel.this, L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, IPMIDevicePowerPanel.ACTION_POWER_ON);
			}else{
				setComponetLocked(false);
				deviceStateListener.updateState(3, 1);
			}

		}else if(index == ACTION_POWER_DOWN){

			int result = JOptionPane.showConfirmDialog(IPMIDevicePowerPanel.this, 
					L.t("device.Are_you_sure_to_power_down_the_system"),
					L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION);

			if(result == JOptionPane.YES_OPTION){
				JOptionPane.showMessageDialog(IPMIDevicePowerPanel.this, L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, IPMIDevicePowerPanel.ACTION_POWER_DOWN);
			}else{
				setComponetLocked(false);
				deviceStateListener.updateState(3, 1);
			}

		}else if(index == ACTION_GRACEFUL_SHUTDOWN){
			
			int result = JOptionPane.showConfirmDialog(IPMIDevicePowerPanel.this, 
					L.t("device.Are_you_sure_to_shutdown_the_system"),
					L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
			
			if(result == JOptionPane.YES_OPTION){
				JOptionPane.showMessageDialog(IPMIDevicePowerPanel.this, L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, IPMIDevicePowerPanel.ACTION_GRACEFUL_SHUTDOWN);
			}else{
				setComponetLocked(false);
				deviceStateListener.updateState(3, 1);
			}
			
		}else if(index == ACTION_POWER_CYCLE){

			int result = JOptionPane.showConfirmDialog(IPMIDevicePowerPanel.this, 
					L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"),
					L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION);

			if(result == JOptionPane.YES_OPTION){
				JOptionPane.showMessageDialog(IPMIDevicePowerPanel.this, L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, IPMIDevicePowerPanel.ACTION_POWER_CYCLE);

			}else{
				setComponetLocked(false);
				deviceStateListener.updateState(3, 1);
			}

		}else if(index == ACTION_POWER_RESET){

			int result = JOptionPane.showConfirmDialog(IPMIDevicePowerPanel.this, 
					L.t("device.Are_you_sure_to_reset_the_system"),
					L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION);

			if(result == JOptionPane.YES_OPTION){
				JOptionPane.showMessageDialog(IPMIDevicePowerPanel.this, L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, IPMIDevicePowerPanel.ACTION_POWER_RESET);

			}else{
				setComponetLocked(false);
				deviceStateListener.updateState(3, 1);
			}
			
		}else if(index == ACTION_WARM_RESET){

			int result = JOptionPane.showConfirmDialog(IPMIDevicePowerPanel.this, 
					L.t("device.Are_you_sure_that_you_want_to_warm_reset_the_BMC_This_session_will_be_terminated"),
					L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION);

			if(result == JOptionPane.YES_OPTION){
				JOptionPane.showMessageDialog(IPMIDevicePowerPanel.this, L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, IPMIDevicePowerPanel.ACTION_WARM_RESET);

			}else{
				setComponetLocked(false);
				deviceStateListener.updateState(3, 1);
			}

		}else if(index == ACTION_COLD_RESET){

			int result = JOptionPane.showConfirmDialog(IPMIDevicePowerPanel.this, 
					L.t("device.Are_you_sure_that_you_want_to_cold_reset_the_BMC_This_session_will_be_terminated"),
					L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION);

			if(result == JOptionPane.YES_OPTION){
				JOptionPane.showMessageDialog(IPMIDevicePowerPanel.this, L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, IPMIDevicePowerPanel.ACTION_COLD_RESET);

			}else{
				setComponetLocked(false);
				deviceStateListener.updateState(3, 1);
			}
			
		}

		// Clearing runs on both paths, so a clicked button never stays marked and the same action
		// can be chosen again.
		buttonGroup.clearSelection();

		// Focus moves to the panel itself, away from the clicked button.
		IPMIDevicePowerPanel.this.requestFocusInWindow();

	}
	
	/**
	 * Re-enables the buttons to match a power state and the permission flags. With operator
	 * rights, Power ON is usable only while the system is off and the other four system actions
	 * only while it is on; for example isPowerOn true leaves Power ON disabled and the four others
	 * enabled. Without operator rights all five are disabled. Warm and cold reset follow the
	 * administrator flag alone, whatever the power state.
	 */
	public void setCurrentEnable(boolean isPowerOn){

		buttonGroup.clearSelection();
		// After clearing, Power ON is shown selected exactly when the system is on, so the group
		// doubles as a state indicator.
		powerOnBtn.setSelected(isPowerOn);
		powerOnBtn.setEnabled(isOperatorEnable ? !isPowerOn: false);
		powerDownBtn.setEnabled(isOperatorEnable ? isPowerOn: false);
		gracefulShutdownBtn.setEnabled(isOperatorEnable ? isPowerOn: false);
		powerCycleBtn.setEnabled(isOperatorEnable ? isPowerOn: false);
		powerResetBtn.setEnabled(isOperatorEnable ? isPowerOn: false);
		warmResetBtn.setEnabled(isAdministratorEnable ? true: false);
		coldResetBtn.setEnabled(isAdministratorEnable ? true: false);

	}
	
	/**
	 * Sets the five system-power buttons to enable, forced to false without operator rights. The
	 * reset buttons ignore enable and follow the administrator flag, so locking through this
	 * method leaves them usable for an administrator.
	 */
	public void setComponentEnable(boolean enable){

		enable = isOperatorEnable ? enable : false;

		powerOnBtn.setEnabled(enable);
		powerDownBtn.setEnabled(enable);
		gracefulShutdownBtn.setEnabled(enable);
		powerCycleBtn.setEnabled(enable);
		powerResetBtn.setEnabled(enable);
		warmResetBtn.setEnabled(isAdministratorEnable);
		coldResetBtn.setEnabled(isAdministratorEnable);


	}
	
	/**
	 * Only stores the state; the buttons change on the next setCurrentEnable call or unlock, so
	 * set it before unlocking to get the right buttons back.
	 */
	public void setCurrentPowerOn(boolean isPowerOn){

		this.isCurrentPowerOn = isPowerOn;
		

	}
	
	/**
	 * Any other value, such as 2, clears both flags; 4 sets both, so an administrator also gets
	 * the system-power buttons.
	 */
	public void setAccountPermission(int permission){

		// privilege 3 is operator, 4 is administrator
		isOperatorEnable = permission == 3 || permission == 4 ? true : false;
		isAdministratorEnable = permission == 4 ? true : false;

	}
	
	/**
	 * Radio button that remembers the action index it was created with; nothing changes the index
	 * after construction.
	 */
	private class IndexRadioButtion extends JRadioButton{

		private int index;

		public IndexRadioButtion(int buttonIndex){
			index = buttonIndex;

		}

		public int getIndex(){
			return index;
		}

	}
	
	/**
	 * Locking disables through setComponentEnable(false); unlocking rebuilds the enable state from
	 * the stored isCurrentPowerOn rather than restoring what was there before the lock.
	 */
	@Override
	protected void setComponetLocked(boolean locked) {
		if(locked){
			this.setComponentEnable(false);
		}else{
			this.setCurrentEnable(isCurrentPowerOn);
		}
	}
	
	@Override
	public void setExpanded(boolean isExpanded) {
		super.setExpanded(isExpanded);
	}

	
}
