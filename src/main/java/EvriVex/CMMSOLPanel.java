package EvriVex;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.sol.SOLPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The Text Console tab of a CMM session: serial over LAN to a chosen blade, through the blade's
 * BMC that the CMM hands out.
 */
public class CMMSOLPanel extends CMMUIPanel {
    CMMSessionPanel cmmSessionPanel;
    JLabel xMessage;
    DefaultListModel<String> bladeListModel = new DefaultListModel<String>();
    JList<String> jBladeList = new JList<String>(bladeListModel);
    ArrayList<Integer> bladeNumbers = new ArrayList<Integer>();
    JPanel jWestPanel = new JPanel(new BorderLayout());
    JButton jOpenButton = new JButton();
    SOLPanel solPanel;

    public CMMSOLPanel() {
        setLayout(new BorderLayout());
        jOpenButton.setText(L.t("cmm.blade.Open_Console"));
        jOpenButton.addActionListener(new CMMSOLPanel_jOpenButton_actionAdapter(this));
        jWestPanel.add(new JLabel(L.t("cmm.blade.Select_a_blade")), BorderLayout.NORTH);
        jWestPanel.add(new JScrollPane(jBladeList), BorderLayout.CENTER);
        jWestPanel.add(jOpenButton, BorderLayout.SOUTH);
        add(jWestPanel, BorderLayout.WEST);
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        this.cmmSessionPanel = cmmSessionPanel;
        this.xMessage = xMessage;
    }

    /** Lists the blades present in the chassis, from the last poll. */
    public void present() {
        BladeSystemEntity entity = cmmSessionPanel.bladeSystemEntity;
        bladeListModel.clear();
        bladeNumbers.clear();
        for (int i = 0; entity != null && i < entity.present.length; i++)
            if (entity.present[i]) {
                bladeListModel.addElement(L.t("cmm.blade.Blade") + " " + (i + 1));
                bladeNumbers.add(i);
            }
    }

    public void setIPMIPrivilege(byte privilege) {
        jBladeList.setEnabled(privilege >= 3);
        jOpenButton.setEnabled(privilege >= 3);
    }

    /** Asks the CMM for the selected blade's BMC and opens its text console in place of the last one. */
    void jOpenButton_actionPerformed(ActionEvent e) {
        int selected = jBladeList.getSelectedIndex();
        if (selected < 0) {
            xMessage.setText(L.t("cmm.blade.Select_a_blade"));
            return;
        }
        final int blade = bladeNumbers.get(selected);
        final BladeSystemEntity entity = cmmSessionPanel.bladeSystemEntity;
        new Thread() {
            public void run() {
                try {
                    final String[] bmc = entity.command.getBladeBMC(blade);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (solPanel != null) {
                                solPanel.stopSOL();
                                remove(solPanel);
                            }
                            solPanel = new SOLPanel(1, 1);
                            solPanel.setIP(bmc[0]);
                            solPanel.setUsername(bmc[1]);
                            solPanel.setPassword(bmc[2]);
                            solPanel.hideLoginInfo();
                            add(solPanel, BorderLayout.CENTER);
                            revalidate();
                        }
                    });
                } catch (IPMIException ex) {
                    Logger.printLog("[CMMSOLPanel] " + ex.getMessage());
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            xMessage.setText(L.t("cmm.blade.No_BMC_for_the_blade"));
                        }
                    });
                }
            }
        }.start();
    }
}

class CMMSOLPanel_jOpenButton_actionAdapter implements ActionListener {
    private CMMSOLPanel adaptee;

    CMMSOLPanel_jOpenButton_actionAdapter(CMMSOLPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jOpenButton_actionPerformed(e);
    }
}
