/*
 * Shows a white card with a bold title, a separator line and five rows of device facts, two
 * caption-and-value pairs per row, taken from a device profile. The constructor first fills two
 * parallel lists of caption and value labels, because the later color and size steps loop over
 * them. It then builds the layout and sets icons, colors, sizes and the title font. updateInfo is
 * the only step that writes values: it copies each profile field into its value label and swaps
 * the power-state icon.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * The panel's content is set up here on top of DropShadowPanel, with its own layout set to
 * BorderLayout.
 */
public class IPMIDeviceInfoPanel  extends DropShadowPanel{
	private JPanel infoContentPanel=new JPanel();
	private JPanel infoBottomPanel=new JPanel();
	
	private JPanel titlePanel=new JPanel();
	private JPanel splitorPanel=new JPanel();
	private JPanel firstLinePanel=new JPanel();
	private JPanel secondLinePanel=new JPanel();
	private JPanel thirdLinePanel=new JPanel();
	private JPanel forthLinePanel=new JPanel();
	private JPanel fivethLinePanel=new JPanel();
	private JPanel sixthLinePanel=new JPanel();
	private JPanel seventhLinePanel=new JPanel();
	private JPanel eighthLinePanel=new JPanel();
	private JPanel ninthLinePanel=new JPanel();
	private JPanel tenthLinePanel=new JPanel();
	
	/**
	 * Icons are resolved from the classpath root when the panel is constructed, so each image has
	 * to be packaged under /images.
	 */
	private Icon powerOnIcon=new ImageIcon(getClass().getResource("/images/indicate_power_on.png"));
	private Icon powerOffIcon=new ImageIcon(getClass().getResource("/images/indicate_power_off.png"));
	private Icon bmcIcon=new ImageIcon(getClass().getResource("/images/indicate_bmc.png"));
	private Icon biosIcon=new ImageIcon(getClass().getResource("/images/indicate_bios.png"));
	private Icon redfishIcon=new ImageIcon(getClass().getResource("/images/indicate_redfish.png"));
	private Icon fwIcon=new ImageIcon(getClass().getResource("/images/indicate_fw.png"));
	private Icon cpldbIcon=new ImageIcon(getClass().getResource("/images/indicate_cpld.png"));
	
	/**
	 * Caption labels hold fixed text; the paired value labels below start empty and are filled
	 * only by updateInfo.
	 */
	private JLabel panelTitleLabel=new JLabel("Information");
	private JLabel fwVersionLabel=new JLabel("Firmware Version");   //BMC Firmware Version:	
	private JLabel fwBuildTimeLabel=new JLabel("Firmware Build Time");   //BMC Firmware Build Time:	
	private JLabel biosVersionLabel=new JLabel("BIOS Version"); //BIOS version:	
	private JLabel biosBuildTimeLabel=new JLabel("BIOS Build Time");//BIOS Build Time:	
	private JLabel ipmiVersionLabel=new JLabel("IPMI Revision"); //IPMI Revision:	
	private JLabel redfishVersionLabel=new JLabel("Redfish version"); //Redfish Version:	
	private JLabel cpldVersionLabel=new JLabel("CPLD version"); //CPLD Version:
	private JLabel boardModelLabel=new JLabel("Board Model"); //Board Model:	
	private JLabel bmcMacAddressLabel=new JLabel("BMC MAC Address");//BMC MAC Address:	
	private JLabel powerStateLabel=new JLabel("Power State");   //Power State:	
	
	private JLabel fwVersionValueLabel=new JLabel(""); //BMC Firmware Version:	
	private JLabel fwBuildTimeValueLabel=new JLabel(""); //BMC Firmware Build Time:	
	private JLabel biosVersionValueLabel=new JLabel("");//BIOS version:	
	private JLabel biosBuildTimeValueLabel=new JLabel("");//BIOS Build Time:	
	private JLabel ipmiVersionValueLabel=new JLabel("");//IPMI Revision:	
	private JLabel redfishVersionValueLabel=new JLabel("");//Redfish Version:	
	private JLabel cpldVersionValueLabel=new JLabel("");//CPLD Version:
	private JLabel boardModelValueLabel=new JLabel("");//Board Model:	
	private JLabel bmcMacAddressValueLabel=new JLabel("");//BMC MAC Address:	
	private JLabel powerStateValueLabel=new JLabel("");//Power State:	
	
