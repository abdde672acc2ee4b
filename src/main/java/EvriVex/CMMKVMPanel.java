package EvriVex;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMPortServiceCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeSystemEntity;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The KVM Console tab of a CMM session: a KVM viewer for a chosen blade, on the blade's BMC that
 * the CMM hands out.
 */
public class CMMKVMPanel extends CMMUIPanel {
    CMMSessionPanel cmmSessionPanel;
    JLabel xMessage;
    DefaultListModel<String> bladeListModel = new DefaultListModel<String>();
    JList<String> jBladeList = new JList<String>(bladeListModel);
    ArrayList<Integer> bladeNumbers = new ArrayList<Integer>();
    JButton jLaunchButton = new JButton();

    public CMMKVMPanel() {
        setLayout(new BorderLayout());
        jLaunchButton.setText(L.t("kvm.Launch_KVM_Console"));
        jLaunchButton.addActionListener(new CMMKVMPanel_jLaunchButton_actionAdapter(this));
        add(new JLabel(L.t("cmm.blade.Select_a_blade")), BorderLayout.NORTH);
        add(new JScrollPane(jBladeList), BorderLayout.CENTER);
        add(jLaunchButton, BorderLayout.SOUTH);
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        this.cmmSessionPanel = cmmSessionPanel;
        this.xMessage = xMessage;
    }

    /** Lists the blades present in the chassis, from the last poll. */
    public void present() {
        final BladeSystemEntity entity = cmmSessionPanel.bladeSystemEntity;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bladeListModel.clear();
                bladeNumbers.clear();
                for (int i = 0; entity != null && i < entity.present.length; i++)
                    if (entity.present[i]) {
                        bladeListModel.addElement(L.t("cmm.blade.Blade") + " " + (i + 1));
                        bladeNumbers.add(i);
                    }
            }
        });
    }

    public void setIPMIPrivilege(byte privilege) {
        jBladeList.setEnabled(privilege >= 3);
        jLaunchButton.setEnabled(privilege >= 3);
    }

    /** Asks the CMM for the selected blade's BMC, reads its KVM port and starts the viewer on it. */
    void jLaunchButton_actionPerformed(ActionEvent e) {
        int selected = jBladeList.getSelectedIndex();
        if (selected < 0) {
            xMessage.setText(L.t("cmm.blade.Select_a_blade"));
            return;
        }
        final int blade = bladeNumbers.get(selected);
        final BladeSystemEntity entity = cmmSessionPanel.bladeSystemEntity;
        xMessage.setText(L.t("kvm.Loading"));
        new Thread() {
            public void run() {
                String message = L.t("kvm.Loading_Failed");
                try {
                    String[] bmc = entity.command.getBladeBMC(blade);
                    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
                    config.setIp(bmc[0]);
                    config.setUserName(bmc[1]);
                    config.setPassword(bmc[2]);
                    IPMIOEMPortServiceCommand portCommand = new IPMIOEMPortServiceCommand(null);
                    ISessionController controller = SessionControllerFactory.createSessionController(config, portCommand);
                    if (controller != null)
                        try {
                            iKVMLunchar.launchKVM(bmc[0], bmc[1], bmc[2], portCommand.getPort((byte) 0x02), 0, portCommand,
                                    IPMIMessagingCommand.getSystemGUIDByIP(bmc[0]), config);
                            message = L.t("kvm.Loading_Done");
                        } finally {
                            controller.closeSession();
                        }
                } catch (IPMIException ex) {
                    Logger.printLog("[CMMKVMPanel] " + ex.getMessage());
                }
                final String text = message;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        xMessage.setText(text);
                    }
                });
            }
        }.start();
    }
}

class CMMKVMPanel_jLaunchButton_actionAdapter implements ActionListener {
    private CMMKVMPanel adaptee;

    CMMKVMPanel_jLaunchButton_actionAdapter(CMMKVMPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jLaunchButton_actionPerformed(e);
    }
}
