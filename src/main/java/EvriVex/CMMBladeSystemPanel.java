package EvriVex;

import EvriVex.blade.LabelBladeComponent;
import EvriVex.blade.LabelBladeGroup;

import com.velvera.ipmi.blade.BladeSystemEntity;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The Blade System tab of a CMM session: the chassis with its blades, power supplies and switches.
 */
public class CMMBladeSystemPanel extends CMMUIPanel implements Observer {
    CMMSessionPanel cmmSessionPanel;
    JLabel xMessage;
    LabelBladeGroup labelBladeGroup = new LabelBladeGroup();
    LabelBladeComponent[] bladeLabels = new LabelBladeComponent[0];
    JPanel jBladePanel = new JPanel();
    JPanel jButtonPanel = new JPanel();
    JButton jPowerOnButton = new JButton();
    JButton jPowerOffButton = new JButton();
    JButton jUIDButton = new JButton();

    public CMMBladeSystemPanel() {
        setLayout(new BorderLayout());
        jPowerOnButton.setText(L.t("cmm.blade.Power_On"));
        jPowerOffButton.setText(L.t("cmm.blade.Power_Off"));
        jUIDButton.setText(L.t("cmm.blade.UID"));
        jPowerOnButton.addActionListener(new CMMBladeSystemPanel_action_actionAdapter(this, 1));
        jPowerOffButton.addActionListener(new CMMBladeSystemPanel_action_actionAdapter(this, 0));
        jUIDButton.addActionListener(new CMMBladeSystemPanel_action_actionAdapter(this, 2));
        jButtonPanel.add(jPowerOnButton);
        jButtonPanel.add(jPowerOffButton);
        jButtonPanel.add(jUIDButton);
        add(jBladePanel, BorderLayout.CENTER);
        add(jButtonPanel, BorderLayout.SOUTH);
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        this.cmmSessionPanel = cmmSessionPanel;
        this.xMessage = xMessage;
        cmmSessionPanel.bladeSystemEntity.addObserver(this);
        present();
    }

    /** Shows each slot with its number, power, UID and alert from the last poll. */
    public void present() {
        BladeSystemEntity entity = cmmSessionPanel.bladeSystemEntity;
        if (entity == null)
            return;
        if (bladeLabels.length != entity.present.length) {
            jBladePanel.removeAll();
            jBladePanel.setLayout(new GridLayout(1, entity.present.length));
            bladeLabels = new LabelBladeComponent[entity.present.length];
            for (int i = 0; i < bladeLabels.length; i++) {
                bladeLabels[i] = new LabelBladeComponent();
                bladeLabels[i].setLabelBladeGroup(labelBladeGroup);
                bladeLabels[i].setNumber(i + 1);
                bladeLabels[i].setNumberVisible(true);
                jBladePanel.add(bladeLabels[i]);
            }
            jBladePanel.revalidate();
        }
        for (int i = 0; i < bladeLabels.length; i++) {
            bladeLabels[i].setPowerVisible(entity.present[i]);
            bladeLabels[i].setPowerStatus(entity.powerStatus[i]);
            bladeLabels[i].setUidVisible(entity.uid[i]);
            bladeLabels[i].setAlertVisible(entity.alert[i]);
            bladeLabels[i].repaint();
        }
    }

    public void update(Observable o, Object obj) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                present();
            }
        });
    }

    /** Buttons act on the selected blade; below operator they are off. */
    public void setIPMIPrivilege(byte privilege) {
        jPowerOnButton.setEnabled(privilege >= 3);
        jPowerOffButton.setEnabled(privilege >= 3);
        jUIDButton.setEnabled(privilege >= 3);
    }

    /** Action 1 powers the selected blade on, 0 off, 2 turns its UID over. */
    void action_actionPerformed(final int action) {
        LabelBladeComponent selected = labelBladeGroup.labelBladeComponentIndicatorOn;
        if (selected == null || !selected.isIndicatorVisible()) {
            xMessage.setText(L.t("cmm.blade.Select_a_blade"));
            return;
        }
        final int blade = selected.getNumber() - 1;
        final BladeSystemEntity entity = cmmSessionPanel.bladeSystemEntity;
        new Thread() {
            public void run() {
                try {
                    if (action == 2)
                        entity.command.setBladeUID(blade, !entity.uid[blade]);
                    else
                        entity.command.setBladePower(blade, action == 1);
                    entity.getData();
                } catch (Exception e) {
                    Logger.printLog("[CMMBladeSystemPanel] " + e.getMessage());
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            xMessage.setText(L.t("cmm.blade.Action_failed"));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Hides the windows this panel opened outside the session, while the CMM is unreachable. This
     * panel opens none.
     */
    public void hideAllOutOfWindows() {
    }

    public void showAllOutOfWindows() {
    }
}

class CMMBladeSystemPanel_action_actionAdapter implements ActionListener {
    private CMMBladeSystemPanel adaptee;
    private int action;

    CMMBladeSystemPanel_action_actionAdapter(CMMBladeSystemPanel adaptee, int action) {
        this.adaptee = adaptee;
        this.action = action;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.action_actionPerformed(action);
    }
}
