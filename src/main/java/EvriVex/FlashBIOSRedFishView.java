/*
 * Builds the BIOS flashing screen on top of FlashRedFishBaseView by adding nine checkboxes, four
 * basic options and five extended ones, and hands the work to FlashBIOSRedFishControl. Each
 * checkbox click copies its state into a matching Boolean field. flashButtonActionEvent sends
 * those fields, not the checkboxes, to the controller. The HII version reported by the controller
 * is read after each image version lookup and again before flashing, and it decides whether the
 * extended options are offered or rejected. The setup overrides dereference the checkbox and
 * controller fields, so newComponents must run before the other hooks.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FlashBIOSRedFishView extends FlashRedFishBaseView{

	/**
	 * Only the exact value "01.00" unlocks the extended options, so the initial "00.00" keeps them
	 * off until the controller reports a version.
	 */
	public String HIIVersion = "00.00";
	
	private JCheckBox preserveMECheckbox;
	private JCheckBox preserveNVRAMCheckbox;
	private JCheckBox preserveSMBIOSCheckbox;
	private JCheckBox preserveImgCheckbox;
	
	private JCheckBox preserveOACheckbox;
	private JCheckBox preserveSetupConfigCheckbox;
	private JCheckBox preserveSetupPWDCheckbox;
	private JCheckBox preserveSecureKeyCheckbox;
	private JCheckBox preserveBootConfigCheckbox;
	
	/**
	 * These boxed flags mirror the checkboxes. They are unboxed when passed to setConfiguration
	 * and in the unsupported-option test, so each must be non-null before a flash, and init
	 * provides that.
	 */
	private Boolean preserveME;
	private Boolean preserveNVRAM;
	private Boolean preserveSMBIOS;
	private Boolean preserveOA;
	private Boolean preserveSetupConfig;
	private Boolean preservePWD;
	private Boolean preserveSecureKey;
	private Boolean preserveBootConfig;
	private Boolean backupImage;
	
	/**
	 * Created in newComponents with a reference to this view, so it stays null until that hook has
	 * run.
	 */
	private FlashBIOSRedFishControl controller;

	public FlashBIOSRedFishView() {
	}

	@Override
	protected void init() {
		super.init();
		// All flags start false, and setComponetsMisc later turns on the three defaults.
		preserveME = false;
		preserveNVRAM = false;
		preserveSMBIOS = false;
		backupImage = false;
		preserveOA = false;
		preserveSetupConfig = false;
		preservePWD = false;
		preserveSecureKey = false;
		preserveBootConfig = false;
	}

	@Override
	protected void newComponents() {
		super.newComponents();
		preserveMECheckbox = new JCheckBox();
		preserveNVRAMCheckbox = new JCheckBox();
		preserveSMBIOSCheckbox = new JCheckBox();
		preserveImgCheckbox = new JCheckBox();
		preserveOACheckbox = new JCheckBox();
		preserveSetupConfigCheckbox = new JCheckBox();
		preserveSetupPWDCheckbox = new JCheckBox();
		preserveSecureKeyCheckbox = new JCheckBox();
		preserveBootConfigCheckbox = new JCheckBox();
		controller = new FlashBIOSRedFishControl(this);
	}

	@Override
	protected void setComponetsMisc() {
		super.setComponetsMisc();
		// Preselects ME, NVRAM and SMBIOS. setSelected fires no ActionListener, so the matching
		// flags are set by hand here. Without that, the boxes would show ticked while false went
		// to the controller.
		preserveMECheckbox.setSelected(true);
		preserveNVRAMCheckbox.setSelected(true);
		preserveSMBIOSCheckbox.setSelected(true);
		preserveME = true;
		preserveNVRAM = true;
		preserveSMBIOS = true;
	}

	@Override
	protected void setComponentsText() {
		super.setComponentsText();
		preserveMECheckbox.setText("Preserve ME");
		preserveNVRAMCheckbox.setText("Preserve NVRAM");
		preserveSMBIOSCheckbox.setText("Preserve SMBIOS");
		preserveImgCheckbox.setText("Backup image");
		preserveOACheckbox.setText("Preserve OA");
		preserveSetupConfigCheckbox.setText("Preserve Setup Configuration");
		preserveSetupPWDCheckbox.setText("Preserve Setup Password");
		preserveSecureKeyCheckbox.setText("Preserve Secure Boot Key");
		preserveBootConfigCheckbox.setText("Preserve Boot Options Configuration");
		
		currentLabel.setText("Current BIOS version:");
		newLabel.setText("BIOS image version:");
	}

	@Override
	protected void setComponentsSize() {
		super.setComponentsSize();
		
		// The five checkboxes with shorter labels get 150 by 25 and the four with longer labels
		// get 200 by 25. Pinning the minimum, preferred and maximum sizes to one value keeps
		// layout managers from stretching them.
		int checkBoxW = 150;
		int checkBoxH = 25;
		preserveMECheckbox.setPreferredSize(new Dimension(checkBoxW, checkBoxH));
		preserveMECheckbox.setMaximumSize(new Dimension(checkBoxW, checkBoxH));
		preserveMECheckbox.setMinimumSize(new Dimension(checkBoxW, checkBoxH));
		
		preserveNVRAMCheckbox.setPreferredSize(new Dimension(checkBoxW, checkBoxH));
		preserveNVRAMCheckbox.setMaximumSize(new Dimension(checkBoxW, checkBoxH));
		preserveNVRAMCheckbox.setMinimumSize(new Dimension(checkBoxW, checkBoxH));
		
		preserveSMBIOSCheckbox.setPreferredSize(new Dimension(checkBoxW, checkBoxH));
		preserveSMBIOSCheckbox.setMaximumSize(new Dimension(checkBoxW, checkBoxH));
		preserveSMBIOSCheckbox.setMinimumSize(new Dimension(checkBoxW, checkBoxH));
		
		preserveImgCheckbox.setPreferredSize(new Dimension(checkBoxW, checkBoxH));
		preserveImgCheckbox.setMaximumSize(new Dimension(checkBoxW, checkBoxH));
		preserveImgCheckbox.setMinimumSize(new Dimension(checkBoxW, checkBoxH));

		preserveOACheckbox.setPreferredSize(new Dimension(checkBoxW, checkBoxH));
		preserveOACheckbox.setMaximumSize(new Dimension(checkBoxW, checkBoxH));
		preserveOACheckbox.setMinimumSize(new Dimension(checkBoxW, checkBoxH));
		preserveSetupConfigCheckbox.setPreferredSize(new Dimension(200, checkBoxH));
		preserveSetupConfigCheckbox.setMaximumSize(new Dimension(200, checkBoxH));
		preserveSetupConfigCheckbox.setMinimumSize(new Dimension(200, checkBoxH));
		
		preserveSetupPWDCheckbox.setPreferredSize(new Dimension(200, checkBoxH));
		preserveSetupPWDCheckbox.setMaximumSize(new Dimension(200, checkBoxH));
		preserveSetupPWDCheckbox.setMinimumSize(new Dimension(200, checkBoxH));
		
		preserveSecureKeyCheckbox.setPreferredSize(new Dimension(200, checkBoxH));
		preserveSecureKeyCheckbox.setMaximumSize(new Dimension(200, checkBoxH));
		preserveSecureKeyCheckbox.setMinimumSize(new Dimension(200, checkBoxH));
		
		preserveBootConfigCheckbox.setPreferredSize(new Dimension(200, checkBoxH));
		preserveBootConfigCheckbox.setMaximumSize(new Dimension(200, checkBoxH));
		preserveBootConfigCheckbox.setMinimumSize(new Dimension(200, checkBoxH));
	}
	

	@Override
	protected void setComponentsLayout() {
		super.setComponentsLayout();

		// Each of the four option panels first receives one basic option. The extended options are
		// then spread across them, with the first panel taking two.
		optionsFirstPanel.add(preserveMECheckbox);
		optionsSecondPanel.add(preserveNVRAMCheckbox);
		optionsThirdPanel.add(preserveSMBIOSCheckbox);
		optionsFourPanel.add(preserveImgCheckbox);
		
		optionsFirstPanel.add(preserveOACheckbox);
		optionsFirstPanel.add(preserveSetupPWDCheckbox);
		optionsSecondPanel.add(preserveSecureKeyCheckbox);
		optionsThirdPanel.add(preserveSetupConfigCheckbox);
		optionsFourPanel.add(preserveBootConfigCheckbox);
	}

	@Override
	protected void setComponentsListenser() {
		super.setComponentsListenser();
		
		// All nine checkboxes share one handler, which tells them apart by event source.
		preserveMECheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
		preserveNVRAMCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
		preserveSMBIOSCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
		preserveImgCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
		preserveOACheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
		preserveSetupPWDCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
		preserveSecureKeyCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
		preserveSetupConfigCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
		preserveBootConfigCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
		browserButton.addActionListener(e -> broswerButtonActionEvent(e, false));
	}

	@Override
	protected void flashButtonActionEvent(ActionEvent e) {
		// When the controller reports no login, the inherited query handler runs first with a null
		// event, before the HII version is read below.
		if(!controller.checkLogin()){
			queryVerButtonActionEvent(null);
		}
		
		HIIVersion = controller.getHIIVersion();
		// Example: with HII "01.00", all nine flags go to the nine-argument setConfiguration. With
		// any other value and preserveOA true, a message is shown, the extended boxes are cleared
		// and disabled, and the method returns without flashing.
		if(HIIVersion.equals("01.00")) {
			controller.setConfiguration(preserveME, preserveNVRAM, preserveSMBIOS, backupImage, preserveOA, preserveSetupConfig, preservePWD, preserveSecureKey, preserveBootConfig);
		} else {
			if(preserveOA || preserveSetupConfig || preservePWD || preserveSecureKey || preserveBootConfig) {
				JOptionPane.showMessageDialog(this, L.t("flash.Selected_option_is_not_supported_on_this_device"));
				setHIIOptionControl();
				return;
			}
			// This path sends only the four basic flags. The extended ones are known to be false
			// here because of the check above.
			controller.setConfiguration(preserveME, preserveNVRAM, preserveSMBIOS, backupImage);
		}
		
		// The file path comes from the inherited filePath field. Both the configuration and the
		// file are set on the controller before doFlashing starts.
		controller.setFirmwareFile(this.filePath);
		controller.doFlashing();
	}

	@Override
	protected void setEnableComponents(boolean enable, boolean enableFlash, boolean enableCancel) {
		super.setEnableComponents(enable, enableFlash, enableCancel);
		// The same enable value is applied to all nine checkboxes, extended ones included,
		// regardless of the HII version.
		preserveMECheckbox.setEnabled(enable);
		preserveNVRAMCheckbox.setEnabled(enable);
		preserveSMBIOSCheckbox.setEnabled(enable);
		preserveImgCheckbox.setEnabled(enable);
		preserveOACheckbox.setEnabled(enable);
		preserveSetupConfigCheckbox.setEnabled(enable);
		preserveSetupPWDCheckbox.setEnabled(enable);
		preserveSecureKeyCheckbox.setEnabled(enable);
		preserveBootConfigCheckbox.setEnabled(enable);
	}

	@Override
	protected String getImageVersion(String ip, String imagePath) throws Exception {
		String version = controller.getImageVersion(ip, imagePath);
		// The HII version of the logged-in device decides which options apply, so their enabled
		// state is refreshed after each read.
		HIIVersion = controller.getHIIVersion();
		// invokeLater queues the checkbox update on the event dispatch thread, so it runs after
		// this method has returned the version.
		SwingUtilities.invokeLater(this::setHIIOptionControl);
		return version;
	}

	@Override
	protected String getTargetVersion(String ip, String id, String password) {
		// The credentials are passed straight through, and the controller alone produces the
		// target version string.
		return controller.getTargetVersion(ip, id, password);
	}

	/**
	 * A source that matches none of the nine checkboxes falls through every branch and changes no
	 * flag.
	 */
	private void optionsCheckBoxEvent(ActionEvent e) {
		if (e.getSource().equals(preserveMECheckbox)) {
			this.preserveME = preserveMECheckbox.isSelected();
		} else if (e.getSource().equals(preserveNVRAMCheckbox)) {
			this.preserveNVRAM = preserveNVRAMCheckbox.isSelected();
		} else if (e.getSource().equals(preserveSMBIOSCheckbox)) {
			this.preserveSMBIOS = preserveSMBIOSCheckbox.isSelected();
		} else if (e.getSource().equals(preserveImgCheckbox)) {
			this.backupImage = preserveImgCheckbox.isSelected();
		} else if (e.getSource().equals(preserveOACheckbox)) {
			this.preserveOA = preserveOACheckbox.isSelected();
		} else if (e.getSource().equals(preserveSetupConfigCheckbox)) {
			this.preserveSetupConfig = preserveSetupConfigCheckbox.isSelected();
		} else if (e.getSource().equals(preserveSetupPWDCheckbox)) {
			this.preservePWD = preserveSetupPWDCheckbox.isSelected();
		} else if (e.getSource().equals(preserveSecureKeyCheckbox)) {
			this.preserveSecureKey = preserveSecureKeyCheckbox.isSelected();
		} else if (e.getSource().equals(preserveBootConfigCheckbox)) {
			this.preserveBootConfig = preserveBootConfigCheckbox.isSelected();
		}
	}

	private void setHIIOptionControl() {
		// The match is exact: a value such as "1.0" takes the unsupported branch.
		if(HIIVersion.equals("01.00")) {
			preserveOACheckbox.setEnabled(true);
			preserveSetupConfigCheckbox.setEnabled(true);
			preserveSetupPWDCheckbox.setEnabled(true);
			preserveSecureKeyCheckbox.setEnabled(true);
			preserveBootConfigCheckbox.setEnabled(true);
		} else {
			// The boxes are cleared and then disabled, and the flags are reset too. This is needed
			// because setSelected fires no ActionListener. A stale true flag would make the next
			// flash stop at the unsupported-option message again.
			preserveOACheckbox.setSelected(false);
			preserveSetupConfigCheckbox.setSelected(false);
			preserveSetupPWDCheckbox.setSelected(false);
			preserveSecureKeyCheckbox.setSelected(false);
			preserveBootConfigCheckbox.setSelected(false);

			preserveOACheckbox.setEnabled(false);
			preserveSetupConfigCheckbox.setEnabled(false);
			preserveSetupPWDCheckbox.setEnabled(false);
			preserveSecureKeyCheckbox.setEnabled(false);
			preserveBootConfigCheckbox.setEnabled(false);
			// These five assignments keep the flags in step with the cleared boxes, so
			// flashButtonActionEvent sees false for every extended option on this device.
			preserveOA = false;
			preserveSetupConfig = false;
			preservePWD = false;
			preserveSecureKey = false;
			preserveBootConfig = false;
		}
	}

	
}
