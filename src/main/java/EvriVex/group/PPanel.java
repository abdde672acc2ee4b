package EvriVex.group;

import com.velvera.ipmi.group.HostManager;

import javax.swing.JPanel;

/**
 * Base of the group panels. initialData() fills hostManager with the servers selected in the
 * device list and the group login; false means there is nothing to act on.
 */
public class PPanel extends JPanel {
    protected HostManager hostManager;

    public boolean initialData() {
        throw new UnsupportedOperationException("not written yet");
    }
}
