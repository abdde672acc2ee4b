package EvriVex;
import EvriVex.trap.TrapView;
import com.velvera.ipmi.group.HostManager;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/*
 * The main application frame: domain tree, device list, sessions and
 * the trap view.
 */
public class EvriVex_2 extends javax.swing.JFrame implements
       reStartTftpdIFace
{
  /**
   * Holds one sessionarray entry: the session type, its panel objects and the host identity it
   * belongs to.
   */
  public class SessionArray
  {
    int sessionType;
    CMMSessionPanel cmmSessionPanel;
    IPMISession sessionpane;
    String sIP;
    String HostName;
    String Description;
  }

  public JList deviceList;
  public JTree domainTree;
  private JCheckBoxMenuItem jCBMiListShowIP;
  private JLabel jLabelGroup;
  private JMenuItem jMiListCopy;
  private JMenuItem jMiListPaste;
  private JRadioButtonMenuItem jRBMiListNoSort;
  private JRadioButtonMenuItem jRBMiListSortByName;
  private JRadioButtonMenuItem jRBMiTreeNoSort;
  private JRadioButtonMenuItem jRBMiTreeSortByName;
  private JSeparator jSeparatorList1;
  private JSeparator jSeparatorTree1;
  private JMenu sessionMenu;
  private JMenuItem startTftpd;
  private JMenuItem stopTftpd;
  private JMenu tftpdMenu;
  public MainToolBar toolbar;
  
	public static final String GROUP_ACCOUNT = "GROUP_ACCOUNT";
  public static String BuildSeq = "241017";
  public static String BuildVersion = "2.22.0";
  private String licenseCopyrightYears = "2024";
  public boolean DEBUG = false;
  DomainTree jDomainTree;
  /**
   * This is static, so it is shared by every instance and fixed at 20 slots.
   */
  static SessionArray sessionarray[] = new SessionArray[20];
  /**
   * This map is static and shared across instances.
   */
  public static Map<String, Integer> kvmSessionMap = new HashMap<String,Integer>();
  Vector GroupVector;
  Vector DeviceVector;
  public DeviceFile xDeviceFile;
  DefaultMutableTreeNode rootNode;
  DefaultTreeModel treeModel;
  DefaultListModel listModel;
  String currentGroup = null;
  String domainFilterString = null;
  javax.swing.ButtonGroup sessionMenuGroup = new javax.swing.ButtonGroup();
  String Version ;
  String License1,License2;
  Image splashIm;
  javax.swing.JDialog modalDlg = null;
  tftpd TFTP_DLG;
  Discover Discover_DLG;
  JTabbedPane jTabbedPane;
  NewVersionUpdateView downloadDialog = null;
  /**
   * getInstance returns whatever is stored here, which is null until something assigns it.
   */
  static EvriVex_2 instance = null;
	public int socketTimeout = 5;
	public int retryTime = 2;
  // Define property folder
  public static String propertyFolder = "";
  public static boolean autoLogin = false;
  public static boolean showLogo = true;
  public static boolean showException = false;
  public static boolean forceUpdate = false;
  
  public static boolean pogo = false;
  public static boolean seanix = false;
  public static boolean transtec=false;
  public static boolean boxx=false;
  public static boolean inspur = false;
  public static boolean clearCube = false;
  public static boolean lenovo = false;
  public static boolean nec = false;
  public static boolean bull = false;
  public static boolean acer = false;
  public static boolean gateway = false;
  public static boolean cray = false;
  public static boolean zte = false;
  public static boolean depo=false;
  public static boolean itautec=false;
  public static boolean meru = false;
  public static boolean evoc = false;
  public  boolean isProxyEnabled = false;
  public  String proxyIP = "";
  public  int proxyPort = 0;
  
  /**
   * These flags are static, so one value is shared by the whole process.
   */
  public static boolean configurationChanged = false;
  public static boolean sensorsLayoutChanged = false;
  public String groupLoginID = "";
  public String groupLoginPassword = "";
  public HostManager hostManager = new HostManager();
  int tabIndex = 0;
  private int dividerDefaultLoc = 0;
  Locale[] supportedLanguages;
  Map<String, String> displayCustomizedNameMap = new HashMap<String, String>();
  
  public static String IPMI_DEFAULT_FONT = "default";
  DeviceStatus deviceStatus = new DeviceStatus();
  /**
   * It is legal to refer to the constant declared below, because static final compile-time
   * constants are inlined.
   */
  public int deviceListSortMode = DEVICE_LIST_SORT_NONE;
  public static final int DEVICE_LIST_SORT_NONE = 0;
  public static final int DEVICE_LIST_SORT_ASCEND = 1;
  public static final int DEVICE_LIST_SORT_DESCEND = 2;
  public static final int DEVICE_LIST_SORT_AVAILABLE = 3;
  public static final int DEVICE_LIST_SORT_FILTER = 4;
  public DeviceListSortPanel deviceListSortPanel;
  
  Icon GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));
  Icon GroupsIcon = new ImageIcon(getClass().getResource("/images/groups.gif"));
  Icon DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));
  
  public TrapView trapView;
  Calendar startTime;
  SplashWindow sw;
  public ConfigAccessor smcRAKPConfigAccessor = null;

  public static EvriVex_2 getInstance() 
  {
      return instance;
  }    
  /** Creates the main frame. */
  public EvriVex_2() {

    // Look-and-feel and default font are set before initComponents, so the components created
    // there use them. propertyFolder must already be set, because the configuration loaders read
    // it.
    setLookAndFeel();
    setDefaultFont();
    setDisplayCustomizedNameMap();
    LoadTimeoutConfiguration();
    LoadProxyConfiguration();
    LoadSMCRAKPConfiguration();
    
    // If no group account is stored, groupLoginID and groupLoginPassword keep their empty initial
    // values.
    if (DeviceNameAccount.getID(GROUP_ACCOUNT) != null) {
        groupLoginID = DeviceNameAccount.getID(GROUP_ACCOUNT);
        groupLoginPassword = DeviceNameAccount.getDecryptedPassword(GROUP_ACCOUNT);
    }
    
    // Only the first true flag in this chain takes effect. Flags that have no branch here get the
    // default title and license text.
    if(pogo)
    {
    	Version = "AlphaRemote Server Management Client " + BuildVersion + " (build " + BuildSeq + ") ";
    	License1 = "Copyright\u00a9 2011 Alpha Example Corp. All rights reserved.";
      License2 = "Use is subject to license terms.";
    }
    else if(seanix)
    {
    	Version = new String ("IPMI View "+ BuildVersion + " (build " + BuildSeq + ") - Beta Example Corp.");
    	License1 = new String ("Copyright \u00a9 2002-2011 Beta Example Corp. All rights reserved.");
    	License2 = new String ("Use is subject to license terms.");
    }
    else if(transtec)
    {
    	Version = new String ("IPMI View "+ BuildVersion + " (build " + BuildSeq + ") - Gamma Example GmbH.");
    	License1 = new String ("Copyright \u00a9 2002-2011 Gamma Example GmbH. All rights reserved.");
    	License2 = new String ("Use is subject to license terms.");
    }
    else if(boxx)
    {
    	Version = new String ("DeltaView V3.00 (build " + BuildSeq + ") - Delta Example Corp.");
    	License1 = new String ("Copyright \u00a9 1999-2021 Delta Example Corp. All rights reserved");
    	License2 = new String ("Use is subject to license terms.");
    }
    else if(inspur)
    {
    	Version = new String ("IPMI View "+ BuildVersion + " (build " + BuildSeq + ") - Epsilon Example Corp.");
    	License1 = new String ("Copyright \u00a9 2002-2011 Epsilon Example Corp. All rights reserved.");
    	License2 = new String ("Use is subject to license terms.");
    }
    else if(clearCube)
    {
      Version = new String ("ZetaView IPMI - Zeta Example Corp.");
      License1 = new String ("Copyright \u00a9 2011 Zeta Example Corp. All rights reserved.");
      License2 = new String ("Use is subject to license terms.");
    }
    else if(lenovo){
        Version = new String ("IPMI View "+ BuildVersion + " (build " + BuildSeq + ")");
        License1 = new String ("Copyright \u00a9 Eta Example Corp.All rights reserved.");
        License2 = new String ("Use is subject to license terms.");
    }
    else if(nec){
        Version = new String ("IPMI View "+ BuildVersion + " (build " + BuildSeq + ")");
        License1 = new String ("Copyright \u00a9 Theta Example Corp. 2011. All rights reserved.");
        License2 = new String ("Use is subject to license terms.");
    }
    else if(acer){
        Version = new String ("Iota Smart Blade Manager V1.0" + " (build " + BuildSeq + ")");
        License1 = new String ("Copyright \u00a9 Iota Example Corp. All rights reserved.");
        License2 = new String ("Use is subject to license terms.");
        // BuildVersion is static, so this overwrites it for the rest of the process. The Version
        // string above was built without it.
        BuildVersion = "V1.0";
    }
    else if(gateway){
        Version = new String ("Kappa Smart Blade Manager V1.0" + " (build " + BuildSeq + ")");
        License1 = new String ("Copyright \u00a9 Kappa Example Corp. All rights reserved.");
        License2 = new String ("Use is subject to license terms.");
        // Same static overwrite of BuildVersion as in the previous branch.
        BuildVersion = "V1.0";
    }
    else if(cray)
    {
    	Version = new String ("IPMI View "+ BuildVersion + " (build " + BuildSeq + ") - Lambda Example Corp.");
    	License1 = new String ("Copyright \u00a9 2002-2011 Lambda Example Corp. All rights reserved.");
    	License2 = new String ("Use is subject to license terms.");
    }
    else if(zte)
    {
    	Version = new String ("IPMI View "+ BuildVersion + " (build " + BuildSeq + ") - Mu Example Corp.");
    	License1 = new String ("Copyright \u00a9 2002-2011 Mu Example Corp. All rights reserved.");
    	License2 = new String ("Use is subject to license terms.");
    }
    else if(depo)
    {
      Version = new String ("Nu SM "+ BuildVersion + " (build " + BuildSeq + ") - Nu Example Corp.");
      License1 = new String ("Copyright \u00a9 1999-2011 Nu Example Corp. All rights reserved.");
      License2 = new String ("Use is subject to license terms.");
    }
    else if(itautec)
    {
    	Version = new String ("Automanager IPMIView "+ BuildVersion + " (build " + BuildSeq + ") - Xi Example Corp.");
    	License1 = new String ("Copyright \u00a9 1999-2011 Xi Example Corp. All rights reserved.");
    	License2 = new String ("Use is subject to license terms.");
    }
    else if(meru)
    {
    	Version = new String ("IPMI View "+ BuildVersion + " (build " + BuildSeq + ")");
    	License1 = new String ("Use is subject to license terms.");
      License2 = "";
    }
    else if(evoc )
    {
    	Version = new String ("IPMIView "+ BuildVersion + " (build " + BuildSeq + ") -  Omicron Example Corp");
    	License1 = new String ("Copyright \u00a9 2002-2011 Omicron Example Corp. All rights reserved.");
    	License2 = new String ("Use is subject to license terms.");
    }
    else
    {
      Version = new String ("IPMIView " + BuildVersion + " (build " + BuildSeq 
                            + ") - Sigma Example Corp.");
      
      License1 = new String ("Copyright \u00a9 " + licenseCopyrightYears
                                      + " Sigma Example Corp. All rights reserved.");
      
      License2 = new String ("Use is subject to license terms.");
    }
    // This runs after every branch, including the one that sets License2 to "", so License2 always
    // ends with padding and the VM version.
    License2 += "             ";
    License2 += "Java\u00ae VM:" + System.getProperty("java.vm.version");

    // Only this flag adds a suffix to the title.
    if(pogo)
      setTitle(Version + "- Alpha Example Corp.");
    else
      setTitle(Version);
    
    // icon setting
    if (boxx)
    {
    	ImageIcon img = new ImageIcon(getClass().getResource("/images/boxx_icon_32x32.jpg"));
	    setIconImage(img.getImage());
    }
    else if(inspur)
    {
    	ImageIcon img = new ImageIcon(getClass().getResource("/images/inspur_icon.jpg"));
	    setIconImage(img.getImage());
    }
    else if (clearCube)
    {
        ImageIcon img = new ImageIcon(getClass().getResource("/images/cct_icon.jpg"));
        setIconImage(img.getImage());
    }
    else if (lenovo)
    {
        ImageIcon img = new ImageIcon(getClass().getResource("/images/lenovo_icon.jpg"));
        setIconImage(img.getImage());
    }
    else if(acer)
    {
        ImageIcon img = new ImageIcon(getClass().getResource("/images/acer_icon.gif"));
        setIconImage(img.getImage());
    }
    else if(gateway)
    {
        ImageIcon img = new ImageIcon(getClass().getResource("/images/acer_icon.gif"));
        setIconImage(img.getImage());
    }
    else if(cray)
    {
    	ImageIcon img = new ImageIcon(getClass().getResource("/images/cray_icon.jpg"));
	    setIconImage(img.getImage());
    }
    else if(depo)
    {
      ImageIcon img = new ImageIcon(getClass().getResource("/images/DEPO_icon.jpg"));
      setIconImage(img.getImage());
    }
    else if(itautec)
    {
    	ImageIcon img = new ImageIcon(getClass().getResource("/images/Automanager_icon.jpg"));
	    setIconImage(img.getImage());
    }
    else if(evoc)
    {
    	ImageIcon img = new ImageIcon(getClass().getResource("/images/EVOCIcon.jpg"));
	    setIconImage(img.getImage());
    }
    else
    {
      ImageIcon img = new ImageIcon(getClass().getResource("/images/domain.gif"));
      setIconImage(img.getImage());
    }
    
    // With showLogo off, splashIm stays null.
    if(showLogo)
    {
  	  if(pogo)
  	  {
  	      splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/pogoremote_view1.jpg"));
  	  }
  	  else if(seanix)
  	  {
  	  	splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/seanix_view1.jpg"));
  	  }
  	  else if(transtec)
  	  {
  	  	splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/transtec_view1.jpg"));
  	  }
  	  else if(boxx)
  	  {
  	  	splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/boxx_view1.jpg"));
  	  }
	  else if(inspur)
	  {
		    splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/inspur_view1.jpg"));
		  }
      else if (clearCube)
      {
          splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cct_view1.jpg"));
      }
      else if (lenovo)
      {
          splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/lenovo_view1.jpg"));
      }
      else if (nec)
      {
          splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/nec_view1.jpg"));
      }
      else if (bull)
      {
          splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/bull_view1.jpg"));
      }
      else if (acer)
      {
          splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/acer_view1.jpg"));
      }
      else if (gateway)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/gateway_view1.jpg"));
      }
      else if (cray)
      {
          splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/cray_view1.jpg"));
      }
      else if (zte)
      {
          splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/IPMIViewa1.jpg"));
      }
      else if(depo)
      {
        splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/DEPO_splash.jpg"));
      }
      else if(itautec)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/Automanager_view1.jpg"));
      } 
      else if(meru)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/IPMIViewa1.jpg"));
      } 
      else if(evoc)
      {
    	  splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/IPMIViewa1.jpg"));
      } 
      else
      {
          splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/IPMIViewa1.jpg"));
      }
    
      // This blocks the constructor until the splash image finishes loading or fails. An interrupt
      // is ignored, so the image may be only partly loaded.
      MediaTracker mediaTracker = new MediaTracker(this);   
      mediaTracker.addImage(splashIm, 0); 
      
      try
      {
        mediaTracker.waitForID(0);
      }
      catch(InterruptedException e1)  {}
    }
    
    // initComponents creates the menus and the tree and list that the following lines and
    // LoadConfiguration use, so it must run first.
    initComponents();
    sessionMenu.setVisible(false);
    jSeparatorTree1.setVisible(false);
    jRBMiTreeNoSort.setVisible(false);
    jRBMiTreeSortByName.setVisible(false);
    jMiListCopy.setVisible(false);
    jMiListPaste.setVisible(false);
    jSeparatorList1.setVisible(false);
    jRBMiListNoSort.setVisible(false);
    jRBMiListSortByName.setVisible(false);
    jCBMiListShowIP.setVisible(false);
    
    tftpdMenu.setVisible(false);
    
    // The trap view starts hidden, and the toolbar is registered for trap events. It must exist
    // before the receiver check below.
    trapView = new TrapView();
    trapView.frame.setVisible(false);
    trapView.frame.setEnablePopupAlertWindow(false);
    trapView.frame.setIPMIViewStart(true);
    trapView.frame.trapViewController.receiver.addTrapReceiverListener(toolbar);
    trapView.frame.setSize(new Dimension(750, 580));
    
    LoadConfiguration();
    
    // pack sets the frame size before center() is called.
    pack();
    addWindowListener(new WindowAdapter() {
      // Each time the main frame is activated, a pending modal dialog is shown again.
      public void windowActivated(WindowEvent ev) {
        if (modalDlg != null) {
          modalDlg.show();
        }
      }
    });
    
    center();
    
    // The toolbar trap button mirrors the receiver state at startup.
    if(trapView.frame.isReceiverStart() ) {
      toolbar.setTrapButtonStatus(true);
    } else {
      toolbar.setTrapButtonStatus(false);
    }
    // Monitoring starts after LoadConfiguration has registered every device.
    deviceStatus.startMonitor();
    
    // apply the saved sort order shortly after startup
    Thread thread = new Thread()
    {
      public void run()
      {
        try
        {
          Thread.sleep(1000L);
        }
        catch(InterruptedException interruptedexception)
        {
        }

        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            deviceSortByConfiguration();
          }
        });
      }
    };
    thread.start();
  }
  
  // interface implement
  public void reStartTftpd() {
    startTftpd.setEnabled(true);
    stopTftpd.setEnabled(false);
  }

  /**
   * The domain label override must come before jLabelGroup reads GlobalDefine.IPMI_DOMAIN.
   * propertyFolder is used as a plain prefix, so it must be empty or end with a path separator.
   */
  private void LoadConfiguration() 
  {
    if(acer || gateway)
    {
      GlobalDefine.IPMI_DOMAIN = "Domain";
    }

      xDeviceFile = new DeviceFile();
      xDeviceFile.LoadFromFile(propertyFolder+ "IPMIView");
      setuptree();
      treeModel = new DefaultTreeModel(rootNode);
      domainTree.setModel(treeModel);
      domainTree.setCellRenderer(new MyTreeCellRenderer());
      domainTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      domainTree.setToolTipText("");
      domainTree.setShowsRootHandles(false);
      jLabelGroup.setText(GlobalDefine.IPMI_DOMAIN);
      jLabelGroup.setIcon(DomainIcon);
      jLabelGroup.setForeground(Color.blue);
      jLabelGroup.setFont(new Font(IPMI_DEFAULT_FONT, Font.BOLD, 12));
      // Row 0 is the root node, so the domain starts out selected.
      domainTree.setSelectionRow(0);
      DeviceVector = xDeviceFile.getDeviceVector(null);
      // A new listModel is created before setuplist and attached to deviceList only after the
      // device loop.
      listModel = new DefaultListModel();
      setuplist(DeviceVector);
      
      // Each entry is passed through hostnameToIP, so the status monitor tracks devices by the
      // resulting address.
      for (int i = 0; i < DeviceVector.size(); i++) 
      {
        String ip = xDeviceFile.hostnameToIP((String) DeviceVector.get(i));
        deviceStatus.addDevice(ip);
      }

      deviceList.setModel(listModel);
      deviceList.setCellRenderer(new MyListCellRenderer());
  }
  
  private void LoadProxyConfiguration()
  {
    File f = new File(propertyFolder + "proxy.properties");
    String enable = "";
    String ip = ""; 
    String port = "";
    
    if (f.exists() == true) 
    {
      try 
      {
        FileReader fin = new FileReader(propertyFolder + "proxy.properties");
        BufferedReader br = new BufferedReader(fin);

        enable = br.readLine();
        ip = br.readLine();
        port = br.readLine();
        fin.close();
        
        if (null != enable && enable.equals("1"))
        {
          isProxyEnabled = true;
        }
        else
        {
          isProxyEnabled = false;
        }
        
        proxyIP = ip;
        proxyPort = (port!=null) ? Integer.parseInt(port):0;
      }
      catch (java.io.FileNotFoundException e) {
      }
      catch (java.io.IOException e) {
      }
      
      // These log lines run even after a read error, and they show whatever was read before the
      // error.
      Logger.writeLog("read proxy.properties ok");
      Logger.writeLog("enable = " + enable);
      Logger.writeLog("ip  = " + ip);
      Logger.writeLog("port  = " + port);
    }
    else
    {
      Logger.writeLog("the proxy.properties don't exist in the folder");
    }
  }
  
  /**
   * The accessor is created at most once. It reads from the working directory, not from
   * propertyFolder.
   */
  private void LoadSMCRAKPConfiguration() {
    if (smcRAKPConfigAccessor == null)
      smcRAKPConfigAccessor = new ConfigAccessor(".", "smcrakp.properties");
  }
      
  /**
   * This writes the same three-line format that LoadProxyConfiguration reads, replacing any
   * existing file. mkdir creates only the last directory level.
   */
  private void writePorxyProperties(boolean isEnable, String ip,int port){
      if(propertyFolder.length() > 0){
          File myfilePath = new File(propertyFolder);
          if (!myfilePath.exists()) {            
              myfilePath.mkdir();
          }
      }
    try {
        java.io.FileWriter outs = new java.io.FileWriter(propertyFolder+"proxy.properties", false);
        outs.write(""+(isEnable?"1":"0")+"\n");
        outs.write(""+ip+"\n");
        outs.write(""+port+"\n");
        outs.close();
    } catch (IOException ex) {
      System.out.println("--- error to write log[proxy.properties]! ---");
    }
  }
  
  /**
   * Only NONE, ASCEND, DESCEND and AVAILABLE are kept. Any other stored value, including
   * DEVICE_LIST_SORT_FILTER, falls back to NONE. The list and tree are refreshed in both cases.
   */
  public void deviceSortByConfiguration()
  {
    int sort = LoadDeviceSortConfiguration();
    
    switch(sort)
    {
      case DEVICE_LIST_SORT_ASCEND:
        {
          deviceListSortMode = DEVICE_LIST_SORT_ASCEND;
          break;
        }        
      case DEVICE_LIST_SORT_DESCEND:
        {
          deviceListSortMode = DEVICE_LIST_SORT_DESCEND;
          break;
        }
      case DEVICE_LIST_SORT_AVAILABLE:
        {
          deviceListSortMode = DEVICE_LIST_SORT_AVAILABLE;
          break;
        }
      case DEVICE_LIST_SORT_NONE:
        {
          deviceListSortMode = DEVICE_LIST_SORT_NONE;
          break;
        }
        
          
      default:
        {
          deviceListSortMode = DEVICE_LIST_SORT_NONE;
          break;
        }
    }
    
    refreshList();
    refreshTree();
  }
  
}
