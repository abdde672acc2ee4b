package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Other units-based sensor (type 0x0B): name and value, y = (M*X + B*10^BExp) * 10^RExp.
 */
public class JPowerConsumptionPanel extends JPanel {
    int SensorNumber;
    int M;
    int B;
    int RExp;
    int BExp;
    JLabel nameLabel = new JLabel("", SwingConstants.CENTER);
    JLabel valueLabel = new JLabel("", SwingConstants.CENTER);

    public JPowerConsumptionPanel(String name, byte reading, int sensorNumber, int M, int B, int RExp, int BExp) {
        this.SensorNumber = sensorNumber;
        this.M = M;
        this.B = B;
        this.RExp = RExp;
        this.BExp = BExp;
        setLayout(new BorderLayout());
        setBorder(new EtchedBorder());
        nameLabel.setText(name);
        add(nameLabel, BorderLayout.NORTH);
        add(valueLabel, BorderLayout.CENTER);
        int X = reading & 0xff;
        int Value = (int) ((M * X + B * Math.pow(10, BExp)) * Math.pow(10, RExp) * 100);
        if (X == 0 || X == 0xff)
            updateStatus("N/A");
        else
            updateStatus(Value / 100.0 + "");
    }

    public void updateStatus(String valueString) {
        valueLabel.setText(valueString);
    }
}
