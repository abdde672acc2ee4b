/*
 * Builds a collapsible Swing panel of three failed-login lockout radio-button groups: the attempt
 * threshold, the counter reset time and the lockout duration. Clicks on the header show or hide
 * the body. Each button click sends the button's integer index to a UsersAdvancedSettingsControl,
 * which owns the setting values. The view then refreshes the On/Off label and the counter-reset
 * error line from the controller's answers. The controller calls updateState back with a numeric
 * state, and the view relays most of those states to a UserAccountInterface listener.
 * setController must run before any click, load, save or state update, because each of those reads
 * the controller field, which stays null until then.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class UsersAdvancedSettingsView extends DropShadowPanel implements UsersAdvancedSettingsInterface {
	/**
	 * Each icon is loaded from the classpath when the panel is built, so these image resources
	 * must be bundled with the class.
	 */
	private Icon advIcon				= new ImageIcon(getClass().getResource("/images/advanced.png"));
	private Icon addIcon				= new ImageIcon(getClass().getResource("/images/btn_Add.png"));
	private Icon minusIcon				= new ImageIcon(getClass().getResource("/images/btn_minus.png"));
	private JLabel expendTitleLabel		= new JLabel();
	private JLabel expendLabel			= new JLabel();
	private JLabel titleLabel			= new JLabel();
	private JLabel lockoutControlLabel	= new JLabel();
	private JLabel lockoutControlValueLabel	= new JLabel();
	private JLabel lockoutThreholdLabel	= new JLabel();
	private JLabel lockinCountResetLabel	= new JLabel();
	private JLabel lockoutDurationLabel	= new JLabel();
	
	/**
	 * The index of a threshold button equals its shown number, 0 to 5, and that index is what the
	 * controller receives.
	 */
	private IndexRadioButtion lockoutThreshold0RadioButton			= new IndexRadioButtion(0);
	private IndexRadioButtion lockoutThreshold1RadioButton			= new IndexRadioButtion(1);
	private IndexRadioButtion lockoutThreshold2RadioButton			= new IndexRadioButtion(2);
	private IndexRadioButtion lockoutThreshold3RadioButton			= new IndexRadioButtion(3);
	private IndexRadioButtion lockoutThreshold4RadioButton			= new IndexRadioButtion(4);
	private IndexRadioButtion lockoutThreshold5RadioButton			= new IndexRadioButtion(5);
	/**
	 * In both time groups, indices 1 to 6 run from 10s up to 30m and index 0 is Never, so Never
	 * sorts first by index but is laid out last.
	 */
	private IndexRadioButtion lockinCountReset10SRadioButton		= new IndexRadioButtion(1);
	private IndexRadioButtion lockinCountReset30SRadioButton		= new IndexRadioButtion(2);
	private IndexRadioButtion lockinCountReset1MRadioButton			= new IndexRadioButtion(3);
	private IndexRadioButtion lockinCountReset5MRadioButton			= new IndexRadioButtion(4);
	private IndexRadioButtion lockinCountReset10MRadioButton		= new IndexRadioButtion(5);
	private IndexRadioButtion lockinCountReset30MRadioButton		= new IndexRadioButtion(6);
	private IndexRadioButtion lockinCountResetNeverRadioButton		= new IndexRadioButtion(0);
	/**
	 * These use the same index scheme as the counter reset buttons, so the same index means the
	 * same time in both groups, e.g. 4 is 5m in each.
	 */
	private IndexRadioButtion lockoutDuration10SRadioButton			= new IndexRadioButtion(1);
	private IndexRadioButtion lockoutDuration30SRadioButton			= new IndexRadioButtion(2);
	private IndexRadioButtion lockoutDuration1MRadioButton			= new IndexRadioButtion(3);
	private IndexRadioButtion lockoutDuration5MRadioButton			= new IndexRadioButtion(4);
	private IndexRadioButtion lockoutDuration10MRadioButton			= new IndexRadioButtion(5);
	private IndexRadioButtion lockoutDuration30MRadioButton			= new IndexRadioButtion(6);
	private IndexRadioButtion lockoutDurationNeverRadioButton		= new IndexRadioButtion(0);	
	
	/**
	 * Each group allows one selection at a time, and updateState walks these groups to find the
	 * button whose index matches a controller value.
	 */
	private ButtonGroup lockoutThresholdButtonGroup			= new ButtonGroup();
	private ButtonGroup lockinCountResetButtonGroup			= new ButtonGroup();
	private ButtonGroup lockoutDurationRadioButtonGroup		= new ButtonGroup();
	
	private JPanel advancedHeaderPanel		= new JPanel();
	private JPanel advancedBodyPanel		= new JPanel();
	private JPanel advancedBodyFirtRowPanel		= new JPanel();
	private JPanel advancedBodySecondRowPanel		= new JPanel();
	private JPanel advancedBodyThirdRowPanel		= new JPanel();
	private JPanel advancedBodyFourthRowPanel		= new JPanel();
	private JPanel advancedBodyFivethRowPanel		= new JPanel();
	private ErrorStatusTextField errorStatusTextField = new ErrorStatusTextField();
	
	/**
	 * Stays null until setController runs; clicks, loads, saves and state updates all dereference
	 * it.
	 */
	private UsersAdvancedSettingsControl controller;
	/**
	 * Receives the relayed toolbar states from updateState.
	 */
	private UserAccountInterface userAcccountListener;
	/**
	 * Cleared only by updateState(5); once false, saveProfile shows a warning instead of saving,
	 * and nothing in this class sets it back to true.
	 */
	private boolean isSupportedAdvancedSettings = true;
	
	/**
	 * Builds and wires the widgets but creates no controller, so the defaults chosen in
	 * setComponentMisc show until a later updateState(0) replaces them.
	 */
	public UsersAdvancedSettingsView() {
		setComponentsLayout();
		setComponentMisc();
		setComponentsColor();
		setComponentsSize();
		setComponentsFontAndText();
		setComponentsListenser();	
	}	
	
	/**
	 * Creates a new controller on every call, passing this view so the controller can call
	 * updateState back; the listener is stored first.
	 */
	public void setController(IPMIInterfaceConfig interfaceConfig,
			UserAccountInterface listener) {
		userAcccountListener = listener;
		controller = new UsersAdvancedSettingsControl(interfaceConfig, this);	
	}
	
	/**
	 * Switches all twenty radio buttons, across the three groups, together; the labels, header and
	 * error field are left as they are.
	 */
	public void setComponentEnabled(boolean enable) {
		lockoutThreshold0RadioButton.setEnabled(enable);
		lockoutThreshold1RadioButton.setEnabled(enable);
		lockoutThreshold2RadioButton.setEnabled(enable);
		lockoutThreshold3RadioButton.setEnabled(enable);
		lockoutThreshold4RadioButton.setEnabled(enable);
		lockoutThreshold5RadioButton.setEnabled(enable);
		lockinCountReset10SRadioButton.setEnabled(enable);
		lockinCountReset30SRadioButton.setEnabled(enable);
		lockinCountReset1MRadioButton.setEnabled(enable);
		lockinCountReset5MRadioButton.setEnabled(enable);
		lockinCountReset10MRadioButton.setEnabled(enable);
		lockinCountReset30MRadioButton.setEnabled(enable);
		lockinCountResetNeverRadioButton.setEnabled(enable);
		lockoutDuration10SRadioButton.setEnabled(enable);
		lockoutDuration30SRadioButton.setEnabled(enable);
		lockoutDuration1MRadioButton.setEnabled(enable);
		lockoutDuration5MRadioButton.setEnabled(enable);
		lockoutDuration10MRadioButton.setEnabled(enable);
		lockoutDuration30MRadioButton.setEnabled(enable);
		lockoutDurationNeverRadioButton.setEnabled(enable);
	}
	
	/**
	 * Leaves every group with no button selected; a later updateState(0) selects a button again
	 * from the controller's values.
	 */
	public void setRadioButtonDismiss() {
		lockoutThresholdButtonGroup.clearSelection();
		lockinCountResetButtonGroup.clearSelection();
		lockoutDurationRadioButtonGroup.clearSelection();
		
	}

	/**
	 * Forwards straight to the controller; results come back to this view through updateState.
	 */
	public void loadProfile(boolean updateMsg) {
		controller.loadProfile(updateMsg);
	}
	
	public void saveProfile() {
		// If the controller reported the feature unsupported, no validation or save is attempted.
		if (isSupportedAdvancedSettings) {
			// The save goes ahead only when the controller accepts the counter reset value;
			// otherwise the error line is shown and a warning dialog pops up.
			if (controller.isValidCounterReset()) {
				controller.saveProfile();
				setErrorStatusVisible(false);
			}
			else {
				setErrorStatusVisible(true);
				// The dialog's return value is ignored, so OK and Cancel both just close it and
				// nothing is saved.
				JOptionPane.showOptionDialog(this, 
						L.t("user.Please_Check_Invalid_Field"), 
						L.t("user.Confirm"), 
						JOptionPane.OK_CANCEL_OPTION,
		                JOptionPane.WARNING_MESSAGE,
		                null, null, null);
			}
		}
		else {
			JOptionPane.showOptionDialog(this, 
					L.t("user.Not_Supported_Advanced_Settings"), 
					L.t("user.Confirm"), 
					JOptionPane.OK_CANCEL_OPTION,
	                JOptionPane.WARNING_MESSAGE,
	                null, null, null);
		}
	}
	
	/**
	 * The header and the body are added straight to this panel, so their placement follows
	 * whatever layout DropShadowPanel uses.
	 */
	private void setComponentsLayout() {
		add(advancedHeaderPanel);
		add(advancedBodyPanel);
		advancedHeaderPanel.setLayout(new BoxLayout(advancedHeaderPanel, BoxLayout.X_AXIS));
		advancedBodyPanel.setLayout(new BoxLayout(advancedBodyPanel, BoxLayout.Y_AXIS));
		advancedHeaderPanel.add(Box.createHorizontalStrut(10));	
		advancedHeaderPanel.add(expendTitleLabel);
		advancedHeaderPanel.add(Box.createHorizontalStrut(5));
		advancedHeaderPanel.add(titleLabel);
		// Horizontal glue takes the spare width, which pushes the expand/collapse icon to the
		// right edge while the advanced icon and title stay at the left.
		advancedHeaderPanel.add(Box.createHorizontalGlue());
		advancedHeaderPanel.add(expendLabel);
		advancedHeaderPanel.add(Box.createHorizontalStrut(10));	

		advancedBodyFirtRowPanel.setLayout(new BoxLayout(advancedBodyFirtRowPanel, BoxLayout.X_AXIS));
		advancedBodySecondRowPanel.setLayout(new BoxLayout(advancedBodySecondRowPanel, BoxLayout.X_AXIS));
		advancedBodyThirdRowPanel.setLayout(new BoxLayout(advancedBodyThirdRowPanel, BoxLayout.X_AXIS));
		advancedBodyFourthRowPanel.setLayout(new BoxLayout(advancedBodyFourthRowPanel, BoxLayout.X_AXIS));
		advancedBodyFivethRowPanel.setLayout(new BoxLayout(advancedBodyFivethRowPanel, BoxLayout.X_AXIS));
		
		// Every row starts with a 10-pixel strut and puts a 40-pixel gap between its label and its
		// values; 10 pixels also separates the radio buttons.
		int basicPaddingWidth = 10;
		int keyValueSpaceWidth = 40;
		advancedBodyFirtRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyFirtRowPanel.add(lockoutControlLabel);
		advancedBodyFirtRowPanel.add(Box.createHorizontalStrut(keyValueSpaceWidth));
		advancedBodyFirtRowPanel.add(lockoutControlValueLabel);
		advancedBodyFirtRowPanel.add(Box.createHorizontalGlue());		
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodySecondRowPanel.add(lockoutThreholdLabel);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(keyValueSpaceWidth));
		advancedBodySecondRowPanel.add(lockoutThreshold0RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodySecondRowPanel.add(lockoutThreshold1RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodySecondRowPanel.add(lockoutThreshold2RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodySecondRowPanel.add(lockoutThreshold3RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodySecondRowPanel.add(lockoutThreshold4RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodySecondRowPanel.add(lockoutThreshold5RadioButton);
		advancedBodySecondRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodySecondRowPanel.add(Box.createHorizontalGlue());

		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyThirdRowPanel.add(lockinCountResetLabel);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(keyValueSpaceWidth));
		advancedBodyThirdRowPanel.add(lockinCountReset10SRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyThirdRowPanel.add(lockinCountReset30SRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyThirdRowPanel.add(lockinCountReset1MRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyThirdRowPanel.add(lockinCountReset5MRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyThirdRowPanel.add(lockinCountReset10MRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyThirdRowPanel.add(lockinCountReset30MRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyThirdRowPanel.add(lockinCountResetNeverRadioButton);
		advancedBodyThirdRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyThirdRowPanel.add(Box.createHorizontalGlue());
		
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyFourthRowPanel.add(lockoutDurationLabel);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(keyValueSpaceWidth));
		advancedBodyFourthRowPanel.add(lockoutDuration10SRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyFourthRowPanel.add(lockoutDuration30SRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyFourthRowPanel.add(lockoutDuration1MRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyFourthRowPanel.add(lockoutDuration5MRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyFourthRowPanel.add(lockoutDuration10MRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyFourthRowPanel.add(lockoutDuration30MRadioButton);
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyFourthRowPanel.add(lockoutDurationNeverRadioButton);	
		advancedBodyFourthRowPanel.add(Box.createHorizontalStrut(basicPaddingWidth));
		advancedBodyFourthRowPanel.add(Box.createHorizontalGlue());	
		
		// The 250-pixel strut shifts the error field right, roughly past the 200-pixel row labels
		// plus their padding.
		advancedBodyFivethRowPanel.add(Box.createHorizontalStrut(250));
		advancedBodyFivethRowPanel.add(errorStatusTextField);
		advancedBodyFivethRowPanel.add(Box.createHorizontalGlue());
		
		advancedBodyPanel.add(Box.createVerticalStrut(basicPaddingWidth));
		advancedBodyPanel.add(advancedBodyFirtRowPanel);
		advancedBodyPanel.add(advancedBodySecondRowPanel);
		advancedBodyPanel.add(advancedBodyThirdRowPanel);
		advancedBodyPanel.add(advancedBodyFourthRowPanel);
		advancedBodyPanel.add(advancedBodyFivethRowPanel);
		// Vertical glue at the bottom takes any extra height, so the rows stay packed at the top
		// of the body.
		advancedBodyPanel.add(Box.createVerticalGlue());
			
	}

	private void setComponentMisc() {
		// The body starts hidden, so the panel opens collapsed with the plus icon shown.
		advancedBodyPanel.setVisible(false);
		errorStatusTextField.setEditable(false);
		expendTitleLabel.setIcon(advIcon);
		expendLabel.setIcon(addIcon);
		// Default selections are 3 attempts, a 30s counter reset and a 30s duration; they are made
		// before the buttons join their groups, which leaves exactly one selected button per
		// group.
		lockoutThreshold3RadioButton.setSelected(true);		
		lockinCountReset30SRadioButton.setSelected(true);
		lockoutDuration30SRadioButton.setSelected(true);
		
		lockoutThresholdButtonGroup.add(lockoutThreshold0RadioButton);
		lockoutThresholdButtonGroup.add(lockoutThreshold1RadioButton);
		lockoutThresholdButtonGroup.add(lockoutThreshold2RadioButton);
		lockoutThresholdButtonGroup.add(lockoutThreshold3RadioButton);
		lockoutThresholdButtonGroup.add(lockoutThreshold4RadioButton);
		lockoutThresholdButtonGroup.add(lockoutThreshold5RadioButton);
		
		lockinCountResetButtonGroup.add(lockinCountReset10SRadioButton);
		lockinCountResetButtonGroup.add(lockinCountReset30SRadioButton);
		lockinCountResetButtonGroup.add(lockinCountReset1MRadioButton);
		lockinCountResetButtonGroup.add(lockinCountReset5MRadioButton);
		lockinCountResetButtonGroup.add(lockinCountReset10MRadioButton);
		lockinCountResetButtonGroup.add(lockinCountReset30MRadioButton);
		lockinCountResetButtonGroup.add(lockinCountResetNeverRadioButton);
		
		lockoutDurationRadioButtonGroup.add(lockoutDuration10SRadioButton);
		lockoutDurationRadioButtonGroup.add(lockoutDuration30SRadioButton);
		lockoutDurationRadioButtonGroup.add(lockoutDuration1MRadioButton);
		lockoutDurationRadioButtonGroup.add(lockoutDuration5MRadioButton);
		lockoutDurationRadioButtonGroup.add(lockoutDuration10MRadioButton);
		lockoutDurationRadioButtonGroup.add(lockoutDuration30MRadioButton);
		lockoutDurationRadioButtonGroup.add(lockoutDurationNeverRadioButton);
	}
	
	
	/**
	 * Every container and radio button is painted white so that none of them shows a different
	 * default background against the panel.
	 */
	private void setComponentsColor() {
		advancedHeaderPanel.setBackground(Color.WHITE);
		advancedBodyPanel.setBackground(Color.WHITE);
		advancedBodyFirtRowPanel.setBackground(Color.WHITE);
		advancedBodySecondRowPanel.setBackground(Color.WHITE);
		advancedBodyThirdRowPanel.setBackground(Color.WHITE);
		advancedBodyFourthRowPanel.setBackground(Color.WHITE);
		advancedBodyFivethRowPanel.setBackground(Color.WHITE);
		
		lockoutThreshold0RadioButton.setBackground(Color.WHITE);
		lockoutThreshold1RadioButton.setBackground(Color.WHITE);
		lockoutThreshold2RadioButton.setBackground(Color.WHITE);
		lockoutThreshold3RadioButton.setBackground(Color.WHITE);
		lockoutThreshold4RadioButton.setBackground(Color.WHITE);
		lockoutThreshold5RadioButton.setBackground(Color.WHITE);
		
		lockinCountReset10SRadioButton.setBackground(Color.WHITE);
		lockinCountReset30SRadioButton.setBackground(Color.WHITE);
		lockinCountReset1MRadioButton.setBackground(Color.WHITE);
		lockinCountReset5MRadioButton.setBackground(Color.WHITE);
		lockinCountReset10MRadioButton.setBackground(Color.WHITE);
		lockinCountReset30MRadioButton.setBackground(Color.WHITE);
		lockinCountResetNeverRadioButton.setBackground(Color.WHITE);
		
		lockoutDuration10SRadioButton.setBackground(Color.WHITE);
		lockoutDuration30SRadioButton.setBackground(Color.WHITE);
		lockoutDuration1MRadioButton.setBackground(Color.WHITE);
		lockoutDuration5MRadioButton.setBackground(Color.WHITE);
		lockoutDuration10MRadioButton.setBackground(Color.WHITE);
		lockoutDuration30MRadioButton.setBackground(Color.WHITE);
		lockoutDurationNeverRadioButton.setBackground(Color.WHITE);
		
	}
	
	private void setComponentsSize() {
		// A minimum and maximum width of Integer.MAX_VALUE with both heights at 40 lets a
		// size-honouring layout stretch the header across any width while keeping it exactly 40
		// pixels tall.
		final int minW = Integer.MAX_VALUE;
		advancedHeaderPanel.setMinimumSize(new Dimension(minW, 40));
		advancedHeaderPanel.setMaximumSize(new Dimension(minW, 40));
		advancedHeaderPanel.setPreferredSize(new Dimension(320, 40));
		// All four row labels share a 200 by 35 minimum, so the radio buttons in different rows
		// start at about the same x position.
		int minWLabel = 200;
		int minHLabel = 35;
		lockoutControlLabel.setMinimumSize(new Dimension(minWLabel, minHLabel));
		lockoutThreholdLabel.setMinimumSize(new Dimension(minWLabel, minHLabel));
		lockinCountResetLabel.setMinimumSize(new Dimension(minWLabel, minHLabel));
		lockoutDurationLabel.setMinimumSize(new Dimension(minWLabel, minHLabel));
		lockoutControlLabel.setPreferredSize(new Dimension(minWLabel+5, minHLabel));
		lockoutThreholdLabel.setPreferredSize(new Dimension(minWLabel, minHLabel));
		lockinCountResetLabel.setPreferredSize(new Dimension(minWLabel, minHLabel));
		lockoutDurationLabel.setPreferredSize(new Dimension(minWLabel, minHLabel));
		
		// Min, max and preferred are all 430 by 20, which pins the error field to one fixed size.
		errorStatusTextField.setMinimumSize(new Dimension(430, 20));
		errorStatusTextField.setMaximumSize(new Dimension(430, 20));
		errorStatusTextField.setPreferredSize(new Dimension(430, 20));

	}
	
	private void setComponentsFontAndText() {
		Color color = new Color(96, 96, 96);	
		Font font = titleLabel.getFont();
        // The bold font is derived before the 12-point size is applied, and deriveFont(float)
        // keeps the style, so the title ends up bold at 12 points.
        font = font.deriveFont(font.getStyle() | Font.BOLD);
        font = font.deriveFont(12f);
        titleLabel.setFont(font);	
        titleLabel.setForeground(color);
        titleLabel.setText(L.t("user.Advanced_Settings"));
        lockoutControlLabel.setText(L.t("user.Failed_Login_Lockout_Control"));
        // Starts as the off text until the controller's lockout state is read.
        lockoutControlValueLabel.setText(L.t("user.Off"));
        lockoutThreholdLabel.setText(L.t("user.Failed_Login_Attempt_Lockout_Threshold"));
        lockinCountResetLabel.setText(L.t("user.Failed_Login_Counter_Reset"));
        lockoutDurationLabel.setText(L.t("user.Account_Lockout_Duration"));
        
        lockoutThreshold0RadioButton.setText("0");
        lockoutThreshold1RadioButton.setText("1");
        lockoutThreshold2RadioButton.setText("2");
        lockoutThreshold3RadioButton.setText("3");
        lockoutThreshold4RadioButton.setText("4");
        lockoutThreshold5RadioButton.setText("5");
        
        lockinCountReset10SRadioButton.setText("10s");
        lockinCountReset30SRadioButton.setText("30s");
        lockinCountReset1MRadioButton.setText("1m");       
        lockinCountReset5MRadioButton.setText("5m");
        lockinCountReset10MRadioButton.setText("10m");
        lockinCountReset30MRadioButton.setText("30m");
        lockinCountResetNeverRadioButton.setText(L.t("user.Never"));
       
        lockoutDuration10SRadioButton.setText("10s");
        lockoutDuration30SRadioButton.setText("30s");
        lockoutDuration1MRadioButton.setText("1m");       
        lockoutDuration5MRadioButton.setText("5m");
        lockoutDuration10MRadioButton.setText("10m");
        lockoutDuration30MRadioButton.setText("30m");
        lockoutDurationNeverRadioButton.setText(L.t("user.Never"));
        
        // The error field starts empty; setErrorStatusVisible fills it in or clears it later.
        errorStatusTextField.setTextField("");
	}
	
	private void setComponentsListenser(){
		// One listener instance is shared by the header panel and all three header labels, so a
		// click on any of them toggles the body.
		MouseListener advancedSettingListener = new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Passing the body's current visibility makes each click a toggle: a visible body
				// gets collapsed, a hidden one gets expanded.
				setCollapseAll(advancedBodyPanel.isVisible());
				
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// The hand cursor is set on this whole panel rather than on the component under
				// the mouse, and mouseExited puts the default cursor back.
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
			}

			@Override
			public void mousePressed(MouseEvent e) {
								
			}

			@Override
			public void mouseReleased(MouseEvent e) {
								
			}			
		};
		advancedHeaderPanel.addMouseListener(advancedSettingListener);
		expendTitleLabel.addMouseListener(advancedSettingListener);
		expendLabel.addMouseListener(advancedSettingListener);
		titleLabel.addMouseListener(advancedSettingListener);

		// Each group of buttons routes to its own handler, which reads the index from the event
		// source rather than from the selected button in the group.
		lockoutThreshold0RadioButton.addActionListener(e-> setRadioButtonThresholdAction(e));			
		lockoutThreshold1RadioButton.addActionListener(e-> setRadioButtonThresholdAction(e));	
		lockoutThreshold2RadioButton.addActionListener(e-> setRadioButtonThresholdAction(e));	
		lockoutThreshold3RadioButton.addActionListener(e-> setRadioButtonThresholdAction(e));	
		lockoutThreshold4RadioButton.addActionListener(e-> setRadioButtonThresholdAction(e));	
		lockoutThreshold5RadioButton.addActionListener(e-> setRadioButtonThresholdAction(e));
		
		lockinCountReset10SRadioButton.addActionListener(e-> setRadioButtonCounterAction(e));			
		lockinCountReset30SRadioButton.addActionListener(e-> setRadioButtonCounterAction(e));	
		lockinCountReset1MRadioButton.addActionListener(e-> setRadioButtonCounterAction(e));			
		lockinCountReset5MRadioButton.addActionListener(e-> setRadioButtonCounterAction(e));	
		lockinCountReset10MRadioButton.addActionListener(e-> setRadioButtonCounterAction(e));			
		lockinCountReset30MRadioButton.addActionListener(e-> setRadioButtonCounterAction(e));
		lockinCountResetNeverRadioButton.addActionListener(e-> setRadioButtonCounterAction(e));
		
		lockoutDuration10SRadioButton.addActionListener(e-> setRadioButtonDurationAction(e));			
		lockoutDuration30SRadioButton.addActionListener(e-> setRadioButtonDurationAction(e));	
		lockoutDuration1MRadioButton.addActionListener(e-> setRadioButtonDurationAction(e));			
		lockoutDuration5MRadioButton.addActionListener(e-> setRadioButtonDurationAction(e));	
		lockoutDuration10MRadioButton.addActionListener(e-> setRadioButtonDurationAction(e));			
		lockoutDuration30MRadioButton.addActionListener(e-> setRadioButtonDurationAction(e));
		lockoutDurationNeverRadioButton.addActionListener(e-> setRadioButtonDurationAction(e));
		
	}
	
	/**
	 * A true argument hides the body and shrinks the preferred size to 320 by 50; false shows the
	 * body at 320 by 250 and swaps in the minus icon.
	 */
	private void setCollapseAll(boolean collapse) {
		advancedBodyPanel.setVisible(!collapse);
		setPreferredSize(collapse ? new Dimension(320, 50) : new Dimension(320, 250));	
		expendLabel.setIcon(collapse ? addIcon : minusIcon);
		// The lockout label is recomputed from the controller on every toggle, so it reflects the
		// controller even if no button was clicked.
		lockoutControlValueLabel.setText(controller.isEnabledLockoutControl() ? "On" : "Off");
	}
	
	/**
	 * The cast holds because only IndexRadioButtion instances get this listener; e.g. clicking the
	 * "2" button passes index 2 to setThresholdEnum.
	 */
	private void setRadioButtonThresholdAction(ActionEvent e) {
		IndexRadioButtion irButton = (IndexRadioButtion) e.getSource();
		controller.setThresholdEnum(irButton.getIndex());
		// A threshold change can switch lockout control on or off, so the label is refreshed right
		// after the controller update.
		lockoutControlValueLabel.setText(controller.isEnabledLockoutControl() ? "On" : "Off");
	}
	
	/**
	 * Clicking 10m, for example, sends index 5 to setDurationEnum; the counter reset check is then
	 * run again and the error line is shown or cleared from its result.
	 */
	private void setRadioButtonDurationAction(ActionEvent e) {
		IndexRadioButtion irButton = (IndexRadioButtion) e.getSource();
		controller.setDurationEnum(irButton.getIndex());
		setErrorStatusVisible(!controller.isValidCounterReset());		
	}
	
	/**
	 * After a change to the counter reset, the validity check and the On/Off label are both
	 * updated from the controller's new state.
	 */
	private void setRadioButtonCounterAction(ActionEvent e) {
		IndexRadioButtion irButton = (IndexRadioButtion) e.getSource();
		controller.setCounterEnum(irButton.getIndex());
		setErrorStatusVisible(!controller.isValidCounterReset());
		lockoutControlValueLabel.setText(controller.isEnabledLockoutControl() ? "On" : "Off");
	}

	private void setErrorStatusVisible(boolean visible) {
		// Deferring to the event queue means the field text changes after the current event
		// handler returns, and the later of two quick calls wins.
		SwingUtilities.invokeLater(()->{
			// The leading spaces indent the message inside the fixed 430-pixel field; false clears
			// the field, which keeps its space in the layout.
			errorStatusTextField.setTextField(visible ? 
					"      " + L.t("user.Login_Counter_Reset_Value_Failed") : 
					"");
			errorStatusTextField.invalidate();
			errorStatusTextField.repaint();
			// updateUI reinstalls the row's look-and-feel delegate, which forces the row to lay
			// out and repaint around the new text.
			advancedBodyFivethRowPanel.updateUI();
		});
	}
	
	// State 0 refreshes the radio buttons from the controller; state 5 hides the unsupported panel.
	@Override
	public void updateState(int state, boolean changeToolBar, String... msg) {
		if (state == 0) {
			setErrorStatusVisible(false);
			// Each group gets the button whose index equals the controller's value; the error line
			// is cleared first, so a freshly loaded profile shows no stale error.
			setIndexRadioButtionSelected(lockoutThresholdButtonGroup.getElements(), controller.getThresholdEnum());
			setIndexRadioButtionSelected(lockoutDurationRadioButtonGroup.getElements(), controller.getDurationEnum());
			setIndexRadioButtionSelected(lockinCountResetButtonGroup.getElements(), controller.getCounterEnum());
			lockoutControlValueLabel.setText(controller.isEnabledLockoutControl() ? "On" : "Off");
		
			// The listener hears state 0 only when the caller asks for a toolbar change; the panel
			// refresh happens either way.
			if (changeToolBar) {
				userAcccountListener.updateState(0);
			}
		}
		else if (state == 1) {
			userAcccountListener.updateState(0);
		}
		else if (state == 2 && changeToolBar) {
			userAcccountListener.updateState(1);
		}
		else if (state == 3) {
			userAcccountListener.updateState(2, msg);
		}
		else if (state == 4 && changeToolBar) {
			userAcccountListener.updateState(3);
			// After relaying state 3, every group is cleared, so no radio button stays selected.
			setRadioButtonDismiss();
		}
		else if (state == 5) {
			// The panel is hidden and saves are refused from then on; any other state value is
			// ignored.
			setVisible(false);
			isSupportedAdvancedSettings = false;
		}
	}
	
	/**
	 * The search stops at the first button whose index matches; if none matches, the group's
	 * selection is left as it was, e.g. index 7 selects nothing.
	 */
	private void setIndexRadioButtionSelected(Enumeration<AbstractButton> en, int index ) {
		while (en != null && en.hasMoreElements()) {
			AbstractButton ab = en.nextElement();
			// Every button in the three groups is an IndexRadioButtion, which is what makes this
			// cast succeed.
			if (((IndexRadioButtion)ab).getIndex() == index) {
				// Selecting through the button lets its ButtonGroup deselect the previous choice,
				// and selecting this way fires no action event, so the controller is not called
				// back.
				ab.setSelected(true);
				break;
			}
		}	
	}
	
	//To get index from button
	private class IndexRadioButtion extends JRadioButton {
		/**
		 * Holds the fixed code this button stands for; it is set once in the constructor, and the
		 * button's shown text is set separately.
		 */
		private int index;
		/**
		 * The constructor sets only the index; the text is assigned later in
		 * setComponentsFontAndText.
		 */
		public IndexRadioButtion(int buttonIndex) {
			index = buttonIndex;
		}
		public int getIndex() {
			return index;
		}
	}
}
