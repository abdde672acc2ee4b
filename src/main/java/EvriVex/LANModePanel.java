package EvriVex;

import javax.swing.JPanel;

// LAN interface mode panel of the older BMCs; the AMI ones use LANModeAMIPanel.
public class LANModePanel extends JPanel {
    private static final long serialVersionUID = 1L;
}
