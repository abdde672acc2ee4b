package EvriVex;

import EvriVex.group.GroupManagementPanel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace {
    
    /**
     * Fixed at 20 slots. Loops here use the literal 20 as well as the array length, so both must
     * change together. A null slot is free.
     */
    static SessionArray[] sessionarray = new SessionArray[20];
    public static Map<String, Integer> kvmSessionMap = new HashMap<>();
    public DeviceFile xDeviceFile;
    JTabbedPane jTabbedPane;
    public static String propertyFolder = "";
    public static boolean configurationChanged = false;
    int tabIndex = 0;
    DeviceStatus deviceStatus = new DeviceStatus();
    public JLabel Message;
    public JList deviceList;
    private JLabel jLabelHost;
    private JPanel jPanel1;
    public JSplitPane jSplitPane1;
    private JMenuItem sessionClose;
    private JMenu sessionMenu;
    private JRadioButtonMenuItem normalMenuItem;
    private GroupManagementPanel groupPanel;
    public MainToolBar toolbar;
    
    public void tabChangedHandler(ChangeEvent e) {
        // tabIndex is updated even when the handler returns early below.
        tabIndex = jTabbedPane.getSelectedIndex();
        // A null event means a direct call, which goes on even when no tab exists. The index check
        // below then stops it.
        if (e != null && jTabbedPane.getComponentCount() <= 0) {
            return;
        }
        int index = jTabbedPane.getSelectedIndex();
        if (index < 0) {
            return;
        }
        String Hostname = jTabbedPane.getTitleAt(index);
        for (int i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if ((sessionarray[i].HostName).compareTo(Hostname) == 0) {
                    
                    // JMenu.getItem returns null for a separator, so the search stops there.
                    // Session items must come before any separator.
                    for (int j = 0; j < sessionMenu.getItemCount(); j++) {
                        JRadioButtonMenuItem rbMenuItem = ((JRadioButtonMenuItem) sessionMenu.getItem(j));
                        if (rbMenuItem == null) {
                            break;
                        }
                        if (rbMenuItem.getText().compareTo(Hostname) == 0) {
                            rbMenuItem.setSelected(true);
                            sessionClose.setText(L.t("main.Close") + " " + Hostname);
                            break;
                        }
                    }
                    
                    // Console focus is moved only for non-CMM hosts. The inner breaks end the
                    // session scan once the matching slot is handled.
                    if (!deviceStatus.isCMMType(xDeviceFile.hostnameToIP(Hostname))) {
                        int tabSelectIndex = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
                        String SelectedTab = sessionarray[i].sessionpane.jTabbedPane1.getTitleAt(tabSelectIndex);
                        if (SelectedTab.equals(L.t("login.Text_Console"))) {
                            sessionarray[i].sessionpane.SOLPane20.requestFocusForConsole();
                            break;
                        } else if (SelectedTab.equals(L.t("login.Video_Console"))) {
                            
                            // The KVM console is focused only for sessions flagged isPeppercon.
                            if (sessionarray[i].sessionpane.Session.isPeppercon) {
                                sessionarray[i].sessionpane.kvmPanel.requestFocusForKVMConsole();
                            }
                            
                            break;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        
        // Cleared first, so a tab whose host is not in the device list leaves nothing selected.
        deviceList.clearSelection();
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            if (deviceList.getModel().getElementAt(i).toString().compareTo(Hostname) == 0) {
                deviceList.setSelectedIndex(i);
                break;
            }
        }
    }
    
    public void closeActivatelySession() {
        jMiListCloseSessionActionPerformed(null);
    }
    
    public void closeInactivatelySession() {
        helpJMiListCloseSessionActionPerformed(false);
    }
    
    public void closeActivatelySessionForColdReset() {
        // Posted to the event thread, so this may be called from any thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                helpCloseActivatelySessionForColdReset();
            }
        });
    }
    
    private void helpCloseActivatelySessionForColdReset() {
        // The host name is the text after the last space of the close item, which reads "Close
        // <host>" (e.g. "Close node7" gives "node7"). A host name that itself contains a space is
        // cut to its last word and then matches no slot.
        String Hostname = sessionClose.getText().substring(sessionClose.getText().lastIndexOf(" ") + 1);
        int PrePane = -1;
        int NextPane = -1;
        boolean bFound = false;
        int i = 0;
        for (i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if ((sessionarray[i].HostName).compareTo(Hostname) == 0) {
                    // stop all server query and close session
                    sessionarray[i].sessionpane.TCRPane.closeTCR();
                    if (sessionarray[i].sessionpane.SensorsPane20.timer != null) {
                        sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
                        sessionarray[i].sessionpane.SensorsPane20.timer = null;
                    }
                    if (sessionarray[i].sessionpane.SensorsPane.timer != null) {
                        sessionarray[i].sessionpane.SensorsPane.timer.cancel();
                        sessionarray[i].sessionpane.SensorsPane.timer = null;
                    }
                    if (sessionarray[i].sessionpane.IPMDevicePane.timer1 != null) {
                        sessionarray[i].sessionpane.IPMDevicePane.timer1.cancel();
                        sessionarray[i].sessionpane.IPMDevicePane.timer1 = null;
                    }
                    if (sessionarray[i].sessionpane.Session.SessionActivated) {
                        sessionarray[i].sessionpane.DropSession(true);
                    }
                    // The socket is flagged closed before the pane is removed, so its reader can
                    // tell the session is gone.
                    sessionarray[i].sessionpane.udpSocket.bClosed = true;
                    this.remove(sessionarray[i].sessionpane);
                    sessionarray[i].sessionpane = null;
                    sessionarray[i].sIP = null;
                    sessionarray[i].HostName = null;
                    sessionarray[i].Description = null;
                    sessionarray[i] = null;
                    // The slot is cleared field by field before being nulled. A null slot is what
                    // every loop here treats as free.
                    System.gc();
                    bFound = true;
                    
                    // close menu item
                    for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                        if ((sessionMenu.getItem(j).getText()).compareTo(Hostname) == 0) {
                            sessionMenu.remove(j);
                            
                            if (sessionMenu.getItemCount() == 2) {
                                sessionMenu.setVisible(false);
                                toolbar.disableCloseSessionButton();
                            }
                            
                            break;
                        }
                    }
                    
                    // close session information
                    Object[] objs;
                    objs = new Object[1];
                    objs[0] = Hostname;
                    this.Message.setText(L.f("main.Session_for_is_closed", objs));
                    
                    // clean tab
                    jTabbedPane.remove(jTabbedPane.indexOfTab(Hostname));
                    
                } else {
                    // PrePane ends as the highest occupied slot below the closed one. The break
                    // that follows stops the scan at the matched slot, leaving i there for the
                    // next-pane scan.
                    PrePane = i;
                    continue;
                }
                break;
            }
        }
        
        // Starts just after the closed slot. NextPane ends as the highest occupied slot above it,
        // not the nearest. If nothing matched, i is already 20 and this loop does not run.
        for (i++; i < 20; i++) {
            if (sessionarray[i] != null) {
                NextPane = i;
            }
        }
        
        if (bFound) {
            // Focus moves to the session before the closed one, else to one after it. If no
            // sessions remain, the empty panel is restored.
            if (PrePane >= 0) {
                this.jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[PrePane].HostName));
                this.jLabelHost.setText((String) sessionarray[PrePane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if ((sessionMenu.getItem(j).getText()).compareTo((String) sessionarray[PrePane].HostName) == 0) {
                        sessionMenu.getItem(j).setSelected(true);
                        this.sessionClose.setText(L.t("main.Close") + " " + sessionarray[PrePane].HostName);
                        break;
                    }
                }
            } else if (NextPane >= 0) {
                this.jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[NextPane].HostName));
                jLabelHost.setText((String) sessionarray[NextPane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if ((sessionMenu.getItem(j).getText()).compareTo((String) sessionarray[NextPane].HostName) == 0) {
                        sessionMenu.getItem(j).setSelected(true);
                        sessionClose.setText(L.t("main.Close") + " " + sessionarray[NextPane].HostName);
                        break;
                    }
                }
            } else {
                // Replacing the right component resets the divider, so its position is saved and
                // put back.
                int dividerLocation = jSplitPane1.getDividerLocation();
                jSplitPane1.setRightComponent(jPanel1);
                jSplitPane1.setDividerLocation(dividerLocation);
                jLabelHost.setText("");
            }
        }
        
        Object[] objs;
        objs = new Object[1];
        objs[0] = Hostname;
        Message.setText(L.f("main.Session_for_is_closed", objs));
        
        // After 1.5 s the status bar goes back to "Ready". Interruption only shortens the wait.
        Thread subThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
                Message.setText(L.t("main.Ready"));
            }
        };
        subThread.start();
    }
    
    String hostnameFromUDPScoket = "";
    
    public void closeActivatelySessionFromNoResponse(String aHostnameFromUDPScoket) {
        // The field holds only the latest host. The queued task reads it when it runs, so a second
        // call before then replaces the first host.
        hostnameFromUDPScoket = aHostnameFromUDPScoket;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                helpCloseActivatelySessionFromNoPresponse();
            }
        });
    }
    
    private void helpCloseActivatelySessionFromNoPresponse() {
        // The host name comes from the close item's label, so only the session currently offered
        // for closing is a candidate.
        String Hostname = sessionClose.getText().substring(sessionClose.getText().lastIndexOf(" ") + 1);
        // Some other active session may time out, do not close this one.
        if (!hostnameFromUDPScoket.equals(Hostname)) {
            return;
        }
        int PrePane = -1;
        int NextPane = -1;
        boolean bFound = false;
        int i = 0;
        for (i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if ((sessionarray[i].HostName).compareTo(Hostname) == 0) {
                    
                    // Each pane's message target is swapped for a detached label, so late status
                    // text from a dying pane lands there instead of on the main Message label.
                    JLabel dummyJLabel = new JLabel();
                    
                    // IPMIVersion 0 selects the first set of panes and any other value the "20"
                    // set. Only the set for this version gets the detached label.
                    if (sessionarray[i].sessionpane.Session.IPMIVersion == 0) {
                        sessionarray[i].sessionpane.SELPane.setXMessgage(dummyJLabel);
                        sessionarray[i].sessionpane.SensorsPane.setXMessgage(dummyJLabel);
                        sessionarray[i].sessionpane.BMCPane.setXMessgage(dummyJLabel);
                        sessionarray[i].sessionpane.IPMDevicePane.setXMessgage(dummyJLabel);
                        sessionarray[i].sessionpane.UsersPane.setXMessgage(dummyJLabel);
                        sessionarray[i].sessionpane.TCRPane.setXMessgage(dummyJLabel);
                        
                    } else {
                        sessionarray[i].sessionpane.SELPane20.setXMessgage(dummyJLabel);
                        sessionarray[i].sessionpane.SensorsPane20.setXMessgage(dummyJLabel);
                        sessionarray[i].sessionpane.UsersPane20.setXMessgage(dummyJLabel);
                        sessionarray[i].sessionpane.SOLPane20.setXMessgage(dummyJLabel);
                    }
                    
                    {
                        sessionarray[i].sessionpane.TCRPane.closeTCR();
                        if (sessionarray[i].sessionpane.SensorsPane20.timer != null) {
                            sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
                            sessionarray[i].sessionpane.SensorsPane20.timer = null;
                        }
                        if (sessionarray[i].sessionpane.SensorsPane.timer != null) {
                            sessionarray[i].sessionpane.SensorsPane.timer.cancel();
                            sessionarray[i].sessionpane.SensorsPane.timer = null;
                        }
                        
                        // Unlike the cold-reset path, this path also stops virtual media and both
                        // KVM panels, and nulls the KVM panels so they are not closed twice.
                        if (sessionarray[i].sessionpane.virtualMedia != null) {
                            sessionarray[i].sessionpane.virtualMedia.stop();
                        }
                        
                        if (sessionarray[i].sessionpane.kvmAMIPanel != null) {
                            sessionarray[i].sessionpane.kvmAMIPanel.stopVM();
                            sessionarray[i].sessionpane.kvmAMIPanel.close();
                            sessionarray[i].sessionpane.kvmAMIPanel = null;
                        }
                        
                        if (sessionarray[i].sessionpane.kvmATENPanel != null) {
                            sessionarray[i].sessionpane.kvmATENPanel.stopVM();
                            sessionarray[i].sessionpane.kvmATENPanel.close();
                            sessionarray[i].sessionpane.kvmATENPanel = null;
                        }
                        
                        if (sessionarray[i].sessionpane.IPMDevicePane.timer1 != null) {
                            sessionarray[i].sessionpane.IPMDevicePane.timer1.cancel();
                            sessionarray[i].sessionpane.IPMDevicePane.timer1 = null;
                        }
                        if (sessionarray[i].sessionpane.Session.SessionActivated) {
                            sessionarray[i].sessionpane.DropSession(true);
                        }
                        sessionarray[i].sessionpane.udpSocket.bClosed = true;
                        this.remove(sessionarray[i].sessionpane);
                        sessionarray[i].sessionpane = null;
                        sessionarray[i].sIP = null;
                        sessionarray[i].HostName = null;
                        sessionarray[i].Description = null;
                        sessionarray[i] = null;
                        System.gc();
                        bFound = true;
                    }
                    
                    // close menu item
                    for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                        if ((sessionMenu.getItem(j).getText()).compareTo(Hostname) == 0) {
                            sessionMenu.remove(j);
                            
                            if (sessionMenu.getItemCount() == 2) {
                                sessionMenu.setVisible(false);
                                toolbar.disableCloseSessionButton();
                            }
                            
                            break;
                        }
                    }
                    
                    // close session information
                    Object[] objs;
                    objs = new Object[1];
                    objs[0] = Hostname;
                    this.Message.setText(L.f("main.Session_for_is_closed", objs));
                    
                    // clean tab
                    jTabbedPane.remove(jTabbedPane.indexOfTab(Hostname));
                    
                } else {
                    PrePane = i;
                    continue;
                }
                break;
            }
        }
        
        for (i++; i < 20; i++) {
            if (sessionarray[i] != null) {
                NextPane = i;
            }
        }
        
        if (bFound) {
            if (PrePane >= 0) {
                this.jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[PrePane].HostName));
                this.jLabelHost.setText((String) sessionarray[PrePane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if ((sessionMenu.getItem(j).getText()).compareTo((String) sessionarray[PrePane].HostName) == 0) {
                        sessionMenu.getItem(j).setSelected(true);
                        this.sessionClose.setText(L.t("main.Close") + " " + sessionarray[PrePane].HostName);
                        break;
                    }
                }
            } else if (NextPane >= 0) {
                this.jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[NextPane].HostName));
                jLabelHost.setText((String) sessionarray[NextPane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if ((sessionMenu.getItem(j).getText()).compareTo((String) sessionarray[NextPane].HostName) == 0) {
                        sessionMenu.getItem(j).setSelected(true);
                        sessionClose.setText(L.t("main.Close") + " " + sessionarray[NextPane].HostName);
                        break;
                    }
                }
            } else {
                int dividerLocation = jSplitPane1.getDividerLocation();
                jSplitPane1.setRightComponent(jPanel1);
                jSplitPane1.setDividerLocation(dividerLocation);
                jLabelHost.setText("");
            }
        }
        
        Object[] objs;
        objs = new Object[1];
        objs[0] = Hostname;
        Message.setText(L.f("main.Session_for_is_closed", objs));
        
        Thread subThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
                Message.setText(L.t("main.Ready"));
            }
        };
        subThread.start();
    }
    
    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e == null) {
            return;
        }
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            int ret1 = checkChangeConfiguration();
            // Only an explicit Cancel keeps the window open. Closing the save dialog returns
            // CLOSED_OPTION and the quit continues.
            if (ret1 == JOptionPane.CANCEL_OPTION) {
                // User cancelled the quit operation, clean up temp files.
                DeviceFile.clearRootExecutorTempFiles();
                return;
            }
            DeviceFile.clearRootExecutorTempFiles();
            
            int ret2 = checkIPMIRunning();
            // checkIPMIRunning returns 0, which equals YES_OPTION, when nothing is open, so the
            // quit then goes ahead without a prompt.
            if (ret2 != JOptionPane.YES_OPTION) {
                return;
            }
            
            // force exit after a timeout in case cleanup hangs
            Thread th = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }
                    System.exit(0);
                }
            };
            th.start();
            closeALLSOL();
            groupPanel.closeAll();
            System.exit(0);
        } else {
            // All window events except closing get default handling. A closing event never reaches
            // super, so the frame's default close action is not applied here.
            super.processWindowEvent(e);
        }
    }
    
    public void exitApplication() {
        closeALLSOL();
        groupPanel.closeAll();
        System.exit(0);
    }
    
    private int checkChangeConfiguration() throws HeadlessException {
        // 0 is YES_OPTION, so an unchanged configuration reads as "go on" to the caller.
        int ret = 0;
        
        if (configurationChanged) {
            ret = JOptionPane.showConfirmDialog(EvriVex_2.this, L.t("main.Save_changes_to_configuration"), L.t("main.Request_Confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                // The save result is only reported. The quit goes on even when saving fails.
                boolean result = xDeviceFile.SaveToFile(propertyFolder + "IPMIView");
                if (result) {
                    JOptionPane.showMessageDialog(EvriVex_2.this, L.t("main.Save_configuration_successfully"));
                } else {
                    JOptionPane.showMessageDialog(EvriVex_2.this, L.t("main.Cannot_save_to_file"));
                }
            }
        }
        
        return (ret);
    }
    
    private int checkIPMIRunning() throws HeadlessException {
        int ret = 0;
        
        boolean running = false;
        
        for (int i = 0; i < sessionarray.length; i++) {
            if (sessionarray[i] != null) {
                running = true;
            }
            
        }
        
        if (running) {
            // Open KVM sessions are tracked apart from sessionarray, so they are asked about even
            // when no IPMI session exists.
            if (!kvmSessionMap.isEmpty()) {
                ret = JOptionPane.showConfirmDialog(EvriVex_2.this, L.t("main.Are_you_sure_to_quit_a_kvm_connect"), L.t("main.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
            } else {
                ret = JOptionPane.showConfirmDialog(EvriVex_2.this, L.t("main.Are_you_sure_to_quit"), L.t("main.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
            }
            
        } else {
            if (!kvmSessionMap.isEmpty()) {
                ret = JOptionPane.showConfirmDialog(EvriVex_2.this, L.t("main.Are_you_sure_to_quit_a_kvm_connect"), L.t("main.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
            }
        }
        return ret;
    }
    
    private void closeALLSOL() {
        Logger.writeLog("call closeALLSOL");
        for (int i = 0; i < sessionarray.length; i++) {
            if (sessionarray[i] != null && sessionarray[i].sessionpane != null) {
                // Only sessions with SOL running are touched. Their TCR is closed together with
                // SOL.
                if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning()) {
                    sessionarray[i].sessionpane.SOLPane20.stopSOL();
                    sessionarray[i].sessionpane.TCRPane.closeTCR();
                }
            }
        }
        
    }
    
    private void closeALLUOL() {
        Logger.writeLog("call closeALLSOL");
    }
    
    public void editConnectSettingActionPerformed(AWTEvent evt) {
        Vector deviceentry = new Vector(20);
        String devicename = null;
        String IP = null;
        
        if (deviceList.getSelectedValue() != null) {
            devicename = deviceList.getSelectedValue().toString();
            deviceentry = xDeviceFile.getDevice(devicename);
            // Element 1 of the device entry is used as the address. Nothing happens when no device
            // is selected.
            IP = deviceentry.get(1).toString();
            showConnectConfig(devicename, IP);
        }
    }

    public void jMiConnectSettingActionPerformed(AWTEvent evt) {
        editConnectSettingActionPerformed(null);
    }

    public void jOpenInBrowserActionPerformed(AWTEvent evt) {
        Vector deviceentry = new Vector(20);
        String devicename = null;
        String IP = null;
        
        if (deviceList.getSelectedValue() != null) {
            devicename = deviceList.getSelectedValue().toString();
            deviceentry = xDeviceFile.getDevice(devicename);
            IP = deviceentry.get(1).toString();
            BrowserControl.displayURL("http://" + IP);
        }
    }

    public void showConnectConfig(String systemName, String IP) {
        Object[] message = new Object[1];
        ConnectConfig configPanel = new ConnectConfig();
        configPanel.load(systemName);
        configPanel.setIP(IP);
        message[0] = configPanel;
        int result = JOptionPane.showOptionDialog(this, message, L.t("main.IPMI_Security"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        // Settings are saved only on OK and apply to sessions opened afterwards, not to ones
        // already running.
        if (result == JOptionPane.OK_OPTION) {
            ((ConnectConfig) message[0]).save(systemName);
            JOptionPane.showMessageDialog(this, L.t("main.The_change_will_be_applied_in_the_next_new_session"), "Info", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    Component rightUI = null;
    boolean isSelectNormal = true;
    boolean isSelectGroup = false;
    
    public void normalMenuItemActionPerformed(ActionEvent evt) {
        
        // Already in normal view, so nothing is switched and the wait cursor is not set.
        if (isSelectNormal) {
            return;
        }
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The divider position is kept across the component swap, as when a session
                // closes.
                int dividerLocation = jSplitPane1.getDividerLocation();
                jSplitPane1.setRightComponent(rightUI);
                jSplitPane1.setDividerLocation(dividerLocation);
                deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                
                UI_debug();
                
                isSelectNormal = true;
                isSelectGroup = false;
                
                toolbar.selectServer();
                
                normalMenuItem.setSelected(true);
            }
        };
        thread.start();
    }

}
