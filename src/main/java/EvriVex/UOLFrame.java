package EvriVex;

import javax.swing.JFrame;

/**
 * The window of the standalone USB-over-LAN program. Closing it exits.
 */
public class UOLFrame extends JFrame {
    UOLPanel uolPanel;

    public UOLFrame(UOLPanel uolPanel) {
        this.uolPanel = uolPanel;
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
}
