package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.velvera.ipmi.microblade.MicroBladeEntity;
import com.velvera.ipmi.microblade.NodeSensorInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Node Status tab of a MicroBlade CMM session: the chassis (nodes, power supplies, switches, fans,
 * CMMs) and, below it, a card for the selected component ("N", "P", "F", "S", "C" and the number;
 * "first" when none is selected). Follows the MicroBlade entity as an Observer.
 */
public class NodeStatusPanel extends JPanel implements Observer {
    /**
     * Node states, compared with a node's error code shifted right by one.
     */
    public static final int NODE_STATE_ERROR = 1;
    public static final int NODE_STATE_FLASHING = 2;

    public Vector<LabelMicroBladeComponent> componentGroup = new Vector<LabelMicroBladeComponent>();
    CardLayout cardLayout = new CardLayout();
    JPanel jCardPanel = new JPanel(cardLayout);
    JPanel jNodePanel = new JPanel(new GridLayout(2, 56));
    LabelMicroBladeNode nodeLabels[] = new LabelMicroBladeNode[112];
    JLabel nodeCards[] = new JLabel[112];
    PowerSupplySelectPanel powerSupplySelectPanel;
    SwitchConfigureListPanel switchPanels[];

    public NodeStatusPanel() {
        setLayout(new BorderLayout());
        jCardPanel.add(new JPanel(), "first");
        add(jCardPanel, BorderLayout.CENTER);
    }

    /**
     * Builds the chassis view from the session's entity, which must already hold its first read:
     * blades A1-A14 on top and B14-B1 below, 4 nodes each, then the power supplies, switches, fans
     * and CMMs, each with its status card.
     */
    public void preset(CMMSessionPanel cmmSessionPanel) {
        MicroBladeEntity entity = cmmSessionPanel.microbladeEntity;
        for (int i = 0; i < 112; i++) {
            nodeLabels[i] = new LabelMicroBladeNode();
            nodeLabels[i].setNumber(i);
            nodeLabels[i].setExist(entity.getNodeStatusInfos()[i].initialized());
            nodeLabels[i].setComponentGroup(componentGroup);
            nodeLabels[i].setNodestatusPanel(this);
            componentGroup.add(nodeLabels[i]);
            nodeCards[i] = new JLabel();
            jCardPanel.add(nodeCards[i], "N" + i);
        }
        for (int i = 0; i < 56; i++)
            jNodePanel.add(nodeLabels[i]);
        for (int i = 111; i >= 56; i--)
            jNodePanel.add(nodeLabels[i]);
        powerSupplySelectPanel = new PowerSupplySelectPanel(entity, this, cmmSessionPanel.ipmiInterfaceConfig);
        for (int i = 0; i < entity.supportedPowerSupplySize; i++)
            jCardPanel.add(new JLabel(L.t("cmm.nodeStatus.power_supply") + " " + (i + 1)), "P" + i);
        for (int i = 0; i < entity.supportedFanSize; i++)
            jCardPanel.add(new JLabel(L.t("cmm.nodeStatus.fan") + " " + (i + 1)), "F" + i);
        for (int i = 0; i < entity.supportedCMMSize; i++)
            jCardPanel.add(new JLabel("CMM " + (i + 1)), "C" + i);
        switchPanels = new SwitchConfigureListPanel[entity.supportedGigabitSwitchSize];
        for (int i = 0; i < switchPanels.length; i++) {
            switchPanels[i] = new SwitchConfigureListPanel(entity.getSwitchInfos()[i], cmmSessionPanel);
            jCardPanel.add(switchPanels[i], "S" + i);
        }
        JPanel chassis = new JPanel(new BorderLayout());
        chassis.add(jNodePanel, BorderLayout.CENTER);
        chassis.add(powerSupplySelectPanel, BorderLayout.SOUTH);
        add(chassis, BorderLayout.NORTH);
        update(entity, null);
    }

    public void flipcards(String card) {
        cardLayout.show(jCardPanel, card);
    }

    public void update(Observable o, Object obj) {
        // The session adds this observer before preset builds the labels.
        if (powerSupplySelectPanel == null) return;
        MicroBladeEntity entity = (MicroBladeEntity) o;
        for (int i = 0; i < 112; i++) {
            nodeLabels[i].setExist(entity.getNodeStatusInfos()[i].initialized());
            nodeLabels[i].update(entity);
            NodeSensorInfo node = entity.getNodeSensorInfos()[i];
            nodeCards[i].setText(L.t("cmm.nodeStatus.node") + " " + (char) ('A' + i / 56) + (i % 56 / 4 + 1) + "-" + (i % 4 + 1)
                    + "  IP: " + node.getBMCIP() + "  " + L.t("cmm.nodeStatus.power") + ": " + node.getPowerStatus());
        }
        powerSupplySelectPanel.update(entity, null);
        for (int i = 0; i < switchPanels.length; i++)
            switchPanels[i].update(entity.getSwitchInfos()[i]);
    }
}
