package EvriVex;

import EvriVex.group.GroupManagementPanel;

import com.ami.kvm.jviewer.gui.LocaleStrings;
import com.velvera.ipmi.MessageCenter;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class EvriVex_2 extends javax.swing.JFrame implements reStartTftpdIFace
{
	public boolean DEBUG = false;

	public DeviceFile					xDeviceFile;
	DefaultMutableTreeNode    rootNode;
	DefaultTreeModel        	treeModel;

	String						Version;
	String						License1;
	String						License2;
	Image 						splashIm;
	
	/**
	 * Set once in main. It stays null until the frame has been constructed.
	 */
	static 						EvriVex_2 instance = null;
	public  int                 socketTimeout = 5;
	public  int 				retryTime = 2;
	
	public static String		  propertyFolder = "";
	public static boolean          showLogo=true;
	public static boolean          showException=false;   
	public static boolean          forceUpdate=false;   
	public static boolean         pogo    = false; 
	public static boolean         seanix  = false; 
	public static boolean         transtec  = false; 
	public static boolean         boxx  = false; 
	public static boolean         inspur  = false; 
	public static boolean         clearCube  = false; 
	public static boolean 		  lenovo = false;
    public static boolean         nec     = false;
	public static boolean 		  bull    = false;
	public static boolean 		  cray    = false;
	public static boolean 		  depo    = false;
	Calendar 					startTime;
	
	/* Group Panel */	
    private GroupManagementPanel groupPanel;


	/**
	 * Elements must be Strings, or the cast throws ClassCastException.
	 */
	class AscendComparator implements Comparator	
	{
		public int compare(Object a, Object b)
		{
			String x = (String) a;
			String y = (String) b;
			return x.compareTo(y);
		}
	}
	
	/**
	 * Reverses the natural String order.
	 */
	class DescendComparator implements Comparator	
	{
		public int compare(Object a, Object b)
		{
			String x = (String) a;
			String y = (String) b;
			return y.compareTo(x);
		}
	}
	

	public void jMiTreeNewActionPerformed(java.awt.event.ActionEvent evt) 
	{
		/* new Group */
		int i = 1;
		/* find an unused group name; restart the scan whenever the name is taken */
		Vector xV = xDeviceFile.getGroupVector(GlobalDefine.IPMI_DOMAIN);
		
		// The scan restarts from index 0 after each hit because the stored names are in no set
		// order. For example, with "<base>2" at index 0 and "<base>1" at index 1, i becomes 2 at
		// index 1, and the rescan finds index 0 and settles on 3.
		int j = 0;
		while (j < xV.size())
		{
			String s = (String) xV.get(j);
			if (s.compareTo(L.t("main.New_Group")+i) == 0)
			{
				i++;
				j = 0;
				continue;
			}
			j++;
		}
		
		String sx = L.t("main.New_Group") + i;
		final GroupEditor groupEditor = new GroupEditor(sx, L.t("main.DESCRIPTION"));

		/* Set Dialog at center */
		int x = getX() + (getWidth() - groupEditor.getWidth())/2;
		int y = getY() + (getHeight() - groupEditor.getHeight())/2;
		Point p = new Point(x, y);
		groupEditor.setLocation(p);
		groupEditor.setTitle(L.t("main.Add_a_new_group"));
		groupEditor.setModal(true);

		groupEditor.jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) 
			{
				String groupname = groupEditor.jTFgroupname.getText();
				String description = groupEditor.jTFdescription.getText();
				// These four characters are refused before the duplicate check. Returning here
				// leaves the dialog open, because it is only hidden after addGroup succeeds.
				if (groupname.indexOf("!") >= 0 || groupname.indexOf(";") >= 0 || groupname.indexOf("=") >= 0 || groupname.indexOf(":") >= 0)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("main.Invalid_character") + "(;:=!)");
					return;
				}
				// Swing renders label text that begins with "<html>" as HTML. This check refuses
				// the tag anywhere in either field, in any letter case.
				if (groupname.toLowerCase().contains("<html>") || description.toLowerCase().contains("<html>") )
	    		{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("main.Not_Support_html_syntax"));
	    			return;
	    		}	
				Vector xV = xDeviceFile.getGroupVector(GlobalDefine.IPMI_DOMAIN);
				for (int i = 0; i < xV.size(); i++)
				{
					String s = (String) xV.get(i);
					// The duplicate test is an exact, case-sensitive match against the names
					// stored under the IPMI domain.
					if (groupname.compareTo(s) == 0)
					{
						JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("main.Duplicated_Group_name"));
						return;
					}
				}
				xDeviceFile.addGroup(groupname, description);
				groupEditor.setVisible(false);
				/* refresh Tree */
				refreshTree();
			}
		});

		// The dialog is modal, so this call blocks until the OK handler hides it. That is why the
		// listener is attached before it.
		groupEditor.setVisible(true);
	}	
	
	
	private void domainTreeMouseReleased(java.awt.event.MouseEvent evt) 
	{
		// The button-3 test covers platforms where the popup trigger is reported on press rather
		// than on release.
		if(evt.isPopupTrigger() || (evt.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) domainTree.getLastSelectedPathComponent();
			
			// With no selection or with the root selected, only New and Refresh stay usable. New
			// is enabled only for a non-null node and is otherwise left in its previous state.
			if(node == null || node.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0)
			{
				if (node != null) 
				{
					jMiTreeNew.setEnabled(true);
				}
				jMiTreeModify.setEnabled(false);
				jMiTreeDelete.setEnabled(false);
				jMiTreeRefresh.setEnabled(true);				
				jMiTreeJoin.setEnabled(false);				
			}
			else
			{
				if (node != null) 
				{
					jMiTreeNew.setEnabled(true);
				}
				jMiTreeModify.setEnabled(true);
				jMiTreeDelete.setEnabled(true);
				jMiTreeRefresh.setEnabled(true);
				// Join needs both a group node and a device selected in the list.
				if(deviceList.getSelectedValue() != null) {
					jMiTreeJoin.setEnabled(true);								
				} else {
					jMiTreeJoin.setEnabled(false);								
				}				
			}
			jPMTree.show(evt.getComponent(), evt.getX(), evt.getY());
        }
	}
		
	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		/* Change Configuration */
		int ret1 = checkChangeConfiguration();
		// A result of 2 cancels the exit. Any nonzero result from the running-session check also
		// aborts it.
		if(ret1 == 2){
			/* cancel the exiting */
			return;
		}
		int ret2 = checkIPMIRunning();
		if(ret2 != 0)
		{
			return;
		}
		
		// This thread forces the exit 10 seconds later in case the session shutdown below blocks
		// before the System.exit call at the end is reached.
		Thread th = new Thread() {
			public void run()
			{
				try {
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {}
				System.exit(0);
			}
		};
		th.start();

		closeALLSOL();
		closeALLUOL();
		groupPanel.closeAll();
		System.exit(0);
    }

