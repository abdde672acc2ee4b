package EvriVex;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.xbill.DNS.Address;

public class EvriVex_2 extends javax.swing.JFrame implements reStartTftpdIFace
{
	/**
	 * There are 20 fixed session slots, indexed by the hard-coded loops below. A null entry is a
	 * free slot, and the lowest free one is reused first.
	 */
	static SessionArray[] sessionarray=new SessionArray[20];
	
	Vector DeviceVector;
	public DeviceFile xDeviceFile;
	String currentGroup=null;
	javax.swing.ButtonGroup sessionMenuGroup=new javax.swing.ButtonGroup();
	JTabbedPane jTabbedPane;

	public static boolean autoLogin=false;
	private int dividerDefaultLoc=0;
	DeviceStatus deviceStatus= new DeviceStatus();
	Icon GroupIcon =new ImageIcon(getClass().getResource("/images/group.gif"));
	Icon DomainIcon =new ImageIcon(getClass().getResource("/images/domain.gif"));	
	//Rakp API
	public ConfigAccessor smcRAKPConfigAccessor = null;
	public class SessionArray
	{	
		int sessionType;
		CMMSessionPanel cmmSessionPanel;
		IPMISession sessionpane;
		String sIP;
		String HostName;
		String Description;
	}
	public JLabel Message;
	public JList deviceList;
	public JTree domainTree;
	private JLabel jLabelGroup;
	private JLabel jLabelHost;
	private JMenuItem jMiListCloseSession;
	private JMenuItem jMiListDelete;
	private JMenuItem jMiListDisjoin;
	private JMenuItem jMiListJoin;
	private JMenuItem jMiListModify;
	private JMenuItem jMiListNew;
	private JMenuItem jMiListRefresh;
	private JPopupMenu jPMList;
	public JSplitPane jSplitPane1;
	private JMenuItem sessionClose;
	private JMenu sessionMenu;
	private JRadioButtonMenuItem groupMenuItem;
	private JTextField jTextFieldDomainFilter;
	public MainToolBar toolbar;
	
