package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Voltage sensor: name, reading and lower and upper limits.
 */
public class JVolPanel extends JPanel {
    int SensorNumber;
    int M;
    int B;
    int RExp;
    int BExp;
    JLabel nameLabel = new JLabel("", SwingConstants.CENTER);
    SensorMeter volMeter = new SensorMeter();
    JLabel limitLabel = new JLabel("", SwingConstants.CENTER);

    public JVolPanel(int sensorNumber, int M, int B, int RExp, int BExp) {
        this.SensorNumber = sensorNumber;
        this.M = M;
        this.B = B;
        this.RExp = RExp;
        this.BExp = BExp;
        setLayout(new BorderLayout());
        setBorder(new EtchedBorder());
        add(nameLabel, BorderLayout.NORTH);
        add(volMeter, BorderLayout.CENTER);
        add(limitLabel, BorderLayout.SOUTH);
    }

    public void init(String name, byte reading, byte maximum, byte minimum, String valueString, String maxString, String minString) {
        nameLabel.setText(name);
        volMeter.setShowString(valueString);
        limitLabel.setText(L.t("sensor.Min") + " " + minString + "  " + L.t("sensor.Max") + " " + maxString);
    }

    public void updateValue(byte reading, String valueString) {
        volMeter.setShowString(valueString);
    }

    public void showHistory() {
        volMeter.setHistory(true);
    }

    public void showMeter() {
        volMeter.setHistory(false);
    }
}
