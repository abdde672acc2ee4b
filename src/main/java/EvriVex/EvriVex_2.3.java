package EvriVex;

import EvriVex.group.GroupManagementPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Main window. The toolbar sits at the top, a split pane in the middle holds the device list and
 * group tree on the left and the logo on the right, and a message bar runs along the bottom.
 * Static brand flags choose the images and hide some menu items.
 */
public class EvriVex_2 extends JFrame implements reStartTftpdIFace{
    JTabbedPane  jTabbedPane ;
    public int socketTimeout = 5;
    /**
     * The brand flags are static and read while the frame is built, so they must be set before the
     * constructor runs. Changing them later only affects the logo's click and hover handlers,
     * which test them on every event. With all flags false the frame gets the default images and
     * the update item in Help.
     */
    public static boolean pogo = false;
    public static boolean seanix = false;
    public static boolean transtec = false;
    public static boolean boxx = false;
    public static boolean inspur = false;
    public static boolean clearCube = false;
    public static boolean lenovo = false;
    public static boolean nec = false;
    public static boolean bull = false;
    public static boolean acer = false;
    public static boolean gateway = false;
    public static boolean cray = false;
    public static boolean zte = false;
    public static boolean depo = false;
    public static boolean itautec = false;
    public static boolean meru = false;
    public static boolean evoc = false;
    private int dividerDefaultLoc = 0;
    Locale[] supportedLanguages;
    Map<String, String> displayCustomizedNameMap = new HashMap<String, String>();
    public static String IPMI_DEFAULT_FONT="default";

    /**
     * Set to 4 by the filter field's document listener on every edit; this method never sets it
     * back.
     */
    public int deviceListSortMode = 0; // 4 while filtering by text
    public DeviceListSortPanel deviceListSortPanel;
    
    Icon GroupsIcon = new ImageIcon(getClass().getResource("/images/groups.gif"));
    private JLabel LogoLabel;
    public JLabel Message;
    private JPanel MessageBar;
    private JMenuItem aboutMenuItem;
    private JMenuItem configurationTipMenuItem;
    private JMenuItem onLineUpdateMenuItem;
    private JMenuItem downloadUpdateFileMenuItem;
    private JMenu languageMenu;
    public JList deviceList;
    private JMenuItem discoverMenuItem;
    public JTree domainTree;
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
    private JCheckBoxMenuItem jCBMiListShowIP;
    private JLabel jLabelGroup;
    private JLabel jLabelHost;
    private JLabel jLabelDomainFilter;
    private JMenuItem jMiListCloseSession;
    private JMenuItem jMiListCopy;
    private JMenuItem jMiListDelete;
    private JMenuItem jMiListDisjoin;
    private JMenuItem jMiListJoin;
    private JMenuItem jMiListModify;
    private JMenuItem jMiListNew;
    private JMenuItem jMiListPaste;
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
    private JRadioButtonMenuItem jRBMiListNoSort;
    private JRadioButtonMenuItem jRBMiListSortByName;
    private JRadioButtonMenuItem jRBMiTreeNoSort;
    private JRadioButtonMenuItem jRBMiTreeSortByName;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparatorList1;
    private JSeparator jSeparatorList2;
    private JSeparator jSeparatorList3;
    private JSeparator jSeparatorTree1;
    private JSeparator jSeparatorTree2;
    public JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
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
    
