/*
 * Builds and runs the main window of a server management client. Settings are read from small text
 * files under propertyFolder, devices and groups come from a DeviceFile, and the window shows a
 * device list, a group tree and one tab per device session. All session state lives in the static
 * 20-slot sessionarray. The open, close, tab-change and script methods all search it by host name
 * and keep the tab titles, the session menu radio items and the close item's text in step. main
 * must set propertyFolder, the locale and the brand flags before it builds the frame, because the
 * constructor reads them at once. The device list order comes from deviceListSortMode, which
 * setuplist applies each time the list is rebuilt.
 */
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
import java.io.FileNotFoundException;
import java.io.FileWriter;
import javax.swing.UIManager;
import EvriVex.group.GroupManagementPanel;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;
import EvriVex.update.CheckUpdate;
import java.util.StringTokenizer;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.io.BufferedWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.tree.TreePath;
import org.xbill.DNS.Address;
import java.util.Enumeration;
import javax.swing.tree.TreeNode;
import com.ami.kvm.jviewer.gui.LocaleStrings;
import com.velvera.ipmi.MessageCenter;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Window;
import java.util.Collections;
import java.util.Comparator;
import javax.swing.JButton;
import java.awt.Component;
import java.awt.FontFormatException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultTreeCellRenderer;
import java.awt.AWTEvent;
import java.awt.HeadlessException;
import javax.swing.ListSelectionModel;
import java.awt.GridLayout;
import javax.swing.JPasswordField;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * The main application frame: domain tree, device list, sessions and
 * the trap view.
 *
 * Main window. The toolbar sits at the top, a split pane in the middle holds the device list and
 * group tree on the left and the logo on the right, and a message bar runs along the bottom.
 * Static brand flags choose the images and hide some menu items.
 */
