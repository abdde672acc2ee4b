/*
 * Swing panel for the firmware flash that adds four option checkboxes to the base view. It hands
 * its work to a FlashFirmwareRedFishControl, which it creates with itself as listener. Each
 * checkbox click updates a Boolean flag. The flash button passes the four flags, the chosen file
 * path and a start request to the controller, in that order, and version queries go to the same
 * controller.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class FlashFirmwareRedFishView extends FlashRedFishBaseView{

    private JCheckBox preserveCFGCheckbox;
    private JCheckBox preserveSDRCheckbox;
    private JCheckBox preserveSSLCheckbox;
    private JCheckBox preserveImgCheckbox;
    /**
     * These flags mirror the checkboxes and are what the flash actually sends. They change only in
     * init, setComponetsMisc and optionsCheckBoxEvent, so selecting a box in code without updating
     * its flag leaves the two out of step.
     */
    private Boolean preserveCFG;
    private Boolean preserveSDR;
    private Boolean preserveSSL;
    private Boolean backupImage;
    private FlashFirmwareRedFishControl controller;

    public FlashFirmwareRedFishView()
    {
    }

    @Override
    protected void init()
    {
        super.init();
        // All flags start false here. setComponetsMisc raises the three preserve flags together
        // with their boxes, and nothing raises backupImage, which matches its unchecked box.
        preserveCFG = false;
        preserveSDR = false;
        preserveSSL = false;
        backupImage = false;
    }

    @Override
    protected void newComponents()
    {
        super.newComponents();
        preserveCFGCheckbox = new JCheckBox();
        preserveSDRCheckbox = new JCheckBox();
        preserveSSLCheckbox = new JCheckBox();
        preserveImgCheckbox = new JCheckBox();
        // The controller is built with this view as its listener, so its state and message updates
        // come back to this class.
        controller = new FlashFirmwareRedFishControl(this);
    }

    @Override
    protected void setComponetsMisc()
    {
        super.setComponetsMisc();
        preserveCFGCheckbox.setSelected(true);
        preserveSDRCheckbox.setSelected(true);
        preserveSSLCheckbox.setSelected(true);
        // setSelected fires no action event, so the flags are set by hand to match the boxes.
        preserveCFG = true;
        preserveSDR = true;
        preserveSSL = true;
    }

    @Override
    protected void setComponentsText()
    {
        super.setComponentsText();
        preserveCFGCheckbox.setText("Preserve CFG");
        preserveSDRCheckbox.setText("Preserve SDR");
        preserveSSLCheckbox.setText("Preserve SSL");
        preserveImgCheckbox.setText("Backup image");
        currentLabel.setText("Current Firmware version:");
        newLabel.setText("Firmware image version:");
    }

    @Override
    protected void setComponentsSize()
    {
        super.setComponentsSize();
        // Preferred, maximum and minimum sizes are all 150 by 25, so layouts neither stretch nor
        // squeeze the boxes.
        int checkBox_w = 150;
        int checkBox_h = 25;
        preserveCFGCheckbox.setPreferredSize(new Dimension(checkBox_w, checkBox_h));
        preserveCFGCheckbox.setMaximumSize(new Dimension(checkBox_w, checkBox_h));
        preserveCFGCheckbox.setMinimumSize(new Dimension(checkBox_w, checkBox_h));
        preserveSDRCheckbox.setPreferredSize(new Dimension(checkBox_w, checkBox_h));
        preserveSDRCheckbox.setMaximumSize(new Dimension(checkBox_w, checkBox_h));
        preserveSDRCheckbox.setMinimumSize(new Dimension(checkBox_w, checkBox_h));
        preserveSSLCheckbox.setPreferredSize(new Dimension(checkBox_w, checkBox_h));
        preserveSSLCheckbox.setMaximumSize(new Dimension(checkBox_w, checkBox_h));
        preserveSSLCheckbox.setMinimumSize(new Dimension(checkBox_w, checkBox_h));
        preserveImgCheckbox.setPreferredSize(new Dimension(checkBox_w, checkBox_h));
        preserveImgCheckbox.setMaximumSize(new Dimension(checkBox_w, checkBox_h));
        preserveImgCheckbox.setMinimumSize(new Dimension(checkBox_w, checkBox_h));
    }

    @Override
    protected void setComponentsLayout()
    {
        super.setComponentsLayout();
        optionsFirstPanel.add(preserveCFGCheckbox);
        optionsSecondPanel.add(preserveSDRCheckbox);
        optionsThirdPanel.add(preserveSSLCheckbox);
        optionsFourPanel.add(preserveImgCheckbox);
    }

    @Override
    protected void setComponentsListenser()
    {
        super.setComponentsListenser();
        preserveCFGCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
        preserveSDRCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
        preserveSSLCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
        preserveImgCheckbox.addActionListener(e -> optionsCheckBoxEvent(e));
        browserButton.addActionListener(e -> broswerButtonActionEvent(e, true));
    }

    @Override
    protected void flashButtonActionEvent(ActionEvent e)
    {
        // setConfiguration must run first, because doFlashing ends in IDLE without flashing while
        // the request body is still empty.
        controller.setConfiguration(preserveCFG, preserveSDR, preserveSSL, backupImage);
        controller.setFirmwareFile(filePath);
        controller.doFlashing();
    }

    @Override
    protected void setEnableComponents(boolean enable, boolean enableFlash, boolean enableCancel)
    {
        super.setEnableComponents(enable, enableFlash, enableCancel);
        // The boxes follow only the general enable flag, not enableFlash or enableCancel.
        preserveCFGCheckbox.setEnabled(enable);
        preserveSDRCheckbox.setEnabled(enable);
        preserveSSLCheckbox.setEnabled(enable);
        preserveImgCheckbox.setEnabled(enable);
    }

    @Override
    protected String getImageVersion(String ip, String imagePath) throws Exception{
        return controller.getImageVersion(ip, imagePath);
    }

    @Override
    protected String getTargetVersion(String ip, String id, String password){
        return controller.getTargetVersion(ip, id, password);
    }

    private void optionsCheckBoxEvent(ActionEvent e)
    {
        // One handler serves all four boxes and tells them apart by event source, so only the
        // clicked box's flag is refreshed.
        if(e.getSource().equals(preserveCFGCheckbox))
        {
            preserveCFG = preserveCFGCheckbox.isSelected();
        }
        else if(e.getSource().equals(preserveSDRCheckbox))
        {
            preserveSDR = preserveSDRCheckbox.isSelected();
        }
        else if(e.getSource().equals(preserveSSLCheckbox))
        {
            preserveSSL = preserveSSLCheckbox.isSelected();
        }
        else if(e.getSource().equals(preserveImgCheckbox))
        {
            backupImage = preserveImgCheckbox.isSelected();
        }
    }
}
