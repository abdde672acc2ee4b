/*
 * Builds one row of a user-account table as a Swing panel. The row holds status, ID, name,
 * network-privilege and SOL-privilege labels and edit and delete icon buttons in one line, with a
 * thin separator underneath. The constructor index picks the row kind: -1 is the header row with
 * localized bold captions, 0 and 1 are fixed rows, and higher values are ordinary rows whose ID
 * text is the index plus one. Callers fill the labels through the setters and attach the button
 * listeners with the setEnabled methods. The modify button hands this row to the view's account
 * editor dialog. The delete button asks for confirmation, then passes the row's ID to the view's
 * account control.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AccountComponent extends JPanel {
    /**
     * Row kinds passed as the constructor index; any value above 1 is an ordinary account row, so
     * the index also serves as the row position.
     */
    public static final int COMPONENT_TYPE_TITLE = -1;
    public static final int COMPONENT_TYPE_ANONYMOUS = 0;
    public static final int COMPONENT_TYPE_ADMIN = 1;
    
    private JLabel userStatus = new JLabel();
    private JLabel userID = new JLabel();
    private JLabel userName = new JLabel();
    private JLabel networkPrivileges = new JLabel();
    private JLabel solPrivileges = new JLabel();
    
    private JPanel buttonsPanel = new JPanel();
    private JPanel contentPanel = new JPanel();
    private JPanel splitorPanel = new JPanel();
    
    private CustomizedColorButton modifyButton = new CustomizedColorButton();
    private CustomizedColorButton deleteButton = new CustomizedColorButton();
    
    /**
     * Status icons are shared by reference: setUserStatus and setSolPrivileges assign these same
     * instances, which lets isEnabledSOLPrivileges compare against greenStatusIcon.
     */
    private Icon greenStatusIcon = new ImageIcon(getClass().getResource("/images/status_green.png"));
    private Icon redStatusIcon = new ImageIcon(getClass().getResource("/images/status_red.png"));
    private Icon greyStatusIcon = new ImageIcon(getClass().getResource("/images/status_grey.png"));
    private Icon accountEditIcon = new ImageIcon(getClass().getResource("/images/account_edit.png"));
    private Icon accountDelIcon = new ImageIcon(getClass().getResource("/images/account_delete.png"));
    private UsersAccountView usersAccountView ;
    /**
     * Built in setComponentsListenser but attached only by setEnabledModifyButton and
     * setEnabledDeleteButton.
     */
    private AccountEditorDialog.LooseMouseListener modifyButtonListener;
    private AccountEditorDialog.LooseMouseListener deleteButtonListener;
    /**
     * Refers to the panel from inside the anonymous listeners, where this means the listener.
     */
    private AccountComponent instance = this ;
    /**
     * Constructor index: -1 for the header, otherwise the row position, with the displayed ID
     * being the index plus one.
     */
    private int componentIndex;
    
    /**
     * Creates a row without a view; the button listeners dereference the view on click, so such a
     * row must not have its buttons enabled.
     */
    public AccountComponent(int idx){
        this(null, idx);
    }
    
    /**
     * Each step reads the index to pick header, fixed or ordinary styling; the listeners are
     * created here but stay unattached, so a new row's buttons are blank and inert until
     * setEnabledModifyButton or setEnabledDeleteButton is called.
     */
    public AccountComponent(UsersAccountView view,  int idx){
        this.usersAccountView = view;
        this.componentIndex = idx;
        setComponentsLayout();
        setComponentMisc();
        setComponentsColor(idx);
        setComponentsSize();
        setComponentsTextAndFont(idx);
        setComponentsIcon(idx);
        setComponentsListenser(idx);
    }
    
    /**
     * Each call registers the listener again, so calling it twice would open the editor twice per
     * click; the icon is what makes the otherwise empty button visible.
     */
    public void setEnabledModifyButton(){
        modifyButton.addMouseListener(modifyButtonListener);
        modifyButton.setIcon(accountEditIcon);
    }
    
    public void setEnabledDeleteButton(){
        deleteButton.addMouseListener(deleteButtonListener);
        deleteButton.setIcon(accountDelIcon);
    }
    
    /**
     * True for the header row (-1) and the anonymous row (0).
     */
    public boolean isReservedComponent(){
        return componentIndex <= 0;
    }
    
    /**
     * Index 3 and up, which is displayed ID 4 and up; rows showing IDs 1 to 3 cannot be deleted.
     */
    public boolean isDeletableAccount() {
        return componentIndex>2;
    }
    
    /**
     * Relies on identity, since setSolPrivileges stores greenStatusIcon itself; the constructor
     * leaves this icon null, so setSolPrivileges must run first or getIcon() returns null and
     * equals throws.
     */
    public boolean isEnabledSOLPrivileges() {
        return solPrivileges.getIcon().equals(greenStatusIcon);
    }

    /**
     * Parses the ID text as decimal and narrows it to a byte, e.g. "10" gives 10 and "200" wraps
     * to -56; on the header row the caption text throws NumberFormatException.
     */
    public byte getUserIDByte() {
        return (byte) Integer.valueOf(userID.getText()).intValue();
    }

    public String getUserName() {
        return userName.getText();
    }
    
    public String getNetworkPrivileges() {
        return networkPrivileges.getText();
    }
    
    public void setUserStatus(boolean enabled) {
        userStatus.setIcon(enabled?greenStatusIcon:redStatusIcon);
    }
    
    public void setUserID(String usrID) {
        userID.setText(usrID);
    }
    
    public void setUserName(String userName) {
        this.userName.setText(userName);
    }
    
    public void setNetworkPrivileges(String privileges) {
        this.networkPrivileges.setText(privileges);
    }
    
    public void setSolPrivileges(boolean enabled) {
        solPrivileges.setIcon(enabled?greenStatusIcon:redStatusIcon);
    }
    
    /**
     * The outer panel stacks the content row above the separator row; glue between labels spreads
     * spare width evenly, and the 10-pixel struts inset both rows by the same margin.
     */
    private void setComponentsLayout(){
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
        splitorPanel.setLayout(new BoxLayout(splitorPanel, BoxLayout.X_AXIS));
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        buttonsPanel.add(modifyButton);
        buttonsPanel.add(deleteButton);
        buttonsPanel.add(Box.createHorizontalGlue());
        contentPanel.add(Box.createHorizontalStrut(10));
        contentPanel.add(userStatus);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(userID);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(userName);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(networkPrivileges);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(solPrivileges);
        contentPanel.add(Box.createHorizontalGlue());
        contentPanel.add(buttonsPanel);
        contentPanel.add(Box.createHorizontalStrut(10));
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        separator.setForeground(Color.LIGHT_GRAY);
        splitorPanel.add(Box.createHorizontalStrut(10));
        splitorPanel.add(separator);
        splitorPanel.add(Box.createHorizontalStrut(10));
        add(contentPanel);
        add(splitorPanel);
    }
    
    
    private void setComponentMisc(){
        // Stops Swing from rendering a name that begins with <html> as markup, so names show as
        // literal text.
        userName.putClientProperty("html.disable", true);
        // Buttons show only their icon, with no border, focus ring or look-and-feel fill;
        // CustomizedColorButton paints the white background instead.
        modifyButton.setOpaque(false);
        modifyButton.setContentAreaFilled(false);
        modifyButton.setBorderPainted(false);
        modifyButton.setFocusPainted(false);
        deleteButton.setOpaque(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setBorderPainted(false);
        deleteButton.setFocusPainted(false);
    }
    
    private void setComponentsColor(int index) {
        // Only the header gets grey captions; other rows keep the default label colour.
        if (index == COMPONENT_TYPE_TITLE) {
            Color color = new Color(112, 112, 112);
            userStatus.setForeground(color);
            userID.setForeground(color);
            userName.setForeground(color);
            networkPrivileges.setForeground(color);
            solPrivileges.setForeground(color);
        }
        // Every nested panel and both buttons are set white so the row shows as one flat white
        // strip.
        buttonsPanel.setBackground(Color.WHITE);
        modifyButton.setBackground(Color.WHITE);
        deleteButton.setBackground(Color.WHITE);
        contentPanel.setBackground(Color.WHITE);
        splitorPanel.setBackground(Color.WHITE);
        setBackground(Color.WHITE);
    }
    
    private void setComponentsSize() {
        // The separator row is 3 pixels tall and stretches to any width.
        splitorPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,3));
        splitorPanel.setMinimumSize(new Dimension(100,3));
        int minW = 120;
        int minH = 30;
        int minWBtn = 40;
        int minHBtn = 30;
        // Min, max and preferred sizes are equal, which fixes each cell: status and ID 100x30,
        // name and both privilege columns 120x30, buttons 40x30, so header and data rows line up
        // column by column.
        userStatus.setMinimumSize(new Dimension(minW-20, minH));
        userID.setMinimumSize(new Dimension(minW-20, minH));
        userName.setMinimumSize(new Dimension(minW , minH));
        networkPrivileges.setMinimumSize(new Dimension(minW , minH));
        solPrivileges.setMinimumSize(new Dimension(minW , minH));
        modifyButton.setMinimumSize(new Dimension(minWBtn, minHBtn));
        deleteButton.setMinimumSize(new Dimension(minWBtn, minHBtn));
        
        userStatus.setMaximumSize(new Dimension(minW-20, minH));
        userID.setMaximumSize(new Dimension(minW-20, minH));
        userName.setMaximumSize(new Dimension(minW , minH));
        networkPrivileges.setMaximumSize(new Dimension(minW , minH));
        solPrivileges.setMaximumSize(new Dimension(minW , minH));
        modifyButton.setMaximumSize(new Dimension(minWBtn, minHBtn));
        deleteButton.setMaximumSize(new Dimension(minWBtn, minHBtn));
        
        userStatus.setPreferredSize(new Dimension(minW-20, minH));
        userID.setPreferredSize(new Dimension(minW-20, minH));
        userName.setPreferredSize(new Dimension(minW , minH));
        networkPrivileges.setPreferredSize(new Dimension(minW , minH));
        solPrivileges.setPreferredSize(new Dimension(minW , minH));
        modifyButton.setPreferredSize(new Dimension(minWBtn, minHBtn));
        deleteButton.setPreferredSize(new Dimension(minWBtn, minHBtn));
        
        // Height fixed at 38; width may grow to fill the parent, with 320 as the preferred width.
        int minWContent = Integer.MAX_VALUE;
        int minHContent = 38;
        contentPanel.setMinimumSize(new Dimension(minWContent,minHContent));
        contentPanel.setMaximumSize(new Dimension(minWContent,minHContent));
        contentPanel.setPreferredSize(new Dimension(320,minHContent));
        
    }
    
    private void setComponentsTextAndFont(int index) {
        
        switch (index) {
            // Header: derives a bold 12-point font from the label's default font and shows
            // localized captions.
            case COMPONENT_TYPE_TITLE:
                Font font = userStatus.getFont();
                font = font.deriveFont(font.getStyle() | Font.BOLD);
                font = font.deriveFont(12.0f);
                userStatus.setFont(font);
                userID.setFont(font);
                userName.setFont(font);
                networkPrivileges.setFont(font);
                solPrivileges.setFont(font);
                userStatus.setText(L.t("user.User_Status"));
                userID.setText(L.t("user.User_ID"));
                userName.setText(L.t("user.User_Name"));
                networkPrivileges.setText(L.t("user.Network_Privileges"));
                solPrivileges.setText(L.t("user.SOL_Privileges"));
                break;
            case COMPONENT_TYPE_ANONYMOUS:
                // Index 0 displays ID 1.
                userID.setText(String.valueOf(index + 1));
                userName.setText("Anonymous");
                networkPrivileges.setText("Reserved");
                break;
            case COMPONENT_TYPE_ADMIN:
                // Index 1 displays ID 2.
                userID.setText(String.valueOf(index + 1));
                userName.setText("ADMIN");
                networkPrivileges.setText("Administrator");
                break;
            default:
                // Ordinary rows start blank apart from the ID, e.g. index 5 displays ID 6; the
                // caller fills name and privileges through the setters.
                userID.setText(String.valueOf(index + 1));
                userName.setText("");
                networkPrivileges.setText("");
                break;
        }
        
    }
    
    private void setComponentsIcon(int index) {
        switch (index) {
            // The header row gets no icons.
            case COMPONENT_TYPE_TITLE: {
            break;
            }
            case COMPONENT_TYPE_ANONYMOUS:
            {
                userStatus.setIcon(greyStatusIcon);
                solPrivileges.setIcon(null);
                modifyButton.setIcon(null);
                deleteButton.setIcon(null);
                break;
            }
            // Index 1 falls here too, so only the anonymous row gets the grey status icon; other
            // rows get green or red later through setUserStatus.
            default:
            {
                userStatus.setIcon(null);
                solPrivileges.setIcon(null);
                modifyButton.setIcon(null);
                deleteButton.setIcon(null);
                break;
            }
        }
    }
    
    private void setComponentsListenser(int index) {
        
        // Centers the view's shared editor dialog on the view, loads it with this row, then shows
        // it; setVisible on a modal dialog blocks until the editor closes.
        this.modifyButtonListener = new AccountEditorDialog.LooseMouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                usersAccountView.getAccountEditor().setLocationRelativeTo(usersAccountView);
                usersAccountView.getAccountEditor().setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
                usersAccountView.getAccountEditor().modifyUser(instance);
                usersAccountView.getAccountEditor().setVisible(true);
            }
            
            @Override
            public void mouseEntered(MouseEvent e) {
                // Hand cursor while the pointer is over the button, restored on exit.
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            
            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        };
        
        this.deleteButtonListener = new AccountEditorDialog.LooseMouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The prompt includes the user name; any answer except OK, including closing the
                // dialog, leaves the account alone.
                int result = JOptionPane.showOptionDialog(modifyButton.getParent(), L.t("user.Delete_Confirm") + " (" + instance.userName.getText() + ")", "",
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
                if (result == JOptionPane.OK_OPTION)
                {
                    // Deletes by the ID parsed from the label text as an int, not the byte from
                    // getUserIDByte.
                    usersAccountView.getUsersAccountControl().deleteAccount((Integer.valueOf(userID.getText())));
                }
            }
            
            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            
            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        };
    }
    
    /**
     * A non-opaque button that still fills its bounds with its background colour before normal
     * painting, so the white set in setComponentsColor shows even with the content area unfilled.
     */
    public class CustomizedColorButton extends JButton {
        @Override
        protected void paintComponent(Graphics g) {
            if (!isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            super.paintComponent(g);
        }
    }
}
