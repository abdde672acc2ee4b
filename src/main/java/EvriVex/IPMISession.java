/*
 * Drives one host's login tab and everything reached after login: it works out which IPMI flavour
 * the BMC speaks, opens a session over UDP port 623, raises its privilege, then fills the tab pane
 * with views chosen by version, privilege and vendor flags. Each request builds a packet with
 * rmcpPacket or rmcpPlusPacket, sends it through udpSocket and reads compeletecode and retValue
 * back. Nearly all of them share the CSession object Session and wrap that work in synchronized
 * (Session) with a lockout/releaselock pair. Login runs off the event thread, the tab build is
 * handed back to it, and a timer then keeps the session alive until logout or DropSession.
 */
package EvriVex;

import EvriVex.help.JavaHelpWrapper;

import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.SystemLockdownCommand;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * One panel holds one session at a time. Session.Loading doubles as a tab-change guard, and
 * Session.SessionActivated is set while a login attempt is running and after it succeeds.
 */
public class IPMISession extends javax.swing.JPanel {

    JavaHelpWrapper helpWrapper;
    boolean debugmode = false;
    /**
     * Cleared after the first Sensors visit so showFrame runs once per panel; later 2.0 visits
     * call jAutoTimerItemStateChanged instead.
     */
    boolean isFirstShowFrame = true;
    GlobalDefine gd = new GlobalDefine();
    /**
     * Target address for each send. GetSelInfo, checkBIOS, GetUserName and the other post-login
     * queries overwrite it from Session.SIP just before sending.
     */
    String SIP;
    /**
     * Shared session state (ids, sequence numbers, password, version, privilege, vendor flags) and
     * also the monitor that serialises every request made through udpSocket.
     */
    CSession Session = new CSession();
    /**
     * Status line owned by the enclosing window; it is handed to each pane in its preset or init
     * call so they report into the same label.
     */
    final JLabel xMessage;
    /**
     * Shared builder and parser for the login-era requests. Its compeletecode outlives the call,
     * and LoginButton and preparePanelsForTab read it afterwards, so the request that last used
     * this instance decides what they see.
     */
    RMCP rmcpPacket = new RMCP();
    /**
     * Used by the post-login queries (device ID, OEM probes, SEL info, user names).
     * getSessionInfoPlus and SetSessionPrivilegePlus build their own instances instead.
     */
    RMCPPlus rmcpPlusPacket = new RMCPPlus();
    /**
     * Built with the application's socket timeout and retry count. ActivateSessionByDiffLevel may
     * replace it, and panes get whichever instance is current when their preset runs.
     */
    UDPSocket udpSocket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime);
    /**
     * Cached answer of the CARD_NAME query; null or "<unavailable>" makes LoginButton and
     * preparePanelsByIPMIVersion ask the BMC again.
     */
    String CardName;
    DeviceFile xDeviceFile;
    /**
     * Created in the constructor and again after each successful login; logout cancels it, and
     * DropSession cancels it and then sets it to null.
     */
    Timer keepSessionTimer;
    /**
     * The plain panes serve IPMI 1.5 sessions (IPMIVersion 0) and the *20 panes serve 2.0. The tab
     * handler picks between them by Session.IPMIVersion. They are built once with the panel and
     * reused across logins, which is why logout and drop reset their bLoaded flags.
     */
    SELDevice20 SELPane = new SELDevice20();
    IPMDevice20 IPMDevicePane = new IPMDevice20();
    Sensors20 SensorsPane = new Sensors20();
    BMC_Manage BMCPane = new BMC_Manage();
    Users20 UsersPane = new Users20();
    TCR TCRPane = new TCR();
    SELDevice20 SELPane20 = new SELDevice20();
    Sensors20 SensorsPane20 = new Sensors20();
    Users20 UsersPane20 = new Users20();
    SOL20 SOLPane20 = new SOL20();
    /**
     * Video and media views are created in preparePanelsByIPMIVersion only when the matching
     * vendor flags and privilege allow it, so each may still be null. Logout stops or closes
     * whichever are non-null.
     */
    KVMPanel kvmPanel;
    VirtualMedia virtualMedia;
    KVMAMIPanel kvmAMIPanel;
    VirtualMediaAten virtualMediaAten;
    /**
     * Built fresh for each RMCP+ login in LoginButton; it runs the privilege test and the real
     * session open over the current udpSocket.
     */
    RAKPTalker rakpTalker = null;
    KVMATENPanel kvmATENPanel;
    KVMAMIX9Panel kvmAMIX9Panel;
    public javax.swing.JPasswordField Password;
    private javax.swing.JLabel SystemDescription;
    private javax.swing.JLabel SystemIP;
    private javax.swing.JLabel Systemname;
    public javax.swing.JTextField UserID;
    private javax.swing.JLabel jClock;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JButton jLogin;
    private javax.swing.JButton jLogout;
    private javax.swing.JButton jAutoLogin;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jLoginScrollPane;
    public JCheckBox jSaveAccount;
    public JCheckBox jUseSMCRakp;
    public javax.swing.JTabbedPane jTabbedPane1;

    /**
     * Creates new form Sessions
     */
    public IPMISession(String Hostname, String IP, String Description, JLabel Message, DeviceFile xDeviceFile) {
        // initComponents must run first because the labels and text fields written below are
        // created there.
        initComponents();
        keepSessionTimer = new Timer();

        SIP = IP;
        xMessage = Message;
        Systemname.setText(Hostname);
        SystemIP.setText(SIP);
        SystemDescription.setText(Description);
        this.xDeviceFile = xDeviceFile;
        Session.hostName = Hostname;
        // Session is handed to udpSocket before any request, and Session gets a back reference to
        // this panel and the address.
        udpSocket.initSession(Session);
        Session.ipmiSession = this;
        Session.SIP = IP;
        // preload runs on its own thread so the constructor returns without waiting for the ping.
        Thread th = new Thread() {
            public void run() {
                preload();
            }
        };
        th.start();

    }

    /**
     * Starts a background ping of the host, then sets the status line and puts focus on the user
     * field without waiting for the ping to finish.
     */
    public void preload() {
        String sResult[] = new String[1];

        Thread th = new Thread() {
            public void run() {

                // The count flag differs by OS: "-n" on Windows and "-c" elsewhere, with 4 echo
                // requests in both cases.
                String[] cmd = {"ping", BrowserControl.isWindowsPlatform() ? "-n" : "-c", "4", SIP};
                try {
                    Process Proc = Runtime.getRuntime().exec(cmd);
                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(Proc.getInputStream()));
                    String line = null;
                    // Output is read and discarded; draining stdout stops the child from blocking
                    // on a full pipe before it exits.
                    while ((line = reader.readLine()) != null) {
                    }
                    reader.close();

                } catch (java.io.IOException ex) {
                }
            }
        };
        th.start();
        xMessage.setText(L.t("login.Ready"));
        UserID.grabFocus();

    }

    /**
     * Turns Login into the root pane's default button so Enter submits the form.
     */
    public void setDefaultButton() {
        jLogin.setEnabled(true);
        getRootPane().setDefaultButton(jLogin);

        // Clearing the global focus owner and then requesting focus is deferred with invokeLater,
        // so it runs after events already queued and the user field ends up focused.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                UserID.requestFocusInWindow();
            }
        });
    }

    /**
     * Asks the BMC for a firmware string named by Keyword without a session (auth type 0).
     * RetString[0] gets the text on completion code 0, "failed" on another code, and
     * "<unavailable>" when no reply arrives; callers retry later only on the last of these. The
     * result is true only for completion code 0, which is also the only case that advances the
     * session sequence.
     */
    private boolean getFWInfo(String Keyword, String[] RetString) {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        String sResult = null;
        AuthType[0] = 0;
        boolean bResult = false;
        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(Keyword);
            // The first three Para elements (auth type, sequence, session id) are the header
            // fields these session requests share; anything after them is request data, here the
            // keyword string.
            rmcpPacket.RMCPSetup((byte) 7, (byte) 32, (byte) 49, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    Session.IncreaseSessionSeq();
                    if (((String)rmcpPacket.retValue.get(0)).length() > 0) {
                        RetString[0] = ((String)rmcpPacket.retValue.get(0));
                    } else {
                        RetString[0] = "";
                    }
                    bResult = true;
                } else {
                    RetString[0] = "failed";
                }
            } else {
                RetString[0] = "<unavailable>";
            }
            Session.releaselock();
        }
        return bResult;
    }

    /**
     * Same request as getFWInfo, but the answer is thrown away. It returns at once without sending
     * when Session.checkbusy() reports another request in progress.
     */
    private void getDummyFWInfo(String Keyword) {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        String sResult = null;
        AuthType[0] = 0;
        if (Session.checkbusy()) {
            return;
        }
        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(Keyword);
            rmcpPacket.RMCPSetup((byte) 7, (byte) 32, (byte) 49, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    Session.IncreaseSessionSeq();
                }
            }
            Session.releaselock();
        }
    }

    /**
     * Tears down after a session is lost or dropped. Loading is set to -1 first so the tab changes
     * made below are not redirected by the tab handler's loading guard.
     */
    public void DropSession(boolean isActivedSession) {
        Session.Loading = -1;


        keepSessionTimer.cancel();
        IPMDevicePane.stopACPITimer();
        IPMDevicePane20.stopTimer();

        // Clearing bLoaded makes each pane load its data again after the next login instead of
        // showing stale results.
        SensorsPane.bLoaded = false;
        SensorsPane20.bLoaded = false;
        IPMDevicePane.bLoaded = false;
        SELPane.bLoaded = false;
        SELPane20.bLoaded = false;
        BMCPane.bLoaded = false;
        notificationSNMP.bLoaded = false;       
        UsersPane.bLoaded = false;
        UsersPane20.bLoaded = false;
        TCRPane.closeTCR();

        // check if SOL is running
        if (SOLPane20.isSOLRunning()) {
            SOLPane20.stopSOL();
        }
        // Only the panels that exist are closed; kvmPanel stays null unless a video tab was built.
        if (kvmPanel != null) {
            kvmPanel.close();
        }
        if (networkSetting != null) {
            networkSetting.close();
        }
        // The login tab is selected first. Then index 1 is removed until one tab is left, so with
        // 5 tabs there are 4 removals and only the login tab remains.
        jTabbedPane1.setSelectedIndex(0);
        int i = jTabbedPane1.getTabCount();
        while (i > 1) {
            jTabbedPane1.remove(1);
            i = jTabbedPane1.getTabCount();
        }

        // Both buttons are left disabled here; setDefaultButton or a later login path enables
        // Login again.
        ImageIcon gshutdownup = new ImageIcon(getClass().getResource("/images/disconnect.gif"));
        jClock.setIcon(gshutdownup);
        jClock.setVisible(true);

        jLogin.setEnabled(false);
        jLogout.setEnabled(false);

        // noResponseCount is read under the lock. A close request is sent only when it is 0,
        // meaning the BMC was still answering, and the caller says the session was active.
        int resCount = 0;
        synchronized (Session) {
            Session.lockout();
            resCount = udpSocket.noResponseCount;
            Session.releaselock();
        }
        if (resCount == 0 && isActivedSession) {
            CloseSession();
        }

        Session.SessionActivated = false;

        // With a proxy configured, the proxy is also told to drop its relay for this host.
        if (EvriVex_2.getInstance().isProxyEnabled) {
            closeProxyConnection();
        }
        keepSessionTimer = null;
    }

    /**
     * Sends the close request for the current session id. The packet object comes from RMCPFactory
     * for this Session rather than from the shared rmcpPacket, so the shared compeletecode is left
     * untouched. Success and failure are only logged.
     */
    private void CloseSession() {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        String sResult = null;

        RMCP rmcpPacket = RMCPFactory.getInstance().createRMCP(Session);

        // Auth type 0 is used for IPMI 1.5 sessions and 2 for all others, the same split
        // SetSessionPrivilege uses.
        if (Session.IPMIVersion == 0) {
            AuthType[0] = (byte) 0;
        } else {
            AuthType[0] = (byte) 2;
        }
        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            // The session id appears twice: once in the header and once as the request data naming
            // the session to close.
            Para.addElement(Session.SessionID);

            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 60, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                // The parsing mode passed here follows the session's version, while the challenge
                // and version probes pass 0 and activation passes 1.
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    Session.IncreaseSessionSeq();
                    Logger.writeLog("Close Session OK");
                } else {
                    Logger.writeLog("Close Session Failed");
                }
            }
            Session.releaselock();
        }
    }

    /**
     * First login step for 1.5 and 2.0 non-RMCP+ sessions. It zeroes the session id and sequence
     * so the request goes out outside any session. On completion code 0 it stores the temporary
     * session id (4 bytes) and the 16-byte challenge in Session, which the activation methods send
     * back. It returns true only in that case.
     */
    private boolean GetSessionChallenge(String sUserID) {
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        byte[] AuthType = new byte[1];
        byte[] AuthType1 = new byte[1];
        byte[] UserName = new byte[16];
        Vector Para = new Vector(1);
        boolean bResult = false;
        synchronized (Session) {
            Session.lockout();
            Session.SessionID[0] = 0;
            Session.SessionID[1] = 0;
            Session.SessionID[2] = 0;
            Session.SessionID[3] = 0;
            Session.SessionSeq[0] = 0;
            Session.SessionSeq[1] = 0;
            Session.SessionSeq[2] = 0;
            Session.SessionSeq[3] = 0;

            AuthType[0] = 0x00;
            // UserName is a fixed 16-byte field, zero-padded. The copy length is the byte count,
            // so the ID's bytes must fit in 16; the form cuts the ID to 16 characters only when
            // the field gains focus.
            byte[] userIDBytes = sUserID.getBytes();
            System.arraycopy(userIDBytes, 0, UserName, 0, userIDBytes.length);

            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            // The requested authentication type is 5 for IPMI 1.5 and 2 otherwise; ActivateSession
            // and ActivateSessionPrivilegeLevel use the same values.
            if (Session.IPMIVersion == 0) {
                AuthType1[0] = 0x05;
            } else {
                AuthType1[0] = 0x02;
            }
            Para.addElement(AuthType1);
            Para.addElement(UserName);

            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 57, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    Session.IncreaseSessionSeq();
                    // The temporary id replaces the zeros set above, so the activation request
                    // that follows carries it in its header.
                    System.arraycopy((byte[])rmcpPacket.retValue.get(0), 0, Session.SessionID, 0, 4);
                    System.arraycopy((byte[])rmcpPacket.retValue.get(1), 0, Session.ChallengeStringData, 0, 16);
                    bResult = true;
                }
            }
            Session.releaselock();
        }
        return bResult;
    }

    /**
     * Finds the highest privilege the user can activate by trying each level in ascending order. A
     * lower-level success is closed at once, and a new socket and challenge are prepared for the
     * next try. If no try reaches Administrator, the best level seen is activated for real. The
     * return value is true whenever any level succeeded during the probe; the final activation's
     * own outcome is left in rmcpPacket.compeletecode, which LoginButton reads next.
     */
    private boolean ActivateSessionByDiffLevel() {

        // strLevel is indexed by level minus 2, so levels 2, 3 and 4 map to User, Operator and
        // Administrator.
        byte[] level = {0x02, 0x03, 0x04};
        String[] strLevel = {"User", "Operator", "Administrator"};

        byte maxLevel = 0x00;

        for (int i = 0; i < level.length; i++) {
            Logger.writeLog("try level =" + strLevel[level[i] - 2]);
            boolean result = ActivateSessionPrivilegeLevel(level[i]);
            if (result) {
                // keep max privilege level
                if (i == level.length - 1) {
                    Logger.writeLog("Administrator level test OK.");
                    return true;
                } else {
                    // user & operator level may have way to raise highest level
                    CloseSession();
                    // The socket is replaced after each close, and Session is bound to the new one
                    // before the next challenge goes out.
                    udpSocket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime);
                    udpSocket.initSession(Session);
                    Logger.writeLog("renew a UDP socket");
                    GetSessionChallenge(UserID.getText());
                    maxLevel = level[i];
                }
            }
        }
        // Trace for an Operator account: level 2 succeeds and sets maxLevel to 2; level 3 succeeds
        // and sets maxLevel to 3; level 4 fails. The code below then takes a new challenge and
        // activates at 3, logging Operator.
        if (maxLevel >= 2) {
            GetSessionChallenge(UserID.getText());
            Logger.writeLog("final login:" + strLevel[maxLevel - 2]);
            ActivateSessionPrivilegeLevel(maxLevel);
            Logger.writeLog("User:" + Session.userID + " has logined , Max User Level :" + strLevel[maxLevel - 2]);
            return true;
        }
        return false;
    }

    /**
     * Activates the session that GetSessionChallenge prepared, asking for the given level as the
     * maximum privilege. On completion code 0 it copies the permanent session id (reply field 1),
     * the granted level (field 3) and the BMC's starting inbound sequence (field 4) into Session.
     * Any other code is logged and false is returned.
     */
    private boolean ActivateSessionPrivilegeLevel(byte level) {

        boolean retResult = false;
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        byte[] AuthType = new byte[1];
        byte[] AuthType1 = new byte[1];
        byte[] MaxLevel = new byte[1];
        byte[] IniOutbSeq = new byte[4];
        byte[] AuthCode = new byte[16];
        Vector Para = new Vector(1);
        boolean bResult = false;
        // In the little-endian order that IntToByte writes, these four bytes encode an initial
        // outbound sequence of 1.
        IniOutbSeq[0] = 0x01;
        IniOutbSeq[1] = 0x00;
        IniOutbSeq[2] = 0x00;
        IniOutbSeq[3] = 0x00;
        if (Session.IPMIVersion == 0) {
            AuthType[0] = 0x05;
            AuthType1[0] = 0x05;
        } else {
            AuthType[0] = 0x02;
            AuthType1[0] = 0x02;
        }
        MaxLevel[0] = level;
        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(AuthType1);
            Para.addElement(MaxLevel);
            // The stored challenge is echoed back unchanged; it must come from the latest
            // GetSessionChallenge call on this session.
            Para.addElement(Session.ChallengeStringData);
            Para.addElement(IniOutbSeq);

            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 58, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    System.arraycopy((byte[])rmcpPacket.retValue.get(1), 0, Session.SessionID, 0, 4);
                    Session.IncreaseSessionSeq();
                    System.arraycopy((byte[])rmcpPacket.retValue.get(3), 0, Session.MaxLevel, 0, 1);
                    System.arraycopy((byte[])rmcpPacket.retValue.get(4), 0, Session.InboundSessionSeq, 0, 4);
                    retResult = true;
                } else {
                    Logger.writeLog("Activate Session Error :" + rmcpPacket.compeletecode);
                }
            }
            Session.releaselock();
        }

        return retResult;
    }

    private boolean ActivateSessionByCallbackFirst() {
        return false;
    }

    /**
     * Queries session information through its own RMCPPlus instance, so the shared rmcpPacket's
     * compeletecode keeps its earlier value. The sequence is advanced as soon as any reply
     * arrives, before parsing, unlike the login requests, which advance it only on code 0.
     */
    public boolean getSessionInfoPlus(byte[] retData) {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        byte[] reqdata = {0x0, 0x0, 0x0, 0x0, 0x0};
        int[] length = new int[1];
        Vector Para = new Vector(1);
        boolean bReturn = false;
        RMCP rmcpPacket = new RMCPPlus();

        // The request data is the byte 0xFF followed by the four bytes of the current session id.
        reqdata[0] = (byte) 0xFF;
        synchronized (Session) {
            Session.lockout();
            for (int i = 0; i < 4; i++) {
                reqdata[1 + i] = Session.SessionID[i];
            }
            Para.removeAllElements();
            AuthType[0] = 2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(reqdata);
            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 61, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    byte[] responseData = (byte[]) rmcpPacket.retValue.get(0);
                    // retData must be at least as long as the reply field, or arraycopy throws
                    // IndexOutOfBoundsException.
                    System.arraycopy(responseData, 0, retData, 0, responseData.length);
                    bReturn = true;
                }
            }
            Session.releaselock();
        }
        return bReturn;
    }

    /**
     * Same query as getSessionInfoPlus but through the shared rmcpPacket, so its completion code
     * becomes what later readers of rmcpPacket see.
     */
    public boolean getSessionInfo(byte[] retData) {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        byte[] reqdata = {0x0, 0x0, 0x0, 0x0, 0x0};
        int[] length = new int[1];
        Vector Para = new Vector(1);
        boolean bReturn = false;

        reqdata[0] = (byte) 0xFF;
        synchronized (Session) {
            Session.lockout();
            for (int i = 0; i < 4; i++) {
                reqdata[1 + i] = Session.SessionID[i];
            }
            Para.removeAllElements();
            AuthType[0] = 2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(reqdata);
            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 61, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    byte[] responseData = (byte[]) rmcpPacket.retValue.get(0);
                    System.arraycopy(responseData, 0, retData, 0, responseData.length);
                    bReturn = true;
                }
            }
            Session.releaselock();
        }
        return bReturn;
    }

    /**
     * Requests the access data for one user id. The request data is the fixed byte 1 followed by
     * the id cut to its low six bits.
     */
    private boolean GetUserAccess(int UserID, byte[] retData) {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        byte[] reqdata = {0x1, 0x0};
        int[] length = new int[1];
        Vector Para = new Vector(1);
        boolean bReturn = false;

        // Masking with 0x3f keeps ids 0 to 63 as they are and wraps larger values; for example, 66
        // & 0x3f gives 2.
        reqdata[1] = (byte) (UserID & 0x3f);
        synchronized (Session) {
            Session.lockout();
            Para.removeAllElements();
            AuthType[0] = 2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(reqdata);
            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 68, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    byte[] responseData = (byte[]) rmcpPacket.retValue.get(0);
                    System.arraycopy(responseData, 0, retData, 0, responseData.length);
                    bReturn = true;
                }
            }
            Session.releaselock();
        }
        return bReturn;
    }

    /**
     * Activation with a fixed maximum level of 4 and no failure logging; otherwise it matches
     * ActivateSessionPrivilegeLevel step for step, including the reply fields copied into Session.
     */
    private boolean ActivateSession() {

        boolean retResult = false;
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        byte[] AuthType = new byte[1];
        byte[] AuthType1 = new byte[1];
        byte[] MaxLevel = new byte[1];
        byte[] IniOutbSeq = new byte[4];
        byte[] AuthCode = new byte[16];
        Vector Para = new Vector(1);
        boolean bResult = false;
        IniOutbSeq[0] = 0x01;
        IniOutbSeq[1] = 0x00;
        IniOutbSeq[2] = 0x00;
        IniOutbSeq[3] = 0x00;
        MaxLevel[0] = 0x04;
        if (Session.IPMIVersion == 0) {
            AuthType[0] = 0x05;
            AuthType1[0] = 0x05;
        } else {
            AuthType[0] = 0x02;
            AuthType1[0] = 0x02;
        }
        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(AuthType1);
            Para.addElement(MaxLevel);
            Para.addElement(Session.ChallengeStringData);
            Para.addElement(IniOutbSeq);

            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 58, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    System.arraycopy((byte[])rmcpPacket.retValue.get(1), 0, Session.SessionID, 0, 4);
                    Session.IncreaseSessionSeq();
                    System.arraycopy((byte[])rmcpPacket.retValue.get(3), 0, Session.MaxLevel, 0, 1);
                    System.arraycopy((byte[])rmcpPacket.retValue.get(4), 0, Session.InboundSessionSeq, 0, 4);
                    retResult = true;
                }
            }
            Session.releaselock();
        }
        return retResult;
    }

    /**
     * Raises the RMCP+ session to the level already held in Session.MaxLevel, using a private
     * RMCPPlus packet. It returns true only when the reply is code 0 and carries a non-empty level
     * byte, which is then stored back in Session.MaxLevel.
     */
    private boolean SetSessionPrivilegePlus() {
        RMCPPlus rmcpPacket = new RMCPPlus();
        boolean retResult = false;
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        byte[] AuthType = new byte[1];
        byte[] MaxLevel = new byte[1];
        byte[] IniOutbSeq = new byte[1];
        byte[] AuthCode = new byte[16];
        Vector Para = new Vector(1);
        boolean bResult = false;
        IniOutbSeq[0] = 0x00;
        MaxLevel[0] = 0x04;
        // The local array is replaced by Session.MaxLevel itself, so the 4 written above is not
        // what gets sent; the request carries whatever level LoginButton stored in Session.
        MaxLevel = Session.MaxLevel;
        if (Session.IPMIVersion == 0) {
            AuthType[0] = 0x00;
        } else {
            AuthType[0] = 0x02;
        }
        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(MaxLevel);
            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 59, (byte) -62, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    Session.IncreaseSessionSeq();
                    byte[] maxLevel = (byte[]) rmcpPacket.retValue.get(0);
                    // A missing or empty level field leaves the result false even though the
                    // completion code was 0.
                    if (maxLevel == null || maxLevel.length == 0) {
                    } else {
                        System.arraycopy(maxLevel, 0, Session.MaxLevel, 0, 1);
                        retResult = true;
                    }
                } else {
                    Logger.writeLog("SetSessionPrivilege completecode =" + rmcpPacket.compeletecode);
                }
            }
            Session.releaselock();
        }
        return retResult;
    }

    /**
     * Non-RMCP+ counterpart of SetSessionPrivilegePlus. It goes through the shared rmcpPacket, so
     * preparePanelsForTab sees this request's completion code. The keep-alive timer also calls it
     * for version 0 and 1 sessions.
     */
    private boolean SetSessionPrivilege() {
        boolean retResult = false;
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        byte[] AuthType = new byte[1];
        byte[] MaxLevel = new byte[1];
        byte[] IniOutbSeq = new byte[1];
        byte[] AuthCode = new byte[16];
        Vector Para = new Vector(1);
        boolean bResult = false;
        IniOutbSeq[0] = 0x00;
        MaxLevel[0] = 0x04;
        MaxLevel = Session.MaxLevel;
        if (Session.IPMIVersion == 0) {
            AuthType[0] = 0x00;
        } else {
            AuthType[0] = 0x02;
        }
        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(MaxLevel);
            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 59, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    Session.IncreaseSessionSeq();
                    // The granted level from reply field 0 overwrites Session.MaxLevel; the tab
                    // builder later gates tabs on it.
                    System.arraycopy((byte[])rmcpPacket.retValue.get(0), 0, Session.MaxLevel, 0, 1);
                    retResult = true;
                } else {
                    Logger.writeLog("SetSessionPrivilege completecode =" + rmcpPacket.compeletecode);
                }
            }
            Session.releaselock();
        }
        return retResult;
    }

    /**
     * Initialise JavaHelp and attach the login help key to this panel.
     * @param helpWrapper help wrapper for Java Help
     */
    public void initJavaHelp(JavaHelpWrapper helpWrapper) {
        // updateRootPanelHelp returns early while helpWrapper is null, so no help key is attached
        // to this panel until this method has run.
        this.helpWrapper = helpWrapper;
        updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.LOGIN);
    }
    
    /**
     * update help topic for the main panel UI.
     * @param topic help topic of the selected tab
     */
    private void updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic topic) {
        // Every later tab change calls this, so a null wrapper has to be a quiet no-op.
        if (helpWrapper == null) {
            return;
        }
        switch (topic) {
            case LOGIN:
                helpWrapper.enableHelpKey(this, "ipmi.login");
                break;
            case EVENTLOG:
                helpWrapper.enableHelpKey(this, "system.event.log");
                break;
            case IPMDEVICE:
                helpWrapper.enableHelpKey(this, "ipm.device");
                break;
            case SENSOR:
                helpWrapper.enableHelpKey(this, "ipmi.sensors");
                break;
            case USER:
                helpWrapper.enableHelpKey(this, "ipmi.users");
                break;
            case BMC_SETTING:
                helpWrapper.enableHelpKey(this, "bmc.setting");
                break;
            case TEXT_CONSOLE:
                helpWrapper.enableHelpKey(this, "text.console.redirection");
                break;
            case VIDEO_CONSOLE:
                helpWrapper.enableHelpKey(this, "video.console.redirection");
                break;
            case VIRTUAL_MEDIA:
                helpWrapper.enableHelpKey(this, "virtual.media");
                break;
        }
    }

    /**
     * Attaches a help id and help key to each pane of a topic. It reads helpWrapper directly, so
     * it expects initJavaHelp to have run, and the video and media panels only exist after a login
     * has built them.
     */
    private void initUIHelpIDString(JavaHelpWrapper.IPMIHelpTopic topic) {
        switch (topic) {
            case LOGIN:               
                helpWrapper.setHelpIDString(this.jLoginScrollPane, "ipmi.login");
                helpWrapper.enableHelpKey(this.jLoginScrollPane, "ipmi.login");
                break;
            case EVENTLOG:
                helpWrapper.setHelpIDString(this.SELPane, "system.event.log");
                helpWrapper.setHelpIDString(this.SELPane20, "system.event.log");
                helpWrapper.enableHelpKey(this.SELPane, "system.event.log");
                helpWrapper.enableHelpKey(this.SELPane20, "system.event.log");
                break;
            case IPMDEVICE:
                helpWrapper.setHelpIDString(this.IPMDevicePane, "ipm.device");
                helpWrapper.setHelpIDString(this.IPMDevicePane20, "ipm.device");
                helpWrapper.enableHelpKey(this.IPMDevicePane, "ipm.device");
                helpWrapper.enableHelpKey(this.IPMDevicePane20, "ipm.device");
                break;
            case SENSOR:
                helpWrapper.setHelpIDString(this.SensorsPane, "ipmi.sensors");
                helpWrapper.setHelpIDString(this.sensorsComboTab, "ipmi.sensors");
                helpWrapper.enableHelpKey(this.SensorsPane, "ipmi.sensors");
                helpWrapper.enableHelpKey(this.sensorsComboTab, "ipmi.sensors");
                break;
            case USER:
                helpWrapper.setHelpIDString(UsersPane, "ipmi.users");
                helpWrapper.setHelpIDString(this.usersComboTab, "ipmi.users");
                helpWrapper.enableHelpKey(UsersPane, "ipmi.users");
                helpWrapper.enableHelpKey(this.usersComboTab, "ipmi.users");
                break;
            case BMC_SETTING:
                helpWrapper.setHelpIDString(BMCPane, "bmc.setting");
                helpWrapper.setHelpIDString(this.bmcManageComboTab, "bmc.setting");
                helpWrapper.enableHelpKey(BMCPane, "bmc.setting");
                helpWrapper.enableHelpKey(this.bmcManageComboTab, "bmc.setting");
                break;
            case TEXT_CONSOLE:
                helpWrapper.setHelpIDString(SOLPane20, "text.console.redirection");
                helpWrapper.enableHelpKey(SOLPane20, "text.console.redirection");
                break;
            case VIDEO_CONSOLE:
                helpWrapper.setHelpIDString(kvmPanel, "video.console.redirection");
                helpWrapper.enableHelpKey(kvmPanel, "video.console.redirection");
                break;
            case VIRTUAL_MEDIA:
                helpWrapper.setHelpIDString(virtualMedia, "virtual.media");
                helpWrapper.enableHelpKey(virtualMedia, "virtual.media");
                break;
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Builds the login form with absolute pixel positions in jPanel2 and places it as the
        // first tab. The tab-removal loops elsewhere rely on this tab staying at index 0.
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jLoginScrollPane = new javax.swing.JScrollPane();
        UserID = new javax.swing.JTextField();
        Password = new javax.swing.JPasswordField();
        jLogin = new javax.swing.JButton();
        jLogout = new javax.swing.JButton();
        jSaveAccount = new javax.swing.JCheckBox();
        jUseSMCRakp = new javax.swing.JCheckBox();
        jAutoLogin = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        SystemIP = new javax.swing.JLabel();
        Systemname = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        SystemDescription = new javax.swing.JLabel();
        jClock = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        // Every tab switch, including those made in code, goes through jTabbedPane1StateChanged
        // and its Loading guard.
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        UserID.setColumns(10);
        // The caret listener warns as soon as the ID passes 16 characters; the focus listener
        // truncates it to 16 when the field is focused again.
        UserID.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                UserIDCaretUpdate(evt);
            }
        });
        UserID.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                UserIDFocusGained(evt);
            }
        });

        jPanel2.add(UserID, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 180, 140, 20));

        Password.setColumns(10);
        // The password gets the same pair of checks with a 20-character limit.
        Password.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                PasswordCaretUpdate(evt);
            }
        });
        Password.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                PasswordFocusGained(evt);
            }
        });

        jPanel2.add(Password, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 210, 140, 20));

        // Login and Logout call their handlers; Logout starts disabled until a session is up.
        jLogin.setText(L.t("login.Login"));
        jLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLoginActionPerformed(evt);
            }
        });

        jAutoLogin.setText("Auto");
        jAutoLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAutoLoginActionPerformed(evt);
            }
        });

        jPanel2.add(jLogin, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 300, 80, 30));

        jLogout.setText(L.t("login.Logout"));
        jLogout.setEnabled(false);
        jLogout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLogoutActionPerformed(evt);
            }
        });

        jPanel2.add(jLogout, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 300, 84, 30));

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText(L.t("login.Login_ID"));
        jPanel2.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 180, 90, 20));

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText(L.t("login.Password"));
        jPanel2.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 210, 110, 20));

        jSaveAccount.setText(L.t("login.save_ID_and_Password"));
        jPanel2.add(jSaveAccount, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 240, 330, 20));

        jUseSMCRakp.setText(L.t("login.Use_SMC_RAKP"));
        jUseSMCRakp.setToolTipText(L.t("login.Use_SMC_RAKP_TOOLTIP"));
        jPanel2.add(jUseSMCRakp, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 260, 330, 20));

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jLabel3.setText(L.t("login.System_Name"));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, 110, 20));

        jLabel4.setText(L.t("login.IP_Address"));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 50, 110, 20));

        SystemIP.setForeground(java.awt.Color.blue);
        SystemIP.setPreferredSize(new java.awt.Dimension(41, 17));
        SystemIP.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        SystemIP.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JLabel ipLabel = (JLabel) e.getSource();
                String ipAddr = ipLabel.getText();
                if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                    try {
                        URL ipURL = new URL("https://" + ipAddr);
                        Desktop.getDesktop().browse(ipURL.toURI());
                    } catch (IOException | URISyntaxException ex) {
                        xMessage.setText(ex.getLocalizedMessage());
                    }
                } else {
                    xMessage.setText("No browser is associated for this operation.");
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                //Do nothing
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                //Do nothing
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                //Do nothing
            }

            @Override
            public void mouseExited(MouseEvent e) {
                //Do nothing
            }
        });
        jPanel1.add(SystemIP, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 50, 220, 20));

        Systemname.setForeground(java.awt.Color.blue);
        Systemname.setPreferredSize(new java.awt.Dimension(41, 17));
        jPanel1.add(Systemname, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 10, 220, 20));

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText(L.t("login.Description"));
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 90, 110, 20));

        SystemDescription.setForeground(java.awt.Color.blue);
        jPanel1.add(SystemDescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 90, 220, 20));

        jPanel2.add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 40, 460, 120));

        jClock.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel2.add(jClock, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 340, 290, 70));

        jLoginScrollPane.setViewportView(jPanel2);

        jTabbedPane1.addTab(L.t("login.Login"), jLoginScrollPane);

        jTabbedPane1.setForeground(java.awt.Color.blue);
        jTabbedPane1.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);
        add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        // The key handlers on the system info panel only print to standard output.
        jPanel1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                ConsoleKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                ConsoleKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ConsoleKeyTyped(evt);
            }
        });

    }

    /**
     * The three Console key methods print a trace line; ConsoleKeyTyped also prints the typed
     * character.
     */
    public void ConsoleKeyPressed(java.awt.event.KeyEvent evt) {
        System.out.println("call ConsoleKeyPressed");
    }

    public void ConsoleKeyReleased(java.awt.event.KeyEvent evt) {
        System.out.println("call ConsoleKeyReleased");
    }

    public void ConsoleKeyTyped(java.awt.event.KeyEvent evt) {
        System.out.println("call ConsoleKeyTyped");
        char xc = evt.getKeyChar();
        System.out.println(xc);
    }

    /**
     * User-driven logout. Unlike DropSession, it always sends CloseSession, cancels the sensor
     * timers, enables Login again and nulls the video and media panels so the next login creates
     * new ones.
     */
    private void jLogoutActionPerformed(java.awt.event.ActionEvent evt) {
        // Timer.cancel makes this timer unusable; preparePanelsByIPMIVersion creates a new Timer
        // on the next successful login.
        keepSessionTimer.cancel();
        IPMDevicePane.stopACPITimer();
        IPMDevicePane20.stopTimer();
        SensorsPane.timer.cancel();
        SensorsPane20.timer.cancel();
        SensorsPane.bLoaded = false;
        SensorsPane20.bLoaded = false;
        IPMDevicePane.bLoaded = false;
        SELPane.bLoaded = false;
        SELPane20.bLoaded = false;
        BMCPane.bLoaded = false;
        notificationSNMP.bLoaded = false;
        UsersPane.bLoaded = false;
        UsersPane20.bLoaded = false;
        TCRPane.closeTCR();

        // check if SOL is running
        if (SOLPane20.isSOLRunning()) {
            SOLPane20.stopSOL();
        }
        // Loading is reset before tabs are removed so the tab handler does not snap the selection
        // back to a loading tab.
        Session.Loading = -1;
        jTabbedPane1.setSelectedIndex(0);
        int i = jTabbedPane1.getTabCount();
        while (i > 1) {
            jTabbedPane1.remove(1);
            i = jTabbedPane1.getTabCount();
        }
        jLogin.setEnabled(true);
        jLogout.setEnabled(false);
        // The close request goes out while the session state is still set; SessionActivated is
        // cleared only afterwards.
        CloseSession();
        Session.SessionActivated = false;
        jClock.setVisible(false);

        hideVersionMessageOnLoginScreen();

        if (EvriVex_2.getInstance().isProxyEnabled) {
            closeProxyConnection();
        }
        // Each optional panel is stopped or closed only when it exists. The video ones and
        // virtualMediaAten are nulled so the tab builder creates them again.
        if( virtualMedia != null ) {
            virtualMedia.stop();
        }

        if (kvmPanel != null) {
            kvmPanel.close();
            kvmPanel = null;
        }

        if (kvmAMIPanel != null) {
            kvmAMIPanel.stopVM();
            kvmAMIPanel.close();
            kvmAMIPanel = null;
        }

        if (kvmAMIX9Panel != null) {
            kvmAMIX9Panel.close();
            kvmAMIX9Panel = null;
        }

        if (kvmATENPanel != null) {
            kvmATENPanel.stopVM();
            kvmATENPanel.close();
            kvmATENPanel = null;
        }
        if (virtualMediaAten != null) {
            virtualMediaAten.stop();
            virtualMediaAten = null;
        }
        xMessage.setText(L.t("login.Logout_successful"));
    }

    
    /**
     * Gives the SOL pane the current socket, session and status label, the same preset the Text
     * Console tab runs for 2.0 sessions.
     */
    public void changeTabtoSOL()
    {
        SOLPane20.preset(udpSocket, Session, xMessage);
    }
    
    /**
     * Session.Loading works as a busy guard. While it holds a tab index, any other selection is
     * forced back to that tab. Otherwise the new index is recorded and that tab starts loading.
     * Branches that finish here reset it to -1; the Event Log branch and the 1.5 IPM Device branch
     * do not reset it in this method.
     */
    public void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {
        String SelectedTab = jTabbedPane1.getTitleAt(jTabbedPane1.getSelectedIndex());
        jTabbedPane1.grabFocus();
        // Calling setSelectedIndex from inside the handler fires the listener again, but that
        // nested call finds Loading equal to the selected index and changes nothing.
        if (Session.Loading != -1) {
            jTabbedPane1.setSelectedIndex(Session.Loading);
            return;
        } else {
            Session.Loading = jTabbedPane1.getSelectedIndex();
        }
        
        // All auto-refresh flags and timers are stopped before the new tab's work starts, so only
        // the visible tab polls the BMC.
        SensorsPane.setRefreshFlag(false);
        IPMDevicePane.setCheckFlag(false);
        SensorsPane20.setRefreshFlag(false);
        SOLPane20.setCheckFlag(false);
        IPMDevicePane20.stopTimer();
        dateTimeView.stopTimer();
        // Titles are compared with the same L.t keys used in addTab, so a tab title and its branch
        // must use one key.
        if (SelectedTab.equals(L.t("login.Login"))) {
            updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.LOGIN);
            Session.Loading = -1;
        } else if (SelectedTab.equals(L.t("login.IPM_Device"))) {
            updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.IPMDEVICE);
            // Loading runs on a worker thread so the event thread is not blocked by network round
            // trips.
            Thread th = new Thread() {
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        IPMDevicePane.preset(udpSocket, Session, xMessage, TCRPane);
                        IPMDevicePane.setCheckFlag(true);
                    } else {
                        IPMDevicePane20.reload(true); IPMDevicePane20.startTimer();
                        Session.Loading = -1;
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.Event_Log"))) {
            updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.EVENTLOG);
            Thread th = new Thread() {
                public void run() {
                    // Both SEL panes receive the current udpSocket, which may differ from the one
                    // that existed when the panes were built.
                    if (Session.IPMIVersion == 0) {
                        SELPane.preset(udpSocket, Session, xMessage);
                    } else {
                        SELPane20.preset(udpSocket, Session, xMessage);
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.Text_Console"))) {
            updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.TEXT_CONSOLE);
            // Loading is cleared before the console thread starts, so other tabs stay selectable
            // while the console comes up.
            Session.Loading = -1;
            Thread th = new Thread() {
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        TCRPane.preset(udpSocket, Session, xMessage);
                    } else {
                        SOLPane20.preset(udpSocket, Session, xMessage);
                        SOLPane20.requestFocusForConsole();
                        SOLPane20.setCheckFlag(true);
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.Sensors"))) {
            updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.SENSOR);
            Thread th = new Thread() {
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        // Only the preset call is held under the session lock; GetSensors and
                        // RefreshSensors run after the lock is released.
                        synchronized (Session) {
                            Session.lockout();
                            SensorsPane.preset(Systemname.getText(), udpSocket, Session, xMessage, xDeviceFile);
                            Session.releaselock();
                        }
                        SensorsPane.GetSensors();
                        SensorsPane.setRefreshFlag(true);
                        if (isFirstShowFrame) {
                            SensorsPane.showFrame();
                            isFirstShowFrame = false;
                        }
                        SensorsPane.RefreshSensors();
                    } else {
                        // Sub-tab 0 is the graphic sensor view and 1 is the text view, in the
                        // order preparePanelsByIPMIVersion adds them.
                        int tabIndex = sensorsComboTab.getCurrentTabIndex();
                        if (tabIndex == 0) {
                            synchronized (Session) {
                            Session.lockout();
                            SensorsPane20.preset(Systemname.getText(), udpSocket, Session, xMessage, xDeviceFile);
                            Session.releaselock();
                        }
                        SensorsPane20.GetSensors();
                        SensorsPane20.setRefreshFlag(true);
                        if (isFirstShowFrame) {
                            SensorsPane20.showFrame();
                            isFirstShowFrame = false;
                        } else {
                            SensorsPane20.jAutoTimerItemStateChanged(null);
                        }
                        SensorsPane20.RefreshSensors();
                            
                        } else if (tabIndex == 1) {
                            sensorsReadingView.refresh();
                            Session.Loading = -1;
                        }
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.BMC_Setting"))) {
            updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.BMC_SETTING);
            Thread th = new Thread() {
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        synchronized (Session) {
                            Session.lockout();
                            BMCPane.preset(udpSocket, Session, xMessage);
                            Session.releaselock();
                        }
                    } else {
                        // Sub-tab indexes follow the add order in preparePanelsByIPMIVersion: 0
                        // network, 1 SNMP, 2 RAKP, 3 date and time.
                        int tabIndex = bmcManageComboTab.getCurrentTabIndex();
                        switch(tabIndex) {
                            case 0:
                                networkSetting.init(Session);
                                networkSetting.load();
                                break;
                            case 1:
                                notificationSNMP.toolbarAction(ComboTab.TAB_CHANGE);
                                break;
                            case 2:
                                rakpView.init(Session, xMessage);
                                rakpView.toolbarAction(ComboTab.TAB_CHANGE);
                                break;
                            case 3:
                                dateTimeView.init(Session, xMessage);
                                dateTimeView.toolbarAction(ComboTab.TAB_CHANGE);                             
                                break;                      
                        }
                        Session.Loading = -1;
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.Users"))) {
            updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.USER);
            Thread th = new Thread() {
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        UsersPane.preset(udpSocket, Session, xMessage);
                    } else {
                        UsersPane20.preset(udpSocket, Session, xMessage);
                        // The account view is loaded only for levels 3 and above, matching the
                        // Users combo tab that is built only for those levels.
                        if (Session.MaxLevel[0] >= 3) {
                            Session.Loading = jTabbedPane1.getSelectedIndex();
                            userAccountView.load(Session);
                        }
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.Video_Console"))) {
            // The first visit builds the video UI on a worker thread while Loading holds this tab;
            // later visits only move focus to the console.
            if( Session.isPeppercon ) {
                updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.VIDEO_CONSOLE);
                if (!kvmPanel.isCreateUI) {
                    Session.Loading = jTabbedPane1.getSelectedIndex();
                    Thread th1 = new Thread() {
                        public void run() {
                            xMessage.setText(L.t("login.Loading_Video_Interface"));
                        }
                    };
                    th1.start();
                    Thread th2 = new Thread() {
                        public void run() {
                            kvmPanel.createUI();
                            xMessage.setText(L.t("login.Video_Interface_loaded"));
                            Session.Loading = -1;
                        }
                    };
                    th2.start();
                } else {
                    kvmPanel.requestFocusForKVMConsole();
                    Session.Loading = -1;
                }
            }
            // In this branch Loading is cleared as soon as the worker thread has been started,
            // without waiting for createUI to finish. The 200 ms pause before focusing gives the
            // viewer window time to come up.
            if (Session.isAMI && !Session.isAMIX9) {
                if (!kvmAMIPanel.isCreateUI) {
                    Session.Loading = jTabbedPane1.getSelectedIndex();
                    Thread thread = new Thread() {
                        public void run() {
                            kvmAMIPanel.createUI();
                            Session.Loading = -1;
                        }
                    };
                    thread.start();
                } else {
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                sleep(200);
                            } catch (InterruptedException e) {
                            }
                            kvmAMIPanel.jviewerPanel.getWindowFocus();
                            kvmAMIPanel.jviewerPanel.app.m_view.requestFocusInWindow();
                        }
                    };
                    thread.start();
                }
                Session.Loading = -1;
            }
            // For the ATEN-flagged and AMIX9 panels the worker threads only reset Loading or
            // sleep; this handler does nothing else with those panels.
            if ((Session.isATEN || Session.isATEN_ASPD)) {
                if (!kvmATENPanel.isCreateUI) {
                    Session.Loading = jTabbedPane1.getSelectedIndex();
                    Thread thread = new Thread() {
                        public void run() {
                            Session.Loading = -1;
                        }
                    };
                    thread.start();
                } else {
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                sleep(200);
                            } catch (InterruptedException e) {
                            }
                        }
                    };
                    thread.start();
                }
                Session.Loading = -1;
            }
            if (Session.isAMIX9) {
                if (!kvmAMIX9Panel.isCreateUI) {
                    Session.Loading = jTabbedPane1.getSelectedIndex();
                    Thread thread = new Thread() {
                        public void run() {
                            Session.Loading = -1;
                        }
                    };
                    thread.start();
                } else {
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                sleep(200);
                            } catch (InterruptedException e) {
                            }
                        }
                    };
                    thread.start();
                }
                Session.Loading = -1;
            }
        } else if (SelectedTab.equals(L.t("login.Virtual_Media"))) {
            // The ATEN flags pick the ATEN media view; any other session uses virtualMedia, which
            // the tab builder creates only when it adds this tab.
            if (Session.isATEN || Session.isATEN_ASPD) {
                virtualMediaAten.preset(Session, xMessage);
                virtualMediaAten.present();
            } else {
                virtualMedia.preset(Session, xMessage);
                virtualMedia.present();
            }	
            updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.VIRTUAL_MEDIA);
            Session.Loading = -1;
        }
    }


    /**
     * Runs on each caret move, so the warning appears for every edit while the text is longer than
     * 20 characters.
     */
    private void PasswordCaretUpdate(javax.swing.event.CaretEvent evt) {
        String xString = new String(Password.getPassword());
        if (xString.length() > 20) {
            JOptionPane onMessage = new JOptionPane();
            onMessage.showMessageDialog(EvriVex_2.getInstance(), L.t("login.The_maximum_length_of_Password"));
        }
    }

    /**
     * Cuts the password to its first 20 characters when focused, then selects all so typing
     * replaces it.
     */
    private void PasswordFocusGained(java.awt.event.FocusEvent evt) {
        String xString = new String(Password.getPassword());
        if (xString.length() > 20 ) {
            Password.setText(xString.substring(0,20));
        }
        Password.selectAll();
    }

    /**
     * Same truncate-and-select handling for the user ID at 16 characters.
     */
    private void UserIDFocusGained(java.awt.event.FocusEvent evt) {
        if (UserID.getText().length() > 16 ) {
            UserID.setText(UserID.getText().substring(0,16));
        }
        UserID.selectAll();
    }

    private void UserIDCaretUpdate(javax.swing.event.CaretEvent evt) {
        if (UserID.getText().length() > 16) {
            JOptionPane onMessage = new JOptionPane();
            onMessage.showMessageDialog(EvriVex_2.getInstance(),
                    L.t("login.The_maximum_length_of_User_ID"));
        }
    }

    /**
     * LoginButton does blocking network I/O, so it runs on a new thread rather than the event
     * thread.
     */
    public void jLoginActionPerformed(java.awt.event.ActionEvent evt) {
        Thread th = new Thread() {
            public void run() {
                LoginButton();
            }
        };
        th.start();

    }


    private boolean initialProxyConnection() {
        synchronized (Session) {
            Session.lockout();
            String proxyIP = EvriVex_2.getInstance().proxyIP;
            int proxyPort = EvriVex_2.getInstance().proxyPort;
            String command = "1," + SIP + "," + 623;

            byte[] result = udpSocket.sendData(proxyIP, proxyPort, command.getBytes());

            if (result != null) {
                String temp = new String(result);

                if (temp.equals("0")) {
                    Session.releaselock();
                    return true;
                }
            }
            Session.releaselock();
        }
        return false;
    }


    /**
     * Sends the single-byte command "0" to the proxy through the session socket without waiting
     * for a reply. It returns false when the proxy name cannot be resolved or the send throws
     * IOException.
     */
    private boolean closeProxyConnection() {
        String proxyIP = EvriVex_2.getInstance().proxyIP;
        int proxyPort = EvriVex_2.getInstance().proxyPort;
        String command = "0";
        InetAddress ia = null;
        try {
            ia = InetAddress.getByName(proxyIP);
        } catch (UnknownHostException ex) {
            String str = ex.toString();
            return false;
        }
        DatagramPacket dp = new DatagramPacket(command.getBytes(), command.getBytes().length, ia, proxyPort);

        try {
            synchronized (Session) {
                Session.lockout();
                udpSocket.socket.send(dp);
                Session.releaselock();
            }
            return true;

        } catch (IOException ex1) {
            String str = ex1.toString();
        }
        return false;
    }

    /**
     * The full login sequence: input checks, optional proxy setup, version detection, then either
     * the RMCP+ path through RAKPTalker or the challenge and activate path. Success paths return
     * after starting the tab build. Every failure falls through to the common reset at the end.
     */
    private void LoginButton() {
        // The threshold is 25600 * 1024, that is 26,214,400 in the units availableMemory returns.
        if (EvriVex_2.availableMemory() < 25600 * 1024) {
            JOptionPane.showMessageDialog(this, "Cannot login due to the IPMIView maximum memory limitation\n");
            return;
        }

        if (UserID.getText().length() == 0) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("login.The_Login_ID_cannot_be_empty"));
            return;
        }

        if (Password.getPassword().length == 0) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("The Password cannot be empty"));
            return;
        }

        // This limit counts the trimmed password's bytes in the platform default charset, while
        // the field listeners count characters. A 19-character password with one two-byte
        // character is 20 bytes and passes; with two such characters it is 21 bytes and is
        // refused.
        if (new String(Password.getPassword()).trim().getBytes().length > 20) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("login.The_maximum_length_of_Password"));
            return;
        }

        // A proxy failure is only shown in the status line; login still goes on.
        if (EvriVex_2.getInstance().isProxyEnabled) {
            xMessage.setText(L.t("login.Initialize_connection_proxy"));
            boolean result = initialProxyConnection();
            xMessage.setText(L.t("login.Initialize_connection_proxy_finished"));
            if (!result) {
                xMessage.setText(L.t("login.Initialize_connection_proxy_failed"));
            }
        }

        synchronized (Session) {
            Session.lockout();
            // The SMC RAKP choice is copied into Session before any packet is built, so the RAKP
            // exchange below sees it.
            if (jUseSMCRakp.isSelected()) {
                Session.isSMCRAKP = true;
            } else {
                Session.isSMCRAKP = false;
            }
            // Retries, the timeout counter and response counting are switched off during login so
            // the probes fail fast. The failure tail and the tab builder switch retry back on.
            udpSocket.setRetry(false);
            udpSocket.setTimeoutCounter(false);
            udpSocket.setResponseCount(false);
            Session.releaselock();
        }

        String[] sResult = new String[1];
        byte[] zero = {00, 00, 00, 00};
        byte[] pppwd = new byte[16];
        sResult[0] = null;
        jLogout.setEnabled(false);
        jLogin.setEnabled(false);

        ImageIcon gshutdownup = new ImageIcon(getClass().getResource("/images/connect2.gif"));
        jClock.setIcon(gshutdownup);
        jClock.setVisible(true);

        // Version detection with a fallback. If the current probe returns 121 (no usable answer),
        // the older probe is tried. If that one answers, the current probe runs once more and
        // replaces it only when it succeeds. Trace: first 121, old 1, second 2 gives 2; first 121,
        // old 1, second 121 gives 1.
        int ipmiVersion = checkIPMIVersion();
        Logger.writeLog("1st Checked IPMI Vesrion =" + ipmiVersion);
        if (ipmiVersion == 121) {
            ipmiVersion = checkIPMIVersionOld();
            if (ipmiVersion != 121) {
                // the old check succeeded, so retry the current check once more
                int ipmiVersionAgain = checkIPMIVersion();
                if (ipmiVersionAgain != 121) {
                    ipmiVersion = ipmiVersionAgain;
                }
            }
        }
        Logger.writeLog("2nd Checked IPMI Vesrion =" + ipmiVersion);
        String strIPMIVersion = "";
        // Codes 0, 1 and 2 map to the labels 1.5, 2.0 and 2.0+; 121 is logged as unknown.
        if (ipmiVersion == 0) {
            strIPMIVersion = "1.5";
        } else if (ipmiVersion == 1) {
            strIPMIVersion = "2.0";
        } else if (ipmiVersion == 2) {
            strIPMIVersion = "2.0+";
        } else if (ipmiVersion == 121) {
            strIPMIVersion = "unknown";
        }
        Logger.writeLog("IPMIVersion = " + strIPMIVersion);

        if (ipmiVersion == 0) {
            // A 1.5 answer is confirmed through the card name. Only the names SMC002 and SMC003
            // keep the session at version 0; any other answer, including "failed", moves it to
            // version 1.
            if (CardName == null || CardName.compareTo("<unavailable>") == 0) {
                xMessage.setText(L.t("login.Try_to_communicate_with") + " " + SIP);
                getFWInfo("CARD_NAME", sResult);
                CardName = sResult[0];
            }
            synchronized (Session) {
                Session.lockout();
                if (CardName.compareTo("SMC002") == 0 ||
                        CardName.compareTo("SMC003") == 0) {
                    Session.IPMIVersion = 0;
                } else {
                    Session.IPMIVersion = 1;
                }
                Session.releaselock();
            }
        } else if (ipmiVersion == 1) {
            // A 2.0 non-RMCP+ answer also has to pass an RMCP ping before login goes on.
            if (RMCPPing() == false) {
                xMessage.setText(L.t("login.Cannot_communicate_with") + " " + SIP);
                gshutdownup = new ImageIcon(getClass().getResource("/images/link_break.gif"));
                jClock.setIcon(gshutdownup);
                jClock.setVisible(true);
                jLogout.setEnabled(false);
                jLogin.setEnabled(true);
                return;
            }
            synchronized (Session) {
                Session.lockout();
                Session.IPMIVersion = 1;
                Session.releaselock();
            }
        } else if (ipmiVersion == 2) {
            synchronized (Session) {
                Session.lockout();
                Session.IPMIVersion = 2;
                Session.releaselock();
            }
        } else {
            // Any result other than 0, 1 or 2 ends the attempt with the broken-link icon and Login
            // enabled again.
            xMessage.setText(L.t("login.Cannot_communicate_with") + " " + SIP);
            gshutdownup = new ImageIcon(getClass().getResource("/images/link_break.gif"));
            jClock.setIcon(gshutdownup);
            jClock.setVisible(true);
            jLogout.setEnabled(false);
            jLogin.setEnabled(true);
            return;
        }


        String xS = new String(Password.getPassword());
        synchronized (Session) {
            Session.lockout();

            xS = xS.trim();
            pppwd = xS.getBytes();

            // UserPassword is always 20 bytes with zero padding, and PasswordLength keeps the real
            // byte count. A password over 20 bytes was refused above.
            Session.UserPassword = new byte[20];
            System.arraycopy(pppwd, 0, Session.UserPassword, 0, pppwd.length);
            Session.PasswordLength = pppwd.length;
            // The trimmed password and the user ID stay in Session for the later panels and for
            // the separate library sessions that getProductID and isRemoveChassisIntrusionButton
            // open.
            Session.userID = UserID.getText();

            // The outbound sequence is reset to zero before the first session request.
            Session.SessionActivated = true;
            System.arraycopy(zero, 0, Session.SessionSeq, 0, 4);
            // The version is copied before setUserPreferenceIPMIVersion runs, so the branch below
            // follows the detected value while Session.IPMIVersion and the cipher suite may be
            // replaced by the saved per-host setting.
            ipmiVersion = Session.IPMIVersion;
            Session.releaselock();
        }

        Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
        this.setCursor(csrTemp);

        /**
         * Set use login IPMI version preference
         */
        setUserPreferenceIPMIVersion();

        Logger.writeLog("Final Login IPMI Version =" + Session.IPMIVersion);

        // RMCP+ path: RAKPTalker first finds the highest privilege the user can hold, then opens
        // the real session at that level, and SetSessionPrivilegePlus confirms it.
        if (ipmiVersion == 2) {

            //check max privilege by RAKP
            Logger.writeLog(Session.cipherSuite.toString());

            synchronized (Session) {
                Session.lockout();
                // RAKPTalker is built under the lock so it gets Session and the current socket as
                // they are after the settings above.
                rakpTalker = new RAKPTalker(Session, udpSocket);
                Session.releaselock();
            }

            // A result of 0 means no level was usable, and the code goes straight to the failure
            // tail.
            byte maxPrivilege = rakpTalker.testUserPrivilegeByLogin(UserID.getText(), Session.UserPassword, xMessage);
            // real login to get active session id and key
            if (maxPrivilege != 0) {
                if (rakpTalker.openSession(UserID.getText(), Session.UserPassword, xMessage, maxPrivilege)) {
                    Session.MaxLevel[0] = maxPrivilege;
                    // The tab build starts only after the privilege is confirmed; a failure here
                    // shows a message and falls through to the reset.
                    if (SetSessionPrivilegePlus()) {
                        preparePanelsForTab();
                        xMessage.setText(L.t("login.RMCP+_Open_Session_successful"));
                        showVersionMessageOnLoginScreen();
                                           
                        // Two OEM probes store the BMC manufacturer marker and the BIOS and NIC
                        // types in Session; their results are used only through those fields.
                        checkVelveraBMC();
                        checkBIOS();
                        // Response counting comes back only now, so probe timeouts during login
                        // did not count toward a dropped session.
                        udpSocket.setResponseCount(true);
                        final String password = xS;
                        // Saving or removing the stored account and the per-address SMC RAKP
                        // setting run on a separate thread so the login path is not blocked by
                        // them.
                        new Thread(() -> {
                            if (jSaveAccount.isSelected()) {
                                DeviceNameAccount.save(Session.hostName, Session.userID, password);
                            } else {
                                DeviceNameAccount.remove(Session.hostName);
                            }
                            if (EvriVex_2.getInstance().smcRAKPConfigAccessor != null) {
                                if (jUseSMCRakp.isSelected()) {
                                    EvriVex_2.getInstance().smcRAKPConfigAccessor.setProperty(Session.SIP, "on");
                                } else {
                                    EvriVex_2.getInstance().smcRAKPConfigAccessor.removeProperty(Session.SIP);
                                }
                            }
                        }).start();
                        return;
                    } else {
                        xMessage.setText(L.t("login.Unable_to_raise_a_session_privilege"));
                    }
                }
            }
        } else {
            xMessage.setText(L.t("login.Activating_Session"));

            // Non-RMCP+ path: challenge, privilege probe and activation, then a switch on the
            // completion code the final activation left in rmcpPacket.
            if (GetSessionChallenge(UserID.getText())) {

                if (ActivateSessionByDiffLevel()) {
                    byte code = 0;
                    synchronized (Session) {
                        Session.lockout();
                        // The code is read under the lock because another thread could reuse
                        // rmcpPacket in the meantime.
                        code = rmcpPacket.compeletecode;
                        Session.releaselock();
                    }
                    // Negative cases are activation error codes held as signed bytes; each one has
                    // its own localized message.
                    switch (code) {
                        case -127:
                            xMessage.setText(L.t("login.No_session_slot_available"));
                            break;
                        case -126:
                            xMessage.setText(L.t("login.No_slot_available_for_given_user"));
                            break;
                        case -125:
                            xMessage.setText(L.t("login.No_slot_available_to_support_user_due_to_maximum_privilege_capability"));
                            break;
                        case -124:
                            xMessage.setText(L.t("login.Session_sequence_number_out-of-range"));
                            break;
                        case -123:
                            xMessage.setText(L.t("login.Invalid_session_ID_in_request"));
                            break;
                        case -122:
                            xMessage.setText(L.t("login.requested_maximum_privilege_level_exceeds_Invalid_session_ID_in_request"));
                            break;
                        case 0:
                            xMessage.setText(L.t("login.Activate_session_successful"));
                            // SetSessionPrivilege writes into rmcpPacket, and preparePanelsForTab
                            // then switches on that same code.
                            if (SetSessionPrivilege()) {
                                preparePanelsForTab();
                                showVersionMessageOnLoginScreen();
                                udpSocket.setResponseCount(true);
                                if (jSaveAccount.isSelected()) {
                                    DeviceNameAccount.save(Session.hostName, Session.userID, xS);
                                } else {
                                    DeviceNameAccount.remove(Session.hostName);
                                }
                                return;
                            } else {
                                xMessage.setText(L.t("login.Unable_to_raise_a_session_privilege"));
                                // An activated session whose privilege cannot be raised is closed
                                // before the failure tail runs.
                                CloseSession();
                            }
                            break;
                        default:
                            xMessage.setText(L.t("login.undefined_session_error"));
                            break;
                    }
                } else {
                    xMessage.setText(L.t("login.Unable_to_activate_a_session_please_check_ID_and_Password"));
                }
            } else {
                xMessage.setText(L.t("login.User_ID_not_found"));
            }
        }
        // Common failure tail: broken-link icon, Login enabled, default cursor, socket retry and
        // counters restored, and SessionActivated cleared so other code treats the session as
        // down.
        gshutdownup = new ImageIcon(getClass().getResource("/images/link_break.gif"));
        jClock.setIcon(gshutdownup);
        jClock.setVisible(true);
        jLogout.setEnabled(false);
        jLogin.setEnabled(true);


        csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
        this.setCursor(csrTemp);

        udpSocket.setRetry(true);
        udpSocket.setTimeoutCounter(true);
        udpSocket.setResponseCount(true);
        synchronized (Session) {
            Session.lockout();
            Session.SessionActivated = false;
            Session.releaselock();
        }
    }

    /**
     * Set user last login IPMI version
     */
    private void setUserPreferenceIPMIVersion() {
        // Reads a per-host setting from version.properties in the current directory, keyed by the
        // host name. Its format is "version|flag", with "|auth,integrity,conf" added for version
        // 2. For example, "2|0|1,1,1" selects version 2 and sets each of the three cipher
        // algorithms to 1.
        ConfigAccessor config = ConfigAccessor.getInstance(".\\", "version.properties");
        String setting = config.getProperty(Session.hostName);
        if (setting != null && setting.length() > 0) {
            Logger.writeLog("Connection Setting = " + setting);
            // split to get version|cipher if version is 2 
            StringTokenizer st = new StringTokenizer(setting, "|");
            // At least two tokens are required, and version 2 also needs a third with three
            // comma-separated bytes; otherwise nextToken throws NoSuchElementException, and a
            // non-numeric part makes the parse throw NumberFormatException.
            String version = st.nextToken();
            String defaultLogin = st.nextToken();
            // Versions other than 0, 1 or 2 leave Session.IPMIVersion unchanged.
            switch (Integer.parseInt(version)) {
                case 0:
                    Session.IPMIVersion = 0;
                    break;
                case 1:
                    Session.IPMIVersion = 1;
                    break;
                case 2:
                    Session.IPMIVersion = 2;

                    break;
            }
            if (defaultLogin.equals("1")) {
            }

            // RMCP+ get cipher
            if (version.equals("2")) {
                String cipherSuite = st.nextToken();
                st = new StringTokenizer(cipherSuite, ",");
                String auth = st.nextToken();
                String integrity = st.nextToken();
                String conf = st.nextToken();
                Session.cipherSuite.setAuthenticationAlgorithm(Byte.parseByte(auth));
                Session.cipherSuite.setIntegrityAlgorithm(Byte.parseByte(integrity));
                Session.cipherSuite.setConfidentialityAlgorithm(Byte.parseByte(conf));
            }
        }
    }

    /**
     * Turns the completion code left in rmcpPacket by the privilege request into a status message.
     * Only code 0 goes on, scheduling the tab build on the event thread.
     */
    private void preparePanelsForTab() {
        synchronized (Session) {
            Session.lockout();
            switch (rmcpPacket.compeletecode) {
                case -128:
                    xMessage.setText(L.t("login.Requested_level_not_available_for_this_user"));
                    break;
                case -127:
                    xMessage.setText(L.t("login.Requested_level_exceeds_Channel_Privilege_Limit"));
                    break;
                case -126:
                    xMessage.setText(L.t("login.Cannot_disable_User_Level_authentication"));
                    break;
                // The lock is released before invokeLater and the method returns, so each path
                // releases it exactly once.
                case 0:
                    Session.releaselock();
                    xMessage.setText(L.t("login.Rise_privilege_successful"));
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            preparePanelsByIPMIVersion();
                        }
                    });
                    return;
                default:
                    xMessage.setText(L.t("login.undefined_privilege_error"));
                    break;
            }
            Session.releaselock();
        }
    }

    /**
     * Prepare UI for IPMI v1.5 or v2.0.
     */
    private void preparePanelsByIPMIVersion() {
        // Runs on the event thread through invokeLater. It adds tabs in a fixed order (Event Log,
        // Sensors, IPM Device, BMC Setting, Users, Text Console, then video and media), sets
        // vendor flags, starts the keep-alive timer and restores the session socket's retry
        // behaviour.
        String[] sResult = new String[1];
        sResult[0] = null;

        // The system GUID is cached in Session; the OSA and ATEN checks further down read it from
        // there.
        synchronized (Session) {
            Session.lockout();
            Session.guid = IPMIMessagingCommand.getSystemGUIDByIP(SIP);
            Session.releaselock();
        }

        if (Session.IPMIVersion == 0) {
            jTabbedPane1.addTab(L.t("login.Event_Log"), SELPane);
            jTabbedPane1.addTab(L.t("login.Sensors"), SensorsPane);
            jTabbedPane1.addTab(L.t("login.IPM_Device"), IPMDevicePane);
        } else {
            jTabbedPane1.addTab(L.t("login.Event_Log"), SELPane20);
            sensorsReadingView.init(Session);
            // Combo tabs keep their sub-tabs across logins, so they are filled only while empty;
            // this stops a second login from adding duplicates.
            if (sensorsComboTab.isEmpty()) {
                sensorsComboTab.addSubTab(this.SensorsPane20, "Graphic view");
                sensorsComboTab.addSubTab(this.sensorsReadingView, "Text view", 4);
                sensorsComboTab.resetDefaultTab();
            }
            jTabbedPane1.addTab(L.t("login.Sensors"), sensorsComboTab);
            IPMDevicePane20.init(Session, xMessage);
            if (devicesComboTab.isEmpty()) {
                devicesComboTab.addSubTab(this.IPMDevicePane20, L.t("login.IPM_Device"), 4);
                devicesComboTab.resetDefaultTab();
            }
            jTabbedPane1.addTab(L.t("login.IPM_Device"), devicesComboTab);
        }
        // BMC settings are offered only when the session holds operator privilege.
        if (Session.hasPrivilegeOperator()) {
            if (Session.IPMIVersion == 0) {
                jTabbedPane1.addTab(L.t("login.BMC_Setting"), BMCPane);
            } else {
                networkSetting.init(Session);
                rakpView.init(Session, xMessage);
                dateTimeView.init(Session, xMessage);
                this.notificationSNMP.init(udpSocket, Session, xMessage);
                // Sub-tabs are added in the order the BMC Setting branch of the tab handler
                // indexes them: network, SNMP, RAKP, date and time.
                if (this.bmcManageComboTab.isEmpty()) {
                    this.bmcManageComboTab.addSubTab(this.networkSetting, "Network", 4, 1);
                    this.bmcManageComboTab.addSubTab(this.notificationSNMP, "SNMP", 4, 1);
                    this.bmcManageComboTab.addSubTab(this.rakpView, "SMC RAKP", 4);
                    this.bmcManageComboTab.addSubTab(this.dateTimeView, "Date and Time", 4, 1);
                    this.bmcManageComboTab.resetDefaultTab();
                    }
                jTabbedPane1.addTab(L.t("login.BMC_Setting"), bmcManageComboTab);
            }
        }

        if (Session.IPMIVersion == 0) {
                jTabbedPane1.addTab(L.t("login.Users"), UsersPane);
        } else {
                // Level 3 and above get the account view plus the FRU pane in a combo tab; lower
                // levels see only the FRU pane.
                if (Session.MaxLevel[0] >= 3) {
                    userAccountView.init(Session, xMessage);
                    if (usersComboTab.isEmpty()) {
                        usersComboTab.addSubTab(userAccountView, L.t("login.Users"), 4, 1, 2);
                        usersComboTab.addSubTab(UsersPane20, L.t("fru.FRU_Information"), 4);
                        usersComboTab.resetDefaultTab();
                    }
                    jTabbedPane1.addTab(L.t("login.Users"), usersComboTab);
                } else {
                    jTabbedPane1.addTab(L.t("login.Users"), UsersPane20);
                }
        }
        
        // identify the BMC vendor from the manufacturer ID and the system GUID
        if (Session.IPMIVersion == 2) {
            // Vendor detection runs only for RMCP+ sessions. The first three bytes of the
            // device-ID field are compared with fixed triples, and each matching triple leads to
            // GUID checks that set the Session vendor flags. A null ID leaves every flag as it
            // was.
            byte[] manufacturerID = getManufacturerID();
            if (manufacturerID != null) {
                if (manufacturerID[0] == (byte) 0xc5 && manufacturerID[1] == 0x28 && manufacturerID[2] == 0) {
                    Session.isPeppercon = true;
                }
                else {
                    // For this triple the GUID is fetched again, and the checks are tried in order
                    // so that the first match wins.
                    if(manufacturerID[0] == (byte) 0x80 && manufacturerID[1] == (byte) 0xB9 && manufacturerID[2] == 0){
                        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(SIP);
                        if(IPMIMessagingCommand.isATENGUID(guid)) {
                            Session.isATEN = true;
                        }else if(IPMIMessagingCommand.isAMIX9GUID(guid)){
                            Session.isAMIX9 = true;
                            Session.isAMI = true;
                        }else if(IPMIMessagingCommand.isAMIGUID(guid) || IPMIMessagingCommand.isAMISIMBLGUID(guid)){
                            Session.isAMI = true;
                        }
                    }
                    else {
                        // This triple falls back to isATEN_ASPD when none of the GUID checks
                        // match, so a session with this ID always ends up with some flag set.
                        if(manufacturerID[0] == (byte) 0x7c && manufacturerID[1] == (byte) 0x2a && manufacturerID[2] == 0) {
                            byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(SIP);
                            if(IPMIMessagingCommand.isATENGUID(guid)) {
                                Session.isATEN = true;
                            }else if(IPMIMessagingCommand.isAMIX9GUID(guid)){
                                Session.isAMIX9 = true;
                                Session.isAMI = true;
                            }else if(IPMIMessagingCommand.isAMIGUID(guid)){
                                Session.isAMI = true;
                            }else if(IPMIMessagingCommand.isAMIAspeedGUID(guid)){
                                Session.isAMI_ASPD = true;
                            } else if (IPMIMessagingCommand.isCB3GUID(guid)) {
                                Session.isCB3 = true;
                            } else{
                                Session.isATEN_ASPD = true;
                            }
                        }
                        else {
                            // This triple uses the GUID cached in Session and, for OSA, also reads
                            // two OEM capability bits into Session.
                            if(manufacturerID[0] == (byte) 0xd9 && manufacturerID[1] == 0x15 && manufacturerID[2] == 0){
                                if(IPMIMessagingCommand.isOSAGUID(Session.guid)) {
                                    Session.isOSA = true;
                                    boolean result = checkIfSupportStandardGracefulShutdownForOSA();
                                    Session.isSupportStandardGracefulShutdownForOSA = result;
                                    result = checkIfPowerSupplyFailureReverseForOSA();
                                    Session.isPowerSupplyFailureReverseForOSA = result;
                                }else if(IPMIMessagingCommand.isATENGUID(Session.guid)) {
                                    Session.isATEN = true;
                                }
                            }
                        }
                    }
                }
            }

            // The product ID and the chassis-intrusion flag come from separate library sessions,
            // each opened and closed inside its helper.
            Session.productID = getProductID();
            // add check if remove clear chassis intrusions button
            Session.isRemoveChassisIntrusionClearFlag = isRemoveChassisIntrusionButton();
        }
        
        // LAN type and driver, the no-VM-and-web flag and VLAN support are asked for only when
        // isPeppercon is set.
        if (Session.isPeppercon) {
            byte[] data = getSIMxxLanDriver();
            if (data != null) {
                Session.lanType = data[0];
                Session.lanDriver = data[1];
            }
            
            boolean result = checkNoVMAndWeb();
            if (result) {
                Session.noVMAndWebSupported = true;
            }
            else {
                Session.noVMAndWebSupported = false;
            }
            
            result = false;
            result = isVLANSupported();
            if (result) {
                Session.isVLANSupported = true;
            }
            else {
                Session.isVLANSupported = false;
            }
        }
        
        // The Text Console tab needs admin privilege. For 1.5 sessions it is left out when the
        // card name is SMC003, and for 2.0 sessions when isCB3 is set.
        if (Session.hasPrivilegeAdmin()) {
            if (Session.IPMIVersion == 0) {
                if (CardName == null || CardName.compareTo("<unavailable>") == 0) {
                    xMessage.setText(L.t("login.Try_to_communicate_with") + " " + SIP);
                    getFWInfo("CARD_NAME", sResult);
                    CardName = sResult[0];
                }
                if (CardName.compareTo("SMC003") != 0 && Session.IPMIVersion == 0) {
                    jTabbedPane1.addTab(L.t("login.Text_Console"), TCRPane);
                }
            } else if (!Session.isCB3) {
                jTabbedPane1.addTab(L.t("login.Text_Console"), SOLPane20);
            }
        }


        // Each hiding rule below only clears the show flags. Video needs level 3 or higher, a
        // product ID other than 0x13 0x11, a device type that is not the none-KVM type, and not
        // the LAN type 1 with driver 5 pair.
        if (Session.isPeppercon || EvriVex_2.getInstance().DEBUG) {
            boolean showKVM = true;
            if (Session.MaxLevel[0] < 3) {
                showKVM = false;
            }
            if (Session.productID != null) {
                if (Session.productID[0] == 0x13 && Session.productID[1] == 0x11) {
                    showKVM = false;
                }
            }
            if (EvriVex_2.getInstance().deviceStatus.getDeviceType(Session.SIP) == DeviceStatus.DEVICE_PEPPERCON_NONE_KVM) {
                showKVM = false;
            }
            
            if( (Session.lanType == 0x01) && (Session.lanDriver == 0x05) ) {
                showKVM = false;
            }
            
            // The ATEN flags are excluded here because their own block below builds the ATEN video
            // and media views.
            if( !Session.isATEN && !Session.isATEN_ASPD) {
                if (showKVM) {
                    kvmPanel = new KVMPanel(Session.userID, Session.getPasswordStr(), Session.SIP);
                    jTabbedPane1.addTab(L.t("login.Video_Console"), kvmPanel);
                }
            }
            
            boolean showVM = true;
            // Virtual media is hidden for privilege levels 1, 2 and 5, when the BMC reports no VM
            // and web support, and for the same LAN type and driver pair.
            if( (Session.MaxLevel[0] == 2) || (Session.MaxLevel[0] == 5) || (Session.MaxLevel[0] == 1) ) {
                showVM = false;
            }
            
            if( Session.noVMAndWebSupported == true ) {
                showVM = false;
            }
            
            if( (Session.lanType == 0x01) && (Session.lanDriver == 0x05) ) {
                showVM = false;
            }
            
            if( !Session.isATEN && !Session.isATEN_ASPD ) {
                if( showVM ) {
                    virtualMedia = new VirtualMedia(SIP, UserID.getText(), new String(Password.getPassword()), Session.MaxLevel[0]);
                    jTabbedPane1.addTab(L.t("login.Virtual_Media"), virtualMedia);
                }
            }
        }

        // Each vendor block asks for level 3 or higher for video and marks VLAN as supported
        // regardless of privilege.
        if (Session.isAMI && !Session.isAMIX9) {
            boolean showKVM = true;
            if (Session.MaxLevel[0] < 3) {
                showKVM = false;
            }
            if (showKVM) {
                kvmAMIPanel = new KVMAMIPanel(Session.userID, Session.getPasswordStr(), Session.SIP, Session.MaxLevel[0]);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmAMIPanel);
            }
            Session.isVLANSupported = true;
        }
        // The ATEN-flagged media view additionally needs level 4 exactly.
        if (Session.isATEN || Session.isATEN_ASPD) {
            boolean showKVM = true;
            boolean showVM = true;
            if (Session.MaxLevel[0] < 3) {
                showKVM = false;
                showVM = false;
            }
            if (showKVM) {
                kvmATENPanel = new KVMATENPanel(Session.userID, Session.getPasswordStr(), Session.SIP, Session.guid, xMessage, Session.isSMCRAKP);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmATENPanel);

            }
            if (showVM) {
                if (Session.MaxLevel[0] == 0x4) {
                    virtualMediaAten = new VirtualMediaAten(SIP, UserID.getText(), Session.getPasswordStr(), Session.MaxLevel[0]);
                    jTabbedPane1.addTab(L.t("login.Virtual_Media"), virtualMediaAten);
                }
            }
            Session.isVLANSupported = true;
        }
        if (Session.isAMIX9) {
            boolean showKVM = true;
            if (Session.MaxLevel[0] < 3) {
                showKVM = false;
            }
            if (showKVM) {
                kvmAMIX9Panel = new KVMAMIX9Panel(Session.userID, Session.getPasswordStr(), Session.SIP);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmAMIX9Panel);
            }
            Session.isVLANSupported = true;
        }



        // keep the session alive while it is idle
        TimerTask t = new TimerTask() {
            // Field count numbers the idle runs in the log; the local count inside the version 2
            // branch is a separate retry counter.
            int count = 0;
            public void run() {
                Logger.writeLog("Session.inUse = " + Session.inUse);
                // A session that is busy with other requests needs no keep-alive, so the run only
                // logs and exits.
                if (Session.inUse == false) {
                    Logger.writeLog("keep Session Activate :" + count++);
                if (Session.IPMIVersion == 0 || Session.IPMIVersion == 1) {
                    SetSessionPrivilege();
                } else if (Session.IPMIVersion == 2) {
                    Logger.writeLog("call GetSelInfo as keep Session");
                    // GetSelInfo is tried until one succeeds or the counter check fails; the
                    // post-increment test allows 11 attempts, with count 0 through 10.
                    int count = 0;
                    do {
                        if (GetSelInfo()) {
                            return;
                        }
                    } while (count++ != 10);
                    // After 11 failures only this task is cancelled; the Timer object itself stays
                    // until logout or drop cancels it.
                    this.cancel();
                }
            } else {
                Logger.writeLog("Session.inUse = true , don't need keep session,count =" + this.count);
            }
        }
        };
        keepSessionTimer = new Timer();
        // The first run happens at once and then every 15000 ms, that is every 15 seconds.
        keepSessionTimer.schedule(t, 0, 15000);

        ImageIcon gshutdownup = new ImageIcon(getClass().getResource("/images/link_good.gif"));
        jClock.setIcon(gshutdownup);
        jClock.setVisible(true);
        jLogout.setEnabled(true);
        jLogin.setEnabled(false);

        Cursor csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
        this.setCursor(csrTemp);
        Session.SIP = SIP;
        jLogout.setEnabled(true);
        jLogin.setEnabled(false);

        // I/O errors are no longer ignored and retries come back now that the session is up.
        udpSocket.setIgnoreIOException(false);
        udpSocket.setRetry(true);
    }
    /**
     * The combo tabs are declared before the views that take them, because field initializers run
     * in textual order and a view built earlier would receive null.
     */
    private ComboTab bmcManageComboTab = new ComboTab();
    private ComboTab sensorsComboTab = new ComboTab();
    private ComboTab usersComboTab = new ComboTab();
    private ComboTab devicesComboTab = new ComboTab();
    private IPMIDeviceView IPMDevicePane20 = new IPMIDeviceView(this.devicesComboTab);
    private NetworkSettingView networkSetting = new NetworkSettingView(this.bmcManageComboTab, EvriVex_2.IPMI_DEFAULT_FONT);
    private Notifications_SNMP notificationSNMP = new Notifications_SNMP(this.bmcManageComboTab);
    private IPMIRAKPView rakpView = new IPMIRAKPView(this.bmcManageComboTab);
    private IPMIDateTimeView dateTimeView = new IPMIDateTimeView(this.bmcManageComboTab);
    private SensorsReadingView sensorsReadingView = new SensorsReadingView(this.sensorsComboTab);
    private UsersAccountView userAccountView = new UsersAccountView(this.usersComboTab);
    
    /**
     * Stops the device pane timers for both IPMI versions, for callers outside this panel.
     */
    public void stopTimer() {
        this.IPMDevicePane20.stopTimer();
        IPMDevicePane.stopACPITimer();
    }


    /**
     * Sends an RMCP presence ping without a session. Success here means compeletecode equals -127
     * after RMCPPong parses the reply buffer; only then is the sequence advanced and true
     * returned.
     */
    private boolean RMCPPing()
    {
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        String sResult = null;
        boolean bResult = false;
        synchronized (Session) {
            Session.lockout();

            Para.addElement(null);
            rmcpPacket.RMCPSetup((byte) 6, (byte) 0, (byte) 0, (byte) 0, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.RMCPPong(udpSocket.recvBuf);
                if (rmcpPacket.compeletecode == -127) {
                    Session.IncreaseSessionSeq();
                    bResult = true;
                }
            }

            Session.releaselock();
        }
        return bResult;
    }

    /**
     * Reads length bytes little-endian starting at offset. For example, {0x01, 0x02} with offset 0
     * and length 2 gives 0x0201 = 513. Lengths over 4 shift the high bytes out of the int.
     */
    private int ByteToInt(byte[] bytesrc, int offset, int length) {

        int intdes = 0;
        for (int i = offset + length - 1; i >= offset; i--) {
            intdes = (intdes << 8) + (bytesrc[i] & 0xff);
        }
        return intdes;
    }

    /**
     * Writes the int as four little-endian bytes: 513 becomes {0x01, 0x02, 0x00, 0x00}. bytedest
     * needs four bytes free at offset.
     */
    private void IntToByte(byte[] bytedest, int offset, int intsrc) {

        bytedest[offset + 0] = (byte) intsrc;
        bytedest[offset + 1] = (byte) (intsrc >> 8);
        bytedest[offset + 2] = (byte) (intsrc >> 16);
        bytedest[offset + 3] = (byte) (intsrc >> 24);
    }

    /**
     * Sends one request with no data inside the current session. It is skipped while
     * Session.checkbusy() is true, and the sequence advances only on completion code 0.
     */
    private void sendDummyCommand() {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        String sResult = null;

        if (Session.checkbusy()) {
            return;
        }
        synchronized (Session) {
            Session.lockout();
            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 0x2f, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);

                if (rmcpPacket.compeletecode == 0) {
                    Session.IncreaseSessionSeq();
                }
            }
            Session.releaselock();
        }

    }

    /**
     * Sessionless capability probe that classifies the BMC: 2 means 2.0 with RMCP+, 1 means 2.0
     * without it, 0 means 1.5, and 121 means no reply or an unrecognised answer. Each early return
     * releases the session lock itself.
     */
    public int checkIPMIVersion() {
        byte[] AuthType = new byte[1];
        byte[] SessionID = new byte[4];
        byte[] SessionSeq = new byte[4];
        byte[] param = new byte[2];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        String sResult = null;

        AuthType[0] = (byte) 0x0;
        SessionID[0] = 0;
        SessionID[1] = 0;
        SessionID[2] = 0;
        SessionID[3] = 0;

        SessionSeq[0] = 0;
        SessionSeq[1] = 0;
        SessionSeq[2] = 0;
        SessionSeq[3] = 0;

        // The two request bytes ask for the extended form of the reply; checkIPMIVersionOld sends
        // {0x01, 0x01} instead.
        param[0] = (byte) 0x8e;
        param[1] = (byte) 0x1;

        Para.addElement(AuthType);
        Para.addElement(SessionSeq);
        Para.addElement(SessionID);
        Para.addElement(param);
        synchronized (Session) {
            Session.lockout();
            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 56, (byte) 65, Para, Session, rawdata, length);

            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    // Only the version field and the first field are used for the decision; the
                    // other reply fields are read but not used.
                    byte[] firstField = (byte[]) rmcpPacket.retValue.get(1);
                    byte[] secondField = (byte[]) rmcpPacket.retValue.get(2);
                    byte[] versionField = (byte[]) rmcpPacket.retValue.get(3);
                    byte[] thirdField = (byte[]) rmcpPacket.retValue.get(4);
                    byte[] fourthField = (byte[]) rmcpPacket.retValue.get(5);
                    byte ipmiVesion = versionField[0];
                    // Worked cases: version 0x02 with first byte 0x80 gives 2, version 0x02 with
                    // first byte 0x00 gives 1, version 0x00 gives 0, and version 0x01 matches
                    // neither branch and gives 121.
                    if ((ipmiVesion & 2) == 2)//IPMI2.0 externd capablity
                    {
                        if ((firstField[0] & 0x80) > 0)//support RMCP+
                        {
                            Session.releaselock();
                            return 2;
                        } else {
                            Session.releaselock();
                            return 1;
                        }
                    } else if (ipmiVesion == 0)//ASF1.0
                    {
                        Session.releaselock();
                        return 0;
                    }
                }

            }
            Session.releaselock();
        }
        return 121;
    }

    /**
     * Lightweight in-session request that the keep-alive timer uses for RMCP+ sessions. It returns
     * true only on completion code 0.
     */
    private boolean GetSelInfo() {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        boolean bResult = false;

        synchronized (Session) {
            Session.lockout();
            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            SIP = Session.SIP;
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 0x40, (byte) 65, Para, Session, rawdata, length);

            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    bResult = true;
                }
            }
            Session.releaselock();
        }
        return bResult;
    }

    /**
     * OEM probe run after RMCP+ login. Completion code 0 sets Session.bmcManufactory to 1;
     * anything else, including no reply, leaves it unchanged and logs unknown.
     */
    private boolean checkVelveraBMC() {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        boolean bResult = false;

        synchronized (Session) {
            Session.lockout();
            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            SIP = Session.SIP;
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte) 0xC0, (byte) 0x0B, (byte) 65, Para, Session, rawdata, length);

            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    Session.bmcManufactory = 1;
                    Logger.writeLog("BMC Card Manufactory = VELVERA");
                    bResult = true;
                } else {
                    Logger.writeLog("BMC Card Manufactory = unknown");
                }

            } else {
                Logger.writeLog("BMC Card Manufactory = unknown");
            }

            Session.releaselock();
        }

        return bResult;
    }

    /**
     * OEM probe that stores BIOS and NIC type codes in Session. Codes outside the logged ranges (0
     * to 2 and 0 to 4) are still stored but produce no log line.
     */
    private boolean checkBIOS() {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        boolean bResult = false;

        synchronized (Session) {
            Session.lockout();
            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            SIP = Session.SIP;
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte) 0xC0, (byte) 0x0C, (byte) 65, Para, Session, rawdata, length);

            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    byte[] biosByte = (byte[]) rmcpPlusPacket.retValue.get(0);
                    byte[] nicByte = (byte[]) rmcpPlusPacket.retValue.get(1);
                    Session.bios = biosByte[0];
                    Session.nic = nicByte[0];

                    switch (Session.bios) {
                        case 0:
                            Logger.writeLog("BIOS type = Award");
                            break;
                        case 1:
                            Logger.writeLog("BIOS type = Phoenix");
                            break;
                        case 2:
                            Logger.writeLog("BIOS type = AMI");
                            break;
                    }

                    switch (Session.nic) {
                        case 0:
                            Logger.writeLog("NIC type = B5721");
                            break;
                        case 1:
                            Logger.writeLog("NIC type =  B5704");
                            break;
                        case 2:
                            Logger.writeLog("NIC type = I82546");
                            break;
                        case 3:
                            Logger.writeLog("NIC type = I82541");
                            break;
                        case 4:
                            Logger.writeLog("NIC type = I82573");
                            break;
                    }

                    bResult = true;
                } else {
                    Logger.writeLog("BIOS TYPE = unknown");
                    Logger.writeLog("NIC type = unknown");
                }

            } else {
                Logger.writeLog("BIOS TYPE = unknown");
                Logger.writeLog("NIC type = unknown");
            }

            Session.releaselock();
        }

        return bResult;
    }

    /**
     * Older form of the capability probe. It can only return 1 (the 2.0 bit is set), 0 (version
     * byte 0) or 121, and never 2, because it does not read the RMCP+ bit.
     */
    public int checkIPMIVersionOld() {
        byte[] AuthType = new byte[1];
        byte[] SessionID = new byte[4];
        byte[] SessionSeq = new byte[4];
        byte[] param = new byte[2];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        String sResult = null;

        AuthType[0] = (byte) 0x0;
        SessionID[0] = 0;
        SessionID[1] = 0;
        SessionID[2] = 0;
        SessionID[3] = 0;

        SessionSeq[0] = 0;
        SessionSeq[1] = 0;
        SessionSeq[2] = 0;
        SessionSeq[3] = 0;

        param[0] = (byte) 0x1;
        param[1] = (byte) 0x1;

        Para.addElement(AuthType);
        Para.addElement(SessionSeq);
        Para.addElement(SessionID);
        Para.addElement(param);
        synchronized (Session) {
            Session.lockout();
            rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 56, (byte) 65, Para, Session, rawdata, length);

            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0) {
                    byte[] temp = (byte[]) rmcpPacket.retValue.get(3);
                    byte ipmiVesion = temp[0];
                    if ((ipmiVesion & 2) == 2)//IPMI2.0 externd capablity
                    {
                        Session.releaselock();
                        return 1;
                    } else if (ipmiVesion == 0)//ASF1.0
                    {
                        Session.releaselock();
                        return 0;
                    }
                }

            }
            Session.releaselock();

        }
        return 121;
    }

    /**
     * Fills in fixed credentials and runs LoginButton on the calling thread, unlike the Login
     * button, which starts a new thread. The version probe result is discarded because LoginButton
     * probes again.
     */
    public void autoLogin() {

        checkIPMIVersion();

        UserID.setText("ADMIN");
        Password.setText("ADMIN");
        LoginButton();
    }

    private void jAutoLoginActionPerformed(java.awt.event.ActionEvent evt) {
        autoLogin();
    }

    /**
     * Hides only the labels the fields currently point to; labels from earlier logins were hidden
     * when they were replaced.
     */
    public void hideVersionMessageOnLoginScreen() {
        label.setVisible(false);
        cipherLabel.setVisible(false);
    }

    /**
     * Each call to showVersionMessageOnLoginScreen replaces these with new labels added to
     * jPanel2.
     */
    JLabel label = new JLabel();
    JLabel cipherLabel = new JLabel();
    /**
     * Version and cipher names are looked up by the numeric values in Session, so a version
     * outside 0 to 2 or an algorithm code past the end of its table throws
     * ArrayIndexOutOfBoundsException.
     */
    public void showVersionMessageOnLoginScreen() {
        String[] IPMIVersion = {"IPMI 1.5 (SUPERO BMCB)", "IPMI 2.0 non-RMCP+", "IPMI 2.0 RMCP+"};
        String[] authAlgorithm = {"RAKP-none", "RAKP-HMAC-SHA1", "RAKP-HMAC-MD5"};
        String[] integrityAlgorithm = {"None", "HMAC-SHA1-96", "HMAC-MD5-128", "MD5-128"};
        String[] confAlgorithm = {"None", "AES-CBC-128", "xRC4-128", "xRC4-40"};

        String message = L.t("login.Version") + " : ";
        String cipherMessage = L.t("login.Cipher_Suite") + " : ";
        message += IPMIVersion[Session.IPMIVersion];
        if (Session.IPMIVersion == 2) {
            cipherMessage += (authAlgorithm[Session.cipherSuite.getAuthenticationAlgorithm()] + ", ");
            cipherMessage += integrityAlgorithm[Session.cipherSuite.getIntegrityAlgorithm()] + ", ";
            cipherMessage += confAlgorithm[Session.cipherSuite.getConfidentialityAlgorithm()];
        }
        // For RMCP+ the cipher line sits 18 pixels below the version line; other versions show the
        // version line only.
        label = new JLabel(message);
        label.setForeground(java.awt.Color.blue);
        if (Session.IPMIVersion == 2) {
            cipherLabel = new JLabel(cipherMessage);
            cipherLabel.setForeground(java.awt.Color.blue);
            jPanel2.add(label, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 400, 500, 70));
            jPanel2.add(cipherLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 418, 500, 70));
        } else {
            jPanel2.add(label, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 400, 500, 70));
        }

        validate();
        invalidate();
        EvriVex_2.getInstance().invalidate();
    }

    /**
     * Requests device identification in the current session and returns reply field 6, whose first
     * three bytes the tab builder compares with its vendor triples. It returns null on any
     * failure.
     */
    private byte[] getManufacturerID() {

        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        byte[] bytex = null;
        synchronized (Session) {
            Session.lockout();

            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 1, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    bytex = (byte[]) rmcpPlusPacket.retValue.get(6);
                } else {
                    xMessage.setText(L.t("login.Get_Device_ID_failed"));
                }
            } else {
                xMessage.setText(L.t("login.Get_Device_ID_failed"));
            }
            Session.releaselock();
        }

        return bytex;

    }

    /**
     * OEM query returning reply field 0. The tab builder reads byte 0 as the LAN type and byte 1
     * as the driver, and null means no data.
     */
    private byte[] getSIMxxLanDriver() {
        
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        byte[] bytex = null;
        synchronized (Session) {
            Session.lockout();
            
            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte)0xC0, (byte)0x14, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    bytex = (byte[]) rmcpPlusPacket.retValue.get(0);
                } else {
                    xMessage.setText(L.t("login.Get_Device_ID_failed"));
                }
            } else {
                xMessage.setText(L.t("login.Get_Device_ID_failed"));
            }
            Session.releaselock();
        }

        return bytex;
    }
    
    /**
     * OEM query that returns true only when the first reply byte is 1; a failure or no reply
     * returns false and sets the status line.
     */
    private boolean checkNoVMAndWeb() {
        
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        byte[] bytex = null;
        synchronized (Session) {
            Session.lockout();
            
            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte)0xC0, (byte)0x27, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    bytex = (byte[]) rmcpPlusPacket.retValue.get(0);
                } else {
                    xMessage.setText(L.t("Get No VM and Web OEM command failed"));
                }
            } else {
                xMessage.setText(L.t("Get No VM and Web OEM command failed"));
            }
            Session.releaselock();
        }
        
        if( (bytex != null) && (bytex[0] == 0x1) ) {
            return true;
        }
        return false;
    }
    
    /**
     * Same decision rule as checkNoVMAndWeb, but it sends one data byte of 1 with a different
     * request code.
     */
    private boolean isVLANSupported() {
        
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        byte[] bytex = null;
        byte[] cmddata = new byte[1];
        cmddata[0] = 0x01;
        synchronized (Session) {
            Session.lockout();
            
            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(cmddata);
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte)0xC0, (byte)0x29, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    bytex = (byte[]) rmcpPlusPacket.retValue.get(0);
                } else {
                    xMessage.setText(L.t("Get No VM and Web OEM command failed"));
                }
            } else {
                xMessage.setText(L.t("Get No VM and Web OEM command failed"));
            }
            Session.releaselock();
        }
        
        if( (bytex != null) && (bytex[0] == 0x1) ) {
            return true;
        }
        return false;
    }




    /**
     * Opens a separate session through the IPMI library with the stored credentials and privilege,
     * reads the product ID, and closes that session. It returns null when startup yields no
     * interface.
     */
    private byte[] getProductID() {

        byte[] bytex = null;

        IPMIInterfaceConfig config=new IPMIInterfaceConfig();

        config.setIp(Session.SIP);
        config.setUserName(Session.userID);
        config.setPassword(Session.getPasswordStr());
        config.setPrivilege(Session.MaxLevel[0]);
        ISessionController sessionController=IPMIVersion.getSessionController(config);
        IPMIOEMCommand ipmiOEMCommand=new IPMIOEMCommand(null);

        IPMIInterface rmcp = sessionController.startup(config);
        if (rmcp != null) {
            ipmiOEMCommand.setIPMIInterface(rmcp);
           bytex = ipmiOEMCommand.getProductID();
            sessionController.closeSession();
        }
        return bytex;

    }
    
    /**
     * OEM query answered in the current session: true when the first reply byte is 1, otherwise
     * false.
     */
    private boolean checkIfSupportStandardGracefulShutdownForOSA() {

        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        byte[] bytex = null;
        boolean result = false;
        
        synchronized (Session) {
            Session.lockout();
            
            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte)0xC0, (byte)0x88, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    bytex = (byte[]) rmcpPlusPacket.retValue.get(0);
                    if( bytex[0] == 0x1 ) {
                        result = true;
                    }
                }
            } 
            Session.releaselock();
        }    
        return result;
    }

    /**
     * Same pattern as the graceful-shutdown check with another request code; the tab builder
     * stores the result in Session.
     */
    private boolean checkIfPowerSupplyFailureReverseForOSA() {
        
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        byte[] bytex = null;
        boolean result = false;
        
        synchronized (Session) {
            Session.lockout();
            
            AuthType[0] = 0x2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte)0xC0, (byte)0x87, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    bytex = (byte[]) rmcpPlusPacket.retValue.get(0);
                    if( bytex[0] == 0x1 ) {
                        result = true;
                    }
                }
            }
            Session.releaselock();
        }    
        return result;
    }
    
    /**
     * Opens a library session that picks a privilege level able to run the lockdown query. An
     * IPMIException prints its stack trace only in debug mode and leaves the result false. Any
     * controller that was created is closed before returning.
     */
    public static boolean checkIfSystemLockdown(IPMIInterfaceConfig config) {
        SystemLockdownCommand command = new SystemLockdownCommand(null);
        ISessionController controller = null;
        boolean isLockdown = false;

        try {
            controller = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilegeEx(config, command);
            if (controller != null) {
                isLockdown = command.isSystemLocked();
            }  
        } catch (IPMIException ex) {
            if (EvriVex_2.instance.DEBUG) {
                ex.printStackTrace();
            }
        }
        if (controller != null) {
            controller.closeSession();
        }
        return isLockdown;
    }
    
    /**
     * Scans user ids 2 through 10 in order, with one GetUserName request per id, and returns the
     * first whose name matches exactly. It returns -1 when none match or every lookup fails.
     */
    private byte findUserID(String username) {
        for (byte i = 2; i <= 10; i++) {
            String name = this.GetUserName(i);
            if (username.equals(name)) {
                    return i;
                }
        }
        return -1;
    }

    /**
     * Reads one user's name. The id is masked to six bits like GetUserAccess, and the result is
     * null unless the reply has completion code 0.
     */
    private String GetUserName(int UserID) {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        byte[] reqdata = new byte[1];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        String xString = null;

        reqdata[0] = (byte) (UserID & 0x3f);
        synchronized (Session) {
            Session.lockout();
            Para.removeAllElements();
            AuthType[0] = 2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(reqdata);
            SIP = Session.SIP;
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 70, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    byte[] retData = (byte[]) rmcpPlusPacket.retValue.get(0);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The first 16 reply bytes are decoded with the platform default charset and
                    // trimmed, which also removes trailing zero bytes; "operator" followed by
                    // eight zero bytes becomes "operator".
                    out.write(retData, 0, 16);
                    xString = out.toString().trim();
                }
            }
            Session.releaselock();
        }
        return xString;
    }

    
    /**
     * Asks for one user's payload access and returns true when bit 1 of the first reply byte is
     * set. For example, 0x02 and 0x03 give true, and 0x01 gives false.
     */
    public boolean getUserPayloadAccess(byte userID) {
        byte[] AuthType = new byte[1];
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);
        boolean bReturn = false;
        byte[] reqdata = new byte[2];
        reqdata[0] = (byte) 0x1;	
        reqdata[1] = userID;
        synchronized (Session) {
            Session.lockout();
            Para.removeAllElements();
            AuthType[0] = 2;
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(reqdata);
            SIP = Session.SIP;
            rmcpPlusPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 77, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0) {
                    byte[] privilegeByte = (byte[]) rmcpPlusPacket.retValue.get(0);
                    if( (privilegeByte[0] & 0x0002) == 2 ) {
                        bReturn = true;
                    }
                    else {
                        bReturn = false;
                    }
                }
            }
            Session.releaselock();
        }       
        return bReturn;
    }

    /**
     * Opens a separate library session to read the OEM flag for removing the clear chassis
     * intrusion button. It posts the login result to MessageCenter and closes the session before
     * returning. It returns false when startup fails.
     */
    public boolean isRemoveChassisIntrusionButton() {
        
        IPMIInterfaceConfig config=new IPMIInterfaceConfig();
        config.setIp(Session.SIP);
        config.setUserName(Session.userID);
        config.setPassword(Session.getPasswordStr());

        config.setPrivilege(Session.MaxLevel[0]);
        ISessionController sessionController=IPMIVersion.getSessionController(config);
        IPMIAMIOEMCommand ipmiAMIOEMCommand=new IPMIAMIOEMCommand(null);

        IPMIInterface rmcp = sessionController.startup(config);
        if (rmcp != null) {
                MessageCenter.getInstance().put("RMCP Login successfully");

                ipmiAMIOEMCommand.setIPMIInterface(rmcp);
                boolean flag = ipmiAMIOEMCommand.getIfRemoveClearChassisIntrusion();

                sessionController.closeSession();
                return flag;
        }
        else {
            MessageCenter.getInstance().put("Network error");
            return false;
        }
            
    }
    
    /**
     * Stand-alone check that builds the application instance and one session panel, then prints
     * the result of checkIPMIVersion.
     */
    public static void main(String args[]) {
        EvriVex_2.showLogo = false;
        EvriVex_2 evriVex = new EvriVex_2();
        EvriVex_2.instance=evriVex;
        IPMISession session = new IPMISession("test", "192.168.1.200", "description", null, null);
        int version = session.checkIPMIVersion();
        System.out.println("version =" + version);

    }
}
