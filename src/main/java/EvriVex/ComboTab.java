package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Custom panel which combine combobox and tabs
 *
 */
public class ComboTab extends JPanel implements ComboTabListener {

	private static final long serialVersionUID = 1L;
	
	/* toolbar operation status of different panels*/
	public static final int TOOLBAR_RESET = 0;		//reset to default status
	public static final int TOOLBAR_LOADING = 1;	//loading data
	public static final int TOOLBAR_LOCKED = 2;		//all of the buttons disabled
	public static final int TOOLBAR_PART_LOCKED = 3;//part of the buttons disabled
	
	
	/* Type of toolbar buttons on panels */
	public static final int BUTTON_GET = 0;
	public static final int BUTTON_SAVE = 1;
	public static final int BUTTON_ADD_USER = 2;
	public static final int BUTTON_DEL = 3;
	public static final int BUTTON_REFRESH = 4;
	
	/* Tab operation action */
	public static final int TAB_CHANGE = 5;
	public static final int TAB_LEAVE = 6;

	/* toolbar buttons icon path */
	private static final String ICON_PATH_GET = "/images/toolbar_list.png";
	private static final String ICON_PATH_SAVE = "/images/toolbar_save.png";
	private static final String ICON_PATH_ADD = "/images/toolbar_new_user.png";
	private static final String ICON_PATH_DEL = "/images/toolbar_delete.png";
	private static final String ICON_PATH_REFRESH = "/images/toolbar_refresh.png";
	private static final String ICON_PATH_LOADING = "/images/loading.gif";
	
	/* combobox fixed dimension */
	private final static Dimension COMBOBOX_DIMENSION = new Dimension(150, 27);
	
	/* toolbar buttons icon */
	private Icon getIcon = new ImageIcon(getClass().getResource(ICON_PATH_GET));
	private Icon saveIcon = new ImageIcon(getClass().getResource(ICON_PATH_SAVE));
	private Icon addIcon = new ImageIcon(getClass().getResource(ICON_PATH_ADD));
	private Icon deleteIcon = new ImageIcon(getClass().getResource(ICON_PATH_DEL));
	private Icon refreshIcon = new ImageIcon(getClass().getResource(ICON_PATH_REFRESH));
	private Icon loadingIcon = new ImageIcon(getClass().getResource(ICON_PATH_LOADING));
	
	/**
	 * subTabList, toolbarList and the combobox items share indexes: entry i of each belongs to the
	 * same sub-tab, so all three must grow together.
	 */
	private List<JPanel> subTabList = new ArrayList<>();	//sub tab panel list
	private List<JToolBar> toolbarList = new ArrayList<>();	//toolbar list
	private JComboBox<String> tabsCombobox = new JComboBox<>(); 
	private JPanel toolbarPanel = new JPanel();				//toolbar and combobox panel
	private JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
	private JPanel comboboxGroupPanel = new JPanel();		//panel to wrap loading icon and combobox
	private JLabel loadingLabel = new JLabel();				//loading animated icon
	private JScrollPane scrollPane = new JScrollPane();
	private int currentSubTabIndex = 0;
	
	// extended JButton
	private class ToolbarButton extends JButton {
		/**
		 * Stays -1 until setButtonType is called.
		 */
		private int buttonType = -1;
		
		public int getButtonType() {
			return buttonType;
		}
		
		public void setButtonType(int type) {
			buttonType = type;
		}
	}
	
