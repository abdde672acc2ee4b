/*
 * Builds a Swing dialog for entering an account's user name, password, password confirmation,
 * network privilege and SOL setting, and hands the result to a UsersAccountControl. The
 * constructor builds, styles and wires every component once. createUser or modifyUser then resets
 * the fields for one use and sets pendingOperation and isPasswordRequired, which steer both
 * validation and saving. Losing focus on a text field, or clicking Save, runs the verify methods;
 * they ask the controller, mark each field valid or invalid and fill its status label. Save then
 * turns the input into a UserAccountProperty and calls createAccount or modifyAccount before
 * hiding the dialog, so setController must come before any validation or save.
 */
package EvriVex;

import com.velvera.ipmi.text.UserAccountProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * This class provides a dialog to Create or Modify user account information.
 *
 */
@SuppressWarnings("serial")
public class AccountEditorDialog extends JDialog implements RoundPasswordTextField.PasswordDisplayInterface {

    /**
     * Dialog title panel
     */
    private JPanel titlePanel = new JPanel();

    /**
     * Dialog content panel
     */
    private JPanel contentPanel = new JPanel();

    /**
     * Dialog bottom panel
     */
    private JPanel bottomPanel = new JPanel();

    /**
     * Username row panel
     */
    private JPanel usernameRowPanel = new JPanel();

    /**
     * Password row panel
     */
    private JPanel passwordRowPanel = new JPanel();

    /**
     * Confirm password row panel
     */
    private JPanel passwordConfirmRowPanel = new JPanel();

    /**
     * Network privilege row panel
     */
    private JPanel networkPrivilegeRowPanel = new JPanel();

    /**
     * SOL privilege row panel
     */
    private JPanel solPrivilegeRowPanel = new JPanel();

    /**
     * Description row panel
     */
    private JPanel descriptionRowPanel = new JPanel();

    /**
     * The icon of description row
     */
    private Icon lightBulbIcon = new ImageIcon(getClass().getResource("/images/lightBulb.png"));

    /**
     * Dialog title label
     */
    private JLabel titleLabel = new JLabel();

    /**
     * Username label
     */
    private JLabel usernameLabel = new JLabel();

    /**
     * Password label
     */
    private JLabel passwordLabel = new JLabel();

    /**
     * Confirm password label
     */
    private JLabel passwordConfirmLabel = new JLabel();

    /**
     * Network privileges label
     */
    private JLabel networkPrivilegesLabel = new JLabel();

    /**
     * SOL privileges label
     */
    private JLabel solPrivilegesLabel = new JLabel();

    /**
     * Username status label
     */
    private ErrorStatusTextField usernameStatusLabel = new ErrorStatusTextField();

    /**
     * Password status label
     */
    private ErrorStatusTextField passwordStatusLabel = new ErrorStatusTextField();

    /**
     * Confirm password status label
     */
    private ErrorStatusTextField passwordConfirmStatusLabel = new ErrorStatusTextField();

    /**
     * Username input textbox
     */
    private RoundTextField usernameTextField = new RoundTextField();

    /**
     * Password input textbox
     */
    private RoundPasswordTextField passwordTextField = new RoundPasswordTextField(this);

    /**
     * Confirm password input textbox
     */
    private RoundPasswordTextField passwordConfirmTextField = new RoundPasswordTextField();

    /**
     * Admin radio button
     */
    private JRadioButton adminRadioButton = new JRadioButton();

    /**
     * Operator radio button
     */
    private JRadioButton operatorRadioButton = new JRadioButton();

    /**
     * User radio button
     */
    private JRadioButton userRadioButton = new JRadioButton();

    /**
     * Button group for network privilege radio button
     */
    private ButtonGroup networkPrivilegesButtonGroup = new ButtonGroup();

    /**
     * Toogle switch for SOL privileges
     */
    private ToggleSwitch solToggleSwitch = new ToggleSwitch();

    /**
     * Close button
     */
    private JButton closeButton = new JButton();

    /**
     * Save button
     */
    private JButton saveButton = new JButton();

    /**
     * Self dialog instance
     */
    private JDialog dialogInst;

    /**
     * The controller of user account
     */
    private UsersAccountControl userAccountControl;

    /**
     * User ID which was selected to modify
     */
    private byte userIndex;

    /**
     * dialog action that could be CREATE or MODIFY user account
     */
    private int pendingOperation;

    /**
     * Stored in pendingOperation by createUser; the Save handler branches on it to choose
     * createAccount and its stricter checks.
     */
    public static final int OPERATION_CREATE = 0;
    /**
     * Stored in pendingOperation by modifyUser; in this mode the Save handler allows both password
     * fields to be empty.
     */
    public static final int OPERATION_MODIFY = 1;

    /**
     * Whether is a legacy device
     */
    private boolean isLegacyDevice;

    /**
     * Whether password is required to be input when creating or modifying user
     * account. If pendingOperation is OPERATION_CREATE, is true.
     * If pendingOperation is OPERATION_MODIFY, is false.
     */
    private boolean isPasswordRequired;

    /**
     * Password field string while is required to be input.
     */
    private String passwordRequiredText;

