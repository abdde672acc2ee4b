package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Temperature sensor: name, reading and upper limit.
 */
public class JTempPanel extends JPanel {
    int SensorNumber;
    int M;
    int B;
    int RExp;
    int BExp;
    JLabel nameLabel = new JLabel("", SwingConstants.CENTER);
    SensorMeter tempMeter = new SensorMeter();
    JLabel limitLabel = new JLabel("", SwingConstants.CENTER);

    public JTempPanel(int sensorNumber, int M, int B, int RExp, int BExp) {
        this.SensorNumber = sensorNumber;
        this.M = M;
        this.B = B;
        this.RExp = RExp;
        this.BExp = BExp;
        setLayout(new BorderLayout());
        setBorder(new EtchedBorder());
        add(nameLabel, BorderLayout.NORTH);
        add(tempMeter, BorderLayout.CENTER);
        add(limitLabel, BorderLayout.SOUTH);
    }

    public void init(String name, byte reading, byte maximum, String valueString, String maxString) {
        nameLabel.setText(name);
        tempMeter.setShowString(valueString);
        limitLabel.setText(L.t("sensor.Max") + " " + maxString);
    }

    public void updateValue(byte reading, String valueString) {
        tempMeter.setShowString(valueString);
    }

    public void showHistory() {
        tempMeter.setHistory(true);
    }

    public void showMeter() {
        tempMeter.setHistory(false);
    }
}