	/**
	 * Both lists hold ten labels in the same order, so index i of one is the caption for index i
	 * of the other; they feed the loops that color and size labels in bulk.
	 */
	private ArrayList<JLabel> labelKeyContainer=new ArrayList<JLabel>();
	private ArrayList<JLabel> labelValueContainer=new ArrayList<JLabel>();
	
	public IPMIDeviceInfoPanel() {
		labelKeyContainer.add(fwVersionLabel);
		labelKeyContainer.add(fwBuildTimeLabel);
		labelKeyContainer.add(biosVersionLabel);
		labelKeyContainer.add(biosBuildTimeLabel);
		labelKeyContainer.add(ipmiVersionLabel);
		labelKeyContainer.add(redfishVersionLabel);
		labelKeyContainer.add(cpldVersionLabel);
		labelKeyContainer.add(boardModelLabel);
		labelKeyContainer.add(bmcMacAddressLabel);
		labelKeyContainer.add(powerStateLabel);
		
		labelValueContainer.add(fwVersionValueLabel);
		labelValueContainer.add(fwBuildTimeValueLabel);
		labelValueContainer.add(biosVersionValueLabel);
		labelValueContainer.add(biosBuildTimeValueLabel);
		labelValueContainer.add(ipmiVersionValueLabel);
		labelValueContainer.add(redfishVersionValueLabel);
		labelValueContainer.add(cpldVersionValueLabel);
		labelValueContainer.add(boardModelValueLabel);
		labelValueContainer.add(bmcMacAddressValueLabel);
		labelValueContainer.add(powerStateValueLabel);
		
	    // Order matters for the lists: they must be complete before setComponentsColor and
	    // setComponentsSize run, or some labels would keep their default color or size.
	    setComponentsLayout();
	    setComponentMisc();
	    setComponentsColor();
	    setComponentsSize();
	    setComponentsFontAndText();
	    setComponentsListenser();
	}
	
