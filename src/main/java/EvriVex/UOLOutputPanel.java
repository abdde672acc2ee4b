package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One status line of USB-over-LAN, shown at the top of the Text Console once the managed system
 * boots. It only shows the log; the connect and boot stages are over by then.
 */
public class UOLOutputPanel extends JPanel implements UOLOutputInterface {
    JLabel jStatusLabel = new JLabel();

    public UOLOutputPanel() {
        setLayout(new BorderLayout());
        add(jStatusLabel, BorderLayout.CENTER);
    }

    public void outputLog(String log) {
        if (log.length() <= 2) {
            jStatusLabel.setText(jStatusLabel.getText() + log);
        } else {
            jStatusLabel.setText(log);
        }
    }

    public void connectSuccessful() {
    }

    public void booting() {
    }
}
