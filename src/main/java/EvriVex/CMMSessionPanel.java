/*
 * Runs one chassis-management session as a Swing panel. It holds a tabbed pane whose tab 0 is
 * always the login panel; after login the other tabs are added, and which ones depend on whether
 * the system GUID passes any of three MicroBlade checks, on master or slave role and on IPMI
 * privilege. The usual call order is: create the panels, create and poll a BladeSystemEntity or
 * MicroBladeEntity, register as its observer, then showAllTab. Entity updates and disconnect
 * callbacks share a counter and flags. Together these drive a red banner, a placeholder in place
 * of the tabs, and a fall-back to the login tab after repeated failures.
 */
package EvriVex;

import EvriVex.blade.CMMConfigPanel;
import EvriVex.blade.SELPanel;
import EvriVex.blade.UserManagementPanel;
import EvriVex.help.JavaHelpWrapper;
import EvriVex.micro.MicroBladeKVMPanel;
import EvriVex.micro.NodeStatusPanel;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.DisconnectListener;
import com.velvera.ipmi.microblade.MicroBladeEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Acts as Observer for the polled entity's updates and as DisconnectListener for its failures. The
 * entity delivers both kinds of event after registration in addCMMSessionPanelToObservable and in
 * the entity getters.
 */
public class CMMSessionPanel extends JPanel implements Observer, DisconnectListener {
    JavaHelpWrapper helpWrapper;
    /**
     * Set to true by every disconnect callback and back to false by every update, so it reflects
     * only the latest event.
     */
    public boolean isDisconnect = false;
    String hostname,ip;
    String description;
    String loginID,loginPassword;
    JLabel xMessage;
    DeviceFile xDeviceFile;
    Icon alertIcon    = new ImageIcon(getClass().getResource("/images/Trap-ani.gif"));
    Icon infoIcon    = new ImageIcon(getClass().getResource("/images/excla_dim.gif"));
    Icon disconnectedIcon    = new ImageIcon(getClass().getResource("/images/toolbar_close_session.gif"));
    /**
     * Only one of the two entities is used per session, picked by the guid checks. Both are
     * created on first use by the data or polling methods.
     */
    public BladeSystemEntity bladeSystemEntity = null;
    public IPMIInterfaceConfig ipmiInterfaceConfig = null;
    public MicroBladeEntity microbladeEntity = null;

    /**
     * Always tab 0. closeCMM removes it and sets this field to null, so methods that use it must
     * not run after a close.
     */
    public CMMLoginPanel cmmLoginPanel = new CMMLoginPanel();
    public CMMBladeSystemPanel cmmBladeSystemPanel = null;
    public CMMSOLPanel cmmSOLPanel = null;
    public CMMKVMPanel cmmKVMPanel = null;
    public SELPanel selPanel = null;
    public UserManagementPanel userManagementPanel = null;
    public CMMConfigPanel cmmConfigPanel = null;
    public VirtualMedia virtualMediaPanel = null;
    public NodeStatusPanel nodestatusPanel = null;
    public MicroBladeKVMPanel microbladeKVMPanel = null;
    public CMMSessionMessageBarPanel sessionMessageBarPanel = new CMMSessionMessageBarPanel();

    /**
     * The text shown when the message bar turns on in slave mode. setReduntantPanelString replaces
     * it, and the change takes effect the next time the bar is shown.
     */
    public String reduntantMessage = L.t("cmm.login.redundant2");
    /**
     * Built in myInit. On each update from a master blade system its check() result decides
     * whether the message bar is visible.
     */
    private ReducePowerProblem reducePowerProblem;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jSouthPanel = new JPanel();
    JPanel jCenterPanel = new JPanel();
    JPanel jWestPanel = new JPanel();
    JPanel jNorthPanel = new JPanel();
    JTabbedPane jTabbedPane = new JTabbedPane();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jEastPanel = new JPanel();
    JPanel jDisconnectPanel = new JPanel();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jRedundantPanel = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    boolean virtualMediaPanelFirstPreset = false;
    /**
     * Takes the CENTER slot in place of jCenterPanel while the connection is unavailable; see
     * setDisconnectPanelVisible.
     */
    JPanel jUnavailableConnectPanel = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel jLabel3 = new JLabel();
    /**
     * Read once from the IP in the constructor. Every blade-versus-MicroBlade branch in this class
     * tests it with the same three GUID checks.
     */
    byte[] guid;
    
