package EvriVex;

import com.velvera.ipmi.IPMII2CPMBusCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Battery backup discharge setting of one BBP: reads it over its own session, lets the user
 * change it, writes it and reloads the BBP table of the PMBus panel.
 */
public class BBPDischargeSettingDialog extends JDialog {
    JPMBusPanel jPMBusPanel;
    IPMIInterfaceConfig config;
    byte slaveAddress;
    JLabel jDaysLabel = new JLabel();
    JSpinner jDaysSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 365, 1));
    JPanel jButtonPanel = new JPanel();
    JButton jOKButton = new JButton();
    JButton jCancelButton = new JButton();

    public BBPDischargeSettingDialog() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setTitle(L.t("bbp.Discharge_Setting"));
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        jDaysLabel.setText(L.t("bbp.Discharge_every_days_0_off"));
        jOKButton.setText(L.t("main.OK"));
        jOKButton.addActionListener(new BBPDischargeSettingDialog_jOKButton_actionAdapter(this));
        jCancelButton.setText(L.t("main.Cancel"));
        jCancelButton.addActionListener(new BBPDischargeSettingDialog_jCancelButton_actionAdapter(this));
        JPanel jSettingPanel = new JPanel(new FlowLayout());
        jSettingPanel.add(jDaysLabel);
        jSettingPanel.add(jDaysSpinner);
        jButtonPanel.add(jOKButton);
        jButtonPanel.add(jCancelButton);
        getContentPane().add(jSettingPanel, BorderLayout.CENTER);
        getContentPane().add(jButtonPanel, BorderLayout.SOUTH);
        setSize(400, 130);
    }

    public void setJPMBusPanel(JPMBusPanel panel) {
        jPMBusPanel = panel;
    }

    /** A session on which the command has found the BBP's bus; null when none opens. */
    private ISessionController open(IPMII2CPMBusCommand command) {
        ISessionController controller = SessionControllerFactory.createSessionController(config, command);
        if (controller != null)
            command.detectBusID();
        return controller;
    }

    public void load(IPMIInterfaceConfig config, byte slaveAddress) throws Exception {
        this.config = config;
        this.slaveAddress = slaveAddress;
        IPMII2CPMBusCommand command = new IPMII2CPMBusCommand(null);
        ISessionController controller = open(command);
        if (controller == null)
            throw new Exception(L.t("bbp.Could_not_read_the_discharge_setting"));
        int days = command.getBBPDischargeSetting(slaveAddress);
        controller.closeSession();
        if (days < 0)
            throw new Exception(L.t("bbp.Could_not_read_the_discharge_setting"));
        jDaysSpinner.setValue(days);
    }

    void jOKButton_actionPerformed(ActionEvent e) {
        IPMII2CPMBusCommand command = new IPMII2CPMBusCommand(null);
        ISessionController controller = open(command);
        boolean written = controller != null && command.setBBPDischargeSetting(slaveAddress, (Integer) jDaysSpinner.getValue());
        if (!written)
            Logger.writeLog("BBP discharge setting not written");
        if (controller != null)
            controller.closeSession();
        if (!written) {
            JOptionPane.showMessageDialog(this, L.t("bbp.Could_not_write_the_discharge_setting"), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        setVisible(false);
        new Thread() {
            public void run() {
                try {
                    jPMBusPanel.fullLoadBBP();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    void jCancelButton_actionPerformed(ActionEvent e) {
        setVisible(false);
    }
}

class BBPDischargeSettingDialog_jOKButton_actionAdapter implements ActionListener {
    private BBPDischargeSettingDialog adaptee;

    BBPDischargeSettingDialog_jOKButton_actionAdapter(BBPDischargeSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jOKButton_actionPerformed(e);
    }
}

class BBPDischargeSettingDialog_jCancelButton_actionAdapter implements ActionListener {
    private BBPDischargeSettingDialog adaptee;

    BBPDischargeSettingDialog_jCancelButton_actionAdapter(BBPDischargeSettingDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCancelButton_actionPerformed(e);
    }
}
