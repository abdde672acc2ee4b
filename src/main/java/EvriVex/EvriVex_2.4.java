package EvriVex;
import EvriVex.update.CheckUpdate;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace {

    private void editModifyGroupActionPerformed(java.awt.event.ActionEvent evt) {
        // The list and tree are refreshed after the edit so both views show the change.
        jMiTreeModifyActionPerformed(evt);
        refreshList();
        refreshTree();
    }

    private void editModifyDeviceActionPerformed(java.awt.event.ActionEvent evt) {
        jMiListModifyActionPerformed(evt);
        refreshList();
        refreshTree();
    }

    private void editRefreshMenuActionPerformed(java.awt.event.ActionEvent evt) {
        refreshList();
        refreshTree();
    }

    private void editTimeoutMenuActionPerformed(java.awt.event.ActionEvent evt) {
        Object[] message = new Object[2];
        String timeoutTitle = L.t("main.Timeout_for_retry");
        javax.swing.JTextField timeout = new javax.swing.JTextField();
        javax.swing.JTextField retry = new javax.swing.JTextField();
        String retryTitle = L.t("main.Number_of_retry");
        javax.swing.JPanel p1 = new javax.swing.JPanel();
        p1.setLayout(new java.awt.GridLayout(1, 2));
        p1.add(new javax.swing.JLabel(timeoutTitle));
        p1.add(timeout);
        javax.swing.JPanel p2 = new javax.swing.JPanel();
        p2.setLayout(new java.awt.GridLayout(1, 2));
        p2.add(new javax.swing.JLabel(retryTitle));
        p2.add(retry);
        // Fields start with the current values.
        timeout.setText("" + socketTimeout);
        retry.setText("" + retryTime);
        String sTimeout, sRetry;
        int iTimeout, iRetry;
        message[0] = p1;
        message[1] = p2;
        boolean flag = true;
        // The dialog is shown again until both fields parse or the user cancels. The fields keep
        // the text the user typed between rounds.
        while (flag) {
            int result = javax.swing.JOptionPane.showOptionDialog(
                this,
                message,
                L.t("main.Setting"),
                javax.swing.JOptionPane.OK_CANCEL_OPTION,
                javax.swing.JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                null
            );
            if (result != javax.swing.JOptionPane.OK_OPTION) {
                return;
            }
            sTimeout = timeout.getText();
            sRetry = retry.getText();
            iTimeout = 0;
            iRetry = 0;
            try {
                // Any non-integer, including an empty field, falls into the catch and the dialog
                // is shown again.
                iTimeout = Integer.parseInt(sTimeout);
                iRetry = Integer.parseInt(sRetry);
            } catch (NumberFormatException ex) {
                javax.swing.JOptionPane.showMessageDialog(
                    this,
                    L.t("main.The_Both_fields_require_digital"),
                    "Error",
                    javax.swing.JOptionPane.ERROR_MESSAGE
                );
                continue;
            }
            // The sign is dropped: "-3" is stored as 3.
            iTimeout = Math.abs(iTimeout);
            iRetry = Math.abs(iRetry);
            socketTimeout = iTimeout;
            retryTime = iRetry;
            // Saved to the properties file and then logged; the fields above are already updated.
            writeTimeoutProperties(socketTimeout, retryTime);
            Logger.writeLog("New Setting Timeout = " + socketTimeout + " , Retry = " + retryTime);
            flag = false;
        }
    }

    public void discoverMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        Discover_DLG = new Discover(this, true, xDeviceFile);
        // Centres the dialog on the frame. For example, x = 100 + (800 - 400) / 2 = 300.
        int x = this.getX() + (this.getWidth() - Discover_DLG.getWidth()) / 2;
        int y = this.getY() + (this.getHeight() - Discover_DLG.getHeight()) / 2;
        java.awt.Point p = new java.awt.Point(x, y);
        Discover_DLG.setLocation(p);
        // show() on this modal dialog blocks until it closes, so modalDlg is set exactly for that
        // time.
        modalDlg = Discover_DLG;
        Discover_DLG.show();
        modalDlg = null;
    }

    private void stopTftpdActionPerformed(java.awt.event.ActionEvent evt) {
        TFTP_DLG.closeService();
        startTftpd.setEnabled(true);
        stopTftpd.setEnabled(false);
    }

    private void startTftpdActionPerformed(java.awt.event.ActionEvent evt) {
        // Non-modal, so the frame stays usable while the TFTP service runs.
        TFTP_DLG = new tftpd(this, false);
        int x = this.getX() + (this.getWidth() - TFTP_DLG.getWidth()) / 2;
        int y = this.getY() + (this.getHeight() - TFTP_DLG.getHeight()) / 2;
        java.awt.Point p = new java.awt.Point(x, y);
        TFTP_DLG.setLocation(p);
        TFTP_DLG.show();
        // Start and stop are toggled so that only one of them is enabled at a time.
        stopTftpd.setEnabled(true);
        startTftpd.setEnabled(false);
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {
        // When the frame gets focus while a tracked dialog is open, the dialog is shown again in
        // front.
        if (modalDlg != null) {
            modalDlg.show();
        }
    }

    private void fileNewGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        jMiTreeNewActionPerformed(evt);
    }

    private void fileNewDeviceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        jMiListNewActionPerformed(evt);
    }

    /**
     * The close runs later on the Swing event thread, after the current event has been handled.
     */
    public void sessionCloseActionPerformed(java.awt.event.ActionEvent evt) {
        SwingUtilities.invokeLater(
            new Runnable() {
                @Override
                public void run() {
                    helpSessionCloseActionPerformed();
                }
            }
        );
    }

    private void helpSessionCloseActionPerformed() {
        // Wait cursor for the whole close; it is reset at the end of this method.
        setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
        // If the group view is active, switch back to the normal view before removing the tab.
        if (isSelectGroup) {
            normalMenuItemActionPerformed(null);
            normalMenuItem.setSelected(true);
        }

        // The close menu item reads "<Close> <host>"; take the host part
        String Hostname = sessionClose
                .getText()
                .substring(sessionClose.getText().indexOf(" ") + 1, sessionClose.getText().length());

        int PrePane = -1, NextPane = -1, i = 0;
        boolean bFound = false;
        String closedIP = "";

        // Sessions live in a fixed table of 20 slots, matched here by host name. A slot may be
        // null anywhere in the table, so every scan checks for null.
        for (i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if (sessionarray[i].HostName.equals(Hostname)) {
                    // The last two items of the session menu are not session entries, so they are
                    // left out of the search. When only those two remain, no session is open, so
                    // the menu is hidden and the toolbar close button is disabled.
                    for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                        if (sessionMenu.getItem(j).getText().compareTo(Hostname) == 0) {
                            sessionMenu.remove(j);
                            if (sessionMenu.getItemCount() == 2) {
                                sessionMenu.setVisible(false);
                                toolbar.disableCloseSessionButton();
                            }
                            break;
                        }
                    }
                    // CMM devices have no session pane. Their panel is closed on its own and the
                    // slot is cleared, and the break ends the outer scan.
                    if (deviceStatus.isCMMType(xDeviceFile.hostnameToIP(Hostname))) {
                        closedIP = sessionarray[i].sIP;
                        sessionarray[i].cmmSessionPanel.closeCMM();
                        sessionarray[i].sessionpane = null;
                        sessionarray[i].cmmSessionPanel = null;
                        sessionarray[i].sIP = null;
                        sessionarray[i].HostName = null;
                        sessionarray[i].Description = null;
                        sessionarray[i] = null;
                        bFound = true;
                        jTabbedPane.remove(jTabbedPane.indexOfTab(Hostname));
                        tabChangedHandler(null);
                        Message.setText(L.f("main.Session_for_is_closed", new Object[] { Hostname }));

                        // Looks backward for an earlier open slot; if one is found, its tab is
                        // selected after the close.
                        for (int y = i - 1; y >= 0; y--) {
                            if (sessionarray[y] != null) {
                                PrePane = y;
                                break;
                            }
                        }
                        // Reuses i, so the outer scan carries on after NextPane, or ends at 20 if
                        // no later slot is open.
                        for (i++; i < 20; i++) {
                            if (sessionarray[i] != null) {
                                NextPane = i;
                                break;
                            }
                        }
                        // The collection runs on a background thread, so this event handler does
                        // not wait on it.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                System.gc();
                            }
                        };
                        thread.start();
                        break;
                    }

                    // Everything that uses the session (consoles, sensor timers, virtual media,
                    // KVM) is stopped before DropSession ends the session itself.
                    sessionarray[i].sessionpane.TCRPane.closeTCR();

                    if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning()) {
                        sessionarray[i].sessionpane.SOLPane20.stopSOL();
                    }

                    // Timers are cancelled and then nulled, so the null check shows a stopped
                    // timer and it is never cancelled twice.
                    if (sessionarray[i].sessionpane.SensorsPane20.timer != null) {
                        sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
                        sessionarray[i].sessionpane.SensorsPane20.timer = null;
                    }

                    if (sessionarray[i].sessionpane.SensorsPane.timer != null) {
                        sessionarray[i].sessionpane.SensorsPane.timer.cancel();
                        sessionarray[i].sessionpane.SensorsPane.timer = null;
                    }

                    sessionarray[i].sessionpane.stopTimer();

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

                    // Only an activated session is dropped.
                    if (sessionarray[i].sessionpane.Session.SessionActivated) {
                        sessionarray[i].sessionpane.DropSession(true);
                    }

                    // The IP is kept before sIP is nulled, because the KVM map below is keyed by
                    // IP. If no slot matched, it stays "".
                    closedIP = sessionarray[i].sIP;
                    sessionarray[i].sessionpane.udpSocket.bClosed = true;

                    this.remove(sessionarray[i].sessionpane);
                    sessionarray[i].sessionpane = null;
                    sessionarray[i].sIP = null;
                    sessionarray[i].HostName = null;
                    sessionarray[i].Description = null;
                    sessionarray[i] = null;
                    System.gc();
                    bFound = true;
                    final Object[] objs = { Hostname };
                    Message.setText(L.f("main.Session_for_is_closed", objs));
                    jTabbedPane.remove(jTabbedPane.indexOfTab(Hostname));
                    tabChangedHandler(null);
                    // Same neighbour search as in the CMM path. The earlier slot wins over the
                    // later one.
                    for (int y = i - 1; y >= 0; y--) {
                        if (sessionarray[y] != null) {
                            PrePane = y;
                            break;
                        }
                    }
                    for (i++; i < 20; i++) {
                        if (sessionarray[i] != null) {
                            NextPane = i;
                            break;
                        }
                    }
                }
            }
        }
        // Focus moves to the previous open session, else the next one. If none is left, the empty
        // panel is put back.
        if (bFound) {
            if (PrePane >= 0) {
                jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[PrePane].HostName));
                jLabelHost.setText(sessionarray[PrePane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if (sessionMenu.getItem(j).getText().compareTo(sessionarray[PrePane].HostName) == 0) {
                        sessionMenu.getItem(j).setSelected(true);
                        sessionClose.setText(L.t("main.Close") + " " + sessionarray[PrePane].HostName);
                        break;
                    }
                }
            } else if (NextPane >= 0) {
                jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[NextPane].HostName));
                jLabelHost.setText(sessionarray[NextPane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if (sessionMenu.getItem(j).getText().compareTo(sessionarray[NextPane].HostName) == 0) {
                        sessionMenu.getItem(j).setSelected(true);
                        sessionClose.setText(L.t("main.Close") + " " + sessionarray[NextPane].HostName);
                        break;
                    }
                }
            } else {
                // A zero dividerDefaultLoc means no default was recorded, so the current position
                // is used instead. The position is read before the component swap and set again
                // after it.
                int dividerLocation = dividerDefaultLoc != 0 ? dividerDefaultLoc : jSplitPane1.getDividerLocation();

                jSplitPane1.setRightComponent(jPanel1);
                jSplitPane1.setDividerLocation(dividerLocation);

                jLabelHost.setText("");
            }
        }

        // Set whether or not a slot matched the host name.
        final Object[] objs = { Hostname };
        Message.setText(L.f("main.Session_for_is_closed", objs));

        // A KVM entry for the closed IP is removed and the user is warned. An empty map or an
        // unknown IP leaves everything unchanged.
        if (EvriVex_2.kvmSessionMap.isEmpty() == false) {
            if (EvriVex_2.kvmSessionMap.get(closedIP) != null) {
                EvriVex_2.kvmSessionMap.remove(closedIP);
                JOptionPane.showMessageDialog(null, L.t("main.A_kvm_connect_warning"));
            }
        }

        // The status line goes back to Ready after 1.5 s. The sleep runs on its own thread so the
        // caller is not held.
        Thread subThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {}
                Message.setText(L.t("main.Ready"));
            }
        };
        subThread.start();

        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    }

    private void proxySettingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        Object[] message = new Object[3];
        javax.swing.JCheckBox enableProxy = new javax.swing.JCheckBox("enable proxy");
        String strProxyIP = "Proxy IP";
        javax.swing.JTextField proxyIP = new javax.swing.JTextField(15);
        String strProxyPort = "Proxy Port";
        javax.swing.JTextField proxyPort = new javax.swing.JTextField(15);

        javax.swing.JPanel p0 = new javax.swing.JPanel();
        p0.setLayout(new java.awt.GridLayout(1, 1));
        p0.add(enableProxy);

        javax.swing.JPanel p1 = new javax.swing.JPanel();
        p1.setLayout(new java.awt.GridLayout(1, 2));
        p1.add(new javax.swing.JLabel(strProxyIP));
        p1.add(proxyIP);

        javax.swing.JPanel p2 = new javax.swing.JPanel();
        p2.setLayout(new java.awt.GridLayout(1, 2));
        p2.add(new javax.swing.JLabel(strProxyPort));
        p2.add(proxyPort);

        enableProxy.setSelected(isProxyEnabled);
        proxyIP.setText("" + this.proxyIP);
        // A port of 0 means not set, so the field is shown empty.
        proxyPort.setText(this.proxyPort == 0 ? "" : "" + this.proxyPort);

        message[0] = p0;
        message[1] = p1;
        message[2] = p2;

        boolean flag = true;
        while (flag) {
            int result = javax.swing.JOptionPane.showOptionDialog(
                this,
                message,
                "Proxy Setting",
                javax.swing.JOptionPane.OK_CANCEL_OPTION,
                javax.swing.JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                null
            );
            if (result != javax.swing.JOptionPane.OK_OPTION) {
                return;
            }

            boolean enable = enableProxy.isSelected();
            String ip = proxyIP.getText();
            String port = proxyPort.getText();
            int iport;

            // The IP must not be empty even when the proxy is disabled.
            if (ip == null || ip.length() == 0) {
                javax.swing.JOptionPane.showMessageDialog(
                    this,
                    "proxy IP fields required",
                    "Error",
                    javax.swing.JOptionPane.ERROR_MESSAGE
                );
                continue;
            }

            try {
                iport = Integer.parseInt(port);
            } catch (NumberFormatException ex) {
                javax.swing.JOptionPane.showMessageDialog(
                    this,
                    "proxy port fields require digital",
                    "Error",
                    javax.swing.JOptionPane.ERROR_MESSAGE
                );
                continue;
            }
            // Settings are saved only after both the IP and the port have passed.
            isProxyEnabled = enable;
            this.proxyIP = ip;
            this.proxyPort = iport;
            writePorxyProperties(isProxyEnabled, ip, iport);
            Logger.writeLog(
                "New Setting enable = " +
                isProxyEnabled +
                " , proxyIP = " +
                this.proxyIP +
                " , proxy Port = " +
                this.proxyPort
            );
            return;
        }
    }

    private void proxyDownloadMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        int res = JOptionPane.showConfirmDialog(
            this,
            "Are you sure to download server list from proxy ?",
            "Confirm",
            JOptionPane.YES_NO_OPTION
        );
        if (res != JOptionPane.YES_OPTION) return;
        if (!isProxyEnabled) {
            JOptionPane.showMessageDialog(this, "Please enable Proxy first");
            return;
        }

        UDPSocket udpSocket = new UDPSocket(3, 1);
        String command = "3";

        // Command "3" is answered with the server count as decimal text. A null reply means there
        // was no answer.
        byte[] result = udpSocket.sendData(proxyIP, proxyPort, command.getBytes());
        int numberOfServers = 0;
        if (result != null) {
            numberOfServers = Integer.parseInt(new String(result));
            Message.setText("Number of Servers = " + numberOfServers);
        } else {
            Message.setText("Get server list failed");
            return;
        }

        for (int i = 0; i < numberOfServers; i++) {
            // "4,<index>" fetches one record. For example, "4,0" gets the first record, shaped
            // like name,ip,x,desc; the third field is skipped.
            command = "4," + i;
            result = udpSocket.sendData(proxyIP, proxyPort, command.getBytes());
            // A record with no reply is skipped and the loop goes on with the next index.
            if (result != null) {
                StringTokenizer st = new StringTokenizer(new String(result), ",");
                String name = st.nextToken();
                String ip = st.nextToken();
                st.nextToken();
                String desc = st.nextToken();
                xDeviceFile.addDevice(name, ip, desc);
            }
        }
        refreshList();
    }

    private void proxyUploadMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        int res = JOptionPane.showConfirmDialog(
            this,
            "Are you sure to upload your server list to proxy ?",
            "Confirm",
            JOptionPane.YES_NO_OPTION
        );
        if (res != JOptionPane.YES_OPTION) return;
        if (!isProxyEnabled) {
            JOptionPane.showMessageDialog(this, "Please enable Proxy first");
            return;
        }

        UDPSocket udpSocket = new UDPSocket(3, 1);
        String command = "3";

        // The "3" request only checks that the proxy answers. With no reply, nothing is uploaded.
        byte[] result = udpSocket.sendData(proxyIP, proxyPort, command.getBytes());
        if (result == null) {
            Message.setText("Upload server list failed");
            return;
        }

        File f = new File("proxy.properties");
        String name = "";
        String ip = "";
        String data;
        String desc = "";
        int count = 0;

        if (f.exists()) {
            try {
                FileReader fin = new FileReader("IPMIView.properties");
                BufferedReader br = new BufferedReader(fin);
                while (true) {
                    data = br.readLine();
                    // Reading stops at end of file or at the first empty line. Lines that start
                    // with '!' are skipped.
                    if (data == null || data.length() == 0) break;
                    if (data.charAt(0) == '!') continue;
                    StringTokenizer st = new StringTokenizer(data, "=");
                    name = st.nextToken();
                    StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
                    ip = st2.nextToken();
                    desc = st2.nextToken();
                    command = "2," + name + "," + ip + "," + 623 + "," + desc;
                    result = udpSocket.sendData(proxyIP, proxyPort, command.getBytes());
                    // Counts records sent, not records the proxy accepted; the reply is not
                    // checked.
                    count++;
                    Message.setText("Server: " + name + " is uploaded");
                }
                br.close();
                fin.close();
            } catch (FileNotFoundException ex) {} catch (IOException ex) {}
            Message.setText(count + " Server(s) info uploaded");
        } else {
            Message.setText("No Server info here");
        }
    }

    private void languageMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        String displayCustomizedName = ((JRadioButtonMenuItem) evt.getSource()).getText();
        // The menu shows the customized name, so the locale display name is found by looking up
        // the map by its value.
        String displayName = displayCustomizedNameMap
                .entrySet()
                .stream()
                .filter(x -> displayCustomizedName.equals(x.getValue()))
                .findFirst()
                .get()
                .getKey();
        // Only the stored language setting is written here.
        for (int i = 0; i < supportedLanguages.length; i++) {
            if (supportedLanguages[i].getDisplayName().equals(displayName)) {
                writeLanguageProperties(supportedLanguages[i].getLanguage(), supportedLanguages[i].getCountry());
            }
        }
    }

    AboutDialog ad = null;

    public void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // The first call builds the dialog. Later calls show the same instance again.
        if (ad == null) {
            ad = new AboutDialog(this);
        } else {
            ad.showMeUp();
        }
    }

    public void configurationTipMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        java.io.File now_directory = new java.io.File(".");
        // Every '.' is removed from the absolute path of the working directory. For example,
        // "/opt/app/." becomes "/opt/app/".
        String current_path = now_directory.getAbsolutePath().replaceAll("\\.", "");
        // A non-empty propertyFolder takes the place of the working directory.
        if (propertyFolder.length() != 0) {
            current_path = propertyFolder;
        }
        javax.swing.JOptionPane.showMessageDialog(
            null,
            L.t("main.Configuration_Description1") +
            current_path +
            L.t("main.Configuration_Description2"),
            L.t("main.Configuration_Tip"),
            javax.swing.JOptionPane.WARNING_MESSAGE
        );
    }

    public void onlineUpdateItemActionPerformed(java.awt.event.ActionEvent evt) {
        // The update check runs off the event thread. The cursor is set on the shared instance
        // because this code runs on another thread.
        Thread th2 = new Thread() {
            @Override
            public void run() {
                EvriVex_2.getInstance().setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
                CheckUpdate checkUpdate = new CheckUpdate();
                checkUpdate.startCheck(2);
                EvriVex_2.getInstance().setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            }
        };
        th2.start();
    }

    public void downloadUpdateFileMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        new Thread(
            () -> {
                // Built on first use and then reused.
                if (downloadDialog == null) {
                    downloadDialog = new NewVersionUpdateView(this);
                }
                int x = this.getX() + (this.getWidth() - downloadDialog.getWidth()) / 2;
                int y = this.getY() + (this.getHeight() - downloadDialog.getHeight()) / 2;
                java.awt.Point p = new java.awt.Point(x, y);
                downloadDialog.setLocation(p);
                downloadDialog.setDialogLayoutType(3);
                downloadDialog.setNewVersionChecking();
                // modalDlg holds the dialog only while it is visible, so formFocusGained can bring
                // it to the front.
                modalDlg = downloadDialog;
                downloadDialog.setVisible(true);
                modalDlg = null;
            }
        )
        .start();
    }

    private void editDisjoinMenuActionPerformed(java.awt.event.ActionEvent evt) {
        jMiListDisjoinActionPerformed(evt);
    }

    private void editJoinMenuActionPerformed(java.awt.event.ActionEvent evt) {
        jMiTreeJoinActionPerformed(evt);
    }

    private void reloadmenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        LoadConfiguration();
    }

    /**
     * Static table of 20 slots, shared by all code in this class. A null entry is a free slot.
     */
    static SessionArray sessionarray[] = new SessionArray[20];

    /**
     * Keyed by device IP.
     */
    public static Map<String, Integer> kvmSessionMap = new HashMap<String, Integer>();

    public DeviceFile xDeviceFile;

    /**
     * Non-null only while a tracked dialog is shown.
     */
    JDialog modalDlg = null;
    tftpd TFTP_DLG;
    Discover Discover_DLG;
    JTabbedPane jTabbedPane;
    NewVersionUpdateView downloadDialog = null;

    public int socketTimeout = 5;
    public int retryTime = 2;
    public static String propertyFolder = "";

    public boolean isProxyEnabled = false;
    public String proxyIP = "";
    /**
     * 0 means no port has been set.
     */
    public int proxyPort = 0;

    /**
     * 0 means no default divider position has been recorded.
     */
    private int dividerDefaultLoc = 0;
    Locale[] supportedLanguages;
    Map<String, String> displayCustomizedNameMap = new HashMap<>();
    DeviceStatus deviceStatus = new DeviceStatus();

    public JLabel Message;
    private JLabel jLabelHost;
    private JPanel jPanel1;
    public JSplitPane jSplitPane1;
    private JMenuItem sessionClose;
    private JMenu sessionMenu;
    private JMenuItem startTftpd;
    private JMenuItem stopTftpd;
    private JRadioButtonMenuItem normalMenuItem;
    public MainToolBar toolbar;

    boolean isSelectGroup = false;
}
