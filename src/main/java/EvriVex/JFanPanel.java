package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Fan sensor: name, speed and limits.
 */
public class JFanPanel extends JPanel {
    int SensorNumber;
    int M;
    int B;
    int RExp;
    int BExp;
    int Linearization;
    CSession Session;
    JLabel nameLabel = new JLabel("", SwingConstants.CENTER);
    SensorMeter fanMeter = new SensorMeter();
    JLabel limitLabel = new JLabel("", SwingConstants.CENTER);

    public JFanPanel(int sensorNumber, int M, int B, int RExp, int BExp, int linearization, CSession session) {
        this.SensorNumber = sensorNumber;
        this.M = M;
        this.B = B;
        this.RExp = RExp;
        this.BExp = BExp;
        this.Linearization = linearization;
        this.Session = session;
        setLayout(new BorderLayout());
        setBorder(new EtchedBorder());
        add(nameLabel, BorderLayout.NORTH);
        add(fanMeter, BorderLayout.CENTER);
        add(limitLabel, BorderLayout.SOUTH);
    }

    public void init(String name, byte reading, byte minimum, String valueString, String minString, String maxString) {
        nameLabel.setText(name);
        fanMeter.setShowString(valueString);
        limitLabel.setText(L.t("sensor.Min") + " " + minString + "  " + L.t("sensor.Max") + " " + maxString);
    }

    public void animation() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void updateValue(byte reading, String valueString) {
        fanMeter.setShowString(valueString);
    }

    public void showHistory() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void showMeter() {
        throw new UnsupportedOperationException("not written yet");
    }
}
