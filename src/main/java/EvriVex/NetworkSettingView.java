/*
 * Builds and runs a Swing page for viewing and editing IPv4, IPv6 and general LAN settings, and
 * passes each edit straight into the properties object of the NetworkSettingControl it owns. The
 * constructor lays out, styles and wires the components. init hands the controller its session,
 * and load, tab changes and the refresh and save toolbar actions all ask that controller to fetch
 * or store data. updateStatus takes status codes 0 to 3: while a fetch or store runs it locks the
 * page and shows a progress window, and when the work ends it reloads the fields from the
 * controller. Text fields are checked when they lose focus or are clicked. Each failure records an
 * error code in errCodeRecorderSet, most also show a red popup under the field, and save proceeds
 * only while that set is empty.
 */
package EvriVex;

import EvriVex.blade.SWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class NetworkSettingView extends JPanel implements NetworkSettingInterface, ComboTabListener
{
    private static final long serialVersionUID = 1L;

    // Setting errCode to identify input errors
    private final Integer INVALID_IPV4_ADDRESS = 0x00;
    /**
     * The codes run from 0x00 to 0x0A with no gaps. Each code is a key in errCodeMappingMap and
     * may also sit in errCodeRecorderSet. A new code needs a map entry, or the save error list
     * prints "null" for it, because HashMap.get returns null for a missing key.
     */
    private final Integer INVALID_IPV4_SUBMASK = 0x01;
    private final Integer INVALID_IPV4_GATEWAY = 0x02;
    private final Integer INVALID_IPV4_PRIMARY_DNS = 0x03;
    private final Integer INVALID_IPV4_SECONDARY_DNS = 0x04;
    private final Integer INVALID_IPV6_ADDRESS = 0x05;
    private final Integer INVALID_IPV6_DNS = 0x06;
    private final Integer INVALID_IPV6_ROUTE_PREFIX = 0x07;
    private final Integer INVALID_IPV6_ROUTE_ADDRESS = 0x08;
    private final Integer INVALID_IPV6_ADD_DEL = 0x09;
    private final Integer INVALID_VLAN_ID = 0x0A;
    
    // Specified icons which are using in GUI
    private static final String ICON_COLLAPSE = "/images/advanced.png";
    /**
     * The leading slash makes getResource look up these paths from the classpath root rather than
     * from the package folder of this class.
     */
    private static final String ICON_EXT_ADD = "/images/btn_Add.png";
    private static final String ICON_EXT_MINUS = "/images/btn_minus.png";
    private static final String ICON_ADD = "/images/network_edit.png";
    private static final String ICON_DEL = "/images/network_delete.png";
    private static final String ICON_ADD_CHECKED = "/images/network_edit_checked.png";
    private static final String ICON_DEL_CHECKED = "/images/network_delete_checked.png";
	
    // Mapping between errCode and message
	private final Map<Integer, String> errCodeMappingMap = new HashMap<Integer, String>() {{
		// The double-brace initializer runs as part of this instance's field setup. The INVALID_*
		// constants must stay declared above this map, because field initializers run in textual
		// order and a key read before its field is set would be null.
		put(INVALID_IPV4_ADDRESS, 	"IPv4 Address is invalid formatt!");
		put(INVALID_IPV4_SUBMASK, 	"IPv4 Subnet Mask is invalid formatt!");
		put(INVALID_IPV4_GATEWAY, 	"IPv4 Gateway is invalid formatt!");
		put(INVALID_IPV4_PRIMARY_DNS,"IPv4 DNS1 is invalid formatt!");
		put(INVALID_IPV4_SECONDARY_DNS,"IPv4 DNS2 is invalid formatt!");
		put(INVALID_IPV6_DNS, "IPv6 DNS is invalid formatt!");
		put(INVALID_IPV6_ADDRESS, "IPv6 Address is invalid formatt!");
		put(INVALID_IPV6_ROUTE_PREFIX, "IPv6 Router Prefix is invalid formatt!");
		put(INVALID_IPV6_ROUTE_ADDRESS, "IPv6 Router Address is invalid formatt!");
		put(INVALID_IPV6_ADD_DEL, "Please selecet IPv6 address add/delete icon.");
		put(INVALID_VLAN_ID,		  "VLAN ID is in invalid range!");
	}};
	// RecorderSet to record error
	private Set<Integer> errCodeRecorderSet = new HashSet<Integer>();
	
	// JPanels
    private JPanel ipv4SettingPanel = new JPanel();
    /**
     * The advanced title panels are both headers and click targets; the mouse listener in
     * setComponentsListenser expands or collapses the matching advanced panel when one is clicked.
     */
    private JPanel ipv4SettingAdvancedTitlePanel = new JPanel();
	private JPanel ipv4SettingAdvancedPanel = new JPanel();
    private JPanel ipv6SettingAdvancedTitlePanel = new JPanel();
    private JPanel ipv6SettingAdvancedPanel = new JPanel();
    private JPanel ipv6SettingPanel = new JPanel();
    private JPanel ipSettingBasePanel = new JPanel();
    /**
     * Inside the anonymous listener classes below, "this" means the listener, so they reach the
     * view through this field to set the cursor, invalidate and repaint.
     */
    private JPanel instance = this;
	
    // JLabels
    private JLabel ipv4TitleLabel = new JLabel();
    private JLabel ipv4AddressLabel = new JLabel();
    private JLabel ipv4SubnetMaskLabel = new JLabel();
    private JLabel ipv4GatewayAddressLabel = new JLabel();
    private JLabel ipv4AdvanceSettingLabel = new JLabel();
    /**
     * The two toggle labels carry only a plus or minus icon. The icon shows whether the matching
     * advanced panel is open, and clicking the label flips it.
     */
    private JLabel ipv4AdvanceSettingToggleLabel = new JLabel();
    private JLabel ipv4PrimaryDNSLabel = new JLabel();
    private JLabel ipv4SecondaryDNSLabel = new JLabel();
    private JLabel ipv6TitleLabel = new JLabel();
    private JLabel ipv6DHCPLabel = new JLabel();
    private JLabel ipv6AddressLabel = new JLabel();
    private JLabel ipv6AddressListLabel = new JLabel();
    private JLabel ipv6AdvanceSettingLabel = new JLabel();
    private JLabel ipv6AdvanceSettingToggleLabel = new JLabel();
    private JLabel ipv6AutoConfigLabel = new JLabel();
    private JLabel ipv6DNSLabel = new JLabel();
    private JLabel ipv6DUIDLabel = new JLabel();
    private JLabel ipv6StaticRouteLabel = new JLabel();
    private JLabel ipv6StaticRouteListLabel = new JLabel();
    private JLabel ipv6PrefixRouteLabel = new JLabel();
    private JLabel ipv6RouteAddressLabel = new JLabel();
    private JLabel generalTitleLabel = new JLabel();
    private JLabel generalHostnameLabel = new JLabel();
    private JLabel generalMACLabel = new JLabel();
    private JLabel generalVLANLabel = new JLabel();
    private JLabel generalVLANIDLabel = new JLabel();
    private JLabel generalLANInterfaceLabel = new JLabel();
    private JLabel generalRMCPPortLabel = new JLabel();
    private JLabel generalActiveInterfaceLabel = new JLabel();
    /**
     * Each ...ValueLabel starts with the placeholder text set in setComponentsFontAndText. reload
     * replaces that text with controller values, or empties it when privilege is insufficient.
     */
    private JLabel generalActiveInterfaceValueLabel = new JLabel();
    private JLabel generalDedicatedTitleLabel = new JLabel();
    private JLabel generalDedicatedLinkLabel = new JLabel();
    private JLabel generalDedicatedLinkValueLabel = new JLabel();
    private JLabel generalDedicatedStatusLabel = new JLabel();
    private JLabel generalDedicatedStatusValueLabel = new JLabel();
    private JLabel generalDedicatedSpeedLabel = new JLabel();
    private JLabel generalDedicatedSpeedValueLabel = new JLabel();
    private JLabel generalDedicatedDuplexLabel = new JLabel();
    private JLabel generalDedicatedDuplexValueLabel = new JLabel();
    private JLabel generalShareTitleLabel = new JLabel();
    private JLabel generalShareStatusLabel = new JLabel();
    private JLabel generalShareStatusValueLabel = new JLabel();
    private JLabel generalShareSpeedLabel = new JLabel();
    private JLabel generalShareSpeedValueLabel = new JLabel();
    private JLabel generalShareDuplexLabel = new JLabel();
    private JLabel generalShareDuplexValueLabel = new JLabel();
	
    // JRadioButtons
    private JRadioButton ipv4DHCPRadioButton = new JRadioButton();
    /**
     * These radio buttons are put into the three ButtonGroups in setComponentMisc, so only one per
     * group can be selected at a time.
     */
    private JRadioButton ipv4StaticIPRadioButton = new JRadioButton();
    private JRadioButton ipv6DHCPDisableRadioButton = new JRadioButton();
    private JRadioButton ipv6DHCPStatelessRadioButton = new JRadioButton();
    private JRadioButton ipv6StatefulRadioButton = new JRadioButton();
    private JRadioButton generalDedicatedRadioButton = new JRadioButton();
    private JRadioButton generalShareRadioButton = new JRadioButton();
    private JRadioButton generalFailoverRadioButton = new JRadioButton();
	
    // TextFields
    private RoundTextField ipv4AddressTextField = new RoundTextField();
    /**
     * RoundTextField.setValid marks a field as valid or invalid. setPopupVisible and
     * setTextfieldValid are the places that change it.
     */
    private RoundTextField ipv4SubnetMaskTextField = new RoundTextField();
    private RoundTextField ipv4GatewayTextField = new RoundTextField();
    private RoundTextField ipv4PrimaryDNSTextField = new RoundTextField();
    private RoundTextField ipv4SecondaryDNSTextField = new RoundTextField();
    private RoundTextField ipv6AddressTextField = new RoundTextField();
    private RoundTextField ipv6DNSTextField = new RoundTextField();
    private RoundTextField ipv6DUIDTextField = new RoundTextField();
    private RoundTextField ipv6RoutePrefixTextField = new RoundTextField();
    private RoundTextField ipv6RouteAddressTextField = new RoundTextField();
    private RoundTextField generalHostnameTextField = new RoundTextField();
    private RoundTextField generalMACTextField = new RoundTextField();
    private RoundTextField generalVLANIDTextField = new RoundTextField();
    private RoundTextField generalRMCPPortTextField = new RoundTextField();
	
    // Buttons
    private JToggleButton ipv6AddressAddButton = new JToggleButton();
    /**
     * The add and delete address buttons act as a pair in which at most one is selected, enforced
     * by their item listeners. The route delete button works alone and marks the selected static
     * route for removal.
     */
    private JToggleButton ipv6AddressDelButton = new JToggleButton();
    private JToggleButton ipv6RouteListDelButton = new JToggleButton();
	
    // ButtonGroups
    private ButtonGroup ipv4RadioButtonGroup = new ButtonGroup();
    private ButtonGroup ipv6RadioButtonGroup = new ButtonGroup();
    private ButtonGroup lanInterfaceRadioButtonGroup = new ButtonGroup();
	
    // Basic Components
    private Component ipv4ExtensionComponent = Box.createVerticalStrut(165);
	
    // Icons
    private Icon advIcon = new ImageIcon(this.getClass().getResource(ICON_COLLAPSE));
    /**
     * Every icon is loaded while the view is built. If a resource path is missing, getResource
     * returns null and constructing the ImageIcon fails, so the view cannot be created.
     */
    private Icon addIcon = new ImageIcon(this.getClass().getResource(ICON_EXT_ADD));
    private Icon minusIcon = new ImageIcon(this.getClass().getResource(ICON_EXT_MINUS));
    private Icon addDevIcon = new ImageIcon(this.getClass().getResource(ICON_ADD));
    private Icon delDevIcon = new ImageIcon(this.getClass().getResource(ICON_DEL));
    /**
     * The checked icons replace the plain add and delete icons while the matching toggle button is
     * selected, and the plain ones return on deselection.
     */
    private Icon addDevCheckedIcon = new ImageIcon(this.getClass().getResource(ICON_ADD_CHECKED));
    private Icon delDevCheckedIcon = new ImageIcon(this.getClass().getResource(ICON_DEL_CHECKED));
	
    // Popups
    private class PopupWrapper{
    	/**
    	 * A null instance means no popup currently exists for the field. setPopupVisible creates
    	 * the popup on show and sets this back to null on hide.
    	 */
    	public Popup instance = null;
    	
    	/**
    	 * Because the wrapper is shared by reference, setPopupVisible can create or drop a field's
    	 * popup and the field's wrapper sees the change.
    	 */
    	public void setPopup(Popup popup) {
    		instance = popup;
    	}
    	public boolean isPopupEmpty() {
    		return instance == null;
    	}
    }
    /* Popups that are associated with the corresponding TextField */ 
    private PopupWrapper ipv4AddressPopup  = new PopupWrapper();
    /**
     * Each wrapper belongs to one validated text field and is always passed to setPopupVisible
     * together with that field and its error code.
     */
    private PopupWrapper ipv4SubnetMaskPopup  = new PopupWrapper();
    private PopupWrapper ipv4GatewayPopup  = new PopupWrapper();
    private PopupWrapper ipv4PrimaryDNSPopup  = new PopupWrapper();
    private PopupWrapper ipv4SecondaryDNSPopup  = new PopupWrapper();
    private PopupWrapper ipv6AddressPopup  = new PopupWrapper();
    private PopupWrapper ipv6DNSPopup  = new PopupWrapper();
    private PopupWrapper ipv6RoutePrefixPopup  = new PopupWrapper();
    private PopupWrapper ipv6RouteAddressPopup  = new PopupWrapper();
    private PopupWrapper generalVLANIDPopup  = new PopupWrapper();
	
    // Panels
    private DropShadowPanel ipv4SettingBasePanel = new DropShadowPanel();
    /**
     * The IPv4 and IPv6 base panels stack their main and advanced sub-panels vertically.
     * generalSettingPanel holds its own MigLayout grid directly.
     */
    private DropShadowPanel ipv6SettingBasePanel = new DropShadowPanel();
    private DropShadowPanel generalSettingPanel = new DropShadowPanel();
    
    // ToggleSwitchs
    private ToggleSwitch ipv4EnableToggleButton = new ToggleSwitch();
    /**
     * ToggleSwitch.addActionListenser hands its lambda a boolean, which the listeners below use
     * directly as the new on or off state.
     */
    private ToggleSwitch ipv6EnableToggleButton = new ToggleSwitch();
    private ToggleSwitch ipv6AutoConfigToggleButton = new ToggleSwitch();
    private ToggleSwitch ipv6StaticRouteToggleButton = new ToggleSwitch();
    private ToggleSwitch generalVLANToggleButton = new ToggleSwitch();
	
    // ComboBoxs
    private WideComboBox<WideComboBoxItem<String>> ipv6AddressListComboBox = new WideComboBox<>();
    /**
     * In both combo boxes, item 0 is a fixed header string. Real entries start at index 1, so
     * combo index i matches list element i - 1 in the controller's properties.
     */
    private WideComboBox<WideComboBoxItem<String>> ipv6StaticRouteComboBox = new WideComboBox<>();
	
    // Parameters
    private boolean ipv4AdvanceEnable = false;
    /**
     * Each flag records whether the matching advanced panel is expanded. They start false to match
     * the panels being hidden in setComponentMisc.
     */
    private boolean ipv6AdvanceEnable = false;
    /**
     * load only does its work while this flag is true. load clears it, and nothing in this class
     * sets it back, so only the first load call reloads the page.
     */
    private boolean enableTabChangeReload = true;
    /**
     * The first TAB_CHANGE only sets this flag to true. Later TAB_CHANGE actions then call
     * controller.load(true).
     */
    private boolean enableSubTabChangeReload = false;
    private String defaultFont;
	
    /**
     * The progress window shows "Loading...", "Setting..." and "Done" while the controller works.
     * It is shown and hidden from background threads through SwingUtilities.
     */
    private SWindow popupWindow;
	private ComboTabListener comboTabListener;
	/**
	 * The controller is given this view at construction. Every field edit below is written into
	 * controller.getProperties(), and save and load go through the same controller.
	 */
	private NetworkSettingControl controller = new NetworkSettingControl(this);
	
	/**
	 * Setup the panels and layouts for this GUI
	 */
    private void setComponentsLayout() {
        // In MigLayout column and row strings, numbers between brackets are pixel gaps and "grow"
        // lets that column take the spare width. For example, "10[]3[grow]12" gives a 10 px left
        // gap, a label column, a 3 px gap, a growing field column, then 12 px.
        MigLayout mainlayout = new MigLayout("", "[grow][][grow]", "[]1[]");
        MigLayout ipV4Layout = new MigLayout("", "10[]3[grow]12", "15[]10[]5[]25[]10[]10[]10[]12"); 
        MigLayout ipV6layout = new MigLayout("", "10[]3[][grow]5", "15[]10[]5[]5[]10[]10[]18[]14");
        MigLayout ipV4ADlayout = new MigLayout("", "15[]15[grow]5", "[]");
        MigLayout ipV6ADlayout = new MigLayout("", "5[]3[]3[grow]8", "10[]5[]5[]5[]5[]5[]5[]7");
        // The "170!" gap is fixed at 170 px between the label column and the value column. Rows
        // use 10 px gaps, with 15 px at the top and bottom.
        MigLayout generalLayout = new MigLayout("", "20[]170![]", "15[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]15");
        
		this.setLayout(mainlayout);
		ipv4SettingAdvancedPanel.setLayout(ipV4ADlayout);
		ipv6SettingAdvancedPanel.setLayout(ipV6ADlayout);
		// Y_AXIS BoxLayout stacks each base panel's main settings panel above its advanced panel,
		// and for IPv4 above the extension strut too.
		ipv4SettingBasePanel.setLayout(new BoxLayout(ipv4SettingBasePanel, BoxLayout.Y_AXIS));
		ipv6SettingBasePanel.setLayout(new BoxLayout(ipv6SettingBasePanel, BoxLayout.Y_AXIS));
		ipv4SettingAdvancedTitlePanel.setLayout(new BoxLayout(ipv4SettingAdvancedTitlePanel, BoxLayout.X_AXIS));
		ipv6SettingAdvancedTitlePanel.setLayout(new BoxLayout(ipv6SettingAdvancedTitlePanel, BoxLayout.X_AXIS));

	    // X_AXIS puts the IPv4 column on the left and the IPv6 column on the right.
	    ipSettingBasePanel.setLayout(new BoxLayout(ipSettingBasePanel, BoxLayout.X_AXIS));
	    
		ipv4SettingPanel.setLayout(ipV4Layout);
        ipv6SettingPanel.setLayout(ipV6layout);
        generalSettingPanel.setLayout(generalLayout);
				
        // Trailing alignment keeps the plus or minus icon at the right end of each advanced title
        // bar.
        ipv4AdvanceSettingToggleLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        ipv6AdvanceSettingToggleLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // IPv4 Panel
        ipv4SettingPanel.add(ipv4TitleLabel, "cell 0 0");
        // The title and the enable switch share cell 0 0, so MigLayout flows the switch 20 px to
        // the right of the title within that cell.
        ipv4SettingPanel.add(ipv4EnableToggleButton, "cell 0 0, gapleft 20");
        // "cell 0 1 2 1" means column 0, row 1, spanning two columns and one row, so the long
        // radio label can use the width of the field column.
        ipv4SettingPanel.add(ipv4DHCPRadioButton, "cell 0 1 2 1");
        ipv4SettingPanel.add(ipv4StaticIPRadioButton, "cell 0 2 2 1");
        ipv4SettingPanel.add(ipv4AddressLabel, "cell 0 3");
        ipv4SettingPanel.add(ipv4AddressTextField, "cell 1 3, growx, gapright 15");
        ipv4SettingPanel.add(ipv4SubnetMaskLabel, "cell 0 4");
        ipv4SettingPanel.add(ipv4SubnetMaskTextField, "cell 1 4, growx, gapright 15");
        ipv4SettingPanel.add(ipv4GatewayAddressLabel, "cell 0 5");
        ipv4SettingPanel.add(ipv4GatewayTextField, "cell 1 5, growx, gapright 15");
        // The title bar spans both columns and grows to full width, so the whole bar is clickable
        // for expanding the advanced panel.
        ipv4SettingPanel.add(ipv4SettingAdvancedTitlePanel, "cell 0 6 2 1, growx");
        
		// IPv4 Advanced Panel
        ipv4SettingAdvancedPanel.add(ipv4PrimaryDNSLabel, "cell 0 0, gapleft 10");
        ipv4SettingAdvancedPanel.add(ipv4PrimaryDNSTextField, "cell 1 0, growx, gapright 22");
        ipv4SettingAdvancedPanel.add(ipv4SecondaryDNSLabel, "cell 0 1, gapleft 10");
        ipv4SettingAdvancedPanel.add(ipv4SecondaryDNSTextField, "cell 1 1, growx, gapright 22");
        
		// IPv6 Panel
        ipv6SettingPanel.add(ipv6TitleLabel, "cell 0 0");
        ipv6SettingPanel.add(ipv6EnableToggleButton, "cell 0 0, gapleft 20");
        ipv6SettingPanel.add(ipv6DHCPLabel, "cell 0 1");
        ipv6SettingPanel.add(ipv6DHCPDisableRadioButton, "cell 2 1");
        ipv6SettingPanel.add(ipv6DHCPStatelessRadioButton, "cell 2 2");
        ipv6SettingPanel.add(ipv6StatefulRadioButton, "cell 2 3");
        ipv6SettingPanel.add(ipv6AddressLabel, "cell 0 4");
        ipv6SettingPanel.add(ipv6AddressListComboBox, "cell 2 4, gapleft 5");
        ipv6SettingPanel.add(ipv6AddressListLabel, "cell 0 5");
        // The delete and add buttons share cell 1 5 and flow in the order added, so delete sits
        // left of add, both aligned right against the address field.
        ipv6SettingPanel.add(ipv6AddressDelButton, "cell 1 5, align right");
        ipv6SettingPanel.add(ipv6AddressAddButton, "cell 1 5, align right");
        ipv6SettingPanel.add(ipv6AddressTextField, "cell 2 5, growx, gapleft 5, gapright 15");
        // The IPv6 grid has three columns, so the title bar spans three columns here, against two
        // in the IPv4 grid.
        ipv6SettingPanel.add(ipv6SettingAdvancedTitlePanel, "cell 0 6 3 1, growx");
        // IPv6 Advanced Panel
        ipv6SettingAdvancedPanel.add(ipv6AutoConfigLabel, "cell 0 0, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6AutoConfigToggleButton, "cell 2 0, gapleft 11");
        ipv6SettingAdvancedPanel.add(ipv6DNSLabel, "cell 0 1, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6DNSTextField, "cell 2 1, growx, gapleft 11, gapright 15");
        ipv6SettingAdvancedPanel.add(ipv6DUIDLabel, "cell 0 2, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6DUIDTextField, "cell 2 2, growx, gapleft 11, gapright 15");
        ipv6SettingAdvancedPanel.add(ipv6StaticRouteLabel, "cell 0 3, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6StaticRouteToggleButton, "cell 2 3, gapleft 11");
        ipv6SettingAdvancedPanel.add(ipv6StaticRouteListLabel, "cell 0 4, gapleft 15");
        // The route delete button sits in the middle column, next to the static route list combo
        // box on the same row.
        ipv6SettingAdvancedPanel.add(ipv6RouteListDelButton, "cell 1 4, gapleft 25");
        ipv6SettingAdvancedPanel.add(ipv6StaticRouteComboBox, "cell 2 4, gapleft 11");
        ipv6SettingAdvancedPanel.add(ipv6PrefixRouteLabel, "cell 0 5, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6RoutePrefixTextField, "cell 2 5, growx, gapleft 11, gapright 15");
        ipv6SettingAdvancedPanel.add(ipv6RouteAddressLabel, "cell 0 6, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6RouteAddressTextField, "cell 2 6, growx, gapleft 11, gapright 15");
        
		// General Panel
        generalSettingPanel.add(generalTitleLabel, "cell 0 0");
        generalSettingPanel.add(generalHostnameLabel, "cell 0 1");
        generalSettingPanel.add(generalHostnameTextField, "cell 1 1");
        generalSettingPanel.add(generalMACLabel, "cell 0 2");
        generalSettingPanel.add(generalMACTextField, "cell 1 2");
        generalSettingPanel.add(generalVLANLabel, "cell 0 3");
        generalSettingPanel.add(generalVLANToggleButton, "cell 1 3");
        generalSettingPanel.add(generalVLANIDLabel, "cell 0 4");
        generalSettingPanel.add(generalVLANIDTextField, "cell 1 4");
        generalSettingPanel.add(generalLANInterfaceLabel, "cell 0 5");
        // All three LAN interface radio buttons share cell 1 5 and flow side by side on one row.
        generalSettingPanel.add(generalDedicatedRadioButton, "cell 1 5");
        generalSettingPanel.add(generalShareRadioButton, "cell 1 5");
        generalSettingPanel.add(generalFailoverRadioButton, "cell 1 5");
        generalSettingPanel.add(generalRMCPPortLabel, "cell 0 6");
        generalSettingPanel.add(generalRMCPPortTextField, "cell 1 6");
        generalSettingPanel.add(generalActiveInterfaceLabel, "cell 0 7");
        generalSettingPanel.add(generalActiveInterfaceValueLabel, "cell 1 7");
        generalSettingPanel.add(generalDedicatedTitleLabel, "cell 0 8");
        generalSettingPanel.add(generalDedicatedLinkLabel, "cell 0 9");
        generalSettingPanel.add(generalDedicatedLinkValueLabel, "cell 1 9");
        generalSettingPanel.add(generalDedicatedStatusLabel, "cell 0 10");
        generalSettingPanel.add(generalDedicatedStatusValueLabel, "cell 1 10");
        generalSettingPanel.add(generalDedicatedSpeedLabel, "cell 0 11");
        generalSettingPanel.add(generalDedicatedSpeedValueLabel, "cell 1 11");
        generalSettingPanel.add(generalDedicatedDuplexLabel, "cell 0 12");
        generalSettingPanel.add(generalDedicatedDuplexValueLabel, "cell 1 12");
        generalSettingPanel.add(generalShareTitleLabel, "cell 0 13");
        generalSettingPanel.add(generalShareStatusLabel, "cell 0 14");
        generalSettingPanel.add(generalShareStatusValueLabel, "cell 1 14");
        generalSettingPanel.add(generalShareSpeedLabel, "cell 0 15");
        generalSettingPanel.add(generalShareSpeedValueLabel, "cell 1 15");
        generalSettingPanel.add(generalShareDuplexLabel, "cell 0 16");
        generalSettingPanel.add(generalShareDuplexValueLabel, "cell 1 16");

        // Add setting panels to the corresponding base panels
        ipv6SettingBasePanel.add(ipv6SettingPanel);
        ipv6SettingBasePanel.add(ipv6SettingAdvancedPanel);
        ipv4SettingBasePanel.add(ipv4SettingPanel);
        ipv4SettingBasePanel.add(ipv4SettingAdvancedPanel);
        // The 165 px strut is last in the IPv4 column. It is shown only while both advanced panels
        // are open, which adds vertical space under the IPv4 column.
        ipv4SettingBasePanel.add(ipv4ExtensionComponent);
        
        
        ipv4SettingAdvancedTitlePanel.add(ipv4AdvanceSettingLabel);
        // The horizontal glue takes up the width between the title label and the toggle label,
        // pushing the toggle label to the far right.
        ipv4SettingAdvancedTitlePanel.add(Box.createHorizontalGlue());
        ipv4SettingAdvancedTitlePanel.add(ipv4AdvanceSettingToggleLabel);
        
        ipv6SettingAdvancedTitlePanel.add(ipv6AdvanceSettingLabel);
        ipv6SettingAdvancedTitlePanel.add(Box.createHorizontalGlue());
        ipv6SettingAdvancedTitlePanel.add(ipv6AdvanceSettingToggleLabel);
        
        ipSettingBasePanel.add(ipv4SettingBasePanel);
        ipSettingBasePanel.add(ipv6SettingBasePanel);
        
        // Add basePanel to MainPanel
        this.add(ipSettingBasePanel, "dock north");
        this.add(generalSettingPanel, "dock south");
    }

    /**
     * Misc settings 
     */
    private void setComponentMisc() {
    		// Two-pixel empty borders replace the default button border, so only the icon shows.
    		// The delete buttons switch to a different border while selected.
    		ipv6AddressAddButton.setBorder(new EmptyBorder(2, 2, 2, 2));
    		ipv6AddressDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
    		ipv6RouteListDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        // The advanced panels and the strut start hidden, which matches ipv4AdvanceEnable and
        // ipv6AdvanceEnable starting false.
        ipv4SettingAdvancedPanel.setVisible(false);
        ipv4ExtensionComponent.setVisible(false);
        ipv6SettingAdvancedPanel.setVisible(false);
       
        // Inside a ButtonGroup, selecting one radio button deselects the others. This gives one
        // IPv4 mode, one DHCPv6 mode and one LAN interface mode.
        ipv4RadioButtonGroup.add(ipv4DHCPRadioButton);
        ipv4RadioButtonGroup.add(ipv4StaticIPRadioButton);
        
        ipv6RadioButtonGroup.add(ipv6DHCPDisableRadioButton);
        ipv6RadioButtonGroup.add(ipv6DHCPStatelessRadioButton);
        ipv6RadioButtonGroup.add(ipv6StatefulRadioButton);
        
        lanInterfaceRadioButtonGroup.add(generalDedicatedRadioButton);
        lanInterfaceRadioButtonGroup.add(generalShareRadioButton);
        lanInterfaceRadioButtonGroup.add(generalFailoverRadioButton);
        
        // These default selections only hold until reload applies the controller's values.
        // Selecting a button this way fires no ActionEvent, so it sends nothing to the controller.
        ipv4DHCPRadioButton.setSelected(true);
        ipv6DHCPDisableRadioButton.setSelected(true);
        generalDedicatedRadioButton.setSelected(true);
        
        // DUID, MAC and RMCP port are display-only. They get no validation listeners further down,
        // and reload fills them from the controller.
        ipv6DUIDTextField.setEditable(false);
        generalMACTextField.setEditable(false);
        generalRMCPPortTextField.setEditable(false);
        
    }
    
    /**
     * Setup color of this GUI
     */
    private void setComponentsColor() {
        // Only the root panel and the advanced panels get explicit backgrounds here. The advanced
        // panels use light gray so they stand apart from the main settings.
        this.setBackground(new Color(240, 240, 240));
		ipv6AddressAddButton.setBackground(new Color(240, 240, 240));
		ipv6AddressDelButton.setBackground(new Color(240, 240, 240));
		ipv6RouteListDelButton.setBackground(new Color(192, 192, 192));
        ipv4SettingAdvancedPanel.setBackground(Color.LIGHT_GRAY);
        ipv6SettingAdvancedPanel.setBackground(Color.LIGHT_GRAY);
        ipv6AutoConfigToggleButton.setFillBackround(true);
        ipv6StaticRouteToggleButton.setFillBackround(true);
    }

    /**
     * Setup Component size
     */
    private void setComponentsSize() {
        // The 150 by 20 px minimum keeps the General text fields readable, since that grid uses
        // plain columns with no "grow".
        final int textFieldWidth = 150;
        final int textFieldHeight = 20;
        generalHostnameTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        generalMACTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        generalVLANIDTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        generalRMCPPortTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        generalVLANToggleButton.setMinimumSize(new Dimension(30, 20));

        // Every ToggleSwitch on the page gets the same 57 by 20 px minimum size, so the switches
        // line up at one size.
        final int toggleBtnWidth = 57;
        final int toggleBtnHeight = 20;
        ipv4EnableToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
        ipv6EnableToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
        ipv6AutoConfigToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
        ipv6StaticRouteToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
        generalVLANToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
    }
    
    /**
     * Set Fonts for Components
     */
    private void setComponentsFontAndText() {
        // defaultFont comes from the constructor, which stores it before calling this method, so
        // the Font objects below get the intended family name. The JDK falls back to its default
        // logical font for an unknown name.
        final int titleFontSize = 12;
        
        ipv4TitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        ipv4AdvanceSettingLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        ipv6TitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        ipv6AdvanceSettingLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        generalTitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        generalDedicatedTitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        generalShareTitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));

        // ToggleSwitch.setFont is given the font name string rather than a Font object.
        ipv4EnableToggleButton.setFont(defaultFont);
        ipv6EnableToggleButton.setFont(defaultFont);
        ipv6AutoConfigToggleButton.setFont(defaultFont);
        ipv6StaticRouteToggleButton.setFont(defaultFont);
        generalVLANToggleButton.setFont(defaultFont);

        ipv4TitleLabel.setText("IPv4");
        ipv4AddressLabel.setText("IP Address");
        ipv4SubnetMaskLabel.setText("Subnet Mask");
        ipv4GatewayAddressLabel.setText("Gateway");
        ipv4AdvanceSettingLabel.setText("Advanced Settings");
        ipv4PrimaryDNSLabel.setText("DNS Server1 IP");
        ipv4SecondaryDNSLabel.setText("DNS Server2 IP");
        ipv6TitleLabel.setText("IPv6");
        ipv6DHCPLabel.setText("DHCP");
        ipv6AddressLabel.setText("IPv6 Address");
        ipv6AddressListLabel.setText("Address List");
        ipv6AdvanceSettingLabel.setText("Advanced Settings");
        ipv6AutoConfigLabel.setText("Auto Configuration");
        ipv6DNSLabel.setText("DNS Server IP");
        ipv6DUIDLabel.setText("DUID");
        ipv6StaticRouteLabel.setText("Enable Static Route");
        ipv6StaticRouteListLabel.setText("Static Route List");
        ipv6PrefixRouteLabel.setText("Prefix to Route");
        ipv6RouteAddressLabel.setText("Router Address");
        generalTitleLabel.setText("General");
        generalHostnameLabel.setText("Hostname");
        generalMACLabel.setText("MAC Address");
        generalVLANLabel.setText("VLAN");
        generalVLANIDLabel.setText("VLAN ID");
        generalLANInterfaceLabel.setText("LAN Interface");
        generalRMCPPortLabel.setText("RMCP Port");
        generalActiveInterfaceLabel.setText("Active Interface");
        // The Active Interface and link value texts here are placeholders. reload replaces them
        // with controller values, or blanks them when privilege is insufficient.
        generalActiveInterfaceValueLabel.setText("Dedicated");
        generalDedicatedTitleLabel.setText("Dedicated");
        generalDedicatedLinkLabel.setText("Link");
        generalDedicatedStatusLabel.setText("Status");
        generalDedicatedStatusValueLabel.setText("Connected");
        generalDedicatedSpeedLabel.setText("Speed");
        generalDedicatedSpeedValueLabel.setText("1G");
        generalDedicatedDuplexLabel.setText("Duplex");
        generalDedicatedDuplexValueLabel.setText("Full Duplex");
        generalShareTitleLabel.setText("Share");
        generalShareStatusLabel.setText("Status");
        generalShareStatusValueLabel.setText("Disconnected");
        generalShareSpeedLabel.setText("Speed");
        generalShareSpeedValueLabel.setText("Unknown");
        generalShareDuplexLabel.setText("Duplex");
        generalShareDuplexValueLabel.setText("Unknown");
        
        // Only the static-IP choice enables the IPv4 address, mask, gateway and DNS fields,
        // through the radio listener and setIPv4StaticConfigEnabled.
        ipv4DHCPRadioButton.setText("Obtain an IP address automatically (use DHCP)");
        ipv4StaticIPRadioButton.setText("Use the following IP address");
        ipv6DHCPDisableRadioButton.setText("DHCPv6 Disabled");
        ipv6DHCPStatelessRadioButton.setText("DHCPv6 Stateless");
        ipv6StatefulRadioButton.setText("DHCPv6 Stateful");
        generalDedicatedRadioButton.setText("Dedicated");
        generalShareRadioButton.setText("Share");
        generalFailoverRadioButton.setText("Failover");
    }

    /**
     * Setup all icons
     */
    private void setComponentsIcon() {
        // The plus icon means the panel is collapsed. The mouse listener swaps in minusIcon while
        // the panel is open.
        ipv4AdvanceSettingLabel.setIcon(advIcon);
        ipv4AdvanceSettingToggleLabel.setIcon(addIcon);

        ipv6AdvanceSettingLabel.setIcon(advIcon);
        ipv6AdvanceSettingToggleLabel.setIcon(addIcon);

        // Each add and delete button starts with its unchecked icon. Its item listener switches to
        // the checked icon while the button is selected.
        ipv6AddressAddButton.setIcon(addDevIcon);
        ipv6AddressDelButton.setIcon(delDevIcon);
        ipv6RouteListDelButton.setIcon(delDevIcon);
    }
    
    /**
     * Add listenser to the specified components
     */
    private void setComponentsListenser() {
        // Add Toggle Button listener over IPv4 Panel
        ipv4EnableToggleButton.addActionListenser((e) -> {
        	// Passing false for setToggleSwitch keeps the switch enabled when it is turned off, so
        	// the user can turn IPv4 back on. The other IPv4 controls follow the new state.
        	setIPv4PanelEnable(e, false);
        	controller.getProperties().setIPv4Enable(e);	
		});
        
        // Add Toggle Button listener over IPv6 Panel
        ipv6EnableToggleButton.addActionListenser((e) -> {
        		// Same pattern as IPv4: the switch itself stays enabled, and every other IPv6
        		// control is enabled or disabled with it.
        		setIPv6PanelEnable(e, false);
        		controller.getProperties().setIPv6Enable(e);
		});
        
        // Add Toggle Button listener over IPv6 AutoConfig
        ipv6AutoConfigToggleButton.addActionListenser((e) -> {
            // Auto configuration has no dependent controls on the page, so only the property is
            // updated.
            controller.getProperties().setIPv6EnableAutoConfig(e);
		});
  
        // Add Toggle Button listener for static router
        ipv6StaticRouteToggleButton.addActionListenser((e) -> {
            // Turning static routes off disables the route combo, both route fields and the route
            // delete button, then records the new state in the properties.
            setRouterPanelEnable(e);
            controller.getProperties().setIPv6EnableStaticRoute(e);
        });

        // Add Toggle Button Listener over General Panel
        generalVLANToggleButton.addActionListenser((e) -> {
            // The VLAN ID field can only be edited while VLAN is switched on. reload applies the
            // same rule from the loaded value.
            generalVLANIDTextField.setEnabled(e);
            controller.getProperties().setGeneralEnableVLAN(e);
        });

        // IPv6 Address List ComboBox Listener
        ipv6AddressListComboBox.addActionListener((e)->{
        		// Index 0 is the header entry and -1 means no selection, so both give an empty
        		// field. For example, index 2 shows element 1 of the address list.
        		int selectedIdx = ipv6AddressListComboBox.getSelectedIndex();
        		ipv6AddressTextField.setText((selectedIdx <= 0 ) ? "" : controller.getProperties().getIPv6AddressList().get(selectedIdx-1));
             // A newly shown address has not been checked yet, so any old error popup and its
             // INVALID_IPV6_ADDRESS code are cleared.
             setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
        		// If either button was selected, deselecting it here runs its DESELECTED branch,
        		// which clears the pending add or delete for the previous address.
        		ipv6AddressAddButton.setSelected(false);
        		ipv6AddressDelButton.setSelected(false);
        });
        
        ipv6StaticRouteComboBox.addActionListener((e)->{
        		int selectedIdx = ipv6StaticRouteComboBox.getSelectedIndex();
        		// The prefix and router-address lists share the same index. For example, combo
        		// index 3 fills both fields from element 2 of each list.
        		ipv6RoutePrefixTextField.setText((selectedIdx <= 0) ? "" : controller.getProperties().getIPv6PrefixRouteList().get(selectedIdx - 1));
        		ipv6RouteAddressTextField.setText((selectedIdx <= 0) ? "" : controller.getProperties().getIPv6RouterAddressList().get(selectedIdx - 1));
        		// Clearing both route popups also drops their error codes, because the fields now
        		// show saved values for the chosen entry, or nothing.
        		setPopupVisible(ipv6RoutePrefixTextField, ipv6RoutePrefixPopup, false, INVALID_IPV6_ROUTE_PREFIX);
        		setPopupVisible(ipv6RouteAddressTextField, ipv6RouteAddressPopup, false, INVALID_IPV6_ROUTE_ADDRESS);
        });
        
        // Add Radio Button Listener
        ActionListener radioButtonListener = (e) -> {
            // The numbers written here are the same ones reload compares against. IPv4: 2 is DHCP
            // and 1 is static. IPv6: 2 is disabled, 0 is stateless and 1 is stateful. LAN
            // interface: 0 is dedicated, 1 is share and 2 is failover.
            if (e.getSource() == ipv4DHCPRadioButton) {
                controller.getProperties().setIPv4DhcpMode(2);
                // Choosing DHCP disables the static address fields, so stale entries in them
                // cannot be edited while DHCP is active.
                setIPv4StaticConfigEnabled(false);
            } else if (e.getSource() == ipv4StaticIPRadioButton) {
                controller.getProperties().setIPv4DhcpMode(1);
                setIPv4StaticConfigEnabled(true);
            } else if (e.getSource() == ipv6DHCPDisableRadioButton) {
                controller.getProperties().setIPv6DhcpMode(2);
            } else if (e.getSource() == ipv6DHCPStatelessRadioButton) {
                controller.getProperties().setIPv6DhcpMode(0);
            } else if (e.getSource() == ipv6StatefulRadioButton) {
                controller.getProperties().setIPv6DhcpMode(1);
            } else if (e.getSource() == generalDedicatedRadioButton) {
                controller.getProperties().setGeneralLanInterfaceMode(0);
            } else if (e.getSource() == generalShareRadioButton) {
                controller.getProperties().setGeneralLanInterfaceMode(1);
            } else if (e.getSource() == generalFailoverRadioButton) {
                controller.getProperties().setGeneralLanInterfaceMode(2);
            }
        };

        // One shared listener serves all eight radio buttons. It tells them apart by event source,
        // so a new radio button needs both an addActionListener call and a branch above.
        ipv4DHCPRadioButton.addActionListener(radioButtonListener);
        ipv4StaticIPRadioButton.addActionListener(radioButtonListener);
        ipv6DHCPDisableRadioButton.addActionListener(radioButtonListener);
        ipv6DHCPStatelessRadioButton.addActionListener(radioButtonListener);
        ipv6StatefulRadioButton.addActionListener(radioButtonListener);
        generalDedicatedRadioButton.addActionListener(radioButtonListener);
        generalShareRadioButton.addActionListener(radioButtonListener);
        generalFailoverRadioButton.addActionListener(radioButtonListener);
        
        // MouseListener for hiding Advance settings for IPv4 and IPv6 panel
        MouseListener advancePanelMouseListener = new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The same listener is on the label, the toggle label and the title panel of both
                // columns. The source decides which column's flag flips.
                Object obj = e.getSource();
                if (obj.equals(ipv4AdvanceSettingLabel) || obj.equals(ipv4AdvanceSettingToggleLabel) || obj.equals(ipv4SettingAdvancedTitlePanel)) {
                    // The flag is flipped right away on the event thread. The visual update is
                    // queued with invokeLater and reads the flag when it runs.
                    ipv4AdvanceEnable = !ipv4AdvanceEnable;
                    SwingUtilities.invokeLater(() -> {
                        ipv4AdvanceSettingToggleLabel.setIcon(ipv4AdvanceEnable ? minusIcon : addIcon);
                        // The strut is visible only while both advanced panels are open. For
                        // example, with IPv4 open and IPv6 closed, the condition is false and the
                        // strut stays hidden.
                        ipv4ExtensionComponent.setVisible((ipv4AdvanceEnable && ipv6AdvanceEnable) ? true : false);
                        ipv4SettingAdvancedPanel.setVisible(ipv4AdvanceEnable);

                        // invalidate followed by repaint makes the layout recompute after the
                        // advanced panel appears or disappears.
                        instance.invalidate();
                        instance.repaint();
                    });
                } else if (obj.equals(ipv6AdvanceSettingLabel) || obj.equals(ipv6AdvanceSettingToggleLabel) || obj.equals(ipv6SettingAdvancedTitlePanel)) {
                    ipv6AdvanceEnable = !ipv6AdvanceEnable;
                    SwingUtilities.invokeLater(() -> {
                        ipv6AdvanceSettingToggleLabel.setIcon(ipv6AdvanceEnable ? minusIcon : addIcon);
                        // This branch recomputes the strut from both flags in the same way, so the
                        // IPv4 column responds when the IPv6 panel opens or closes.
                        ipv4ExtensionComponent.setVisible((ipv6AdvanceEnable && ipv4AdvanceEnable) ? true : false);
                        ipv6SettingAdvancedPanel.setVisible(ipv6AdvanceEnable);
                    });
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {}
            @Override
            public void mouseReleased(MouseEvent e) {}
            @Override
            public void mouseEntered(MouseEvent e) {
                // The hand cursor is set on the whole view while the pointer is over any of the
                // advanced-title targets, and restored when it leaves.
                instance.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                instance.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        };

        /*
         * FocusListener for textfield to validate its input when it loses focus
         */
        FocusListener textFieldFocusLostListener = new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                // Validating on focus loss catches input typed before the user moves to another
                // control.
                checkTextField(e);
            }
            @Override
            public void focusGained(FocusEvent e) {}
        };
        
        /*
         * MouseListener for textfield to validate its input when it is clicked
         */
        MouseListener textFieldMouseClickedListener = new MouseListener() {
    			@Override
    			public void mouseClicked(MouseEvent e) {
    				// Validation also runs on a click in a field. Clicking into a field that holds
    				// a bad value shows its popup again.
    				checkTextField(e);
			}

			@Override
    			public void mousePressed(MouseEvent e) {}
    			@Override
    			public void mouseReleased(MouseEvent e) {}
    			@Override
    			public void mouseEntered(MouseEvent e) {}
    			@Override
    			public void mouseExited(MouseEvent e) {}
		};
        
        ipv4AdvanceSettingLabel.addMouseListener(advancePanelMouseListener);
        ipv4AdvanceSettingToggleLabel.addMouseListener(advancePanelMouseListener);
        ipv4SettingAdvancedTitlePanel.addMouseListener(advancePanelMouseListener);
        
        ipv6AdvanceSettingLabel.addMouseListener(advancePanelMouseListener);
        ipv6AdvanceSettingToggleLabel.addMouseListener(advancePanelMouseListener);
        ipv6SettingAdvancedTitlePanel.addMouseListener(advancePanelMouseListener);
        
        // Only the editable fields get validation listeners. checkTextField casts the event source
        // to RoundTextField, so a listener added to any other component type would fail at that
        // cast.
        ipv4AddressTextField.addFocusListener(textFieldFocusLostListener);
        ipv4SubnetMaskTextField.addFocusListener(textFieldFocusLostListener);
        ipv4GatewayTextField.addFocusListener(textFieldFocusLostListener);
        ipv4PrimaryDNSTextField.addFocusListener(textFieldFocusLostListener);
        ipv4SecondaryDNSTextField.addFocusListener(textFieldFocusLostListener);
        ipv6DNSTextField.addFocusListener(textFieldFocusLostListener);
        ipv6AddressTextField.addFocusListener(textFieldFocusLostListener);
        ipv6RoutePrefixTextField.addFocusListener(textFieldFocusLostListener);
        ipv6RouteAddressTextField.addFocusListener(textFieldFocusLostListener);
        generalHostnameTextField.addFocusListener(textFieldFocusLostListener);
        generalVLANIDTextField.addFocusListener(textFieldFocusLostListener);
       
        ipv4AddressTextField.addMouseListener(textFieldMouseClickedListener);
        ipv4SubnetMaskTextField.addMouseListener(textFieldMouseClickedListener);
        ipv4GatewayTextField.addMouseListener(textFieldMouseClickedListener);
        ipv4PrimaryDNSTextField.addMouseListener(textFieldMouseClickedListener);
        ipv4SecondaryDNSTextField.addMouseListener(textFieldMouseClickedListener);
        ipv6DNSTextField.addMouseListener(textFieldMouseClickedListener);
        ipv6AddressTextField.addMouseListener(textFieldMouseClickedListener);
        ipv6RoutePrefixTextField.addMouseListener(textFieldMouseClickedListener);
        ipv6RouteAddressTextField.addMouseListener(textFieldMouseClickedListener);
        generalHostnameTextField.addMouseListener(textFieldMouseClickedListener);
        generalVLANIDTextField.addMouseListener(textFieldMouseClickedListener);
        
        // ipv6AddAddress && ipv6DelAddress tooggle button listener
        ipv6AddressAddButton.addItemListener((e)->{
        		// Selecting add stores the address as a pending add, drops any pending delete and
        		// clears the add/delete error code.
        		if(e.getStateChange() == ItemEvent.SELECTED) {
        			ipv6AddressAddButton.setIcon(addDevCheckedIcon);
        			
        			ipv6AddressDelButton.setIcon(delDevIcon);
        			// Deselecting the delete button here runs its own DESELECTED branch first,
        			// which clears the pending delete before the pending add is stored below.
        			ipv6AddressDelButton.setSelected(false);
        			ipv6AddressDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        			
        			// The pending add uses the field text at the moment the button is selected.
        			// Editing the field afterwards does not change the pending value until add is
        			// toggled again.
        			controller.getProperties().setIPv6AddressPendingAdd(ipv6AddressTextField.getText());
        			controller.getProperties().clearIPv6AddressPendingDel();
        			errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
        		}else if(e.getStateChange() == ItemEvent.DESELECTED) {
        			ipv6AddressAddButton.setIcon(addDevIcon);
        			controller.getProperties().clearIPv6AddressPendingAdd();
        			// On deselection, the add/delete error code is dropped only if the other
        			// button is not selected and the field is not empty. In other cases the code
        			// stays as it was.
        			if(!ipv6AddressDelButton.isSelected() && !ipv6AddressTextField.getText().isEmpty()) {
        				errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
        			}
        		}
        });
        
        ipv6AddressDelButton.addItemListener((e)->{
        		if(e.getStateChange() == ItemEvent.SELECTED) {
        			ipv6AddressDelButton.setIcon(delDevCheckedIcon);
        			
        			ipv6AddressAddButton.setIcon(addDevIcon);
        			ipv6AddressAddButton.setSelected(false);
        			// While selected, the delete button uses a border of 2, -2, 0, 0 instead of
        			// the plain 2-pixel border, which shifts its checked icon. Deselection
        			// restores the plain border.
        			ipv6AddressDelButton.setBorder(new EmptyBorder(2, -2, 0, 0));
        			
        			// The delete mirrors the add case: the field text becomes the pending delete
        			// and any pending add is cleared.
        			controller.getProperties().setIPv6AddressPendingDel(ipv6AddressTextField.getText());
        			controller.getProperties().clearIPv6AddressPendingAdd();
        			errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
        		}else if(e.getStateChange() == ItemEvent.DESELECTED) {
        			ipv6AddressDelButton.setIcon(delDevIcon);
        			ipv6AddressDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        			controller.getProperties().clearIPv6AddressPendingDel();
        			if(!ipv6AddressAddButton.isSelected() && !ipv6AddressTextField.getText().isEmpty()) {
        				errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
        			}
        		}
        });
        
        ipv6RouteListDelButton.addItemListener((e)->{
        		if(e.getStateChange() == ItemEvent.SELECTED) {
        			ipv6RouteListDelButton.setIcon(delDevCheckedIcon);
        			ipv6RouteListDelButton.setBorder(new EmptyBorder(2, -2, 0, 0));
        			// With the header entry (index 0) selected there is no route to mark, so only
        			// the icon and border change.
        			if(ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
        				// Selecting the route delete button clears the entry at index minus 1 in
        				// both route lists, which marks that route for removal until the button is
        				// deselected.
        				controller.getProperties().clearIPv6RouteAddressList(ipv6StaticRouteComboBox.getSelectedIndex()-1);
        				controller.getProperties().clearIPv6PrefixRouteList(ipv6StaticRouteComboBox.getSelectedIndex()-1);
        			}
        		}else if(e.getStateChange() == ItemEvent.DESELECTED) {
        			ipv6RouteListDelButton.setIcon(delDevIcon);
        			ipv6RouteListDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        			if(ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
        				int index = ipv6StaticRouteComboBox.getSelectedIndex()-1;
        				// Deselecting puts the route back from the profile's retrieved lists at
        				// the same index, which undoes the mark made on selection.
        				controller.getProperties().setIPv6RouterAddressList(controller.getProfile().retrieve().getIPv6RouterAddressList().get(index), index);
        				controller.getProperties().setIPv6PrefixRouteList(controller.getProfile().retrieve().getIPv6PrefixRouteList().get(index), index);
        			}
        		}
        });
    }
		
	/**
	 * Constructor
	 * @param listener: tab instance
	 * @param font: Specified font 
	 */
	public NetworkSettingView(ComboTabListener listener, String font) {
		// The constructor order matters. The font name is stored before setComponentsFontAndText
		// reads it, and components are added to layouts before they are styled.
		this.popupWindow = new SWindow(EvriVex_2.getInstance());
		this.comboTabListener = listener;
		this.defaultFont = font;

		this.setComponentsLayout();
		this.setComponentMisc();
		this.setComponentsColor();
		this.setComponentsSize();	
		this.setComponentsFontAndText();
		this.setComponentsIcon();
		// Listeners are attached last, so the default selections and texts set in the earlier
		// steps reach no listener and write nothing to the controller's properties.
		this.setComponentsListenser();
	}

	/**
	 * initialize of this GUI
	 * @param CSession which is used for the whole EvriVex
	 */
	public void init(CSession session) {
		// Gives the controller the shared session and then its configuration. Every later load and
		// save goes through this controller.
		controller.setControlSession(session);
		controller.setControllerConfig();
	}

	/**
	 * load this page
	 */
	public void load() {
		// Resets popups, error codes and field validity, and disables the page before asking the
		// controller to load. This runs only on the first call, because the flag is cleared below.
		if(enableTabChangeReload) {
    			clearPopups();
    			setTextfieldValid(true);
    			disableWholePage();

    			controller.load(false);
    			enableTabChangeReload = false;
		}
	}

	public void close() {
		// Hide the popup window
		if(this.popupWindow != null) {
			// Hiding runs on a new thread, so close returns without waiting for the window.
			new Thread(()->this.popupWindow.setVisible(false)).start();
		}
	}

	/**
	 * set IPv4 panel enable or disable
	 * @param enable Set true to enable IPv4 panel, false to disable
	 * @param setToggleSwitch: reset toggle switch or not
	 */
	private void setIPv4PanelEnable(boolean enable, boolean setToggleSwitch) {
		// With setToggleSwitch false, the switch keeps its current enabled state. disableWholePage
		// passes true so that the switch is disabled as well.
		ipv4EnableToggleButton.setEnabled((setToggleSwitch) ? enable : ipv4EnableToggleButton.isEnabled());
		ipv4DHCPRadioButton.setEnabled(enable);
		ipv4StaticIPRadioButton.setEnabled(enable);
		// The static fields are enabled only when the panel is enabled and static IP is chosen.
		// For example, enable true with DHCP selected keeps all five fields disabled.
		setIPv4StaticConfigEnabled(enable && (ipv4StaticIPRadioButton.isSelected()));
	}

	/**
	 * set IPv6 panel enable or disable
	 * @param enable Set true to enable IPv6 panel, false to disable
	 * @param setToggleSwitch: reset toggle switch or not
	 */
	private void setIPv6PanelEnable(boolean enable, boolean setToggleSwitch) {
		// Unlike the IPv4 version, this enables or disables every IPv6 control directly, route
		// controls included, whatever the static route switch shows.
		ipv6EnableToggleButton.setEnabled((setToggleSwitch) ? enable: ipv6EnableToggleButton.isEnabled());
		
		ipv6DHCPDisableRadioButton.setEnabled(enable);
		ipv6DHCPStatelessRadioButton.setEnabled(enable);
		ipv6StatefulRadioButton.setEnabled(enable);
		
		ipv6AddressTextField.setEnabled(enable);
		ipv6DNSTextField.setEnabled(enable);
		ipv6RoutePrefixTextField.setEnabled(enable);
		ipv6RouteAddressTextField.setEnabled(enable);
		
		ipv6AddressListComboBox.setEnabled(enable);
		ipv6StaticRouteComboBox.setEnabled(enable);
		
		ipv6AutoConfigToggleButton.setEnabled(enable);
		ipv6StaticRouteToggleButton.setEnabled(enable);
		
		ipv6AddressAddButton.setEnabled(enable);
		ipv6AddressDelButton.setEnabled(enable);
		ipv6RouteListDelButton.setEnabled(enable);
	}

	/**
	 * set Router panel enable or disable
	 * @param enable Set true to enable Router panel, false to disable
	 */
	private void setRouterPanelEnable(boolean enable) {
		// Route editing depends on the static route switch. reload calls this with IPv6 enabled
		// and static route both required.
		ipv6StaticRouteComboBox.setEnabled(enable);
		ipv6RoutePrefixTextField.setEnabled(enable);
		ipv6RouteAddressTextField.setEnabled(enable);
		ipv6RouteListDelButton.setEnabled(enable);
	}
	
	/**
	 * set General panel enable or disable
	 * @param enable Set true to enable General panel, false to disable
	 */
	private void setGeneralPanelEnable(boolean enable) {
		// The VLAN ID field is not covered here. It follows the VLAN switch and is handled
		// separately in reload and disableWholePage.
		generalHostnameTextField.setEnabled(enable);
		generalVLANToggleButton.setEnabled(enable);
		generalDedicatedRadioButton.setEnabled(enable);
		generalShareRadioButton.setEnabled(enable);
		generalFailoverRadioButton.setEnabled(enable);
	}
	
	/**
	 * Set IPv4 Static Configurations, i.e. IPv4 address, subnetmask, gateway, DNS server1 and DNS server2
	 * @param enabled Set true to enable IPv4 static configurations, false to disable
	 */
	private void setIPv4StaticConfigEnabled(boolean enabled) {
		// The DNS fields in the advanced panel follow the static-IP choice together with the
		// address, mask and gateway fields.
		ipv4AddressTextField.setEnabled(enabled);
		ipv4SubnetMaskTextField.setEnabled(enabled);
		ipv4GatewayTextField.setEnabled(enabled);
		ipv4PrimaryDNSTextField.setEnabled(enabled);
		ipv4SecondaryDNSTextField.setEnabled(enabled);
	}

	/**
	 * Disable the whole page
	 */
	private void disableWholePage() {
		// Passing true for setToggleSwitch disables the enable switches too, so nothing on the
		// page can be changed while data is loading or saving.
		this.setIPv4PanelEnable(false, true);
		this.setIPv6PanelEnable(false, true);
		this.setGeneralPanelEnable(false);
		generalVLANIDTextField.setEnabled(false);
		
	}
	
	/**
	 * Check the specified textField after user inputs a content
	 * @param e respect component event
	 */
	private void checkTextField(ComponentEvent e) {
         // The event source is cast to RoundTextField, which holds because both validation
         // listeners are only added to RoundTextFields.
         RoundTextField textfield = (RoundTextField)e.getSource();
         String input = textfield.getText();
         
         if(textfield.equals(ipv4AddressTextField)) {
        	 		// Each properties setter returns false when it rejects the input. That result
        	 		// decides whether the popup is shown, and it also adds or removes the field's
        	 		// error code.
        	 		boolean invalidInput = !controller.getProperties().setIPv4Address(input);
        	 		setPopupVisible(ipv4AddressTextField, ipv4AddressPopup, invalidInput, INVALID_IPV4_ADDRESS);
         }else if(textfield.equals(ipv4SubnetMaskTextField)) {
        	 		boolean invalidInput = !controller.getProperties().setIPv4SubMask(input);
        	 		setPopupVisible(ipv4SubnetMaskTextField, ipv4SubnetMaskPopup, invalidInput, INVALID_IPV4_SUBMASK);
         }else if(textfield.equals(ipv4GatewayTextField)) {
        	 		boolean invalidInput = !controller.getProperties().setIPv4Gateway(input);
        	 		setPopupVisible(ipv4GatewayTextField, ipv4GatewayPopup, invalidInput, INVALID_IPV4_GATEWAY);
         }else if(textfield.equals(ipv4PrimaryDNSTextField)) {
        	 		// The DNS setters take an extra true argument that the other IPv4 setters do
        	 		// not, and pass it on to the properties object.
        	 		boolean invalidInput = !controller.getProperties().setIPv4PrimaryDNSServer(input, true);
        	 		setPopupVisible(ipv4PrimaryDNSTextField, ipv4PrimaryDNSPopup, invalidInput, INVALID_IPV4_PRIMARY_DNS);
         }else if(textfield.equals(ipv4SecondaryDNSTextField)) {
        	 		boolean invalidInput = !controller.getProperties().setIPv4SecondaryDNSServer(input, true);
        	 		setPopupVisible(ipv4SecondaryDNSTextField, ipv4SecondaryDNSPopup, invalidInput, INVALID_IPV4_SECONDARY_DNS);
         }else if(textfield.equals(ipv6DNSTextField)) {
        	 		boolean invalidInput = !controller.getProperties().setIPv6DNSServer(input);
        	 		setPopupVisible(ipv6DNSTextField, ipv6DNSPopup, invalidInput, INVALID_IPV6_DNS);
         }
        // A non-empty IPv6 address must be valid and needs the add or delete icon selected
         else if(textfield.equals(ipv6AddressTextField)) {
        	 		// An empty IPv6 address field is allowed. It clears the popup and the
        	 		// add/delete code in the else branch below.
        	 		if(!input.isEmpty()) {
        	 			// The address is checked here with NetworkSettingUtility rather than a
        	 			// properties setter, and must pass both isValidIPv6(input, true) and
        	 			// isValidIPv6Prefix. The text reaches the properties only when add or
        	 			// delete is selected.
        	 			if(!NetworkSettingUtility.isValidIPv6(input, true) || !NetworkSettingUtility.isValidIPv6Prefix(input)) {
        	 				setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, true, INVALID_IPV6_ADDRESS);
        	 			}else {
        	 				// The popup is hidden only if one exists. Setting a valid address
        	 				// therefore does not clear a code recorded for a popup that was never
        	 				// shown.
        	 				if(!ipv6AddressPopup.isPopupEmpty()) {
        	 					setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
        	 				}
        	 			}
        	 			// A valid non-empty address with neither add nor delete selected records
        	 			// INVALID_IPV6_ADD_DEL. This code has no popup, and shows only in the list
        	 			// given on save.
        	 			if(!ipv6AddressAddButton.isSelected() && !ipv6AddressDelButton.isSelected()) {
        	 				errCodeRecorderSet.add(INVALID_IPV6_ADD_DEL);
        	 			}
        	 		}else{
        	 			setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
        	 			errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
        	 		}
         }else if(textfield.equals(ipv6RoutePrefixTextField)){
        	 		// Route fields are written to the properties only while a real route entry is
        	 		// selected. With the header entry selected, input is neither stored nor
        	 		// checked.
        	 		if(ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
        	 			boolean invalidInput = !controller.getProperties().setIPv6PrefixRouteList(input, ipv6StaticRouteComboBox.getSelectedIndex()-1);
        	 			setPopupVisible(ipv6RoutePrefixTextField, ipv6RoutePrefixPopup, invalidInput, INVALID_IPV6_ROUTE_PREFIX);
        	 		}
         }else if(textfield.equals(ipv6RouteAddressTextField)) {
        	 		if(ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
        	 			boolean invalidInput = !controller.getProperties().setIPv6RouterAddressList(input, ipv6StaticRouteComboBox.getSelectedIndex()-1);
        	 			setPopupVisible(ipv6RouteAddressTextField, ipv6RouteAddressPopup, invalidInput, INVALID_IPV6_ROUTE_ADDRESS);
        	 		}
         }else if(textfield.equals(generalHostnameTextField)) {
        	 		// The hostname is passed to the properties without checking the setter's
        	 		// result, so no popup or error code is ever shown for it.
        	 		controller.getProperties().setGeneralHostname(input);
         }else if(textfield.equals(generalVLANIDTextField)) {
        	 		// VLAN ID has its own error code, so an out-of-range value blocks save even
        	 		// while VLAN is switched off.
        	 		boolean invalidInput = !controller.getProperties().setGeneralVLANID(input);
        	 		setPopupVisible(generalVLANIDTextField, generalVLANIDPopup, invalidInput, INVALID_VLAN_ID);
         }
	}
	
	/* Get additional alert while user tries to save network settings */
	private String getAdditionalAlert() {
		// Returns an empty string when no warning applies. Each warning that applies is appended
		// after a blank line, so it reads as a separate paragraph in the save confirmation.
		String additionalAlert = "";
		// The IPv4 warning needs static mode and an address differing from the profile's retrieved
		// copy. An address change under DHCP adds no warning.
		if(controller.getProperties().isIPv4StaticMode() && controller.getProperties().isIPv4AddressChanged(controller.getProfile().retrieve())) {
			additionalAlert += "\r\n\r\nIf IPv4 address is changed, session will be disconnected.\r\nYou have to reconnect with new IP address later.";
		}
		// The IPv6 warning applies only when IPv4 is disabled and IPv6 enabled, with a pending add
		// or delete that has changed.
		if(!controller.getProperties().isIPv4Enable() && controller.getProperties().isIPv6Enable() && (controller.getProperties().isIPv6AddressPendingAddChanged() || controller.getProperties().isIPv6AddressPendingDelChanged())) {
			additionalAlert += "\r\n\r\nIf IPv6 address is changed, session will be disconnected.\r\nYou have to reconnect with new IP address later.";
		}
		return additionalAlert;
	}
	
	/**
	 * Reset pre-saved options and clear out all of UI popups
	 * when Tab-Triggered-Loading or refresh Loading are being called.
	 */
	private void clearPopups() {
		// Each call hides and drops the popup for a field, marks the field valid and removes that
		// field's error code. This empties every popup-backed code from errCodeRecorderSet.
		setPopupVisible(ipv4AddressTextField, ipv4AddressPopup, false, INVALID_IPV4_ADDRESS);
		setPopupVisible(ipv4SubnetMaskTextField, ipv4SubnetMaskPopup, false, INVALID_IPV4_SUBMASK);
		setPopupVisible(ipv4GatewayTextField, ipv4GatewayPopup, false, INVALID_IPV4_GATEWAY);
		setPopupVisible(ipv4PrimaryDNSTextField, ipv4PrimaryDNSPopup, false, INVALID_IPV4_PRIMARY_DNS);
		setPopupVisible(ipv4SecondaryDNSTextField, ipv4SecondaryDNSPopup, false, INVALID_IPV4_SECONDARY_DNS);
		setPopupVisible(ipv6DNSTextField, ipv6DNSPopup, false, INVALID_IPV6_DNS);
		setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
		setPopupVisible(ipv6RoutePrefixTextField, ipv6RoutePrefixPopup, false, INVALID_IPV6_ROUTE_PREFIX);
		setPopupVisible(ipv6RouteAddressTextField, ipv6RouteAddressPopup, false, INVALID_IPV6_ROUTE_ADDRESS);
		setPopupVisible(generalVLANIDTextField, generalVLANIDPopup, false, INVALID_VLAN_ID);
	}
	
	/**
	 * Reset validity of all of textfields to default vaild states
	 * when Tab-Triggered-Loading or refresh Loading are being called.
	 * @param valid Reset default stated based on valid.
	 */
	private void setTextfieldValid(boolean valid) {
		// DUID, MAC and RMCP fields are reset too, although no check ever marks them invalid.
		ipv4AddressTextField.setValid(valid);
		ipv4SubnetMaskTextField.setValid(valid);
		ipv4GatewayTextField.setValid(valid);
		ipv4PrimaryDNSTextField.setValid(valid);
		ipv4SecondaryDNSTextField.setValid(valid);
		ipv6AddressTextField.setValid(valid);
		ipv6DNSTextField.setValid(valid);
		ipv6DUIDTextField.setValid(valid);
		ipv6RoutePrefixTextField.setValid(valid);
		ipv6RouteAddressTextField.setValid(valid);
		generalHostnameTextField.setValid(valid);
		generalMACTextField.setValid(valid);
		generalVLANIDTextField.setValid(valid);
		generalRMCPPortTextField.setValid(valid);
	}
	
	/**
	 * Show or hide the error popup of a textfield and record the error state.
	 * @param parent parent UI component which is the owner of this popup
	 * @param popup popup instance
	 */
	private void setPopupVisible(RoundTextField parent, PopupWrapper popup, boolean visible, Integer errorCode) {
		// When visible is true, the parent must be showing on screen, because getLocationOnScreen
		// throws for a component that is not displayed.
		if(visible) {
			if(popup.isPopupEmpty()) {
				// The popup text comes from errCodeMappingMap for the given code, so each field's
				// popup shows the message that matches its code.
				JLabel label = new javax.swing.JLabel(errCodeMappingMap.get(errorCode));
				JPanel panel = new JPanel();
				label.setForeground(Color.WHITE);
				panel.setBackground(new Color(255, 148, 148));
				panel.add(label);
				// The popup is placed at the field's screen x and directly below its bottom edge.
				// For a field at screen y 300 and 20 px high, the popup starts at y 320.
				popup.setPopup(PopupFactory.getSharedInstance()
						.getPopup(parent, panel, parent.getLocationOnScreen().x, parent.getLocationOnScreen().y + parent.getSize().height));
			}
			// An existing popup is shown again at its original spot. A new popup, and so a new
			// position, is only made after a hide.
			popup.instance.show();
			parent.setValid(false);
			// Recording the code here means save is blocked while any popup is visible. Hiding
			// below removes the code again.
			errCodeRecorderSet.add(errorCode);
		}else {
			if(!popup.isPopupEmpty()) {
				popup.instance.hide();
				// Dropping the hidden popup is needed because a PopupFactory popup is not meant to
				// be shown again after hide. The next failure builds a fresh one.
				popup.instance = null;
			}
			parent.setValid(true);
			errCodeRecorderSet.remove(errorCode);
		}
		
	}
	
	/*
	 * Reload data into panels when Retrieve-Action are being called or SetAction is false
	 * Or clear the values and disable the whole panels if the privilege is insufficient
	 */
	private boolean reload() {
		// The controller is updated first, so the privilege check and every getter below read its
		// current state.
		controller.update();
		
		if(controller.isPrivilegeSufficient()) {
	        // Toggle Button && RadioButton Initialization
	        ipv4EnableToggleButton.setActivated(controller.getProperties().isIPv4Enable());
	        ipv6EnableToggleButton.setActivated(controller.getProperties().isIPv6Enable());
	        ipv6AutoConfigToggleButton.setActivated(controller.getProperties().isIPv6AutoConfigEnable());
	        ipv6StaticRouteToggleButton.setActivated(controller.getProperties().isIPv6StaticRouteEnable());
	        generalVLANToggleButton.setActivated(controller.getProperties().isGeneralVLANEnable());
	        
	        ipv6AutoConfigToggleButton.setEnabled(ipv6EnableToggleButton.isEnabled());
	        ipv6StaticRouteToggleButton.setEnabled(ipv6EnableToggleButton.isEnabled());

	        // Calling setSelected(false) on a grouped radio button does not clear the group. Only
	        // the call whose comparison is true changes the selection, so a mode value matching no
	        // button leaves the earlier choice selected.
	        ipv4DHCPRadioButton.setSelected(controller.getProperties().getIpv4DhcpMode() == 2);
	        ipv4StaticIPRadioButton.setSelected(controller.getProperties().getIpv4DhcpMode() == 1);
	        ipv6DHCPDisableRadioButton.setSelected(controller.getProperties().getIpv6DhcpMode() == 2);
	        ipv6DHCPStatelessRadioButton.setSelected(controller.getProperties().getIpv6DhcpMode() == 0);
	        ipv6StatefulRadioButton.setSelected(controller.getProperties().getIpv6DhcpMode() == 1);
	        generalDedicatedRadioButton.setSelected(controller.getProperties().getGeneralLanInterfaceMode() == 0);
	        generalShareRadioButton.setSelected(controller.getProperties().getGeneralLanInterfaceMode() == 1);
	        generalFailoverRadioButton.setSelected(controller.getProperties().getGeneralLanInterfaceMode() == 2);

	        //TextField Initialization
	        ipv4AddressTextField.setText(controller.getProperties().getIPv4Address());
	        ipv4SubnetMaskTextField.setText(controller.getProperties().getIPv4SubMask());
	        ipv4GatewayTextField.setText(controller.getProperties().getIPv4Gateway());
	        ipv4PrimaryDNSTextField.setText(controller.getProperties().getIPv4PrimaryDNSServer());
	        ipv4SecondaryDNSTextField.setText(controller.getProperties().getIPv4SecondaryDNSServer());
	        ipv6DNSTextField.setText(controller.getProperties().getIPv6DNSServer());
	        ipv6DUIDTextField.setText(controller.getProperties().getIPv6DUID());
	        generalHostnameTextField.setText(controller.getProperties().getGeneralHostname());
	        generalMACTextField.setText(controller.getProperties().getGeneralMACAddress());
	        // A VLAN ID of "0" is shown as an empty field. Any other string is shown as it is.
	        generalVLANIDTextField.setText((controller.getProperties().getGeneralVLANID().equals("0") ? "" : controller.getProperties().getGeneralVLANID()));
	        generalVLANIDTextField.setEnabled(controller.getProperties().isGeneralVLANEnable());
	        generalRMCPPortTextField.setText(controller.getProperties().getGeneralRMCPPort());
	        
	        // ComboBox Initialization
	        ipv6AddressListComboBox.removeAllItems();
	        ipv6StaticRouteComboBox.removeAllItems();
	        ipv6AddressListComboBox.addItem(new WideComboBoxItem<String>("IPv6 Address List"));
	        ipv6StaticRouteComboBox.addItem(new WideComboBoxItem<String>("IPv6 Static Route List"));
	        controller.getProperties().getIPv6AddressList().forEach((s)->ipv6AddressListComboBox.addItem(new WideComboBoxItem<String>(s)));
	        controller.getProperties().getIPv6PrefixRouteList().forEach((s)->ipv6StaticRouteComboBox.addItem(new WideComboBoxItem<String>(s)));
	        
	        generalActiveInterfaceValueLabel.setText(controller.getProperties().getGeneralActivedInterface());
	        generalDedicatedLinkValueLabel.setText(controller.getProperties().getGeneralDedicatedLinkeMode());
	        generalDedicatedStatusValueLabel.setText(controller.getProperties().getGeneralDedicatedStatus());
	        generalDedicatedSpeedValueLabel.setText(controller.getProperties().getGeneralDedicatedSpeed());
	        generalDedicatedDuplexValueLabel.setText(controller.getProperties().getGeneralDedicatedDuplex());
	        
	        generalShareStatusValueLabel.setText(controller.getProperties().getGeneralShareStatus());
	        generalShareSpeedValueLabel.setText(controller.getProperties().getGeneralShareSpeed());
	        generalShareDuplexValueLabel.setText(controller.getProperties().getGeneralShareDuplex());
	        
	        // Panel enabling follows the loaded properties. Passing false leaves the IPv4 and IPv6
	        // switches for the explicit setEnabled calls a few lines below.
	        setIPv4PanelEnable(controller.getProperties().isIPv4Enable(), false);
	        setIPv6PanelEnable(controller.getProperties().isIPv6Enable(), false);
	        setRouterPanelEnable(controller.getProperties().isIPv6Enable() && controller.getProperties().isIPv6StaticRouteEnable());
	        setGeneralPanelEnable(true);
	        // Enable LAN interface options according to what is supported
	        generalDedicatedRadioButton.setEnabled(controller.getProperties().isGeneralLanInterfaceDedicatedSupport());
	        generalShareRadioButton.setEnabled(controller.getProperties().isGeneralLanInterfaceShareSupport());
	        generalFailoverRadioButton.setEnabled(controller.getProperties().isGeneralLanInterfaceFailoverSupport());

	        ipv4EnableToggleButton.setEnabled(true);
	        // The IPv4 switch is always usable after a privileged reload. The IPv6 switch is
	        // usable only when the properties report IPv6 protocol support.
	        ipv6EnableToggleButton.setEnabled(controller.getProperties().isIPv6ProtocolSupport());
	        
	        // Buttons initializaion
	        ipv6AddressAddButton.setSelected(false);
	        ipv6AddressDelButton.setSelected(false);
	        ipv6RouteListDelButton.setSelected(false);
	        
	        printProfile();	
		}else {
	        //TextField Initialization
	        ipv4AddressTextField.setText("");
	        ipv4SubnetMaskTextField.setText("");
	        ipv4GatewayTextField.setText("");
	        ipv4PrimaryDNSTextField.setText("");
	        ipv4SecondaryDNSTextField.setText("");
	        ipv6DNSTextField.setText("");
	        ipv6DUIDTextField.setText("");
	        generalHostnameTextField.setText("");
	        generalMACTextField.setText("");
	        generalVLANIDTextField.setText("");
	        generalRMCPPortTextField.setText("");

	        generalActiveInterfaceValueLabel.setText("");
	        generalDedicatedLinkValueLabel.setText("");
	        generalDedicatedStatusValueLabel.setText("");
	        generalDedicatedSpeedValueLabel.setText("");
	        generalDedicatedDuplexValueLabel.setText("");
	        
	        generalShareStatusValueLabel.setText("");
	        generalShareSpeedValueLabel.setText("");
	        generalShareDuplexValueLabel.setText("");
	        
	        disableWholePage();
	        // The toolbar is put into its partly locked state with the save button passed along.
	        comboTabListener.toolbarStatus(ComboTab.TOOLBAR_PART_LOCKED, ComboTab.BUTTON_SAVE);
		}
        // Always returns true. The result only reports that reload ran.
        return true;
	}
	
	private void printProfile() {
	}
	

	
	private void getRunningAction(boolean init) {
		// Before the fetch, the toolbar is set to loading and then locked, and popups, error codes
		// and field validity are reset as load does.
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
		clearPopups();
		setTextfieldValid(true);
		disableWholePage();
		
		// When init is true, no progress window is shown. Otherwise a background thread shows
		// "Loading..." on the event thread through invokeAndWait.
		if(!init) {
			 new Thread(() -> {
	             try {
	            	 	SwingUtilities.invokeAndWait(() -> {
	                     popupWindow.setMessage("Loading...", "", "");
	                     popupWindow.setVisible(true);
	                 });
	             } catch (InvocationTargetException | InterruptedException e) {
	                 e.printStackTrace();
	             }
	         }).start();
		}
		
	}

	private void setRunningAction() {
		// Saving locks the toolbar and disables the page but keeps popups and error codes. Save
		// only gets this far with an empty error set.
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
		disableWholePage();
        
        new Thread(() -> {
            try {
                // setMessage is called on the background thread. Only setVisible is moved onto the
                // event thread.
                popupWindow.setMessage("Setting...", "", "");
                SwingUtilities.invokeAndWait(() -> {
                	 popupWindow.setVisible(true);
                });
            } catch (InvocationTargetException | InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
	}

	private void getDoneAction(boolean init) {
		if(!init) {
		   new Thread(() -> {
	            try {
	                // Two one-second sleeps keep "Loading..." and then "Done" on screen for about
	                // two seconds in total before the page reloads.
	                Thread.sleep(1000);
	                popupWindow.setMessage("Done", "", "");
	                Thread.sleep(1000);
	                SwingUtilities.invokeAndWait(() -> {
	                    popupWindow.setVisible(false);
	                    comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
	                    // The window is hidden, the toolbar reset and reload run, all on the event
	                    // thread, so the Swing components are updated there.
	                    reload();
	                    instance.invalidate();
	                    instance.repaint();
	                });
	            } catch (InvocationTargetException | InterruptedException e) {
	                e.printStackTrace();
	            }
	        }).start();		
		}else{
			 // The init case skips the progress window and delays, and reloads right away on the
			 // event thread.
			 new Thread(() -> {
		            try {
		                SwingUtilities.invokeAndWait(() -> {
		                    comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
		                    reload();
		                    instance.invalidate();
		                    instance.repaint();
		                });
		            } catch (InvocationTargetException | InterruptedException e) {
		                e.printStackTrace();
		            }
		        }).start();
		}
	}

	private void setDoneAction(boolean param) {
		// A true param starts the reconnect path. The background thread waits 1.5 s, shows "Done",
		// waits another 1.5 s, hides the window and then asks the user to reconnect.
		if(param) {
	        // Timer to invoke dialog for re-connecting if IP is changed.
	        new Thread(() -> {
	            try {
	                Thread.sleep(1500);
	                popupWindow.setMessage("Done", "", "");
	                repaint();
	                Thread.sleep(1500);
	                SwingUtilities.invokeAndWait(() -> 
	                		popupWindow.setVisible(false));
	            } catch (InterruptedException | InvocationTargetException e1) {
	                e1.printStackTrace();
	            }
	            Object[] options = {"OK"};
	            
	            // The single "OK" option means showOptionDialog returns 0 when OK is clicked and
	            // JOptionPane.CLOSED_OPTION (-1) when the dialog is closed.
	            int result = JOptionPane.showOptionDialog(ipv4SettingBasePanel, "IP address has been changed. Please connect with new IP.", "",
	                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
	            	
	            // Both results close the session on the event thread, so every way out of the
	            // dialog ends the session.
	            if(result == 0 || result == -1) {
	            		SwingUtilities.invokeLater(()->{
	            			EvriVex_2.getInstance().closeInactivatelySession();
	            		});
	            }
	        }).start();
		}else {	        
	        // A false param sleeps one second on the thread that called updateStatus, then asks
	        // the controller to load again, which refreshes the page after the save.
	        try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	        controller.load(false);
		}
            
	}

	@Override
	public void updateStatus(int status, boolean param) {
        // Status 0 and 1 mean a fetch or a save has ended, and 2 and 3 mean one has started. For
        // the fetch codes, param is the init flag, which skips the progress window.
        if (status == 0) {
            getDoneAction(param);
        } else if (status == 1) {
            setDoneAction(param);
        } else if (status == 2) {
            getRunningAction(param);
        } else if (status == 3) {
            setRunningAction();
        }
	}

	@Override
	public void updateMessage(String message) {}

	@Override
	public void toolbarAction(int actionType) {
		// The first TAB_CHANGE only arms the flag. Each TAB_CHANGE after that reloads through
		// controller.load(true).
		if (actionType == ComboTab.TAB_CHANGE) {
            if (enableSubTabChangeReload) {
                controller.load(true);
            } else {
                enableSubTabChangeReload = true;
            }
        } else if (actionType == ComboTab.BUTTON_REFRESH) {
            controller.load(false);
        } else if (actionType == ComboTab.BUTTON_SAVE) {
        		// A save with recorded errors is refused, and the messages for every recorded code
        		// are listed instead.
        		if(errCodeRecorderSet.isEmpty()) {
            		//  Display Save message handler.
            		if(controller.isPrivilegeSufficient()) {
                     // The properties decide whether the protocol mix is acceptable. When they
                     // reject it, the message says both IPv4 and IPv6 cannot be disabled.
                     if (!controller.getProperties().isLanProtocolValid()) {
                         JOptionPane.showMessageDialog(this, "You can not both disable IPv4 and IPv6");
                     } else {
                         Object[] confirms = {"Yes", "No"};
                         // getAdditionalAlert appends the disconnect warnings that apply, or adds
                         // nothing.
                         String confirmationMessage = "Are you sure you want to SAVE the modified Network parameter(s)?" + getAdditionalAlert();
                         
                         // The default option is "No" (confirms[1]), so pressing Enter right away
                         // does not save.
                         int result = JOptionPane.showOptionDialog(ipv4SettingBasePanel, confirmationMessage, "",
                                 JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, confirms, confirms[1]);
                         
                         // showOptionDialog returns the index of the chosen option, so "Yes" at
                         // index 0 equals JOptionPane.YES_OPTION. Closing the dialog or choosing
                         // "No" does not save.
                         if (result == JOptionPane.YES_OPTION) {
                             controller.save();
                         }
                     }
            		}else {
            			JOptionPane.showMessageDialog(this, "Insufficient privilege to save network settings");
            			reload();
            		}
        		}else {
        			// Each recorded code adds its message and a newline, giving one line per error
        			// in the dialog, in the set's iteration order.
        			StringBuffer stringBuffer = new StringBuffer();
        			errCodeRecorderSet.forEach(k->stringBuffer.append(errCodeMappingMap.get(k)+"\n"));
        			JOptionPane.showMessageDialog(this, stringBuffer.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        		}
        } 

	}
}
