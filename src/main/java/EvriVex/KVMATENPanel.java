/*
 * Builds a Swing panel that lets a user pick a Java or HTML5 remote console interface for one
 * managed device and then launch that console. The constructor starts a background thread that
 * does the setup in order. It fills the shared IPMIInterfaceConfig from the login fields, opens an
 * IPMI session, reads the device's current interface through a KVMSessionConnection and decides
 * whether HTML5 may be offered. Only then does it enable the controls on the Swing event thread.
 * The radio buttons switch the interface on worker threads and roll the selection back if the
 * device refuses. The launch button either opens an HTML5 console URI in a browser or passes a
 * port read over IPMI to the Java launcher. The config, sessionController, rmcp, kvmSession and
 * kvmInterface fields are shared across these threads, and config must be filled by initial before
 * any session is created.
 */
package EvriVex;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMPortServiceCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.kvm.authentication.KVMRedfishState;
import com.velvera.ipmi.kvm.authentication.KVMSessionConnection;
import com.velvera.ipmi.text.LicenseManager;
import com.velvera.redfish.BasicAuthClient;
import com.velvera.redfish.RedfishHttpUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class KVMATENPanel extends JPanel
{
    /**
     * Interface codes shared with KVMSessionConnection: getKVMInterface returns them and
     * switchKVMInterface takes them. refreshUI maps 0 to the Java button and 1 to the HTML5
     * button.
     */
    private static final int KVM_INTERFACE_JAVA = 0;
    private static final int KVM_INTERFACE_HTML5 = 1;

    /**
     * Holds this value until the startup thread reads the device's interface; refreshUI clears
     * both radio buttons for this code or any other code it does not recognize.
     */
    private static final int KVM_INTERFACE_UNKNOW = -1;
    private int kvmInterface = KVM_INTERFACE_UNKNOW;
    /**
     * Set only after a successful switch to HTML5; runHTML5KVM uses its URI to skip the Redfish
     * lookup.
     */
    private KVMRedfishState kvmRedfishState = null;

    /**
     * guid is tested by the IPMIMessagingCommand device checks, which choose the license rule, the
     * unsupported-device refusal and the console version passed to the launcher.
     */
    byte[] guid;
    String userID;
    String userPassword;
    String ip;
    boolean isCreateUI = false;
    JPanel jPanelMain = new JPanel();

    JPanel jPanelFisrtLine = new JPanel();
    JPanel jPanelSecondLine = new JPanel();
    JPanel jPanelThirdLine = new JPanel();
    JPanel jPanelFourthLine = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    TitledBorder titledBorder1 = new TitledBorder("");
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton jButtonLaunch = new JButton();
    JLabel jLabelDescription = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabelCurrentKVM = new JLabel();
    /**
     * The constructor replaces this with the caller's status label, so updateTaskbarMessage writes
     * to a label outside this panel.
     */
    JLabel jLabelWindowsMsgBar = new JLabel();
    Icon icon = new ImageIcon(this.getClass().getResource("/images/device_aten.gif"));
    /**
     * Filled by initial; every session, license check and Redfish request in this panel reads its
     * settings from here.
     */
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    /**
     * sessionController and rmcp are set by createSessionController and startSessionConnect.
     * Closing a session does not clear rmcp, and the HTML5 switch opens a new session only while
     * rmcp is null.
     */
    ISessionController sessionController;
    IPMIInterface rmcp;
    KVMSessionConnection kvmSession;
    ButtonGroup kvmInterfaceButtonGroup = new ButtonGroup();
    JRadioButton javaRadioButton = new JRadioButton();
    JRadioButton htmlRadioButton = new JRadioButton();

    /**
     * Set by checkRedfishKVM on the startup thread; enableUI and the launch handler read it to
     * allow HTML5.
     */
    boolean enableRedfishKVM;
    boolean enableSMCRAKP;

    private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    private Icon lightBulbIcon = new ImageIcon(this.getClass().getResource("/images/lightBulb.png"));

    /**
     * Paints the light-bulb icon on top of the text after the normal painting. The 45-pixel left
     * inset set in jbInit keeps the text clear of the icon drawn at x 20.
     */
    private JTextArea descTextField = new JTextArea(){
        @Override
        protected void paintComponent(Graphics g){
            super.paintComponent(g);
            lightBulbIcon.paintIcon(this, g, 20, 15);
        }
    };
    //Constructor
	public KVMATENPanel(String userID, String userPassword, String ip, byte[] guid, JLabel message, boolean isSMCRAKP) {
		try {
		    this.userID = userID;
		    this.userPassword = userPassword.trim();
		    this.ip = ip;
		    this.guid = guid;
		    jLabelWindowsMsgBar = message;
		    this.enableSMCRAKP = isSMCRAKP;
		    jbInit();
            myInit();
        } catch (Exception exception) {
		    exception.printStackTrace();
        }
    }

    private void myInit(){
        javaRadioButton.addActionListener((ActionEvent e) -> { kvmInterfaceRadioButtonSelected(e);});
        htmlRadioButton.addActionListener((ActionEvent e) -> { kvmInterfaceRadioButtonSelected(e);});
        // Runs the startup off the constructor's thread so it does not wait for the network. The
        // order matters: initial fills config before the controller is made, the session must be
        // up before checkRedfishKVM queries licenses over rmcp, and the interface must be known
        // before refreshUI selects a button.
        new Thread(()->{
            initial();
            createSessionController();
            startSessionConnect();
            getKVMSession();
            getKVMInterface();
            checkRedfishKVM();
            refreshUI();
            // Closes the startup session once the UI refresh is queued; rmcp is not cleared here.
            if(sessionController != null){
                sessionController.closeSession();
            }
        }).start();
    }

    private void getKVMSession(){
        // Built from config rather than the raw fields, so it carries the values set by initial;
        // its warning flag is cleared.
        kvmSession = new KVMSessionConnection(this.config.getIp(), this.config.getUserName(), this.config.getPassword(), this.guid);
        kvmSession.setWarning(false);
    }

    private void getKVMInterface(){
        // A blocking read on the startup thread; the code it returns decides which radio button
        // refreshUI selects.
        this.kvmInterface = kvmSession.getKVMInterface();
    }

    /**
     * Must run on the event thread. HTML5 stays disabled while enableRedfishKVM is false: enable
     * true with the flag false turns on only the launch button and the Java button.
     */
    private void enableUI(boolean enable){
        jButtonLaunch.setEnabled(enable);
        javaRadioButton.setEnabled(enable);
        htmlRadioButton.setEnabled(enable && this.enableRedfishKVM);
    }

    /**
     * Lets worker threads toggle the controls by queueing enableUI on the event thread.
     */
    private void invokeUI(boolean enable){
        SwingUtilities.invokeLater(()->{enableUI(enable);});
    }

    /**
     * Queued because worker threads call it; the task reads kvmInterface when it runs, not when it
     * was queued. setSelected does not fire ActionEvents, so selecting a button here does not
     * start another switch.
     */
    private void refreshUI(){
        SwingUtilities.invokeLater(()->{
            if(kvmInterface == KVM_INTERFACE_JAVA){
                javaRadioButton.setSelected(true);
            }else if(kvmInterface == KVM_INTERFACE_HTML5){
                htmlRadioButton.setSelected(true);
            }else{
                javaRadioButton.setSelected(false);
                htmlRadioButton.setSelected(false);
            }
            enableUI(true);
        });
    }

    /**
     * Writes the label at once, so callers must already be on the event thread.
     */
    private void updateTaskbarMessage(String messsage){
        updateTaskbarMessage(messsage, false);
    }

    private void setWaitingCursor(boolean isWaitingState){
        SwingUtilities.invokeLater(()->{setCursor(isWaitingState ? waitCursor : defaultCursor);});
    }

    /**
     * Pass invokeLater true from worker threads to queue the change on the event thread; false
     * sets the text immediately.
     */
    private void updateTaskbarMessage(String messsage, boolean invokeLater){
        if(invokeLater){
            SwingUtilities.invokeLater(() -> {
                jLabelWindowsMsgBar.setText(messsage);
            });
        }else{
            jLabelWindowsMsgBar.setText(messsage);
        }
    }

    /**
     * Handles both radio buttons; clicking the interface that is already active returns without
     * contacting the device. Each switch disables the controls and calls switchKVMInterface on a
     * new thread. On refusal it stores the other interface code and calls refreshUI, so the
     * selection moves back before the warning appears.
     */
    private void kvmInterfaceRadioButtonSelected(ActionEvent e){
        if(e.getSource().equals(javaRadioButton)){
            //select JAVA interface
            if(kvmInterface == KVM_INTERFACE_JAVA){
                return;
            }
            invokeUI(false);
            setWaitingCursor(true);
            new Thread(()->{
                boolean switchResult = kvmSession.switchKVMInterface(KVM_INTERFACE_JAVA);
                // On refusal kvmInterface becomes HTML5 whatever it held before, including the
                // unknown code.
                if(!switchResult){
                    kvmInterface = KVM_INTERFACE_HTML5;
                    refreshUI();
                    SwingUtilities.invokeLater(()-> {
                        JOptionPane.showMessageDialog(null, "Once a remote console session is connected, switching between JAVA and HTML5 is not allowed.", "Warning", JOptionPane.WARNING_MESSAGE);
                        updateTaskbarMessage(L.t("kvm.Switch_Interface_Faild"));
                    });
                }else{
                    // Success only re-enables the controls, because the button the user clicked is
                    // already selected.
                    kvmInterface = KVM_INTERFACE_JAVA;
                    invokeUI(true);
                    updateTaskbarMessage(L.t("kvm.Switch_Interface") + L.t("kvm.Interface_Java") + " " + L.t("kvm.Switch_Successfully"), true);
                }
                setWaitingCursor(false);
            }).start();
        }else if(e.getSource().equals(htmlRadioButton)){
            //select HTML5 interface
            if(kvmInterface == KVM_INTERFACE_HTML5){
                return;
            }
            invokeUI(false);
            setWaitingCursor(true);
            new Thread(() -> {
                // This branch opens a session first when rmcp is null and closes it again after
                // the switch. openedSession records whether this thread opened it, so the startup
                // session is not closed a second time.
                boolean openedSession = false;
                if(rmcp == null){
                    rmcp = startSessionConnect();
                    openedSession = rmcp != null;
                }
                boolean switchResult = kvmSession.switchKVMInterface(KVM_INTERFACE_HTML5);
                if(openedSession){
                    sessionController.closeSession();
                }
                if(!switchResult){
                    kvmInterface = KVM_INTERFACE_JAVA;
                    refreshUI();
                    SwingUtilities.invokeLater(() -> {
                        JOptionPane.showMessageDialog(null, "Once a remote console session is connected, switching between JAVA and HTML5 is not allowed.", "Warning", JOptionPane.WARNING_MESSAGE);
                        updateTaskbarMessage(L.t("kvm.Switch_Interface_Faild"));
                    });
                }else{
                    kvmInterface = KVM_INTERFACE_HTML5;
                    // Cached so runHTML5KVM can open the console from the URI this switch
                    // returned, without querying Redfish.
                    kvmRedfishState = kvmSession.getKvmRedfishState();
                    invokeUI(true);
                    updateTaskbarMessage(L.t("kvm.Switch_Interface") + L.t("kvm.Interface_HTML5") + " " + L.t("kvm.Switch_Successfully"), true);
                }
                setWaitingCursor(false);
            }).start();
        }
    }


    /**
     * Sets enableRedfishKVM, which gates both the HTML5 radio button and the HTML5 launch. Devices
     * matched by isBeforeX12 get a license check over rmcp; every other device has HTML5 enabled
     * outright.
     */
    void checkRedfishKVM(){
        // Before X12 the HTML5 interface needs a DCMS license
        if(IPMIMessagingCommand.isBeforeX12(this.guid)) {
            try {
                LicenseManager lm = new LicenseManager(rmcp, config);
                if (lm.checkIfDCMSLicenseExist()) {
                    enableRedfishKVM = true;
                } else {
                    enableRedfishKVM = false;
                }
            } catch (Exception e) {
                // An exception during the license check counts as allowed. The stack trace is
                // printed only when EvriVex_2.showException is set.
                enableRedfishKVM = true;
                if(EvriVex_2.showException) {
                    e.printStackTrace();
                }
            }
        }else{
            enableRedfishKVM = true;
        }
    }


    /**
     * Builds four stacked rows: the description, the current-interface radio buttons, the launch
     * button and the HTML5 note. All three controls start disabled and stay so until refreshUI
     * runs at the end of the startup thread.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(L.t("kvm.Console_Redirection"));
        this.setLayout(borderLayout1);
        jPanelMain.setBorder(titledBorder1);
        jPanelMain.setLayout(new BoxLayout(jPanelMain, BoxLayout.Y_AXIS));
        jPanelFisrtLine.setLayout(new BoxLayout(jPanelFisrtLine, BoxLayout.X_AXIS));
        jPanelSecondLine.setLayout(new BoxLayout(jPanelSecondLine, BoxLayout.X_AXIS));
        jPanelThirdLine.setLayout(new BoxLayout(jPanelThirdLine, BoxLayout.X_AXIS));
        jPanelFourthLine.setLayout(new BoxLayout(jPanelFourthLine, BoxLayout.X_AXIS));
        javaRadioButton.setPreferredSize(new Dimension(80, 20));
        htmlRadioButton.setPreferredSize(new Dimension(80, 20));
        javaRadioButton.setText(L.t("kvm.Interface_Java"));
        htmlRadioButton.setText(L.t("kvm.Interface_HTML5"));
        kvmInterfaceButtonGroup.add(javaRadioButton);
        kvmInterfaceButtonGroup.add(htmlRadioButton);
        // Java is selected only until refreshUI applies the interface the device reports.
        javaRadioButton.setSelected(true);
        jLabelCurrentKVM.setText(L.t("kvm.Interface_Current"));
        jButtonLaunch.setText(L.t("kvm.Launch_KVM_Console"));
        jButtonLaunch.addActionListener((ActionEvent e) -> {jButton1_actionPerformed(e);});

        jLabelDescription.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelDescription.setIcon(icon);
        jLabelDescription.setText(L.t("kvm.Launch_Console_Redirection"));
        jLabel2.setToolTipText("");
        jLabel2.setText(" ");

        javaRadioButton.setEnabled(false);
        htmlRadioButton.setEnabled(false);
        jButtonLaunch.setEnabled(false);

        Border descBorder = BorderFactory.createLineBorder(new Color(38, 123, 204), 2);
        // The compound border's 45-pixel left inset leaves room for the icon painted by the
        // overridden paintComponent.
        descTextField.setBorder(BorderFactory.createCompoundBorder(descBorder,BorderFactory.createEmptyBorder(10,45,10,25)));
        descTextField.setMargin(new Insets(2,20,2,2));
        descTextField.setBackground(new Color(239,247,255));
        descTextField.setForeground(new Color(38, 123, 204));
        descTextField.setLineWrap(true);
        descTextField.setMinimumSize(new Dimension(500,60));
        descTextField.setMaximumSize(new Dimension(500,60));
        descTextField.setPreferredSize(new Dimension(500,60));
        descTextField.setEditable(false);
        descTextField.setText(L.t("kvm.HTML5_Description"));


        jPanelFisrtLine.add(jLabelDescription);
        jPanelSecondLine.add(jLabelCurrentKVM);
        jPanelSecondLine.add(Box.createRigidArea(new Dimension(5,5)));
        jPanelSecondLine.add(javaRadioButton);
        jPanelSecondLine.add(htmlRadioButton);
        jPanelThirdLine.add(jButtonLaunch);
        jPanelFourthLine.add(Box.createHorizontalGlue());
        jPanelFourthLine.add(descTextField);
        jPanelFourthLine.add(Box.createHorizontalGlue());

        // Vertical glue above the first row and below the launch row centers those rows in the
        // free space, while the note stays near the bottom.
        jPanelMain.add(Box.createVerticalGlue());
        jPanelMain.add(jPanelFisrtLine);
        jPanelMain.add(Box.createVerticalStrut(15));
        jPanelMain.add(jPanelSecondLine);
        jPanelMain.add(Box.createVerticalStrut(15));
        jPanelMain.add(jPanelThirdLine);
        jPanelMain.add(Box.createVerticalGlue());
        jPanelMain.add(jPanelFourthLine);
        jPanelMain.add(Box.createVerticalStrut(10));

        this.add(jPanelMain);

    }

    public void stopVM(){

    }

    public void close() {

    }

    /**
     * Runs on the event thread. It disables the controls, then refuses when the system is locked
     * down or guid matches isHGIMEZZGUID. HTML5 launches go through runHTML5KVM when
     * enableRedfishKVM allows it; every other case takes the Java path on a new thread. Each exit
     * path re-enables the controls and restores the cursor.
     */
    public void jButton1_actionPerformed(ActionEvent e)
    {
        this.updateTaskbarMessage(L.t("kvm.Loading"), true);
        invokeUI(false);
        setWaitingCursor(true);
        // isSystemLockdown has already shown its own dialog, so this branch only restores the
        // controls and the status text.
        if(isSystemLockdown()){
            invokeUI(true);
            setWaitingCursor(false);
            updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
            return;
        }

        if(IPMIMessagingCommand.isHGIMEZZGUID(this.guid)){
            JOptionPane.showOptionDialog(EvriVex_2.getInstance(), "This device is not supported", "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 0);
            invokeUI(true);
            setWaitingCursor(false);
            updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
            return;
        }

        // Any code other than HTML5, including the unknown code, falls through to the Java launch.
        if(kvmInterface == KVM_INTERFACE_HTML5) {
            if(enableRedfishKVM){
                new Thread(()->{
                    runHTML5KVM();
                    invokeUI(true);
                    setWaitingCursor(false);
                }).start();
            }else{
                JOptionPane.showMessageDialog(null, "DCMS-single needs to be activated for this device", "Warning", JOptionPane.WARNING_MESSAGE);
                invokeUI(true);
                setWaitingCursor(false);
                updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
            }
            return;
        }

        new Thread(()->{
            // KVMVer stays 0 unless guid is present and matches one of the listed device checks,
            // which sets it to 2; the launcher receives the value unchanged.
            int KVMVer = 0;
            if(guid != null){
                if(IPMIMessagingCommand.isATENGUID(this.guid) || IPMIMessagingCommand.isMicroBladeNodeGUID(this.guid)
                        || IPMIMessagingCommand.isATENSuperBladeGUID(this.guid)||IPMIMessagingCommand.isCMMGUID(this.guid) || IPMIMessagingCommand.isOfficeBladeCMMGUID(this.guid) || IPMIMessagingCommand.isTwinBladeCMMGUID(this.guid)
                        || IPMIMessagingCommand.isNormalBladeCMMGUID(this.guid) || IPMIMessagingCommand.isSIMBL(this.guid) || IPMIMessagingCommand.isPepperconGUID(this.guid) || IPMIMessagingCommand.isPepperconNoneKVMGUID(this.guid)
                        || IPMIMessagingCommand.isOSAGUID(this.guid)|| IPMIMessagingCommand.isAMIGUID(this.guid) || IPMIMessagingCommand.isAMISIMBLGUID(this.guid) || IPMIMessagingCommand.isAMIX9GUID(this.guid)
                        || IPMIMessagingCommand.isAMIAspeedGUID(this.guid) || IPMIMessagingCommand.isMicroBladeCMMGUID(this.guid) || IPMIMessagingCommand.isMicroBladeCMM64MBGUID(this.guid)
                        || IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(this.guid) || IPMIMessagingCommand.isCB3GUID(this.guid) || IPMIMessagingCommand.isAMIOnBoardGUID(this.guid)
                        || IPMIMessagingCommand.isAMIAddOnGUID(this.guid) || IPMIMessagingCommand.isRenesasATENGUID(this.guid)
                   )
                    KVMVer = 2;
            }
            // Opens a fresh session because the startup session was closed; the port query below
            // runs over the resulting rmcp.
            createSessionController();
            startSessionConnect();
            IPMIOEMPortServiceCommand ipmiOEMPortServiceCommand = new IPMIOEMPortServiceCommand(rmcp);
            // If getPort throws, port keeps 5900 and the launch still goes ahead.
            int port = 5900;
            try {
                port = ipmiOEMPortServiceCommand.getPort((byte) 0x02);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            iKVMLunchar.launchKVM(ip.trim(), userID.trim(), userPassword.trim(), port, KVMVer, ipmiOEMPortServiceCommand, guid, config);
            // The session is closed only after launchKVM returns, because the
            // ipmiOEMPortServiceCommand passed to it wraps this session's rmcp.
            if(sessionController != null){
                sessionController.closeSession();
            }
            invokeUI(true);
            setWaitingCursor(false);
            updateTaskbarMessage(L.t("kvm.Loading_Done"), true);
        }).start();
    }


    private void runHTML5KVM(){
        String root = "https://" + RedfishHttpUtils.getUrlIP(config.getIp());
        // The KVM URI is already known from switching to the HTML5 interface
        if(kvmRedfishState != null && kvmRedfishState.getCurrentInterface() == KVM_INTERFACE_HTML5 && kvmRedfishState.getKvmURI() != null ){
            String kvmRUI = root+kvmRedfishState.getKvmURI();
            openKVM(kvmRUI);
            updateTaskbarMessage(L.t("kvm.Loading_Done"), true);
            EvriVex_2.kvmSessionMap.put(ip, 1);
            // Otherwise look the KVM URI up through Redfish
        }else{
            try {
                String url = root + "/redfish/v1/Managers/1/";
                BasicAuthClient bc = new BasicAuthClient(config);
                int result = bc.send_https_get(url);
                // A 404 gets its own dialog here and is excluded from printFailMessage below, so
                // the user sees only one message.
                if(result == 404)
                {
                    JOptionPane.showMessageDialog(null, "Manager API, 404 not found");
                }

                // Any status from 200 to 210 inclusive counts as success, for both requests.
                if(result >=200 && result <= 210)
                {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode node = mapper.readTree(bc.getResponseString());

                    // path returns a missing node rather than null for an absent key, so walking
                    // down to @odata.id does not throw when a level is absent.
                    JsonNode oem = node.path("Oem");
                    JsonNode velvera = oem.path("Velvera");
                    JsonNode ikvm = velvera.path("IKVM");
                    JsonNode ikvmOdataId = ikvm.path("@odata.id");
                    String ikvmOdataIdValue = ikvmOdataId.textValue();
                    int KVMResult = bc.send_https_get(root+ikvmOdataIdValue);
                    if(KVMResult >=200 && KVMResult <= 210)
                    {
                        node = mapper.readTree(bc.getResponseString());
                        String uri = node.path("URI").textValue();
                        String kvmRUI = root + uri;

                        openKVM(kvmRUI);
                        updateTaskbarMessage(L.t("kvm.Loading_Done"), true);
                        EvriVex_2.kvmSessionMap.put(ip, 1);
                    }
                    else
                    {
                        updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
                        printFailMessage(KVMResult, bc.getResponseString());
                    }
                }
                else
                {
                    updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
                    if(result != 404)
                        printFailMessage(result, bc.getResponseString());
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
            }
        }
    }

    /**
     * Prefers the Desktop browse action. Where that is unsupported it runs which xdg-open and, if
     * any output comes back, runs xdg-open with the URI. Failures are reported in dialogs rather
     * than thrown.
     */
    void openKVM(String kvmRUI){
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(kvmRUI));
            }else{
                Process process = Runtime.getRuntime().exec(new String[]{"which","xdg-open"});
                InputStream inputStream = process.getInputStream();
                try {
                    // Reads a single byte: which prints a path when the program is found and
                    // nothing when it is not, so -1 means no opener is available.
                    if(inputStream != null && inputStream.read() != -1){
                        Runtime.getRuntime().exec(new String[]{"xdg-open", kvmRUI});
                    }else{
                        JOptionPane.showMessageDialog(null,"Can't launch HTML version KVM in this environment due to no available browser found");
                    }
                }catch (Exception ex){
                    JOptionPane.showMessageDialog(null,"Open KVM exception " + ex.getMessage());
                }finally {
                    try {
                        if(inputStream != null) {
                            inputStream.close();
                        }
                    }catch (Exception e){}
                }

            }
        }catch (Exception e){
            JOptionPane.showMessageDialog(null,"Open KVM exception " + e.getMessage());
        }
    }

    public void printFailMessage(int result, String responseString) {
        if(result >=400 && result <500)
        {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode node;
            try{
                node = mapper.readTree(responseString);
                JsonNode error = node.path("error");
                JsonNode extendInfo = error.path("@Message.ExtendedInfo");
                if(extendInfo.isArray())
                {
                    for(JsonNode l : extendInfo)
                    {
                        JsonNode messageArgs = l.path("MessageArgs");
                        JsonNode message = l.findPath("Message");
                        JOptionPane.showMessageDialog(null, message.asText());
                        if(messageArgs.isArray())
                        {
                        }
                    }

                }

            }
            catch(Exception e)
            {
                JOptionPane.showMessageDialog(null, "Failed to execute command, completion code " + result);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(null, "Failed to execute command, completion code " + result);
        }
    }

    private boolean isSystemLockdown(){
        // Returns true after showing the lockdown text in the status label (when one was given)
        // and in an error dialog; the caller then aborts the launch.
        if(IPMISession.checkIfSystemLockdown(this.config)){
            if(jLabelWindowsMsgBar != null){
                jLabelWindowsMsgBar.setText(L.t("kvm.InSystemLockdownMode"));
            }
            JOptionPane.showMessageDialog(this, L.t("kvm.InSystemLockdownMode"), L.t("kvm.Forbidden"), JOptionPane.ERROR_MESSAGE);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Copies the login data into config and must run before createSessionController, which reads
     * it. The retry, timeout and cipher suite values set here apply to every session this panel
     * opens.
     */
    void initial(){
        this.config.setIp(this.ip);
        this.config.setUserName(this.userID);
        this.config.setPassword(this.userPassword);
        this.config.setRetry(2);
        this.config.setTimeout(5);
        this.config.setCipherSuiteID((byte)3);
        this.config.setSmcRAKP(enableSMCRAKP);
    }

    /**
     * Stores the controller in sessionController as well as returning it. A null result means no
     * controller was obtained for config, and startSessionConnect then returns null without
     * trying.
     */
    ISessionController createSessionController(){
        sessionController = IPMIVersion.getSessionController(config);
        if(sessionController == null){
            System.out.println("divice didn't exist");
            return null;
        }
        return sessionController;
    }

    /**
     * With no controller it returns null and leaves rmcp unchanged. Otherwise rmcp takes the
     * startup result (null on failure), and MessageCenter receives either a login message or a
     * network-error message.
     */
    IPMIInterface startSessionConnect(){
        if(sessionController == null){
            return null;
        }
        rmcp = sessionController.startup(config);
        if(rmcp != null){
            MessageCenter.getInstance().put("RMCP Login successfully");
        }
        else{
            MessageCenter.getInstance().put("Network error");
            return null;
        }
        return rmcp;
    }
}
