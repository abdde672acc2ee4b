package EvriVex;

import javax.swing.JPanel;

/**
 * Base of the panels shown as tabs of a CMM session.
 */
public class CMMUIPanel extends JPanel {
}
