package EvriVex;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Value display of a fan, voltage or temperature panel. m_ShowString is the text of the last
 * reading ("N/A" when there is none).
 */
class SensorMeter extends JLabel {
    String m_ShowString = "N/A";

    SensorMeter() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setText(m_ShowString);
    }

    void setShowString(String showString) {
        m_ShowString = showString;
        setText(showString);
    }
}