public class EvriVex_2 extends javax.swing.JFrame implements
       reStartTftpdIFace
{
  /**
   * One occupied session slot in sessionarray. For a device that deviceStatus.isCMMType reports as
   * CMM, only cmmSessionPanel is filled and sessionpane stays null. For every other device
   * sessionpane is filled instead, so close and script code must branch on the type before
   * touching either field. HostName is the key that every lookup compares with compareTo. It is
   * also the tab title in jTabbedPane and the text of the matching session menu item.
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

  /**
   * The model values are plain device names taken from xDeviceFile. MyListCellRenderer may draw a
   * name as HTML while a filter is active, but getSelectedValue still returns the plain name. The
   * session, modify and delete handlers pass that name back to xDeviceFile.getDevice.
   */
  public JList deviceList;
  /**
   * Has a root node titled GlobalDefine.IPMI_DOMAIN with one flat child per group, built by
   * setuptree. Handlers treat a selected node whose text equals the root title as meaning no
   * group.
   */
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
  /**
   * Public so other classes can drive it. The constructor registers it with the trap receiver. Its
   * close-session button is enabled or disabled as sessions open and close, and its save button is
   * enabled by setConfigurationUpdated.
   */
  public MainToolBar toolbar;
  
	/**
	 * Key under which DeviceNameAccount keeps the group-mode login.
	 * groupLoginMenuItemActionPerformed writes the same literal string directly, so both must
	 * change together.
	 */
	public static final String GROUP_ACCOUNT = "GROUP_ACCOUNT";
  /**
   * Both build strings are joined into Version by the constructor. Two brand branches overwrite
   * BuildVersion itself, so any code reading it after construction sees the replaced value.
   */
  public static String BuildSeq = "241017";
  public static String BuildVersion = "2.22.0";
  private String licenseCopyrightYears = "2024";
  /**
   * main sets this to true only when the first argument is d, and only after the constructor has
   * finished, so nothing done during construction sees it as true.
   */
  public boolean DEBUG = false;
  /**
   * There are 20 fixed session slots, indexed by the hard-coded loops below. A null entry is a
   * free slot, and the lowest free one is reused first.
   */
  // Start of variables declaration
  static SessionArray sessionarray[] = new SessionArray[20];
  /**
   * Keyed by device IP. The session-menu close path removes the closed device's IP and shows a
   * warning when an entry existed. checkIPMIRunning asks the KVM version of the quit question
   * whenever the map is not empty, even with no session open. This class only reads and removes
   * entries.
   */
  public static Map<String, Integer> kvmSessionMap = new HashMap<String,Integer>();
  Vector GroupVector;
  // session array:record all session information
  Vector DeviceVector;
  // 20 sessions at most at the same time
  public DeviceFile xDeviceFile;
  /**
   * Rebuilt from scratch by setuptree on every tree refresh, and treeModel is then replaced with a
   * new DefaultTreeModel around it, so no node object survives a refresh.
   */
  DefaultMutableTreeNode rootNode;
  DefaultTreeModel treeModel;
  /**
   * refreshList swaps in a new instance before calling setuplist. setuplist clears and fills
   * whatever instance the field holds at that moment, and the JList only sees that instance after
   * setModel.
   */
  DefaultListModel listModel;
  /**
   * null means the whole domain. Only a double-click on a tree node sets it, and the root title
   * maps back to null. It is passed to xDeviceFile.getDeviceVector so the list shows only that
   * group's devices, and disjoin uses it as the group to leave.
   */
  String currentGroup = null;
  /**
   * The filter text last passed to refreshList(String), or null. MyListCellRenderer reads it to
   * colour the first match inside each name, so it has to be updated before the new model is set,
   * which refreshList does.
   */
  String domainFilterString = null;
  javax.swing.ButtonGroup sessionMenuGroup = new javax.swing.ButtonGroup();
  String Version ;
  String License1,License2;
  Image splashIm;
  /**
   * A dialog that should come back to the front. The window-activated listener and formFocusGained
   * call show on it whenever it is non-null. Each opener sets it just before making its dialog
   * visible and clears it after setVisible or show returns.
   */
  javax.swing.JDialog modalDlg = null;
  /**
   * Created by startTftpdActionPerformed and used by stopTftpdActionPerformed. The stop item is
   * enabled only after start has run, which keeps this field set whenever stop can be chosen.
   */
  tftpd TFTP_DLG;
  Discover Discover_DLG;
  JTabbedPane jTabbedPane;
  /**
   * Created on first use by downloadUpdateFileMenuItemActionPerformed and reused for every later
   * update check.
   */
  NewVersionUpdateView downloadDialog = null;
  /**
   * Set only in main after the constructor returns, so getInstance yields null during
   * construction. Dialogs and listeners that run later use it as their parent frame.
   */
  static EvriVex_2 instance = null;
	/**
	 * Seconds, as shown in the timeout dialog. The constructor may replace both defaults from
	 * timeout.properties before initComponents runs, and initComponents hands socketTimeout to
	 * TimeoutCounter, so that load must stay ahead of initComponents.
	 */
	public int socketTimeout = 5;
	public int retryTime = 2;
  // Define property folder
  public static String propertyFolder = "";
  /**
   * When true, each new IPMI session gets autoLogin called as it opens. This class never changes
   * it from false.
   */
  public static boolean autoLogin = false;
  /**
   * Decides whether the constructor loads splashIm. main clears it for the d argument before the
   * frame is built, which leaves splashIm null, and PicturePanel then paints nothing.
   */
  public static boolean showLogo = true;
  /**
   * main sets showException for the e argument and forceUpdate for the forceUpdate argument. This
   * class does not read either flag itself.
   */
  public static boolean showException = false;
  public static boolean forceUpdate = false;
  
  /**
   * Brand flags. The constructor, initComponents and the two painters test them in fixed if-else
   * chains, so when several are true only the first in each chain counts. main sets six of them
   * from single-letter first arguments (p, s, t, x, i, c). The rest are only read in this class.
   */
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
  /**
   * Loaded from the three lines of proxy.properties by LoadProxyConfiguration and saved in the
   * same order by writePorxyProperties. The two proxy list actions refuse to run while
   * isProxyEnabled is false. A port of 0 means none was stored, and the settings dialog shows it
   * as an empty field.
   */
  public  boolean isProxyEnabled = false;
  public  String proxyIP = "";
  public  int proxyPort = 0;
  
  /**
   * Set on the event thread by setConfigurationUpdated. checkChangeConfiguration asks to save at
   * exit only while this is true.
   */
  public static boolean configurationChanged = false;
  public static boolean sensorsLayoutChanged = false;
  /**
   * Group-mode credentials. The constructor fills them from DeviceNameAccount under GROUP_ACCOUNT,
   * and groupLoginMenuItemActionPerformed and scriptSetLoginData change them later.
   */
  public String groupLoginID = "";
  public String groupLoginPassword = "";
  public HostManager hostManager = new HostManager();
  /**
   * Last selected outer tab index. tabChangedHandler records it before any early return, so it can
   * be -1 after the last tab closes.
   */
  int tabIndex = 0;
  /**
   * Logo width plus divider size, computed in initComponents. When non-zero, it is where the
   * divider goes when the first session opens and when the last one closes through the session
   * menu, so the left side keeps the small logo's width.
   */
  private int dividerDefaultLoc = 0;
  /**
   * Locales offered in the Language menu, in the order L.findSupportedLanguage returns them.
   * languageMenuItemActionPerformed matches a chosen item back to one of them by display name.
   */
  Locale[] supportedLanguages;
  /**
   * Maps a locale's display name to the label shown on its menu item. setDisplayCustomizedNameMap
   * seeds three entries and initComponents adds identity entries for the rest.
   * languageMenuItemActionPerformed searches the map by value to recover the display name.
   */
  Map<String, String> displayCustomizedNameMap = new HashMap<String, String>();
  
  /**
   * Font family used for the bold labels. setDefaultFont sets it to "default" or to the family it
   * registers, before any label is built.
   */
  public static String IPMI_DEFAULT_FONT = "default";
  DeviceStatus deviceStatus = new DeviceStatus();
  /**
   * Holds one of the five constants below. sort.properties stores 0 to 3, and
   * deviceSortByConfiguration maps anything else to NONE. FILTER is set only by the filter field,
   * and it makes setuplist skip sorting and keep the vector's order.
   */
  public int deviceListSortMode = DEVICE_LIST_SORT_NONE;
  public static final int DEVICE_LIST_SORT_NONE = 0;
  public static final int DEVICE_LIST_SORT_ASCEND = 1;
  public static final int DEVICE_LIST_SORT_DESCEND = 2;
  public static final int DEVICE_LIST_SORT_AVAILABLE = 3;
  public static final int DEVICE_LIST_SORT_FILTER = 4;
  // 4 while filtering by text
  public DeviceListSortPanel deviceListSortPanel;
  
  /**
   * Shared icons for the list heading: DomainIcon when the whole domain is listed, GroupIcon when
   * one group is listed, and GroupsIcon on the Groups heading above the tree.
   */
  Icon GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));
  Icon GroupsIcon = new ImageIcon(getClass().getResource("/images/groups.gif"));
  Icon DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));
  
  /**
   * Built hidden by the constructor. Its receiver state decides the toolbar trap button at
   * startup.
   */
  public TrapView trapView;
  /**
   * Set by main right after construction, before the frame is first shown.
   */
  Calendar startTime;
  SplashWindow sw;
  //Rakp API
  public ConfigAccessor smcRAKPConfigAccessor = null;

  /**
   * Returns the frame built by main, or null before that assignment.
   */
  public static EvriVex_2 getInstance() 
  {
      return instance;
  }    
  /** Creates the main frame. */
  public EvriVex_2() {

    // The look and feel and the UI fonts go into the UIManager defaults first, because Swing
    // components read those defaults when they are created. Anything built before these two calls
    // would keep the old look and font.
    setLookAndFeel();
    setDefaultFont();
    // Must come before initComponents, whose Language menu loop labels each item from this map.
    setDisplayCustomizedNameMap();
    // The timeout, proxy and RAKP settings load before initComponents, which passes socketTimeout
    // to TimeoutCounter. When timeout.properties is missing, this first call also writes the
    // defaults out to create it.
    LoadTimeoutConfiguration();
    LoadProxyConfiguration();
    LoadSMCRAKPConfiguration();
    
    // If a group account was saved earlier, its ID and decrypted password become the group login
    // defaults. Otherwise both stay empty strings.
    if (DeviceNameAccount.getID(GROUP_ACCOUNT) != null) {
        groupLoginID = DeviceNameAccount.getID(GROUP_ACCOUNT);
        groupLoginPassword = DeviceNameAccount.getDecryptedPassword(GROUP_ACCOUNT);
    }
    
    // Chooses the title text and the two license lines from the brand flags. The first true flag
    // wins, and the final else covers the case where no flag is set. Every branch sets all three
    // strings, which SplashWindow and PicturePanel later draw as three lines.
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
        BuildVersion = "V1.0";
    }
    else if(gateway){
        Version = new String ("Kappa Smart Blade Manager V1.0" + " (build " + BuildSeq + ")");
        License1 = new String ("Copyright \u00a9 Kappa Example Corp. All rights reserved.");
        License2 = new String ("Use is subject to license terms.");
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
    // Runs after every branch. Spacing and the running JVM version from java.vm.version go after
    // the license text, so the third painted line always ends with the JVM version, including for
    // the branch whose License2 starts out empty.
    License2 += "             ";
    License2 += "Java\u00ae VM:" + System.getProperty("java.vm.version");

    // One brand flag adds a suffix to the window title; every other case uses Version unchanged.
    if(pogo)
      setTitle(Version + "- Alpha Example Corp.");
    else
      setTitle(Version);
    
    // icon setting
    if (boxx)
    {
    	// The window icon follows the same first-true-flag rule, and the final else uses the
    	// domain icon. Two of the flags share one image file.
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
    
    // The splash image is loaded only when showLogo is true. The chain picks one file per brand
    // flag, and several flags share the default image.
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
    
      // waitForID blocks until the image is fully loaded, so splashIm already has its real width
      // and height when SplashWindow sizes itself from it and when PicturePanel paints it. An
      // interrupt only leaves the image as far as it had loaded.
      MediaTracker mediaTracker = new MediaTracker(this);   
      mediaTracker.addImage(splashIm, 0); 
      
      try
      {
        mediaTracker.waitForID(0);
      }
      catch(InterruptedException e1)  {}
    }
    
    // initComponents builds these items and they are hidden here. sessionMenu is made visible
    // again when the first session opens. The tree and list sort items, Copy, Paste and Show IP
    // stay hidden.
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
    
    // The remote flash menu stays hidden, so its start and stop items are never shown in the menu
    // bar.
    tftpdMenu.setVisible(false);
    
    // The trap view is built hidden, with its pop-up alerts off. Registering toolbar as a trap
    // receiver listener lets the toolbar react to receiver events, and the size is set ahead of
    // the view being opened later.
    trapView = new TrapView();
    trapView.frame.setVisible(false);
    trapView.frame.setEnablePopupAlertWindow(false);
    trapView.frame.setIPMIViewStart(true);
    trapView.frame.trapViewController.receiver.addTrapReceiverListener(toolbar);
    trapView.frame.setSize(new Dimension(750, 580));
    
    // Runs after initComponents because it fills domainTree, deviceList and jLabelGroup, which do
    // not exist before that call.
    LoadConfiguration();
    
    // pack must run before center, which positions the frame from getSize.
    pack();
    // Re-shows modalDlg each time the frame becomes active, so a dialog opened from a worker
    // thread does not stay hidden behind the frame.
    addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent ev) {
        if (modalDlg != null) {
          modalDlg.show();
        }
      }
    });
    
    center();
    
    // The toolbar trap button starts in the receiver's current state.
    if(trapView.frame.isReceiverStart() ) {
      toolbar.setTrapButtonStatus(true);
    } else {
      toolbar.setTrapButtonStatus(false);
    }
    // Starts status monitoring for the IPs that LoadConfiguration registered with addDevice.
    deviceStatus.startMonitor();
    
    // apply the saved sort order shortly after startup
    Thread thread = new Thread()
    {
      public void run()
      {
        try
        {
          // Waits one second off the event thread, then hands deviceSortByConfiguration to
          // invokeLater so the list and tree models change on the event thread. Until then the
          // list is shown in file order.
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
    // Called through reStartTftpdIFace. Puts the menu back to its state before any service
    // started: start enabled, stop disabled.
    startTftpd.setEnabled(true);
    stopTftpd.setEnabled(false);
  }

  private void LoadConfiguration() 
  {
    // For two brand flags the global domain name is replaced before the tree root and the list
    // heading are built from it, so this change must happen first.
    if(acer || gateway)
    {
      GlobalDefine.IPMI_DOMAIN = "Domain";
    }

      // A fresh DeviceFile is loaded on every call, so Reload Configuration drops any in-memory
      // edits that were not saved.
      xDeviceFile = new DeviceFile();
      xDeviceFile.LoadFromFile(propertyFolder+ "IPMIView");
      // The tree is rebuilt and its model replaced. Row 0, the domain root, is then selected, and
      // the heading is set to the domain name with the domain icon.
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
      domainTree.setSelectionRow(0);
      // getDeviceVector(null) returns every device in the domain. setuplist orders them by
      // deviceListSortMode, which is NONE on a first load, and fills listModel.
      DeviceVector = xDeviceFile.getDeviceVector(null);
      listModel = new DefaultListModel();
      setuplist(DeviceVector);
      
      // Registers each device's IP with deviceStatus so monitoring covers it. hostnameToIP maps
      // the list name to its stored address.
      for (int i = 0; i < DeviceVector.size(); i++) 
      {
        String ip = xDeviceFile.hostnameToIP((String) DeviceVector.get(i));
        deviceStatus.addDevice(ip);
      }

      // The model is attached only after it is filled. The custom renderer draws the status icons
      // and the filter highlights.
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
      
      // Logs the raw strings as read. They stay empty if reading failed before reaching them.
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
   * Creates the accessor once, from smcrakp.properties under "." rather than under propertyFolder.
   * A later call keeps the existing accessor. Opening a session reads the property named by the
   * device IP, and a value of on in any case ticks the session's jUseSMCRakp box.
   */
  private void LoadSMCRAKPConfiguration() {
    if (smcRAKPConfigAccessor == null)
      smcRAKPConfigAccessor = new ConfigAccessor(".", "smcrakp.properties");
  }
      
  /**
   * Creates the folder first when propertyFolder is set; mkdir makes only the last level of the
   * path. It then writes the three lines in the order LoadProxyConfiguration reads them, with the
   * flag written as 1 or 0.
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
   * Applies the sort order stored in sort.properties and refreshes both views. Stored values 1, 2
   * and 3 select ascending, descending and availability order. 0 and anything else, including the
   * filter value 4, select no sorting. For example, a first line of 2 gives
   * DEVICE_LIST_SORT_DESCEND.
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
    
    // refreshList keeps the current filter text and re-selects the selected names after
    // re-sorting.
    refreshList();
    refreshTree();
  }
  


    /**
     * Returns the number on the first line of sort.properties, or 0 when the file is missing,
     * empty, unreadable or not a number. Only the first line is read, so a DoNotShowConfigure line
     * after it does not disturb the value.
     */
    private int LoadDeviceSortConfiguration() {
        // test if the Sort.properties exist?
        File f = new File(propertyFolder+"sort.properties");
        String sortType = "";

        if (f.exists()) {
            try {
                // the FileReader simplifies reading text files
                FileReader fin = new FileReader(propertyFolder+"sort.properties");
                // the BufferedReader reads text from a character-input stream,
                // buffering characters for efficient reading
                BufferedReader br = new BufferedReader(fin);
                sortType = br.readLine();

                br.close();
                // release resource
                fin.close();

                return sortType != null ? Integer.parseInt(sortType) : 0;
            } catch (NumberFormatException ex1) {
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
            }
        }

        return 0;
    }

    public void writeDeviceProperties(int sortType) {
        // Check if propertyFolder str is set
        if (propertyFolder.length() > 0) {
            // Set folder to the propertyFolder string
            File myfilePath = new File(propertyFolder);

            // Check if folder exists, if not create it
            if (!myfilePath.exists())
                myfilePath.mkdir();
        }

        try {
            // false truncates any previous content; the sort value goes first and a stored
            // DoNotShowConfigure marker is written back after it.
            boolean keepMarker = hasDoNotShowConfigureMarker();
            // Opening the writer empties the file, which is why the marker is checked on the line
            // above first. For example, a file holding 1 and DoNotShowConfigure becomes 2 followed
            // by the marker when sortType is 2.
            FileWriter outs = new FileWriter(propertyFolder+"sort.properties", false);
            outs.write("" + sortType);
            if (keepMarker)
                outs.write(System.getProperty("line.separator") + "DoNotShowConfigure" + System.getProperty("line.separator"));
            outs.close();

        } catch (IOException ex) {
            System.out.println("--- error to write log[sort.properties]! ---");
        }
    }

    /**
     * True if any line of sort.properties contains DoNotShowConfigure. A missing or unreadable
     * file gives false, because FileNotFoundException is an IOException and lands in the same
     * catch.
     */
    private boolean hasDoNotShowConfigureMarker() {
        try (BufferedReader br = new BufferedReader(new FileReader(propertyFolder + "sort.properties"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("DoNotShowConfigure"))
                    return true;
            }
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Replaces every UIManager default whose value is a FontUIResource with res and leaves every
     * other default alone. It only affects components created after it runs.
     */
    public static void setUIFont(javax.swing.plaf.FontUIResource res) {
        java.util.Enumeration keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value != null && value instanceof javax.swing.plaf.FontUIResource) {
                UIManager.put(key, res);
            }
        }
    }

    /**
     * Reads the language and country codes from the first two lines of language.properties and
     * returns them as a Locale. It returns null when the file does not exist, and main then falls
     * back to en/us. For example, lines zh and TW give new Locale("zh", "TW").
     */
    public static Locale LoadLanguageConfiguration() {
        // test if the language.properties exist?
        File f = new File(propertyFolder+"language.properties");
        String language = "";
        String country = "";

        if (f.exists()) {
            try {
                // the FileReader simplifies reading text files
                FileReader fin = new FileReader(propertyFolder+"language.properties");
                // the BufferedReader reads text from a character-input stream,
                // buffering characters for efficient reading
                BufferedReader br = new BufferedReader(fin);
                language = br.readLine();
                country = br.readLine();
                fin.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }

            Logger.writeLog("read language.properties ok");
        } else {
            Logger.writeLog("the language.properties don't exist in the folder, we create that as default value");
            return null;
        }
        return new java.util.Locale(language, country);
    }

    /**
     * Writes the chosen language and country as two lines and tells the user to restart, because
     * main applies the locale only at startup.
     */
    private static void writeLanguageProperties(String language,
                                                String country) {
        // Check if propertyFolder str is set
        if (propertyFolder.length() > 0) {
            // Set folder to the propertyFolder string
            File myfilePath = new File(propertyFolder);

            // Check if folder exists, if not create it
            if (!myfilePath.exists())
                myfilePath.mkdir();
        }

        try {
            FileWriter outs = new FileWriter(propertyFolder+"language.properties", false);
            outs.write("" + language + "\n");
            outs.write("" + country + "\n");
            outs.close();

            javax.swing.JOptionPane.showMessageDialog(instance,
                    L.t("main.Please_restart_IPMIView_for_applying_the_selected_language"));

        } catch (java.io.IOException ex) {

            // On a permission-denied error on Windows, the same two lines are written through
            // DeviceFile.saveFileAsWindowsAdmin on a new thread, and the result dialog is shown
            // from that thread. The command echoes each value on its own line; for zh and TW it is
            // (echo zh& echo TW).
            if (DeviceFile.isPermissionDeniedOnWindows(ex.getMessage())) {

                new Thread(() -> {
                    String command = "(echo " + language + "& echo " + country + ")";
                    boolean result = DeviceFile.saveFileAsWindowsAdmin(propertyFolder + "language.properties", command);

                    if (result) {
                        javax.swing.JOptionPane.showMessageDialog(instance,
                                L.t("main.Please_restart_IPMIView_for_applying_the_selected_language"));
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(instance,
                                L.t("main.Language_switch_failed"));
                    }
                }).start();

            } else {
                // Any other write failure only reports that the language switch failed and prints
                // a console line.
                javax.swing.JOptionPane.showMessageDialog(instance,
                        L.t("main.Language_switch_failed"));
                System.out.println("--- error to write log[language.properties]! ---");
            }
        }
    }

    private void LoadTimeoutConfiguration() {
        // test if the timeout.properties exist?
        File f = new File(propertyFolder+"timeout.properties");
        String timeoutString = "";
        String retryString = "";

        if (f.exists()) {
            try {
                // the FileReader simplifies reading text files
                FileReader fin =
                        new FileReader(propertyFolder+"timeout.properties");
                // the BufferedReader reads text from a character-input stream,
                // buffering characters for efficient reading
                BufferedReader br = new BufferedReader(fin);
                timeoutString = br.readLine();
                retryString = br.readLine();

                fin.close();

                int timeout = 15;
                int retryTime = 1;

                try {
                    if (timeoutString != null)
                        timeout = Integer.parseInt(timeoutString);

                    if (retryString != null)
                        retryTime = Integer.parseInt(retryString);

                    socketTimeout = timeout;
                    this.retryTime = retryTime;
                } catch (NumberFormatException e) {

                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }

            Logger.writeLog("read timeout.properties ok");
            Logger.writeLog("TimeOut = " + socketTimeout);
            Logger.writeLog("RetryTime = " + retryTime);
        } else {
            Logger.writeLog("the timeout.properties don't exist in the folder , we create that as default value");
            writeTimeoutProperties(socketTimeout, retryTime);
        }
    }

    /**
     * Writes the timeout and retry count as two lines, in the order LoadTimeoutConfiguration reads
     * them, after creating the folder if needed.
     */
    private void writeTimeoutProperties(int timeout, int retry) {
        // Check if propertyFolder str is set
        if (propertyFolder.length() > 0) {
            // Set folder to the propertyFolder string
            File myfilePath = new File(propertyFolder);

            // Check if folder exists, if not create it
            if (!myfilePath.exists())
                myfilePath.mkdir();
        }

        try {
            FileWriter outs = new FileWriter(propertyFolder+"timeout.properties", false);
            outs.write("" + timeout + "\n");
            outs.write("" + retry + "\n");
            outs.close();
        } catch (IOException ex) {
            System.out.println("--- error to write log[timeout.properties]! ---");
        }
    }


    private JLabel LogoLabel;
    /**
     * Public status line. It is handed to every new session panel, and several close paths reset
     * it from a background thread after a short delay.
     */
    public JLabel Message;
    private JPanel MessageBar;
    private JMenuItem aboutMenuItem;
    private JMenuItem configurationTipMenuItem;
    private JMenuItem onLineUpdateMenuItem;
    private JMenuItem downloadUpdateFileMenuItem;
    private JMenu languageMenu;
    private JMenuItem discoverMenuItem;
    private JMenuItem editDeleteDevice;
    private JMenuItem editDeleteGroup;
    private JMenu editDeleteMenu;
    private JMenuItem editDisjoinMenu;
    private JMenuItem editJoinMenu;
    private JMenu editMenu;
    private JMenuItem editModifyDevice;
    private JMenuItem editModifyGroup;
    private JMenu editModifyMenu;
    private JMenuItem editConnectSettingMenu;
    private JMenuItem editRefreshMenu;
    private JMenuItem editTimeoutMenu;
    private JMenuItem exitMenuItem;
    private JMenu fileMenu;
    private JMenuItem fileNewDeviceMenuItem;
    private JMenuItem fileNewGroupMenuItem;
    private JMenuItem flashFirmwareMenuItem;
    private JMenuItem flashBIOSMenuItem;
    private JMenu fileNewMenu;
    private JMenu proxyMenu;
    private JMenuItem proxySettingMenu;
    private JMenuItem proxyDownloadMenu;
    private JMenuItem proxyUploadMenu;
    private JMenu helpMenu;
    private JLabel jLabelHost;
    private JLabel jLabelDomainFilter;
    private JMenuItem jMiListCloseSession;
    private JMenuItem jMiListDelete;
    private JMenuItem jMiListDisjoin;
    private JMenuItem jMiListJoin;
    private JMenuItem jMiListModify;
    private JMenuItem jMiListNew;
    private JMenuItem jMiListRefresh;
    private JMenuItem jMiTreeDelete;
    private JMenuItem jMiTreeJoin;
    private JMenuItem jMiTreeModify;
    private JMenuItem jMiTreeNew;
    private JMenuItem jMiTreeRefresh;
    private JMenuItem jMiConnectSetting;
    private JMenuItem jMiOpenInBrowser;
    private JPopupMenu jPMList;
    private JPopupMenu jPMTree;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparatorList2;
    private JSeparator jSeparatorList3;
    private JSeparator jSeparatorTree2;
    public JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JMenuBar menuBar;
    private JMenuItem reloadmenuItem;
    private JMenuItem saveMenuItem;
    private JMenuItem sessionClose;
    private JRadioButtonMenuItem normalMenuItem;
    private JRadioButtonMenuItem groupMenuItem;
    private JMenuItem groupLoginMenuItem;
    private JMenu manageMenu;
    private JTextField jTextFieldDomainFilter;
    
    /**
     * Builds every menu, pop-up, panel and listener of the frame. All components are created first
     * and configured afterwards, so any listener may refer to any of them. It reads the brand
     * flags, propertyFolder and the saved language. It ends with pack, so the frame has its
     * preferred size before the constructor centers it.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPMTree = new javax.swing.JPopupMenu();
        jMiTreeNew = new javax.swing.JMenuItem();
        jMiTreeModify = new javax.swing.JMenuItem();
        jMiTreeDelete = new javax.swing.JMenuItem();
        jMiTreeRefresh = new javax.swing.JMenuItem();
        jMiConnectSetting = new javax.swing.JMenuItem();
        jMiOpenInBrowser = new javax.swing.JMenuItem();
        jSeparatorTree1 = new javax.swing.JSeparator();
        jRBMiTreeNoSort = new javax.swing.JRadioButtonMenuItem();
        jRBMiTreeSortByName = new javax.swing.JRadioButtonMenuItem();
        jSeparatorTree2 = new javax.swing.JSeparator();
        jMiTreeJoin = new javax.swing.JMenuItem();
        jPMList = new javax.swing.JPopupMenu();
        jMiListNew = new javax.swing.JMenuItem();
        jMiListModify = new javax.swing.JMenuItem();
        jMiListDelete = new javax.swing.JMenuItem();
        jMiListRefresh = new javax.swing.JMenuItem();
        jMiListCopy = new javax.swing.JMenuItem();
        jMiListPaste = new javax.swing.JMenuItem();
        jSeparatorList1 = new javax.swing.JSeparator();
        jRBMiListNoSort = new javax.swing.JRadioButtonMenuItem();
        jRBMiListSortByName = new javax.swing.JRadioButtonMenuItem();
        jSeparatorList2 = new javax.swing.JSeparator();
        jCBMiListShowIP = new javax.swing.JCheckBoxMenuItem();
        jMiListDisjoin = new javax.swing.JMenuItem();
        jMiListJoin = new javax.swing.JMenuItem();
        jSeparatorList3 = new javax.swing.JSeparator();
        jMiListCloseSession = new javax.swing.JMenuItem();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        LogoLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabelHost = new javax.swing.JLabel();
        jLabelGroup = new javax.swing.JLabel();
        jSplitPane2 = new javax.swing.JSplitPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        deviceList = new javax.swing.JList<String>();
        jScrollPane1 = new javax.swing.JScrollPane();
        domainTree = new javax.swing.JTree();
        MessageBar = new javax.swing.JPanel();
        Message = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        fileNewMenu = new javax.swing.JMenu();
        fileNewDeviceMenuItem = new javax.swing.JMenuItem();
        fileNewGroupMenuItem = new javax.swing.JMenuItem();
        flashFirmwareMenuItem = new javax.swing.JMenuItem();
        flashBIOSMenuItem= new javax.swing.JMenuItem();
        discoverMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        reloadmenuItem = new javax.swing.JMenuItem();
        saveMenuItem = new javax.swing.JMenuItem();
        exitMenuItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        editModifyMenu = new javax.swing.JMenu();
        editConnectSettingMenu = new javax.swing.JMenuItem();
        editModifyDevice = new javax.swing.JMenuItem();
        editModifyGroup = new javax.swing.JMenuItem();
        editDeleteMenu = new javax.swing.JMenu();
        editDeleteDevice = new javax.swing.JMenuItem();
        editDeleteGroup = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        editJoinMenu = new javax.swing.JMenuItem();
        editDisjoinMenu = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        editRefreshMenu = new javax.swing.JMenuItem();
        editTimeoutMenu = new javax.swing.JMenuItem();
        sessionMenu = new javax.swing.JMenu();
        jSeparator1 = new javax.swing.JSeparator();
        sessionClose = new javax.swing.JMenuItem();
        tftpdMenu = new javax.swing.JMenu();
        startTftpd = new javax.swing.JMenuItem();
        stopTftpd = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        //Proxy
        proxyMenu = new javax.swing.JMenu();
        proxySettingMenu = new JMenuItem();
        proxyDownloadMenu = new JMenuItem();
        proxyUploadMenu = new JMenuItem();

        manageMenu = new javax.swing.JMenu();
        normalMenuItem = new javax.swing.JRadioButtonMenuItem();
        groupMenuItem = new javax.swing.JRadioButtonMenuItem();
        groupLoginMenuItem = new javax.swing.JMenuItem();
        aboutMenuItem = new javax.swing.JMenuItem();
        configurationTipMenuItem = new javax.swing.JMenuItem();
        onLineUpdateMenuItem = new javax.swing.JMenuItem();
        downloadUpdateFileMenuItem = new javax.swing.JMenuItem();
        languageMenu = new javax.swing.JMenu();

        // Holds one tab per open session, titled with the host name. It goes into the right side
        // of jSplitPane1 only when a session opens into slot 0.
        jTabbedPane = new JTabbedPane();
        // Built with the socketTimeout value the constructor loaded, then added to the message bar
        // and hidden at the end of this method.
        timeoutCounter = new TimeoutCounter(socketTimeout);
        // Shown on the right side only in group mode. Both exit paths call its closeAll.
        groupPanel = new GroupManagementPanel();
        toolbar = new MainToolBar();
        toolbar.setFloatable(false);
        toolbar.initialButtonsStatus();
        getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);

        // Pop-up for right-clicks in the group tree. domainTreeMouseReleased sets which items are
        // enabled before showing it.
        jMiTreeNew.setText(L.t("main.New_Group"));
        jMiTreeNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeNewActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeNew);

        jMiTreeModify.setText(L.t("main.Modify"));
        jMiTreeModify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeModifyActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeModify);

        jMiTreeDelete.setText(L.t("main.Delete"));
        jMiTreeDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeDeleteActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeDelete);

        jMiTreeRefresh.setText(L.t("main.Refresh"));
        jMiTreeRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeRefreshActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeRefresh);

        jSeparatorTree1.setEnabled(false);
        jPMTree.add(jSeparatorTree1);

        // The tree sort items start disabled, and the constructor later hides them together with
        // the separator above them.
        jRBMiTreeNoSort.setSelected(true);
        jRBMiTreeNoSort.setText("No Sort");
        jRBMiTreeNoSort.setEnabled(false);
        jPMTree.add(jRBMiTreeNoSort);

        jRBMiTreeSortByName.setText("Sort By Name");
        jRBMiTreeSortByName.setEnabled(false);
        jRBMiTreeSortByName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRBMiTreeSortByNameActionPerformed(evt);
            }
        });

        jPMTree.add(jRBMiTreeSortByName);

        jPMTree.add(jSeparatorTree2);

        jMiTreeJoin.setText(L.t("main.Join"));
        jMiTreeJoin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeJoinActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeJoin);

        // Pop-up for right-clicks in the device list. deviceListMouseReleased sets which items are
        // enabled before showing it.
        jMiListNew.setText(L.t("main.New_System"));
        jMiListNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListNewActionPerformed(evt);
            }
        });

        jPMList.add(jMiListNew);

        jMiListModify.setText(L.t("main.Modify"));
        jMiListModify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListModifyActionPerformed(evt);
            }
        });

        jPMList.add(jMiListModify);

        jMiListDelete.setText(L.t("main.Delete"));
        jMiListDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListDeleteActionPerformed(evt);
            }
        });

        jPMList.add(jMiListDelete);

        jMiListRefresh.setText(L.t("main.Refresh"));
        jMiListRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListRefreshActionPerformed(evt);
            }
        });

        jPMList.add(jMiListRefresh);

        // Both of these items act on the selected device: one opens its connection settings, the
        // other opens its address in a browser.
        jMiConnectSetting.setText(L.t("main.IPMI_Security"));
        jMiConnectSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiConnectSettingActionPerformed(evt);
            }
        });

        jPMList.add(jMiConnectSetting);

        jMiOpenInBrowser.setText(L.t("main.Open_In_Browser"));
        jMiOpenInBrowser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jOpenInBrowserActionPerformed(evt);
            }
        });

        jPMList.add(jMiOpenInBrowser);

        // Copy, Paste, the two sort items and Show IP are added to the pop-up here and hidden by
        // the constructor.
        jMiListCopy.setText(L.t("main.Copy"));
        jPMList.add(jMiListCopy);

        jMiListPaste.setText(L.t("main.Paste"));
        jPMList.add(jMiListPaste);

        jSeparatorList1.setEnabled(false);
        jPMList.add(jSeparatorList1);

        jRBMiListNoSort.setText("No Sort");
        jRBMiListNoSort.setEnabled(false);
        jPMList.add(jRBMiListNoSort);

        jRBMiListSortByName.setText("Sort By Name");
        jRBMiListSortByName.setEnabled(false);
        jPMList.add(jRBMiListSortByName);

        jPMList.add(jSeparatorList2);

        jCBMiListShowIP.setText("Show IP");
        jPMList.add(jCBMiListShowIP);
        // clear cube
        if (EvriVex_2.clearCube == true) {
        	jMiListJoin.setText("Join to group");
        }
        else
        	jMiListJoin.setText(L.t("main.Join"));
        // The list's Join item shares the tree's handler, which adds the selected list devices to
        // the group selected in the tree. One brand flag gives Join and Disjoin fixed English
        // wording instead of text from L.t.
        jMiListJoin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeJoinActionPerformed(evt);
            }
        });

        jPMList.add(jMiListJoin);

        if (EvriVex_2.clearCube == true) {
        	jMiListDisjoin.setText("Remove from group");
        }	
        else
        	jMiListDisjoin.setText(L.t("main.Disjoin"));
        jMiListDisjoin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListDisjoinActionPerformed(evt);
            }
        });

        jPMList.add(jMiListDisjoin);
        jPMList.add(jSeparatorList3);
         
        jMiListCloseSession.setText(L.t("main.Close_Session"));
        jMiListCloseSession.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListCloseSessionActionPerformed(evt);
            }
        });

        jPMList.add(jMiListCloseSession);

        // Works like the window-activated listener: when the frame gains focus, modalDlg is shown
        // again.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jSplitPane1.setMinimumSize(new Dimension(800, 58));
        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.setBackground(java.awt.Color.white);

        LogoLabel.setBackground(Color.white);
        LogoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The right-side logo is chosen by the first true brand flag, and the final else gives the
        // default. This label stays in jPanel1, which is put back on the right whenever no session
        // is open.
        if (pogo == true)
        {
               LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/pogoremote_view2.jpg")));
        }  
        else if (seanix == true)
        {
        	LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/seanix_view2.jpg")));
        }
        else if (transtec == true)
        {
               LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/transtec_view2.jpg")));
        }
        else if (boxx == true)
        {
            LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/boxx_view2.jpg")));
        }
        else if (inspur == true)
        {
        	LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/inspur_view2.jpg")));
        }
        else if (clearCube == true)
        {
        	LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cct_view2.jpg")));
        }
        else if (lenovo == true)
        {
        	LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lenovo_view2.jpg")));
        }
        else if (nec == true)
        {
        	LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/nec_view1.jpg")));
        }
        else if (bull == true)
        {
        	LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/bull_view2.jpg")));
        }
        else if (acer == true)
        {
        	  LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/acer_view2.jpg")));
        }
        else if (gateway == true)
        {
        	  LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/gateway_view2.jpg")));
        }
        else if (cray == true)
        {
        	  LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/cray_view2.jpg")));
        }
        else if (zte == true)
        {
        	  LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/zteIPMIView.jpg")));
        }
        else if (depo == true)
        {
        	  LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/DEPO_background.jpg")));
        }
        else if (itautec == true)
        {
        	  LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Automanager_background.jpg")));
        }
        else if (meru == true)
        {
        	  LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/IPMIViewb1.jpg")));
        }
        else if (evoc == true)
        {
        	  LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/IPMIViewb1.jpg")));
        }
        
        else {
        	LogoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/IPMIViewb2.jpg")));
        }

        // This preferred size sets the frame size that pack computes while the logo is showing.
        LogoLabel.setPreferredSize(new Dimension(680, 565));
        jPanel1.add(LogoLabel, java.awt.BorderLayout.CENTER);
        jSplitPane1.setRightComponent(jPanel1);
        jPanel1.setMinimumSize(new Dimension(1, 1));

        jSplitPane1.setOneTouchExpandable(true);
        // A minimum of 1 pixel, set after the earlier 800-pixel minimum, lets the user drag the
        // divider almost to the edge; the panels on both sides get the same minimum.
        jSplitPane1.setMinimumSize(new Dimension(1, 1));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        // The small logo above the device list is chosen by the same first-true-flag rule.
        ImageIcon superLogo;
        if (inspur == true){
        	superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/inspur_logo.jpg"));
        }
        else if (clearCube == true) {
        	superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/cct_logo.jpg"));
        }
        else if (lenovo == true) {
        	superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/lenovo_logo.jpg"));
        }
        else if (boxx == true) {
            superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/boxx_logo.jpg"));
        }
        else if (acer == true) {
        	 superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/acer_logo.jpg"));
        }
        else if (gateway == true) {
        	 superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/gateway_logo.jpg"));
        }
        else if (cray == true) {
        	 superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/cray_logo.jpg"));
        }
        else if (zte == true) {
        	 superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/zteLogo.jpg"));
        }
        else if (depo == true) {
       	 superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/DEPO_logo.jpg"));
       }
        else if (itautec == true) {
          	 superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/Itautec_logo.jpg"));
        }
        else if (meru == true) {
      	 superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/superLogo.jpg"));
      }
        else if (evoc == true) {
        	 superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/EVOC_logo.jpg"));
        }
        else
        	superLogo = new javax.swing.ImageIcon(getClass().getResource("/images/superLogo2014.jpg"));
        // super image
        JLabel superLogoLabel = new JLabel();
        // Clicking the small logo opens a web page for the active brand. Four flags have no page,
        // and for those the cursor also stays the default on hover. mouseExited always resets the
        // cursor.
        superLogoLabel.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				if (acer == true || gateway == true || zte == true || meru == true){
					// these brands have no web page to open
					return;
				}
				else if (inspur == true) {
					BrowserControl.displayURL("http://www.vendor-a.example");
				}
				else if (clearCube == true) {
					BrowserControl.displayURL("http://support.vendor-b.example");
				}
				else if (lenovo == true) {
					BrowserControl.displayURL("http://www.vendor-c.example");
				}
				else if (boxx == true) {
					BrowserControl.displayURL("https://www.vendor-d.example/");
				}
				else if (cray == true) {
					BrowserControl.displayURL("https://downloads.vendor-e.example/Downloads.aspx");
				}
				else if (depo == true) {
					BrowserControl.displayURL("http://www.vendor-f.example");
				}
				else if (itautec == true) {
					BrowserControl.displayURL("http://www.vendor-g.example");
				}
				else if (evoc == true) {
					BrowserControl.displayURL("http://www.vendor-h.example");
				}
				else	
					BrowserControl.displayURL("https://www.maker.example");
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				if (acer == true || gateway == true || zte == true || meru == true){
					// these brands have no web page to open
					return;
				}
				else {
					JLabel l = (JLabel) e.getSource();
					l.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				JLabel l = (JLabel) e.getSource();
				l.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}});
        superLogoLabel.setSize(new Dimension(191, 51));
        superLogoLabel.setIcon(superLogo);
        // The width the left side needs to show the small logo; for example, a 200-pixel logo and
        // a 10-pixel divider give 210. It is computed even when the logo panel below is not added.
        dividerDefaultLoc = superLogo.getIconWidth() + jSplitPane1.getDividerSize();
        // Four brand flags get no small logo panel above the list.
        if (pogo == false && seanix == false && transtec == false && meru == false){
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBackground(Color.WHITE);
        panel.add(superLogoLabel, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)));
        jPanel3.add(panel, java.awt.BorderLayout.NORTH);
        }

        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jScrollPane2.setMinimumSize(new Dimension(1, 1));
        jScrollPane2.setSize(new Dimension(150, 300));
        // Enter on the list acts like a double-click, because deviceListMouseClicked treats a null
        // event as one. consume keeps the key from reaching other listeners.
        deviceList.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_ENTER)
				{
					deviceListMouseClicked(null);
					e.consume();
				}
				
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}});
        

		// Adds drag selection over the list in group mode, where several devices may be selected.
		// lastPoint remembers where the button went down and is cleared on release, so drags are
		// ignored once it is null. Clicks and releases are forwarded to the list handlers.
		class MyMouseListener extends MouseInputAdapter {

			Point lastPoint = null;

			public MyMouseListener() {
				super();
			}

			@Override
			public void mousePressed(MouseEvent e) {
				lastPoint = e.getPoint();
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				lastPoint = null;
				deviceListMouseReleased(evt);
			}

			@Override
			public void mouseClicked(MouseEvent evt) {
				deviceListMouseClicked(evt);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// In server mode the list is single-selection, so drag selection does nothing
				// there.
				if (!groupMenuItem.isSelected())
					return;
				JList list = (JList) e.getSource();
				// Only a plain left-button drag that began inside the list counts. Shift-drags are
				// left to the list's own handling.
				if (lastPoint == null || e.isConsumed() || !SwingUtilities.isLeftMouseButton(e)
						|| e.isShiftDown()) {
					return;
				}

				// Get cell under mouse pointer
				int lead = list.locationToIndex(e.getPoint());
				// -1 means the pointer is over no cell. If it is over the same cell as the press,
				// nothing needs to change.
				if (lead == -1) {
					return;
				}
				int anchor = list.locationToIndex(lastPoint);
				if (lead == anchor) {
					return;
				}

				// Auto scroll list
				Rectangle r = list.getCellBounds(lead, lead);
				if (r == null) {
					return;
				}
				// Scrolls so the cell under the pointer stays visible while the drag moves past
				// the edge.
				list.scrollRectToVisible(r);

				// Extend or revert selection to mouse pointer location
				anchor = lastPoint != null ? anchor : lead;
				// Example without Ctrl: pressing on row 2 and dragging to row 5 selects rows 2 to
				// 5 only. With Ctrl, the anchor's state decides. If row 2 was selected, rows 2 to
				// 5 end up selected; if it was not, rows 2 to 5 end up cleared. Rows outside that
				// range keep their state in both Ctrl cases.
				if (e.isControlDown()) {

					// On CTRL, first revert to initialSelection
					if (list.isSelectedIndex(anchor)) {
						list.removeSelectionInterval(anchor, anchor);
						list.addSelectionInterval(anchor, lead);
					} else {
						list.addSelectionInterval(anchor, anchor);
						list.removeSelectionInterval(anchor, lead);
					}
				} else {
					list.setSelectionInterval(anchor, lead);
				}
			}
		}
		// addMouseListener alone never delivers drag events, so the loop also registers every
		// attached MouseInputAdapter, this one included, as a motion listener.
		MyMouseListener dl = new MyMouseListener();
		deviceList.addMouseListener(dl);
		MouseListener[] ml = deviceList.getMouseListeners();
		for (int i = 0; i < ml.length; i++) {
			if (ml[i] instanceof MouseInputAdapter) {
				deviceList.addMouseMotionListener((MouseMotionListener) ml[i]);
			}
		}

		jScrollPane2.setViewportView(deviceList);

        // Upper part of the left split: the group heading with the sort panel on top, the device
        // list in the middle and the filter row at the bottom.
        JPanel uPanel = new JPanel();
        uPanel.setLayout(new BorderLayout());
        JPanel uNorthPanel = new JPanel();
        JPanel uSouthPanel = new JPanel();
        uNorthPanel.setLayout(new BorderLayout());
        
        uSouthPanel =new JPanel();
        uSouthPanel.setLayout(new BorderLayout());
        jTextFieldDomainFilter = new javax.swing.JTextField();
        jTextFieldDomainFilter.getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void changedUpdate(DocumentEvent e) {
				update();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				update();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			
			public void update()
			{
				// Every insert or removal re-filters the list with the field's full text, one
				// refresh per keystroke. Clearing the field refreshes with an empty string and
				// leaves the sort mode at filter. changedUpdate reports attribute changes, which a
				// plain text field does not produce.
				deviceListSortMode = DEVICE_LIST_SORT_FILTER;
				refreshList(jTextFieldDomainFilter.getText());
			}});
        jLabelDomainFilter = new JLabel(L.t("main.Filter"));
        jLabelDomainFilter.setBorder(new EmptyBorder( 0, 10, 0, 10 ));
        uSouthPanel.add(jLabelDomainFilter,BorderLayout.WEST);
        uSouthPanel.add(jTextFieldDomainFilter,BorderLayout.CENTER);
        uSouthPanel.setBackground(Color.GRAY);
        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        northPanel.add(jLabelGroup,BorderLayout.WEST);
        northPanel.add(deviceListSortPanel = new DeviceListSortPanel(),BorderLayout.EAST);
        uNorthPanel.add(northPanel,BorderLayout.NORTH);
        uPanel.add(jScrollPane2, BorderLayout.CENTER);
        uPanel.add(uNorthPanel, BorderLayout.NORTH);
        uPanel.add(uSouthPanel, BorderLayout.SOUTH);
        jSplitPane2.setTopComponent(uPanel);
        jScrollPane1.setMinimumSize(new Dimension(1, 1));
        jScrollPane1.setSize(new Dimension(150, 400));

        // Tree handlers: a double-click changes the listed group, and a right-button release shows
        // the pop-up.
        domainTree.setShowsRootHandles(true);
        domainTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                domainTreeMouseReleased(evt);
            }

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                domainTreeMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(domainTree);

        // Lower part of the left split: the Groups heading with its toolbar above the tree.
        JPanel bPanel = new JPanel();
        bPanel.setLayout(new BorderLayout());
        JPanel bNorthPanel = new JPanel();
        bNorthPanel.setLayout(new BorderLayout());
        JLabel groupLabel = new JLabel ("Groups");
        groupLabel.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT,Font.BOLD, 12));
        groupLabel.setForeground(Color.BLUE);
        groupLabel.setIcon(GroupsIcon);
        bNorthPanel.add(groupLabel,BorderLayout.WEST);
        bNorthPanel.add(new GroupToolBarPanel(),BorderLayout.EAST);
        
        bPanel.add(jScrollPane1, BorderLayout.CENTER);
        bPanel.add(bNorthPanel, BorderLayout.NORTH);

        jSplitPane2.setBottomComponent(bPanel);
        
        jPanel2.add(jSplitPane2, java.awt.BorderLayout.CENTER);
        jSplitPane1.setLeftComponent(jPanel2);
        jPanel2.setMinimumSize(new Dimension(1, 1));
        // The device list part starts 350 pixels tall.
        jSplitPane2.setDividerLocation(350);
        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        MessageBar.setLayout(new java.awt.BorderLayout());
        Message.setText(" ");
        Message.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        MessageBar.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
        MessageBar.add(Message, java.awt.BorderLayout.CENTER);

        getContentPane().add(MessageBar, java.awt.BorderLayout.SOUTH);

        fileMenu.setText(L.t("main.File"));
        fileNewMenu.setText(L.t("main.New"));
        fileNewDeviceMenuItem.setText(L.t("main.System"));
        fileNewDeviceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileNewDeviceMenuItemActionPerformed(evt);
            }
        });

        fileNewMenu.add(fileNewDeviceMenuItem);

        fileNewGroupMenuItem.setText(L.t("main.Group"));
        fileNewGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileNewGroupMenuItemActionPerformed(evt);
            }
        });

        fileNewMenu.add(fileNewGroupMenuItem);
        fileMenu.add(fileNewMenu);

        // The handler opens the discovery dialog modally over this frame.
        discoverMenuItem.setText(L.t("main.Discover_IPMI_Device"));
        discoverMenuItem.setActionCommand("Discover");
        discoverMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discoverMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(discoverMenuItem);
        fileMenu.add(jSeparator2);

        reloadmenuItem.setText(L.t("main.Reload_Configuration"));
        reloadmenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadmenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(reloadmenuItem);

        saveMenuItem.setText(L.t("main.Save_Configuration"));
        saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(saveMenuItem);

        // The firmware and BIOS items, with a separator before them, go into the File menu for
        // every case except one brand flag. The same flag also leaves out the Language menu.
        flashFirmwareMenuItem.setText(L.t("main.Update_IPMI_Firmware"));
        flashFirmwareMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                flashFirmwareMenuItemActionPerformed(evt);
            }
        });
        
        flashBIOSMenuItem.setText(L.t("main.Update_IPMI_BIOS"));
        flashBIOSMenuItem.addActionListener(e-> { 
                flashBIOSMenuItemActionPerformed(e);
        });
        if (EvriVex_2.clearCube==false)
        {
        	JSeparator sep = new JSeparator();
        	fileMenu.add(sep);
        	fileMenu.add(flashFirmwareMenuItem);
        	fileMenu.add(flashBIOSMenuItem);
        }
        
        //language
        // let user choose display language
        supportedLanguages = L.findSupportedLanguage();
        // The stored language decides which item starts selected. null, meaning there is no file
        // yet, selects none.
        Locale currentLanguage = LoadLanguageConfiguration();
        languageMenu.setText(L.t("main.Language"));

        ButtonGroup bg2 = new ButtonGroup();
		for (int i=0; i<supportedLanguages.length; i++){
			String displayName = supportedLanguages[i].getDisplayName();
			// Locales without a custom label get their own display name as label, so every item
			// text is a value in the map. languageMenuItemActionPerformed relies on that when it
			// looks the text up.
			if (displayCustomizedNameMap.get(displayName)==null)
				displayCustomizedNameMap.put(displayName, displayName);
			JRadioButtonMenuItem languageMenuItem = new JRadioButtonMenuItem(displayCustomizedNameMap.get(displayName));
			languageMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					languageMenuItemActionPerformed(evt);
				}
			});
			languageMenu.add(languageMenuItem);
			languageMenu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/ic_Earth.png")));
			bg2.add(languageMenuItem);
			// An item is selected when both language and country codes match the stored locale.
			// For example, a stored zh/TW selects the item for Locale.TAIWAN but not the one for
			// Locale.CHINA.
			if (currentLanguage != null && currentLanguage.getLanguage().equals(supportedLanguages[i].getLanguage())
					&& currentLanguage.getCountry().equals(supportedLanguages[i].getCountry())){
				languageMenuItem.setSelected(true);
			}
		}
        if (EvriVex_2.clearCube==false)
        {
        	JSeparator sep = new JSeparator();
        	fileMenu.add(sep);
        	fileMenu.add(languageMenu);
        }
        
        exitMenuItem.setText(L.t("main.Exit"));
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });

        JSeparator sep = new JSeparator();
        fileMenu.add(sep);
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        editMenu.setText(L.t("main.Edit"));

        // editMenuFocusGained rewrites the Modify, Delete, Join and Disjoin texts and states from
        // the current selections whenever the menu gains focus.
        editMenu.setRolloverEnabled(true);
        editMenu.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                editMenuFocusGained(evt);
            }
        });

        editModifyMenu.setText(L.t("main.Modify"));
        editModifyDevice.setText(L.t("main.System"));
        editModifyDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editModifyDeviceActionPerformed(evt);
            }
        });

        editModifyMenu.add(editModifyDevice);

        editModifyGroup.setText(L.t("main.Group"));
        editModifyGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editModifyGroupActionPerformed(evt);
            }
        });

        editModifyMenu.add(editModifyGroup);
        editMenu.add(editModifyMenu);

        editDeleteMenu.setText(L.t("main.Delete"));
        editDeleteDevice.setText(L.t("main.System"));
        editDeleteDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDeleteDeviceActionPerformed(evt);
            }
        });

        editDeleteMenu.add(editDeleteDevice);

        editDeleteGroup.setText(L.t("main.Group"));
        editDeleteGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDeleteGroupActionPerformed(evt);
            }
        });

        editDeleteMenu.add(editDeleteGroup);

        editMenu.add(editDeleteMenu);

        editConnectSettingMenu.setText(L.t("main.IPMI_Security"));
        editConnectSettingMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editConnectSettingActionPerformed(evt);
            }
        });

        editMenu.add(editConnectSettingMenu);
        editMenu.add(jSeparator3);

        editJoinMenu.setText(L.t("main.Join"));
        editJoinMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editJoinMenuActionPerformed(evt);
            }
        });

        editMenu.add(editJoinMenu);
        if (EvriVex_2.clearCube == true) {
        	editDisjoinMenu.setText("Remove from group");
        }
        else
        	editDisjoinMenu.setText(L.t("main.Disjoin"));
        editDisjoinMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDisjoinMenuActionPerformed(evt);
            }
        });

        editMenu.add(editDisjoinMenu);
        editMenu.add(jSeparator4);

        editRefreshMenu.setText(L.t("main.Refresh"));
        editRefreshMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editRefreshMenuActionPerformed(evt);
            }
        });

        editMenu.add(editRefreshMenu);

        editTimeoutMenu.setText(L.t("main.Timeout"));
        editTimeoutMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editTimeoutMenuActionPerformed(evt);
            }
        });

        editMenu.add(editTimeoutMenu);
        menuBar.add(editMenu);

        sessionMenu.setText(L.t("main.Session"));
        // The session menu always ends with this separator and the close item. Session radio items
        // are inserted before them, which is why the session loops stop at getItemCount() - 2 and
        // why a count of 2 means no session is left.
        sessionMenu.add(jSeparator1);

        sessionClose.setText(L.t("main.Close"));
        sessionClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sessionCloseActionPerformed(evt);
            }
        });

        sessionMenu.add(sessionClose);

        menuBar.add(sessionMenu);

        // Start and Stop switch each other's enabled state, so only one of them can be used at a
        // time.
        tftpdMenu.setText("Remote Flash");
        startTftpd.setText("Start Service");
        startTftpd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startTftpdActionPerformed(evt);
            }
        });

        tftpdMenu.add(startTftpd);
        stopTftpd.setText("Stop Service");
        stopTftpd.setEnabled(false);
        stopTftpd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopTftpdActionPerformed(evt);
            }
        });

        tftpdMenu.add(stopTftpd);

        menuBar.add(tftpdMenu);

        helpMenu.setText(L.t("main.Help"));

        aboutMenuItem.setText(L.t("main.About"));
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });

        configurationTipMenuItem.setText(L.t("main.Configuration_Tip"));
        configurationTipMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                configurationTipMenuItemActionPerformed(evt);
            }
        });
        
        JMenuItem helpTopic = new JMenuItem();
        helpTopic.setText(L.t("main.Help.Topic"));
        if (inspur == false && lenovo == false && boxx == true)
        {
        }

        onLineUpdateMenuItem.setText(L.t("main.On-line_Update"));
        onLineUpdateMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onlineUpdateItemActionPerformed(evt);
            }
        });

        downloadUpdateFileMenuItem.setText(L.t("main.Check_updates"));
        downloadUpdateFileMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Refresh16.gif")));
        downloadUpdateFileMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downloadUpdateFileMenuItemActionPerformed(evt);
            }
        });
        if (pogo == false && seanix == false && transtec == false && boxx==false){
        }
        
        helpMenu.add(aboutMenuItem);
        helpMenu.add(configurationTipMenuItem);
        // The update check item appears only when no brand flag is set.
        if ( pogo == false && seanix == false && transtec == false && boxx==false && inspur == false 
        		&& clearCube == false && lenovo == false && nec == false && bull == false && acer == false 
        		&& gateway == false && cray == false && zte == false && depo == false && itautec == false 
        		&& meru == false && evoc == false)
        {
        helpMenu.add(downloadUpdateFileMenuItem);
        }

        // Tab changes keep the session menu, the close item text, console focus and the list
        // selection in step with the tab that is shown.
        jTabbedPane.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				tabChangedHandler(e);
			}
        	
        });
        
        proxyMenu.setText("main.Proxy");
        proxySettingMenu.setText("Proxy Setting...");
        proxySettingMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                proxySettingMenuItemActionPerformed(evt);
            }
        });
        proxyMenu.add(proxySettingMenu);
        proxyDownloadMenu.setText("Download server list from proxy");
        proxyDownloadMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                proxyDownloadMenuItemActionPerformed(evt);
            }
        });
        proxyMenu.add(proxyDownloadMenu);
        proxyUploadMenu.setText("Upload server list to proxy");
        proxyUploadMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                proxyUploadMenuItemActionPerformed(evt);
            }
        });
        proxyMenu.add(proxyUploadMenu);
        
        // Server and Group are exclusive radio items. Their handlers swap the right side of
        // jSplitPane1 between the saved component and groupPanel, and Setting edits the group
        // login.
        manageMenu.setText(L.t("main.Manage"));
        normalMenuItem.setText(L.t("main.Server"));
        groupMenuItem.setText(L.t("main.Group"));
        groupLoginMenuItem.setText(L.t("main.Setting"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(normalMenuItem);
        bg.add(groupMenuItem);
        normalMenuItem.setSelected(true);
        normalMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	normalMenuItemActionPerformed(evt);
            }
        });       
        groupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	groupMenuItemActionPerformed(evt);
            }
        });      
        groupLoginMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	groupLoginMenuItemActionPerformed(evt);           
            }
        });    
        manageMenu.add(normalMenuItem);
        manageMenu.add(groupMenuItem);
        manageMenu.add(new JSeparator());
        manageMenu.add(groupLoginMenuItem);

        menuBar.add(manageMenu);        
        menuBar.add(helpMenu);        
        setJMenuBar(menuBar);

        // The counter goes on the right of the message bar but stays hidden, and pack then fixes
        // the frame's preferred size.
        MessageBar.add(timeoutCounter, BorderLayout.EAST);
        timeoutCounter.setVisible(false);
        pack();

    }//GEN-END:initComponents



    /**
     * Delegates to the tree handler, then rebuilds the list and the tree once it returns.
     */
    private void editModifyGroupActionPerformed(java.awt.event.ActionEvent evt) {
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

    /**
     * Shows the timeout and retry fields filled with the current values, and repeats the dialog
     * until both parse as integers or the user cancels. Negative numbers are made positive, so -7
     * is stored as 7. The new values go to the fields, to timeout.properties and to the log.
     */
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
        timeout.setText("" + socketTimeout);
        retry.setText("" + retryTime);
        String sTimeout, sRetry;
        int iTimeout, iRetry;
        message[0] = p1;
        message[1] = p2;
        boolean flag = true;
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
            iTimeout = Math.abs(iTimeout);
            iRetry = Math.abs(iRetry);
            socketTimeout = iTimeout;
            retryTime = iRetry;
            writeTimeoutProperties(socketTimeout, retryTime);
            Logger.writeLog("New Setting Timeout = " + socketTimeout + " , Retry = " + retryTime);
            flag = false;
        }
    }

    /**
     * Opens the discovery dialog modal to this frame and centered on it; show blocks until it
     * closes, with modalDlg pointing at it meanwhile. For example, a 1000x700 frame at (100, 50)
     * and a 400x300 dialog put the dialog at (400, 250).
     */
    public void discoverMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        Discover_DLG = new Discover(this, true, xDeviceFile);
        int x = this.getX() + (this.getWidth() - Discover_DLG.getWidth()) / 2;
        int y = this.getY() + (this.getHeight() - Discover_DLG.getHeight()) / 2;
        java.awt.Point p = new java.awt.Point(x, y);
        Discover_DLG.setLocation(p);
        modalDlg = Discover_DLG;
        Discover_DLG.show();
        modalDlg = null;
    }

    /**
     * Reachable only after start has created TFTP_DLG, because stop is disabled until then.
     */
    private void stopTftpdActionPerformed(java.awt.event.ActionEvent evt) {
        TFTP_DLG.closeService();
        startTftpd.setEnabled(true);
        stopTftpd.setEnabled(false);
    }

    /**
     * The TFTP dialog is created non-modal, so show returns at once and the two items switch state
     * right away.
     */
    private void startTftpdActionPerformed(java.awt.event.ActionEvent evt) {
        TFTP_DLG = new tftpd(this, false);
        int x = this.getX() + (this.getWidth() - TFTP_DLG.getWidth()) / 2;
        int y = this.getY() + (this.getHeight() - TFTP_DLG.getHeight()) / 2;
        java.awt.Point p = new java.awt.Point(x, y);
        TFTP_DLG.setLocation(p);
        TFTP_DLG.show();
        stopTftpd.setEnabled(true);
        startTftpd.setEnabled(false);
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {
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
     * Defers the close to the event queue, so it runs after the current event has finished.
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

    /**
     * Closes the session named in the close item's text, tears it down, frees its slot and picks
     * the next tab to show. In group mode it first switches back to server mode, so the session
     * tabs are on screen again.
     */
    private void helpSessionCloseActionPerformed() {
        setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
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

        // Scans the 20 slots for the host. The CMM branch ends with break. In the IPMI branch the
        // NextPane search moves i on past the freed slot, so the outer scan continues from there.
        // Opening never creates two slots for one host, so no second match is found.
        for (i = 0; i < 20; i++) {
            if (sessionarray[i] != null) {
                if (sessionarray[i].HostName.equals(Hostname)) {
                    // Removes the host's radio item, searching only the items before the trailing
                    // separator and close item.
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
                    // CMM devices have only a cmmSessionPanel, so they take this shorter path and
                    // skip the IPMI teardown below.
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

                        // PrePane becomes the nearest open slot below the freed one, and NextPane
                        // the nearest open slot above it.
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
                        // In this branch System.gc runs on a separate thread; the IPMI branch
                        // below calls it directly.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                System.gc();
                            }
                        };
                        thread.start();
                        break;
                    }

                    // Teardown order for an IPMI session: console, SOL, both sensor timers, the
                    // pane's timer, virtual media and both KVM panels stop first. DropSession then
                    // runs while udpSocket.bClosed is still false, and only after that is the
                    // socket flagged closed and the pane removed.
                    sessionarray[i].sessionpane.TCRPane.closeTCR();

                    if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning()) {
                        sessionarray[i].sessionpane.SOLPane20.stopSOL();
                    }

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

                    if (sessionarray[i].sessionpane.Session.SessionActivated) {
                        sessionarray[i].sessionpane.DropSession(true);
                    }

                    // closedIP is kept so the KVM map entry can be removed after the loop.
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
        // Picks the tab to show next: the nearest lower slot, else the nearest higher one, else
        // none is left and the logo panel returns. For example, with slots 0, 3 and 5 open,
        // closing 3 shows slot 0, while closing 0 shows slot 3.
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
                // With no session left, the logo goes back on the right and the divider moves to
                // dividerDefaultLoc, or stays where it is when that value is 0.
                int dividerLocation = dividerDefaultLoc != 0 ? dividerDefaultLoc : jSplitPane1.getDividerLocation();

                jSplitPane1.setRightComponent(jPanel1);
                jSplitPane1.setDividerLocation(dividerLocation);

                jLabelHost.setText("");
            }
        }

        // The closed message is set here even when no slot matched the host.
        final Object[] objs = { Hostname };
        Message.setText(L.f("main.Session_for_is_closed", objs));

        // If the closed device had an entry in kvmSessionMap, the entry is removed and a warning
        // dialog follows.
        if (EvriVex_2.kvmSessionMap.isEmpty() == false) {
            if (EvriVex_2.kvmSessionMap.get(closedIP) != null) {
                EvriVex_2.kvmSessionMap.remove(closedIP);
                JOptionPane.showMessageDialog(null, L.t("main.A_kvm_connect_warning"));
            }
        }

        // After 1.5 s, a background thread sets Message back to L.t("main.Ready").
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
        // A stored port of 0 shows as an empty field.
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
            command = "4," + i;
            result = udpSocket.sendData(proxyIP, proxyPort, command.getBytes());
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

        byte[] result = udpSocket.sendData(proxyIP, proxyPort, command.getBytes());
        if (result == null) {
            Message.setText("Upload server list failed");
            return;
        }

        File f = new File(propertyFolder+"IPMIView.properties");
        String name = "";
        String ip = "";
        String data;
        String desc = "";
        int count = 0;

        if (f.exists()) {
            try {
                FileReader fin = new FileReader(propertyFolder+"IPMIView.properties");
                BufferedReader br = new BufferedReader(fin);
                while (true) {
                    data = br.readLine();
                    if (data == null || data.length() == 0) break;
                    if (data.charAt(0) == '!') continue;
                    StringTokenizer st = new StringTokenizer(data, "=");
                    name = st.nextToken();
                    // The description is the text up to the next colon, so a description
                    // containing a colon is cut at that colon.
                    StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
                    ip = st2.nextToken();
                    desc = st2.nextToken();
                    command = "2," + name + "," + ip + "," + 623 + "," + desc;
                    result = udpSocket.sendData(proxyIP, proxyPort, command.getBytes());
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

    /**
     * Maps the item's label back to a locale display name through displayCustomizedNameMap, then
     * writes that locale's language and country codes. For example, the label stored for
     * Locale.TAIWAN's display name leads back to that name and writes zh and TW. The lookup always
     * finds a value, because every label went into the map when the menu was built.
     */
    private void languageMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        String displayCustomizedName = ((JRadioButtonMenuItem) evt.getSource()).getText();
        String displayName = displayCustomizedNameMap
                .entrySet()
                .stream()
                .filter(x -> displayCustomizedName.equals(x.getValue()))
                .findFirst()
                .get()
                .getKey();
        for (int i = 0; i < supportedLanguages.length; i++) {
            if (supportedLanguages[i].getDisplayName().equals(displayName)) {
                writeLanguageProperties(supportedLanguages[i].getLanguage(), supportedLanguages[i].getCountry());
            }
        }
    }

    /**
     * Built on first use; the AboutDialog constructor shows it modally. Later calls refresh its
     * three property panels and show it again.
     */
    AboutDialog ad = null;

    public void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        if (ad == null) {
            ad = new AboutDialog(this);
        } else {
            ad.showMeUp();
        }
    }

    /**
     * Tells the user where the configuration lives: propertyFolder when set, otherwise the working
     * directory. The working directory is the absolute path of "." with every dot removed, so
     * "/opt/tool/." becomes "/opt/tool/".
     */
    public void configurationTipMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        java.io.File now_directory = new java.io.File(".");
        String current_path = now_directory.getAbsolutePath().replaceAll("\\.", "");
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

    /**
     * Runs the update check off the event thread, with the wait cursor on the frame, calling
     * startCheck with 2.
     */
    public void onlineUpdateItemActionPerformed(java.awt.event.ActionEvent evt) {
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

    /**
     * Opens the update dialog from a new thread, creating it on first use and reusing it after. It
     * is centered on the frame, set to layout type 3 and to its checking state, and held in
     * modalDlg until setVisible returns.
     */
    public void downloadUpdateFileMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        new Thread(
            () -> {
                if (downloadDialog == null) {
                    downloadDialog = new NewVersionUpdateView(this);
                }
                int x = this.getX() + (this.getWidth() - downloadDialog.getWidth()) / 2;
                int y = this.getY() + (this.getHeight() - downloadDialog.getHeight()) / 2;
                java.awt.Point p = new java.awt.Point(x, y);
                downloadDialog.setLocation(p);
                downloadDialog.setDialogLayoutType(3);
                downloadDialog.setNewVersionChecking();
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

    /**
     * Reloads devices and groups from disk through LoadConfiguration.
     */
    private void reloadmenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        LoadConfiguration();
    }

    /**
     * True while the right side shows groupPanel. The two mode handlers always set it and
     * isSelectNormal to opposite values.
     */
    boolean isSelectGroup = false;

    
    /**
     * Updates the Edit menu items from the current selections each time the menu gains focus.
     * Modify and Delete show the selected device's or group's name, and they are disabled when
     * nothing, or only the domain root, is selected. Join is enabled when a device and a group
     * other than currentGroup are selected, Disjoin when the selected group is currentGroup. For
     * example, with currentGroup and the tree selection both rack1 and web1 and web2 selected,
     * Disjoin names web1... and rack1.
     */
    private void editMenuFocusGained(FocusEvent evt) {//GEN-FIRST:event_editMenuFocusGained
        TreePath currentTP = null;
	String groupname = null;
	String devicename = "";
	
        // The anchor is -1 when nothing has been selected in the list yet, and that leaves Join
        // and Disjoin disabled.
        int dindex = deviceList.getAnchorSelectionIndex();
	int[] dlist = deviceList.getSelectedIndices();
        
	editJoinMenu.setText(L.t("main.Join"));
	editJoinMenu.setEnabled(false);
	if (clearCube) {
			editDisjoinMenu.setText("Remove from group");
	} else {
			editDisjoinMenu.setText(L.t("main.Disjoin"));
	}
	editDisjoinMenu.setEnabled(false);

        // update jMi_List_Delete/Modify/Delete
	deviceList.grabFocus();
	if (deviceList.getSelectedValue() == null && dlist.length == 0) {
	    editModifyDevice.setText(L.t("main.System"));
	    editDeleteDevice.setText(L.t("main.System"));
	    editModifyDevice.setEnabled(false);
	    editDeleteDevice.setEnabled(false);
	} else {
	    editModifyDevice.setText(deviceList.getSelectedValue().toString());
	    editDeleteDevice.setText(deviceList.getSelectedValue().toString());
	    editModifyDevice.setEnabled(true);
	    editDeleteDevice.setEnabled(true);
	}

	// update jMi_Tree_Delete/Modify
	if (domainTree.getSelectionCount() == 0 || domainTree.getSelectionPath().getLastPathComponent().toString().equals(GlobalDefine.IPMI_DOMAIN)) {
	    editModifyGroup.setText(L.t("main.Group"));
	    editDeleteGroup.setText(L.t("main.Group"));
	    editModifyGroup.setEnabled(false);
	    editDeleteGroup.setEnabled(false);
	} else {
	    editModifyGroup.setText(domainTree.getSelectionPath().getLastPathComponent().toString());
	    editDeleteGroup.setText(domainTree.getSelectionPath().getLastPathComponent().toString());
	    editModifyGroup.setEnabled(true);
	    editDeleteGroup.setEnabled(true);
	}

        // update jMi_List_Disjoin/jMi_Tree_Join
	if (dindex == -1 || domainTree.getSelectionCount() == 0 || domainTree.getSelectionPath().getLastPathComponent().toString().equals(GlobalDefine.IPMI_DOMAIN)) {
	    return;
	}

	deviceList.grabFocus();
	if (deviceList.getSelectedValue() == null && dlist.length == 0) {
	    return;
	}

	if (deviceList.getSelectedValue() != null) {
	    devicename = deviceList.getSelectedValue().toString();
	}

	if (dlist.length > 1) {
	    devicename = devicename + "...";
	}

	currentTP = domainTree.getSelectionPath();
	groupname = currentTP.getLastPathComponent().toString();
	if (!groupname.equals(currentGroup)) 
	{
	    editJoinMenu.setText(devicename + " " + L.t("main.Join") + " " + groupname);
	    editJoinMenu.setEnabled(true);
	}

	if (currentGroup != null && groupname.equals(currentGroup)) 
	{
	    if (clearCube) {
			editDisjoinMenu.setText(devicename + " remove from group " + groupname);
	    } else {
			editDisjoinMenu.setText(devicename + " " + L.t("main.Disjoin") + " " + groupname);
	    }
	    editDisjoinMenu.setEnabled(true);
	}
    }                                       

    /**
     * Deletes the selected group, then rebuilds the tree and the list.
     */
    private void editDeleteGroupActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editDeleteGroupActionPerformed
        jMiTreeDeleteActionPerformed(evt);
        refreshTree();
        refreshList(); // to update the device list after delete the group
    }

    private void editDeleteDeviceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editDeleteDeviceActionPerformed
        jMiListDeleteActionPerformed(evt);
	refreshList();
	refreshTree();
    }

    /**
     * Saves the configuration and, unless sort.properties holds a DoNotShowConfigure line, tells
     * the user where the file went. A missing sort.properties is first created empty. The number
     * read into sortMode is used only to rebuild the file in the Windows admin fallback. On
     * failure the error is shown and the configuration is marked as changed, so leaving asks to
     * save again.
     */
    public void saveMenuItemActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_saveMenuItemActionPerformed
      boolean	result;
      result = xDeviceFile.SaveToFile(propertyFolder + "IPMIView");
      if(result == true)
      {
            Message.setText(L.t("main.Save_configuration_successfully"));
            
            File now_directory = new File(".");
            // Only a trailing dot is removed here, so "/opt/tool/." gives "/opt/tool/".
            String current_path = now_directory.getAbsolutePath().replaceAll("\\.$","");
            if(propertyFolder.length() != 0)
                current_path = propertyFolder;       
            //show current configuration
            FileReader fr = null;
            BufferedReader br = null;

            File f = new File(propertyFolder + "sort.properties");
            if (f.exists())
            {
                try {
                    fr = new FileReader(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                try {
                    f.createNewFile();
                    fr = new FileReader(f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            int sortMode=0;
            br = fr != null ? new BufferedReader(fr) : null;
            try
            {
                // Reads while the reader reports ready. The first DoNotShowConfigure line closes
                // the files and ends the method without any dialog. A non-numeric line is ignored,
                // and sortMode keeps the last number read.
                while(br != null && br.ready()){
                    String line = br.readLine();
                    if (line != null)
                    {
                        if(line.contains("DoNotShowConfigure"))
                        {
                            br.close();
                            if(fr != null)
                                fr.close();
                            return;
                        }
                        else
                        {
                            try
                            {
                                sortMode = Integer.valueOf(line);
                            }catch(NumberFormatException e){
                                
                            }
                        }
                    }
                }
            }catch (IOException e)
            {
                e.printStackTrace();
            }
            try {
                if (fr != null)
                    fr.close();
                JPanel p = new JPanel();
                p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
                JLabel lbl_word1 = new JLabel(" The configuration file has been save to");
                JLabel lbl_word2 = new JLabel(current_path + "IPMIView.properties");
                JCheckBox ch_show = new JCheckBox("Do not show this dialog next time");
                lbl_word2.setForeground(Color.BLUE);
                p.setAlignmentX(LEFT_ALIGNMENT);
                p.add(lbl_word1);
                p.add(lbl_word2);
                p.add(Box.createVerticalStrut(30));
                p.add(ch_show);
                // With custom options, the result is the index of the pressed button: 0, equal to
                // YES_OPTION, for OK and 1, equal to NO_OPTION, for More. Closing the dialog gives
                // -1 and does nothing.
                Object[] options = {"OK","More"};
                int n = JOptionPane.showOptionDialog(null,p,"Configuration file",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
                if(n == JOptionPane.YES_OPTION)
                {
                    if(ch_show.isSelected() == true)
                    {
                          // remember the choice in sort.properties
                          if (propertyFolder.length() > 0)
                          {
                            File myfilePath = new File(propertyFolder);
                            if (myfilePath.exists() == false)
                                 myfilePath.mkdir();
                          }
                            String property="DoNotShowConfigure";
                            try {
                                   // Opened in append mode so the sort value already in the file
                                   // is kept; the marker goes on a line of its own.
                                   FileWriter fw = new FileWriter(propertyFolder + "sort.properties", true);
                                   BufferedWriter bw=new BufferedWriter(fw);
                                   bw.write( System.getProperty( "line.separator" ) );
                                   bw.write(property+System.getProperty( "line.separator" ));
                                   bw.close();
                                   fw.close();
                            }catch (IOException ex) {
                                if (DeviceFile.isPermissionDeniedOnWindows(ex.getMessage()))
                                {
                                    // The admin fallback rewrites the whole file, so it echoes the
                                    // sort value and the marker together. With sortMode 1 the
                                    // command is (echo 1& echo DoNotShowConfigure).
                                    String content = "(echo " + String.valueOf(sortMode) + "& echo " + "DoNotShowConfigure" + ")";
                                    DeviceFile.saveFileAsWindowsAdmin(propertyFolder + "sort.properties", content);
                                }
                            }
                        }
                }
                else if(n == JOptionPane.NO_OPTION)
                {
                    JOptionPane.showMessageDialog(null,L.t("main.Configuration_Description1")+current_path+L.t("main.Configuration_Description2"),L.t("main.Configuration_Tip"),JOptionPane.WARNING_MESSAGE);
                }

            } catch (IOException e) {
                    e.printStackTrace();
            }
      }
      else
      {    
            JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
            setConfigurationUpdated();
      }
    }

    /**
     * Closes the selected list device's session on the event queue, dropping it as an active
     * session.
     */
    private void jMiListCloseSessionActionPerformed(ActionEvent evt)
    {
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				helpJMiListCloseSessionActionPerformed(true);
			}
		});
    }
    
    /**
     * Closes the session whose host is the selected list item, and passes isActivedSession on to
     * DropSession; closeInactivatelySession passes false. Unlike the session-menu close, it
     * neither leaves group mode nor touches kvmSessionMap.
     */
    private void helpJMiListCloseSessionActionPerformed(boolean isActivedSession)
    {
    		String Hostname = deviceList.getSelectedValue().toString();
    		int i, j, y;                
                int PrePane = -1;
                int NextPane = -1;
                boolean	bFound = false;                
       // close connection
       for (i=0; i< 20; i++)
       {
    	   if (sessionarray[i] != null)
    	   {
    		   if (sessionarray[i].HostName.compareTo(Hostname) != 0) 
    			   continue;
    		   
    		   for (j=0; j < (sessionMenu.getItemCount()-2); j++)
    		   {
    			   if (sessionMenu.getItem(j).getText().compareTo(Hostname) == 0) {
    				   sessionMenu.remove(j);

    				   // remove the session menu from the menu item if there is no running session
    				   if (sessionMenu.getItemCount() == 2) {
    					   sessionMenu.setVisible(false);
    					   toolbar.disableCloseSessionButton();
    				   }
    				   break;
    			   }
    		   }

    		   // A CMM session only needs closeCMM. PrePane is found before the slot is cleared,
    		   // and the break leaves i at the freed slot for the NextPane search after the loop.
    		   if (deviceStatus.isCMMType(xDeviceFile.hostnameToIP(Hostname)))
    		   {
	                   sessionarray[i].cmmSessionPanel.closeCMM();
	                   bFound = true;
	                    
		           for (y = i-1; y >= 0; y--)
	                    {
				if (sessionarray[y] != null) {
					PrePane = y;
					break;
				}
			    }    		
	            
	                   jTabbedPane.remove(jTabbedPane.indexOfTab(Hostname));
	                   Object[] objs = {Hostname};
	                   Message.setText(L.f("main.Session_for_is_closed", objs));
                    
	                   sessionarray[i].sessionpane = null;
                   	   sessionarray[i].cmmSessionPanel = null;
	                   sessionarray[i].sIP = null;
	                   sessionarray[i].HostName = null;
	                   sessionarray[i].Description = null;
	                   sessionarray[i] = null;
                    
                   	   Thread thread = new Thread() { // to do garbage collection to let its memory back
	                   public void run() {
	                       System.gc();
	                   }
                    	   };
                   	   thread.start();
                   	   break;
    		   }
		
		   // IPMI teardown. In this path DropSession runs before virtual media and the KVM panels
		   // stop, and the socket is flagged closed after all of them.
		   sessionarray[i].sessionpane.TCRPane.closeTCR();
		   if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning()) {
		        sessionarray[i].sessionpane.SOLPane20.stopSOL();
		   }
		   if (sessionarray[i].sessionpane.SensorsPane20.timer != null)
		   {
		        sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
		        sessionarray[i].sessionpane.SensorsPane20.timer=null;
		   }
	            
		   if(sessionarray[i].sessionpane.SensorsPane.timer != null)
		   {
	                    sessionarray[i].sessionpane.SensorsPane.timer.cancel();
	                    sessionarray[i].sessionpane.SensorsPane.timer=null;
		   }
		   sessionarray[i].sessionpane.stopTimer();

		   if (sessionarray[i].sessionpane.Session.SessionActivated) {
		        sessionarray[i].sessionpane.DropSession(isActivedSession);
		   }
	            
		   if (sessionarray[i].sessionpane.virtualMedia != null) {
		        sessionarray[i].sessionpane.virtualMedia.stop();
		   }
	            
	           if(sessionarray[i].sessionpane.kvmAMIPanel != null)
	           {
	        	   sessionarray[i].sessionpane.kvmAMIPanel.stopVM();
	        	   sessionarray[i].sessionpane.kvmAMIPanel.close();
	        	   sessionarray[i].sessionpane.kvmAMIPanel = null;
	           }

	           if(sessionarray[i].sessionpane.kvmATENPanel != null)
	           {
	                	   sessionarray[i].sessionpane.kvmATENPanel.stopVM();
		           sessionarray[i].sessionpane.kvmATENPanel.close();
	        	   sessionarray[i].sessionpane.kvmATENPanel = null;
	           }

	           sessionarray[i].sessionpane.udpSocket.bClosed = true;
	            
       		   remove(sessionarray[i].sessionpane);
       		   sessionarray[i].sessionpane = null;
       		   sessionarray[i].sIP = null;
       		   sessionarray[i].HostName = null;
       		   sessionarray[i].Description = null;
       		   sessionarray[i] = null;
	            
       		   System.gc(); // to do garbage collection to let its memory back
       		   bFound = true;
       		   Object[] objs = {Hostname};
       		   Message.setText(L.f("main.Session_for_is_closed", objs));
       		   // remove the pane
       		   jTabbedPane.remove(jTabbedPane.indexOfTab(Hostname));

	           for (y = i-1; y >= 0; y--)
	           {
			   if (sessionarray[y] != null)
			   {
				   PrePane = y;
				   break;
			   }
		   }
    		   break;
    	   }
       }
	   
               // When a match ended the loop, i is the freed slot, so the search starts one above
               // it. For example, freeing slot 2 with slot 4 open gives NextPane 4. With no match,
               // i is 20 and the loop does not run.
               i++;
                for (; i < 20; i++)
                {
                        if (sessionarray[i] != null)
                        {
                                NextPane = i;
                                break;
                        }
                }
	           
       // Same choice as the session-menu close: the nearest lower slot, else the nearest higher,
       // else the logo panel, here always keeping the current divider position.
       if (bFound) 
       {
    	   if (PrePane >= 0) 
    	   {
    		   jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[PrePane].HostName));
    		   jLabelHost.setText(sessionarray[PrePane].HostName);
    		   for (j=0; j < (sessionMenu.getItemCount()-2); j++) 
    		   {
    			   if (sessionMenu.getItem(j).getText().compareTo(sessionarray[PrePane].HostName) == 0) {
    				   sessionMenu.getItem(j).setSelected(true);
    				   sessionClose.setText(L.t("main.Close") + " " + sessionarray[PrePane].HostName);
    				   break;
    			   }
    		   }
    	   } else if (NextPane >= 0) {
    			   jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[NextPane].HostName));
    			   jLabelHost.setText(sessionarray[NextPane].HostName);
    			   for (j=0; j < (sessionMenu.getItemCount()-2); j++) {
    				   if (sessionMenu.getItem(j).getText().compareTo(sessionarray[NextPane].HostName) == 0) {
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
       
		   Object[] objs = { Hostname };
		   Message.setText(L.f("main.Session_for_is_closed", objs));
		   Thread subThread = new Thread() { // restore the ready message after a short delay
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
    /**
     * Deletes the selected device unless one of the 20 slots has a session for it. The name, IP
     * and description passed to deleteDevice come from getDevice, whose vector holds the IP at
     * index 1 and the description at index 2. Only the first selected device is deleted. The tree
     * is repainted so its alive/total counts update.
     */
    private void jMiListDeleteActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jMiListDeleteActionPerformed
	  int i;
          Vector deviceentry = new Vector(20);
          String devicename = null;
          String IP = null;
          String description = null;	
		
	  if ( deviceList.getSelectedValue() != null )
	  {
		devicename = deviceList.getSelectedValue().toString();
		deviceentry = xDeviceFile.getDevice(devicename);
		IP = deviceentry.get(1).toString();
		description = deviceentry.get(2).toString();
		for (i=0; i< 20; i++)
                    {
    		        if (sessionarray[i] != null)
			{
			    if (sessionarray[i].HostName.compareTo(devicename) == 0) {
				JOptionPane.showMessageDialog(this, "Cannot delete this device when session is opened ", "Info", JOptionPane.INFORMATION_MESSAGE);
				return;
			    }	
			}
		    }        
		xDeviceFile.deleteDevice(devicename,IP,description);
	  }
          refreshList();
          domainTree.repaint();
    }//GEN-LAST:event_jMiListDeleteActionPerformed

    /**
     * Opens an editor for each selected device in turn. Each name is taken out of the selection
     * before its editor opens, so the loop ends once the selection is empty. The editor is modal,
     * so setVisible blocks until the OK handler hides it or the user closes it. A device with an
     * open session stops the whole loop.
     */
    private void jMiListModifyActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jMiListModifyActionPerformed
            int i;
            
          Vector deviceentry = new Vector(20);
          String devicename = null;
          String IP = null;
          String description = null;

	  while(deviceList.getSelectedValue() != null)
	  {
		devicename = deviceList.getSelectedValue().toString();
		
		deviceList.removeSelectionInterval(deviceList.getSelectedIndex(),deviceList.getSelectedIndex());
		
		deviceentry = xDeviceFile.getDevice(devicename);
		IP = deviceentry.get(1).toString();
		description = deviceentry.get(2).toString();

		for (i=0; i< 20; i++)
                    {
    		        if (sessionarray[i] != null )
			{
			    if (sessionarray[i].HostName.compareTo(devicename) == 0) {
				JOptionPane.showMessageDialog(this, "Cannot modify this device when session is opened ", "Info", JOptionPane.INFORMATION_MESSAGE);
				return;
			    }
			}
		    }
			
		final DeviceEditor deviceEditor= new DeviceEditor(devicename,IP,description);
        	deviceEditor.setLocation(100,100);
        	deviceEditor.setTitle(L.t("main.Modify_the_system"));
        	deviceEditor.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
			
		deviceEditor.jButtonOK.addActionListener(new ActionListener() // listen for ok button
        	{
                    public void actionPerformed(java.awt.event.ActionEvent evt)
                    {		    
                        String devicename = deviceEditor.jTFdevicename.getText();
                        String IP = deviceEditor.jTFIP.getText();
                        String description = deviceEditor.jTFdescription.getText();
                        String old_devicename = deviceEditor.old_devicename;
                        String old_IP= deviceEditor.old_IP;
                        String old_description = deviceEditor.old_description;
                        //Check for invalid characters
                        if((devicename.indexOf("!")<0) && (devicename.indexOf(";") < 0) && (devicename.indexOf("=") < 0) && (devicename.indexOf(":") < 0))
                        {
                            // reject HTML markup in name or description
                            if(devicename.toLowerCase().contains("<html>") || description.toLowerCase().contains("<html>"))
                            {
                                JOptionPane.showMessageDialog(getInstance(), L.t("main.Not_Support_html_syntax"));
                                return ;
                            }
                            // An entry that is neither a dotted-digit address nor valid IPv6 is
                            // resolved with the DNS library's Address.getByName, and the resolved
                            // address is stored instead of the name. If resolution fails, the
                            // editor stays open.
                            if(isIPAddress( IP ) == false && isIPV6Format(IP)==false)
                            {
                                try
                                {
                                    InetAddress giriAddress = Address.getByName(IP);
                                    IP = giriAddress.getHostAddress();
                                }catch(UnknownHostException e)
                                {
                                    JOptionPane.showMessageDialog(getInstance(), L.t("Invalid IP or hostname format"));
                                    return ;
                                }
                            }
                            // A name already used by another device is refused; keeping the
                            // device's own old name is allowed.
                            Vector xV = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
                            for(int jx = 0; jx < xV.size();jx++)
                            {
                                String sx = (String)xV.get(jx);
                                if (devicename.compareTo(sx) == 0)
                                {	
                                    if(!old_devicename.equals(devicename))
                                    {
                                        JOptionPane.showMessageDialog(getInstance(), L.t("main.Duplicated_System_name"));
                                        deviceEditor.setVisible(false);
                                        return;
                                    }
                                }
                            }
			
                            // After saving, the list is rebuilt and status monitoring starts for
                            // the new IP.
                            xDeviceFile.modifyDevice(devicename, IP, description,old_devicename,old_IP,old_description);
                            int dlist = deviceList.getSelectedIndex();
                            deviceEditor.setVisible(false);		                
                            refreshList();
		
                            deviceList.setSelectedIndex(dlist);
                            deviceStatus.monitor(IP);
                        }
                        else
                            JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character")+"(;:=!)");
                    }
                });
		              deviceEditor.setVisible(true);
            }
    }//GEN-LAST:event_jMiListModifyActionPerformed

    /**
     * Removes every selected device from currentGroup one at a time, taking each out of the
     * selection so the loop ends. It needs both a list selection and a tree selection. The tree is
     * repainted so its counts update.
     */
    public void jMiListDisjoinActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jMiListDisjoinActionPerformed
	  String devicename = null;
          int idx;
          
	 // disjoin from groups
	  if (deviceList.getSelectedValue() == null || domainTree.getSelectionCount() == 0) {
		return;
	  }
			
	 while (deviceList.getSelectedValue() != null) 
	 {
		devicename = deviceList.getSelectedValue().toString(); 
		idx = deviceList.getSelectedIndex();
		deviceList.removeSelectionInterval(idx,idx);
		xDeviceFile.disjoinGroup(currentGroup,devicename);
	 }

	refreshList();
	
        domainTree.repaint();	
    }

    /**
     * Adds the selected list devices to the group selected in the tree, skipping devices already
     * in it. For example, with web1 in rack1 and web1 and web2 selected, only web2 is joined. The
     * tree is repainted so its counts update.
     */
    public void jMiTreeJoinActionPerformed(java.awt.event.ActionEvent evt)
    {
          String 	groupname = null;
		  String	devicename = null;
		  String	membername = null;
          boolean	matched = false;

	  /*join in groups*/
	  if(deviceList.getSelectedValue() == null || domainTree.getSelectionCount() == 0) 
	  {
                return;
                }
	  TreePath currentTP = domainTree.getSelectionPath();
          if (currentTP != null)
          {
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
		    					currentTP.getLastPathComponent();
	 	// get pointer and member
	   	groupname = currentNode.toString();
	 	Vector gMember = xDeviceFile.getDeviceVector(groupname);

		Object  selectedDevices[] = deviceList.getSelectedValues();
		for(int i=0; i< selectedDevices.length; i++)
		{
	 		devicename = selectedDevices[i].toString();

		 	if (gMember.size() > 0 ) 
				{
		 		matched = false;
		 		for(int j=0; j < gMember.size(); j++)
		 		{
		 			membername = (String) gMember.get(j);
		    			if (devicename.compareTo(membername) == 0) {
		        			matched = true;
		    			}
		 		}
		 		if (!matched) {
		 			xDeviceFile.joinGroup(groupname,devicename);
		 		}
			}
			else {
		 		xDeviceFile.joinGroup(groupname,devicename);
			}
		  }
          }

                domainTree.repaint();	
		}


	
	public void jMiListRefreshActionPerformed(java.awt.event.ActionEvent evt) {
		refreshList();
	}
	public void jMiListNewActionPerformed(java.awt.event.ActionEvent evt) {
		Vector devices;
		int newIndex=1;
		devices = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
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
        // Refuses names containing ! ; = : or |, and HTML in the name or description. Host names
        // are resolved as in the modify handler, and duplicate names are refused. On success the
        // device is added and monitored, the editor is hidden and the last list row is selected.
        deviceEditor.jButtonOK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
			String devicename=deviceEditor.jTFdevicename.getText();
			String IP = deviceEditor.jTFIP.getText();
			String description = deviceEditor.jTFdescription.getText();
			InetAddress giriAddress;
			if (devicename.indexOf("!") < 0 && devicename.indexOf(";") < 0 && devicename.indexOf("=") < 0 && devicename.indexOf(":") < 0 && devicename.indexOf("|") < 0) {
				if(!devicename.toLowerCase().contains("<html>") && !description.toLowerCase().contains("<html>"))
				{
                	if(!isIPAddress(IP) && !isIPV6Format(IP) )
                	{
                		try 
                        {
                				giriAddress = Address.getByName(IP);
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
					deviceList.setSelectedIndex(deviceList.getModel().getSize()-1);
				}
				else JOptionPane.showMessageDialog(getInstance(), L.t("main.Not_Support_html_syntax"));
			}
			else {
					JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character") + "(;:=!|)");
				}
			}
        });
        deviceEditor.setVisible(true);
	}
	/**
	 * A double left click, or a null event from the Enter key or a script, acts on the selection.
	 * In group mode it runs toolbar.flashSelectedServerMode on a new thread. In server mode it
	 * opens a session tab for the selected device, or switches to that device's existing tab.
	 */
	private void deviceListMouseClicked(java.awt.event.MouseEvent evt) {
		//double click opens a session
		int firstempty=-1;
		if (evt == null || (evt.getClickCount()==2 && (evt.getModifiers() & MouseEvent.BUTTON1_MASK)== MouseEvent.BUTTON1_MASK)){
			if (groupMenuItem.isSelected()) //flash the selected servers of the group
			{
				Thread thread = new Thread() {
		            public void run() {
		            	toolbar.flashSelectedServerMode();
		            }
		        };
		        thread.start();
			}
			else //Create new session panel
			{
				// Refuses when availableMemory reports less than 25 MB free. For example, a 256 MB
				// maximum with 240 MB in use leaves 16 MB and is refused.
				if (availableMemory() < 25 * 1024 * 1024) //25M
				{
					JOptionPane.showMessageDialog(this, L.t("Cannot open more session due to the maximum memory limitation\nPlease close unused session or KVM connection to free memory"));						
					return;
				}
					if (deviceList.getSelectedValue() == null) return;
					String Hostname=deviceList.getSelectedValue().toString();
					Vector HostPara = xDeviceFile.getDevice(Hostname);
					jLabelHost.setText(Hostname);
					String IP=HostPara.get(1).toString();
					String Description=HostPara.get(2).toString();
					Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
					this.setCursor(csrTemp);
					// An offline device asks for confirmation first. The cursor is reset before
					// that dialog so it does not stay busy.
					boolean isOnline=deviceStatus.getStatus(IP);
					if(!isOnline){
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							int result=JOptionPane.showConfirmDialog(this,L.t("main.Device_is_offline")+"\nWould you like connect it anyway ?","Confirm",JOptionPane.YES_NO_OPTION);

						if (result!=JOptionPane.YES_OPTION) return;
					}
					boolean bFound = false;
					// One pass both finds an existing session for the host and records the lowest
					// free slot. An existing session only gets its tab and its menu item selected.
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
								// When the lowest free slot is 0, the right side is switched to
								// jTabbedPane, placing the divider at dividerDefaultLoc, or at its
								// current position when that value is 0.
								int dividerLocation;
								if(dividerDefaultLoc != 0)
									dividerLocation = dividerDefaultLoc;
								else
									dividerLocation = jSplitPane1.getDividerLocation();
								jSplitPane1.setRightComponent(null);
								jSplitPane1.setRightComponent(jTabbedPane);
								jSplitPane1.setDividerLocation(dividerLocation);
							}
							
							// CMM devices get a CMMSessionPanel; other devices get an IPMISession
							// whose Session.TopMost points back at this frame.
							sessionarray[firstempty]=new SessionArray();
							sessionarray[firstempty].sIP = IP;
							sessionarray[firstempty].HostName = Hostname;
							sessionarray[firstempty].Description = Description;
							if(deviceStatus.isCMMType(IP))
							{
								sessionarray[firstempty].cmmSessionPanel=new CMMSessionPanel(Hostname,IP,Description,Message,xDeviceFile);
							}
							else
							{
								sessionarray[firstempty].sessionpane=new IPMISession(Hostname,IP,Description,Message,xDeviceFile);
								sessionarray[firstempty].sessionpane.Session.TopMost= this;
							}
							
							// The tab icon follows the device type while the device is online, and
							// is the off icon otherwise. The type groups largely match those in
							// MyListCellRenderer, so the tab and the list row show the same
							// picture.
							Icon icon = null;
							if (deviceStatus.getStatus(IP)){
								switch (deviceStatus.getDeviceType(IP)){
								case DeviceStatus.DEVICE_UNKNOWN: 
									icon=new ImageIcon(getClass().getResource("/images/device.gif"));
									break;
								case DeviceStatus.DEVICE_OSA:
									icon=new ImageIcon(getClass().getResource("/images/device.gif"));
									break;
								case DeviceStatus.DEVICE_PEPPERCON_KVM:
									icon=new ImageIcon(getClass().getResource("/images/device_kvm.gif"));
									break;
								case DeviceStatus.DEVICE_PEPPERCON_NONE_KVM:
									icon=new ImageIcon(getClass().getResource("/images/device_none_kvm.gif"));
									break;
								case DeviceStatus.DEVICE_PEPPERCON_CMM:
									icon=new ImageIcon(getClass().getResource("/images/device_cmm.gif"));
									break;
								case DeviceStatus.DEVICE_PEPPERCON_OFFICE_BLADE_CMM:
									icon=new ImageIcon(getClass().getResource("/images/device_cmm_office_blade.gif"));
									break;
								case DeviceStatus.DEVICE_PEPPERCON_TWIN_BLADE_CMM:
									icon=new ImageIcon(getClass().getResource("/images/device_cmm_office_blade.gif"));
									break;
								case DeviceStatus.DEVICE_BLADE_MODULE:
									icon=new ImageIcon(getClass().getResource("/images/device_simbl.gif"));
									break;
								case DeviceStatus.DEVICE_AMI:
									icon=new ImageIcon(getClass().getResource("/images/device_ami.gif"));
									break;
								case DeviceStatus.DEVICE_AMI_SIMBL:
									icon=new ImageIcon(getClass().getResource("/images/device_ami_simbl.gif"));
									break;
								case DeviceStatus.DEVICE_ATEN:
									icon=new ImageIcon(getClass().getResource("/images/device_aten.gif"));
									break;
								case DeviceStatus.DEVICE_AMI_X9:
									icon=new ImageIcon(getClass().getResource("/images/device_ami_x9.gif"));
									break;
								case DeviceStatus.DEVICE_AMI_ASPEED:
									icon=new ImageIcon(getClass().getResource("/images/device_ami_aspd.gif"));
									break;
								case DeviceStatus.DEVICE_ATEN_ASPEED:
								case DeviceStatus.DEVICE_ATEN_SUPERBLADE:
								case DeviceStatus.DEVICE_AST2400:
								case DeviceStatus.DEVICE_AST2500:
								case DeviceStatus.DEVICE_P8DTU:
								case DeviceStatus.DEVICE_H11:
								case DeviceStatus.DEVICE_POWER9:
								case DeviceStatus.DEVICE_H12:
								case DeviceStatus.DEVICE_NUVOTON:
								case DeviceStatus.DEVICE_HGIMEZZ:
									icon=new ImageIcon(getClass().getResource("/images/device_aten_aspd.gif"));
									break;
								case DeviceStatus.DEVICE_MICROBLADECMM:
								case DeviceStatus.DEVICE_MICROBLADECMM_AST2600:
									icon=new ImageIcon(getClass().getResource("/images/device_cmm.gif"));
									break;
								case DeviceStatus.DEVICE_AST2500_X12:
								case DeviceStatus.DEVICE_H12ROT:
								case DeviceStatus.DEVICE_AST2600:
								case DeviceStatus.DEVICE_B12ROT:
								case DeviceStatus.DEVICE_B12AST2600:
								case DeviceStatus.DEVICE_X12DGO:
								case DeviceStatus.DEVICE_M12:
								case DeviceStatus.DEVICE_X12SDV:
								case DeviceStatus.DEVICE_X12STW:
								case DeviceStatus.DEVICE_X12DSC:
								case DeviceStatus.DEVICE_B3AST2500:
								case DeviceStatus.DEVICE_X12DGQ:
								case DeviceStatus.DEVICE_X13ROT:
								case DeviceStatus.DEVICE_B13AST2600:
								case DeviceStatus.DEVICE_H13ROT:
								case DeviceStatus.DEVICE_H13:
								case DeviceStatus.DEVICE_B4AST2600:
								case DeviceStatus.DEVICE_X13NONROT:
								case DeviceStatus.DEVICE_G1AST2600:
								case DeviceStatus.DEVICE_X14AST2600:
								case DeviceStatus.DEVICE_B3AST2600:
								case DeviceStatus.DEVICE_H14ROT:
								case DeviceStatus.DEVICE_AOM_SCM:
								case DeviceStatus.DEVICE_B14AST2600:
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
	
							jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(Hostname));
							// The radio item goes just before the separator and the close item, so
							// that tail stays at the end of sessionMenu.
							JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(Hostname);
							sessionMenuGroup.add(rbMenuItem);
							rbMenuItem.addActionListener(new java.awt.event.ActionListener() {
							    public void actionPerformed(java.awt.event.ActionEvent evt) {
							        sessionMenuActionPerformed(evt);
							    }
							});
							sessionMenu.insert(rbMenuItem, sessionMenu.getItemCount() - 2);
							rbMenuItem.setSelected(true);
							sessionClose.setText(L.t("main.Close")+ " " + Hostname);
							sessionMenu.setVisible(true);
							// For IPMI sessions, autoLogin starts a login at once. A saved account
							// for the host fills the ID and password, ticks the save box, and
							// ticks the RAKP box when smcrakp.properties has on for the IP.
							if (autoLogin && !deviceStatus.isCMMType(IP)) sessionarray[firstempty].sessionpane.autoLogin();
							if(DeviceNameAccount.getID(Hostname) != null && !deviceStatus.isCMMType(IP)){
								String id = DeviceNameAccount.getID(Hostname);
								String password = DeviceNameAccount.getDecryptedPassword(Hostname);
								String pValue = null;
								if(smcRAKPConfigAccessor != null)
									pValue = smcRAKPConfigAccessor.getProperty(IP);
								boolean isUseSMCRAKP = pValue!= null && pValue.equalsIgnoreCase("on")? true:false;
								sessionarray[firstempty].sessionpane.UserID.setText(id);
								sessionarray[firstempty].sessionpane.Password.setText(password);
								sessionarray[firstempty].sessionpane.jSaveAccount.setSelected(true);
								sessionarray[firstempty].sessionpane.jUseSMCRakp.setSelected(isUseSMCRAKP);
								}	
						}
						else{
								// All 20 slots are in use, so no new session can open.
								JOptionPane.showMessageDialog(getInstance(), L.t("main.Too_many_sessions_opened"));
							}
						toolbar.enableCloseSessionButton();
						}
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
		}
	}
	/**
	 * On a right-button release with a row selected, enables the list pop-up items for the level
	 * being shown, then shows the pop-up. At domain level (currentGroup null), New, Modify and
	 * Delete can be used and Disjoin cannot; inside a group only Refresh, Join and Disjoin can.
	 * Close Session is enabled only when a slot holds a session for the selected name.
	 */
	private void deviceListMouseReleased(java.awt.event.MouseEvent evt) {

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
	/**
	 * Any click needs a selected node. A double-click lists that node's devices: the root sets
	 * currentGroup to null and the domain icon, a group sets its own name and the group icon. The
	 * list keeps the current filter text.
	 */
	private void domainTreeMouseClicked(java.awt.event.MouseEvent evt) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)domainTree.getLastSelectedPathComponent();
		if (node == null){
			Message.setText("Get domain tree failed");
			return;
		}
		if (evt.getClickCount()==2){	
			currentGroup=node.toString();
			jLabelGroup.setText(currentGroup);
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
	/**
	 * Expands or collapses every path starting at the model's root.
	 */
	public void expandAll(JTree tree,boolean expand){
		
		TreeNode root=(TreeNode)tree.getModel().getRoot();	
		expandAll(tree,new TreePath(root),expand);
	}
	/**
	 * Handles the children before their parent, then expands or collapses the parent path itself.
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

		// Opens the group editor for the selected group with its description, which getGroupVector
		// returns at index 1; the root cannot be edited. The OK handler refuses HTML, renames the
		// group through modifyGroup with the old and new values, hides the editor and rebuilds the
		// tree.
		Vector groupentry=new Vector(20);
		String groupname= null;
		String description=null;
		javax.swing.tree.TreePath currentSelection = domainTree.getSelectionPath();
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
					xDeviceFile.modifyGroup(groupname,description, old_groupname, old_description);
					groupEditor.hide();
					refreshTree();
				}
				else 
					JOptionPane.showMessageDialog(getInstance(), L.t("main.Not_Support_html_syntax"));
			}
        });
	}
	/**
	 * Deletes the selected group unless it is the root, then rebuilds the tree.
	 */
	private void jMiTreeDeleteActionPerformed(java.awt.event.ActionEvent evt) {
		javax.swing.tree.TreePath currentSelection = domainTree.getSelectionPath();
		String groupname= null;
		if (currentSelection != null){
			groupname= currentSelection.getLastPathComponent().toString();
			if (groupname.compareTo(GlobalDefine.IPMI_DOMAIN) != 0) xDeviceFile.deleteGroup(groupname);
		}
		refreshTree();
	}


	

	/**
	 * Proposes the first free group name, the main.New_Group text plus a number, then adds the
	 * group the user confirms in the editor.
	 */
	public void jMiTreeNewActionPerformed(java.awt.event.ActionEvent evt) 
	{
		/* new Group */
		int i = 1;
		/* find an unused group name; restart the scan whenever the name is taken */
		Vector xV = xDeviceFile.getGroupVector(GlobalDefine.IPMI_DOMAIN);
		
		// getGroupVector returns name and description pairs, so names sit at even indices and the
		// scan steps by 2. A taken name resets j to 0 and tries the next number, as in
		// jMiListNewActionPerformed.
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
			j += 2;
		}
		
		String sx = L.t("main.New_Group") + i;
		final GroupEditor groupEditor = new GroupEditor(sx, L.t("main.DESCRIPTION"));

		/* Set Dialog at center */
		int x = getX() + (getWidth() - groupEditor.getWidth())/2;
		int y = getY() + (getHeight() - groupEditor.getHeight())/2;
		Point p = new Point(x, y);
		groupEditor.setLocation(p);
		groupEditor.setTitle(L.t("main.Add_a_new_group"));
		// Modal, so setVisible at the end blocks until the OK handler hides the editor or the user
		// closes it.
		groupEditor.setModal(true);

		groupEditor.jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) 
			{
				String groupname = groupEditor.jTFgroupname.getText();
				String description = groupEditor.jTFdescription.getText();
				// Refuses ! ; = :, HTML, and names already used by another group.
				if (groupname.indexOf("!") >= 0 || groupname.indexOf(";") >= 0 || groupname.indexOf("=") >= 0 || groupname.indexOf(":") >= 0)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("main.Invalid_character") + "(;:=!)");
					return;
				}
				if (groupname.toLowerCase().contains("<html>") || description.toLowerCase().contains("<html>") )
	    		{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("main.Not_Support_html_syntax"));
	    			return;
	    		}	
				Vector xV = xDeviceFile.getGroupVector(GlobalDefine.IPMI_DOMAIN);
				for (int i = 0; i < xV.size(); i += 2)
				{
					String s = (String) xV.get(i);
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

		groupEditor.setVisible(true);
	}	
	
	
	/**
	 * Shows the tree pop-up on a right-button release. Modify, Delete and Join are disabled on the
	 * root or when nothing is selected, and Join also needs a device selected in the list. New is
	 * enabled whenever a node is selected and otherwise keeps its previous state.
	 */
	private void domainTreeMouseReleased(java.awt.event.MouseEvent evt) 
	{
		if(evt.isPopupTrigger() || (evt.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) domainTree.getLastSelectedPathComponent();
			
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
				if(deviceList.getSelectedValue() != null) {
					jMiTreeJoin.setEnabled(true);								
				} else {
					jMiTreeJoin.setEnabled(false);								
				}				
			}
			jPMTree.show(evt.getComponent(), evt.getX(), evt.getY());
        }
	}
		
	/**
	 * Leaves the program from the File menu. A cancel (2) at the save prompt stops it, and so does
	 * any value other than 0 from checkIPMIRunning, which returns 0 both for yes and when nothing
	 * is open. A thread forces System.exit after 10 seconds in case the close calls below block.
	 */
	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt)
	{
		/* Change Configuration */
		int ret1 = checkChangeConfiguration();
		if(ret1 == 2){
			/* cancel the exiting */
			return;
		}
		int ret2 = checkIPMIRunning();
		if(ret2 != 0)
		{
			return;
		}
		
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

/**
 * Prints each installed font's family, with YES when canDisplayUpTo reports the sample string as
 * fully displayable (-1, or the full length) and NO otherwise.
 */
public static void testFont()
{
	String sample="¤¤¤å";
	Font[] fFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

	int q=0;
	for(int j = 0;j<fFonts.length;j++)
	{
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

    /**
     * Entry point. The settings folder and the locale must be set before the frame is built,
     * because the constructor reads the settings files at once. Exactly two arguments make the
     * second one propertyFolder. The first argument selects a mode: d for debug logging without
     * the splash, one of six letters for a brand flag, or e, forceUpdate or q.
     */
    public static void main(String[] args)
    {    	    	
		if(args.length == 2)
		{
			propertyFolder=args[1];
		}
		
    	// A missing language.properties gives null, and the program then runs with en/us. The
    	// locale becomes the default and is passed to both L classes, to T as a catalog name that
    	// joins language and country with an underscore (for example zh_TW), and to LocaleStrings.
    	// LocaleStrings gets TW for Taiwan and the upper-cased language code otherwise, for
    	// example ZH for zh/CN.
    	Locale locale = LoadLanguageConfiguration();
    	if (locale == null)
    	{
    		locale = new Locale("en", "us");
    	}
        Locale.setDefault(locale);
        L.setLocale(locale);
        com.velvera.ipmi.lang.L.setLocale(locale);
        
        nn.pp.rc.T.loadCatalog( locale.getLanguage() + "_" + locale.getCountry() );
        if (locale.getCountry().equalsIgnoreCase("TW"))
        	LocaleStrings.SetLanguageID("TW");
        else LocaleStrings.SetLanguageID(locale.getLanguage().toUpperCase());
    	    	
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
		
		// Once the frame is built, every device is checked at the same time, startTime is recorded
		// and the frame is shown.
		instance = new EvriVex_2();
		instance.deviceStatus.monitorAllAtSameTime();
		
		instance.startTime = Calendar.getInstance();
		instance.show();	
		// After the first show, the frame grows by 1 pixel in width and 30 in height and is shown
		// again; a packed 900x640 frame, for example, becomes 901x670.
		Dimension frameSize = instance.getSize(); 
        instance.invalidate();
        instance.setSize(new Dimension(frameSize.width+1,frameSize.height+30));
        instance.show();	
	 
		// q sets a 5-second timeout and 3 retries once the frame is up.
		if(args.length != 0 && "q".equalsIgnoreCase(args[0])){
				instance.socketTimeout = 5; //sec
				instance.retryTime = 3;

		}
		
		if (args.length != 0 && "d".equalsIgnoreCase(args[0]))
		{
			instance.DEBUG = true;
		}
		// Finally clears every observer registered with MessageCenter up to this point.
		MessageCenter.getInstance().deleteObservers();
    }
  
    /**
     * A window sized to splashIm and centered on the screen, which shows itself from its
     * constructor. paint draws the image and three text lines twice: first in black shifted one
     * pixel right, then on top in the brand's colour, which gives a shadow.
     */
    class SplashWindow extends Window 
	{
		SplashWindow(Frame parent) 
		{
		    super(parent);
		    setSize(splashIm.getWidth(this), splashIm.getHeight(this));
		    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		    Rectangle winDim = getBounds();
		    setLocation((screenDim.width-winDim.width)/2, (screenDim.height-winDim.height)/2);
		    setVisible(true);
		}

		public void paint(Graphics g) 
        {
			
			int x=50;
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
		        
		        // One flag shows the image with no text; another leaves out the Version line in
		        // both passes.
		        if(depo)
		        	return;
				if(!clearCube)
				g.drawString(Version, (x+1), y1);
				g.drawString(License1, (x+1), y2);
				g.drawString(License2, (x+1), y3);

				if(!seanix)
				{
					// Dark text for five flags and white for the rest. One flag skips this second
					// pass entirely and keeps only the black lines.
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

    
    /**
     * Shared by AboutDialog: its constructor creates all three panels, and showMeUp refreshes
     * them.
     */
    static SystemPropertiesPanel systemPropertiesPanel = null;
    static SystemPropertiesPanel environmentVairablePanel = null;
    static SystemPropertiesPanel runTimePanel = null;
    
  /** IPMI session*/
  public static final int IPMI_SESSION_TYPE = 0;
  /** CMM session*/
  public static final int CMM_SESSION_TYPE = 1;
    
    /**
     * Modal About dialog with four tabs: the splash picture and three SystemPropertiesPanel views.
     * The constructor shows it at once, so the first call blocks until OK disposes it.
     */
    class AboutDialog extends javax.swing.JDialog
	{
    	JButton okButton = null;
    	PicturePanel picture = null;
    	
    	JTabbedPane jtabedPane = new JTabbedPane(JTabbedPane.BOTTOM);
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
		    // Width is 510 plus the parent's left inset. Height is 370 plus the top inset, plus
		    // the OK button height minus 1, plus 30. For example, insets of 8 and 30 with a
		    // 30-pixel button give 518 by 459.
		    Insets insets = getParent().getInsets();
		    setSize(510+insets.left, 370 + insets.top + okButton.getHeight()-1+30);
		    
		    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		    Rectangle winDim = getBounds();
		    setLocation((screenDim.width-winDim.width)/2, (screenDim.height-winDim.height)/2);
		    
		    invalidate();
		    show();
		}
		
		/**
		 * Refreshes the three panels before showing again; the earlier dispose on OK does not stop
		 * the dialog from being shown again.
		 */
		public void showMeUp() {
			systemPropertiesPanel.refresh();
			environmentVairablePanel.refresh();
			runTimePanel.refresh();
			setVisible(true);
	    }
	}

    /**
     * Paints the splash image with the version and license lines, using the same layout as
     * SplashWindow except that one flag puts x at 160 instead of 140. It paints nothing when
     * splashIm was never loaded.
     */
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
	
	/**
	 * Rebuilds rootNode as the domain root with one child per group, sorted by ascendComparator.
	 * getGroupVector(null) returns name and description pairs, so only even indices are taken as
	 * names. For example, [rackB, d1, rackA, d2] gives the children rackA then rackB.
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
		// Installs a new model and renderer around the rebuilt root; setModel drops the expansion
		// state the tree had before.
		setuptree();
		treeModel = new DefaultTreeModel(rootNode);
		domainTree.setModel(treeModel);
		domainTree.setCellRenderer(new MyTreeCellRenderer());
	}	
	//  variables for sorting
		AvailableComparator availableComparator=new AvailableComparator();
    // End of variables declaration
	
 // use for device list sort

	AscendComparator ascendComparator = new AscendComparator();
	DescendComparator descendComparator = new DescendComparator();
	
	/* Group Panel */
	private GroupManagementPanel groupPanel;
	
	// End of variables declaration

	public TimeoutCounter timeoutCounter;
	
	//setup list : for DeviceVector   
	public void setuplist(Vector<String> DeviceVector){		
		// Same as the two-argument form with no filter.
		setuplist(DeviceVector, null);
	}
	
	/**
	 * Orders DeviceVector in place by deviceListSortMode, applies the optional filter, and appends
	 * the result to listModel. Afterwards DeviceVector holds exactly the listed names, which
	 * refreshList relies on when it registers them with deviceStatus.
	 */
	public void setuplist(Vector<String> DeviceVector, String arg){	
		
		listModel.clear();  // remove all element		
    	
    	// subList is a view backed by DeviceVector, so sorting it reorders DeviceVector itself.
    	List<String> subList = DeviceVector.subList (0, DeviceVector.size());
    	
		switch(deviceListSortMode){
			case DEVICE_LIST_SORT_ASCEND:
				Collections.sort(subList, ascendComparator);
				break;
			
			case DEVICE_LIST_SORT_DESCEND:
				Collections.sort(subList, descendComparator);
				break;
			
			// Puts online devices before offline ones and, within each, orders by device type
			// number from high to low. For example, A offline with type 5, B online with type 3
			// and C online with type 9 give C, B, A.
			case DEVICE_LIST_SORT_AVAILABLE:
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
				// DeviceVector is refilled with the sorted names, and subList is taken again
				// because the old view is no longer valid after clear and addAll.
				DeviceVector.clear();
				DeviceVector.addAll(devInfoList.stream().map(DeviceInfo::getName).collect(Collectors.toList()));			
				subList = DeviceVector.subList (0, DeviceVector.size());
				break;
				
			default:
				break;
		}
		
		// The filter replaces DeviceVector's contents with the matching names; without a filter
		// the sorted contents stay.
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
		
		// Case-insensitive substring match: arg WEB keeps web01 and myWeb but drops db1. The
		// matches are collected before clear, which matters because subList is a view of the same
		// vector. A null or empty arg leaves the vector unchanged.
		if(arg == null || (arg != null && arg.length() <= 0) ) {
			return;
		}
		List<String> filterList = subList.stream()
				.filter(p -> p.toLowerCase().contains(arg.toLowerCase()))
				.collect(Collectors.toList());
		deviceVector.clear();
		
		deviceVector.addAll(filterList);		
	}

	@Override
	public void refreshList() {
		// Refreshes with the filter field's text, an empty field counting as no filter.
		String filterInputStr = this.jTextFieldDomainFilter.getText();
		refreshList(filterInputStr != null && ! filterInputStr.isEmpty() ? filterInputStr : null);
	}	
	
	/**
	 * Rebuilds the list for currentGroup and restores the selection by name. For example, web2
	 * selected at row 1 before a switch to descending order is selected again at its new row.
	 * Names no longer listed drop out of the selection. Each listed device is also registered with
	 * deviceStatus.
	 */
	public void refreshList(String arg) {
		List<Object> selectedObjects = deviceList.getSelectedValuesList();
		
		this.domainFilterString = arg;
		DeviceVector = xDeviceFile.getDeviceVector(currentGroup);					
					
		listModel = new DefaultListModel(); 			
		setuplist(DeviceVector, arg);						
		
		for(int i=0; i<DeviceVector.size(); i++){
			String ip = xDeviceFile.hostnameToIP((String)DeviceVector.get(i));
			//create deviceStatus data element
			deviceStatus.addDevice(ip);
		}		
		deviceList.setModel(listModel);
		
		deviceList.setCellRenderer(new MyListCellRenderer());
		// Clears any selection the new model starts with. An empty model gives
		// removeSelectionInterval(0, -1), which does nothing.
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
	
	/**
	 * Switches to the session whose host is the item's text: selects its tab, updates the close
	 * item text and the host label, and selects that name in the list if it is shown.
	 */
	public void sessionMenuActionPerformed(ActionEvent evt) {                                              
        JMenuItem source = (JMenuItem)evt.getSource();
        String s = source.getText();
     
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
        for(int i=0; i< deviceList.getModel().getSize() ;i++){
   			if(deviceList.getModel().getElementAt(i).toString().compareTo(s) == 0 ){   				
   				deviceList.setSelectedIndex(i);
   				break;
   			}   						
		} 
    }    
	
	
	/**
	 * Panel pairing a check box with a label that can carry an icon. The selection calls go to the
	 * box, and the text and icon calls go to the label.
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
		 * The icons load once per renderer instance, and refreshList installs a new renderer on
		 * every refresh.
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

		/**
		 * Picks the icon from the device's online state and type, sets the tooltip to the IP
		 * followed by the version info in every case, then sets the text, with the filter match
		 * highlighted in HTML.
		 */
		@Override
		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{								
			//hostname to IP	
			String ip = xDeviceFile.hostnameToIP((String)value);
						
			//set icon
			if(deviceStatus.getStatus(ip) == true){
				switch(deviceStatus.getDeviceType(ip)){
					case DeviceStatus.DEVICE_UNKNOWN:
						setIcon(xIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));						
						break;
					case DeviceStatus.DEVICE_OSA:		
						setIcon(xIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;									
					case DeviceStatus.DEVICE_PEPPERCON_KVM:	
						setIcon(kvmIcon);	
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case DeviceStatus.DEVICE_PEPPERCON_NONE_KVM:
						setIcon(noneKvmIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));	
						break;
					case DeviceStatus.DEVICE_PEPPERCON_CMM:
						setIcon(cmmIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case DeviceStatus.DEVICE_PEPPERCON_OFFICE_BLADE_CMM: 
						setIcon(cmmOfficeBladeIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case DeviceStatus.DEVICE_PEPPERCON_TWIN_BLADE_CMM:
						setIcon(cmmOfficeBladeIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case DeviceStatus.DEVICE_BLADE_MODULE:
						setIcon(simblIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case DeviceStatus.DEVICE_AMI:
						setIcon(amiIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case DeviceStatus.DEVICE_AMI_SIMBL:	
						setIcon(amiSimblIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case DeviceStatus.DEVICE_ATEN:
						setIcon(atenIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case DeviceStatus.DEVICE_AMI_X9:
						setIcon(amiX9Icon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
					case DeviceStatus.DEVICE_ATEN_ASPEED:
					case DeviceStatus.DEVICE_AST2400:
					case DeviceStatus.DEVICE_AST2500:
					case DeviceStatus.DEVICE_P8DTU:
					case DeviceStatus.DEVICE_H11:
					case DeviceStatus.DEVICE_POWER9:
					case DeviceStatus.DEVICE_H12:
					case DeviceStatus.DEVICE_NUVOTON:
					case DeviceStatus.DEVICE_HGIMEZZ:
						setIcon(atenASPDIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						
						break;
						
					case DeviceStatus.DEVICE_AMI_ASPEED:
						setIcon(amiASPDIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						
						break;

					case DeviceStatus.DEVICE_MICROBLADECMM:
					case DeviceStatus.DEVICE_MICROBLADECMM_AST2600:
						setIcon(cmmIcon);
						setToolTipText(ip + ", " + deviceStatus.getVersionInfo(ip));
						break;
						
					case DeviceStatus.DEVICE_AST2500_X12:
					case DeviceStatus.DEVICE_H12ROT:
					case DeviceStatus.DEVICE_AST2600:
					case DeviceStatus.DEVICE_B12ROT:
					case DeviceStatus.DEVICE_B12AST2600:
					case DeviceStatus.DEVICE_X12DGO:
					case DeviceStatus.DEVICE_M12:
					case DeviceStatus.DEVICE_X12SDV:
					case DeviceStatus.DEVICE_X12STW:
					case DeviceStatus.DEVICE_X12DSC:
					case DeviceStatus.DEVICE_B3AST2500:
					case DeviceStatus.DEVICE_X12DGQ:
					case DeviceStatus.DEVICE_X13ROT:
					case DeviceStatus.DEVICE_B13AST2600:
					case DeviceStatus.DEVICE_H13ROT:
					case DeviceStatus.DEVICE_H13:
					case DeviceStatus.DEVICE_B4AST2600:
					case DeviceStatus.DEVICE_X13NONROT:
					case DeviceStatus.DEVICE_G1AST2600:
					case DeviceStatus.DEVICE_X14AST2600:
					case DeviceStatus.DEVICE_B3AST2600:
					case DeviceStatus.DEVICE_H14ROT:
					case DeviceStatus.DEVICE_AOM_SCM:
					case DeviceStatus.DEVICE_B14AST2600:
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
			// Splits the name around the first case-insensitive match of the filter. For example,
			// filter eb on web01 gives w, eb and 01, with eb in the match colour and the rest
			// white when selected and black otherwise. If the name does not contain the filter,
			// the whole name becomes the prefix.
			if(domainFilterString != null && domainFilterString.length() > 0) {
				String domainStr = String.valueOf(value);
				int matchBeginIdx = domainStr.toLowerCase().indexOf(domainFilterString.toLowerCase());
				
				int matchEndIdx = matchBeginIdx + domainFilterString.length();
				String prefixStr = matchBeginIdx >= 0 ? domainStr.substring(0, matchBeginIdx) : domainStr;
				String matchStr = matchBeginIdx >= 0 ? domainStr.substring(matchBeginIdx, matchEndIdx) : "";
				String suffixStr = matchBeginIdx >= 0 ? domainStr.substring(matchEndIdx) : "";
				String prefixColor = (isSelected ? "WHITE" : "BLACK"); 
				String matchColor = "#D94C4C";				
				matchString = "<html><font color = " + prefixColor + ">" + prefixStr + "</font>" +
				"<font color = " + matchColor + ">" + matchStr + "</font>" +
				"<font color = " + prefixColor + ">" + suffixStr + "</font></html>";				
			}

			this.setText(matchString == null ? value.toString() : matchString);
			// HTML text carries its own colours, so only plain text needs a white or black
			// foreground.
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
	    
	    /**
	     * Counts the node's devices that deviceStatus reports online, and builds an HTML tooltip
	     * listing each device with its IP and On or Off. The label reads name (alive/total), and
	     * the root counts the whole domain.
	     */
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
	        
	        
	        // The width is 10 pixels per character of the label text: rack1 (2/5) has 11
	        // characters and gets 110 by 20.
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
	
	
	/**
	 * Plain String.compareTo, so case matters: Zeta sorts before alpha because upper-case letters
	 * have lower character codes.
	 */
	class AscendComparator implements Comparator{		
        @Override
        public int compare(Object a, Object b) {   	
            String x= (String)a;
            String y= (String)b;		           
           return x.compareTo(y);		
        }
    }
	
	/**
	 * The same comparison with the arguments swapped, which gives the reverse order.
	 */
	class DescendComparator implements Comparator{		
        @Override
        public int compare(Object a, Object b) {
            String x= (String)a;
            String y= (String)b;		           		
        	return y.compareTo(x);		
        }
    }
	
	/**
	 * Compares two device names by status. It returns -1 when only the first is online, 1 when
	 * only the second is, and 0 when both are offline. For two online devices it returns 1 when
	 * the first has the larger type number, otherwise 0.
	 */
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
	
    /**
     * Row data for the availability sort in setuplist.
     */
    class DeviceInfo{
		String deviceName;
		Boolean isConnected;
		int devType;
		
		/**
		 * Returns -1 for online and 1 for offline, so an ascending sort puts online devices first.
		 * isConnected must be set before this is called, because it is unboxed here.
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
	 * Centers the frame on the screen, measuring with a size capped to the screen but not resizing
	 * the frame. For example, a 900x640 frame on a 1920x1080 screen goes to (510, 220).
	 */
	private void center(){
		  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		  Dimension frameSize = this.getSize();
		  if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
		  if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;
		  this.setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);		  
	}
	
	/**
	 * Asks for the Windows look and feel. Where it is unavailable the exception is ignored and the
	 * default stays. Font.PLAIN is 0, so the internal frame title font is bold 12.
	 */
	private void setLookAndFeel (){
		 try {
			   UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			 } catch (Exception e) { }		
		 
		 UIManager.put ("InternalFrame.titleFont", new Font ("Serif", Font.BOLD, Font.PLAIN+12));
	}
	
	/**
	 * On systems other than Windows, registers the TrueType file PMingLiU-02.ttf from the working
	 * directory if it is there, makes it the font of every UI default, and names it in
	 * IPMI_DEFAULT_FONT. Otherwise, and on Windows, "default" stays.
	 */
	private void setDefaultFont(){
		String os = System.getProperty("os.name");
		IPMI_DEFAULT_FONT = "default";
		if (os!=null && os.startsWith("Windows"))
		{
		}
		else
		{
			try {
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
	
	/**
	 * Gives the Taiwan, China and US locales labels from L.t under their own keys. Other locales
	 * get identity entries later, in initComponents.
	 */
	private void setDisplayCustomizedNameMap() {
		displayCustomizedNameMap.put(Locale.TAIWAN.getDisplayName(), L.t("main.Language.ZH_TW"));
		displayCustomizedNameMap.put(Locale.CHINA.getDisplayName(), L.t("main.Language.CH_CN"));		
		displayCustomizedNameMap.put(Locale.US.getDisplayName(), L.t("main.Language.EN_US"));
	}
		

    
    /**
     * Brings the menus, the focus and the list in line with the tab now shown. Close paths call it
     * with null after removing a tab, which skips the empty-pane check; a selected index of -1
     * still stops it.
     */
    public void tabChangedHandler(ChangeEvent e) {
        tabIndex = jTabbedPane.getSelectedIndex();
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
                    
                    // getItem returns null for the separator, so the loop stops there, before the
                    // close item. The host's radio item is selected and the close text updated.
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
                    
                    // For IPMI sessions, the console on the current inner tab gets focus: the text
                    // console always, the video console only when the session's console-type flag
                    // is set.
                    if (!deviceStatus.isCMMType(xDeviceFile.hostnameToIP(Hostname))) {
                        int tabSelectIndex = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
                        String SelectedTab = sessionarray[i].sessionpane.jTabbedPane1.getTitleAt(tabSelectIndex);
                        if (SelectedTab.equals(L.t("login.Text_Console"))) {
                            sessionarray[i].sessionpane.SOLPane20.requestFocusForConsole();
                            break;
                        } else if (SelectedTab.equals(L.t("login.Video_Console"))) {
                            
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
        
        // Finally selects the host in the device list when it is listed there.
        deviceList.clearSelection();
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            if (deviceList.getModel().getElementAt(i).toString().compareTo(Hostname) == 0) {
                deviceList.setSelectedIndex(i);
                break;
            }
        }
    }
    
    /**
     * Closes the selected list device's session on the event queue, dropping it as an active
     * session.
     */
    public void closeActivatelySession() {
        jMiListCloseSessionActionPerformed(null);
    }
    
    /**
     * Closes the selected list device's session at once, on the calling thread, with
     * DropSession(false).
     */
    public void closeInactivatelySession() {
        helpJMiListCloseSessionActionPerformed(false);
    }
    
    /**
     * Closes the session named in the close item after a cold reset, on the event queue.
     */
    public void closeActivatelySessionForColdReset() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                helpCloseActivatelySessionForColdReset();
            }
        });
    }
    
    /**
     * Stops the named session's console, both sensor timers and the ACPI timer, drops the session
     * if it is active, flags its socket closed and frees the slot, then removes its menu item and
     * tab. SOL and the KVM panels are not touched here.
     */
    private void helpCloseActivatelySessionForColdReset() {
        // The host name is the text after the first space of the close item, which reads "Close
        // <host>" (e.g. "Close node7" gives "node7").
        String Hostname = sessionClose.getText().substring(sessionClose.getText().indexOf(" ") + 1);
        int PrePane = -1;
        int NextPane = -1;
        boolean bFound = false;
        int i = 0;
        // PrePane becomes the last open slot before the match and NextPane the last open slot
        // after it, because that loop never breaks. For example, with slots 1, 4, 6 and 9 open,
        // closing 4 shows slot 1 and closing 1 shows slot 9.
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
                    if (sessionarray[i].sessionpane.IPMDevicePane.acpiTimer != null) {
                        sessionarray[i].sessionpane.IPMDevicePane.acpiTimer.cancel();
                        sessionarray[i].sessionpane.IPMDevicePane.acpiTimer = null;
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
                this.jLabelHost.setText(sessionarray[PrePane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if ((sessionMenu.getItem(j).getText()).compareTo(sessionarray[PrePane].HostName) == 0) {
                        sessionMenu.getItem(j).setSelected(true);
                        this.sessionClose.setText(L.t("main.Close") + " " + sessionarray[PrePane].HostName);
                        break;
                    }
                }
            } else if (NextPane >= 0) {
                this.jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[NextPane].HostName));
                jLabelHost.setText(sessionarray[NextPane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if ((sessionMenu.getItem(j).getText()).compareTo(sessionarray[NextPane].HostName) == 0) {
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
    
    /**
     * Host reported by the caller. It is read later on the event thread, so a second call before
     * then replaces it.
     */
    String hostnameFromUDPScoket = "";
    
    /**
     * Stores the host and schedules closing its session on the event queue.
     */
    public void closeActivatelySessionFromNoResponse(String aHostnameFromUDPScoket) {
        hostnameFromUDPScoket = aHostnameFromUDPScoket;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                helpCloseActivatelySessionFromNoPresponse();
            }
        });
    }
    
    /**
     * Closes the session only when the reporting host is the one named in the close item, the
     * session currently shown; otherwise it returns without any change.
     */
    private void helpCloseActivatelySessionFromNoPresponse() {
        String Hostname = sessionClose.getText().substring(sessionClose.getText().indexOf(" ") + 1);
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
                    
                    // Every status panel of the session is given a new label, never displayed,
                    // through setXMessgage, in place of the shared status line. Panels for
                    // IPMIVersion 0 and for other versions are handled separately.
                    JLabel dummyJLabel = new JLabel();
                    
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
                        // Teardown order: console, sensor timers, virtual media, the KVM panels
                        // and the ACPI timer stop first. DropSession then runs while the socket is
                        // not yet flagged closed, and the slot is freed last.
                        sessionarray[i].sessionpane.TCRPane.closeTCR();
                        if (sessionarray[i].sessionpane.SensorsPane20.timer != null) {
                            sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
                            sessionarray[i].sessionpane.SensorsPane20.timer = null;
                        }
                        if (sessionarray[i].sessionpane.SensorsPane.timer != null) {
                            sessionarray[i].sessionpane.SensorsPane.timer.cancel();
                            sessionarray[i].sessionpane.SensorsPane.timer = null;
                        }
                        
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
                        
                        if (sessionarray[i].sessionpane.IPMDevicePane.acpiTimer != null) {
                            sessionarray[i].sessionpane.IPMDevicePane.acpiTimer.cancel();
                            sessionarray[i].sessionpane.IPMDevicePane.acpiTimer = null;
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
        
        // As in the cold reset path, NextPane ends as the last open slot after the closed one.
        for (i++; i < 20; i++) {
            if (sessionarray[i] != null) {
                NextPane = i;
            }
        }
        
        if (bFound) {
            if (PrePane >= 0) {
                this.jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[PrePane].HostName));
                this.jLabelHost.setText(sessionarray[PrePane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if ((sessionMenu.getItem(j).getText()).compareTo(sessionarray[PrePane].HostName) == 0) {
                        sessionMenu.getItem(j).setSelected(true);
                        this.sessionClose.setText(L.t("main.Close") + " " + sessionarray[PrePane].HostName);
                        break;
                    }
                }
            } else if (NextPane >= 0) {
                this.jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[NextPane].HostName));
                jLabelHost.setText(sessionarray[NextPane].HostName);
                for (int j = 0; j < sessionMenu.getItemCount() - 2; j++) {
                    if ((sessionMenu.getItem(j).getText()).compareTo(sessionarray[NextPane].HostName) == 0) {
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
    
    /**
     * Handles closing of the window here. WINDOW_CLOSING is not passed to super, so JFrame's
     * default close operation never hides the frame when the user backs out. Every other event
     * goes to super.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e == null) {
            return;
        }
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Cancel (2) at the save prompt stops the close. Temp files are cleared on both paths.
            int ret1 = checkChangeConfiguration();
            if (ret1 == JOptionPane.CANCEL_OPTION) {
                // User cancelled the quit operation, clean up temp files.
                DeviceFile.clearRootExecutorTempFiles();
                return;
            }
            DeviceFile.clearRootExecutorTempFiles();
            
            // Only 0 continues, and checkIPMIRunning also returns 0 when there is no session and
            // no KVM entry.
            int ret2 = checkIPMIRunning();
            if (ret2 != JOptionPane.YES_OPTION) {
                return;
            }
            
            // force exit after a timeout in case cleanup hangs
            Thread th = new Thread() {
                @Override
                public void run() {
                    try {
                        // Forces exit after 10 seconds in case closeALLSOL or closeAll hang.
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
            super.processWindowEvent(e);
        }
    }
    
    /**
     * Exits with no prompt after stopping SOL and the group panel's work.
     */
    public void exitApplication() {
        closeALLSOL();
        groupPanel.closeAll();
        System.exit(0);
    }
    
    /**
     * Returns 0 when nothing changed. Otherwise it returns the answer to the save prompt: 0 for
     * yes (after trying to save), 1 for no, 2 for cancel, and -1 if the dialog was closed.
     */
    private int checkChangeConfiguration() throws HeadlessException {
        int ret = 0;
        
        if (configurationChanged) {
            ret = JOptionPane.showConfirmDialog(EvriVex_2.this, L.t("main.Save_changes_to_configuration"), L.t("main.Request_Confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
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
    
    /**
     * Returns 0 when no slot is in use and kvmSessionMap is empty. Otherwise it asks whether to
     * quit, with the KVM wording when the map has entries, and returns 0 for yes, 1 for no or -1
     * for a closed dialog.
     */
    private int checkIPMIRunning() throws HeadlessException {
        int ret = 0;
        
        boolean running = false;
        
        for (int i = 0; i < sessionarray.length; i++) {
            if (sessionarray[i] != null) {
                running = true;
            }
            
        }
        
        if (running) {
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
    
    /**
     * Stops running SOL and closes the console for every IPMI session. CMM slots have no
     * sessionpane and are skipped.
     */
    private void closeALLSOL() {
        Logger.writeLog("call closeALLSOL");
        for (int i = 0; i < sessionarray.length; i++) {
            if (sessionarray[i] != null && sessionarray[i].sessionpane != null) {
                if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning()) {
                    sessionarray[i].sessionpane.SOLPane20.stopSOL();
                    sessionarray[i].sessionpane.TCRPane.closeTCR();
                }
            }
        }
        
    }
    
    /**
     * Only writes a log line.
     */
    private void closeALLUOL() {
        Logger.writeLog("call closeALLSOL");
    }
    
    /**
     * Opens the connection settings of the selected device, if there is one, with its IP taken
     * from index 1 of getDevice.
     */
    public void editConnectSettingActionPerformed(AWTEvent evt) {
        Vector deviceentry = new Vector(20);
        String devicename = null;
        String IP = null;
        
        if (deviceList.getSelectedValue() != null) {
            devicename = deviceList.getSelectedValue().toString();
            deviceentry = xDeviceFile.getDevice(devicename);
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

    /**
     * Loads the settings stored for systemName into a ConnectConfig panel and shows it. On OK it
     * saves them under the same name and notes that they apply to the next new session.
     */
    public void showConnectConfig(String systemName, String IP) {
        Object[] message = new Object[1];
        ConnectConfig configPanel = new ConnectConfig();
        configPanel.load(systemName);
        configPanel.setIP(IP);
        message[0] = configPanel;
        int result = JOptionPane.showOptionDialog(this, message, L.t("main.IPMI_Security"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        if (result == JOptionPane.OK_OPTION) {
            ((ConnectConfig) message[0]).save(systemName);
            JOptionPane.showMessageDialog(this, L.t("main.The_change_will_be_applied_in_the_next_new_session"), "Info", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    /**
     * The right component saved when group mode starts and put back when server mode returns: the
     * logo panel or jTabbedPane.
     */
    Component rightUI = null;
    boolean isSelectNormal = true;
    
    /**
     * Returns to server mode unless already in it. The Thread is used only as a Runnable: it runs
     * directly on the event thread, or through invokeLater otherwise, and is never started.
     */
    public void normalMenuItemActionPerformed(ActionEvent evt) {
        
        if (isSelectNormal) {
            return;
        }
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Thread thread = new Thread() {
            @Override
            public void run() {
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
        if (SwingUtilities.isEventDispatchThread())
            thread.run();
        else
            SwingUtilities.invokeLater(thread);
    }



	/**
	 * For each session meeting the conditions below, shows its outer tab, selects inner tab index
	 * 7 and then the previous inner tab with a 100 ms pause between them. It then restores the
	 * outer tab and the normal cursor. When called from normalMenuItemActionPerformed it runs on
	 * the event thread.
	 */
	private void UI_debug() {
		int tabSelectedIndex = jTabbedPane.getSelectedIndex();
		int index = 0;
		// Each slot's tab is found by its host name; the bound 20 matches the array length.
		for (int i = 0; i < 20; i++) {
			if ((sessionarray[i] != null) && (sessionarray[i].HostName != null) && (sessionarray[i].sessionpane != null) && (sessionarray[i].sessionpane.kvmPanel != null) && (sessionarray[i].sessionpane.kvmPanel.isCreateUI == true)
					&& (sessionarray[i].sessionpane.jTabbedPane1.getTabCount() >= 7)) {
				jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[i].HostName));
				jTabbedPane.validate();
				index = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
				sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(7);
				sessionarray[i].sessionpane.jTabbedPane1.validate();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(index);
				sessionarray[i].sessionpane.jTabbedPane1.validate();
			}

		}
		jTabbedPane.setSelectedIndex(tabSelectedIndex);
		jTabbedPane.validate();
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Enters group mode unless already in it. Saves the right component, shows groupPanel at the
	 * same divider position, and allows multiple list selection for group actions.
	 */
	public void groupMenuItemActionPerformed(ActionEvent evt) {
		if (isSelectGroup) {
			return;
		}

		rightUI = jSplitPane1.getRightComponent();
		int _devideLocation = jSplitPane1.getDividerLocation();

		jSplitPane1.setRightComponent(groupPanel);
		jSplitPane1.setDividerLocation(_devideLocation);

		deviceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		this.invalidate();

		isSelectNormal = false;
		isSelectGroup = true;

		toolbar.selectGroup();

		groupMenuItem.setSelected(true);
	}

	JTextField loginIDTextField = new JTextField();
	String tempSelectedDeviceIP;

	/**
	 * Edits the group login. The check box starts ticked when an account is saved under
	 * GROUP_ACCOUNT. On OK the fields are updated and the account is saved or removed according to
	 * the box; cancel changes nothing.
	 */
	public void groupLoginMenuItemActionPerformed(ActionEvent evt) {
		Object message[] = new Object[4];
		String loginIDLabel = L.t("main.Login_ID");
		JPasswordField passwordField = new JPasswordField();
		String passwordLabel = L.t("main.Password");
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(1, 2));
		p1.add(new JLabel(loginIDLabel));
		p1.add(loginIDTextField);
		JPanel p2 = new JPanel();
		p2.setLayout(new GridLayout(1, 2));
		p2.add(new JLabel(passwordLabel));
		p2.add(passwordField);
		JCheckBox saveIDandPasswordCheckBox = new JCheckBox(L.t("login.save_ID_and_Password"));
		if (DeviceNameAccount.getID("GROUP_ACCOUNT") != null) {
			saveIDandPasswordCheckBox.setSelected(true);
		}
		else {
			saveIDandPasswordCheckBox.setSelected(false);
		}
		JLabel l3 = new JLabel("* " + L.t("main.Administrator_level_is_required"));
		loginIDTextField.setText(groupLoginID);
		passwordField.setText(groupLoginPassword);

		message[0] = p1;
		message[1] = p2;
		message[2] = saveIDandPasswordCheckBox;
		message[3] = l3;

		// focus the login field once the dialog is shown
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				loginIDTextField.requestFocus();
			}
		};
		Thread th = new Thread(r);
		th.start();
		int result = JOptionPane.showOptionDialog(this, message, L.t("main.Group_Login_Setting"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
		if (result == JOptionPane.OK_OPTION) {
			groupLoginID = loginIDTextField.getText();
			groupLoginPassword = new String(passwordField.getPassword());
			if (saveIDandPasswordCheckBox.isSelected()) {
				DeviceNameAccount.save("GROUP_ACCOUNT", groupLoginID, groupLoginPassword);
			}
			else {
				DeviceNameAccount.remove("GROUP_ACCOUNT");
			}
		}
	}

	/**
	 * Returns the IPs of the selected devices in list order, taken from index 1 of getDevice. An
	 * empty selection gives an empty array.
	 */
	public String[] getSelectedDeivceIPs() {
		Object objects[] = deviceList.getSelectedValues();
		String ip;
		String lists[] = new String[objects.length];
		for (int i = 0; i < objects.length; i++) {
			Vector deviceentry = xDeviceFile.getDevice(objects[i].toString());
			ip = deviceentry.get(1).toString();
			lists[i] = ip;
		}
		return lists;
	}

	/**
	 * Returns the selected device names in list order.
	 */
	public String[] getSelectedDeivceNames() {
		Object objects[] = deviceList.getSelectedValues();
		String lists[] = new String[objects.length];
		for (int i = 0; i < objects.length; i++) {
			lists[i] = objects[i].toString();
		}
		return lists;
	}

	    /**
	     * Starts a firmware update for the first selected device only. It refuses when nothing is
	     * selected or when that device has an open session, then builds a confirmation message
	     * from the device type; an unknown or unsupported type stops here. After OK,
	     * tempSelectedDeviceIP carries the IP to the dialog thread, and the type groups below pick
	     * one of five dialogs, types in no group getting the last one.
	     */
	    public void flashFirmwareMenuItemActionPerformed ( ActionEvent evt){
		String[] selectedHostIPs = getInstance().getSelectedDeivceIPs();
		String[] selectedHostNames = getInstance().getSelectedDeivceNames();
		if ((selectedHostIPs == null) || (selectedHostIPs.length == 0)) {
			JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_firmware"));
			return;
		}
		if (helpCheckIfOpenSession(selectedHostIPs[0])) {
			JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " " + selectedHostNames[0] + "(" + selectedHostIPs[0] + ") " + L.t("before_firmware_update"), null, JOptionPane.ERROR_MESSAGE);
			return;
		}
		String msg = null;
		switch (deviceStatus.getDeviceType(selectedHostIPs[0])) {
		case DeviceStatus.DEVICE_UNKNOWN:
			JOptionPane.showMessageDialog(this, L.t("main.Unable_to_connect_to_this_device"));
			return;
		case DeviceStatus.DEVICE_OSA:
			JOptionPane.showMessageDialog(this, L.t("main.This_device_does_not_support_firmware_update_via_network"));
			return;
		case DeviceStatus.DEVICE_PEPPERCON_KVM:
			msg = L.t("main.This_is_a") + "SIM IPMI+KVM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_PEPPERCON_NONE_KVM:
			msg = L.t("main.This_is_a") + "SIM IPMI " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_PEPPERCON_CMM:
			msg = L.t("main.This_is_a") + "Blade CMM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_PEPPERCON_OFFICE_BLADE_CMM:
			msg = L.t("main.This_is_an") + "Office Blade CMM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_PEPPERCON_TWIN_BLADE_CMM:
			msg = L.t("main.This_is_a") + "TiwnBlade Blade CMM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_BLADE_MODULE:
			msg = L.t("main.This_is_a") + "SIM IPMI+KVM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_AMI:
			msg = L.t("main.This_is_a") + "SIM(W) " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case DeviceStatus.DEVICE_AMI_SIMBL:
			msg = L.t("main.This_is_a") + "SIMBL(W) " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case DeviceStatus.DEVICE_ATEN:
			msg = L.t("main.This_is_a") + "SIM(WA) " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_AMI_X9:
			msg = L.t("main.This_is_a") + "SIM(X9) " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case DeviceStatus.DEVICE_ATEN_ASPEED:
			msg = L.t("main.This_is_a") + "ASPEED BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_MICROBLADECMM:
			msg = L.t("main.This_is_a") + "MicroBlade CMM " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_SAS3_94E690:
			msg = L.t("main.This_is_a") + "SAS3_94E690" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_AST2400:
			msg = L.t("main.This_is_a") + "AST2400 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_AST2500:
			msg = L.t("main.This_is_a") + "AST2500 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_AST2500_X12:
			msg = L.t("main.This_is_a") + "X12 AST2500 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_P8DTU:
		case DeviceStatus.DEVICE_POWER9:
			msg = L.t("main.This_is_a") + "OPENPOWER BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_H11:
			msg = L.t("main.This_is_a") + "H11 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_H12:
			msg = L.t("main.This_is_a") + "H12 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_NUVOTON:
			msg = L.t("main.This_is_a") + "NUVOTON BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_H12ROT:
			msg = L.t("main.This_is_a") + "H12RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_AST2600:
			msg = L.t("main.This_is_a") + "X12 AST2600RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_B12ROT:
			msg = L.t("main.This_is_a") + "B12RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_B12AST2600:
			msg = L.t("main.This_is_a") + "B12 AST2600RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12DGO:
			msg = L.t("main.This_is_a") + "X12DGO BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_M12:
			msg = L.t("main.This_is_a") + "M12 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12SDV:
			msg = L.t("main.This_is_a") + "X12SDV BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12STW:
			msg = L.t("main.This_is_a") + "X12STW BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12DSC:
			msg = L.t("main.This_is_a") + "X12DSC BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_B3AST2500:
			msg = L.t("main.This_is_a") + "B3 AST2500 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12DGQ:
			msg = L.t("main.This_is_a") + "X12DGQ BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_HGIMEZZ:
			msg = L.t("main.This_is_a") + "HGI MEZZ BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X13ROT:
			msg = L.t("main.This_is_a") + "X13 ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_B13AST2600:
			msg = L.t("main.This_is_a") + "B13 AST2600RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_H13ROT:
			msg = L.t("main.This_is_a") + "H13RoT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_MICROBLADECMM_AST2600:
			msg = L.t("main.This_is_a") + "MicroBlade CMM AST2600 " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_H13:
			msg = L.t("main.This_is_a") + "H13 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_B4AST2600:
			msg = L.t("main.This_is_a") + "B4 AST2600 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X13NONROT:
			msg = L.t("main.This_is_a") + "X13 Non ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_G1AST2600:
			msg = L.t("main.This_is_a") + "G1 AST2600 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X14AST2600:
			msg = L.t("main.This_is_a") + "X14 AST2600 ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_B3AST2600:
			msg = L.t("main.This_is_a") + "B3 AST2600 BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_H14ROT:
			msg = L.t("main.This_is_a") + "H14 AST2600 ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_AOM_SCM:
			msg = L.t("main.This_is_a") + "AOM SCM BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_B14AST2600:
			msg = L.t("main.This_is_a") + "B14 AST2600 ROT BMC " + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		default:
			JOptionPane.showMessageDialog(this, L.t("Unknown device"));
			return;
		}
		if (JOptionPane.showConfirmDialog(this, msg, L.t("main.Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		tempSelectedDeviceIP = selectedHostIPs[0];
		// pick the flash dialog that matches the device type
		if ((deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AMI) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AMI_SIMBL)) {

			showAMIFlashDialog();

		}
		else if ((deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AMI_X9) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AMI_ASPEED)) {

			showAMIFlashX9Dialog();

		}
		else if ((deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_ATEN) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_ATEN_ASPEED)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_MICROBLADECMM) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_SAS3_94E690)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AST2400) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AST2500)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H11) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_P8DTU)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_POWER9) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H12)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_NUVOTON)) {

			showATENFlashDialog();
		}
		else if ((deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AST2500_X12) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AST2600)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H12ROT) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H13ROT)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H13) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H14ROT)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B12ROT) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B12AST2600)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B13AST2600) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B14AST2600)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12DGO) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_M12)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12SDV) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12STW)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12DSC) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B3AST2500)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B3AST2600) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B4AST2600)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12DGQ) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_HGIMEZZ)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X13ROT) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X13NONROT)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_G1AST2600) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X14AST2600)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B13AST2600) || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_MICROBLADECMM_AST2600)
				|| (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AOM_SCM)) {

			showRedFishFlashFirmwareDialog();
		}
		else {

			showPepperconFlashDialog();
		}

	}



    /**
     * Starts a BIOS update for the first selected device when it has no open session and its type
     * is one of the Redfish-capable types listed. Any other type is refused.
     */
    public void flashBIOSMenuItemActionPerformed(ActionEvent evt) {
        String[] selectedHostIPs = getInstance().getSelectedDeivceIPs();
        String[] selectedHostNames = getInstance().getSelectedDeivceNames();

        if((selectedHostIPs == null) || (selectedHostIPs.length == 0)){
            JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_bios"));
        }else{
            if(helpCheckIfOpenSession(selectedHostIPs[0])){

                JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " "+ selectedHostNames[0] +"(" + selectedHostIPs[0] +") " + L.t("before_bios_update"), null, JOptionPane.ERROR_MESSAGE);
            }else{
                // Device types that support BIOS update through RedFish
                if((deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AST2500_X12)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AST2600)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H12ROT)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H13ROT)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H13)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_H14ROT)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B12ROT)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B12AST2600)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B13AST2600)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B14AST2600)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12DGO)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_M12)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12SDV)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12STW)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12DSC)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B3AST2500)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B3AST2600)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_B4AST2600)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X12DGQ)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X13ROT)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X13NONROT)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_X14AST2600)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_G1AST2600)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == DeviceStatus.DEVICE_AOM_SCM)) {
                    showRedFishFlashBIOSDialog(selectedHostIPs[0]);
                }else{
                    JOptionPane.showMessageDialog(this, "This device is not supported");
                }
            }

        }

    }

    /**
     * Each flash dialog opener builds its dialog on a new thread, centers it on the frame, and
     * keeps it in modalDlg until setVisible returns.
     */
    private void showPepperconFlashDialog() {
        Thread t = new Thread()  {
            public void run()  {
                FlashFirmware flashFirmwareDialog = new FlashFirmware(tempSelectedDeviceIP);
                int x= getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2;
                int y= getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2;
                Point p = new Point(x,y);
                flashFirmwareDialog.setLocation(p);
                modalDlg = flashFirmwareDialog;
                flashFirmwareDialog.setVisible(true);
                modalDlg = null;
            }
        };
        t.start();
    }

    private void showAMIFlashX9Dialog() {
        Thread t = new Thread()  {
            public void run()  {
                FlashFirmwareAMIX9 flashFirmwareDialog = new FlashFirmwareAMIX9(tempSelectedDeviceIP);
                int x= getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2;
                int y= getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2;
                Point p = new Point(x,y);
                flashFirmwareDialog.setLocation(p);
                modalDlg = flashFirmwareDialog;
                flashFirmwareDialog.setVisible(true);
                modalDlg = null;
            }
        };
        t.start();
    }

    private void showAMIFlashDialog() {
        Thread t = new Thread()  {
            public void run()  {
                FlashFirmwareAMI flashFirmwareDialog = new FlashFirmwareAMI(tempSelectedDeviceIP);
                int x= getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2;
                int y= getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2;
                Point p = new Point(x,y);
                flashFirmwareDialog.setLocation(p);
                modalDlg = flashFirmwareDialog;
                flashFirmwareDialog.setVisible(true);
                modalDlg = null;
            }
        };
        t.start();
    }

    /**
     * Before showing, the dialog is set to one of three variants according to the device type;
     * types that match none keep the dialog's own default.
     */
    private void showATENFlashDialog() {
        Thread t = new Thread()  {
            public void run()  {
                FlashFirmwareATEN flashFirmwareDialog = new FlashFirmwareATEN(tempSelectedDeviceIP);
                if (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_ATEN) {
                    flashFirmwareDialog.setX9Type();
                } else if ((deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_ATEN_ASPEED) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_MICROBLADECMM) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_SAS3_94E690) ) {
                    flashFirmwareDialog.setX10Type();
                } else if ((deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_AST2400) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_AST2500) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_H11) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_P8DTU) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_POWER9) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_H12) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_H12ROT) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_NUVOTON) ) {
                    flashFirmwareDialog.setX11Type();
                }

                int x= getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2;
                int y= getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2;
                Point p = new Point(x,y);
                flashFirmwareDialog.setLocation(p);
                modalDlg = flashFirmwareDialog;
                flashFirmwareDialog.setVisible(true);
                modalDlg = null;
            }
        };
        t.start();
    }

    /**
     * Open the new flash firmware dialog for new RedFish device.
     */
    private void showRedFishFlashFirmwareDialog() {
        // Modality is set to DEFAULT_MODALITY_TYPE, so setVisible blocks this worker thread until
        // the dialog closes, and only then is modalDlg cleared.
        Runnable r = () -> {
                FlashFirmwareRedFishView flashFirmwareDialog = new FlashFirmwareRedFishView();
                flashFirmwareDialog.setLoginIP(tempSelectedDeviceIP);
                int x = getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2;
                int y = getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2;
                Point p = new Point(x, y);
                flashFirmwareDialog.setLocation(p);
                modalDlg = flashFirmwareDialog;
                flashFirmwareDialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
                flashFirmwareDialog.setVisible(true);

                modalDlg = null;
        };
        Thread flashFirmwareViewThread = new Thread(r);
        flashFirmwareViewThread.start();
    }
    /**
     * Open the new flash BIOS dialog for new RedFish device.
     */
    private void showRedFishFlashBIOSDialog(String selectedIP) {
        // Same pattern, with the IP passed in rather than read from tempSelectedDeviceIP.
        Runnable r = () -> {
                FlashBIOSRedFishView flashBiosDialog = new FlashBIOSRedFishView();
                flashBiosDialog.setLoginIP(selectedIP);
                int x = getX() + (getWidth() - flashBiosDialog.getWidth()) / 2;
                int y = getY() + (getHeight() - flashBiosDialog.getHeight()) / 2;
                Point p = new Point(x, y);
                flashBiosDialog.setLocation(p);
                modalDlg = flashBiosDialog;
                flashBiosDialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
                flashBiosDialog.setVisible(true);


                modalDlg = null;
        };
        Thread flashBiosViewThread = new Thread(r);
        flashBiosViewThread.start();
    }
    /**
     * True when any slot holds a session whose IP equals deviceIP.
     */
    public boolean helpCheckIfOpenSession(String deviceIP) {
        for (int ssIndex = 0; ssIndex < 20; ssIndex++) {
            if (sessionarray[ssIndex] !=null && sessionarray[ssIndex].sIP.compareTo(deviceIP) == 0) {
                return true;
            }
        }
        return false;
    }

    /*
     ** update configurationChanged
     */
    public void setConfigurationUpdated() {

        // Can be called from any thread: the flag and the toolbar save button are changed through
        // invokeLater on the event thread.
        Thread t = new Thread() {
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        configurationChanged = true;
                        instance.toolbar.enableSaveButton();
                    }
                });
            }
        };
        t.start();

    }

    /**
     * Scripted open. Selects the named device, waits 2 s, sends a synthetic double left click
     * (click count 2, BUTTON1_MASK) to the list handler, waits 5 s, then starts a login on the
     * matching session. The waits block the calling thread.
     */
    public void scriptOpenDevice(String deviceName){
        Logger.printLog("Select Device :" +deviceName);
        deviceList.clearSelection();
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            if(deviceList.getModel().getElementAt(i).toString().compareTo(deviceName) == 0){
                deviceList.setSelectedIndex(i);
                break;
            }
        }
        delay(2000);

        Logger.printLog("Click on the device");
        MouseEvent mouseEvent =
            new MouseEvent(this, 0, 0, MouseEvent.BUTTON1_MASK, 0,0,2, false);
        deviceListMouseClicked(mouseEvent);
        delay(5000);

        Logger.printLog("Login");
        for (int ssIndex = 0; ssIndex < 20; ssIndex++) {
            if (sessionarray[ssIndex] !=null && sessionarray[ssIndex].HostName.compareTo(deviceName) == 0){
                sessionarray[ssIndex].sessionpane.jLoginActionPerformed(null);
            }
        }
    }

    /**
     * Scripted close through the toolbar's close-session action.
     */
    public void scriptCloseCurrentDevice(){
        Logger.printLog("Close tab");
        toolbar.jCloseSessionButton_actionPerformed(null);
    }

    /**
     * Selects the given inner tab index on the named device's session.
     */
    public void scriptChangeTab(String deviceName, int index){
        Logger.printLog("Change tab to "+index);
        for (int ssIndex = 0; ssIndex < 20; ssIndex++) {
            if (sessionarray[ssIndex] !=null && sessionarray[ssIndex].HostName.compareTo(deviceName) == 0){
                sessionarray[ssIndex].sessionpane.jTabbedPane1.setSelectedIndex(index);
            }
        }
    }

    public void scriptSelectServerMode() {
        toolbar.jServerManagementButton_actionPerformed(null);
    }

    public void scriptSelectGroupMode() {
        toolbar.jGroupManagementButton_actionPerformed(null);
    }

    /**
     * Adds the named device to the selection without clearing the rest, so scripts can build
     * multi-device selections in group mode.
     */
    public void scriptSelectDeviceOnGrorpMode(String deviceName) {
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            String temp = (String)deviceList.getModel().getElementAt(i);
            if (temp.equals(deviceName)) {
                deviceList.addSelectionInterval(i, i);
            }
        }
    }

    /**
     * Sets the group login for this run only; nothing is saved.
     */
    public void scriptSetLoginData(String id, String password) {
        groupLoginID = id;
        groupLoginPassword = password;
    }

    public void scriptChangeGroupTab(int index) {
        groupPanel.jTabbedPane1.setSelectedIndex(index);
    }

    /**
     * Opens group tab 4, ticks the panel's check box, picks the interval by combo index and runs
     * its query.
     */
    public void scriptGroupSelectSEL(int interval) {
        groupPanel.jTabbedPane1.setSelectedIndex(4);
        groupPanel.selPanel.jCheckBox1.setSelected(true);
        groupPanel.selPanel.jComboBox1.setSelectedIndex(interval);
        groupPanel.selPanel.jQueryButton_actionPerformed(null);
    }

    /**
     * Sleeps the calling thread; an interrupt only ends the wait early.
     */
    public void delay(int msec) {
        try {
            Thread.sleep(msec);
        }catch (InterruptedException ex) {

        }
    }

    public static boolean isIPAddress(String ipAddressCandidate){
        Pattern macPattern = Pattern.compile( "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}" );
        Matcher m = macPattern.matcher (ipAddressCandidate);

        return m.matches();
    }

    /**
     * Checks IPv6 text without resolving it. It allows at most one ::, no lone leading or trailing
     * colon, at most 8 groups of up to 4 hex digits, an optional dotted IPv4 tail counting as two
     * groups, and no two empty groups in a row. Empty groups count toward the total too. The
     * result needs 8 groups or a ::, so 1:2:3 fails while fe80::1 passes with 3.
     */
    public static boolean isIPV6Format(String inet6Address) {
        boolean containsCompressedZeroes = inet6Address.indexOf("::") > -1;

        if (containsCompressedZeroes &&
                (inet6Address.indexOf("::") != inet6Address.lastIndexOf("::"))) {
            return false;
        }

        if ((inet6Address.startsWith(":") && !inet6Address.startsWith("::")) ||
                (inet6Address.endsWith(":") && !inet6Address.endsWith("::"))) {
            return false;
        }

        Object[] octets = inet6Address.split(":");
        // split drops trailing empty strings, so a trailing :: gets one empty group added back,
        // and a leading :: yields two empty strings of which one is removed. For example, ::1
        // splits to "", "", 1 and becomes "", 1.
        if (containsCompressedZeroes) {
            List octetList = new ArrayList(Arrays.asList(octets));

            if (inet6Address.endsWith("::")) {
                octetList.add("");
            } else if (inet6Address.startsWith("::") && !octetList.isEmpty()) {
                octetList.remove(0);
            }
            octets = octetList.toArray();
        }

        if (octets.length > 8) {
            return false;
        }

        int validOctets = 0;
        int emptyOctets = 0; // consecutive empty chunk

        for (int index = 0; index < octets.length; index++) {
            String octet = (String) octets[index];

            if (octet.length() == 0) {
                emptyOctets++;
                if (emptyOctets > 1) {
                    return false;
                }
            } else {
                emptyOctets = 0;
                // Is last chunk an IPv4 address?
                if (octet.indexOf(".") > -1) {
                    if (!inet6Address.endsWith(octet)) {
                        return false;
                    }

                    // An IPv4 tail must end the text and sit at index 6 or lower, because it fills
                    // the last two groups.
                    if (index > octets.length - 1 || index > 6) {
                        // IPv4 occupies last two octets
                        return false;
                    }

                    if (!isIPAddress(octet)) {
                        return false;
                    }
                    validOctets += 2;
                    continue;
                }

                if (octet.length() > 4) {
                    return false;
                }

                int octetInt = 0;

                try {
                    octetInt = Integer.valueOf(octet, 16);
                } catch (NumberFormatException e) {
                    return false;
                }

                if (octetInt < 0 || octetInt > 0xffff) {
                    return false;
                }
            }
            validOctets++;
        }

        return validOctets >= 8 ||
                (validOctets < 8 && containsCompressedZeroes);
    }

    /**
     * Six colon-separated pairs of hex digits in either case, for example 00:1A:2b:3C:4d:5E;
     * dashes are not accepted.
     */
    public static boolean isMacAddress(String macAddressCandidate) {
        Pattern macPattern = Pattern.compile( "[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}" +
                ":[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}" );
        Matcher m = macPattern.matcher (macAddressCandidate);

        return m.matches();
    }

    /**
     * Memory the JVM could still use: the heap maximum minus what is in use now. For example, a
     * 512 MB maximum with 300 MB total and 100 MB free leaves 312 MB.
     */
    public static long availableMemory(){
        return Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory());
    }
}
