package EvriVex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Value display of a fan, voltage or temperature panel. m_ShowString is the text of the last
 * reading ("N/A" when there is none). It keeps the last HISTORY numeric readings and draws them as
 * a line chart while the history is shown; angle >= 0 draws a fan turned by that many degrees.
 */
class SensorMeter extends JLabel {
    static final int HISTORY = 60;
    String m_ShowString = "N/A";
    LinkedList<Double> history = new LinkedList<Double>();
    boolean showHistory = false;
    int angle = -1;

    SensorMeter() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setText(m_ShowString);
    }

    void setShowString(String showString) {
        m_ShowString = showString;
        setText(showHistory ? "" : showString);
        try {
            history.add(Double.valueOf(showString));
            if (history.size() > HISTORY)
                history.removeFirst();
        } catch (NumberFormatException e) {
        }
        repaint();
    }

    void setHistory(boolean show) {
        showHistory = show;
        setText(show ? "" : m_ShowString);
        revalidate();
        repaint();
    }

    /** The chart holds no text, so in history mode the label asks for room of its own. */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        return showHistory ? new Dimension(Math.max(d.width, 2 * HISTORY + 4), 64) : d;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.blue);
        if (showHistory) {
            g.drawString(m_ShowString, 2, 12);
            if (history.isEmpty())
                return;
            double min = Collections.min(history), span = Math.max(Collections.max(history) - min, 1);
            int w = getWidth() - 4, h = getHeight() - 18;
            for (int i = 1; i < history.size(); i++)
                g.drawLine(2 + (i - 1) * w / HISTORY, 16 + (int) (h * (1 - (history.get(i - 1) - min) / span)),
                           2 + i * w / HISTORY, 16 + (int) (h * (1 - (history.get(i) - min) / span)));
        } else if (angle >= 0) {
            for (int a = angle; a < angle + 360; a += 120)
                g.fillArc(2, 2, 20, 20, a, 40);
        }
    }
}
