/*
 * Builds and runs the main window of an SNMP trap receiver, where received traps appear in a
 * table, one trap's structure appears in a tree, and category trees filter the table. The
 * constructor lays out the widgets, then wires them to a TrapViewController and starts the
 * receiver at once. Two views share one table area and one tab pane: SNMPv1 uses three category
 * trees and SNMPv3 uses four, and the toggle buttons swap between them. Table selections, tree
 * selections and toolbar actions all go to the controller, which owns the trap data. Start and
 * stop results go to registered TrapReceiverStartStopListeners.
 */
package EvriVex.trap;

import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.trap.table.SNMPUserTableView;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TrapViewFrame extends JFrame {

	/**
	 * Static branding switches that getTitleText checks in this order, so the first true flag
	 * wins. They must be set before a frame is built, because the title is computed once while the
	 * instance fields are initialized.
	 */
	public static boolean clearCube = false;
	public static boolean acer = false;
	public static boolean gateway = false;
	public static boolean boxx = false;
	public static boolean cray = false;
	public static boolean zte = false;
	public static boolean depo = false;	
	public static boolean itautec = false;	
	public static boolean meru = false;	
	public static boolean evoc = false;	
	
	
	public TrapViewController trapViewController;
	TrapEmail trapEmail = new TrapEmail(this);
	/**
	 * Declared before title on purpose: field initializers run top to bottom, so BuildSeq already
	 * holds its value when getTitleText builds the string.
	 */
	String BuildSeq = "230706";
	String title =getTitleText();
		
	/**
	 * Picks the window title from the static flags. With every flag false, the last branch is used
	 * and the result is the standard title with the build number appended.
	 */
	private String getTitleText() {
		if(clearCube) {
			return "IPMI Trap Receiver172.31.1.51 - Northwind Systems Co.";
		}else if(acer){
			return "IPMI Trap Receiver V3.0 (build "+BuildSeq +")";
		}else if(gateway){
			return "IPMI Trap Receiver V3.0 (build "+BuildSeq +")";
		}else if(boxx){
			return "Alderbrook Trap Receiver V3.00 (build "+BuildSeq +") - Alderbrook Group.";
		}else if(cray){
			return "IPMI Trap Receiver V3.0 (build "+BuildSeq +") - Tallpine Group";
		}else if(zte){
			return "IPMI Trap Receiver V3.0 (build "+BuildSeq +") - Redmarsh Ltd.";
		}else if(depo){
			return "Bluefen TR - Bluefen Group.";
		}else if(itautec){
			return "IPMI Trap Receiver V3.0 (build "+BuildSeq +") - Stonebay Ltd.";
		}else if(meru){
			return "IPMI Trap Receiver V3.0 (build "+BuildSeq +") ";
		}else if(evoc){
			return "IPMI Trap Receiver V3.0 (build "+BuildSeq +") - Greenholm Co.";
		}else {
			return "IPMI Trap Receiver V3.0 (build "+BuildSeq +") - Example Vendor Co.";
		}
	}
	
	/**
	 * Shared by every frame and created lazily on first use, so the folder a user browses to is
	 * kept between dialogs.
	 */
	static JFileChooser saveFileChooser;
	static JFileChooser openFileChooser;
	
	/**
	 * Set to true while a file load runs on its worker thread, and back to false when it ends.
	 */
	boolean isLoading=false;
	JFrame chartFrame = new JFrame();
	/**
	 * When true, the frame runs embedded in the larger application: closing or exiting only hides
	 * it, and start or stop also refreshes that application's toolbar trap button.
	 */
	boolean isIPMIViewStart = false;
	/**
	 * Created only after jbInit and AfterInit return, so it is still null during the receiver
	 * start that AfterInit triggers.
	 */
	ArrayList trapReceiverStartStopListeners;
	
	JPanel contentPane;
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuPreferences = new JMenuItem();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	JToolBar jToolBar = new JToolBar();
	
	JToggleButton trapV1ToggleButton =new JToggleButton("SNMPv1");
	JToggleButton trapV3ToggleButton =new JToggleButton("SNMPv3");
	
	ButtonGroup group = new ButtonGroup();
	
	SNMPUserTableView userTableView=null;
	
	ImageIcon image1;
	ImageIcon image2;
	ImageIcon image3;
	ImageIcon imageSave ;
	ImageIcon imageLoad ;
	ImageIcon imageStart ;
	ImageIcon imageStop ;
	ImageIcon imageClear ;
	ImageIcon imageEmail ;
	ImageIcon imageTrapIcon ;
	ImageIcon imageChart ;
	
	
	JLabel statusBar = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	TitledBorder titledBorder1;
	JPanel jMainPanel = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	JSplitPane jSplitPane2 = new JSplitPane();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jChartPanel = new JPanel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JTabbedPane jTabbedPane = new JTabbedPane();
	JPanel jSenderPanel = new JPanel();
	JPanel jCommunityPanel = new JPanel();
	JPanel jSensorPanel = new JPanel();
	
	JPanel jPanelSNMPv3Sender=new JPanel();
	JPanel jPanelUsername=new JPanel();
	JPanel jPanelSensorName=new JPanel();
	JPanel jPanelSenosrType=new JPanel();
	
	
	BorderLayout borderLayoutSender = new BorderLayout();
	BorderLayout borderLayoutCommunity = new BorderLayout();
	BorderLayout borderLayoutSensor = new BorderLayout();
	
	BorderLayout borderLayoutSNMPv3Sender = new BorderLayout();
	BorderLayout borderLayoutUsername = new BorderLayout();
	BorderLayout borderLayoutSensorName = new BorderLayout();
	BorderLayout borderLayoutSenderType = new BorderLayout();
	
	
	JScrollPane jScrollPaneSender = new JScrollPane();
	JScrollPane jScrollPaneCommunity = new JScrollPane();
	JScrollPane jScrollPaneSensor = new JScrollPane();
	
	
	JScrollPane jScrollPaneSenderV3 = new JScrollPane();
	JScrollPane jScrollPaneUsername = new JScrollPane();
	JScrollPane jScrollPaneSensorName = new JScrollPane();
	JScrollPane jScrollPaneSensorType = new JScrollPane();
	
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	JScrollPane jTrapTreeScrollPane = new JScrollPane();
	JPanel jPanel4 = new JPanel();
	JTree jTrapTree = new JTree();
	JTree jSenderTree = new JTree();
	JTree jCommunityTree = new JTree();
	JTree jSensorTree = new JTree();
	
	JTree jTreeSenderV3 = new JTree();
	JTree jTreeUsername = new JTree();
	JTree jTreeSensorType = new JTree();
	JTree jTreeSensorName = new JTree();
	
	BorderLayout borderLayout9 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout11 = new BorderLayout();
	JScrollPane jScrollPane6 = new JScrollPane();
	JTable jTrapV1Table = new JTable();
	public JTable jTrapV3Table = new JTable();
	
	JButton jSaveButton = new JButton();
	JButton jLoadButton = new JButton();
	JButton jStartButton = new JButton();
	JButton jStopButton = new JButton();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout12 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	BorderLayout borderLayout13 = new BorderLayout();
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout14 = new BorderLayout();
	JLabel jLabel2 = new JLabel();
	
	//Construct the frame
	public TrapViewFrame() {
		// Window events must be enabled so that processWindowEvent receives WINDOW_CLOSING.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// jbInit must run before AfterInit, because AfterInit uses the icons and components
			// that jbInit sets up. The fields declared further down the class are already built by
			// then, since all field initializers run before the constructor body.
			jbInit();
			AfterInit();
			trapReceiverStartStopListeners = new ArrayList();
		}
		catch(Exception e) {
			// A failure in either init step is only printed, and the frame is still returned,
			// possibly half built.
			e.printStackTrace();
		}
	}
	//Component initialization
	
	private void AfterInit(){
		userTableView = new SNMPUserTableView();
		trapViewController = new TrapViewController(this);
		trapViewController.updateUserTable(userTableView.getUserTableList());
		
		jSplitPane2.setDividerLocation(150);
		
		jTrapV1Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTrapV3Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Column 0 of the v1 model holds a 1-based trap number, which is turned into a 0-based
		// index for the controller. For example, a cell value of "5" shows trap index 4 in view 0.
		jTrapV1Table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent ex){
				// An empty table has nothing to show, so events fired while rows are being cleared
				// or rebuilt are ignored.
				if(jTrapV1Table.getModel().getRowCount() == 0){
					return;
				}
				else{
					// When the selection is cleared, the lead index moves to row 0 and no tree is
					// shown for this event.
					if(jTrapV1Table.getSelectedRow()<0) {
						jTrapV1Table.getSelectionModel().setLeadSelectionIndex(0);
						return ;
					}
					Object num = jTrapV1Table.getModel().getValueAt(jTrapV1Table.getSelectedRow(),0);
					trapViewController.showTrapTree(0,Integer.parseInt(""+num)-1);	
					
				}
			}
		});
		
		// Same as the v1 listener, but passes view 1 to showTrapTree so the SNMPv3 trap list is
		// used.
		jTrapV3Table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent ex){
				if(jTrapV3Table.getModel().getRowCount() == 0){
					return;
				}
				else{
					
					if(jTrapV3Table.getSelectedRow()<0) {
						jTrapV3Table.getSelectionModel().setLeadSelectionIndex(0);
						return ;
					}
					
					Object num = jTrapV3Table.getModel().getValueAt(jTrapV3Table.getSelectedRow(),0);
					trapViewController.showTrapTree(1,Integer.parseInt(""+num)-1);
				}
				
			}
		});
		
		// Starts receiving traps as soon as the window is built. The listener list is still null
		// here, so no listeners are notified for this first start.
		this.jStartButton_actionPerformed(null);
		//Add Chart Type into the Chart ComboBox
		jChartComboBox.addItem("Sender Bar Chart");
		jChartComboBox.addItem("Sender Pie Chart");
		
		// Replaces the placeholder frame from the field initializer and gives it jChartPanel as
		// its content. jChartButton, which opens this frame, is hidden a few lines below.
		chartFrame = new JFrame("Chart");
		chartFrame.setContentPane(jChartPanel);
		chartFrame.setSize(new Dimension(500,400));
		
		chartFrame.setIconImage(imageTrapIcon.getImage());
		
		jTrapV1Table.getColumnModel().getColumn(0).setPreferredWidth(10);
		jTrapV1Table.getColumnModel().getColumn(1).setPreferredWidth(10);
		jTrapV1Table.getColumnModel().getColumn(2).setPreferredWidth(10);
		jTrapV1Table.getColumnModel().getColumn(3).setPreferredWidth(10);
		
		
		jChartButton.setVisible(false);
		
		//Change Window Title
		setTitle(title);
		setIconImage(imageTrapIcon.getImage());
	}

	/**
	 * Loads the icons from the class's resource folder, sets up the toolbar buttons, menus and
	 * selection listeners, and nests the panels. Text comes from L.t keys, so the labels follow
	 * the active locale.
	 */
	private void jbInit() throws Exception {
		image1 = new ImageIcon(TrapViewFrame.class.getResource("openFile.png"));
		image2 = new ImageIcon(TrapViewFrame.class.getResource("closeFile.png"));
		image3 = new ImageIcon(TrapViewFrame.class.getResource("help.png"));
		imageSave  =new ImageIcon(TrapViewFrame.class.getResource("Save24.gif"));
		imageLoad  =new ImageIcon(TrapViewFrame.class.getResource("Open24.gif"));
		imageStart  =new ImageIcon(TrapViewFrame.class.getResource("Play24.gif"));
		imageStop  =new ImageIcon(TrapViewFrame.class.getResource("Stop24.gif"));
		imageClear  =new ImageIcon(TrapViewFrame.class.getResource("Delete24.gif"));
		imageEmail  =new ImageIcon(TrapViewFrame.class.getResource("SendMail24.gif"));
		imageTrapIcon  =new ImageIcon(TrapViewFrame.class.getResource("Middle.gif"));
		imageChart  =new ImageIcon(TrapViewFrame.class.getResource("RowDelete24.gif"));
			
		contentPane = (JPanel) this.getContentPane();
		titledBorder1 = new TitledBorder("");
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(800, 600));
		this.setTitle("Frame Title");
		statusBar.setBorder(BorderFactory.createEtchedBorder());
		statusBar.setOpaque(false);
		statusBar.setRequestFocusEnabled(true);
		statusBar.setVerifyInputWhenFocusTarget(true);
		statusBar.setText("  ");
		jMenuFile.setText(L.t("trap.frame.File"));
		jMenuPreferences.setText(L.t("trap.frame.Preferences"));
		jMenuPreferences.setIcon(new ImageIcon(TrapViewFrame.class.getResource("preferences_16.png")));
		jMenuPreferences.addActionListener((e)-> jMenuItemActionPreference());
		jMenuFileExit.setText(L.t("trap.frame.Exit"));
		jMenuFileExit.addActionListener(new TrapViewFrame_jMenuFileExit_ActionAdapter(this));
		jMenuHelp.setText(L.t("trap.frame.Help"));
		jMenuHelpAbout.setIcon(new ImageIcon(TrapViewFrame.class.getResource("help.png")));
		jMenuHelpAbout.setText(L.t("trap.frame.About"));
		jMenuHelpAbout.addActionListener(new TrapViewFrame_jMenuHelpAbout_ActionAdapter(this));
		jMainPanel.setLayout(borderLayout2);
		jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane2.setMinimumSize(new Dimension(1, 294));
		jSplitPane2.setContinuousLayout(true);
		jSplitPane2.setDividerSize(6);
		jSplitPane2.setOneTouchExpandable(false);
		jSplitPane1.setOpaque(true);
		jSplitPane1.setContinuousLayout(true);
		jSplitPane1.setOneTouchExpandable(true);
		jSplitPane1.setDividerSize(6);
		jSplitPane1.setOneTouchExpandable(false);
		jPanel1.setLayout(borderLayout3);
		jPanel2.setMinimumSize(new Dimension(1, 1));
		jPanel2.setLayout(borderLayout4);
		jTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
		jTabbedPane.setOpaque(false);
		jTabbedPane.setRequestFocusEnabled(true);
		jSenderPanel.setLayout(borderLayoutSender);
		jCommunityPanel.setLayout(borderLayoutCommunity);
		jSensorPanel.setLayout(borderLayoutSensor);
		
		jPanelSNMPv3Sender.setLayout(borderLayoutSNMPv3Sender);
		jPanelUsername.setLayout(borderLayoutUsername);
		jPanelSensorName.setLayout(borderLayoutSensorName);
		jPanelSenosrType.setLayout(borderLayoutSenderType);
		
		jPanel3.setLayout(borderLayout8);
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		jPanel4.setLayout(borderLayout13);
		jChartPanel.setLayout(borderLayout9);
		jPanel5.setLayout(borderLayout11);
		// Save starts disabled, while there are no traps to write. Stop starts disabled until a
		// start succeeds.
		jSaveButton.setEnabled(false);
		jSaveButton.setMaximumSize(new Dimension(70, 51));
		jSaveButton.setPreferredSize(new Dimension(70, 51));
		jSaveButton.setMinimumSize(new Dimension(51, 51));
		jSaveButton.setToolTipText(L.t("trap.frame.Save_Trap_to_File"));
		jSaveButton.setHorizontalAlignment(SwingConstants.CENTER);
		jSaveButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jSaveButton.setIcon(imageSave);
		jSaveButton.setText(L.t("trap.frame.Save"));
		jSaveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jSaveButton.addActionListener(new TrapViewFrame_jSaveButton_actionAdapter(this));
		jLoadButton.setMaximumSize(new Dimension(70, 51));
		jLoadButton.setPreferredSize(new Dimension(70, 51));
		jLoadButton.setMinimumSize(new Dimension(51, 51));
		jLoadButton.setToolTipText(L.t("trap.frame.Load_traps_from_File"));
		jLoadButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jLoadButton.setIcon(imageLoad);
		jLoadButton.setText(L.t("trap.frame.Load"));
		jLoadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jLoadButton.addActionListener(new TrapViewFrame_jLoadButton_actionAdapter(this));
		jStartButton.setMaximumSize(new Dimension(70, 51));
		jStartButton.setPreferredSize(new Dimension(70, 51));
		jStartButton.setMinimumSize(new Dimension(51, 51));
		jStartButton.setToolTipText(L.t("trap.frame.Start_Trap_Receiver"));
		jStartButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jStartButton.setIcon(imageStart);
		jStartButton.setMnemonic('0');
		jStartButton.setText(L.t("trap.frame.Start"));
		jStartButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jStartButton.addActionListener(new TrapViewFrame_jStartButton_actionAdapter(this));
		jStopButton.setIcon(imageStop);
		jStopButton.setEnabled(false);
		jStopButton.setMaximumSize(new Dimension(70, 51));
		jStopButton.setPreferredSize(new Dimension(70, 51));
		jStopButton.setMinimumSize(new Dimension(51, 51));
		jStopButton.setToolTipText(L.t("trap.frame.Stop_Trap_Receiver"));
		jStopButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jStopButton.setText(L.t("trap.frame.Stop"));
		jStopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jStopButton.addActionListener(new TrapViewFrame_jStopButton_actionAdapter(this));
		jPanel6.setLayout(borderLayout12);
		jPanel3.setMinimumSize(new Dimension(1, 1));
		jTrapV1Table.addKeyListener(new TrapViewFrame_jTrapTable_keyAdapter(this));
		jTrapV1Table.addMouseListener(new TrapViewFrame_jTrapTable_mouseAdapter(this));
		jLabel1.setBackground(Color.blue);
		jLabel1.setFont(new Font("Dialog", 1, 11));
		jLabel1.setForeground(Color.blue);
		jLabel1.setToolTipText("");
		jLabel1.setVerifyInputWhenFocusTarget(true);
		jLabel1.setText("  "+ L.t("trap.frame.Trap_Structure"));
		jPanel7.setBorder(BorderFactory.createEtchedBorder());
		jPanel7.setLayout(borderLayout14);
		jLabel2.setFont(new Font("Dialog", 1, 11));
		jLabel2.setForeground(Color.blue);
		jLabel2.setToolTipText("");
		jLabel2.setText("  "+ L.t("trap.frame.Category"));
		
		jSenderTree.addTreeSelectionListener(new TrapViewFrame_jSenderTree_treeSelectionAdapter(this));
		jCommunityTree.addTreeSelectionListener(new TrapViewFrame_jCommunityTree_treeSelectionAdapter(this));
		jSensorTree.addTreeSelectionListener(new TrapViewFrame_jSensorTree_treeSelectionAdapter(this));
		
		/**
		 * V3
		 */
		jTreeSenderV3.addTreeSelectionListener((e)->jTreeValueChanged(e,0));
		// The four SNMPv3 trees share one handler. The index passed in (0 sender, 1 username, 2
		// sensor type, 3 sensor name) tells the controller which filter field to set.
		jTreeUsername.addTreeSelectionListener((e)->jTreeValueChanged(e,1));
		jTreeSensorType.addTreeSelectionListener((e)->jTreeValueChanged(e,2));
		jTreeSensorName.addTreeSelectionListener((e)->jTreeValueChanged(e,3));
			
		
		jToolBar1.setFloatable(false);
		jFilterLabel.setBorder(BorderFactory.createEtchedBorder());
		jFilterLabel.setText(" ");
		jclear2Button.setEnabled(false);
		jclear2Button.setMaximumSize(new Dimension(70, 51));
		jclear2Button.setPreferredSize(new Dimension(70, 51));
		jclear2Button.setMinimumSize(new Dimension(51, 51));
		jclear2Button.setToolTipText(L.t("trap.frame.Clear_all_Traps"));
		jclear2Button.setHorizontalTextPosition(SwingConstants.CENTER);
		jclear2Button.setIcon(imageClear);
		jclear2Button.setText(L.t("trap.frame.Clear"));
		jclear2Button.setVerticalTextPosition(SwingConstants.BOTTOM);
		jclear2Button.addActionListener(new TrapViewFrame_jclear2Button_actionAdapter(this));
		JEmailButton.setMaximumSize(new Dimension(80, 51));
		JEmailButton.setPreferredSize(new Dimension(80, 51));
		JEmailButton.setMinimumSize(new Dimension(51, 51));
		JEmailButton.setToolTipText(L.t("trap.frame.Email_when_receiving_trap"));
		JEmailButton.setHorizontalTextPosition(SwingConstants.CENTER);
		JEmailButton.setIcon(imageEmail);
		JEmailButton.setText(L.t("trap.frame.Email"));
		JEmailButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		JEmailButton.addActionListener(new TrapViewFrame_JEmailButton_actionAdapter(this));
		jEmailBar.setBorder(BorderFactory.createEtchedBorder());
		jEmailBar.setPreferredSize(new Dimension(200, 4));
		jEmailBar.setRequestFocusEnabled(true);
		jEmailBar.setText("");
		jPanel8.setLayout(borderLayout15);
		
		jChart1Panel.setBorder(null);
		jPanel8.setBorder(BorderFactory.createEtchedBorder());
		jDrawChartButton.setText("Draw");
		jDrawChartButton.addActionListener(new TrapViewFrame_jDrawChartButton_actionAdapter(this));
		jChartButton.setEnabled(false);
		jChartButton.setMaximumSize(new Dimension(70, 51));
		jChartButton.setPreferredSize(new Dimension(70, 51));
		jChartButton.setMinimumSize(new Dimension(51, 51));
		jChartButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jChartButton.setText("Chart");
		jChartButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jChartButton.addActionListener(new TrapViewFrame_jChartButton_actionAdapter(this));
		jChartButton.setIcon(imageChart);
		jChartPanel.setEnabled(false);
		jNoFilterButton.setAlignmentY((float) 0.5);
		jNoFilterButton.setVerifyInputWhenFocusTarget(true);
		jNoFilterButton.setText("  "+ L.t("trap.frame.All") + "  ");
		jNoFilterButton.addActionListener(new TrapViewFrame_jNoFilterButton_actionAdapter(this));
		jToolBar.add(jStartButton, null);
		jToolBar.add(jStopButton, null);
		jToolBar.add(jSaveButton, null);
		jToolBar.add(jLoadButton, null);
		jToolBar.add(jclear2Button, null);
		jToolBar.add(JEmailButton, null);
		jToolBar.add(jChartButton, null);
		jToolBar.add(new JSeparator(SwingConstants.VERTICAL), null);
		jToolBar.add(trapV1ToggleButton, null);
		jToolBar.add(trapV3ToggleButton, null);
		trapV1ToggleButton.setMaximumSize(new Dimension(70, 51));
		trapV1ToggleButton.setPreferredSize(new Dimension(70, 51));
		trapV1ToggleButton.setMinimumSize(new Dimension(51, 51));
		trapV3ToggleButton.setMaximumSize(new Dimension(70, 51));
		trapV3ToggleButton.setPreferredSize(new Dimension(70, 51));
		trapV3ToggleButton.setMinimumSize(new Dimension(51, 51));
		
		
		// Putting both toggles in one ButtonGroup makes them mutually exclusive. The v1 view is
		// selected at startup, matching the v1 table placed in the scroll pane below.
		group.add(trapV1ToggleButton);
		group.add(trapV3ToggleButton);
		
		trapV1ToggleButton.setSelected(true);
		
		trapV1ToggleButton.addActionListener((e)->toggleButtonSelectedListener(e));
		trapV3ToggleButton.addActionListener((e)->toggleButtonSelectedListener(e));
		
		
		jMenuFile.add(jMenuPreferences);
		jMenuFile.add(new JSeparator());
		jMenuFile.add(jMenuFileExit);
		jMenuHelp.add(jMenuHelpAbout);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuHelp);
		
		this.setJMenuBar(jMenuBar1);
		contentPane.add(jToolBar, BorderLayout.NORTH);
		contentPane.add(jMainPanel, BorderLayout.CENTER);
		jMainPanel.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jSplitPane2, JSplitPane.LEFT);                          
		jSplitPane2.add(jPanel2, JSplitPane.TOP);
		jPanel2.add(jTabbedPane, BorderLayout.CENTER);
		jTabbedPane.add(jSenderPanel,  L.t("trap.frame.Sender"));
		jTabbedPane.add(jCommunityPanel,  L.t("trap.frame.Community"));
		jTabbedPane.add(jSensorPanel,  L.t("trap.frame.Sensor"));
		
		
		jSenderPanel.add(jScrollPaneSender, BorderLayout.CENTER);
		jCommunityPanel.add(jScrollPaneCommunity, BorderLayout.CENTER);
		jSensorPanel.add(jScrollPaneSensor, BorderLayout.CENTER);
		
		jPanelSNMPv3Sender.add(jScrollPaneSenderV3, BorderLayout.CENTER);
		jPanelUsername.add(jScrollPaneUsername, BorderLayout.CENTER);
		jPanelSensorName.add(jScrollPaneSensorName,BorderLayout.CENTER);
		jPanelSenosrType.add(jScrollPaneSensorType,BorderLayout.CENTER);
		
		jSplitPane1.add(jPanel1, JSplitPane.RIGHT);
		jPanel1.add(jPanel5, BorderLayout.CENTER);
		jChartPanel.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(jChart1Panel,  BorderLayout.CENTER);
		jPanel8.add(jPanel9,  BorderLayout.NORTH);
		jPanel9.add(jChartComboBox, null);
		jPanel9.add(jDrawChartButton, null);
		jPanel2.add(jPanel7, BorderLayout.NORTH);
		jPanel7.add(jLabel2, BorderLayout.CENTER);
		jPanel7.add(jToolBar1, BorderLayout.EAST);
		jToolBar1.add(jNoFilterButton, null);
		jSplitPane2.add(jPanel3, JSplitPane.BOTTOM);
		jPanel3.add(jTrapTreeScrollPane, BorderLayout.CENTER);
		jTrapTreeScrollPane.getViewport().add(jTrapTree, null);
		jPanel3.add(jPanel4, BorderLayout.NORTH);
		jPanel4.add(jLabel1, BorderLayout.CENTER);
		jScrollPaneSender.getViewport().add(jSenderTree, null);
		jScrollPaneCommunity.getViewport().add(jCommunityTree, null);
		jScrollPaneSensor.getViewport().add(jSensorTree, null);
		
		jScrollPaneSenderV3.getViewport().add(jTreeSenderV3, null);
		jScrollPaneUsername.getViewport().add(jTreeUsername, null);
		// The names of these two scroll panes do not match the trees placed in them. The tabs in
		// setTebPane label them by the tree inside: the tab for jPanelSensorName says sensor type.
		jScrollPaneSensorName.getViewport().add(jTreeSensorType, null);
		jScrollPaneSensorType.getViewport().add(jTreeSensorName, null);
		
		
		contentPane.add(jPanel6, BorderLayout.SOUTH);
		jPanel6.add(statusBar, BorderLayout.CENTER);
		jPanel6.add(jEmailBar, BorderLayout.EAST);
		jPanel5.add(jScrollPane6, BorderLayout.CENTER);
		jPanel5.add(jFilterLabel,  BorderLayout.SOUTH);
		jScrollPane6.getViewport().add(jTrapV1Table, null);
		
		// These are initial divider positions. AfterInit later moves the vertical divider to 150.
		jSplitPane2.setDividerLocation(100);
		jSplitPane1.setDividerLocation(200);
	}

	
	/**
	 * Maps the toggle that fired to a view index: v1 to 0 and v3 to 1.
	 */
	private void toggleButtonSelectedListener(ActionEvent e) {
		if(e.getSource().equals(trapV1ToggleButton)){
			updateJTable(0);
		}else if (e.getSource().equals(trapV3ToggleButton)) {
			updateJTable(1);
		}
		
	}

	// type 0 shows the SNMPv1 traps, type 1 the SNMPv3 traps
	private void updateJTable(int type) {
		
		if(type ==0) {
			jScrollPane6.getViewport().add(jTrapV1Table);
			
			setTebPane(0);
			
			if(jTrapV1Table.getRowCount()>0) {
				// If no row is selected, trap index 0 is shown. Otherwise the
				// trap number in column 0 is used, minus 1.
				int rowSelect = 0;
				if(jTrapV1Table.getSelectedRow()>=0) {
					Object num = jTrapV1Table.getModel().getValueAt(jTrapV1Table.getSelectedRow(),0);
					rowSelect = Integer.parseInt(""+num)-1;
				}else {
					rowSelect =0;
				}
				
				trapViewController.showTrapTree(type, rowSelect);
			}else {
				trapViewController.clearTrapTree();
			}
				
			
			
		}else if(type ==1) {
			jScrollPane6.getViewport().add(jTrapV3Table);
			
			// Swaps the category tabs to the SNMPv3 set before the trap tree is refreshed.
			setTebPane(1);
			
			if(jTrapV3Table.getRowCount()>0) {
				int rowSelect = 0;
				if(jTrapV3Table.getSelectedRow()>=0) {
					Object num = jTrapV3Table.getModel().getValueAt(jTrapV3Table.getSelectedRow(),0);
					rowSelect = Integer.parseInt(""+num)-1;
				}else {
					rowSelect =0;
				}
				
				trapViewController.showTrapTree(type, rowSelect);
			}else {
				trapViewController.clearTrapTree();
			}
			
		}
		
		// Runs for both views, so the filter message is reset on every switch.
		trapViewController.resetFilterConditionMessage();
	}

	/**
	 * Clears every tab, then adds the three v1 category panels for type 0 or the four v3 panels
	 * for any other type. The panels are reused, so each tree keeps its model and selection across
	 * switches.
	 */
	private void setTebPane(int type) {
		
		jTabbedPane.removeAll();
		if(type==0) {
			jTabbedPane.add(jSenderPanel,  L.t("trap.frame.Sender"));
			jTabbedPane.add(jCommunityPanel,  L.t("trap.frame.Community"));
			jTabbedPane.add(jSensorPanel,  L.t("trap.frame.Sensor"));
		}else{
			jTabbedPane.add(jPanelSNMPv3Sender,L.t("trap.frame.Sender"));
			jTabbedPane.add(jPanelUsername,  L.t("trap.frame.Username"));
			jTabbedPane.add(jPanelSensorName,  L.t("trap.frame.SensorType"));
			jTabbedPane.add(jPanelSenosrType,  L.t("trap.frame.SensorName"));

		}
		
	}

	public SNMPUserTableView getUserTableView() {
		
		return userTableView;
	}
	
	public void addTrapReceiverStartStopListener(TrapReceiverStartStopListener l) {
		trapReceiverStartStopListeners.add(l);
	}
	
	public void removeTrapReceiverStartStopListener(TrapReceiverStartStopListener l) {
		trapReceiverStartStopListeners.remove(l);
	}
	
	/**
	 * When embedded, exit only hides the window and the receiver keeps running. Run alone, it
	 * stops the receiver and ends the JVM.
	 */
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		if (isIPMIViewStart) {
			setVisible(false);
			return;
		}
		trapViewController.receiver.stopReceiver();
		System.exit(0);
	}

	//Help | About action performed
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		// Centers the dialog over the frame. For example, an 800x600 frame at (100,50) with a
		// 300x200 dialog puts the dialog at (350,250).
		TrapViewFrame_AboutBox dlg = new TrapViewFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.show();
	}

	//Overridden so we can exit when System Close button is clicked
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// The superclass runs first and applies the frame's default close operation. The check
		// below then decides between hiding and a full exit.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (isIPMIViewStart) {
				setVisible(false);
				return;
			}
			jMenuFileExit_actionPerformed(null);
		}
	}
	
	int count =0;
	JToolBar jToolBar1 = new JToolBar();
	JLabel jFilterLabel = new JLabel();
	JButton jclear2Button = new JButton();
	JButton JEmailButton = new JButton();
	
	/**
	 * Asks the controller to open the receiver. Only success swaps the buttons, so isReceiverStart
	 * can read the state from the start button. On failure the status bar shows the error and the
	 * buttons stay as they were.
	 */
	void jStartButton_actionPerformed(ActionEvent e) {
		
		boolean result=trapViewController.startReceiver();
		if(result){
			statusBar.setText(L.t("trap.frame.Trap_Receiver_started"));
			jStartButton.setEnabled(false);
			jStopButton.setEnabled(true);
		}else{
			JOptionPane messageBox = new JOptionPane();
			statusBar.setText(L.t("trap.frame.Trap_Receiver_cannot_start"));
		}
		
		if (isIPMIViewStart && EvriVex_2.getInstance() != null) {
			EvriVex_2.getInstance().toolbar.setTrapButtonStatus();
		}
		
		// Listeners are notified with the result after every start attempt.
		if ( trapReceiverStartStopListeners != null) {
			Iterator iter = trapReceiverStartStopListeners.iterator();
			while(iter.hasNext()) {
				TrapReceiverStartStopListener item = (TrapReceiverStartStopListener)iter.next();
				item.action(result);
			}
		}
	}
	/**
	 * Stopping always reports false to the listeners and always re-enables Start, whatever the
	 * controller's stop call did.
	 */
	void jStopButton_actionPerformed(ActionEvent e) {
		trapViewController.stopreceiver();
		jStartButton.setEnabled(true);
		jStopButton.setEnabled(false);
		statusBar.setText(L.t("trap.frame.Trap_Receiver_stoped"));
		
		if (isIPMIViewStart && EvriVex_2.getInstance() != null) {
			EvriVex_2.getInstance().toolbar.setTrapButtonStatus();
		}
		
		if ( trapReceiverStartStopListeners != null) {
			Iterator iter = trapReceiverStartStopListeners.iterator();
			while(iter.hasNext()) {
				TrapReceiverStartStopListener item = (TrapReceiverStartStopListener)iter.next();
				item.action(false);
			}
		}
	}
	void jTrapTable_mouseClicked(MouseEvent e) {
		
	}
	
	void jTrapTable_keyTyped(KeyEvent e) {
		
	}


	/**
	 * Holds the default path until the first save, then keeps the path of the last save.
	 */
	String saveFilename = "c:\\snmp.pet";
	void jSaveButton_actionPerformed(ActionEvent e) {
		
		if(saveFileChooser==null) {
			saveFileChooser = new JFileChooser();
			saveFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			saveFileChooser.setCurrentDirectory((new File(System.getProperty("user.dir") + "\\")));
			saveFileChooser.resetChoosableFileFilters();
			saveFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("SNMPv1 Raw file (*.pet)","pet"));
			saveFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("SNMPv3 Raw file (*.petv3)","petv3"));
		}
		
		// resetChoosableFileFilters leaves only the accept-all filter at index 0, so index 1 is
		// the .pet filter and index 2 is the .petv3 filter. This picks the one that matches the
		// active view.
		saveFileChooser.setFileFilter(saveFileChooser.getChoosableFileFilters()[trapV1ToggleButton.isSelected()?1:2]);
		
		int returnVal = saveFileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			
			String desc =saveFileChooser.getFileFilter().getDescription();
			// The format comes from the filter chosen in the dialog, not from the active view. The
			// user can save v1 traps while the v3 view is showing.
			boolean isTrapV1 =desc.contains("SNMPv1");
			
			saveFilename = saveFileChooser.getSelectedFile().getPath();
			if(isTrapV1) {
				// Adds the extension when the name lacks it. For example, "traps" becomes
				// "traps.pet" with the v1 filter and "traps.petv3" with the v3 filter.
				if(!saveFilename.contains(".pet")) {
					saveFilename=saveFilename+".pet";
				}
			}else {
				if(!saveFilename.contains(".petv3")) {
					saveFilename=saveFilename+".petv3";
				}
			}
			
			statusBar.setText(L.t("trap.frame.saving_file"));
			
			// The empty-table check runs after the user picks a file, so an empty save only sets a
			// status message and writes nothing.
			if(isTrapV1 && jTrapV1Table.getModel().getRowCount()==0) {
				statusBar.setText(L.t("trap.frame.No_Trap_V1"));
				return;
			}
			
			if(!isTrapV1 && jTrapV3Table.getModel().getRowCount()==0) {
				statusBar.setText(L.t("trap.frame.No_Trap_V3"));
				return;
			}
			
			// Writes the file on a new thread so the event thread is not blocked. The result is
			// shown both in the status bar and in a message dialog.
			new Thread(()->{
				boolean result = trapViewController.save(saveFilename,isTrapV1);
				int messageType;
				String content;
				if (result){
					messageType = JOptionPane.INFORMATION_MESSAGE;
					content =  L.t("trap.frame.saved");
				}else {
					messageType = JOptionPane.ERROR_MESSAGE;
					content =  L.t("trap.frame.save_failed");
				}
				statusBar.setText(content);	
				JOptionPane.showMessageDialog(TrapViewFrame.this, content ,L.t("trap.frame.Save_Trap_to_File"), messageType);
					
			}).start();
			
		}
		
	}
	
	
	String loadFilename = "c:\\snmp.pet";
	JLabel jEmailBar = new JLabel();
	JPanel jPanel8 = new JPanel();
	JPanel jChart1Panel = new JPanel();
	JComboBox jChartComboBox = new JComboBox();
	BorderLayout borderLayout15 = new BorderLayout();
	JPanel jPanel9 = new JPanel();
	JButton jDrawChartButton = new JButton();
	JButton jChartButton = new JButton();
	JButton jNoFilterButton = new JButton();
	
	void jLoadButton_actionPerformed(ActionEvent e) {
		
		if(openFileChooser==null) {
			openFileChooser = new JFileChooser();
			openFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			
			openFileChooser.setCurrentDirectory((new File(System.getProperty("user.dir") + "\\")));
			
			openFileChooser.resetChoosableFileFilters();
			openFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("SNMPv1 Raw file (*.pet)","pet"));
			openFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("SNMPv3 Raw file (*.petv3)","petv3"));
		}
		
		// Uses the same filter indexing as the save chooser. Here the filter only narrows the
		// listing, because the controller decides the format from the file.
		openFileChooser.setFileFilter(openFileChooser.getChoosableFileFilters()[trapV1ToggleButton.isSelected()?1:2]);
		
		int returnVal = openFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			
			loadFilename = openFileChooser.getSelectedFile().getPath();
			statusBar.setText(L.t("trap.frame.loading_file"));
			Thread t=new Thread(){
				public void run(){
					// Resets the UI before loading, so the loaded traps replace the current ones
					// rather than being added to them.
					isLoading=true;
					trapViewController.initialUI();
					
					// A result of 0 selects the v1 view. Any other result, including a negative
					// failure code, selects the v3 toggle. The status bar shows the "loaded" text
					// for results of 0 or more and the failure text for negative ones.
					int result=trapViewController.load(loadFilename);
					
					statusBar.setText((result<0?"" : ( L.t("trap.frame.file") + " \"" + loadFilename + "\" "+L.t("trap.frame.loaded"))) + (result<0? L.t("trap.frame.load_failed") : ""));
					
					if(result==0) {
						trapV1ToggleButton.setSelected(true);
					}else {
						trapV3ToggleButton.setSelected(true);
					}
					
					updateJTable(result);
					
					
					isLoading=false;
				}
			};
			t.start();
		}
	}
	
	/**
	 * Shows the SNMPv3 user table in a modal OK/Cancel dialog. Saving or reloading the table runs
	 * after the dialog closes.
	 */
	private void jMenuItemActionPreference() {
		Icon icon = new ImageIcon(TrapViewFrame.class.getResource("preferences_16.png"));
		JOptionPane pane = new JOptionPane(
				userTableView,
				JOptionPane.PLAIN_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION
				);
		JDialog dialog = pane.createDialog(
				this,
				L.t("trap.frame.SNMPV3_Trap_User_Table")
				);
		dialog.setIconImage(((ImageIcon) icon).getImage());
		dialog.setVisible(true);
		dialog.dispose();
		Object selectedValue = pane.getValue();
		// If value is null, the dialog was cancelled
		if (selectedValue != null) {
			// If value is integer, it is a button option
			int option = (int) selectedValue;
			// If value is zero, it is the 1st option, which is "OK".
			new Thread(() -> {
				// OK saves the edited users and re-decodes the stored SNMPv3 traps with them.
				// Cancel reloads the table, throwing away unsaved edits.
				if (option == 0) {
					userTableView.save();
					trapViewController.decodeSNMPv3Trap(false);
				} else {
					userTableView.load();
				}
			}).start();
			
		} else {
			// Closing the window without a button also reloads the table, the same as Cancel.
			userTableView.load();
		}
		
	}

	/**
	 * The type index picks the tree that fired. An out-of-range index, a missing controller or an
	 * empty selection returns without changing the filter.
	 */
	private void jTreeValueChanged(TreeSelectionEvent e,int type) {
		JTree tree =null;
		if(type ==0) {
			tree =jTreeSenderV3;
		}else if(type ==1) {
			tree =jTreeUsername;
		}else if(type ==2) {
			tree =jTreeSensorType;
		}else if(type ==3) {
			tree =jTreeSensorName;
		}
		
		if(trapViewController==null)
			return;
		
		if(tree==null) {
			return;
		}else {
			if(tree.getSelectionPath()==null)
				return;
		}
		
		// Assumes each tree node is a DefaultMutableTreeNode. Its user object's text becomes the
		// filter value.
		DefaultMutableTreeNode treeNode =(DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
		
		String value = treeNode.getUserObject().toString();
		
		// the "All" node selects every value
		if(value.equals(L.t("trap.control.All"))){
			value = "*";
		}
		trapViewController.setSenderV3Condition(value,type);
		
	}
	/**
	 * The v1 sender filter uses the same steps as the v3 handler: the node text, or "*" for the
	 * localized All label, goes to the controller.
	 */
	void jSenderTree_valueChanged(TreeSelectionEvent e) {
		
		if(trapViewController==null)
			return;
		
		if(jSenderTree.getSelectionPath()==null)
			return;
		
		DefaultMutableTreeNode treeNode =(DefaultMutableTreeNode)jSenderTree.getSelectionPath().getLastPathComponent();
		
		String value = treeNode.getUserObject().toString();
		
		if(value.equals(L.t("trap.control.All"))){
			value = "*";
		}
		trapViewController.setSenderCondition(value);
	}
	
	/**
	 * Sets the v1 community filter from the selected node, with "*" for All.
	 */
	void jCommunityTree_valueChanged(TreeSelectionEvent e) {
	
		if(trapViewController==null)
			return;
		
		if(jCommunityTree.getSelectionPath()==null)
			return;
		
		DefaultMutableTreeNode treeNode =(DefaultMutableTreeNode)jCommunityTree.getSelectionPath().getLastPathComponent();
		
		String value = treeNode.getUserObject().toString();
		
		if(value.equals(L.t("trap.control.All"))){
			value = "*";
		}
		trapViewController.setCommunityCondition(value);
		
	}
	
	/**
	 * Sets the v1 sensor filter from the selected node, with "*" for All.
	 */
	void jSensorTree_valueChanged(TreeSelectionEvent e) {

		
		if(trapViewController==null)
			return;
		
		if(jSensorTree.getSelectionPath()==null)
			return;
			
		DefaultMutableTreeNode treeNode =(DefaultMutableTreeNode)jSensorTree.getSelectionPath().getLastPathComponent();
		
		String value = treeNode.getUserObject().toString();
		
		if(value.equals(L.t("trap.control.All"))){
			value = "*";
		}
		trapViewController.setSensorCondition(value);

	}
	
	/**
	 * Selecting each v1 tree's root fires that tree's selection listener, which sends the root's
	 * text to the controller as the filter.
	 */
	void jButton6_actionPerformed(ActionEvent e) {
		jSenderTree.setSelectionPath(new TreePath(jSenderTree.getModel().getRoot()));
		jCommunityTree.setSelectionPath(new TreePath(jCommunityTree.getModel().getRoot()));
		jSensorTree.setSelectionPath(new TreePath(jSensorTree.getModel().getRoot()));
	}
	
	
	/**
	 * Clearing happens only after the user confirms with Yes. No or closing the dialog leaves the
	 * traps in place.
	 */
	void jclear2Button_actionPerformed(ActionEvent e) {
		int result=JOptionPane.showConfirmDialog(this, L.t("trap.frame.Are_you_sure_to_clear_all_the_traps"), L.t("trap.frame.Confirm"), JOptionPane.YES_NO_OPTION);
		if(result == JOptionPane.YES_OPTION){
			clearJTable();
		}
	}
	
	/**
	 * Public, so callers outside the frame can clear traps without the confirm dialog. Save and
	 * Clear are disabled because no traps remain.
	 */
	public void clearJTable() {
		
		trapViewController.initialUI();
		
		jclear2Button.setEnabled(false);
		jSaveButton.setEnabled(false);
		statusBar.setText(L.t("trap.frame.clear_all_trap"));
		
		jEmailBar.setText("");
		
	}
	
	
	void JEmailButton_actionPerformed(ActionEvent e) {
		trapEmail.showDialog2();
	}
	
	void jDrawChartButton_actionPerformed(ActionEvent e) {
		trapViewController.updateChart();
	}
	
	/**
	 * Clamps the chart frame's size to the screen and centers it. For example, a 500x400 frame on
	 * a 1920x1080 screen goes to (710,340).
	 */
	void jChartButton_actionPerformed(ActionEvent e) {
		Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize=chartFrame.getSize();
		if(frameSize.height>screenSize.height){
			frameSize.height=screenSize.height;
		}
		if(frameSize.width>screenSize.width){
			frameSize.width=screenSize.width;
		}
		chartFrame.setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
		
		
		chartFrame.setVisible(true);
		chartFrame.show();
	}
	
	/**
	 * Selects the root of all seven trees, v1 and v3. Each selection fires its tree's listener, so
	 * every filter is reset to its root value in one click.
	 */
	void jNoFilterButton_actionPerformed(ActionEvent e) {
		jSenderTree.setSelectionPath(new TreePath(jSenderTree.getModel().getRoot()));
		jCommunityTree.setSelectionPath(new TreePath(jCommunityTree.getModel().getRoot()));
		jSensorTree.setSelectionPath(new TreePath(jSensorTree.getModel().getRoot()));
		
		jTreeSenderV3.setSelectionPath(new TreePath(jTreeSenderV3.getModel().getRoot()));
		jTreeUsername.setSelectionPath(new TreePath(jTreeUsername.getModel().getRoot()));
		jTreeSensorType.setSelectionPath(new TreePath(jTreeSensorType.getModel().getRoot()));
		jTreeSensorName.setSelectionPath(new TreePath(jTreeSensorName.getModel().getRoot()));
	}
	
	
	/**
	 * Public entry points that run the same code as the toolbar buttons, so button states, status
	 * text and listeners stay in step.
	 */
	public void startReceiver(){
		jStartButton_actionPerformed(null);
	}
	public void stopReceiver() {
		jStopButton_actionPerformed(null);
	}
	
	/**
	 * Reads the state from the Start button, which is disabled only after a successful start and
	 * re-enabled by stop.
	 */
	public boolean isReceiverStart() {
		if (jStartButton.isEnabled()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Writes straight into the controller's alert flag, so the controller must already exist. It
	 * is created in AfterInit during construction.
	 */
	public void setEnablePopupAlertWindow(boolean flag) {
		trapViewController.enableShowAlertWindows = flag;
	}

	public void setIPMIViewStart(boolean flag) {
		isIPMIViewStart = flag;
	}
}