	private void setComponentsLayout() {
		// The content panel goes to NORTH and keeps its preferred height, while the bottom panel
		// in CENTER takes all remaining space as white fill.
		this.setLayout(new BorderLayout());
		infoContentPanel.setLayout(new BoxLayout(infoContentPanel,BoxLayout.Y_AXIS));
		titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.X_AXIS));
		splitorPanel.setLayout(new BoxLayout(splitorPanel,BoxLayout.X_AXIS));
		firstLinePanel.setLayout(new BoxLayout(firstLinePanel,BoxLayout.X_AXIS));
		secondLinePanel.setLayout(new BoxLayout(secondLinePanel,BoxLayout.X_AXIS));
		thirdLinePanel.setLayout(new BoxLayout(thirdLinePanel,BoxLayout.X_AXIS));
		forthLinePanel.setLayout(new BoxLayout(forthLinePanel,BoxLayout.X_AXIS));
		fivethLinePanel.setLayout(new BoxLayout(fivethLinePanel,BoxLayout.X_AXIS));
		sixthLinePanel.setLayout(new BoxLayout(sixthLinePanel,BoxLayout.X_AXIS));
		seventhLinePanel.setLayout(new BoxLayout(seventhLinePanel,BoxLayout.X_AXIS));
		eighthLinePanel.setLayout(new BoxLayout(eighthLinePanel,BoxLayout.X_AXIS));
		ninthLinePanel.setLayout(new BoxLayout(ninthLinePanel,BoxLayout.X_AXIS));
		tenthLinePanel.setLayout(new BoxLayout(tenthLinePanel,BoxLayout.X_AXIS));
		
		// The separator sits between two 40-pixel struts so its ends line up with the 40-pixel
		// left indent of the title and rows.
		JSeparator splitorLine=new JSeparator(SwingConstants.HORIZONTAL);
		splitorLine.setForeground(Color.LIGHT_GRAY);
		splitorPanel.add(Box.createHorizontalStrut(40));
		splitorPanel.add(splitorLine);
		splitorPanel.add(Box.createHorizontalStrut(40));
		
		titlePanel.add(Box.createHorizontalStrut(40));
		titlePanel.add(panelTitleLabel);
		titlePanel.add(Box.createHorizontalGlue());
		
        // Each row follows the pattern 40-pixel indent, caption, glue, value, glue, caption, glue,
        // value, glue. Every label has a fixed maximum size, so BoxLayout gives all spare width to
        // the four glue boxes and spreads the two pairs across the row.
        firstLinePanel.add(Box.createHorizontalStrut(40));
        firstLinePanel.add(fwVersionLabel);
        firstLinePanel.add(Box.createHorizontalGlue());
        firstLinePanel.add(fwVersionValueLabel);
        firstLinePanel.add(Box.createHorizontalGlue());
		
        // The right-hand pairs do not follow the list order: firmware version sits beside Redfish,
        // build time beside IPMI, BIOS version beside board model, BIOS build time beside MAC
        // address, and CPLD beside power state.
        firstLinePanel.add(redfishVersionLabel);
        firstLinePanel.add(Box.createHorizontalGlue());
        firstLinePanel.add(redfishVersionValueLabel);
        firstLinePanel.add(Box.createHorizontalGlue());
		
        secondLinePanel.add(Box.createHorizontalStrut(40));
        secondLinePanel.add(fwBuildTimeLabel);
        secondLinePanel.add(Box.createHorizontalGlue());
        secondLinePanel.add(fwBuildTimeValueLabel);
        secondLinePanel.add(Box.createHorizontalGlue());
        
        secondLinePanel.add(ipmiVersionLabel);
        secondLinePanel.add(Box.createHorizontalGlue());
        secondLinePanel.add(ipmiVersionValueLabel);
        secondLinePanel.add(Box.createHorizontalGlue());
        
        thirdLinePanel.add(Box.createHorizontalStrut(40));
        thirdLinePanel.add(biosVersionLabel);
        thirdLinePanel.add(Box.createHorizontalGlue());
        thirdLinePanel.add(biosVersionValueLabel);
        thirdLinePanel.add(Box.createHorizontalGlue());
        
        thirdLinePanel.add(boardModelLabel);
        thirdLinePanel.add(Box.createHorizontalGlue());
        thirdLinePanel.add(boardModelValueLabel);
        thirdLinePanel.add(Box.createHorizontalGlue());
        
        forthLinePanel.add(Box.createHorizontalStrut(40));
        forthLinePanel.add(biosBuildTimeLabel);
        forthLinePanel.add(Box.createHorizontalGlue());
        forthLinePanel.add(biosBuildTimeValueLabel);
        forthLinePanel.add(Box.createHorizontalGlue());
        
        forthLinePanel.add(bmcMacAddressLabel);
        forthLinePanel.add(Box.createHorizontalGlue());
        forthLinePanel.add(bmcMacAddressValueLabel);
        forthLinePanel.add(Box.createHorizontalGlue());
        
        fivethLinePanel.add(Box.createHorizontalStrut(40));
        fivethLinePanel.add(cpldVersionLabel);
        fivethLinePanel.add(Box.createHorizontalGlue());
        fivethLinePanel.add(cpldVersionValueLabel);
        fivethLinePanel.add(Box.createHorizontalGlue());
       
        fivethLinePanel.add(powerStateLabel);
        fivethLinePanel.add(Box.createHorizontalGlue());
        fivethLinePanel.add(powerStateValueLabel);
        fivethLinePanel.add(Box.createHorizontalGlue());
        
		
        // Rows are stacked with 5-pixel gaps below a 10-pixel top margin.
        infoContentPanel.add(Box.createVerticalStrut(10));
        infoContentPanel.add(titlePanel);
        infoContentPanel.add(Box.createVerticalStrut(5));
        infoContentPanel.add(splitorPanel);
        infoContentPanel.add(Box.createVerticalStrut(5));
        infoContentPanel.add(firstLinePanel);
        infoContentPanel.add(Box.createVerticalStrut(5));
        infoContentPanel.add(secondLinePanel);
        infoContentPanel.add(Box.createVerticalStrut(5));
		infoContentPanel.add(thirdLinePanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		infoContentPanel.add(forthLinePanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		infoContentPanel.add(fivethLinePanel);
		infoContentPanel.add(Box.createVerticalStrut(5));
		
		this.add(infoContentPanel,BorderLayout.NORTH);
		this.add(infoBottomPanel,BorderLayout.CENTER);
	}

	private void setComponentMisc() {
		fwVersionLabel.setIcon(fwIcon);   //BMC Firmware Version:	
		fwBuildTimeLabel.setIcon(fwIcon);   //BMC Firmware Build Time:	
		biosVersionLabel.setIcon(biosIcon); //BIOS version:	
		biosBuildTimeLabel.setIcon(biosIcon);//BIOS Build Time:	
		cpldVersionLabel.setIcon(cpldbIcon); //CPLD Version:
		redfishVersionLabel.setIcon(redfishIcon); //Redfish Version:	
		
		// IPMI revision, board model and MAC address share the same icon.
		ipmiVersionLabel.setIcon(bmcIcon);		
		boardModelLabel.setIcon(bmcIcon);		
		bmcMacAddressLabel.setIcon(bmcIcon);	
		
		// Power state starts without an icon; updateInfo sets the on or off icon from the profile.
		powerStateLabel.setIcon(null);
	}
	
	private void setComponentsColor() {
	   infoContentPanel.setBackground(Color.WHITE);
	   infoBottomPanel.setBackground(Color.WHITE);
	    
		titlePanel.setBackground(Color.WHITE);
		splitorPanel.setBackground(Color.WHITE);
		firstLinePanel.setBackground(Color.WHITE);
		secondLinePanel.setBackground(Color.WHITE);
		thirdLinePanel.setBackground(Color.WHITE);
		forthLinePanel.setBackground(Color.WHITE);
		fivethLinePanel.setBackground(Color.WHITE);
		sixthLinePanel.setBackground(Color.WHITE);
		seventhLinePanel.setBackground(Color.WHITE);
		eighthLinePanel.setBackground(Color.WHITE);
		ninthLinePanel.setBackground(Color.WHITE);
		tenthLinePanel.setBackground(Color.WHITE);
		
		// All ten value labels are drawn in blue to set them apart from their captions.
		for (JLabel value:labelValueContainer) {
			value.setForeground(Color.BLUE);
		}
	}
	
	private void setComponentsSize() {
		// One 160 by 30 size is set as minimum, maximum and preferred on all twenty labels, so
		// every column has the same width and BoxLayout cannot stretch them; longer text does not
		// widen the row.
		Dimension fixedSize=new Dimension(160,30);
		for (JLabel key:labelKeyContainer) {
			key.setMinimumSize(fixedSize);
			key.setMaximumSize(fixedSize);
			key.setPreferredSize(fixedSize);
		}
		
		for (JLabel value:labelValueContainer) {
			value.setMinimumSize(fixedSize);
			value.setMaximumSize(fixedSize);
			value.setPreferredSize(fixedSize);
		}
		
	}
	
	private void setComponentsFontAndText() {
		Font titleFont=panelTitleLabel.getFont();
		// OR-ing BOLD with the current style keeps any italic already set, and the second
		// deriveFont changes only the size. A plain font of any size therefore becomes bold
		// 14-point.
		titleFont=titleFont.deriveFont(Font.BOLD|titleFont.getStyle());
		titleFont=titleFont.deriveFont(14.0f);
		panelTitleLabel.setFont(titleFont);

	}
	
	private void setComponentsListenser() {
		
	}
	
/**
 * Requires a non-null profile, because every getter is called on it directly. The other fields are
 * shown as the profile returns them.
 */
public void updateInfo(IPMIDeviceProfile deviceProfile) {
	fwVersionValueLabel.setText(deviceProfile.getBmcFwVersion()); //BMC Firmware Version:	
	fwBuildTimeValueLabel.setText(deviceProfile.getBmcFwBuildTime()); //BMC Firmware Build Time:	
	biosVersionValueLabel.setText(deviceProfile.getBiosFwVersion());//BIOS version:	
	biosBuildTimeValueLabel.setText(deviceProfile.getBiosFwBuildTime());//BIOS Build Time:	
	ipmiVersionValueLabel.setText(deviceProfile.getIpmiVersion());//IPMI Revision:	
	redfishVersionValueLabel.setText(deviceProfile.getRedfishVersion());//Redfish Version:	
	cpldVersionValueLabel.setText(deviceProfile.getCpldVersion());//CPLD Version:
	boardModelValueLabel.setText(deviceProfile.getModelName());//Board Model:	
	bmcMacAddressValueLabel.setText(deviceProfile.getBmcMacAddress());//BMC MAC Address:	
	// Power state appears both as the text ON or OFF and as the caption's icon, so the two lines
	// must stay together to keep them consistent.
	powerStateValueLabel.setText(deviceProfile.isPowerState()?"ON":"OFF");//Power State:	
	powerStateLabel.setIcon( deviceProfile.isPowerState()?powerOnIcon:powerOffIcon);
}
}
