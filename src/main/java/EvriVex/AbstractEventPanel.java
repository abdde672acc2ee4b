package EvriVex;

import EvriVex.blade.SWindow;
import EvriVex.group.FilterCondition;
import EvriVex.group.TableSorter;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMELCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.redfish.RedfishHttpUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Optional;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public abstract class AbstractEventPanel extends JPanel
{

	public interface SimpleDocumentListener extends DocumentListener
	{
		/**
		 * Lets a single lambda handle insert, remove and attribute-change events.
		 */
		void update(DocumentEvent e);

		@Override
		default void insertUpdate(DocumentEvent e)
		{
			update(e);
		}

		@Override
		default void removeUpdate(DocumentEvent e)
		{
			update(e);
		}

		@Override
		default void changedUpdate(DocumentEvent e)
		{
			update(e);
		}
	}

	protected int eventType = 0;
	private final static int EVENT_TYPE_HEL = 0;
	private final static int EVENT_TYPE_MEL = 1;

	private final static int QUERY_RANGE_ALL = 0;
	private final static int QUERY_RANGE_SUB = 1;
	private final static int QUERY_RANGE_LAST = 2;
	/**
	 * Layout is {range type, From index, To index, Last count}. An index of 0 means the field is
	 * empty.
	 */
	private int[] argsVecHEL = new int[] {QUERY_RANGE_ALL, 0, 0, 0};
	private int[] argsVecMEL = new int[] {QUERY_RANGE_ALL, 0, 0, 0};

	// for current device timestamp (HEL only)
	private final static String EVENT_INFO_TIMESTAMP_FORMAT = "yyyy/MM/dd HH:mm:ss";
	/**
	 * The full pattern adds the weekday. It is what the field shows and what setHealthInfo parses,
	 * while checkTimeRules uses the shorter pattern.
	 */
	private final static String EVENT_INFO_TIMESTAMP_FORMAT_FULL = "yyyy/MM/dd HH:mm:ss EEE";

	// for timestamps shown in the event table
	private final static String EVENT_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final static String ICON_PATH_LIST = "/images/list.gif";
	private final static String ICON_PATH_SAVE = "/images/toolbar_save.gif";
	private final static String ICON_PATH_DEL = "/images/delete.gif";
	private final static String ICON_PATH_TIP = "/images/information.png";
	private final static String ICON_PATH_REFRESH = "/images/Refresh24.gif";
	private final static String ICON_PATH_SEARCH = "/images/search.PNG";

	protected Icon listIcon = new ImageIcon(getClass().getResource(ICON_PATH_LIST));
	protected Icon saveIcon = new ImageIcon(getClass().getResource(ICON_PATH_SAVE));
	protected Icon deleteIcon = new ImageIcon(getClass().getResource(ICON_PATH_DEL));
	protected Icon refreshIcon = new ImageIcon(getClass().getResource(ICON_PATH_REFRESH));
	protected Icon searchIcon = new ImageIcon(getClass().getResource(ICON_PATH_SEARCH));
	protected ImageIcon timeStampTipsIcon = new ImageIcon(getClass().getResource(ICON_PATH_TIP));

	/**
	 * Shared by all panels and created on first use, so later saves reuse the same chooser and its
	 * current directory.
	 */
	protected static JFileChooser fileChooser;
	protected SELInfo healthInfo;
	private boolean isRedfishSupported = false;

	protected RedfishHttpUtils utils;

	protected IPMIInterfaceConfig ipmiInterfaceConfig;

	protected JPanel jTopPanel = new JPanel();
	protected JPanel jTopPanelTop = new JPanel();
	protected JPanel jTopPanelCentral = new JPanel();
	protected JPanel jTopPanelCentralLine1 = new JPanel();
	protected JPanel jTopPanelCentralLine2 = new JPanel();
	protected JPanel jTopPanelCentralLine3 = new JPanel();
	protected JPanel jTopPanelBottom = new JPanel();
	protected JPanel jTopPanelTopBottom = new JPanel();
	protected JToolBar jTopToolBar = new JToolBar();
	protected JScrollPane jBottomScrollPane = new JScrollPane();
	protected JTable jEventTableTable = new JTable();

	// Event Type Radio Buttons
	protected ButtonGroup eventTypeButtonGroup = new ButtonGroup();
	protected ButtonGroup eventRangeButtonGroup = new ButtonGroup();
	protected JRadioButton jHELTypeRadioButton = new JRadioButton();
	protected JRadioButton jMELTypeRadioButton = new JRadioButton();

	// Buttons
	protected JRadioButton jAllRadioButton = new JRadioButton();
	protected JRadioButton jFromRadioButton = new JRadioButton();
	protected JRadioButton jLastRadioButton = new JRadioButton();
	protected JButton jGetHELButton = new JButton();
	protected JButton jRefreshButton = new JButton();
	protected JButton jSaveButton = new JButton();
	protected JButton jDeleteButton = new JButton();
	protected IconTextField jKeywordTextField = new IconTextField();

	protected JTextField jEventRangeBeginTextField = new JTextField();
	protected JTextField jEventRangeEndTextField = new JTextField();
	protected JTextField jEventRangeLastTextField = new JTextField();
	protected JTextField jTextFieldHelTime = new JTextField();
	protected JLabel jEventRangeToLabel = new JLabel();
	protected JLabel jLastEeventsLabel = new JLabel();

	// Health Information Items
	protected JLabel jHELVersionLabel = new JLabel();
	protected JLabel jHELVersionValueLabel = new JLabel();
	protected JLabel jTotalEntriesLabel = new JLabel();
	protected JLabel jTotalEntriesValueLabel = new JLabel();
	protected JLabel jFreeSpaceLabel = new JLabel();
	protected JLabel jFreeSpaceValueLabel = new JLabel();
	protected JLabel jRecentEntryAddedLabel = new JLabel();
	protected JLabel jRecentEntryAddedValueLabel = new JLabel();
	protected JLabel jRecentEntryErasedLabel = new JLabel();
	protected JLabel jRecentEntryErasedValueLabel = new JLabel();
	protected JLabel jLabelTimestamp = new JLabel();
	protected JLabel jLabelTimestampTips = new JLabel();

	protected JLabel bottomToolbarMessage;

	protected SWindow sWindow;
	protected EventMessageCenterObserver messageCenterObserver;
	protected TableCellFilterRenderer filterCellRender;

	protected TableSorter helTableSorter;
	protected TableSorter melTableSorter;

	protected String exportFileName;

	protected void initComponents()
	{
		setComponentsLayout();

		setComponents();

		setComponentsColor();

		setComponentsSize();

		setComponentsText();

		setComponentsListenser();
	}

	public AbstractEventPanel()
	{
		sWindow = new SWindow(EvriVex_2.getInstance(), "", "", "");
		// Created once so the same instance is passed to addObserver and deleteObserver.
		messageCenterObserver = new EventMessageCenterObserver(this);
		filterCellRender = new TableCellFilterRenderer();
		utils = new RedfishHttpUtils();
	}

	protected void setDeleteButtonEnable(boolean enable)
	{
		jDeleteButton.setEnabled(enable);
	}

	protected void setMessageBar(JLabel msg)
	{
		bottomToolbarMessage = msg;
	}

	protected void setConfig(IPMIInterfaceConfig config)
	{
		this.ipmiInterfaceConfig = config;

		// ipmiInterfaceConfig must already be set, since building the header queries the device.
		setTableHeader();

		setPrivilegeDisable(config.getPrivilege());
	}

	protected void setComponentsLayout()
	{
		setLayout(new BorderLayout());

		jTopPanel.setLayout(new BorderLayout());
		jTopPanelTop.setLayout(new BorderLayout());
		jTopPanelTopBottom.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		jTopPanelCentral.setLayout(new BoxLayout(jTopPanelCentral, BoxLayout.Y_AXIS));
		jTopPanelCentralLine1.setLayout(new BoxLayout(jTopPanelCentralLine1, BoxLayout.X_AXIS));
		jTopPanelCentralLine2.setLayout(new BoxLayout(jTopPanelCentralLine2, BoxLayout.X_AXIS));
		jTopPanelCentralLine3.setLayout(new BoxLayout(jTopPanelCentralLine3, BoxLayout.X_AXIS));
		jTopPanelBottom.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
	}

	protected void setComponents()
	{
		add(jTopPanel, BorderLayout.NORTH);
		add(jBottomScrollPane, BorderLayout.CENTER);

		jTopPanel.add(jTopPanelTop, BorderLayout.NORTH);
		jTopPanel.add(jTopPanelCentral, BorderLayout.CENTER);
		jTopPanel.add(jTopPanelBottom, BorderLayout.SOUTH);

		jTopPanelTop.add(jTopToolBar, BorderLayout.NORTH);
		jTopPanelTop.add(jTopPanelTopBottom, BorderLayout.SOUTH);

		jTopToolBar.add(jGetHELButton);
		jTopToolBar.add(jRefreshButton);
		jTopToolBar.add(jSaveButton);
		jTopToolBar.add(jDeleteButton);

		Insets toolBtnMargin = new Insets(0, 0, 0, 10);
		jGetHELButton.setMargin(toolBtnMargin);
		jRefreshButton.setMargin(toolBtnMargin);
		jSaveButton.setMargin(toolBtnMargin);
		jDeleteButton.setMargin(toolBtnMargin);

		jTopPanelTopBottom.add(jHELTypeRadioButton);
		jTopPanelTopBottom.add(jMELTypeRadioButton);
		jTopPanelTopBottom.add(jKeywordTextField);

		jTopPanelCentral.add(jTopPanelCentralLine1);
		jTopPanelCentral.add(jTopPanelCentralLine2);
		jTopPanelCentral.add(jTopPanelCentralLine3);

		// The rigid area gives each information line a 20-pixel indent and a 25-pixel minimum
		// height. The trailing glue keeps the labels packed to the left.
		Dimension linePadding = new Dimension(20, 25);

		jTopPanelCentralLine1.add(Box.createRigidArea(linePadding));
		jTopPanelCentralLine1.add(jHELVersionLabel);
		jTopPanelCentralLine1.add(jHELVersionValueLabel);
		jTopPanelCentralLine1.add(jRecentEntryAddedLabel);
		jTopPanelCentralLine1.add(jRecentEntryAddedValueLabel);
		jTopPanelCentralLine1.add(Box.createHorizontalGlue());

		jTopPanelCentralLine2.add(Box.createRigidArea(linePadding));
		jTopPanelCentralLine2.add(jTotalEntriesLabel);
		jTopPanelCentralLine2.add(jTotalEntriesValueLabel);
		jTopPanelCentralLine2.add(jRecentEntryErasedLabel);
		jTopPanelCentralLine2.add(jRecentEntryErasedValueLabel);
		jTopPanelCentralLine2.add(Box.createHorizontalGlue());

		jTopPanelCentralLine3.add(Box.createRigidArea(linePadding));
		jTopPanelCentralLine3.add(jFreeSpaceLabel);
		jTopPanelCentralLine3.add(jFreeSpaceValueLabel);
		jTopPanelCentralLine3.add(jLabelTimestamp);
		jTopPanelCentralLine3.add(jTextFieldHelTime);
		jTopPanelCentralLine3.add(Box.createHorizontalStrut(10));
		jTopPanelCentralLine3.add(jLabelTimestampTips);
		jTopPanelCentralLine3.add(Box.createHorizontalGlue());

		jTopPanelBottom.add(jAllRadioButton);
		jTopPanelBottom.add(jFromRadioButton);
		jTopPanelBottom.add(jEventRangeBeginTextField);
		jTopPanelBottom.add(jEventRangeToLabel);
		jTopPanelBottom.add(jEventRangeEndTextField);
		jTopPanelBottom.add(jLastRadioButton);
		jTopPanelBottom.add(jEventRangeLastTextField);
		jTopPanelBottom.add(jLastEeventsLabel);
		eventRangeButtonGroup.add(jAllRadioButton);
		eventRangeButtonGroup.add(jFromRadioButton);
		eventRangeButtonGroup.add(jLastRadioButton);

		eventTypeButtonGroup.add(jHELTypeRadioButton);
		eventTypeButtonGroup.add(jMELTypeRadioButton);

		jKeywordTextField.setIcon(searchIcon);
		jGetHELButton.setIcon(listIcon);
		jRefreshButton.setIcon(refreshIcon);
		jSaveButton.setIcon(saveIcon);
		jDeleteButton.setIcon(deleteIcon);
		jLabelTimestampTips.setIcon(timeStampTipsIcon);
		jLabelTimestampTips.setToolTipText(dataTimeRangeHtml());

		jLastRadioButton.setMargin(new Insets(0, 20, 0, 0));
		jTopToolBar.setFloatable(false);
		jHELTypeRadioButton.setSelected(true);
		jAllRadioButton.setSelected(true);
		jEventRangeBeginTextField.setEditable(false);
		jEventRangeEndTextField.setEditable(false);
		jEventRangeLastTextField.setEditable(false);

		jBottomScrollPane.setViewportView(jEventTableTable);
	}

	protected void setComponentsColor()
	{
		jHELVersionLabel.setForeground(Color.blue);
		jTotalEntriesLabel.setForeground(Color.blue);
		jFreeSpaceLabel.setForeground(Color.blue);
		jRecentEntryAddedLabel.setForeground(Color.blue);
		jRecentEntryErasedLabel.setForeground(Color.blue);
		jLabelTimestamp.setForeground(Color.blue);
	}

	protected void setComponentsSize()
	{
		jHELTypeRadioButton.setPreferredSize(new Dimension(100, 20));
		jMELTypeRadioButton.setPreferredSize(new Dimension(120, 20));
		jKeywordTextField.setPreferredSize(new Dimension(120, 20));

		jHELVersionLabel.setPreferredSize(new Dimension(100, 20));
		jTotalEntriesLabel.setPreferredSize(new Dimension(100, 20));
		jFreeSpaceLabel.setPreferredSize(new Dimension(100, 20));

		jHELVersionValueLabel.setPreferredSize(new Dimension(100, 20));
		jTotalEntriesValueLabel.setPreferredSize(new Dimension(100, 20));
		jFreeSpaceValueLabel.setPreferredSize(new Dimension(100, 20));

		jRecentEntryAddedLabel.setPreferredSize(new Dimension(170, 20));
		jRecentEntryAddedValueLabel.setPreferredSize(new Dimension(170, 20));
		jRecentEntryErasedLabel.setPreferredSize(new Dimension(170, 20));
		jRecentEntryErasedValueLabel.setPreferredSize(new Dimension(170, 20));
		jLabelTimestamp.setPreferredSize(new Dimension(170, 20));
		jTextFieldHelTime.setPreferredSize(new Dimension(185, 20));
		// The maximum size equals the preferred size, so the BoxLayout line does not stretch the
		// field.
		jTextFieldHelTime.setMaximumSize(jTextFieldHelTime.getPreferredSize());

		jLabelTimestampTips.setPreferredSize(new Dimension(22, 22));
		jEventRangeBeginTextField.setPreferredSize(new Dimension(50, 20));
		jEventRangeEndTextField.setPreferredSize(new Dimension(50, 20));
		jEventRangeLastTextField.setPreferredSize(new Dimension(50, 20));

		jAllRadioButton.setPreferredSize(new Dimension(100, 20));
	}

	protected void setComponentsText()
	{
		jTopPanelTopBottom.setBorder(new TitledBorder(L.t("cmm.SEL.Event_Type")));
		jTopPanelCentral.setBorder(new TitledBorder(L.t("cmm.SEL.SEL_Information")));
		jTopPanelBottom.setBorder(new TitledBorder(L.t("cmm.SEL.Parameter_SEL")));

		jGetHELButton.setToolTipText(L.t("cmm.SEL.Get_SEL_Records"));
		jGetHELButton.setText(L.t("cmm.SEL.Get"));
		jRefreshButton.setToolTipText(L.t("cmm.SEL.Refresh_SEL_Information"));
		jRefreshButton.setText(L.t("cmm.SEL.Refresh"));
		jSaveButton.setToolTipText(L.t("cmm.SEL.Save_SEL_Records"));
		jSaveButton.setText(L.t("cmm.SEL.Save"));
		jDeleteButton.setToolTipText(L.t("cmm.SEL.Delete_SEL_Records"));
		jDeleteButton.setText(L.t("cmm.SEL.Delete"));

		jHELTypeRadioButton.setText(L.t("cmm.SEL.Event_Type_Health"));
		jMELTypeRadioButton.setText(L.t("cmm.SEL.Event_Type_Maintenance"));

		jHELVersionLabel.setText(L.t("cmm.SEL.SEL_Version"));
		jTotalEntriesLabel.setText(L.t("cmm.SEL.Total_Entries"));
		jFreeSpaceLabel.setText(L.t("cmm.SEL.Free_Space"));
		jRecentEntryAddedLabel.setText(L.t("cmm.SEL.Recent_Entry_Added"));
		jRecentEntryErasedLabel.setText(L.t("cmm.SEL.Recent_Entry_Erased"));
		jLabelTimestamp.setText(L.t("sel.Current_SEL_Device_Timestamp_colon"));

		jAllRadioButton.setText(L.t("cmm.SEL.All"));
		jFromRadioButton.setText(L.t("cmm.SEL.From"));
		jLastRadioButton.setText(L.t("cmm.SEL.Last"));
		jEventRangeToLabel.setText(L.t("cmm.SEL.To"));
		jLastEeventsLabel.setText(L.t("cmm.SEL.events"));
	}

	protected void setComponentsListenser()
	{
		jGetHELButton.addActionListener(e -> getEventButtonClicked(e));
		jRefreshButton.addActionListener(e -> refreshButtonClicked(e));
		jSaveButton.addActionListener(e -> saveButtonClicked(e));
		jDeleteButton.addActionListener(e -> deleteEventButtonClicked(e));

		jHELTypeRadioButton.addActionListener(e -> eventTypeRadioButtonSelected(e));
		jMELTypeRadioButton.addActionListener(e -> eventTypeRadioButtonSelected(e));
		jAllRadioButton.addActionListener(e -> eventTimeRangeRadioButtonSelected(e));
		jFromRadioButton.addActionListener(e -> eventTimeRangeRadioButtonSelected(e));
		jLastRadioButton.addActionListener(e -> eventTimeRangeRadioButtonSelected(e));

		jEventRangeBeginTextField.getDocument().addDocumentListener((SimpleDocumentListener) e -> setQueryRangeBeginTextField(e));
		jEventRangeEndTextField.getDocument().addDocumentListener((SimpleDocumentListener) e -> setQueryRangeEndTextField(e));
		jEventRangeLastTextField.getDocument().addDocumentListener((SimpleDocumentListener) e -> setQueryRangeLastTextField(e));

		// clicking on the panel takes the focus away from edited fields
		MouseListener listenser = new MouseListener()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Taking focus onto the clicked container ends editing in the time field and runs
				// its focusLost handling.
				e.getComponent().requestFocus();
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
			}
		};

		jTopPanel.addMouseListener(listenser);
		jTopToolBar.addMouseListener(listenser);
		jBottomScrollPane.addMouseListener(listenser);

		jKeywordTextField.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				update();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				update();
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				update();
			}

			public void update()
			{
				// Every edit rebuilds the per-column keyword conditions and filters again. The
				// renderer receives the same keyword.
				setKeywordTableFilterCondition((TableSorter) jEventTableTable.getModel(), jKeywordTextField.getText());
				((TableSorter) jEventTableTable.getModel()).filter();
				filterCellRender.setKeyword(jKeywordTextField.getText());
			}
		});

		jTextFieldHelTime.addFocusListener(new FocusListener()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				Component comp = e.getOppositeComponent();
				// When focus moves to Refresh the write is skipped, so Refresh re-reads the device
				// time instead of sending the edit. A null opposite component, meaning focus left
				// the window, still leads to a write.
				if (null == comp || null != comp && false == comp.equals(jRefreshButton))
				{
					// The device time is read back after either outcome, replacing the typed text:
					// after the write on its thread, or at once after a refused edit.
					if (checkTimeRules())
						setCurrentTimestamp();
					else
					{
						dataTimeInvalidDialog();
						getCurrentTimestamp();
					}
				}
			}

			@Override
			public void focusGained(FocusEvent e)
			{
			}
		});

		// auto check when press Enter
		jTextFieldHelTime.addKeyListener(new KeyListener()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				switch (e.getKeyCode())
				{
				case KeyEvent.VK_ENTER:
					// Moving focus on triggers the focusLost validation and write.
					e.getComponent().transferFocus();
					break;
				case KeyEvent.VK_ESCAPE:
					// Escape discards the edit by reading the device time again.
					getCurrentTimestamp();
					break;
				default:
					break;
				}
			}

			@Override
			public void keyTyped(KeyEvent e)
			{
			}

			@Override
			public void keyReleased(KeyEvent e)
			{
			}
		});
	}

	protected void getHealthInfo()
	{
		ISessionController sessionController = null;
		try
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);

			sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiSELCommand, 10);

			if (sessionController != null)
			{
				healthInfo = ipmiSELCommand.getSELInfoModal();

				if (healthInfo != null)
				{
					jHELVersionValueLabel.setText(healthInfo.getSELVersionString());
					jTotalEntriesValueLabel.setText(healthInfo.getLogEntries() + "");
					jFreeSpaceValueLabel.setText(healthInfo.getFreeSpace() + " " + L.t("cmm.SEL.bytes"));
					jRecentEntryAddedValueLabel.setText(ByteUtility.fourByteToDateFormat2(healthInfo.getMostRecentAdditionTimeStamp()));
					jRecentEntryErasedValueLabel.setText(ByteUtility.fourByteToDateFormat2(healthInfo.getMostRecentEraseTimeStamp()));
					jTextFieldHelTime.setText(ipmiSELCommand.getSELTimeWithSpecificFormat(EVENT_INFO_TIMESTAMP_FORMAT_FULL));
					bottomToolbarMessage.setText(L.t("cmm.SEL.SEL_Information_refreshed"));
				}
			}

		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.toString());
		}

		// Closing the session and resetting the cursor follow the catch, so they also run after a
		// failed command.
		if (sessionController != null)
			sessionController.closeSession();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	protected boolean isRedfishSupported()
	{
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiMessagingCommand);
		if (null != sessionController)
		{
			byte[] guid = ipmiMessagingCommand.getSystemGUID();

			// The Redfish paths are chosen when isBeforeX12 is false or isHGIMEZZGUID is true for
			// the system GUID. Without a session the IPMI paths are used.
			boolean isSupported =	!IPMIMessagingCommand.isBeforeX12(guid) || IPMIMessagingCommand.isHGIMEZZGUID(guid);

			sessionController.closeSession();
			sessionController = null;

			return isSupported;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The ranges listed here and in dataTimeRangeHtml must stay in step with the bounds in
	 * checkTimeRules.
	 */
	private String dataTimeRangeString()
	{
		String _template = " %s : %-12s\n";
		StringBuffer fStr = new StringBuffer();
		fStr.append(String.format(_template, L.t("sel.Year"), "2005 - 2037"));
		fStr.append(String.format(_template, L.t("sel.Month"), "1 - 12"));
		fStr.append(String.format(_template, L.t("sel.Day"), "1 - 31"));
		fStr.append(String.format(_template, L.t("sel.Hour"), "0 - 23"));
		fStr.append(String.format(_template, L.t("sel.Min"), "0 - 59"));
		fStr.append(String.format(_template, L.t("sel.Sec"), "0 - 59"));

		return fStr.toString();
	}

	private String dataTimeRangeHtml()
	{
		String msg =
			"<html>" +
				L.t("sel.Year") + ": " + 2005 + " - " + 2037 + "<br>" +
				L.t("sel.Month") + ": " + "1 - 12<br>" +
				L.t("sel.Day") + ": " + "1 - 31<br>" +
				L.t("sel.Hour") + ": " + "0 - 23<br>" +
				L.t("sel.Min") + ": " + "0 - 59<br>" +
				L.t("sel.Sec") + ": " + "0 - 59<br>" +
			"</html>";

		return msg;
	}

	private void dataTimeInvalidDialog()
	{
		String warningStr = L.t("sel.DateTime_invalid") + "\n\n" +
				dataTimeRangeString();

		JOptionPane.showMessageDialog(this, warningStr, L.t("sel.Warning"), JOptionPane.WARNING_MESSAGE);
	}

	// for set SEL time command
	private void IntToByte(byte[] bytedest, int offset, int intsrc)
	{
		// Writes the int low byte first, so 0x12345678 becomes 78 56 34 12. The array needs four
		// bytes from offset.
		bytedest[offset + 0] = (byte) (intsrc);
		bytedest[offset + 1] = (byte) (intsrc >> 8);
		bytedest[offset + 2] = (byte) (intsrc >> 16);
		bytedest[offset + 3] = (byte) (intsrc >> 24);
	}

	private void setQueryRangeRadioButton(int type)
	{
		// Restores the range selection remembered for the given type; zero values show as empty
		// fields.
		int[] args = (type == EVENT_TYPE_HEL) ? argsVecHEL : argsVecMEL;
		int queryType = args[0];
		int beginIndex = args[1];
		int endIndex = args[2];
		int lastIndex = args[3];

		jAllRadioButton.setSelected(queryType == QUERY_RANGE_ALL);
		jFromRadioButton.setSelected(queryType == QUERY_RANGE_SUB);
		jLastRadioButton.setSelected(queryType == QUERY_RANGE_LAST);

		jEventRangeBeginTextField.setEditable(queryType == QUERY_RANGE_SUB);
		jEventRangeEndTextField.setEditable(queryType == QUERY_RANGE_SUB);
		jEventRangeLastTextField.setEditable(queryType == QUERY_RANGE_LAST);

		jEventRangeBeginTextField.setText(beginIndex == 0 ? "" : String.valueOf(beginIndex));
		jEventRangeEndTextField.setText(endIndex == 0 ? "" : String.valueOf(endIndex));
		jEventRangeLastTextField.setText(lastIndex == 0 ? "" : String.valueOf(lastIndex));
	}

	private void setPrivilegeDisable(byte privilege)
	{
		// Delete is enabled only for privilege value 4; every other value disables it.
		if (privilege == 4)
		{
			jDeleteButton.setEnabled(true);
		}
		else
		{
			jDeleteButton.setEnabled(false);
		}
	}

	private void setTableHeader()
	{
		// isRedfishSupported opens an IPMI session, so it runs off the calling thread. The header
		// is built only after the flag is known, because the column sets differ.
		new Thread(()->
		{
			isRedfishSupported = isRedfishSupported();
			setTableHeader(eventType, false);
		}).start();
	}

	private void setTableHeader(int type)
	{
		setTableHeader(type, false);
	}

	private void setTableHeader(int type, boolean clearAll)
	{
		jEventTableTable.removeAll();
		if(type == EVENT_TYPE_HEL)
		{
			// One sorter per event type is kept across type switches, so each type keeps its
			// loaded rows; clearAll forces a new empty one. Filters are cancelled on every call.
			if (helTableSorter == null || clearAll)
				helTableSorter = new TableSorter(new DefaultTableModel(getHELHeader().toArray(), 0));

			jEventTableTable.setModel(helTableSorter);
		}
		else
		{
			if (melTableSorter == null || clearAll)
				melTableSorter = new TableSorter(new DefaultTableModel(getMELHeader().toArray(), 0));

			jEventTableTable.setModel(melTableSorter);
		}
		((TableSorter) jEventTableTable.getModel()).cancelFilter();
		((TableSorter) jEventTableTable.getModel()).filterConditions.clear();
		setTableHeaderWidth(type);
		jEventTableTable.invalidate();
	}

	private void setTableHeaderWidth(int type)
	{
		int[] helColWidths = new int[] {30, 140, 90, 80, 300};
		int[] helColX12Widths = new int[] {30, 60, 120, 80, 350};

		int[] melColWidths = new int[] {40, 120, 70, 100, 90, 230};
		int[] melColX12Widths = new int[] {40, 50, 115, 55, 100, 90, 230};

		// Each width array has one entry per header column, as built by getHELHeader/getMELHeader
		// for the same isRedfishSupported value: 5 for HEL, 6 or 7 for MEL. A header column added
		// without a matching width overruns the array.
		int[] colWidths =
			type == EVENT_TYPE_HEL ?
			(isRedfishSupported ? helColX12Widths : helColWidths) :
			(isRedfishSupported ? melColX12Widths : melColWidths);

		int colCount = jEventTableTable.getColumnModel().getColumnCount();
		for (int idx = 0; idx < colCount; idx++)
			jEventTableTable.getColumnModel().getColumn(idx).setPreferredWidth(colWidths[idx]);
	}

	private void setKeywordTableFilterCondition(TableSorter ts, String keyword)
	{
		// Old conditions are removed first, so each edit leaves exactly one condition per column.
		// matchAll is cleared before they are added.
		ts.removeAllFilterCondition();
		ts.matchAll = false;
		for (int columeIdx = 0; columeIdx < ts.getColumnCount(); columeIdx++)
		{
			FilterCondition keywordfilter = new FilterCondition();
			keywordfilter.filterOperator = 4;
			keywordfilter.filterColumnIndex = columeIdx;
			keywordfilter.filterValue = keyword;
			ts.addFilterCondition(keywordfilter);
		}
	}

	private void setTableCellRenderer()
	{
		for (int i = 0; i < jEventTableTable.getColumnCount(); i++)
			jEventTableTable.getColumnModel().getColumn(i).setCellRenderer(filterCellRender);
	}

	private Vector<String> getHELHeader()
	{
		Vector<String> headerList = new Vector<>();
		headerList.add(L.t("sel.Event"));

		if (isRedfishSupported)
			headerList.add(L.t("sel.Severity"));

		headerList.add(L.t("sel.DateTime"));
		headerList.add(L.t("sel.Sensor_Type"));

		if (!isRedfishSupported)
			headerList.add(L.t("sel.Sensor"));

		headerList.add(L.t("sel.Description"));
		return headerList;
	}

	private Vector<String> getMELHeader()
	{
		Vector<String> headerList = new Vector<String>();
		headerList.add(L.t("cmm.SEL.Event"));

		if (isRedfishSupported)
			headerList.add(L.t("sel.Severity"));

		headerList.add(L.t("cmm.SEL.Time_Stamp"));
		headerList.add(L.t("cmm.SEL.Interface"));
		headerList.add(L.t("cmm.SEL.User"));
		headerList.add(L.t("cmm.SEL.Source"));
		headerList.add(L.t("cmm.SEL.Description"));
		return headerList;
	}

	private void setCurrentTimestamp()
	{
		new Thread(()-> { setHealthInfo(); getHealthInfo(); }).start();
	}

	private void getCurrentTimestamp()
	{
		new Thread(()-> getHealthInfo()).start();
	}

	private boolean checkTimeRules()
	{
		SimpleDateFormat sdf = new SimpleDateFormat();
        		sdf.setLenient(false);
        		sdf.applyPattern(EVENT_INFO_TIMESTAMP_FORMAT);
        	try
        {
        		// DateFormat.parse(String) ignores text after the pattern, so the weekday suffix
        		// shown in the field passes this check. Non-lenient mode rejects dates such as
        		// 2021/02/30.
        		sdf.parse(jTextFieldHelTime.getText());
        		// The year is the text before the first '/'. It must lie in 2005..2037, the same
        		// range the tooltip and the warning dialog list.
        		String[] valueSet = jTextFieldHelTime.getText().split("/");
        		int years = Integer.valueOf(valueSet[0]);
        		if (2005 > years || years > 2037)
        			return false;

        		return true;
        }
        catch (ParseException e)
        {
        		e.printStackTrace();
        		return false;
        }
	}

	private void setHealthInfo()
	{
		ISessionController sessionController = null;
		try
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);
			sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiSELCommand);
			if (sessionController != null)
			{
				byte[] timeSecInByte = new byte[4];
				SimpleDateFormat sdf = new SimpleDateFormat(EVENT_INFO_TIMESTAMP_FORMAT_FULL);
				// The typed text is read as GMT, so the seconds sent carry no local time zone
				// offset.
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				// The ParsePosition overload returns null instead of throwing on failure. Unlike
				// checkTimeRules, this parse needs the full pattern including the weekday.
				Date time2Set = sdf.parse(jTextFieldHelTime.getText(), new ParsePosition(0));
				if (time2Set == null)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Date_Time_format_invalid"));
				}
				else
				{
					try
					{
						// Milliseconds are reduced to whole seconds since the epoch. Years up to
						// 2037 keep this a positive int, which is the upper bound checkTimeRules
						// enforces.
						int secs = (int) (time2Set.getTime() / 1000);
						IntToByte(timeSecInByte, 0, secs);
						ipmiSELCommand.setSELTime(timeSecInByte);
					}
					catch (java.lang.NullPointerException ne)
					{
						JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Date_Time_format_invalid"));
					}
				}
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.toString());
		}

		if (sessionController != null)
			sessionController.closeSession();

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private class EventMessageCenterObserver implements Observer
	{
		private AbstractEventPanel adaptee;

		public EventMessageCenterObserver(AbstractEventPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		@Override
		public void update(Observable o, Object arg)
		{
			adaptee.handleMessageCenterObserver(o, arg);
		}
	}

	private void handleMessageCenterObserver(Observable o, Object arg)
	{
		MessageCenter.ClassMessage classMessage = (MessageCenter.ClassMessage) arg;
		// Only messages from the SEL, MEL and SDR command classes reach the status bar. The class
		// names are compared as exact strings, so renaming those classes stops their messages.
		if (classMessage.from.equals("com.velvera.ipmi.IPMISELCommand")
				|| classMessage.from.equals("com.velvera.ipmi.IPMIMELCommand")
				|| classMessage.from.equals("com.velvera.ipmi.IPMISDRCommand"))
			bottomToolbarMessage.setText(classMessage.content);
	}

	// Get Button
	private void getEventButtonClicked(ActionEvent e)
	{
		// Runs on a worker thread so the device fetch does not block the Swing event thread.
		Runnable runnable = () ->
		{
			jGetHELButton.transferFocusBackward();

			// Type and range controls are disabled so eventType and the selected range cannot
			// change during the load. They are re-enabled after both success and failure.
			jGetHELButton.setEnabled(false);
			jHELTypeRadioButton.setEnabled(false);
			jMELTypeRadioButton.setEnabled(false);
			jAllRadioButton.setEnabled(false);
			jFromRadioButton.setEnabled(false);
			jLastRadioButton.setEnabled(false);

			try
			{
				if (checkGetParameter())
				{
					// clearAll builds a fresh sorter, dropping the previous load's rows before new
					// ones arrive.
					setTableHeader(eventType, true);

					// The observer is attached around the load call, so status-bar progress
					// appears while records are being fetched.
					MessageCenter.getInstance().addObserver(messageCenterObserver);
					if (eventType == EVENT_TYPE_HEL)
						if (isRedfishSupported)
							loadHELByRedFish();
						else
							loadHEL();
					else if (eventType == EVENT_TYPE_MEL)
						if (isRedfishSupported)
							loadMELByRedFish();
						else
							loadMEL();
					MessageCenter.getInstance().deleteObserver(messageCenterObserver);
				}
				else
				{
					sWindow.setMessage("", "", "");
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				sWindow.setVisible(false);
			}
			catch (Exception e1)
			{
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
											  (eventType == EVENT_TYPE_HEL) ? L.t("cmm.SEL.Get_SEL_failed") : L.t("cmm.SEL.Get_MEL_failed"),
						L.t("sel.Warning"),
						JOptionPane.WARNING_MESSAGE);
			}
			jGetHELButton.setEnabled(true);
			jHELTypeRadioButton.setEnabled(true);
			jMELTypeRadioButton.setEnabled(true);
			jAllRadioButton.setEnabled(true);
			jFromRadioButton.setEnabled(true);
			jLastRadioButton.setEnabled(true);

			jGetHELButton.requestFocus();
		};
		new Thread(runnable).start();
	}

	// Refresh Button
	private void refreshButtonClicked(ActionEvent e)
	{
		Runnable runnable = () ->
		{
			getHealthInfo();
		};
		new Thread(runnable).start();
	}

	// Save Button
	private boolean checkTableDataExists()
	{
		int rowCount = jEventTableTable.getModel().getRowCount();
		if (rowCount <= 0)
		{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.No_data"));
			return false;
		}
		return true;
	}

	private boolean popupSaveFileDialog()
	{
		if (fileChooser == null)
		{
			fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		fileChooser.resetChoosableFileFilters();
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("(*.txt or *.TXT)", "txt"));
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("(*.csv or *.CSV)", "csv"));
		// resetChoosableFileFilters re-adds the accept-all filter at index 0, so index 1 is the
		// .txt filter, which becomes the default.
		fileChooser.setFileFilter(fileChooser.getChoosableFileFilters()[1]);

		int returnValue = fileChooser.showSaveDialog(null);

		if (returnValue == JFileChooser.APPROVE_OPTION)
		{
			String fileFormat = "";

			String fileDesc = fileChooser.getFileFilter().getDescription();

			// The extension is taken from the chosen filter's description. With the accept-all
			// filter neither matches, fileFormat stays empty and nothing is appended.
			if (fileDesc.contains("txt"))
				fileFormat = ".txt";
			else if (fileDesc.contains("csv"))
				fileFormat = ".csv";

			exportFileName = fileChooser.getSelectedFile().getAbsolutePath();

			// The extension is appended only when the path does not already contain it: "log"
			// becomes "log.csv", while "log.csv" is kept as is.
			if (!exportFileName.contains(fileFormat))
				exportFileName += fileFormat;

			File xfi = new File(exportFileName);
			if (xfi.exists())
			{
				return JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("sel.Do_you_want_to_overwrite_it"), L.t("sel.Request_Confirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			}
			else
				return true;
		}
		else
			return false;
	}

	private StringBuffer getEventsFromTable()
	{
		StringBuffer stringBuffer = new StringBuffer();
		// The header row comes from the same builders as the table columns, so it matches the
		// current isRedfishSupported setting.
		Vector<String> list = (eventType == EVENT_TYPE_HEL) ? getHELHeader() : getMELHeader();
		for (int i = 0; i < list.size(); i++)
			if (i != list.size() - 1)
				stringBuffer.append(list.get(i) + ",");
			else
				stringBuffer.append(list.get(i));

		stringBuffer.append(System.getProperty("line.separator"));

		for (int i = 0; i < jEventTableTable.getRowCount(); i++)
		{
			for (int j = 0; j < jEventTableTable.getColumnCount(); j++)
				if (j != jEventTableTable.getColumnCount() - 1)
					stringBuffer.append("\"" + (String) ((TableSorter) jEventTableTable.getModel()).getValueAt(i, j) + "\",");
				else
					stringBuffer.append("\"" + (String) ((TableSorter) jEventTableTable.getModel()).getValueAt(i, j) + "\"");
			stringBuffer.append(System.getProperty("line.separator"));
		}
		return stringBuffer;
	}

	private void setEventsToFile(StringBuffer buffer)
	{
		try (FileOutputStream outputStream = new FileOutputStream(exportFileName))
		{
			if (exportFileName.endsWith(".csv"))
			{
				// The UTF-8 byte order mark is written only for .csv, so spreadsheet programs read
				// the localized text as UTF-8. .txt files get none.
				byte[] utf8Bom = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
				outputStream.write(utf8Bom);
			}
			outputStream.write(buffer.toString().getBytes("UTF-8"));
			outputStream.close();
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.save_to") + " " + exportFileName + " " + L.t("group.table.toolbar.completed"));
			bottomToolbarMessage.setText(L.t("sel.Event_Log_Export_done"));
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
					L.t("sel.Cannot_save_to_file_It_probably_is_locked_or_read-only"),
					L.t("sel.Warning"), JOptionPane.ERROR_MESSAGE);
			bottomToolbarMessage.setText(L.t("sel.Event_Log_Export_failed"));
		}
	}

	private void saveButtonClicked(ActionEvent e)
	{
		// The data check and the file dialog run on the event thread. Only writing the file moves
		// to a worker thread.
		if (checkTableDataExists() && popupSaveFileDialog())
		{
			Runnable runnable = () ->
			{
				setEventsToFile(getEventsFromTable());
			};
			new Thread(runnable).start();
		}
	}

	// Delete Button
	private void deleteEventButtonClicked(ActionEvent e)
	{
		Runnable runnable = () ->
		{
			int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Are_delete_logs"), L.t("cmm.SEL.Confirmation"), JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION)
			{
				if (eventType == EVENT_TYPE_HEL)
					deleteAllSEL();
				else
					deleteAllMEL();
			}
		};
		new Thread(runnable).start();
	}

	private void setQueryRangeTextField(DocumentEvent e, JTextField source)
	{
		int rangeInt = 0;
		int[] args = (eventType == EVENT_TYPE_HEL) ? argsVecHEL : argsVecMEL;
		boolean isNumbers = false;
		String rangeStr = null;
		Document doc = e.getDocument();
		try
		{
			rangeStr = doc.getText(0, doc.getLength());
			// An empty field counts as 0, which means unset. setQueryRangeRadioButton shows 0 as
			// an empty field again.
			rangeInt = (rangeStr == null || rangeStr.isEmpty()) ? 0 : Integer.parseInt(rangeStr);
			isNumbers = true;
		}
		catch (BadLocationException | NumberFormatException e1)
		{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Invalid_Index"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
		}

		if (isNumbers)
		{
			// The source field decides which slot of the current type's args is updated.
			if (source.equals(jEventRangeBeginTextField))
				args[1] = rangeInt;
			else if (source.equals(jEventRangeEndTextField))
				args[2] = rangeInt;
			else if (source.equals(jEventRangeLastTextField))
				args[3] = rangeInt;
		}
		else
		{
			// The field is reset from another thread because a Swing Document cannot be modified
			// while it is still notifying its own listeners. The value written back is the last
			// valid number kept in args, so an invalid keystroke reverts the field to it.
			Runnable runnable = () ->
			{
				if (source.equals(jEventRangeBeginTextField))
					source.setText(args[1] == 0 ? "" : String.valueOf(args[1]));
				else if (source.equals(jEventRangeEndTextField))
					source.setText(args[2] == 0 ? "" : String.valueOf(args[2]));
				else if (source.equals(jEventRangeLastTextField))
					source.setText(args[3] == 0 ? "" : String.valueOf(args[3]));
			};

			new Thread(runnable).start();
		}
	}

	private void setQueryRangeBeginTextField(DocumentEvent e)
	{
		setQueryRangeTextField(e, jEventRangeBeginTextField);
	}

	private void setQueryRangeEndTextField(DocumentEvent e)
	{
		setQueryRangeTextField(e, jEventRangeEndTextField);
	}

	private void setQueryRangeLastTextField(DocumentEvent e)
	{
		setQueryRangeTextField(e, jEventRangeLastTextField);
	}

	private void eventTypeRadioButtonSelected(ActionEvent e)
	{
		if (e.getSource().equals(jHELTypeRadioButton))
		{
			eventType = EVENT_TYPE_HEL;
			setQueryRangeRadioButton(eventType);
			setTableHeader(eventType);
			// setTableHeader has just created the sorter if it was missing, so it is non-null
			// here.
			helTableSorter.setTableHeader(jEventTableTable.getTableHeader());
			// SEL information and Refresh apply to HEL only, so the panel is hidden and Refresh
			// disabled for MEL.
			jTopPanelCentral.setVisible(true);
			jRefreshButton.setEnabled(true);
		}
		else if (e.getSource().equals(jMELTypeRadioButton))
		{
			eventType = EVENT_TYPE_MEL;
			setQueryRangeRadioButton(eventType);
			setTableHeader(eventType);
			melTableSorter.setTableHeader(jEventTableTable.getTableHeader());
			jTopPanelCentral.setVisible(false);
			jRefreshButton.setEnabled(false);
		}

		// Clearing the keyword fires its document listener, which applies an empty keyword filter
		// to the newly set model.
		jKeywordTextField.setText("");
		((TableSorter) jEventTableTable.getModel()).cancelSorting();

		filterCellRender.clearKeyword();
		setTableCellRenderer();
	}

	private void eventTimeRangeRadioButtonSelected(ActionEvent e)
	{
		// The range choice is stored per event type, so switching types restores each type's own
		// selection.
		int[] args = (eventType == EVENT_TYPE_HEL) ? argsVecHEL : argsVecMEL;

		if (e.getSource().equals(jAllRadioButton))
			args[0] = QUERY_RANGE_ALL;
		else if (e.getSource().equals(jFromRadioButton))
			args[0] = QUERY_RANGE_SUB;
		else if (e.getSource().equals(jLastRadioButton))
			args[0] = QUERY_RANGE_LAST;

		jEventRangeBeginTextField.setEditable(e.getSource().equals(jFromRadioButton));
		jEventRangeEndTextField.setEditable(e.getSource().equals(jFromRadioButton));
		jEventRangeLastTextField.setEditable(e.getSource().equals(jLastRadioButton));
	}

	private void deleteAllSEL()
	{
		ISessionController sessionController = null;
		IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);
		sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiSELCommand);

		if (sessionController == null)
			return;
		ipmiSELCommand.clearSEL();
		sessionController.closeSession();

		// After clearing, the table is replaced by an empty one and the SEL information is read
		// again so the totals reflect the cleared log.
		setTableHeader(eventType, true);
		getHealthInfo();
	}

	private void deleteAllMEL()
	{
		IPMIOEMCommand ipmioemCommand = new IPMIOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmioemCommand);

		if (sessionController == null)
			return;
		ipmioemCommand.clearSyslog();
		sessionController.closeSession();

		// Clearing MEL only empties the table; there is no SEL information to refresh for MEL.
		setTableHeader(eventType, true);
	}

	private boolean checkGetParameter() throws Exception
	{
		// Range checks apply only to From and Last; All needs no input.
		if (!jAllRadioButton.isSelected())
		{
			int entryCount = 0;
			if (eventType == EVENT_TYPE_HEL)
			{
				// Health info is fetched on demand if Refresh was never run, because the HEL entry
				// count bounds the range.
				if (healthInfo == null)
					getHealthInfo();
				if (healthInfo == null)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Get_SEL_Info_failed"), L.t("sel.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				entryCount = healthInfo.getLogEntries();
			}
			else
				entryCount = loadMELEntryCount();

			if (jFromRadioButton.isSelected())
			{
				int from = 0;
				int to = 0;
				try
				{
					from = Integer.parseInt(jEventRangeBeginTextField.getText());
				}
				catch (NumberFormatException | NullPointerException ex)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Invalid_Index"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				try
				{
					to = Integer.parseInt(jEventRangeEndTextField.getText());
				}
				catch (NumberFormatException | NullPointerException ex)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Invalid_Index"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// Indices are 1-based and inclusive: from must be at least 1 and not above to.
				if (from <= 0 || to <= 0 || from > to)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Invalid_Index"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// Both ends must lie within the entry count. With 5 entries, 3..7 is rejected and
				// 3..5 passes.
				if (from > entryCount || to > entryCount)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Parameter_out_range"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
			else if (jLastRadioButton.isSelected())
			{
				int last = 0;
				try
				{
					last = Integer.parseInt(jEventRangeLastTextField.getText());
				}
				catch (NumberFormatException | NullPointerException ex)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Invalid_Index"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				if (last <= 0)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Invalid_Index"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// With 5 entries, last 5 passes and last 6 is rejected.
				if (last > entryCount)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Parameter_out_range"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
		}
		else if (isRedfishSupported && eventType == EVENT_TYPE_MEL)
		{
			// show the loading message and drop the cached Redfish response
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			sWindow.setVisible(true);
			sWindow.setMessage(L.t("cmm.SEL.Loading_MEL") + " ...", "", "");
			// For All, loadMELByRedFish requests only when no response is cached, so clearing it
			// here forces a fresh request. For From and Last, loadMELEntryCount has already
			// fetched.
			utils.clearRedfishResponse();

			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
			}
		}
		return true;
	}

	private void loadMEL()
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		sWindow.setVisible(true);
		sWindow.setMessage(L.t("cmm.SEL.Loading_MEL") + " ...", "", "");

		Object[][] entryDoubleArray = null;

		List<Object[]> entryArrayList = new ArrayList<>();
		ISessionController sessionController = null;
		try
		{
			int beginIndex = -1;
			int endIndex = -1;
			int last = -1;

			IPMIMELCommand command = new IPMIMELCommand(null);

			sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, command, 10);

			if (sessionController == null)
			{
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "Session create failed");
				sWindow.setVisible(false);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			else if (!command.update(EVENT_TIMESTAMP_FORMAT))
			{
				sessionController.closeSession();
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "MEL parser get errors");
				sWindow.setVisible(false);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			// update must have succeeded before the session is closed. The requested range is then
			// taken from the command.
			sessionController.closeSession();
			sessionController = null;

			if (jFromRadioButton.isSelected())
			{
				beginIndex = Integer.parseInt(jEventRangeBeginTextField.getText());
				endIndex = Integer.parseInt(jEventRangeEndTextField.getText());
				entryArrayList = command.getEntryArrayList(beginIndex, endIndex);
			}
			else if (jLastRadioButton.isSelected())
			{
				last = Integer.parseInt(jEventRangeLastTextField.getText());
				entryArrayList = command.getEntryArrayList(last);
			}
			else
				entryArrayList = command.getEntryArrayList();

			if (entryArrayList != null && entryArrayList.size() > 0)
			{
				entryDoubleArray = entryArrayList.toArray(new Object[0][]);
			}
			else
			{
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.MEL_is_empty"));
				sWindow.setVisible(false);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Exception e)
		{
			if (sessionController != null)
				sessionController.closeSession();
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
			sWindow.setVisible(false);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		if (entryDoubleArray != null)
		{
			((DefaultTableModel) melTableSorter.getTableModel()).setDataVector(entryDoubleArray, getMELHeader().toArray());

			// The data vector replaces rows and headers together. The sorter is then set on the
			// table again so widths, header and renderers apply to the rebuilt columns.
			jEventTableTable.setModel(melTableSorter);
			setTableHeaderWidth(eventType);

			melTableSorter.setTableHeader(jEventTableTable.getTableHeader());

			setTableCellRenderer();

			jEventTableTable.invalidate();
			sWindow.setMessage(L.t("cmm.SEL.Finished"), "", "");
		}

		try
		{
			// The pause keeps the Finished message visible before it is cleared.
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{
		}

		sWindow.setMessage("", "", "");
		bottomToolbarMessage.setText(" ");
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private void loadMELByRedFish()
	{
		// For From and Last the loading window was already opened by loadMELEntryCount during
		// checkGetParameter.
		if (jAllRadioButton.isSelected())
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			sWindow.setVisible(true);
			sWindow.setMessage(L.t("cmm.SEL.Loading_MEL") + " ...", "", "");
		}

		Object[][] entryDoubleArray = null;

		List<HashMap<String, String>> entryMapList = null;
		List<Object[]> entryArrayList = new ArrayList<>();

		try
		{
			int beginIndex = -1;
			int endIndex = -1;
			int last = -1;

		 	// Reuses the response fetched during checkGetParameter and requests only when none is
		 	// cached.
		 	if (utils.getRedfishResponse() == null)
			{
				String url = "https://" + RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp()) + "/redfish/v1/Managers/1/LogServices/Log1/Entries/";
				utils.sendRedfishGet(ipmiInterfaceConfig, url);
			}

			if (jFromRadioButton.isSelected())
			{
				beginIndex = Integer.parseInt(jEventRangeBeginTextField.getText());
				endIndex = Integer.parseInt(jEventRangeEndTextField.getText());
				entryMapList = utils.getEntryList(beginIndex, endIndex);
			}
			else if (jLastRadioButton.isSelected())
			{
				last = Integer.parseInt(jEventRangeLastTextField.getText());
				entryMapList = utils.getEntryList(last);
			}
			else
				entryMapList = utils.getEntryList();

			if (entryMapList != null && entryMapList.size() > 0)
			{
				for (int index = 0; index < entryMapList.size(); index++)
				{
					List<Object> singleEntry = new ArrayList<>();

					// Column order must match the Redfish branch of getMELHeader: Event, Severity,
					// Time Stamp, Interface, User, Source, Description.
					singleEntry.add(entryMapList.get(index).get("Id"));
					singleEntry.add(entryMapList.get(index).get("Severity"));
					singleEntry.add(utils.convertDatetimeFormat(entryMapList.get(index).get("Created")));
					singleEntry.add(entryMapList.get(index).get("Oem/Velvera/Interface"));
					singleEntry.add(entryMapList.get(index).get("Oem/Velvera/User"));
					singleEntry.add(entryMapList.get(index).get("Oem/Velvera/Source"));
					singleEntry.add(entryMapList.get(index).get("Message"));

					entryArrayList.add(singleEntry.toArray());
				}
				entryDoubleArray = entryArrayList.toArray(new Object[0][]);
			}
			else
			{
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.MEL_is_empty"));
				sWindow.setVisible(false);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
			sWindow.setVisible(false);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		if (entryDoubleArray != null)
		{
			((DefaultTableModel) melTableSorter.getTableModel()).setDataVector(entryDoubleArray, getMELHeader().toArray());

			jEventTableTable.setModel(melTableSorter);
			setTableHeaderWidth(eventType);

			melTableSorter.setTableHeader(jEventTableTable.getTableHeader());

			setTableCellRenderer();

			jEventTableTable.invalidate();
			sWindow.setMessage(L.t("cmm.SEL.Finished"), "", "");
		}

		try
		{
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{
		}

		sWindow.setMessage("", "", "");
		bottomToolbarMessage.setText(" ");
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private void loadHEL()
	{
		// Row numbering starts at 1 when All is selected.
		int count = 1;
		byte[] productID = new byte[2];
		ISessionController sessionController = null;

		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		try
		{
			sWindow.setVisible(true);
			sWindow.setMessage(L.t("cmm.SEL.Loading_HEL") + " ...", "", "");

			IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);
			IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);
			IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);

			sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiSELCommand);
			if (sessionController != null)
			{
				ipmiSDRCommand.setIPMIInterface(ipmiSELCommand.getIPMIInterface());
				SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
				if (sdrInfo == null)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Get_SEL_failed"));
				}
				else
				{
					// SDRs are read before the SEL entries are formatted. The Sensor column below
					// looks names up by sensor number in SDRRecord.sensorNumberToSensorName.
					ipmiSDRCommand.getSDRsEx(sdrInfo.getRecordCount());

					SELInfo selInfo = ipmiSELCommand.getSELInfoModal();

					if (selInfo == null)
					{
						JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Get_SEL_failed"));
					}
					else
					{
						// A log with zero entries ends here with a message, leaving the table
						// cleared by the Get handler.
						if (selInfo.getLogEntries() == 0)
						{
							JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.SEL_is_empty"));
						}
						else
						{
							ipmiOEMCommand.setIPMIInterface(ipmiSELCommand.getIPMIInterface());
							productID = ipmiOEMCommand.getProductID();
							// A missing product ID is replaced by a two-byte array, so
							// getEventType always receives two bytes.
							if (productID == null)
								productID = new byte[2];

							ArrayList<SELRecord> list = null;
							ArrayList<Object[]> entryArrayList = new ArrayList<>();
							Object[][] entries = null;

							if (jAllRadioButton.isSelected())
							{
								list = ipmiSELCommand.getSELEntries(selInfo.getLogEntries());
							}
							else if (jFromRadioButton.isSelected())
							{
								int from = Integer.parseInt(jEventRangeBeginTextField.getText());
								int to = Integer.parseInt(jEventRangeEndTextField.getText());
								list = ipmiSELCommand.getSELEntriesByRange(from, to);

								// From numbering starts at the requested start index.
								count = from;
							}
							else if (jLastRadioButton.isSelected())
							{
								int last = Integer.parseInt(jEventRangeLastTextField.getText());
								// Last N maps to the 1-based inclusive range total-N+1..total.
								// With 100 entries and last 10, records 91..100 are fetched.
								list = ipmiSELCommand.getSELEntriesByRange(selInfo.getLogEntries() - last + 1, selInfo.getLogEntries());

								// Row numbers start at the first requested record, so they keep
								// the record's position in the log instead of restarting at 1.
								count = selInfo.getLogEntries() - last + 1;
							}

							// An empty result for a non-empty SEL is reported as a failure, not as
							// an empty log.
							if(list != null && list.size() != 0)
							{
								for (Iterator iter = list.iterator(); iter.hasNext();)
								{
									SELRecord item = (SELRecord) iter.next();

									ArrayList raw = new ArrayList();
									raw.add(count + "");
									raw.add(ByteUtility.fourByteToDateFormatSpecific(item.getTimeStamp(), EVENT_TIMESTAMP_FORMAT));
									raw.add(GlobalDefine.getSensorType(item.getSensorType() & 0xFF, item.getEventData1()));
									// For sensor types 0xC1..0xC5 whose event type is not 0x70,
									// the Sensor column is built from the sensor type name instead
									// of the SDR lookup. The sensor number is appended when event
									// data 1 is 0xC0..0xC3.
									if ((item.getSensorType() & 0xFF) >= 0xC1 && (item.getSensorType() & 0xFF) <= 0xC5 && (item.getEventType() & 0xFF) != 0x70)
									{
										byte data1 = item.getEventData1();
										if (data1 == (byte) 0xC0 || data1 == (byte) 0xC1 || data1 == (byte) 0xC2 || data1 == (byte) 0xC3)
											raw.add(GlobalDefine.getSensorType(item.getSensorType() & 0xFF, item.getEventData1()) + " " + (item.getSensorNumber() & 0xFF));
										else
											raw.add(GlobalDefine.getSensorType(item.getSensorType() & 0xFF, item.getEventData1()));
									}
									else
									{
										Object sensorName = SDRRecord.sensorNumberToSensorName.get("" + (item.getSensorNumber() & 0xFF));
										// A sensor number with no SDR name gets an empty cell.
										raw.add((sensorName != null) ? sensorName : "");
									}
									raw.add(com.velvera.ipmi.GlobalDefine.getEventType(
										(byte) (item.getEventDir() | item.getEventType()),
										item.getSensorType(), item.getEventData1(), item.getEventData2(), item.getEventData3(),
										productID, item.getSensorNumber()));

									entryArrayList.add(raw.toArray());

									count++;
								}

								if (entryArrayList != null && entryArrayList.size() > 0)
									entries = entryArrayList.toArray(new Object[0][]);

								sWindow.setMessage(L.t("cmm.SEL.Finished"), "", "");

								try
								{
									Thread.sleep(500);
								}
								catch (InterruptedException e)
								{
								}

								((DefaultTableModel) helTableSorter.getTableModel()).setDataVector(entries, getHELHeader().toArray());
								setTableHeaderWidth(eventType);
								helTableSorter.setTableHeader(jEventTableTable.getTableHeader());
								setTableCellRenderer();
								jEventTableTable.invalidate();
							}
							else
							{
								JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.SEL_is_Failed"));
							}
						}
					}
				}
			}
			sWindow.setMessage("", "", "");
			bottomToolbarMessage.setText(" ");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
		}
		finally
		{
			// The session is closed on every path, including exceptions and the message-only
			// branches.
			if (sessionController != null)
				sessionController.closeSession();
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private void loadHELByRedFish()
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		sWindow.setVisible(true);
		sWindow.setMessage(L.t("cmm.SEL.Loading_HEL") + " ...", "", "");

		Object[][] entryDoubleArray = null;
		List<HashMap<String, String>> entryMapList = null;
		List<Object[]> entryArrayList = new ArrayList<>();
		try
		{
			int beginIndex = -1;
			int endIndex = -1;
			int last = -1;

			// The HEL Redfish log is always fetched here; no cached response is reused.
			String url = "https://" + RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp()) + "/redfish/v1/Systems/1/LogServices/Log1/Entries/";
			utils.sendRedfishGet(ipmiInterfaceConfig, url);

			if (jFromRadioButton.isSelected())
			{
				beginIndex = Integer.parseInt(jEventRangeBeginTextField.getText());
				endIndex = Integer.parseInt(jEventRangeEndTextField.getText());
				entryMapList = utils.getEntryList(beginIndex, endIndex);
			}
			else if (jLastRadioButton.isSelected())
			{
				last = Integer.parseInt(jEventRangeLastTextField.getText());
				entryMapList = utils.getEntryList(last);
			}
			else
				entryMapList = utils.getEntryList();

			if (entryMapList != null && entryMapList.size() > 0)
			{
				for (int index = 0; index < entryMapList.size(); index++)
				{
					List<Object> singleEntry = new ArrayList<>();
					// OemSensorType is used when present and non-empty, otherwise SensorType,
					// otherwise an empty string.
					String sensorType =  entryMapList.get(index).get("OemSensorType");

					if (null == sensorType || sensorType.isEmpty())
						sensorType = Optional.ofNullable(entryMapList.get(index).get("SensorType")).orElse("");

					// Column order must match the Redfish branch of getHELHeader: Event, Severity,
					// DateTime, Sensor Type, Description.
					singleEntry.add(entryMapList.get(index).get("Id"));
					singleEntry.add(entryMapList.get(index).get("Severity"));
					singleEntry.add(utils.convertDatetimeFormat(entryMapList.get(index).get("Created")));
					singleEntry.add(sensorType);
					singleEntry.add(entryMapList.get(index).get("Message") + " " + "-" + " " + entryMapList.get(index).get("EntryCode"));

					entryArrayList.add(singleEntry.toArray());
				}
				entryDoubleArray = entryArrayList.toArray(new Object[0][]);
			}
			else
			{  // container empty -> reflash GUI
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.SEL_is_empty"));
				sWindow.setVisible(false);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
			sWindow.setVisible(false);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		if (entryDoubleArray != null)
		{
			((DefaultTableModel) helTableSorter.getTableModel()).setDataVector(entryDoubleArray, getHELHeader().toArray());

			jEventTableTable.setModel(helTableSorter);
			setTableHeaderWidth(eventType);

			helTableSorter.setTableHeader(jEventTableTable.getTableHeader());

			setTableCellRenderer();

			jEventTableTable.invalidate();
			sWindow.setMessage(L.t("cmm.SEL.Finished"), "", "");
		}

		try
		{
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{
		}

		sWindow.setMessage("", "", "");
		bottomToolbarMessage.setText(" ");
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private int loadMELEntryCount() throws Exception
	{
		int entryCount = 0;

		if (isRedfishSupported)
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			sWindow.setVisible(true);
			sWindow.setMessage(L.t("cmm.SEL.Loading_MEL") + " ...", "", "");

			String url = "https://" + RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp()) + "/redfish/v1/Managers/1/LogServices/Log1/Entries/";

			// The cached Redfish response is cleared and fetched again here. loadMELByRedFish then
			// reuses it instead of sending its own request.
			utils.clearRedfishResponse();
			utils.sendRedfishGet(ipmiInterfaceConfig, url);
			entryCount = utils.getEntryListCount();
		}
		else
		{
			// No entry count is read over IPMI, so only the lower-bound and ordering checks in
			// checkGetParameter can reject a range.
			entryCount = Integer.MAX_VALUE;
		}

		// With zero entries nothing will be loaded, so the loading window opened above is closed.
		// checkGetParameter then rejects any From or Last value as out of range.
		if (0 == entryCount)
		{
			sWindow.setMessage("", "", "");
			sWindow.setVisible(false);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		return entryCount;
	}
}
