/*
 * Shows eight fan-mode radio buttons in two columns inside an expandable section and sends the
 * chosen mode to the device controller. init builds the layout and gives every button one shared
 * click handler. A click locks the buttons and calls updateState with selector 12 and a mode code
 * from 0 to 7. setFanModeCapability enables buttons from a bitmask, and setFanMode selects a
 * button from a mode code. All three use the same code order, so they must be changed together.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IPMIDeviceFanPanel extends ExpandableComponent{
	private JPanel bodyPanel=new JPanel();
	private JPanel bodyInsideLeftPanel=new JPanel();
	private JPanel bodyInsideRightPanel=new JPanel();
	private JRadioButton standardModeBtn=new JRadioButton();
	private JRadioButton fullModeBtn=new JRadioButton();
	private JRadioButton heavyIOModeBtn=new JRadioButton();
	private JRadioButton liquidModeBtn=new JRadioButton();
	private JRadioButton optimalModeBtn=new JRadioButton();
	private JRadioButton pUE2OptModeBtn=new JRadioButton();
	private JRadioButton pUE3OptModeBtn=new JRadioButton();
	private JRadioButton smartModeBtn=new JRadioButton();
	
	private final int RADIO_BUTTON_WIDTH=220;
	private final int RADIO_BUTTON_HEIGHT=25;
	private IPMIDeviceControlInterface ipmiController;
	/**
	 * Grouping makes the eight buttons mutually exclusive, so selecting one, by click or by
	 * setFanMode, clears the others.
	 */
	private ButtonGroup buttonGroup=new ButtonGroup();
	
	public IPMIDeviceFanPanel(IPMIDeviceControlInterface ipmiController) {
		super();
		// init runs before ipmiController is assigned; this works because the handlers only read
		// the field on a click, after construction has returned.
		init();
		this.ipmiController=ipmiController;
	}
	
	public void init() {
		this.setHeaderText("FAN Control");
		standardModeBtn.setText("Standard");
		fullModeBtn.setText("Full");
		heavyIOModeBtn.setText("Heavy IO");
		liquidModeBtn.setText("Liquid");
		optimalModeBtn.setText("Optimal");
		pUE2OptModeBtn.setText("PUE2 Opt");
		pUE3OptModeBtn.setText("PUE3 Opt");
		smartModeBtn.setText("Smart");
		
		buttonGroup.add(standardModeBtn);
		buttonGroup.add(fullModeBtn);
		buttonGroup.add(heavyIOModeBtn);
		buttonGroup.add(liquidModeBtn);
		buttonGroup.add(optimalModeBtn);
		buttonGroup.add(pUE2OptModeBtn);
		buttonGroup.add(pUE3OptModeBtn);
		buttonGroup.add(smartModeBtn);
		
		fixedButtonDimension(standardModeBtn,RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(fullModeBtn,RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(heavyIOModeBtn,RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(liquidModeBtn,RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);

		fixedButtonDimension(optimalModeBtn,RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(pUE2OptModeBtn,RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(pUE3OptModeBtn,RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		fixedButtonDimension(smartModeBtn,RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT);
		
		// The body is a row: a 40-pixel indent, the left column, a 40-pixel gap, the right column,
		// then glue that takes any spare width so the columns stay at the left.
		bodyPanel.setLayout(new BoxLayout(bodyPanel,BoxLayout.X_AXIS));
		bodyInsideLeftPanel.setLayout(new BoxLayout(bodyInsideLeftPanel,BoxLayout.Y_AXIS));
		bodyInsideRightPanel.setLayout(new BoxLayout(bodyInsideRightPanel,BoxLayout.Y_AXIS));
		
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(bodyInsideLeftPanel);
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(bodyInsideRightPanel);
		bodyPanel.add(Box.createHorizontalGlue());
			
		// Each column starts 10 pixels down and ends with glue, so its four buttons stack at the
		// top instead of spreading over the body height.
		bodyInsideLeftPanel.add(Box.createVerticalStrut(10));
		bodyInsideLeftPanel.add(standardModeBtn);
		bodyInsideLeftPanel.add(fullModeBtn);
		bodyInsideLeftPanel.add(heavyIOModeBtn);
		bodyInsideLeftPanel.add(liquidModeBtn);
		bodyInsideLeftPanel.add(Box.createVerticalGlue());
		
		bodyInsideRightPanel.add(Box.createVerticalStrut(10));
		bodyInsideRightPanel.add(optimalModeBtn);
		bodyInsideRightPanel.add(pUE2OptModeBtn);
		bodyInsideRightPanel.add(pUE3OptModeBtn);
		bodyInsideRightPanel.add(smartModeBtn);
		bodyInsideRightPanel.add(Box.createVerticalGlue());

		super.setBodyComponet(bodyPanel, 140);
		
		standardModeBtn.addActionListener((e)->setRadioButtonAction(e));
		fullModeBtn.addActionListener((e)->setRadioButtonAction(e));
		heavyIOModeBtn.addActionListener((e)->setRadioButtonAction(e));
		liquidModeBtn.addActionListener((e)->setRadioButtonAction(e));
		optimalModeBtn.addActionListener((e)->setRadioButtonAction(e));
		pUE2OptModeBtn.addActionListener((e)->setRadioButtonAction(e));
		pUE3OptModeBtn.addActionListener((e)->setRadioButtonAction(e));
		smartModeBtn.addActionListener((e)->setRadioButtonAction(e));

	}
	
	/**
	 * Setting minimum, maximum and preferred size to the same value stops BoxLayout from
	 * stretching or shrinking the button, so both columns line up.
	 */
	private void fixedButtonDimension(JRadioButton button, int width,int height) {
		button.setMaximumSize(new Dimension(width,height));
		button.setMinimumSize(new Dimension(width,height));
		button.setPreferredSize(new Dimension(width,height));
	}
	
	private void setRadioButtonAction(ActionEvent e) {
		JRadioButton button=(JRadioButton)e.getSource();
		// Disables every button before the request goes out, so no second mode can be picked
		// meanwhile; the buttons stay disabled until setFanModeCapability enables them again.
		setComponetLocked(true);;
		// Codes follow the capability bit order, not the on-screen order: Standard 0, Full 1,
		// Optimal 2, PUE2 Opt 3, Heavy IO 4, PUE3 Opt 5, Liquid 6, Smart 7. The value -1 stays
		// only if the source is none of the eight buttons.
		int modeValue=-1;
		if(button==standardModeBtn) {
			modeValue=0;
		}else if(button==fullModeBtn) {
			modeValue=1;
		}else if(button==optimalModeBtn) {
			modeValue=2;
		}
		else if(button==pUE2OptModeBtn) {
			modeValue=3;
		}
		else if(button==heavyIOModeBtn) {
			modeValue=4;
		}
		else if(button==pUE3OptModeBtn) {
			modeValue=5;
		}
	
		else if(button==liquidModeBtn) {
			modeValue=6;
		}
		else if(button==smartModeBtn) {
			modeValue=7;
		}
		// 12 selects the fan mode state
		ipmiController.updateState(12, modeValue);
	}
	
	/**
	 * Bit n of the mask enables the button whose mode code is n; for 0x05, bits 0 and 2 are set,
	 * so only Standard and Optimal are enabled. The shift sign-extends the byte, but masking with
	 * 0x01 still isolates the bit: (byte)0x80 >> 7 is -1, and -1 & 1 is 1, so Smart is enabled.
	 */
	public void setFanModeCapability(byte fanMode) {
		standardModeBtn.setEnabled(((fanMode>>0)&0x01)==0?false:true);
		fullModeBtn.setEnabled(((fanMode>>1)&0x01)==0?false:true);
		optimalModeBtn.setEnabled(((fanMode>>2)&0x01)==0?false:true);
		pUE2OptModeBtn.setEnabled(((fanMode>>3)&0x01)==0?false:true);
		heavyIOModeBtn.setEnabled(((fanMode>>4)&0x01)==0?false:true);
		pUE3OptModeBtn.setEnabled(((fanMode>>5)&0x01)==0?false:true);
		liquidModeBtn.setEnabled(((fanMode>>6)&0x01)==0?false:true);
		smartModeBtn.setEnabled(((fanMode>>7)&0x01)==0?false:true);
	}
	 
	/**
	 * Uses the same code order as setFanModeCapability, and values outside 0 to 7 leave the
	 * selection unchanged. setSelected fires no ActionEvent, so showing the device's mode is not
	 * sent back through updateState.
	 */
	public void setFanMode(int fanMode) {
		switch (fanMode) {
		case 0:
			standardModeBtn.setSelected(true);
			break;
		case 1:
			fullModeBtn.setSelected(true);
			break;
		case 2:
			optimalModeBtn.setSelected(true);
			break;
		case 3:
			pUE2OptModeBtn.setSelected(true);
			break;
		case 4:
			heavyIOModeBtn.setSelected(true);
			break;
		case 5:
			pUE3OptModeBtn.setSelected(true);
			break;
		case 6:
			liquidModeBtn.setSelected(true);
			break;
		case 7:
			smartModeBtn.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setComponetLocked(boolean isLocked) {
		super.setComponetLocked(isLocked);
		// Locking disables all eight buttons; unlocking only reaches the superclass and leaves
		// each button's enabled state as it is.
		if(isLocked) {
			standardModeBtn.setEnabled(!isLocked);
			fullModeBtn.setEnabled(!isLocked);
			optimalModeBtn.setEnabled(!isLocked);
			pUE2OptModeBtn.setEnabled(!isLocked);
			heavyIOModeBtn.setEnabled(!isLocked);
			pUE3OptModeBtn.setEnabled(!isLocked);
			liquidModeBtn.setEnabled(!isLocked);
			smartModeBtn.setEnabled(!isLocked);	
		}
	}	
}
