/*
 * Expandable "Boot Control" section with a combo box of fifteen next-boot options, where entry 0
 * means none. A user selection that differs from the tracked index locks the section and reports
 * state 15 with that index to the listener. setBootoption records the index before changing the
 * selection, so a selection set by code fires no update.
 */
package EvriVex;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPMIDeviceBootPanel extends ExpandableComponent {
	
	private JLabel bootoptionLable = new JLabel();
	private WideComboBox<WideComboBoxItem<String>> bootoptionModeCombobox = new WideComboBox<WideComboBoxItem<String>>();
	private JPanel bodyPanel = new JPanel();
	private IPMIDeviceControlInterface deviceStateListener;
	private int currentBootoptionIndex;
	
	public IPMIDeviceBootPanel(IPMIDeviceControlInterface listener) {
		// No listener is attached until the items are added, so the first item's automatic
		// selection sends no update, and the listener field being assigned after init() is not
		// reached during it.
		init();
		deviceStateListener = listener;
	}
	
	public void init() {
		setHeaderText("Boot Control");
		bootoptionLable.setText("Next Boot Option");
		
		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(bootoptionLable);	
		bodyPanel.add(Box.createHorizontalStrut(10));
		bodyPanel.add(bootoptionModeCombobox);
		bodyPanel.add(Box.createHorizontalGlue());
		
		// Item order defines the index sent to the listener and passed to setBootoption, so
		// inserting or reordering entries changes what each index means.
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("--NONE--"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("PXE"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("HDD"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("CD/DVD"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("BIOS"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("USB KEY"));
	    bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("USB HDD"));
	    bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("USB Floppy"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("USB CD/DVD"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("UEFI HDD"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("UEFI CD/DVD"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("UEFI USB KEY"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("UEFI USB HDD"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("UEFI USB CD/DVD"));
		bootoptionModeCombobox.addItem(new WideComboBoxItem<String>("UEFI PXE"));
		
		bootoptionModeCombobox.setMinimumSize(new Dimension(140, 20));
		bootoptionModeCombobox.setMaximumSize(new Dimension(140, 20));
		bootoptionModeCombobox.setPreferredSize(new Dimension(140, 20));
		super.setBodyComponet(bodyPanel, 60);
		
		bootoptionModeCombobox.addActionListener(event -> {
			int selectedIndex = bootoptionModeCombobox.getSelectedIndex();
			if(selectedIndex != currentBootoptionIndex) {
				currentBootoptionIndex = selectedIndex;
				// Disables the combo box through setComponetLocked before notifying the listener.
				setComponetLocked(true);
			    deviceStateListener.updateState(15, selectedIndex);
			}
		});
	}
	
	public void setBootoption(int index) {
		currentBootoptionIndex = index;
		bootoptionModeCombobox.setSelectedIndex(index);
	}
	
	/**
	 * Returns null when the tracked index is 0 (none); otherwise it returns the text of the
	 * selected item, which matches the tracked index after either the listener or setBootoption
	 * has run.
	 */
	public String getCurrentBootoption() {
		String result = null;
		if(currentBootoptionIndex != 0) {
			result = ((WideComboBoxItem<String>)bootoptionModeCombobox.getSelectedItem()).getItem();
		}
		return result;
	}
	
	@Override
	protected void setComponetLocked(boolean locked) {
		super.setComponetLocked(locked);
		bootoptionModeCombobox.setEnabled(!locked);
	}
}