    /**
     * Builds the whole frame in one pass. Every component is created first, then given text,
     * listeners and layout, and the method ends with pack. It relies on socketTimeout and the
     * static flags being set beforehand, and on L being ready to translate keys.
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

        jTabbedPane = new JTabbedPane();
        // The counter takes socketTimeout's value at this moment: 5 unless it was changed before
        // initComponents runs. Later changes to the field do not reach it through this call.
        timeoutCounter = new TimeoutCounter(socketTimeout);
        groupPanel = new GroupManagementPanel();
        toolbar = new MainToolBar();
        toolbar.setFloatable(false);
        // The buttons get their initial enabled state before the toolbar is placed at the top of
        // the window.
        toolbar.initialButtonsStatus();
        getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);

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

        // The tree sort items are shown but disabled; No Sort starts selected.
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
        // Join in the list's popup runs the same handler as Join in the tree's popup.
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
        // Only the first true flag picks the background, so with several flags set the earliest
        // one in this chain wins. The small-logo chain below tests the flags in a different order,
        // so the two images can come from different flags. getResource returns null for a missing
        // image and ImageIcon then throws NullPointerException, so every image named here must be
        // on the class path.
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

        // This preferred size, not the image size, sets the right pane's size when pack runs.
        LogoLabel.setPreferredSize(new Dimension(680, 565));
        jPanel1.add(LogoLabel, java.awt.BorderLayout.CENTER);
        jSplitPane1.setRightComponent(jPanel1);
        jPanel1.setMinimumSize(new Dimension(1, 1));

        jSplitPane1.setOneTouchExpandable(true);
        // This replaces the 800x58 minimum set at the top, so the split pane puts no lower limit
        // on the window size. Together with the 1x1 minimums on both sides, the one-touch arrows
        // can collapse either pane completely.
        jSplitPane1.setMinimumSize(new Dimension(1, 1));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        // Same first-match rule as the background chain, in its own order. Flags not tested here
        // get the default logo, which is shown unless the check further down hides the panel.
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
        superLogoLabel.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				// The flags are checked anew on each click. For these four the click does nothing;
				// every other case opens a page in the browser.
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
				// The hand cursor appears only where a click opens a page, matching the check in
				// mouseClicked.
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
				// The cursor is reset unconditionally, which is harmless when it was never
				// changed.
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
        // The left pane starts just wide enough for the small logo plus the divider. For example,
        // a 191-pixel-wide icon and a 10-pixel divider give 201; divider thickness depends on the
        // look and feel. If the image has not loaded, getIconWidth returns -1. The value is
        // computed even when the logo panel below is not shown.
        dividerDefaultLoc = (int) (superLogo.getIconWidth() + jSplitPane1.getDividerSize());
        // For these four flags the logo panel is not added and jPanel3 stays empty above the
        // lists. The click handler and the divider width above are still set up.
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
        deviceList.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_ENTER)
				{
					// Enter goes through the click handler with a null event, so
					// deviceListMouseClicked must accept null. Consuming the key stops the list
					// from processing Enter any further.
					deviceListMouseClicked(null);
					e.consume();
				}
				
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}});
        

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
				// lastPoint is cleared before the release is passed on, so a later drag without a
				// fresh press is ignored.
				lastPoint = null;
				deviceListMouseReleased(evt);
			}

			@Override
			public void mouseClicked(MouseEvent evt) {
				deviceListMouseClicked(evt);
			}

			/**
			 * Drag-to-select only runs in group mode, when Group is chosen in the Manage menu. A
			 * drag with no recorded press point, one already consumed, one with a button other
			 * than left, or one with Shift held is ignored here and left to the list's own
			 * handling.
			 */
			@Override
			public void mouseDragged(MouseEvent e) {
				if (!groupMenuItem.isSelected())
					return;
				JList list = (JList) e.getSource();
				if (lastPoint == null || e.isConsumed() || !SwingUtilities.isLeftMouseButton(e)
						|| e.isShiftDown()) {
					return;
				}

				// Get cell under mouse pointer
				int lead = list.locationToIndex(e.getPoint());
				if (lead == -1) {
					return;
				}
				int anchor = list.locationToIndex(lastPoint);
				// The pointer is still on the pressed cell, so nothing changes and a plain click
				// is not turned into a range.
				if (lead == anchor) {
					return;
				}

				// Auto scroll list
				Rectangle r = list.getCellBounds(lead, lead);
				// getCellBounds can return null for an index outside the model; the drag then
				// neither scrolls nor changes the selection.
				if (r == null) {
					return;
				}
				list.scrollRectToVisible(r);

				// Extend or revert selection to mouse pointer location
				anchor = lastPoint != null ? anchor : lead;
				// With Ctrl held, the anchor cell's current state sets the direction. If the
				// anchor is selected, the anchor..lead range is added to the selection. If not,
				// the anchor is added and then the whole range is removed, so the range ends up
				// deselected. Cells outside the range keep their state either way. Without Ctrl
				// the selection is replaced: pressing on row 2 and dragging to row 5 leaves rows 2
				// to 5 selected and clears the rest. Ranges work in both directions, so dragging
				// from 5 up to 2 selects the same rows.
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
		MyMouseListener dl = new MyMouseListener();
		deviceList.addMouseListener(dl);
		// addMouseListener alone never delivers drag events, which need a motion listener. This
		// loop also registers every mouse listener on the list that extends MouseInputAdapter as a
		// motion listener, dl included. Any such listener already on the list receives drags too.
		MouseListener[] ml = deviceList.getMouseListeners();
		for (int i = 0; i < ml.length; i++) {
			if (ml[i] instanceof MouseInputAdapter) {
				deviceList.addMouseMotionListener((MouseMotionListener) ml[i]);
			}
		}

		jScrollPane2.setViewportView(deviceList);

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
				// leaves the sort mode at 4. changedUpdate reports attribute changes, which a
				// plain text field does not produce.
				deviceListSortMode = 4;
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
        // deviceListSortPanel is assigned as it is added and stays null until this line runs.
        northPanel.add(deviceListSortPanel = new DeviceListSortPanel(),BorderLayout.EAST);
        uNorthPanel.add(northPanel,BorderLayout.NORTH);
        uPanel.add(jScrollPane2, BorderLayout.CENTER);
        uPanel.add(uNorthPanel, BorderLayout.NORTH);
        uPanel.add(uSouthPanel, BorderLayout.SOUTH);
        jSplitPane2.setTopComponent(uPanel);
        jScrollPane1.setMinimumSize(new Dimension(1, 1));
        jScrollPane1.setSize(new Dimension(150, 400));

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

        JPanel bPanel = new JPanel();
        bPanel.setLayout(new BorderLayout());
        JPanel bNorthPanel = new JPanel();
        bNorthPanel.setLayout(new BorderLayout());
        JLabel groupLabel = new JLabel ("Groups");
        // Java falls back to the Dialog font for a family name it does not know, so "default"
        // renders in Dialog.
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
        // The device list gets the top 350 pixels and the group tree the rest; the location is set
        // before the frame is shown.
        jSplitPane2.setDividerLocation(350);
        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        MessageBar.setLayout(new java.awt.BorderLayout());
        // A single space rather than an empty string keeps the label's height, so the message bar
        // does not collapse while no message is shown.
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

        discoverMenuItem.setText(L.t("main.Discover_IPMI_Device"));
        // The command stays "Discover" in every language, unlike the translated label.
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
        // The firmware and BIOS update items appear only when this flag is false; their listeners
        // are attached either way.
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
        // May be null; the selection check below allows for that.
        Locale currentLanguage = LoadLanguageConfiguration();
        languageMenu.setText(L.t("main.Language"));

        ButtonGroup bg2 = new ButtonGroup();
		for (int i=0; i<supportedLanguages.length; i++){
			String displayName = supportedLanguages[i].getDisplayName();
			if (displayCustomizedNameMap.get(displayName)==null)
				displayCustomizedNameMap.put(displayName, displayName);
			// A display name seen for the first time maps to itself, while a name already in the
			// map keeps its customised label. Locales with the same display name share one label.
			// No action command is set, so the handler receives this label text as the command.
			JRadioButtonMenuItem languageMenuItem = new JRadioButtonMenuItem(displayCustomizedNameMap.get(displayName));
			languageMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					languageMenuItemActionPerformed(evt);
				}
			});
			languageMenu.add(languageMenuItem);
			languageMenu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/ic_Earth.png")));
			bg2.add(languageMenuItem);
			// An item is selected only when both language and country match. A saved locale that
			// matches by language alone, or a null one, leaves no item selected.
			if (currentLanguage != null && currentLanguage.getLanguage().equals(supportedLanguages[i].getLanguage())
					&& currentLanguage.getCountry().equals(supportedLanguages[i].getCountry())){
				languageMenuItem.setSelected(true);
			}
		}
        // The language menu is always built but is added to File only when this flag is false.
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
        sessionMenu.add(jSeparator1);

        sessionClose.setText(L.t("main.Close"));
        sessionClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sessionCloseActionPerformed(evt);
            }
        });

        sessionMenu.add(sessionClose);

        menuBar.add(sessionMenu);

        tftpdMenu.setText("Remote Flash");
        startTftpd.setText("Start Service");
        startTftpd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startTftpdActionPerformed(evt);
            }
        });

        tftpdMenu.add(startTftpd);
        stopTftpd.setText("Stop Service");
        // Stop starts disabled while Start is enabled.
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
        
        manageMenu.setText(L.t("main.Manage"));
        normalMenuItem.setText(L.t("main.Server"));
        groupMenuItem.setText(L.t("main.Group"));
        groupLoginMenuItem.setText(L.t("main.Setting"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(normalMenuItem);
        bg.add(groupMenuItem);
        // Server mode is the default, so drag-to-select in the list stays off until Group is
        // chosen.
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

        // The counter sits at the right end of the message bar and starts hidden.
        MessageBar.add(timeoutCounter, BorderLayout.EAST);
        timeoutCounter.setVisible(false);
        // pack must come last. It sizes the frame from the preferred sizes of everything added,
        // including the 680x565 logo label, the toolbar, the message bar and the menu bar.
        pack();

    }//GEN-END:initComponents

}