    public CMMSessionPanel(String txtHostname, String txtIP,
			String txtDescription, JLabel lblMessage,DeviceFile deviceFile) {
		hostname = txtHostname;
		ip = txtIP;
		description = txtDescription;
		xMessage = lblMessage;
		xDeviceFile = deviceFile;
		
		guid = IPMIMessagingCommand.getSystemGUIDByIP(txtIP);
		// Any exception from building the UI is printed and not rethrown, so construction still
		// returns a panel, possibly only partly built.
		try {
			jbInit();
			myInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    
    /**
     * Queued with invokeLater, so any thread may call it, while the component changes still happen
     * on the event thread. It dereferences cmmBladeSystemPanel, so createAllPanel must have run
     * first. true swaps the tabs for the placeholder and shows the red banner; false reverses
     * both. invalidate/validate make the BorderLayout lay out the swapped component.
     */
    public void setDisconnectPanelVisible(boolean isVisible){
    	if(isVisible){
	            SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	                	remove(jCenterPanel);
	                	add(jUnavailableConnectPanel, BorderLayout.CENTER);
	                	jDisconnectPanel.setVisible(true);
	                    cmmBladeSystemPanel.hideAllOutOfWindows();
	                    invalidate();
	                    validate();
	                    jUnavailableConnectPanel.repaint();
	                }
	            });
    	}else{
    	      SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	                	remove(jUnavailableConnectPanel);
	                	add(jCenterPanel, java.awt.BorderLayout.CENTER);
	                	jDisconnectPanel.setVisible(false);
	                    cmmBladeSystemPanel.showAllOutOfWindows();
	                    invalidate();
	                    validate();
	                    jCenterPanel.repaint();
	                }
	            });
    	}
    }
    /**
     * Reuses the shared bottom message bar: it sets message-only mode, icon 1 and
     * reduntantMessage. false just hides the bar and keeps its contents.
     */
    public void setReduntantPanelVisible(boolean isVisible){
    	if(isVisible){
    		sessionMessageBarPanel.setOnlyMessage(true);
    		sessionMessageBarPanel.setIcon(1);
    		sessionMessageBarPanel.setMessage(reduntantMessage);
    		sessionMessageBarPanel.setVisible(true);
    	}else{
    		sessionMessageBarPanel.setVisible(false);
    	}
    }
    
    public void setReduntantPanelString(String msg){
    	reduntantMessage = msg;
    }
    /**
     * Maps each topic to a help ID for both the help key and the ID string of this panel. It does
     * nothing until initJavaHelp supplies a wrapper, and unlisted topics leave the current help ID
     * unchanged.
     */
    private void updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic topic) {
        if (helpWrapper == null) return;
        switch (topic) {
        case LOGIN:
            helpWrapper.enableHelpKey(this, "login.blade.system");
            helpWrapper.setHelpIDString(this, "login.blade.system");
            break;
        case SYSTEM_VIEW:
            helpWrapper.enableHelpKey(this, "blade.system.view");
            helpWrapper.setHelpIDString(this, "blade.system.view");
            break;
        case TEXT_CONSOLE:
            helpWrapper.enableHelpKey(this, "text.console");
            helpWrapper.setHelpIDString(this, "text.console");
            break;
        case KVM_CONSOLE:
            helpWrapper.enableHelpKey(this, "kvm.console");
            helpWrapper.setHelpIDString(this, "kvm.console");
            break;
        case EVENTLOG:
            helpWrapper.enableHelpKey(this, "event.log");
            helpWrapper.setHelpIDString(this, "event.log");
            break;
        case LOGON_MANAGEMENT:
            helpWrapper.enableHelpKey(this, "logon.management");
            helpWrapper.setHelpIDString(this, "logon.management");
            break;
        case VIRTUAL_MEDIA:
            helpWrapper.enableHelpKey(this, "blade.virtual.media");
            helpWrapper.setHelpIDString(this, "blade.virtual.media");            
            break;
        case CMM_SETTING:           
            helpWrapper.enableHelpKey(this, "cmm.setting");
            helpWrapper.setHelpIDString(this, "cmm.setting");
            break;
        default:
            break;
        }
    } 
    /**
     * Starts on the LOGIN topic because tab 0, the login panel, is the one shown first.
     */
    public void initJavaHelp(JavaHelpWrapper jhw) {
        helpWrapper = jhw;
        updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.LOGIN);
    }
    
    
	/**
	 * Runs from the constructor after jbInit. Adding the login panel first makes it index 0, which
	 * helpCloseTab and closeCMM depend on when they keep or remove tabs.
	 */
	public void  myInit(){
		jDisconnectPanel.setVisible(false);
		sessionMessageBarPanel.setVisible(false);
		
		jTabbedPane.add(cmmLoginPanel,L.t("cmm.session.authentication"));
		cmmLoginPanel.cmmLoginUI.jSystemNameLabel.setText(hostname);
		cmmLoginPanel.cmmLoginUI.jIPAddressLabel.setText(ip);
		cmmLoginPanel.cmmLoginUI.jDescriptionLabel.setText(description);	
		cmmLoginPanel.preset(this, xMessage);
		sessionMessageBarPanel.preset(this, xMessage);
		
		reducePowerProblem = new ReducePowerProblem(this);
	}
	/**
	 * Raised while helpCloseTab removes tabs, so the selection changes those removals cause are
	 * ignored by jTabbedPane_stateChanged rather than calling present() on panels.
	 */
	boolean reInitalTabing = false;
	public void reInitialTab(){
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	helpCloseTab();
            }
		});
	}
	/**
	 * Removes index 1 tabCount-1 times and so keeps only tab 0. For example, 5 tabs give 4
	 * removals, and the tabs after index 1 shift down after each removal. Must run on the event
	 * thread; reInitialTab queues it there.
	 */
	public void helpCloseTab(){
		reInitalTabing = true;  
		int tabCount = jTabbedPane.getTabCount();
		jTabbedPane.setFocusable(false);
		for(int i=1;i<tabCount;i++){
			jTabbedPane.removeTabAt(1);
		}
		reInitalTabing = false;  
	}
	/**
	 * Makes fresh blade-system panels before showAllTab. virtualMediaPanel stays null here because
	 * helpShowAllTab builds it from the login credentials in ipmiInterfaceConfig.
	 */
	public void createAllPanel(){		
		cmmBladeSystemPanel = new CMMBladeSystemPanel();
		cmmSOLPanel = new CMMSOLPanel();
		cmmKVMPanel = new CMMKVMPanel();
		selPanel = new SELPanel();
		userManagementPanel = new UserManagementPanel();
		cmmConfigPanel = new CMMConfigPanel();
		virtualMediaPanel = null;
		virtualMediaPanelFirstPreset = false;
	}
	/**
	 * MicroBlade counterpart of createAllPanel. microbladeEntity and ipmiInterfaceConfig must
	 * already be set, since the node status panel is registered on the entity here and the KVM
	 * panel is built from the config.
	 */
	public void createAllMicroPanel(){		
		nodestatusPanel = new NodeStatusPanel();
		microbladeEntity.addObserver(nodestatusPanel);
		userManagementPanel = new UserManagementPanel();
		microbladeKVMPanel = new MicroBladeKVMPanel(ipmiInterfaceConfig);
		selPanel = new SELPanel();
		cmmConfigPanel = new CMMConfigPanel();
		cmmConfigPanel.hideItemsAccodingtoMicroBlade();
		cmmConfigPanel.setForMicroBlade(true);
	}
    boolean tempIsMaster=false;
    /**
     * isMaster goes into a field so the helper that runs on the event thread can read it.
     * invokeAndWait blocks the caller until the tabs exist, and Swing does not allow calling it
     * from the event thread itself.
     */
    public void showAllTab(boolean isMaster){
    	tempIsMaster = isMaster;
    	try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					jTabbedPane.setFocusable(false);
					// Passing any one of the three MicroBlade GUID checks selects the MicroBlade
					// tab set; otherwise the blade-system set is used.
					if ((!IPMIMessagingCommand.isMicroBladeCMMGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid)))
						helpShowAllTab();
					else
						helpShowAllMicroTab();
				}
			});
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Presets every panel even for a slave, so a later changeToMasterUI can reuse them. The tabs
     * added depend on role and privilege. A master with privilege 4 gets 8 tabs (login, system,
     * text console, KVM, event log, logon, virtual media, settings). A slave with privilege 4 gets
     * login, event log, logon and settings. Any other slave gets login and event log.
     */
    private void helpShowAllTab(){
	   // Preset jpanel
    	cmmBladeSystemPanel.preset(this, xMessage);
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] preset cmmBladeSystemPanel ok");
	    	cmmSOLPanel.preset(this, xMessage);
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] preset cmmSOLPanel ok");
    	cmmKVMPanel.preset(this, xMessage);
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] preset cmmKVMPanel ok");
    	userManagementPanel.preset(this, xMessage);
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] preset userManagementPanel ok");
    	selPanel.preset(this, xMessage);
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] preset selPanel ok");
    	// A new VirtualMedia is made on every call, from the session's IP, user name and password
    	// plus the constant 4. Unlike the other panels it is preset with a null owner.
    	virtualMediaPanel = new VirtualMedia(ipmiInterfaceConfig.getIp(),ipmiInterfaceConfig.getUserName(),ipmiInterfaceConfig.getPassword(),4);
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] new virtualMediaPanel-new ok");
    		virtualMediaPanel.setIPMIInterfaceConfig(ipmiInterfaceConfig);
    		virtualMediaPanel.preset(null, xMessage);
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] new virtualMediaPanel-present ok");
    	cmmConfigPanel.preset(this, xMessage);
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] preset cmmConfigPanel ok");
    	jTabbedPane.setFocusable(false);
    	if(tempIsMaster)
    		jTabbedPane.add(cmmBladeSystemPanel,L.t("cmm.session.blade_system"));
    	if(tempIsMaster)
    		jTabbedPane.add(cmmSOLPanel,L.t("cmm.session.text_Console"));
    	if(tempIsMaster)
    		jTabbedPane.add(cmmKVMPanel,L.t("cmm.session.KVM_Console"));
    	jTabbedPane.add(selPanel,L.t("cmm.session.Event_Log"));
    	// Privilege level 4 is IPMI administrator and gates the logon-management, virtual-media
    	// and settings tabs.
    	if (ipmiInterfaceConfig.getPrivilege()==4)
    		jTabbedPane.add(userManagementPanel,L.t("cmm.session.Logon_Management"));
    	if (ipmiInterfaceConfig.getPrivilege()==4&&tempIsMaster)
    		jTabbedPane.add(virtualMediaPanel, L.t("cmm.session.Virtual_Media"));
    	if (ipmiInterfaceConfig.getPrivilege()==4)
    		jTabbedPane.add(cmmConfigPanel,L.t("cmm.session.CMM_Setting"));
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] add all tabs ok");
        //reduce the function for user and operator
    	cmmBladeSystemPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());    
    	// Each panel receives the privilege so it can limit its own functions for lower levels.
    	cmmSOLPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());    
    	cmmKVMPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());    
    	selPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());    
    	userManagementPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());    
    	cmmConfigPanel.setIPMIPrivilege(ipmiInterfaceConfig.getPrivilege());    
    	if (CMMDebug.showAllTabDebug) 
    		Logger.printLog("[CMMSessionPanel] set privilege ok");    	
    	
    	// Event Log is always added, so index 1 exists whatever the role. Selecting it fires the
    	// tab listener, which presents that first content tab.
    	jTabbedPane.setSelectedIndex(1);
    }
    /**
     * The MicroBlade tabs are node status, KVM for privilege 3 or 4, event log, and, for privilege
     * 4, logon management and settings. No tab is selected here, so the login tab stays in front.
     */
    private void helpShowAllMicroTab(){
		// Preset jpanel
    	nodestatusPanel.preset(this);
    	microbladeKVMPanel.preset(this, xMessage, ip);    	
    	userManagementPanel.preset(this, xMessage);    	
    	selPanel.preset(this, xMessage);   	
    	cmmConfigPanel.preset(this, xMessage);
    	
		// add first tab
    	jTabbedPane.addTab(L.t("cmm.session.node_status"), null, nodestatusPanel);
    	// add next tabs for operator and above
    	if ((ipmiInterfaceConfig.getPrivilege()==4) || (ipmiInterfaceConfig.getPrivilege()==3)) {
    		// Unlike the blade path, operators at level 3 get the KVM console too.
    		jTabbedPane.addTab(L.t("cmm.session.KVM_Console"), null, microbladeKVMPanel);    	
    	}
    	// Event Log is the only tab here added with a tooltip, its own title.
    	jTabbedPane.addTab(L.t("cmm.session.Event_Log"), null, selPanel,
    			L.t("cmm.session.Event_Log"));
	    	if (ipmiInterfaceConfig.getPrivilege()==4) {
	    		jTabbedPane.addTab(L.t("cmm.session.Logon_Management"), null, userManagementPanel);    	
	    		// A tab change presents nothing in a MicroBlade session, so the users are read here.
	    		userManagementPanel.present();
	    		jTabbedPane.addTab(L.t("cmm.session.CMM_Setting"), null, cmmConfigPanel);
    	}		
    }
    /**
     * Rebuilds the tabs on the event thread for a slave. It keeps the panel instances already
     * created and preset by showAllTab and does not preset them again.
     */
    public void changeToSlaveUI(){
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	helpCloseTab();
            	helpChangeToSlaveTab();
            }
	        });
    }
    /**
     * A slave keeps only the event log and the admin tabs. Index 1 is always the Event Log, and
     * the redundancy message is then shown at the bottom.
     */
    private void helpChangeToSlaveTab(){
		jTabbedPane.add(selPanel, L.t("cmm.session.Event_Log"));
		if (ipmiInterfaceConfig.getPrivilege()==4)
			jTabbedPane.add(userManagementPanel,L.t("cmm.session.Logon_Management"));
		if (ipmiInterfaceConfig.getPrivilege()==4)
			jTabbedPane.add(cmmConfigPanel,L.t("cmm.session.CMM_Setting"));
		
		jTabbedPane.setSelectedIndex(1);
		setReduntantPanelVisible(true);
    }
    /**
     * Reverses changeToSlaveUI on the event thread, again reusing the existing panel instances.
     */
    public void changeToMasterUI(){
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	helpCloseTab();
				helpChangeToMasterTab();
            }
	        });
    }
    /**
     * Adds the master-only tabs without a role check, because the caller has already decided this
     * CMM is the master. Afterwards the redundancy message is hidden.
     */
    private void helpChangeToMasterTab(){
		jTabbedPane.add(cmmBladeSystemPanel, L.t("cmm.session.blade_system"));
		jTabbedPane.add(cmmSOLPanel, L.t("cmm.session.text_Console"));
		jTabbedPane.add(cmmKVMPanel, L.t("cmm.session.KVM_Console"));
		jTabbedPane.add(selPanel, L.t("cmm.session.Event_Log"));
		if (ipmiInterfaceConfig.getPrivilege()==4)
			jTabbedPane.add(userManagementPanel,L.t("cmm.session.Logon_Management"));
		// Added for administrators only. virtualMediaPanel must already have been created by an
		// earlier showAllTab, or a null component is added.
		if (ipmiInterfaceConfig.getPrivilege()==4)
			jTabbedPane.add(virtualMediaPanel, L.t("cmm.session.Virtual_Media"));
		if (ipmiInterfaceConfig.getPrivilege()==4)
			jTabbedPane.add(cmmConfigPanel,L.t("cmm.session.CMM_Setting"));
		
		jTabbedPane.setSelectedIndex(1);
		setReduntantPanelVisible(false);
    }
    /**
     * Lays out the banner (NORTH, hidden by myInit), the tabs wrapped in jCenterPanel (CENTER) and
     * the message bar (SOUTH). The placeholder panel and its label are only prepared here and are
     * swapped in later.
     */
    private void jbInit() throws Exception {
        setLayout(borderLayout1);
        jCenterPanel.setLayout(borderLayout2);
        jTabbedPane.addChangeListener(new CMMSessionPanel_jTabbedPane_changeAdapter(this));
        jLabel1.setForeground(Color.white);
        jLabel1.setToolTipText("");
        jLabel1.setIcon(alertIcon);
        jLabel1.setText(L.t("cmm.session.unavailable"));
        jDisconnectPanel.setLayout(borderLayout3);
        jDisconnectPanel.setBackground(Color.red);
        jDisconnectPanel.setBorder(BorderFactory.createEtchedBorder());
        jRedundantPanel.setLayout(borderLayout4);
        jLabel2.setIcon(infoIcon);
        jLabel2.setText(L.t("cmm.login.redundant2"));
        jRedundantPanel.setBackground(Color.yellow);
        
        jUnavailableConnectPanel.setLayout(borderLayout5);
        jLabel3.setForeground(Color.gray);
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setIcon(disconnectedIcon);
        jLabel3.setText(L.t("cmm.session.unable_to_connect"));
        
        add(jCenterPanel, BorderLayout.CENTER);
        jDisconnectPanel.add(jLabel1, BorderLayout.CENTER);
        add(sessionMessageBarPanel,BorderLayout.SOUTH);
        jRedundantPanel.add(jLabel2, BorderLayout.CENTER);
        jCenterPanel.add(jTabbedPane, BorderLayout.CENTER);
        add(jDisconnectPanel, java.awt.BorderLayout.NORTH);
        jUnavailableConnectPanel.add(jLabel3, BorderLayout.CENTER);
        // With the tab strip at the bottom it sits just above the message bar.
        jTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
    }
    /**
     * Ends the session. It selects the login tab, then either closes the login UI when other tabs
     * exist or drops all content-panel references. It then removes every tab, the login tab
     * included, and discards the login panel, so no method that uses cmmLoginPanel may run
     * afterwards.
     */
    public void closeCMM(){
        	jTabbedPane.setSelectedIndex(0);
        if (jTabbedPane.getTabCount()>1) {
        	cmmLoginPanel.cmmLoginUI.closeLoginUI();
        }else{
        	cmmBladeSystemPanel = null;
        	cmmSOLPanel = null;
        	cmmKVMPanel=null;
        	selPanel=null;		
        	userManagementPanel=null;
        	cmmConfigPanel=null;
        	virtualMediaPanel=null;
        	nodestatusPanel=null;
        	microbladeKVMPanel=null;
        }
		// One helpCloseTab pass already leaves only tab 0; the loop repeats it until that holds.
		while (jTabbedPane.getTabCount()>1) {
			helpCloseTab();
		}
		// Removing the last tab leaves no selection, so a state change here gets index -1, which
		// the listener ignores.
		jTabbedPane.remove(0);
        cmmLoginPanel.closePanel();
        cmmLoginPanel = null;
    }
    /**
     * Only switches to tab 0 and closes the login UI when content tabs exist. The content tabs
     * themselves are not removed.
     */
    public void returnTOLogin(){
    	jTabbedPane.setSelectedIndex(0);
        if (jTabbedPane.getTabCount()>1) {
        	cmmLoginPanel.cmmLoginUI.closeLoginUI();
        }
    }
    public void setDefaultButton(){
    	cmmLoginPanel.cmmLoginUI.setDefaultButton();
    	cmmLoginPanel.cmmLoginUI.enableFocusOnLoginID();
    }
    /**
     * Presents the panel behind the selected tab, matched by its localized title. Titles must
     * therefore match the L.t keys used when the tabs were added. MicroBlade sessions skip all of
     * this, and CMM_Setting only changes the help topic.
     */
    public void jTabbedPane_stateChanged(ChangeEvent e) {
		if ((IPMIMessagingCommand.isMicroBladeCMMGUID(guid))||(IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid))||(IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid)))
			return;
		
    	if(reInitalTabing){
    		return;
    	}
    	int selectedIndex = jTabbedPane.getSelectedIndex();
    	// -1 means no tab is selected, for example once closeCMM has removed every tab.
    	if(selectedIndex==-1){
    		return;
    	}
    	String selectedTab = jTabbedPane.getTitleAt(selectedIndex);
    	if(selectedTab.equals(L.t("cmm.session.authentication"))){
            updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.LOGIN);
    		cmmLoginPanel.present();
    	}else if(selectedTab.equals(L.t("cmm.session.blade_system"))){
            updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.SYSTEM_VIEW);
    		cmmBladeSystemPanel.present();
    	}else if(selectedTab.equals(L.t("cmm.session.text_Console"))){
            updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.TEXT_CONSOLE);
    		cmmSOLPanel.present();
    	}else if(selectedTab.equals(L.t("cmm.session.KVM_Console"))){
            updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.KVM_CONSOLE);
            // The KVM console is presented on a separate thread so the tab switch does not wait
            // for it on the event thread.
            Thread myThreadTest = new Thread(){
    			public void run(){
    				cmmKVMPanel.present();
    			}
    		};
    		myThreadTest.start();
    	}
    	else if(selectedTab.equals(L.t("cmm.session.Event_Log"))){
            updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.EVENTLOG);
    		selPanel.present();
    	}
    	else if(selectedTab.equals(L.t("cmm.session.Logon_Management"))){
            updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.LOGON_MANAGEMENT);
            userManagementPanel.present();
    	}
    	else if(selectedTab.equals(L.t("cmm.session.Virtual_Media"))){
            updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.VIRTUAL_MEDIA);
            virtualMediaPanel.present();
    	}
    	else if(selectedTab.equals(L.t("cmm.session.CMM_Setting"))){
            updateRootPanelHelp(JavaHelpWrapper.SuperBladeTopic.CMM_SETTING);
    	}
    }
    /**
     * Creates the entity on first use and registers this panel for its disconnects only then, so
     * repeat calls do not add the listener twice. ipmiInterfaceConfig must be set first.
     */
    public void getBladeSystemEntityData(){
        if (bladeSystemEntity == null) {  
        	bladeSystemEntity = new BladeSystemEntity(ipmiInterfaceConfig);
			bladeSystemEntity.addDisconnectListener(this);
		}
		bladeSystemEntity.getData();
    }

    /**
     * Creates the MicroBlade entity lazily in the same way; an IPMIException goes to the caller.
     */
    public void getMicroBladeEntityData() throws IPMIException{
        if (microbladeEntity == null) {  
        	microbladeEntity = new MicroBladeEntity(ipmiInterfaceConfig);
			microbladeEntity.addDisconnectListener(this);
		}
		microbladeEntity.getData();
    }
    
    /**
     * Shares the lazy creation with getBladeSystemEntityData, so either may run first and the
     * entity and its listener are set up once.
     */
    public void startPoolingData(){
        if (bladeSystemEntity == null) {  
        	bladeSystemEntity = new BladeSystemEntity(ipmiInterfaceConfig);
			bladeSystemEntity.addDisconnectListener(this);
		}
		bladeSystemEntity.poolingData();
    }
    
    public void startPoolingMicroBladeData(){
        if (microbladeEntity == null) {
        	microbladeEntity = new MicroBladeEntity(ipmiInterfaceConfig);
			microbladeEntity.addDisconnectListener(this);
		}
		microbladeEntity.poolingData();
    }
    
    /**
     * The entity for the matching branch must already exist, or this dereferences null.
     */
    public void addCMMSessionPanelToObservable(){
        if ((!IPMIMessagingCommand.isMicroBladeCMMGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid)))
        	bladeSystemEntity.addObserver(this);
    	else
        	microbladeEntity.addObserver(this);
    }
    
    // call back function when blade system entity is updated
    public void update(Observable o, Object obj) {
    	// Every update counts as a healthy poll: it clears the disconnect flag, the failure
    	// counter and the disconnect phase, and resets lastLogoutState to true.
    	isDisconnect=false;
		if ((!IPMIMessagingCommand.isMicroBladeCMMGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid))) {
	    	// The banner is hidden when the entity's isLogoutSuccessful differs from
	    	// lastLogoutState. For example, a disconnect sets lastLogoutState to false, so the
	    	// next update with isLogoutSuccessful true hides the banner.
	    	if(bladeSystemEntity.isLogoutSuccessful!=lastLogoutState ){
	    		
	    		setDisconnectPanelVisible(false);
	    	}
	    	disconnectCount=0;
	    	enterDisconnectPhase = false;
	    	lastLogoutState = true;
	    	//if not the master cmm-> do nothing
	    	if (!bladeSystemEntity.getIsMaster())
	    		return;
	    	
	    	// Reached only on the master; a slave returns before the power check, so its message
	    	// bar keeps whatever it showed last.
	    	if(reducePowerProblem.check()){
	    		sessionMessageBarPanel.setVisible(true);
	    	}else{
	    		sessionMessageBarPanel.setVisible(false);
	    	}
		} else {
	    	disconnectCount=0;
	    	enterDisconnectPhase = false;
	    	lastLogoutState = true;
		}
   }
       
    boolean lastLogoutState = true;
    int count=0;
    int disconnectCount=0;
    boolean enterDisconnectPhase = false;
    /**
     * Called on each failed poll. The locals shadow the entity fields: the source object is cast
     * to the type the guid selects, and the fields are left unchanged.
     */
    public void disconnect(Object o) {
    	MicroBladeEntity microBladeEntity = null;
    	BladeSystemEntity bladeSystemEntity = null;
    	
    	isDisconnect=true;
		if ((!IPMIMessagingCommand.isMicroBladeCMMGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid))) {
			bladeSystemEntity = (BladeSystemEntity)o;
	    	// When lastLogoutState is still true (an update came since the last disconnect), the
	    	// banner appears if isLogoutSuccessful is false.
	    	if(bladeSystemEntity.isLogoutSuccessful!=lastLogoutState ){
				setDisconnectPanelVisible(true);
	    	}
		} else {
			microBladeEntity = (MicroBladeEntity)o;
		}
    	disconnectCount++;
    	
    	// after more than three consecutive failures, stop polling and go back to the login tab once
    	if(disconnectCount>3){
    		if(enterDisconnectPhase){
    			return;
    		}
    		if ((!IPMIMessagingCommand.isMicroBladeCMMGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid))&&(!IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid))) {
	       		bladeSystemEntity.stopPooling();
    	       	setDisconnectPanelVisible(false);
			} else {
				microBladeEntity.stopPooling();
			}
   		  	// returnTOLogin touches Swing components, so it is queued on the event thread.
   		  	SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	            	returnTOLogin();
	            }
		     });
	    	  enterDisconnectPhase=true;
    	}
    	// Recorded so the next update or disconnect can compare isLogoutSuccessful against the
    	// previous event.
    	lastLogoutState = false;
    }
}
