package EvriVex;

import EvriVex.group.GroupManagementPanel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace{

	// Start of variables declaration
	static SessionArray[] sessionarray = new SessionArray[20]; // session array:record all session information
	Vector DeviceVector ;
	
	public DeviceFile xDeviceFile;
	
	DefaultListModel listModel;	
	
	String currentGroup = null;
    String domainFilterString = null;
	JTabbedPane jTabbedPane;
	Map<String, String> displayCustomizedNameMap = new HashMap<String, String>();
	
	public static String IPMI_DEFAULT_FONT = "default";

	DeviceStatus deviceStatus = new DeviceStatus();
	
	/**
	 * 1 is ascending by name, 2 is descending, 3 is online first then by type; any other value
	 * keeps the file order.
	 */
	public int deviceListSortMode = 0; // use for device list sort

	AscendComparator ascendComparator = new AscendComparator();
	DescendComparator descendComparator = new DescendComparator();
	
	public JList deviceList;
	private JLabel jLabelHost;
	private JMenuBar menuBar;
	private JMenuItem reloadmenuItem;
	private JMenuItem saveMenuItem;
	private JMenuItem sessionClose;
	private JMenu sessionMenu;
	private JMenuItem startTftpd;
	private JMenuItem stopTftpd;
	private JMenu tftpdMenu;
	private JRadioButtonMenuItem normalMenuItem;
	private JRadioButtonMenuItem groupMenuItem;
	private JMenuItem groupLoginMenuItem;
	private JMenu manageMenu;
	private JTextField jTextFieldDomainFilter;
	
	private GroupManagementPanel groupPanel;
	
	// End of variables declaration

	public TimeoutCounter timeoutCounter;
	
	public MainToolBar toolbar;
	
	//setup list : for DeviceVector   
	public void setuplist(Vector<String> DeviceVector){		
		setuplist(DeviceVector, null);
	}
	
	public void setuplist(Vector<String> DeviceVector, String arg){	
		
		listModel.clear();  // remove all element		
    	
    	// subList is a live view over all of DeviceVector, so sorting it in cases 1 and 2 reorders
    	// DeviceVector itself. Any change to DeviceVector's size invalidates the view, which is
    	// why case 3 takes a new one after refilling.
    	List<String> subList = DeviceVector.subList (0, DeviceVector.size());
    	
		switch(deviceListSortMode){
			case 1:
				Collections.sort(subList, ascendComparator);
				break;
			
			case 2:
				Collections.sort(subList, descendComparator);
				break;
			
			case 3:
				// Step 1, collect device info and check live status
				List<DeviceInfo> devInfoList = new ArrayList<DeviceInfo>();
				for (String name : subList) {
					String ip = xDeviceFile.hostnameToIP(name);
					int type = deviceStatus.getDeviceType(ip);
					boolean status = deviceStatus.getStatus(ip);
					
					DeviceInfo info = new DeviceInfo();
					info.deviceName = name;
					info.isConnected = status;
					info.devType = type;
					devInfoList.add(info);
				}
				
				// put the device on-line first, and sort with icon type (descending)
				Comparator<DeviceInfo> compositeComparator = Comparator
						.comparingInt(DeviceInfo::isConnected).thenComparing(
								Comparator.comparingInt(DeviceInfo::getType).reversed());
				Collections.sort(devInfoList, compositeComparator);
				// DeviceVector is rebuilt in sorted order, so the caller's vector reflects the new
				// order even when no filter follows.
				DeviceVector.clear();
				DeviceVector.addAll(devInfoList.stream().map(DeviceInfo::getName).collect(Collectors.toList()));			
				subList = DeviceVector.subList (0, DeviceVector.size());
				break;
				
			default:
				break;
		}
		
		this.filterDeviceVector(DeviceVector, subList, arg);
    	for (int i = 0; i < DeviceVector.size(); i++) {		
    		listModel.addElement(DeviceVector.get(i).toString());
    	}

    }    	
	
	/**
	 * 
	 * @param deviceVector
	 * 				Input : Device Vector
	 * @param subList
	 * 				Subset of input device vector
	 * @param arg:
	 * 				Subset of vector filter by this 
	 */
	private void filterDeviceVector(Vector<String> deviceVector,
			List<String> subList, String arg) {  
		
		// A null or empty filter leaves deviceVector untouched, keeping the sort order from
		// setuplist.
		if(arg == null || (arg != null && arg.length() <= 0) ) {
			return;
		}
		// The matches are copied into a separate list before deviceVector is cleared. subList is a
		// view of deviceVector, so clearing first would leave nothing to filter.
		List<String> filterList = subList.stream()
				.filter(p -> p.toLowerCase().contains(arg.toLowerCase()))
				.collect(Collectors.toList());
		deviceVector.clear();
		
		deviceVector.addAll(filterList);		
	}

	@Override
	public void refreshList() {
		String filterInputStr = this.jTextFieldDomainFilter.getText();
		// Empty text is passed as null so filtering is off and the renderer also skips
		// highlighting.
		refreshList(filterInputStr != null && ! filterInputStr.isEmpty() ? filterInputStr : null);
	}	
	
	public void refreshList(String arg) {
		// The selection is captured by value before the model is replaced; the loop below
		// reselects rows whose names are still present. Every row with an equal name is
		// reselected.
		List<Object> selectedObjects = deviceList.getSelectedValuesList();
		
		this.domainFilterString = arg;
		DeviceVector = xDeviceFile.getDeviceVector(currentGroup);					
					
		// The new model is filled while the old one is still displayed and is only attached to the
		// list further down.
		listModel = new DefaultListModel(); 			
		setuplist(DeviceVector, arg);						
		
		// Only devices that passed the filter are registered with deviceStatus.
		for(int i=0; i<DeviceVector.size(); i++){
			String ip = xDeviceFile.hostnameToIP((String)DeviceVector.get(i));
			//create deviceStatus data element
			deviceStatus.addDevice(ip);
		}		
		deviceList.setModel(listModel);
		
		deviceList.setCellRenderer(new MyListCellRenderer());
		deviceList.removeSelectionInterval(0, deviceList.getModel().getSize()-1);
		
		//JList index
		for(int i=0; i< deviceList.getModel().getSize() ;i++){ 
			String temp = (String) deviceList.getModel().getElementAt(i);
			
			boolean find = false;
			for (int j = 0; j < selectedObjects.size(); j++) {
				if (temp.equals(selectedObjects.get(j))) {					
					find = true;
				}
			}
			if (find) {
				deviceList.addSelectionInterval(i, i);
			}
		}
		
	}
	
	public void sessionMenuActionPerformed(ActionEvent evt) {                                              
        JMenuItem source = (JMenuItem)(JMenuItem)evt.getSource();
        String s = source.getText();
     
        // 20 matches the size of sessionarray; empty slots are skipped and the first session whose
        // host name equals the menu text wins.
        for (int i=0; i<20; i++) {         	
        	if(sessionarray[i] != null) {
	            if (sessionarray[i].HostName.compareTo(s) == 0) {	            	
	            	jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(s));
	                sessionClose.setText(L.t("main.Close")+" "+s);
	                jLabelHost.setText(s); 
	                break;
	            }
        	}
        } 
        
        //JList index
   		deviceList.clearSelection();
        // Selects only the first row whose text equals the menu item's text.
        for(int i=0; i< deviceList.getModel().getSize() ;i++){
   			if(deviceList.getModel().getElementAt(i).toString().compareTo(s) == 0 ){   				
   				deviceList.setSelectedIndex(i);
   				break;
   			}   						
		} 
    }    
	
	
	/**
	 * Selection state belongs to the checkbox, while the text and icon belong to the separate
	 * label beside it.
	 */
	class JIconCheckBox extends JPanel{
	    JCheckBox jcb = new JCheckBox();
	    JLabel jl;
	    public JIconCheckBox(){
	        add(jcb);
	        jl = new JLabel();
	        add(jl);
	    }
	    public JIconCheckBox(String s, Icon i){
	        add(jcb);
	        jl = new JLabel(s, i, SwingConstants.LEFT);
	        add(jl);
	    }
	    public boolean isSelected(){
	        return jcb.isSelected();
	    }
	    public void setSelected(boolean b){
	        jcb.setSelected(b);
	    }
	    public String getText(){
	        return jl.getText();
	    }
	    public void setText(String s){
	        jl.setText(s);
	    }
	    public Icon getIcon(){
	        return jl.getIcon();
	    }
	    public void setIcon(Icon i){
	        jl.setIcon(i);
	    }
	}
	

	/**
	 * set Device icon by type and include 'cell component'
	 */
	class MyListCellRenderer extends JLabel implements ListCellRenderer
   {		
		/**
		 * refreshList installs a new renderer on every call, so these images are loaded again each
		 * time.
		 */
		final Icon xIcon = new ImageIcon (getClass().getResource ("/images/device.gif"));
		final Icon offIcon = new ImageIcon (getClass().getResource ("/images/device_off.gif"));
		final Icon kvmIcon = new ImageIcon (getClass().getResource ("/images/device_kvm.gif"));
		final Icon noneKvmIcon = new ImageIcon (getClass().getResource ("/images/device_none_kvm.gif"));
		final Icon cmmIcon = new ImageIcon(getClass().getResource("/images/device_cmm.gif"));
		final Icon cmmOfficeBladeIcon = new ImageIcon(getClass().getResource("/images/device_cmm_office_blade.gif"));			
		final Icon simblIcon = new ImageIcon(getClass().getResource("/images/device_simbl.gif"));
		final Icon amiIcon = new ImageIcon(getClass().getResource("/images/device_ami.gif"));
		final Icon amiSimblIcon = new ImageIcon(getClass().getResource("/images/device_ami_simbl.gif"));
		final Icon atenIcon = new ImageIcon(getClass().getResource("/images/device_aten.gif"));
		
		final Icon amiX9Icon = new ImageIcon(getClass().getResource("/images/device_ami_x9.gif"));	
		
		final Icon atenASPDIcon = new ImageIcon(getClass().getResource("/images/device_aten_aspd.gif"));
		final Icon atenX12Icon = new ImageIcon(getClass().getResource("/images/device_x12.png"));
		final Icon amiASPDIcon = new ImageIcon(getClass().getResource("/images/device_ami_aspd.gif"));
		public MyListCellRenderer()
		{
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{								
			//hostname to IP	
			String ip = xDeviceFile.hostnameToIP((String)value);
						
			//set icon
			if(deviceStatus.getStatus(ip) == true){
				// Types 0, 1 and any unlisted type (such as 14, 16 or 44) use the generic icon; 5
				// and 6 share one icon. An offline device always gets offIcon whatever its type.
				switch(deviceStatus.getDeviceType(ip)){
					case 0:
						setIcon(xIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));						
						break;
					case 1:		
						setIcon(xIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;									
					case 2:	
						setIcon(kvmIcon);	
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case 3:
						setIcon(noneKvmIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));	
						break;
					case 4:
						setIcon(cmmIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case 5: 
						setIcon(cmmOfficeBladeIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case 6:
						setIcon(cmmOfficeBladeIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case 7:
						setIcon(simblIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case 8:
						setIcon(amiIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case 9:	
						setIcon(amiSimblIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case 10:
						setIcon(atenIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case 11:
						setIcon(amiX9Icon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case 12:
					case 17:
					case 18:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 36:
						setIcon(atenASPDIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						
						break;
						
					case 13:
						setIcon(amiASPDIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						
						break;

					case 15:
					case 40:
						setIcon(cmmIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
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
						setIcon(atenX12Icon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
				    default:
				    	setIcon(xIcon);
				    	setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
				    	break;   	
				}
			}
			else{				
				setIcon(offIcon);		
				setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
			}
            
			String matchString = null;
			if(domainFilterString != null && domainFilterString.length() > 0) {
				String domainStr = String.valueOf(value);
				// Highlights the first case-insensitive occurrence while keeping the original
				// casing. Example: "Server-A" with filter "ver" gives begin 3 and end 6, so prefix
				// "Ser", match "ver", suffix "-A". With no match (begin -1), the whole name is the
				// plain prefix.
				int matchBeginIdx = domainStr.toLowerCase().indexOf(domainFilterString.toLowerCase());
				
				int matchEndIdx = matchBeginIdx + domainFilterString.length();
				String prefixStr = matchBeginIdx >= 0 ? domainStr.substring(0, matchBeginIdx) : domainStr;
				String matchStr = matchBeginIdx >= 0 ? domainStr.substring(matchBeginIdx, matchEndIdx) : "";
				String suffixStr = matchBeginIdx >= 0 ? domainStr.substring(matchEndIdx) : "";
				// White on the selected background and black on the unselected one, matching the
				// background set below.
				String prefixColor = (isSelected ? "WHITE" : "BLACK"); 
				String matchColor = "#D94C4C";				
				matchString = "<html><font color = " + prefixColor + ">" + prefixStr + "</font>" +
				"<font color = " + matchColor + ">" + matchStr + "</font>" +
				"<font color = " + prefixColor + ">" + suffixStr + "</font></html>";				
			}

			this.setText(matchString == null ? value.toString() : matchString);
			// When HTML is used, the font tags carry the colors, so the list's own foreground is
			// left in place.
			this.setForeground(matchString == null ? (isSelected ? Color.white : Color.black) : list.getForeground());
            this.setBackground(isSelected ? new Color(67, 146, 224) : Color.white);    
            
			return this;
		}
	}
	
	/**
     * Shows a domain or group node with its alive/total device count and a tooltip listing its devices
     */
   
	class MyTreeCellRenderer extends DefaultTreeCellRenderer 
	{
		final Icon GroupIcon = new ImageIcon (getClass().getResource ("/images/group.gif"));
		final Icon DomainIcon = new ImageIcon (getClass().getResource ("/images/domain.gif"));
		
		public MyTreeCellRenderer()
	    {
	        setOpaque (true);
	    }
	    
	    @Override
	    public Component getTreeCellRendererComponent (JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	    {
	        if(value.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0)
	        	setIcon(DomainIcon);
	        else
	        	setIcon(GroupIcon);
	        
	        //  get the devices of the node and count the alive ones
	        Vector devices = new Vector();
	        StringBuffer devicesList =new StringBuffer();
	        int		aliveNumber = 0;   
	        boolean result = false;
	        
	        // The domain node covers every device; any other node is treated as a group named by
	        // its text.
	        if(value.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0){
	        	devices = xDeviceFile.getDeviceVector(null);	            	
	        }
	        else{
	        	//  get a Devices list
	        	devices = xDeviceFile.getDeviceVector(value.toString());	        	        	
	        }
	        
	        devicesList.append("<HTML><BODY>" + value.toString() + " includes: <BR>");
	        for(int j=0; j<devices.size(); j++){
	        	String ip = xDeviceFile.hostnameToIP((String)(devices.get(j)));
	        	String status;
	        	result = deviceStatus.getStatus(ip);	        	
	        	status =(result == true)? "On":"Off";	      	
	        	devicesList.append(" " + devices.get(j) + " ( " + ip + " ) " + status + "<BR>");
	        	
	        	if (result == true){
	        		aliveNumber ++;	        		
	        	}	        	
	        }
	        devicesList.append("</BODY></HTML>");
	        
	        
	        // Counts the characters of the label "name (alive/total)" at 10 pixels each. Example:
	        // "Rack1 (3/12)" is 12 characters, giving 120 x 20.
	        int charCount = value.toString().length() + " ".length() + "(".length() 
	        		+ Integer.toString (aliveNumber).length() 
	  			+ "/".length() + Integer.toString (devices.size()).length() + ")".length();

	        setPreferredSize (new Dimension (charCount * 10, 20));
	        
	        setToolTipText (devicesList.toString());
	        
	        setText (value.toString() +" " + "(" + aliveNumber + "/" + devices.size() + ")");	        
	        setBackground(sel? Color.blue:Color.white);
	        setForeground(sel? Color.white:Color.blue);	        	        
	        
	        return this;
	    }
	}
	
	
	class AscendComparator implements Comparator{		
        @Override
        public int compare(Object a, Object b) {   	
            String x= (String)a;
            String y= (String)b;		           
           return x.compareTo(y);		
        }
    }
	
	class DescendComparator implements Comparator{		
        @Override
        public int compare(Object a, Object b) {
            String x= (String)a;
            String y= (String)b;		           		
        	return y.compareTo(x);		
        }
    }
	
	class AvailableComparator implements Comparator{						
        @Override
        public int compare(Object a, Object b) {
            String x= (String)a;
            String y= (String)b;		           		
            String ip1 = xDeviceFile.hostnameToIP(x);
            String ip2 = xDeviceFile.hostnameToIP(y);
                        
            boolean ip1Status = deviceStatus.getStatus(ip1);
            boolean ip2Status = deviceStatus.getStatus(ip2);
            int ip1DeviceType = deviceStatus.getDeviceType(ip1);
            int ip2DeviceType = deviceStatus.getDeviceType(ip2);
            
            if(ip1Status == true){
            	if(ip1Status == ip2Status){
            	return (ip1DeviceType > ip2DeviceType) ? 1 : 0;
            	}
            	else
            		return -1;
            }
            else
            {
            	if(ip2Status == true)
            		return 1;
            	else if (ip2Status == false)
            		return 0;
            	else
            		return -1;
            }		
        }
    }
	
    class DeviceInfo{
		String deviceName;
		Boolean isConnected;
		int devType;
		
		/**
		 * Returns -1 when connected so that an ascending sort puts connected devices first.
		 * Unboxing fails on null; setuplist always assigns a primitive boolean here.
		 */
		public int isConnected() {
			return isConnected ? -1: 1;
		}
		public int getType() {
			return devType;
		}		
		public String getName() {
			return deviceName;
		}
    }

	
	/**
	 * getSize returns a copy, so clamping only affects the computed position and never resizes the
	 * frame. Example: 800x600 on 1920x1080 goes to (560, 240).
	 */
	private void center(){
		  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		  Dimension frameSize = this.getSize();
		  if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
		  if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;
		  this.setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);		  
	}
	
	private void setLookAndFeel (){
		 try {
			   // If the Windows look and feel cannot be loaded, the exception is dropped and the
			   // current look and feel stays.
			   UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			 } catch (Exception e) { }		
		 
		 // Font.PLAIN is 0, so the size is 12.
		 UIManager.put ("InternalFrame.titleFont", new Font ("Serif", Font.BOLD, Font.PLAIN+12));
	}
	
	private void setDefaultFont(){
		String os = System.getProperty("os.name");
		// Reset on every call; only a successful font load on a non-Windows system changes it.
		IPMI_DEFAULT_FONT = "default";
		if (os!=null && os.startsWith("Windows"))
		{
		}
		else
		{
			try {
				// The path is resolved against the working directory; if the file is absent,
				// nothing changes.
				File file = new File ("PMingLiU-02.ttf");
				if (file != null && file.exists()) {
					GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
					ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, file));
					Font fontNew = new Font("PMingLiu", Font.PLAIN, 12);
					setUIFont(new javax.swing.plaf.FontUIResource(fontNew));
					IPMI_DEFAULT_FONT = "PMingLiu";
				}
			} catch (FontFormatException | IOException e1) {				
				e1.printStackTrace();
			}
			
		}
	}	
	
	private void setDisplayCustomizedNameMap() {
		// The keys are display names in the current default locale, so lookups must use
		// getDisplayName under that same locale.
		displayCustomizedNameMap.put(Locale.TAIWAN.getDisplayName(), L.t("main.Language.ZH_TW"));
		displayCustomizedNameMap.put(Locale.CHINA.getDisplayName(), L.t("main.Language.CH_CN"));		
		displayCustomizedNameMap.put(Locale.US.getDisplayName(), L.t("main.Language.EN_US"));
	}
		
}
