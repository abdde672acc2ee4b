package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The yellow bar at the foot of a CMM session, for a redundant (slave) CMM or a power-budget
 * problem. Icon 0 is the alert icon and 1 the information icon.
 */
public class CMMSessionMessageBarPanel extends JPanel {
    Icon alertIcon = new ImageIcon(getClass().getResource("/images/Trap-ani.gif"));
    Icon infoIcon = new ImageIcon(getClass().getResource("/images/excla_dim.gif"));
    JLabel jMessageLabel = new JLabel();
    JLabel jDetailLabel = new JLabel();

    public CMMSessionMessageBarPanel() {
        setLayout(new BorderLayout());
        setBackground(Color.yellow);
        setBorder(BorderFactory.createEtchedBorder());
        add(jMessageLabel, BorderLayout.CENTER);
        add(jDetailLabel, BorderLayout.EAST);
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
    }

    /**
     * With true the bar shows the message alone, without the power-problem details.
     */
    public void setOnlyMessage(boolean onlyMessage) {
        jDetailLabel.setVisible(!onlyMessage);
    }

    public void setIcon(int iconType) {
        jMessageLabel.setIcon(iconType == 1 ? infoIcon : alertIcon);
    }

    public void setMessage(String message) {
        jMessageLabel.setText(message);
    }
}
