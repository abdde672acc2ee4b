package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The login form of a CMM session: the system's name, IP and description, a login ID, a password
 * and the Login button.
 */
public class CMMLoginUI extends JPanel {
    JLabel jSystemNameLabel = new JLabel();
    JLabel jIPAddressLabel = new JLabel();
    JLabel jDescriptionLabel = new JLabel();
    JTextField jLoginIDTextField = new JTextField(15);
    JPasswordField jPasswordField = new JPasswordField(15);
    JButton jLoginButton = new JButton();
    CMMLoginPanel cmmLoginPanel;

    public CMMLoginUI() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(new MigLayout("", "[right][left]", ""));
        jLoginButton.setText(L.t("login.Login"));
        jLoginButton.addActionListener(new CMMLoginUI_jLoginButton_actionAdapter(this));
        add(new JLabel(L.t("login.System_Name")));
        add(jSystemNameLabel, "wrap");
        add(new JLabel(L.t("login.IP_Address")));
        add(jIPAddressLabel, "wrap");
        add(new JLabel(L.t("login.Description")));
        add(jDescriptionLabel, "wrap");
        add(new JLabel(L.t("login.Login_ID")));
        add(jLoginIDTextField, "wrap");
        add(new JLabel(L.t("login.Password")));
        add(jPasswordField, "wrap");
        add(jLoginButton, "skip");
    }

    public void jLoginButton_actionPerformed(ActionEvent e) {
        jLoginButton.setEnabled(false);
        final String id = jLoginIDTextField.getText();
        final String password = new String(jPasswordField.getPassword());
        new Thread() {
            public void run() {
                cmmLoginPanel.login(id, password);
            }
        }.start();
    }

    /**
     * Logs out of the CMM and shows the login form again.
     */
    public void closeLoginUI() {
        cmmLoginPanel.logout();
        jLoginButton.setEnabled(true);
    }

    /**
     * Makes Login the default button of the window, when the form is in one.
     */
    public void setDefaultButton() {
        if (getRootPane() != null) {
            getRootPane().setDefaultButton(jLoginButton);
        }
    }

    public void enableFocusOnLoginID() {
        jLoginIDTextField.requestFocusInWindow();
    }
}

class CMMLoginUI_jLoginButton_actionAdapter implements ActionListener {
    private CMMLoginUI adaptee;

    CMMLoginUI_jLoginButton_actionAdapter(CMMLoginUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jLoginButton_actionPerformed(e);
    }
}