    /**
     * Confirm password field string while is required to be input.
     */
    private String passwordConfirmRequiredText;

    /**
     * Password field string while is not required to be input.
     */
    private String passwordNotRequiredText;

    /**
     * Confirm password field string while is not required to be input.
     */
    private String passwordConfirmNotRequiredText;

    /**
     * Description textbox
     */
    private JTextArea descTextField = new JTextArea() {
        // Paints the text area normally first, then draws the bulb icon on top at x 20, y 15. The
        // 45-pixel left padding set in setComponentMisc keeps the wrapped text clear of the icon.
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            lightBulbIcon.paintIcon(this, g, 20, 15);
        }
    };

    /**
     * Constructor of AccountEditorDialog, and set all of UI components.
     */
    public AccountEditorDialog() {
        // Keeps a reference to the dialog so the anonymous mouse listeners can hide it; inside
        // those listeners, this refers to the listener.
        dialogInst = this;
        // Components are placed into their panels before being styled and sized.
        setComponentsLayout();
        setComponentMisc();
        setComponentsColor();
        setComponentsSize();
        // This step also builds the four password label strings that createUser and modifyUser
        // later read. Those methods therefore depend on the constructor having run this step.
        setComponentsFontAndText();
        // Listeners are attached last, once every component they touch already exists.
        setComponentsListenser();
    }

    /**
     * Set controller for this dialog.
     * @param controller The controller of user account
     */
    public void setController(UsersAccountControl controller) {
        userAccountControl = controller;
        // The legacy flag is read once here and passed to every password check. Calling this after
        // a field has been verified would leave earlier results based on the old default of false.
        isLegacyDevice = userAccountControl.isLegacyDevices();
    }

    /**
     * Create the basic UI for creating user account
     */
    public void createUser() {
        // Create mode marks both password labels with the red required asterisk.
        titleLabel.setText(L.t("user.ADD_User"));
        passwordLabel.setText(passwordRequiredText);
        passwordConfirmLabel.setText(passwordConfirmRequiredText);

        // Clears any text left from an earlier use, since closing the dialog only hides it.
        usernameTextField.setText("");
        passwordTextField.setText("");
        passwordConfirmTextField.setText("");

        usernameStatusLabel.setTextField("");
        passwordStatusLabel.setTextField("");
        passwordConfirmStatusLabel.setTextField("");

        // Returns both password fields to masked display, even if the user had revealed them last
        // time.
        passwordTextField.setPasswordVisible(false);
        passwordConfirmTextField.setPasswordVisible(false);

        usernameTextField.setValid(true);
        // Deferred onto the event queue, so it runs after any events already waiting there, such
        // as a focus-lost check that would otherwise mark the field invalid again.
        SwingUtilities.invokeLater(() -> passwordTextField.setValid(true));
        passwordConfirmTextField.setValid(true);

        // Admin is the default privilege for a new account; the button group clears the other two
        // radios.
        adminRadioButton.setSelected(true);
        solToggleSwitch.setActivated(false);

        // Both flags are read later by verifyInputTextField and the Save handler; they must be set
        // here before the user can interact.
        pendingOperation = OPERATION_CREATE;
        isPasswordRequired = true;
    }

    /**
     * Set the basic UI for modifying user account
     * @param comp The account data that is displayed in overview.
     */
    public void modifyUser(AccountComponent comp) {
        // Saved so that snapshot can send the selected account's ID with the modified data.
        userIndex = comp.getUserIDByte();

        titleLabel.setText(L.t("user.Modify_User"));
        // Modify mode shows the password labels without the asterisk, because the password may be
        // left unchanged.
        passwordLabel.setText(passwordNotRequiredText);
        passwordConfirmLabel.setText(passwordConfirmNotRequiredText);

        usernameTextField.setText(comp.getUserName());
        // The current password is never shown; leaving both fields empty keeps it unchanged on
        // save.
        passwordTextField.setText("");
        passwordConfirmTextField.setText("");

        usernameStatusLabel.setTextField("");
        passwordStatusLabel.setTextField("");
        passwordConfirmStatusLabel.setTextField("");

        passwordTextField.setPasswordVisible(false);
        passwordConfirmTextField.setPasswordVisible(false);

        usernameTextField.setValid(true);
        SwingUtilities.invokeLater(() -> passwordTextField.setValid(true));
        passwordConfirmTextField.setValid(true);

        String networkPrivileges = comp.getNetworkPrivileges();
        // Matches the exact strings; any other value leaves the radio selection as it was from the
        // previous use of the dialog.
        if (networkPrivileges.equals("Administrator")) {
            adminRadioButton.setSelected(true);
        } else if (networkPrivileges.equals("Operator")) {
            operatorRadioButton.setSelected(true);
        } else if (networkPrivileges.equals("User")) {
            userRadioButton.setSelected(true);
        }

        // Restores the account's current SOL setting on the toggle.
        solToggleSwitch.setActivated(comp.isEnabledSOLPrivileges());

        pendingOperation = OPERATION_MODIFY;
        // With this false, an empty password field passes validation in verifyInputTextField.
        isPasswordRequired = false;
    }

    /**
     * Verify input event for FocusEvent
     * @param e Caused focus lost event
     */
    private void verifyInputEvent(ComponentEvent e) {
        // The cast holds because the shared focus listener is attached only to the three text
        // fields.
        JTextField textField = (JTextField) e.getSource();
        if (textField.equals(usernameTextField)) {
            verifyInputTextField(usernameTextField);
        } else if (textField.equals(passwordTextField)) {
            verifyInputTextField(passwordTextField);
        } else if (textField.equals(passwordConfirmTextField)) {
            verifyInputTextField(passwordConfirmTextField);
        }
    }

    /**
     * Verify the content of textbox.
     * If is username textbox, validate it with the controller.
     * If is password textbox, validate it with the controller when required or not empty.
     * If is confirm password textbox, check if is equal to the password.
     * @param fields The dialog textbox that should be verified
     */
    private void verifyInputTextField(JTextField fields) {
        if (fields.equals(usernameTextField)) {
            // The controller alone decides what counts as a valid user name; the result only
            // drives the field and its status label.
            boolean isValid = userAccountControl.isValidUsername(fields.getText());
            setUsernameStatus(isValid);
        } else if (fields.equals(passwordTextField)) {
            String username = usernameTextField.getText();
            // A result of 0 means valid. It stays 0 when the controller is skipped, so in modify
            // mode an empty field is accepted without a call.
            int result = 0;
            if (isPasswordRequired || !fields.getText().isEmpty()) {
                // The current user name is passed along, because the controller's password check
                // also takes the user name into account.
                result = userAccountControl.isValidPassword(username, fields.getText(), isLegacyDevice);
            }
            setPasswordStatus(result);
        } else if (fields.equals(passwordConfirmTextField)) {
            // The confirmation must match the password text exactly. For example, "abc" against
            // "abc" passes, while "abc" against "abd" fails.
            boolean isValid = fields.getText().equals(passwordTextField.getText());
            // In create mode, an empty confirmation fails even when the password is also empty. In
            // modify mode, two empty fields are equal and so pass.
            if (isPasswordRequired && fields.getText().isEmpty()) {
                isValid = false;
            }
            setConfirmPasswordStatus(isValid);
        }
    }

    /**
     * Set username status according to isValidUsername.
     * @param isValid Whether is a valid username
     */
    private void setUsernameStatus(boolean isValid) {
        // The leading spaces indent the message inside the status field; a valid name clears the
        // text.
        usernameStatusLabel.setTextField(isValid ? "" : "      " + L.t("user.Change_user_name_wrong_length"));
        usernameTextField.setValid(isValid);
        // updateUI re-applies the look and feel to the row, so the changed status text and field
        // state are repainted.
        usernameRowPanel.updateUI();
    }

    /**
     * Set password status according to isValidPassword.
     * @param status The password status
     */
    private void setPasswordStatus(int status) {
        // A status of 0 is a pass: the field is marked valid and both the error text and the rules
        // description are hidden.
        if (status == 0) {
            passwordTextField.setValid(true);
            descTextField.setVisible(false);
            passwordStatusLabel.setVisible(false);
            passwordStatusLabel.setTextField("");
            // When both password fields are empty, the confirmation is checked again. This clears
            // an earlier mismatch: in modify mode, clearing both fields makes the confirmation
            // pass.
            if (passwordTextField.getText().isEmpty()
                    && passwordConfirmTextField.getText().isEmpty()) {
                verifyInputTextField(passwordConfirmTextField);
            }
        } else {
            // Any nonzero code marks the field invalid and shows its status label. Only codes 1 to
            // 4 change the text, so any other code keeps the previous text.
            passwordStatusLabel.setVisible(true);
            passwordTextField.setValid(false);
            if (status == 1) {
                descTextField.setVisible(false);
                passwordStatusLabel.setTextField("      " + L.t("user.Change_user_password_wrong_length"));
            } else if (status == 2) {
                descTextField.setVisible(false);
                passwordStatusLabel.setTextField("      " + L.t("user.Change_user_password_identical_failed"));
            } else if (status == 3) {
                descTextField.setVisible(false);
                passwordStatusLabel.setTextField("      " + L.t("user.Change_user_password_reversed_identical_failed"));
            } else if (status == 4) {
                // Only code 4 shows the rules description under the rows; codes 1 to 3 hide it and
                // show just a one-line message.
                descTextField.setVisible(true);
                passwordStatusLabel.setTextField("      " + L.t("user.Change_user_password_rules_invalid"));
            }
        }
        // The confirm row is refreshed as well, because the branch above may have re-verified the
        // confirmation field.
        passwordRowPanel.updateUI();
        passwordConfirmRowPanel.updateUI();
    }

    /**
     * Set confirm password status.
     * @param isValid Whether is equal to password filed
     */
    private void setConfirmPasswordStatus(boolean isValid) {
        // The validity flag is set at once, so a Save handler that checks right after verification
        // sees the new state.
        passwordConfirmTextField.setValid(isValid);

        // The label changes and a second setValid are deferred to run after events already queued
        // on the event thread.
        SwingUtilities.invokeLater(() -> {
            passwordConfirmTextField.setValid(isValid);
            passwordConfirmStatusLabel.setVisible(!isValid);
            passwordConfirmStatusLabel.setTextField(
                    isValid ? "" : "      " + L.t("user.Change_user_password_confirm_mismatch"));

            // Invalidate and repaint make the status label pick up its new visibility and text.
            passwordConfirmStatusLabel.invalidate();
            passwordConfirmStatusLabel.repaint();

            passwordConfirmRowPanel.updateUI();
        });
    }

    /**
     * Build the account property from the current dialog input.
     * @return The account property to create or modify
     */
    private UserAccountProperty snapshot() {
        // Builds the property fresh from the current widget state on each save; nothing is cached
        // between saves.
        UserAccountProperty prop = new UserAccountProperty();
        // In modify mode this is the ID captured by modifyUser.
        prop.setUserID(userIndex);
        prop.setAccountState(1);
        prop.setUsername(usernameTextField.getText());
        // The password text is sent as typed; on a modify with both fields left empty it is an
        // empty string.
        prop.setPassword(passwordTextField.getText());
        prop.setEnabledSOL(solToggleSwitch.isActivated());
        // The radio selection is turned into a byte by getNetworkPrivilege.
        prop.setNetworkPrivilege(getNetworkPrivilege());
        return prop;
    }

    /**
     * Get network privilege type based on what radio button is selected.
     * @return The network type selected
     */
    private byte getNetworkPrivilege() {
        // Admin maps to 4, Operator to 3 and User to 2.
        if (adminRadioButton.isSelected()) {
            return 4;
        } else if (operatorRadioButton.isSelected()) {
            return 3;
        } else if (userRadioButton.isSelected()) {
            return 2;
        }
        // With no radio selected, the value falls back to 4, the same as Admin.
        return 4;
    }

    /**
     * Set dialog main layout and add all components to right position.
     */
    private void setComponentsLayout() {
        // The title sits at the top, the input rows in the centre and the buttons at the bottom.
        getContentPane().setLayout(new BorderLayout());

        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        // The content panel stacks the rows vertically; each row and the bars lay out left to
        // right.
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

        usernameRowPanel.setLayout(new BoxLayout(usernameRowPanel, BoxLayout.X_AXIS));
        passwordRowPanel.setLayout(new BoxLayout(passwordRowPanel, BoxLayout.X_AXIS));
        passwordConfirmRowPanel.setLayout(new BoxLayout(passwordConfirmRowPanel, BoxLayout.X_AXIS));
        networkPrivilegeRowPanel.setLayout(new BoxLayout(networkPrivilegeRowPanel, BoxLayout.X_AXIS));
        solPrivilegeRowPanel.setLayout(new BoxLayout(solPrivilegeRowPanel, BoxLayout.X_AXIS));
        descriptionRowPanel.setLayout(new BoxLayout(descriptionRowPanel, BoxLayout.X_AXIS));

        // Each input row follows one pattern: a 30-pixel margin, the label, a 50-pixel gap, the
        // input, a 20-pixel gap, the status field, a 20-pixel gap, and glue that pushes everything
        // left.
        usernameRowPanel.add(Box.createHorizontalStrut(30));
        usernameRowPanel.add(usernameLabel);
        usernameRowPanel.add(Box.createHorizontalStrut(50));
        usernameRowPanel.add(usernameTextField);
        usernameRowPanel.add(Box.createHorizontalStrut(20));
        usernameRowPanel.add(usernameStatusLabel);
        usernameRowPanel.add(Box.createHorizontalStrut(20));
        usernameRowPanel.add(Box.createHorizontalGlue());

        passwordRowPanel.add(Box.createHorizontalStrut(30));
        passwordRowPanel.add(passwordLabel);
        passwordRowPanel.add(Box.createHorizontalStrut(50));
        passwordRowPanel.add(passwordTextField);
        passwordRowPanel.add(Box.createHorizontalStrut(20));
        passwordRowPanel.add(passwordStatusLabel);
        passwordRowPanel.add(Box.createHorizontalStrut(20));
        passwordRowPanel.add(Box.createHorizontalGlue());

        passwordConfirmRowPanel.add(Box.createHorizontalStrut(30));
        passwordConfirmRowPanel.add(passwordConfirmLabel);
        passwordConfirmRowPanel.add(Box.createHorizontalStrut(50));
        passwordConfirmRowPanel.add(passwordConfirmTextField);
        passwordConfirmRowPanel.add(Box.createHorizontalStrut(20));
        passwordConfirmRowPanel.add(passwordConfirmStatusLabel);
        passwordConfirmRowPanel.add(Box.createHorizontalStrut(20));
        passwordConfirmRowPanel.add(Box.createHorizontalGlue());

        networkPrivilegeRowPanel.add(Box.createHorizontalStrut(30));
        networkPrivilegeRowPanel.add(networkPrivilegesLabel);
        networkPrivilegeRowPanel.add(Box.createHorizontalStrut(50));
        networkPrivilegeRowPanel.add(adminRadioButton);
        networkPrivilegeRowPanel.add(operatorRadioButton);
        networkPrivilegeRowPanel.add(userRadioButton);
        networkPrivilegeRowPanel.add(Box.createHorizontalGlue());

        solPrivilegeRowPanel.add(Box.createHorizontalStrut(30));
        solPrivilegeRowPanel.add(solPrivilegesLabel);
        // The gap is 52 pixels here, against 50 in the text rows.
        solPrivilegeRowPanel.add(Box.createHorizontalStrut(52));
        solPrivilegeRowPanel.add(solToggleSwitch);
        solPrivilegeRowPanel.add(Box.createHorizontalGlue());

        // The glue comes before the text area, so the description is pushed to the right edge, 20
        // pixels in.
        descriptionRowPanel.add(Box.createHorizontalStrut(30));
        descriptionRowPanel.add(Box.createHorizontalGlue());
        descriptionRowPanel.add(descTextField);
        descriptionRowPanel.add(Box.createHorizontalStrut(20));

        titlePanel.add(Box.createHorizontalStrut(30));
        titlePanel.add(titleLabel);

        // A 20-pixel strut gives space between the title bar and the first row.
        contentPanel.add(Box.createVerticalStrut(20));
        contentPanel.add(usernameRowPanel);
        contentPanel.add(passwordRowPanel);
        contentPanel.add(passwordConfirmRowPanel);
        contentPanel.add(networkPrivilegeRowPanel);
        contentPanel.add(solPrivilegeRowPanel);
        contentPanel.add(descriptionRowPanel);

        // The leading glue pushes the Save and Close buttons to the right.
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(saveButton);
        bottomPanel.add(Box.createHorizontalStrut(10));
        bottomPanel.add(closeButton);
        bottomPanel.add(Box.createHorizontalStrut(20));

        getContentPane().add(titlePanel, BorderLayout.NORTH);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * Set some miscellaneous component settings
     */
    private void setComponentMisc() {
        // The description starts hidden; only setPasswordStatus with code 4 shows it.
        descTextField.setVisible(false);

        // The status fields only display messages; the user cannot type in them.
        usernameStatusLabel.setEditable(false);
        passwordStatusLabel.setEditable(false);
        passwordConfirmStatusLabel.setEditable(false);

        // The button group lets only one privilege radio be selected at a time.
        networkPrivilegesButtonGroup.add(adminRadioButton);
        networkPrivilegesButtonGroup.add(operatorRadioButton);
        networkPrivilegesButtonGroup.add(userRadioButton);

        // A 2-pixel blue line border surrounds inner padding of 10, 45, 10 and 25 pixels; the wide
        // left side leaves room for the bulb icon painted at x 20.
        Border descBorder = BorderFactory.createLineBorder(new Color(38, 123, 204), 2);
        descTextField.setBorder(
                BorderFactory.createCompoundBorder(
                        descBorder,
                        BorderFactory.createEmptyBorder(10, 45, 10, 25)));
        descTextField.setMargin(new Insets(2,20,2,2));
    }

    /**
     * Set color of components
     */
    private void setComponentsColor() {
        // The title bar has white text on dark gray; the content is white and the button bar light
        // gray.
        titleLabel.setForeground(Color.WHITE);
        titlePanel.setBackground(Color.DARK_GRAY);
        contentPanel.setBackground(Color.WHITE);
        bottomPanel.setBackground(Color.LIGHT_GRAY);

        usernameRowPanel.setBackground(Color.WHITE);
        passwordRowPanel.setBackground(Color.WHITE);
        passwordConfirmRowPanel.setBackground(Color.WHITE);
        networkPrivilegeRowPanel.setBackground(Color.WHITE);
        solPrivilegeRowPanel.setBackground(Color.WHITE);
        descriptionRowPanel.setBackground(Color.WHITE);

        // The radios get the row's white background, so they do not show as gray patches.
        adminRadioButton.setBackground(Color.WHITE);
        operatorRadioButton.setBackground(Color.WHITE);
        userRadioButton.setBackground(Color.WHITE);

        networkPrivilegesLabel.setForeground(new Color(96, 96, 96));
        solPrivilegesLabel.setForeground(new Color(96, 96, 96));
        adminRadioButton.setForeground(new Color(96, 96, 96));
        operatorRadioButton.setForeground(new Color(96, 96, 96));
        userRadioButton.setForeground(new Color(96, 96, 96));
        // The description box uses a pale blue fill with text in the same blue as its border.
        descTextField.setBackground(new Color(239, 247, 255));
        descTextField.setForeground(new Color(38, 123, 204));
    }

    /**
     * Set size of components
     */
    private void setComponentsSize() {
        // Shared sizes: each sized widget gets equal minimum, maximum and preferred values, so
        // BoxLayout keeps it at exactly that size.
        final int rowPanelW = 300;
        final int rowPanelH = 35;
        final int labelW = 120;
        final int labelH = 20;
        final int intputW = 320;
        final int inputH = 20;
        final int radioBtnW = 80;
        final int radioBtnH = 35;
        final int bottomBtnW = 70;
        final int bottomBtnH = 22;

        // The dialog is fixed at 850 by 400 pixels.
        setMinimumSize(new Dimension(850, 400));
        setMaximumSize(new Dimension(850, 400));
        setPreferredSize(new Dimension(850, 400));

        titlePanel.setMinimumSize(new Dimension(300, 30));
        titlePanel.setMaximumSize(new Dimension(300, 30));
        titlePanel.setPreferredSize(new Dimension(300, 30));

        contentPanel.setMinimumSize(new Dimension(300, 400));
        contentPanel.setMaximumSize(new Dimension(300, 400));
        contentPanel.setPreferredSize(new Dimension(300, 400));

        bottomPanel.setMinimumSize(new Dimension(300, 40));
        bottomPanel.setMaximumSize(new Dimension(300, 40));
        bottomPanel.setPreferredSize(new Dimension(300, 40));

        usernameRowPanel.setMinimumSize(new Dimension(rowPanelW, rowPanelH));
        // The row maximum is unbounded so BoxLayout can stretch the rows across the content panel.
        usernameRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        usernameRowPanel.setPreferredSize(new Dimension(rowPanelW, rowPanelH));

        passwordRowPanel.setMinimumSize(new Dimension(rowPanelW, rowPanelH));
        passwordRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        passwordRowPanel.setPreferredSize(new Dimension(rowPanelW, rowPanelH));

        passwordConfirmRowPanel.setMinimumSize(new Dimension(rowPanelW, rowPanelH));
        passwordConfirmRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        passwordConfirmRowPanel.setPreferredSize(new Dimension(rowPanelW, rowPanelH));

        networkPrivilegeRowPanel.setMinimumSize(new Dimension(rowPanelW, rowPanelH));
        networkPrivilegeRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        networkPrivilegeRowPanel.setPreferredSize(new Dimension(rowPanelW, rowPanelH));

        solPrivilegeRowPanel.setMinimumSize(new Dimension(rowPanelW, rowPanelH));
        solPrivilegeRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        solPrivilegeRowPanel.setPreferredSize(new Dimension(rowPanelW, rowPanelH));

        // The description row is pinned at 100 pixels high, enough for the 80-pixel text area.
        descriptionRowPanel.setMinimumSize(new Dimension(rowPanelW, 100));
        descriptionRowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
        descriptionRowPanel.setPreferredSize(new Dimension(rowPanelW, 100));

        usernameLabel.setMinimumSize(new Dimension(labelW, labelH));
        usernameLabel.setMaximumSize(new Dimension(labelW, labelH));
        usernameLabel.setPreferredSize(new Dimension(labelW, labelH));

        passwordLabel.setMinimumSize(new Dimension(labelW, labelH));
        passwordLabel.setMaximumSize(new Dimension(labelW, labelH));
        passwordLabel.setPreferredSize(new Dimension(labelW, labelH));

        passwordConfirmLabel.setMinimumSize(new Dimension(labelW, labelH));
        passwordConfirmLabel.setMaximumSize(new Dimension(labelW, labelH));
        passwordConfirmLabel.setPreferredSize(new Dimension(labelW, labelH));

        networkPrivilegesLabel.setMinimumSize(new Dimension(labelW, labelH));
        networkPrivilegesLabel.setMaximumSize(new Dimension(labelW, labelH));
        networkPrivilegesLabel.setPreferredSize(new Dimension(labelW, labelH));

        solPrivilegesLabel.setMinimumSize(new Dimension(labelW, labelH));
        solPrivilegesLabel.setMaximumSize(new Dimension(labelW, labelH));
        solPrivilegesLabel.setPreferredSize(new Dimension(labelW, labelH));

        usernameTextField.setMinimumSize(new Dimension(intputW, inputH));
        usernameTextField.setMaximumSize(new Dimension(intputW, inputH));
        usernameTextField.setPreferredSize(new Dimension(intputW, inputH));

        // With line wrap on, the rules text wraps within the fixed 400 by 80 area instead of
        // running off to the right.
        descTextField.setLineWrap(true);
        descTextField.setMinimumSize(new Dimension(400, 80));
        descTextField.setMaximumSize(new Dimension(400, 80));
        descTextField.setPreferredSize(new Dimension(400, 80));

        usernameStatusLabel.setMinimumSize(new Dimension(290, inputH));
        usernameStatusLabel.setMaximumSize(new Dimension(290, inputH));
        usernameStatusLabel.setPreferredSize(new Dimension(290, inputH));

        passwordStatusLabel.setMinimumSize(new Dimension(290, inputH));
        passwordStatusLabel.setMaximumSize(new Dimension(290, inputH));
        passwordStatusLabel.setPreferredSize(new Dimension(290, inputH));

        passwordConfirmStatusLabel.setMinimumSize(new Dimension(290, inputH));
        passwordConfirmStatusLabel.setMaximumSize(new Dimension(290, inputH));
        passwordConfirmStatusLabel.setPreferredSize(new Dimension(290, inputH));

        passwordTextField.setMinimumSize(new Dimension(intputW, inputH));
        passwordTextField.setMaximumSize(new Dimension(intputW, inputH));
        passwordTextField.setPreferredSize(new Dimension(intputW, inputH));

        passwordConfirmTextField.setMinimumSize(new Dimension(intputW, inputH));
        passwordConfirmTextField.setMaximumSize(new Dimension(intputW, inputH));
        passwordConfirmTextField.setPreferredSize(new Dimension(intputW, inputH));

        adminRadioButton.setMinimumSize(new Dimension(radioBtnW, radioBtnH));
        adminRadioButton.setMaximumSize(new Dimension(radioBtnW, radioBtnH));
        adminRadioButton.setPreferredSize(new Dimension(radioBtnW, radioBtnH));

        operatorRadioButton.setMinimumSize(new Dimension(radioBtnW, radioBtnH));
        operatorRadioButton.setMaximumSize(new Dimension(radioBtnW, radioBtnH));
        operatorRadioButton.setPreferredSize(new Dimension(radioBtnW, radioBtnH));

        userRadioButton.setMinimumSize(new Dimension(radioBtnW, radioBtnH));
        userRadioButton.setMaximumSize(new Dimension(radioBtnW, radioBtnH));
        userRadioButton.setPreferredSize(new Dimension(radioBtnW, radioBtnH));

        closeButton.setMinimumSize(new Dimension(bottomBtnW, bottomBtnH));
        closeButton.setMaximumSize(new Dimension(bottomBtnW, bottomBtnH));
        closeButton.setPreferredSize(new Dimension(bottomBtnW, bottomBtnH));

        saveButton.setMinimumSize(new Dimension(bottomBtnW, bottomBtnH));
        saveButton.setMaximumSize(new Dimension(bottomBtnW, bottomBtnH));
        saveButton.setPreferredSize(new Dimension(bottomBtnW, bottomBtnH));

        // The SOL toggle gets its own fixed size of 57 by 20 pixels.
        solToggleSwitch.setMinimumSize(new Dimension(57, 20));
        solToggleSwitch.setMaximumSize(new Dimension(57, 20));
        solToggleSwitch.setPreferredSize(new Dimension(57, 20));
    }

    /**
     * Set font and text content of components. Because some of text contains
     * HTML tags, get translated text in this method.
     */
    private void setComponentsFontAndText() {
        Font titleFont = titleLabel.getFont();
        // The bold style is derived first and the 12-point size second. With an int argument
        // deriveFont changes the style; with a float it changes the size.
        titleFont = titleFont.deriveFont(titleFont.getStyle() | Font.BOLD);
        titleFont = titleFont.deriveFont(12f);
        titleLabel.setFont(titleFont);

        // HTML lets one label mix gray text with a red asterisk that marks a required field.
        passwordRequiredText = "<html>" +
                "<font color=\"rgb(96, 96, 96)\">" + L.t("user.Password") + "</font>" +
                "<font color=RED" + ">" + " *" + "</font></html>";
        passwordConfirmRequiredText = "<html>" +
                "<font color=\"rgb(96, 96, 96)\">" + L.t("user.Confirm_Password") + "</font>" +
                "<font color=RED" + ">" + " *" + "</font></html>";

        // The optional versions drop the asterisk; modifyUser switches the labels to these.
        passwordNotRequiredText = "<html><font color=\"rgb(96, 96, 96)\">" +
                L.t("user.Password") + "</font></html>";
        passwordConfirmNotRequiredText = "<html><font color=\"rgb(96, 96, 96)\">" +
                L.t("user.Confirm_Password") + "</font></html>";

        // This is only an initial title; createUser and modifyUser each set their own.
        titleLabel.setText(L.t("user.Modify_User"));
        usernameLabel.setText("<html>" +
                "<font color=\"rgb(96, 96, 96)\">" + L.t("user.User_Name") + "</font>" +
                "<font color=RED" + ">" + " *" + "</font></html>");
        // The labels start in their required form; createUser and modifyUser switch them as
        // needed.
        passwordLabel.setText(passwordRequiredText);
        passwordConfirmLabel.setText(passwordConfirmRequiredText);
        networkPrivilegesLabel.setText(L.t("user.Network_Privileges"));
        solPrivilegesLabel.setText(L.t("user.SOL_Privileges"));

        // The rules description text is set once here; setPasswordStatus only shows or hides it.
        descTextField.setText(L.t("user.Change_user_password_rules_mismatch"));

        // These radio captions are fixed strings and are not passed through L.t.
        adminRadioButton.setText("Admin");
        operatorRadioButton.setText("Operator");
        userRadioButton.setText("User");

        closeButton.setText(L.t("user.Close"));
        saveButton.setText(L.t("user.Save"));
    }

    /**
     * Set event listenser of all components
     */
    private void setComponentsListenser() {
        // One listener is shared by all three fields; verifyInputEvent uses the event source to
        // tell them apart.
        FocusListener textFieldFocusListener = new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                ;
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Verification runs when a field loses focus, not on each key press.
                verifyInputEvent(e);
            }
        };

        // Only these three fields get the listener, which is what makes the cast in
        // verifyInputEvent hold.
        usernameTextField.addFocusListener(textFieldFocusListener);
        passwordTextField.addFocusListener(textFieldFocusListener);
        passwordConfirmTextField.addFocusListener(textFieldFocusListener);

        // Save reacts to mouseClicked through a mouse listener rather than an action listener.
        saveButton.addMouseListener(new LooseMouseListener() {
            public void mouseClicked(MouseEvent e) {
                // All three fields are verified first, so their validity flags are up to date even
                // for fields never focused.
                verifyInputTextField(usernameTextField);
                verifyInputTextField(passwordTextField);
                verifyInputTextField(passwordConfirmTextField);

                if (pendingOperation == OPERATION_CREATE) {
                    // Create mode saves only when all three fields are non-empty and valid.
                    if (!usernameTextField.getText().isEmpty() &&
                            !passwordTextField.getText().isEmpty() &&
                            !passwordConfirmTextField.getText().isEmpty() &&
                            usernameTextField.isValid() &&
                            passwordTextField.isValid() &&
                            passwordConfirmTextField.isValid()) {
                        userAccountControl.createAccount(snapshot());
                        dialogInst.setVisible(false);
                    } else {
                        String msg = null;
                        // The message shown depends on the first problem found: an empty user
                        // name, then an empty password, otherwise the general message to check the
                        // invalid fields.
                        if (usernameTextField.getText().isEmpty()) {
                            msg = L.t("user.Change_user_name_empty");
                        } else {
                            if (passwordTextField.getText().isEmpty()) {
                                msg = L.t("user.Change_user_password_empty");
                            } else {
                                msg = L.t("user.Please_Check_Invalid_Field");
                            }
                        }

                        Object[] options = {"OK"};
                        if (msg != null) {
                            // The warning is centred on the Save button's parent panel, and the
                            // dialog stays open for correction.
                            JOptionPane.showOptionDialog( ((JButton)e.getSource()).getParent(),
                                    msg,
                                    L.t("user.Confirm"),
                                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                                    null, options, options[0]);
                        }
                    }
                } else if (pendingOperation == OPERATION_MODIFY) {
                    String msg = null;
                    // The modify checks run in order. For example, a valid name with both password
                    // fields empty saves at once, while a password with an empty confirmation
                    // shows the empty-password message.
                    if (usernameTextField.getText().isEmpty()) {
                        msg = L.t("user.Change_user_name_empty");
                    } else if (!usernameTextField.isValid()) {
                        msg = L.t("user.Please_Check_Invalid_Field");
                    } else if (passwordTextField.getText().isEmpty() &&
                            passwordConfirmTextField.getText().isEmpty()) {
                        // Username can be modified while both two password fields are empty
                        userAccountControl.modifyAccount(snapshot());
                        dialogInst.setVisible(false);
                    } else if (passwordTextField.getText().isEmpty() ||
                            passwordConfirmTextField.getText().isEmpty()) {
                        // Exactly one password field is empty here, since the case of both being
                        // empty was handled above.
                        msg = L.t("user.Change_user_password_empty");
                    } else if (passwordTextField.isValid() && passwordConfirmTextField.isValid()) {
                        userAccountControl.modifyAccount(snapshot());
                        dialogInst.setVisible(false);
                    } else {
                        msg = L.t("user.Please_Check_Invalid_Field");
                    }

                    // msg stays null after a successful save, so no warning appears when the
                    // dialog closes.
                    Object[] options = {"OK"};
                    if (msg != null) {
                        JOptionPane.showOptionDialog( ((JButton)e.getSource()).getParent(),
                                msg,
                                L.t("user.Confirm"),
                                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                                null, options, options[0]);
                    }
                }
            }
        });

        closeButton.addMouseListener(new LooseMouseListener() {
            public void mouseClicked(MouseEvent e) {
                // Close only hides the dialog, so the same instance can be reused through
                // createUser or modifyUser.
                dialogInst.setVisible(false);
            }
        });
    }

    /**
     * Set content of confirm password textbox
     * @param isPlain The boolean type to control password show content or not.
     */
    @Override
    public void showPlainPassword(boolean isPlain) {
        // The password field was built with this dialog as its display callback. When it reveals
        // or hides its text, the confirmation field follows.
        passwordConfirmTextField.setPasswordVisible(isPlain);
    }

    /**
     * Shows the dialog on its own in create mode, with no controller set.
     */
    public static void main(String[] args) {
        AccountEditorDialog accountEditorDialog = new AccountEditorDialog();
        SwingUtilities.invokeLater(() -> {
            // The modality is set before the dialog is first shown.
            accountEditorDialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
            accountEditorDialog.createUser();
            accountEditorDialog.setVisible(true);
        });
    }

    /**
     * Mouse listener with empty default methods, so implementers override only what they need
     */
    public interface LooseMouseListener extends MouseListener {
        /**
         * Each default is empty, so anonymous listeners override only the mouseClicked they need.
         */
        default public void mouseClicked(MouseEvent e) { };
        default public void mousePressed(MouseEvent e) { };
        default public void mouseReleased(MouseEvent e) { };
        default public void mouseEntered(MouseEvent e) { };
        default public void mouseExited(MouseEvent e) { };
    }
}
