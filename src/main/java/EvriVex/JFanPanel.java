package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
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
    JLabel nameLabel = new JLabel("", SwingConstants.CENTER);
    SensorMeter fanMeter = new SensorMeter();
    JLabel limitLabel = new JLabel("", SwingConstants.CENTER);
    Timer spin = new Timer(100, e -> {
        if (getParent() == null)
            ((Timer) e.getSource()).stop();
        fanMeter.angle = "N/A".equals(fanMeter.m_ShowString) ? -1 : (fanMeter.angle + 30) % 360;
        fanMeter.repaint();
    });

    public JFanPanel(int sensorNumber, int M, int B, int RExp, int BExp, int linearization, CSession session) {
        this.SensorNumber = sensorNumber;
        this.M = M;
        this.B = B;
        this.RExp = RExp;
        this.BExp = BExp;
        this.Linearization = linearization;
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

    /**
     * Turns the fan a step every 100 ms while it has a reading; stops once the panel is removed.
     */
    public void animation() {
        spin.start();
    }

    public void updateValue(byte reading, String valueString) {
        fanMeter.setShowString(valueString);
    }

    public void showHistory() {
        fanMeter.setHistory(true);
    }

    public void showMeter() {
        fanMeter.setHistory(false);
    }
}