	public void jMiListRefreshActionPerformed(java.awt.event.ActionEvent evt) {
		refreshList();
	}
	public void jMiListNewActionPerformed(java.awt.event.ActionEvent evt) {
		Vector devices;
		int newIndex=1;
		devices = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
		// The scan restarts from the first entry each time the candidate name is taken, so the
		// result is the smallest free number regardless of list order. If the list holds
		// New_System2 and New_System1, the candidate moves from 1 to 2 to 3, and the new name ends
		// in 3.
		for(int index=0;index<devices.size();index++){
			String name=(String)devices.get(index);
			if (name.compareTo(L.t("main.New_System")+newIndex)== 0){
				newIndex++;
				//restart the scan from the first entry
				index=-1;
				continue;
			}
		}
		final String name= L.t("main.New_System")+newIndex;
		final DeviceEditor deviceEditor= new DeviceEditor(name,"0.0.0.0",L.t("main.DESCRIPTION"));
        int x = getX() + (getWidth() - deviceEditor.getWidth()) / 2;
        int y = getY() + (getHeight() - deviceEditor.getHeight()) / 2;
        Point p = new Point(x, y);
        
        deviceEditor.setLocation(p);
        deviceEditor.setTitle(L.t("main.Add_a_new_system"));
        deviceEditor.setModalityType(java.awt.Dialog.DEFAULT_MODALITY_TYPE);
        deviceEditor.jButtonOK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
			String devicename=deviceEditor.jTFdevicename.getText();
			String IP = deviceEditor.jTFIP.getText();
			String description = deviceEditor.jTFdescription.getText();
			InetAddress giriAddress;
			// Names containing any of ! ; = : | are rejected before any other check.
			if (devicename.indexOf("!") < 0 && devicename.indexOf(";") < 0 && devicename.indexOf("=") < 0 && devicename.indexOf(":") < 0 && devicename.indexOf("|") < 0) {
				// The "<html>" check is case-insensitive and matches anywhere in the text. Swing
				// renders label text beginning with <html> as markup.
				if(!devicename.toLowerCase().contains("<html>") && !description.toLowerCase().contains("<html>"))
				{
                	// Anything that is not an IPv4 or IPv6 literal is resolved through DNS. The
                	// resolved address, not the hostname, is what gets stored and monitored.
                	if(!isIPAddress(IP) && !isIPV6Format(IP) )
                	{
                		try 
                        {
                				giriAddress = Address.getByName((String) IP);
                				IP = giriAddress.getHostAddress();
                        } 
                        catch (UnknownHostException e) 
                        {
                			JOptionPane.showMessageDialog(getInstance(), L.t("Invalid IP or hostname format"));						
                			return;
                        } 
                	}
                	Vector devices;
					devices = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
					// The duplicate check is exact and case-sensitive, and it runs against the
					// top-level domain list.
					for(int index=0;index<devices.size();index++){
						String name=(String)devices.get(index);
						if (devicename.compareTo(name)== 0){
							JOptionPane.showMessageDialog(getInstance(), L.t("main.Duplicated_System_name"));
							return;
						}
					}
					xDeviceFile.addDevice(devicename, IP, description);
					deviceStatus.monitor(IP);
					deviceEditor.setVisible(false);
					refreshList();
					deviceList.clearSelection();
					// The last row of the refreshed list is selected after adding.
					deviceList.setSelectedIndex(deviceList.getModel().getSize()-1);
				}
				else JOptionPane.showMessageDialog(getInstance(), L.t("main.Not_Support_html_syntax"));
			}
			else {
					JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character") + "(;:=!|)");
				}
			}
        });
        // The OK listener is attached before this call because the dialog is modal and
        // setVisible(true) blocks until it is hidden. The OK handler hides it only after a
        // successful add, so every error return leaves the dialog open for correction.
        deviceEditor.setVisible(true);
	}
	private void deviceListMouseClicked(java.awt.event.MouseEvent evt) {
		//double click opens a session
		int firstempty=-1;
		// A null event is treated like a left double-click, so the method can be called directly
		// to open the selected host.
		if (evt == null || (evt.getClickCount()==2 && (evt.getModifiers() & MouseEvent.BUTTON1_MASK)== MouseEvent.BUTTON1_MASK)){
			if (groupMenuItem.isSelected()) //flash the selected servers of the group
			{
				// Flashing runs on its own thread so the event thread is not held while the
				// toolbar works.
				Thread thread = new Thread() {
		            public void run() {
		            	toolbar.flashSelectedServerMode();
		            }
		        };
		        thread.start();
			}
			else //Create new session panel
			{
				// A new session is refused when under 25 MiB (26,214,400 bytes) is available.
				if (availableMemory() < 25 * 1024 * 1024) //25M
				{
					JOptionPane.showMessageDialog(this, L.t("Cannot open more session due to the maximum memory limitation\nPlease close unused session or KVM connection to free memory"));						
					return;
				}
					String Hostname=deviceList.getSelectedValue().toString();
					Vector HostPara = xDeviceFile.getDevice(Hostname);
					jLabelHost.setText(Hostname);
					String IP=HostPara.get(1).toString();
					String Description=HostPara.get(2).toString();
					// The wait cursor is cleared before the offline prompt, so declining returns
					// with the normal cursor. Every other path reaches the reset at the end.
					Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
					this.setCursor(csrTemp);
					boolean isOnline=deviceStatus.getStatus(IP);
					if(!isOnline){
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							int result=JOptionPane.showConfirmDialog(this,L.t("main.Device_is_offline")+"\nWould you like connect it anyway ?","Confirm",JOptionPane.YES_NO_OPTION);

						if (result!=JOptionPane.YES_OPTION) return;
					}
					boolean bFound = false;
					// One pass over all 20 slots does two jobs. It finds an existing session for
					// this host and records the lowest free slot. An existing session is brought
					// to front rather than opened twice, so host names stay unique among open
					// sessions.
					for (int i=0;i<20;i++){
						if (sessionarray[i] !=null){
							if (sessionarray[i].HostName.compareTo(Hostname)==0){
								jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(Hostname));
								for (int j=0;j<sessionMenu.getItemCount();j++) 
									{
										JRadioButtonMenuItem rbMenuItem = (JRadioButtonMenuItem)sessionMenu.getItem(j);
										if (rbMenuItem.getText().compareTo(Hostname) == 0)
										{
											rbMenuItem.setSelected(true);
											sessionClose.setText(L.t("main.Close")+ " " + Hostname);
											break;
										}
									}
								bFound = true;
								break;
							}
						}else {
							if (firstempty < 0) firstempty=i;
						}
					}
					if (bFound == false)
					{
						if (firstempty >=0){
							//display tabbedpane
							if (firstempty==0){
								int dividerLocation;
								if(dividerDefaultLoc != 0)
									dividerLocation = dividerDefaultLoc;
								else
									dividerLocation = jSplitPane1.getDividerLocation();
								jSplitPane1.setRightComponent(null);
								jSplitPane1.setRightComponent(jTabbedPane);
								jSplitPane1.setDividerLocation(dividerLocation);
							}
							
							sessionarray[firstempty]=new SessionArray();
							sessionarray[firstempty].sIP = IP;
							sessionarray[firstempty].HostName = Hostname;
							sessionarray[firstempty].Description = Description;
							// Exactly one of cmmSessionPanel or sessionpane is set per slot. Later
							// code repeats isCMMType to pick the same one.
							if(deviceStatus.isCMMType(IP))
							{
								sessionarray[firstempty].cmmSessionPanel=new CMMSessionPanel(Hostname,IP,Description,Message,xDeviceFile);
							}
							else
							{
								sessionarray[firstempty].sessionpane=new IPMISession(Hostname,IP,Description,Message,xDeviceFile);
								sessionarray[firstempty].sessionpane.Session.TopMost= this;
							}
							
							Icon icon = null;
							// Online hosts get an icon by device type, and unlisted types fall
							// back to device.gif. Offline hosts always get device_off.gif.
							if (deviceStatus.getStatus(IP)){
								switch (deviceStatus.getDeviceType(IP)){
								case 0: 
									icon=new ImageIcon(getClass().getResource("/images/device.gif"));
									break;
								case 1:
									icon=new ImageIcon(getClass().getResource("/images/device.gif"));
									break;
								case 2:
									icon=new ImageIcon(getClass().getResource("/images/device_kvm.gif"));
									break;
								case 3:
									icon=new ImageIcon(getClass().getResource("/images/device_none_kvm.gif"));
									break;
								case 4:
									icon=new ImageIcon(getClass().getResource("/images/device_cmm.gif"));
									break;
								case 5:
									icon=new ImageIcon(getClass().getResource("/images/device_cmm_office_blade.gif"));
									break;
								case 6:
									icon=new ImageIcon(getClass().getResource("/images/device_cmm_office_blade.gif"));
									break;
								case 7:
									icon=new ImageIcon(getClass().getResource("/images/device_simbl.gif"));
									break;
								case 8:
									icon=new ImageIcon(getClass().getResource("/images/device_ami.gif"));
									break;
								case 9:
									icon=new ImageIcon(getClass().getResource("/images/device_ami_simbl.gif"));
									break;
								case 10:
									icon=new ImageIcon(getClass().getResource("/images/device_aten.gif"));
									break;
								case 11:
									icon=new ImageIcon(getClass().getResource("/images/device_ami_x9.gif"));
									break;
								case 13:
									icon=new ImageIcon(getClass().getResource("/images/device_ami_aspd.gif"));
									break;
								case 12:
								case 14:
								case 17:
								case 18:
								case 20:
								case 21:
								case 22:
								case 23:
								case 24:
								case 36:
									icon=new ImageIcon(getClass().getResource("/images/device_aten_aspd.gif"));
									break;
								case 15:
								case 40:
									icon=new ImageIcon(getClass().getResource("/images/device_cmm.gif"));
									break;
								case 19:
								case 25:
								case 26:
								case 27:
								case 28:
								case 29:
								case 30:
								case 31:
								case 32:
								case 33:
								case 34:
								case 35:
								case 37:
								case 38:
								case 39:
								case 41:
								case 42:
								case 43:
								case 45:
								case 46:
								case 47:
								case 48:
								case 49:
								case 50:
									icon=new ImageIcon(getClass().getResource("/images/device_x12.png"));
									break;
								default:
									icon=new ImageIcon(getClass().getResource("/images/device.gif"));
									break;
								}
							}else{
								icon =new ImageIcon(getClass().getResource("/images/device_off.gif"));
							}
							
							if(deviceStatus.isCMMType(IP))
							{
								jTabbedPane.addTab(Hostname,icon,sessionarray[firstempty].cmmSessionPanel,sessionarray[firstempty].Description);
								sessionarray[firstempty].cmmSessionPanel.setDefaultButton();
							}
							else
							{
								jTabbedPane.addTab(Hostname,icon,sessionarray[firstempty].sessionpane,sessionarray[firstempty].Description);
								sessionarray[firstempty].sessionpane.setDefaultButton();
							}
	
							// indexOfTab returns the first tab with this title. That is
							// unambiguous because open host names are unique.
							jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(Hostname));
							JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(Hostname);
							sessionMenuGroup.add(rbMenuItem);
							rbMenuItem.addActionListener(new java.awt.event.ActionListener() {
							    public void actionPerformed(java.awt.event.ActionEvent evt) {
							        sessionMenuActionPerformed(evt);
							    }
							});
							// Inserting at count minus two keeps the last two entries of the
							// session menu below all the per-host entries.
							sessionMenu.insert(rbMenuItem, sessionMenu.getItemCount() - 2);
							rbMenuItem.setSelected(true);
							sessionClose.setText(L.t("main.Close")+ " " + Hostname);
							sessionMenu.setVisible(true);
							// Only IPMI sessions get auto-login and account prefill, because
							// sessionpane is null for CMM hosts.
							if (autoLogin && !deviceStatus.isCMMType(IP)) sessionarray[firstempty].sessionpane.autoLogin();
							if(DeviceNameAccount.getID(Hostname) != null && !deviceStatus.isCMMType(IP)){
								String id = DeviceNameAccount.getID(Hostname);
								String password = DeviceNameAccount.getDecryptedPassword(Hostname);
								String pValue = null;
								if(smcRAKPConfigAccessor != null)
									pValue = smcRAKPConfigAccessor.getProperty(IP);
								// The RAKP option is on only when this IP's property equals "on",
								// ignoring case. A missing accessor or property leaves it off.
								boolean isUseSMCRAKP = pValue!= null && pValue.equalsIgnoreCase("on")? true:false;
								sessionarray[firstempty].sessionpane.UserID.setText(id);
								sessionarray[firstempty].sessionpane.Password.setText(password);
								sessionarray[firstempty].sessionpane.jSaveAccount.setSelected(true);
								sessionarray[firstempty].sessionpane.jUseSMCRakp.setSelected(isUseSMCRAKP);
								}	
						}
						else{
								JOptionPane.showMessageDialog(getInstance(), L.t("main.Too_many_sessions_opened"));
							}
						toolbar.enableCloseSessionButton();
						}
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
		}
	}
	private void deviceListMouseReleased(java.awt.event.MouseEvent evt) {

        // The popup opens on a right-button release, and only when a row is selected. At top
        // level, devices can be created, edited and deleted. Inside a group, they can only be
        // joined or disjoined.
        if ((evt.getModifiers() & MouseEvent.BUTTON3_MASK)== MouseEvent.BUTTON3_MASK ){
        	int pIndex = deviceList.getSelectedIndex();
        	if (pIndex >=0){
        		if(currentGroup==null){
        			//top level
        			jMiListNew.setEnabled(true);
        			jMiListRefresh.setEnabled(true);
        			jMiListDisjoin.setEnabled(false);
        			if(deviceList.getSelectedValue()!=null){
        				jMiListModify.setEnabled(true);
        				jMiListDelete.setEnabled(true);
        				jMiListJoin.setEnabled(true);
        			}else{
        				jMiListModify.setEnabled(false);
        				jMiListDelete.setEnabled(false);
        				jMiListJoin.setEnabled(false);
        			}
        		}else{
        			jMiListNew.setEnabled(false);
        			jMiListModify.setEnabled(false);
        			jMiListDelete.setEnabled(false);
        			//sub level
        			jMiListRefresh.setEnabled(true);
        			if(deviceList.getSelectedValue()!=null){
        				jMiListDisjoin.setEnabled(true);
        				jMiListJoin.setEnabled(true);
        			}else{
        				jMiListDisjoin.setEnabled(false);
        				jMiListJoin.setEnabled(false);
        			}
        		}
        		String selectedName=deviceList.getSelectedValue().toString();
    			boolean bFound = false;
    			for (int i=0;i<20;i++){
    				if (sessionarray[i] !=null){
    					if ((sessionarray[i].HostName).compareTo(selectedName)==0){
    						bFound = true;
    						break;
    					}
    				}
    			}
    			// Close Session is offered only when the selected host has an open slot.
    			if (bFound == true) jMiListCloseSession.setEnabled(true);
    			else jMiListCloseSession.setEnabled(false);

            	jPMList.show(evt.getComponent(), evt.getX(), evt.getY());
        	}
        }
	}
	private void jRBMiTreeSortByNameActionPerformed(java.awt.event.ActionEvent evt) {
		
	}
	
	public void jMiTreeRefreshActionPerformed(java.awt.event.ActionEvent evt) {
		this.refreshTree();
	}
	private void domainTreeMouseClicked(java.awt.event.MouseEvent evt) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)domainTree.getLastSelectedPathComponent();
		if (node == null){
			Message.setText("Get domain tree failed");
			return;
		}
		if (evt.getClickCount()==2){	
			currentGroup=node.toString();
			jLabelGroup.setText(currentGroup);
			// The domain root maps to a null currentGroup, which means top level. The filter is
			// passed only when it is non-empty.
			if (currentGroup.compareTo(GlobalDefine.IPMI_DOMAIN)==0){
				currentGroup=null;
				jLabelGroup.setIcon(DomainIcon);
			}
			else jLabelGroup.setIcon(GroupIcon);
			DeviceVector = xDeviceFile.getDeviceVector(currentGroup);
			String filterInputStr = jTextFieldDomainFilter.getText();
    		
    		setuplist(DeviceVector, (filterInputStr != null && !filterInputStr.isEmpty()? filterInputStr:null));
			
			
			expandAll(domainTree,true);
		}
	}
	public void expandAll(JTree tree,boolean expand){
		
		TreeNode root=(TreeNode)tree.getModel().getRoot();	
		expandAll(tree,new TreePath(root),expand);
	}
	/**
	 * Children are visited before the parent, so the deepest paths are expanded or collapsed
	 * first.
	 */
	private void expandAll(JTree tree,TreePath parent,boolean expand){
		TreeNode node=(TreeNode)parent.getLastPathComponent();
		if (node.getChildCount()>=0){
			Enumeration e=node.children();
			while(e.hasMoreElements()){
				TreeNode n=(TreeNode)e.nextElement();
				TreePath path=parent.pathByAddingChild(n);
				expandAll(tree,path,expand);
			}
		}
		if (expand) tree.expandPath(parent);
		else tree.collapsePath(parent);
	}	

	/** edit group */
	private void jMiTreeModifyActionPerformed(java.awt.event.ActionEvent evt) {

		Vector groupentry=new Vector(20);
		String groupname= null;
		String description=null;
		javax.swing.tree.TreePath currentSelection = domainTree.getSelectionPath();
		// No selection, or the domain root, means there is nothing to edit. Index 1 of the group
		// entry holds its description.
		if (currentSelection == null) return;
		groupname= currentSelection.getLastPathComponent().toString();
		if (groupname.compareTo(GlobalDefine.IPMI_DOMAIN)==0) return;
		groupentry=xDeviceFile.getGroupVector(groupname);
		description=groupentry.get(1).toString();
		
		final GroupEditor groupEditor= new GroupEditor(groupname,description);
        groupEditor.setLocation(100, 100);
        groupEditor.setTitle(L.t("main.Modify_the_group"));
        groupEditor.show();
        groupEditor.jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				String groupname=groupEditor.jTFgroupname.getText();
				String description=groupEditor.jTFdescription.getText();
				if(!groupname.toLowerCase().contains("<html>") && !description.toLowerCase().contains("<html>"))
				{
					String old_groupname = groupEditor.old_groupname;
					String old_description = groupEditor.old_description;
					// The old name and description are passed along with the new ones, so the
					// stored entry can be matched even after it is renamed.
					xDeviceFile.modifyGroup(groupname,description, old_groupname, old_description);
					groupEditor.hide();
					refreshTree();
				}
				else 
					JOptionPane.showMessageDialog(getInstance(), L.t("main.Not_Support_html_syntax"));
			}
        });
	}
	private void jMiTreeDeleteActionPerformed(java.awt.event.ActionEvent evt) {
		javax.swing.tree.TreePath currentSelection = domainTree.getSelectionPath();
		String groupname= null;
		if (currentSelection != null){
			groupname= currentSelection.getLastPathComponent().toString();
			// The domain root is never deleted. The tree is refreshed even when nothing was
			// selected.
			if (groupname.compareTo(GlobalDefine.IPMI_DOMAIN) != 0) xDeviceFile.deleteGroup(groupname);
		}
		refreshTree();
	}

}
