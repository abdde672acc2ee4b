/*
 * Shows a toggle switch in a collapsible panel that requests turning UID blinking on or off.
 * Flipping the switch disables it and reports the requested state to the listener; the switch
 * stays disabled until setComponetLocked(false) is called, which nothing in this class does.
 */
package EvriVex;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPMIDeviceUidPanel extends ExpandableComponent{
	
	
	private ToggleSwitch uidToggleSwitch = new ToggleSwitch();
	private JLabel uidLable = new JLabel();
	private JPanel bodyPanel = new JPanel();
	
	private IPMIDeviceControlInterface deviceStateListener;
	
	/**
	 * init runs before the listener is assigned; this works because the toggle handler reads the
	 * field only when the switch is flipped, after construction.
	 */
	public IPMIDeviceUidPanel(IPMIDeviceControlInterface listener) {
		super();
		init();
		deviceStateListener = listener;
	}
		
	public void init(){
		setHeaderText("UID Control");
		uidLable.setText("Blinking");
		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(uidLable);
		bodyPanel.add(Box.createHorizontalStrut(10));
		bodyPanel.add(uidToggleSwitch);
		bodyPanel.add(Box.createHorizontalGlue());
		uidToggleSwitch.setMinimumSize(new Dimension(57, 20));
		uidToggleSwitch.setMaximumSize(new Dimension(57, 20));
		uidToggleSwitch.setPreferredSize(new Dimension(57, 20));
		
		super.setBodyComponet(bodyPanel, 60);
		
		// lock the switch and report the requested UID state (8 = UID control)
		uidToggleSwitch.addActionListenser(enabled -> {
			setComponetLocked(true);
			deviceStateListener.updateState(8, enabled ? 1 : 0);
		});
	}
	
	/**
	 * Sets the switch position directly; it does not touch the lock.
	 */
	public void setUidState(boolean enabled){
		uidToggleSwitch.setActivated(enabled);
	}
	
	/**
	 * The superclass handles its part first, then the switch is disabled while locked and
	 * re-enabled on unlock.
	 */
	@Override
	protected void setComponetLocked(boolean locked) {
		super.setComponetLocked(locked);
		uidToggleSwitch.setEnabled(!locked);
	}

}
