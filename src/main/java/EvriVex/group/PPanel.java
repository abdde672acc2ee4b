package EvriVex.group;

import EvriVex.EvriVex_2;

import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.group.HostManager;

import javax.swing.JPanel;

/**
 * Base of the group panels. initialData() fills hostManager with the servers selected in the
 * device list and the group login; false means there is nothing to act on.
 */
public class PPanel extends JPanel {
    protected HostManager hostManager;

    public boolean initialData() {
        EvriVex_2 main = EvriVex_2.getInstance();
        Object devices[] = main.deviceList.getSelectedValues();
        hostManager = main.hostManager;
        hostManager.clear();
        for (int i = 0; i < devices.length; i++) {
            Host host = new Host(main.xDeviceFile.hostnameToIP(devices[i].toString()), main.groupLoginID, main.groupLoginPassword);
            host.setAllowTest(true);
            hostManager.addHost(host);
        }
        return devices.length > 0;
    }
}