	/**
	 * Construct this panel 
	 */
	public ComboTab() {
		this.setLayout(new BorderLayout());
		toolbarPanel.setLayout(new BorderLayout());
		
		// adjust combobox dimension
		tabsCombobox.setMaximumSize(COMBOBOX_DIMENSION);
		// Max, preferred and minimum are all the same so the BoxLayout in the group panel neither
		// stretches nor shrinks the combobox.
		tabsCombobox.setPreferredSize(COMBOBOX_DIMENSION);
		tabsCombobox.setMinimumSize(COMBOBOX_DIMENSION);
		
		// default font
		tabsCombobox.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 12));
		tabsCombobox.setForeground(Color.BLUE);

		
		// fix size separator
		separator.setMaximumSize(new Dimension(3, 22));
		
		loadingLabel.setIcon(loadingIcon);
		// Hidden until toolbarStatus(TOOLBAR_LOADING) shows it.
		loadingLabel.setVisible(false);
		
		// put label, separator and combobox into group panel
		comboboxGroupPanel.setLayout(new BoxLayout(comboboxGroupPanel, BoxLayout.X_AXIS));
		
		// Combobox selection event, change toolbar and display new subtab
		tabsCombobox.addActionListener(e -> {
			int index = tabsCombobox.getSelectedIndex();
			// Selections beyond the registered sub-tabs are ignored, but focus is still moved
			// below. The first addItem fires this listener before subTabList grows, so that event
			// is skipped here.
			if (index < subTabList.size()) {
				// BorderLayout keeps one component per region, so the old toolbar is taken out
				// before the new one goes into WEST. With a single sub-tab the same toolbar is
				// simply re-added.
				if (this.subTabList.size() > 1 && toolbarList.get(currentSubTabIndex) != null) {
					toolbarPanel.remove(toolbarList.get(currentSubTabIndex));
				}
				toolbarPanel.add(toolbarList.get(index), BorderLayout.WEST);
				toolbarPanel.revalidate();
				toolbarPanel.repaint();
				scrollPane.setViewportView(subTabList.get(index));
				// notify the previous page it is left and the new page it is shown
				if (subTabList.get(currentSubTabIndex) instanceof ComboTabListener) {
					((ComboTabListener)subTabList.get(currentSubTabIndex)).toolbarAction(TAB_LEAVE);
				}
				if (subTabList.get(index) instanceof ComboTabListener) {
					((ComboTabListener)subTabList.get(index)).toolbarAction(TAB_CHANGE);
				}
				// Must be called after we notify the page leaved
				currentSubTabIndex = index;
			}
			// Runs after every selection, including ignored ones, so the combobox does not keep
			// focus.
			comboboxGroupPanel.requestFocusInWindow();
		});
	}
	
	
	/**
	 * Get current sub-tab index of this panel
	 * @return int current selected index of this combobox
	 */
	public int getCurrentTabIndex() {
		return this.tabsCombobox.getSelectedIndex();
	}
	
	
	/**
	 * Set default sub-tab and toolbar
	 */
	public void resetDefaultTab() {
		// Needs at least one sub-tab; with an empty combobox JComboBox rejects index 0.
		this.tabsCombobox.setSelectedIndex(0);
	}
	
	
	/**
	 * Check if sub-tab of this panel is empty
	 * @return boolean true if combobox has no item, else return false
	 */
	public boolean isEmpty()  {
		// True when no sub-tab has been added yet.
		return (null == this.tabsCombobox || this.tabsCombobox.getItemCount() == 0);
	}

	/**
	 * Add sub-tab to this panel without default toolbar
	 * @param subPanel
	 * @param subTabName
	 */
	public void addSubTab(JPanel subPanel, String subTabName) {
		// A null button list still creates an empty toolbar, so toolbarList stays index-aligned
		// with subTabList.
		this.addSubTab(subPanel, subTabName, (int[])null);
	}
	
	
	/**
	 * Add sub-tab to this panel with toolbar
	 * least one button and support multiple buttons
	 * @param subPanel New sub panel which is added to current tab
	 * @param subTabName The name of current sub-tab which is showed on tabs
	 * @param buttonType Type of buttons on toolbar
	 */
	public void addSubTab(JPanel subPanel, String subTabName, int... buttonType) {
		// set toolbar
		JToolBar toolbar = new JToolBar();
		ToolbarButton button = null;
		Insets toolBtnMargin = new Insets(0, 0, 0, 10);
		if (null != buttonType) {
			for (int btnType : buttonType) {
				button = new ToolbarButton();
				button.setButtonType(btnType);
				// An unknown type still gets a button, with no text or icon, and still fires the
				// callback with that type.
				switch(btnType) {
				case BUTTON_GET:
					button.setText("Get");
					button.setIcon(getIcon);
					break;
				case BUTTON_SAVE:
					button.setText("Save");
					button.setIcon(saveIcon);
					break;
				case BUTTON_ADD_USER:
					button.setText("Add User");
					button.setIcon(addIcon);
					break;
				case BUTTON_DEL:
					button.setText("Delete");
					button.setIcon(deleteIcon);
					break;
				case BUTTON_REFRESH:
					button.setText("Refresh");
					button.setIcon(refreshIcon);
					break;
				}
				button.setMargin(toolBtnMargin);
				
				// set same action listener to different types buttons
				button.addActionListener(e -> {
					((ComboTabListener)subPanel).toolbarAction(btnType);	//callback
				});
				toolbar.add(button);
			}
		}
		
		// toolbar button can not floatable
		toolbar.setFloatable(false);	
		this.toolbarList.add(toolbar);
		
		// refresh current tab combobox
		tabsCombobox.addItem(subTabName);
		this.subTabList.add(subPanel);
		// The newest sub-tab becomes the current one and is shown straight away.
		this.currentSubTabIndex = tabsCombobox.getItemCount() - 1;
		// The newest toolbar takes the WEST slot, matching currentSubTabIndex just set.
		this.toolbarPanel.add(toolbar, BorderLayout.WEST);

		comboboxGroupPanel.removeAll();
		comboboxGroupPanel.add(loadingLabel);
		comboboxGroupPanel.add(Box.createHorizontalStrut(7));
		comboboxGroupPanel.add(separator);
		comboboxGroupPanel.add(Box.createHorizontalStrut(7));
		comboboxGroupPanel.add(tabsCombobox);
		this.toolbarPanel.add(comboboxGroupPanel, BorderLayout.EAST);
		
		this.add(this.toolbarPanel, BorderLayout.NORTH);
		this.add(this.scrollPane, BorderLayout.CENTER);
		scrollPane.setViewportView(subPanel);
		// Repaints this sub-panel whenever the viewport scrolls or resizes.
		scrollPane.getViewport().addChangeListener(e -> subPanel.repaint());
	}
	
	
	/**
	 * Add show / hide functionality to loading icon 
	 * @param visible true if loading icon should show, else false
	 */
	private void setLoadingIconVisible(boolean visible) {
		this.loadingLabel.setVisible(visible);
	}
	
	
	/**
	 * Enable or disable toolbar buttons
	 * @param enable true button enabled, else false
	 * @param buttonArray selected buttons, refer class constants
	 */
	private void setToolbarButtonEnable(boolean enable, int[] buttonArray) {
		// Uses the combobox selection, not currentSubTabIndex; with nothing selected (-1) no
		// button changes.
		int index = tabsCombobox.getSelectedIndex();
		if (index >= 0) {
			for (Component comp : toolbarList.get(index).getComponents()) {
				// A null or empty array applies the change to every button on the toolbar.
				// Otherwise only buttons whose type is listed change.
				if ((null != buttonArray) && (buttonArray.length > 0)) {
					// Every toolbar child is a ToolbarButton, because addSubTab adds nothing else.
					ToolbarButton toolbarButton = (ToolbarButton)comp;
					for (int btn : buttonArray) {
						if(toolbarButton.getButtonType() == btn) {
							comp.setEnabled(enable);
						}
					}
				} else {		
					comp.setEnabled(enable);
				}
			}
		}
	}
	
	
	/**
	 * Update toolbar status
	 * @param status toolbar status, refer class constants
	 * @param buttons buttons to be enabled or disabled
	 */
	@Override
	public void toolbarStatus(int status, int... buttons) {
		// LOADING leaves the buttons alone, PART_LOCKED leaves the combobox enabled, and only
		// RESET hides the loading icon again. Unknown status values do nothing.
		switch(status) {
		case TOOLBAR_RESET:
			tabsCombobox.setEnabled(true);
			setLoadingIconVisible(false);	//disable loading icon
			setToolbarButtonEnable(true, buttons);
			break;
		case TOOLBAR_LOADING:
			tabsCombobox.setEnabled(false);
			setLoadingIconVisible(true);	//enable loading icon
			break;
		case TOOLBAR_LOCKED:
			tabsCombobox.setEnabled(false);
			setToolbarButtonEnable(false, buttons);
			break;
		case TOOLBAR_PART_LOCKED:
			setToolbarButtonEnable(false, buttons);
			break;
		}
	}
}
