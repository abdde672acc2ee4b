package EvriVex;

import com.velvera.ipmi.blade.BladeSystemEntity;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The Text Console tab of a CMM session: serial over LAN to a chosen blade.
 */
public class CMMSOLPanel extends CMMUIPanel {
    CMMSessionPanel cmmSessionPanel;
    JLabel xMessage;
    DefaultListModel<String> bladeListModel = new DefaultListModel<String>();
    JList<String> jBladeList = new JList<String>(bladeListModel);

    public CMMSOLPanel() {
        setLayout(new BorderLayout());
        add(new JLabel(L.t("cmm.blade.Select_a_blade")), BorderLayout.NORTH);
        add(new JScrollPane(jBladeList), BorderLayout.CENTER);
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        this.cmmSessionPanel = cmmSessionPanel;
        this.xMessage = xMessage;
    }

    /** Lists the blades present in the chassis, from the last poll. */
    public void present() {
        BladeSystemEntity entity = cmmSessionPanel.bladeSystemEntity;
        bladeListModel.clear();
        for (int i = 0; entity != null && i < entity.present.length; i++)
            if (entity.present[i])
                bladeListModel.addElement(L.t("cmm.blade.Blade") + " " + (i + 1));
    }

    public void setIPMIPrivilege(byte privilege) {
        jBladeList.setEnabled(privilege >= 3);
    }
}
