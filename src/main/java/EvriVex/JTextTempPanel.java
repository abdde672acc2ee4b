package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * OEM text temperature sensor (type 0xC0): name and a status word from the state byte; 7 means
 * no reading.
 */
public class JTextTempPanel extends JPanel {
    int sensorNumber;
    byte reading;
    JLabel nameLabel = new JLabel("", SwingConstants.CENTER);
    JLabel statusLabel = new JLabel("", SwingConstants.CENTER);

    public JTextTempPanel(String name, int sensorNumber) {
        this.sensorNumber = sensorNumber;
        setLayout(new BorderLayout());
        setBorder(new EtchedBorder());
        nameLabel.setText(name);
        add(nameLabel, BorderLayout.NORTH);
        add(statusLabel, BorderLayout.CENTER);
    }

    /**
     * A state of exactly bit 0, 1, 2 or 3 reads Low, Medium, High or Overheat; any other state,
     * such as 7, reads N/A.
     */
    public void updateStatus(byte state) {
        reading = state;
        String[] words = {"sensor.Low", "sensor.Medium", "sensor.High", "sensor.Overheat"};
        String text = "N/A";
        for (int i = 0; i < words.length; i++)
            if (state == (1 << i))
                text = L.t(words[i]);
        statusLabel.setText(text);
    }
}
