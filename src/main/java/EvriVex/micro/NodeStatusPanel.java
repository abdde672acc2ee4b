package EvriVex.micro;

import EvriVex.CMMSessionPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Node Status tab of a MicroBlade CMM session: the chassis (nodes, power supplies, switches, fans,
 * CMMs) and, below it, a card for the selected component ("N", "P", "F" and the number; "first"
 * when none is selected). Follows the MicroBlade entity as an Observer.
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

    public NodeStatusPanel() {
        setLayout(new BorderLayout());
        jCardPanel.add(new JPanel(), "first");
        add(jCardPanel, BorderLayout.CENTER);
    }

    public void preset(CMMSessionPanel cmmSessionPanel) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void flipcards(String card) {
        cardLayout.show(jCardPanel, card);
    }

    public void update(Observable o, Object obj) {
        throw new UnsupportedOperationException("not written yet");
    }
}