public static void testFont()
{
	String sample="¤¤¤å";
	Font[] fFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

	int q=0;
	for(int j = 0;j<fFonts.length;j++)
	{
		// canDisplayUpTo returns -1 when the font can show the whole string. Both -1 and the full
		// length count as yes.
		q=fFonts[j].canDisplayUpTo(sample);
		if((q==-1) || (q==sample.length()))
		{
			System.out.print(fFonts[j].getFamily());
			System.out.print(" :    ");	
			System.out.println("YES ");
		}
		else
		{
			System.out.print(fFonts[j].getFamily());
			System.out.print(" :    ");	
			System.out.println("NO ");
		}
	}
}

    public static void main(String[] args)
    {    	    	
    	// Falls back to English with country "us". Locale upper-cases the country, so the catalog
    	// key below becomes "en_US".
    	Locale locale = LoadLanguageConfiguration();
    	if (locale == null)
    	{
    		locale = new Locale("en", "us");
    	}
        Locale.setDefault(locale);
        L.setLocale(locale);
        com.velvera.ipmi.lang.L.setLocale(locale);
        
        nn.pp.rc.T.loadCatalog( locale.getLanguage() + "_" + locale.getCountry() );
        // A TW country maps to "TW"; every other locale maps to its upper-cased language, for
        // example "EN".
        if (locale.getCountry().equalsIgnoreCase("TW"))
        	LocaleStrings.SetLanguageID("TW");
        else LocaleStrings.SetLanguageID(locale.getLanguage().toUpperCase());
    	    	
		// Only args[0] is inspected, so at most one of these switches takes effect per launch.
		if(args.length != 0 && "d".equalsIgnoreCase(args[0])){
			Logger.displayLog=true; 
			showLogo=false;
			Logger.writeLog=true;
			
			UOLDebug.debugLevel=1; //Debug
		}
		if(args.length != 0 && "p".equalsIgnoreCase(args[0])){
		 pogo=true; 
		}
		if(args.length != 0 && "s".equalsIgnoreCase(args[0])){
			 seanix=true; 
		}
		if(args.length != 0 && "t".equalsIgnoreCase(args[0])){
			 transtec=true; 
		}
		if(args.length != 0 && "x".equalsIgnoreCase(args[0])){
			 boxx=true; 
		}
		if(args.length != 0 && "i".equalsIgnoreCase(args[0])){
			 inspur=true; 
		}
		if(args.length != 0 && "c".equalsIgnoreCase(args[0])){
			 clearCube=true; 
		}
		if(args.length != 0 && "e".equalsIgnoreCase(args[0])){
			 showException=true; 
		}
        if(args.length != 0 && "forceUpdate".equalsIgnoreCase(args[0])){
        	forceUpdate = true;
       } 
		
		// The property folder is taken only when exactly two arguments are given. One argument or
		// three or more leave it empty.
		if(args.length == 2)
		{
			propertyFolder=args[1];
		}
		
		instance = new EvriVex_2();
		
		instance.startTime = Calendar.getInstance();
		instance.show();	
		Dimension frameSize = instance.getSize(); 
        instance.invalidate();
        // The frame grows after its first show, 1 pixel wider and 30 taller, for example from
        // 800x600 to 801x630.
        instance.setSize(new Dimension(frameSize.width+1,frameSize.height+30));
        instance.show();	
	 
		// These settings are applied after the frame is built, so anything that reads them during
		// construction sees the defaults of 5 seconds and 2 retries.
		if(args.length != 0 && "q".equalsIgnoreCase(args[0])){
				instance.socketTimeout = 5; //sec
				instance.retryTime = 3;

		}
		
		// The logging switches for "d" were set before construction. This flag is only set once
		// the frame exists.
		if (args.length != 0 && "d".equalsIgnoreCase(args[0]))
		{
			instance.DEBUG = true;
		}
		MessageCenter.getInstance().deleteObservers();
    }
  
    class SplashWindow extends Window 
	{
		SplashWindow(Frame parent) 
		{
		    super(parent);
		    // Image.getWidth and getHeight return -1 while the image is still loading, which would
		    // leave the window with no size.
		    setSize(splashIm.getWidth(this), splashIm.getHeight(this));
		    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		    Rectangle winDim = getBounds();
		    // This centers the window, for example a 500x400 window on a 1920x1080 screen lands at
		    // (710, 340).
		    setLocation((screenDim.width-winDim.width)/2, (screenDim.height-winDim.height)/2);
		    setVisible(true);
		}

		public void paint(Graphics g) 
        {
			
			int x=50;
			// The three text lines sit 20 pixels apart. The flags below shift the whole block.
			int y1=311,y2=331,y3=351;
			if(transtec)
			{
				y1+=10; y2+=10; y3+=10;
			}
			if(clearCube)
			{
				x=140;
			}
			if(cray)
			{
				x=+25;y1-=15;y2-=15;y3-=15;
			}
		    if (splashIm != null)
			{
				g.drawImage(splashIm, 0, 0, this);
				g.setFont(Font.getFont("Arrial"));
		        g.setColor(Color.black);
		        
		        // With this flag only the image is drawn, without any text.
		        if(depo)
		        	return;
				// The text is drawn first in black one pixel to the right, then again at x on top
				// in the second color. When that color is white, the black copy shows as a shadow.
				if(!clearCube)
				g.drawString(Version, (x+1), y1);
				g.drawString(License1, (x+1), y2);
				g.drawString(License2, (x+1), y3);

				if(!seanix)
				{
					if(clearCube || lenovo || nec || (bull==true) || (cray==true))
		        		g.setColor(Color.black);
		        	else
		        		g.setColor(Color.white);
					if(!clearCube)
						g.drawString(Version, x,  y1);
					g.drawString(License1, x,  y2);
					g.drawString(License2, x,  y3);
				}
			}
		}
	}

    
    static SystemPropertiesPanel systemPropertiesPanel = null;
    static SystemPropertiesPanel environmentVairablePanel = null;
    static SystemPropertiesPanel runTimePanel = null;
    
  /** IPMI session*/
  public static final int IPMI_SESSION_TYPE = 0;
  /** CMM session*/
  public static final int CMM_SESSION_TYPE = 1;
    
    class AboutDialog extends javax.swing.JDialog
	{
    	JButton okButton = null;
    	PicturePanel picture = null;
    	
    	JTabbedPane jtabedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		/**
		 * The dialog is modal and calls show() at the end, so this constructor does not return
		 * until the dialog is dismissed.
		 */
		AboutDialog(java.awt.Frame parent)
		{
		    super(parent, L.t("main.About"), true);
		    setBackground(Color.black);
		    repaint();
		    okButton = new JButton(L.t("main.OK"));
		    okButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    dispose();
                }
            });
			picture = new PicturePanel();
			// set default
			systemPropertiesPanel = new SystemPropertiesPanel(); 
			systemPropertiesPanel.getSystemProperties();
			systemPropertiesPanel.setTitle(L.t("main.System_Proerties"));
			systemPropertiesPanel.setTimeDiff();
			environmentVairablePanel= new SystemPropertiesPanel();
			environmentVairablePanel.getEnv();
			environmentVairablePanel.setTitle(L.t("main.Environment_Variables"));
			environmentVairablePanel.setTimeDiff();
			runTimePanel= new SystemPropertiesPanel();
			runTimePanel.getRunTime();
			runTimePanel.setTitle(L.t("main.Run_Time"));
			runTimePanel.setTimeDiff();

			getContentPane().setLayout(new BorderLayout());

			jtabedPane.setTabPlacement(JTabbedPane.TOP);

			jtabedPane.add(L.t("main.About"), picture);
			jtabedPane.add(L.t("main.System_Proerties"), systemPropertiesPanel);
			jtabedPane.add(L.t("main.Environment_Variables"), environmentVairablePanel);
			jtabedPane.add(L.t("main.Run_Time"), runTimePanel);
			JPanel panel1 = new JPanel();
			panel1.setSize(510,20);
			getContentPane().add(jtabedPane,"Center");
			getContentPane().add(panel1,"South");
			setBackground(Color.black);
			okButton.setSize(100, 30);
			panel1.add(okButton);
		    Insets insets = getParent().getInsets();
		    // For example, with left inset 8, top inset 30 and the 30-pixel button, the size is
		    // 518 x 459.
		    setSize(510+insets.left, 370 + insets.top + okButton.getHeight()-1+30);
		    
		    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		    Rectangle winDim = getBounds();
		    setLocation((screenDim.width-winDim.width)/2, (screenDim.height-winDim.height)/2);
		    
		    invalidate();
		    show();
		}
		
		public void showMeUp() {
			systemPropertiesPanel.refresh();
			environmentVairablePanel.refresh();
			runTimePanel.refresh();
			setVisible(true);
	    }
	}

    class PicturePanel extends JPanel
    {
    	/** Main Image.*/
    	protected Image picture;
    	
    	public PicturePanel()
    	{
    		picture = splashIm;
        }
	
        /** Draws picture in the panel.*/
        public void paint(Graphics g)
        {
        	// This uses the same text layout as the splash window, except that the x offset for
        	// this flag is 160 instead of 140.
        	if (picture!=null)
        	{
        		int x=50;
    			int y1=311,y2=331,y3=351;
    			if(transtec)
    			{
    				y1+=10; y2+=10; y3+=10;
    			}
       			if(clearCube)
    			{
       				x=160;
    			}
    			if(cray)
    			{
    				x=25;y1-=15;y2-=15;y3-=15;
    			}
            	g.drawImage(splashIm, 0, 0, this);
				g.setFont(Font.getFont("Arrial"));
		        g.setColor(Color.black);
		        
		        if(depo)
		        	return;
				
	        	if(!clearCube)
					g.drawString(Version, (x+1), y1);
	            
	            g.drawString(License1, (x+1), y2);
	            g.drawString(License2, (x+1), y3);
				
	            if(!seanix)
		        {
		        	if(clearCube || lenovo || nec || (bull==true) || (cray==true))
		        		g.setColor(Color.black);
		        	else
		        		g.setColor(Color.white);
		        	if(!clearCube)
		        		g.drawString(Version, x,  y1);
		        	g.drawString(License1, x,  y2);
		        	g.drawString(License2, x,  y3);
		        }
    		}
    	}
    }
  

	public class SessionArray 
	{
		int 						sessionType;
		CMMSessionPanel cmmSessionPanel;
		IPMISession				sessionpane;
		
	    String 					sIP;
	    String 					HostName;
	    String 					Description;	    
    }
	
	/**
	 * Rebuilds the root from scratch on every call, with group names in ascending order.
	 */
	public void setuptree()
	{
		String Name = null;
		DefaultMutableTreeNode xNode = null;
		rootNode = new DefaultMutableTreeNode(GlobalDefine.IPMI_DOMAIN);
		
		/* get the Group vector */
		Vector VectorGroup = xDeviceFile.getGroupVector(null);
		/* move all group name to ascend list */
		
		Vector<String> GroupName = new Vector<String>();
		// Only even indices are read as group names; every odd entry of this vector is skipped.
		for (int i =0; i < VectorGroup.size(); i+=2)
		{
			Name = VectorGroup.get(i).toString();
			GroupName.add(Name);
		}
		Collections.sort(GroupName, ascendComparator);
		
		for(int i =0; i < GroupName.size(); i++)
		{			
			Name = GroupName.get(i).toString();				
			// Add group 
			xNode = new DefaultMutableTreeNode(Name);
			rootNode.add(xNode);			
		}
	}
	
	/* refresh the Group Tree */
	public void refreshTree()
	{
		setuptree();
		// Each refresh installs a new model. JTree drops its expansion and selection state on
		// setModel.
		treeModel = new DefaultTreeModel(rootNode);
		domainTree.setModel(treeModel);
		domainTree.setCellRenderer(new MyTreeCellRenderer());
	}	
	//  variables for sorting
		AvailableComparator availableComparator=new AvailableComparator();
		AscendComparator ascendComparator=new AscendComparator();
		DescendComparator descendComparator=new DescendComparator();
    private javax.swing.JLabel LogoLabel;
		public javax.swing.JLabel Message;
		private javax.swing.JPanel MessageBar;
		private javax.swing.JMenuItem aboutMenuItem;
		private javax.swing.JMenuItem configurationTipMenuItem;
		private javax.swing.JMenuItem onLineUpdateMenuItem;
		private javax.swing.JMenuItem downloadUpdateFileMenuItem;
    private javax.swing.JMenu languageMenu;
		public javax.swing.JList deviceList;
		private javax.swing.JMenuItem discoverMenuItem;
		public javax.swing.JTree domainTree;
		private javax.swing.JMenuItem editDeleteDevice;
		private javax.swing.JMenuItem editDeleteGroup;
		private javax.swing.JMenu editDeleteMenu;
		private javax.swing.JMenuItem editDisjoinMenu;
		private javax.swing.JMenuItem editJoinMenu;
		private javax.swing.JMenu editMenu;
		private javax.swing.JMenuItem editModifyDevice;
		private javax.swing.JMenuItem editModifyGroup;
		private javax.swing.JMenu editModifyMenu;
		private javax.swing.JMenuItem editConnectSettingMenu;
		private javax.swing.JMenuItem editRefreshMenu;
		private javax.swing.JMenuItem editTimeoutMenu;
		private javax.swing.JMenuItem exitMenuItem;
		private javax.swing.JMenu fileMenu;
		private javax.swing.JMenuItem fileNewDeviceMenuItem;
		private javax.swing.JMenuItem fileNewGroupMenuItem;
		private javax.swing.JMenuItem flashFirmwareMenuItem;
		private javax.swing.JMenuItem flashBIOSMenuItem;
		private javax.swing.JMenu fileNewMenu;
    	private javax.swing.JMenu proxyMenu;
    	private javax.swing.JMenuItem proxySettingMenu;
		private javax.swing.JMenuItem proxyDownloadMenu;
		private javax.swing.JMenuItem proxyUploadMenu;
		private javax.swing.JMenu helpMenu;
		private javax.swing.JCheckBoxMenuItem jCBMiListShowIP;
		private javax.swing.JLabel jLabelGroup;
		private javax.swing.JLabel jLabelHost;
		private javax.swing.JLabel jLabelDomainFilter;
		private javax.swing.JMenuItem jMiListCloseSession;
		private javax.swing.JMenuItem jMiListCopy;
		private javax.swing.JMenuItem jMiListDelete;
		private javax.swing.JMenuItem jMiListDisjoin;
		private javax.swing.JMenuItem jMiListJoin;
		private javax.swing.JMenuItem jMiListModify;
		private javax.swing.JMenuItem jMiListNew;
		private javax.swing.JMenuItem jMiListPaste;
		private javax.swing.JMenuItem jMiListRefresh;
		private javax.swing.JMenuItem jMiTreeDelete;
		private javax.swing.JMenuItem jMiTreeJoin;
		private javax.swing.JMenuItem jMiTreeModify;
		private javax.swing.JMenuItem jMiTreeNew;
		private javax.swing.JMenuItem jMiTreeRefresh;
		private javax.swing.JMenuItem jMiConnectSetting;
		private javax.swing.JMenuItem jMiOpenInBrowser;
		private javax.swing.JPopupMenu jPMList;
		private javax.swing.JPopupMenu jPMTree;
		private javax.swing.JPanel jPanel1;
		private javax.swing.JPanel jPanel2;
		private javax.swing.JPanel jPanel3;
		private javax.swing.JRadioButtonMenuItem jRBMiListNoSort;
		private javax.swing.JRadioButtonMenuItem jRBMiListSortByName;
		private javax.swing.JRadioButtonMenuItem jRBMiTreeNoSort;
		private javax.swing.JRadioButtonMenuItem jRBMiTreeSortByName;
		private javax.swing.JScrollPane jScrollPane1;
		private javax.swing.JScrollPane jScrollPane2;
		private javax.swing.JSeparator jSeparator1;
		private javax.swing.JSeparator jSeparator2;
		private javax.swing.JSeparator jSeparator3;
		private javax.swing.JSeparator jSeparator4;
		private javax.swing.JSeparator jSeparatorList1;
		private javax.swing.JSeparator jSeparatorList2;
		private javax.swing.JSeparator jSeparatorList3;
		private javax.swing.JSeparator jSeparatorTree1;
		private javax.swing.JSeparator jSeparatorTree2;
		public javax.swing.JSplitPane jSplitPane1;
		private javax.swing.JSplitPane jSplitPane2;
    // End of variables declaration
	
}
