/*
 * A password field with rounded corners whose border color shows focus and a validity flag. It can
 * also carry a clickable eye icon that switches the text between masked and plain. The eye exists
 * only when a PasswordDisplayInterface is given to the constructor. Each click flips the echo
 * character through setPasswordVisible and reports the new state to that interface. The focus
 * listener and setValid set the two flags and repaint, and paintBorder reads them on the next
 * paint to pick the color.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;

public class RoundPasswordTextField extends JPasswordField{
    private static final long serialVersionUID = 1L;
    /**
     * Corner arc for both the fill and the border, and also the gap kept between the eye icon and
     * the right edge.
     */
    private static final int ARC = 5;
    private static final Color COLOR_GAINED = new Color(138, 210, 234);
    private static final Color COLOR_LOST = new Color(228, 231, 234);
    private static final Color COLOR_FAILURE = new Color(255, 148, 148);
    
    /**
     * Echo character the field starts with, kept so that hiding the password again can restore it
     * after it was set to 0.
     */
    private char defaultCharacter;
    private Color currentColor;
    private JLabel passwordEyeLabel;
    private Icon closeEyeIcon = new ImageIcon(this.getClass().getResource("/images/closeEye.png"));
    private Icon openEyeIcon = new ImageIcon(this.getClass().getResource("/images/openEye.png"));
    
    private PasswordDisplayInterface displayListener;
    
    public RoundPasswordTextField() {
        this(null);
    }
    
    public RoundPasswordTextField(PasswordDisplayInterface pInterface) {
        displayListener = pInterface;
        isPasswordEyeRequired = pInterface != null;
        defaultCharacter = getEchoChar();
        // Not opaque, so Swing leaves the background to paintComponent, which fills only the
        // rounded shape.
        setOpaque(false);        
        addFocusListener(new RoundTextFieldFocusListener());
        
        if(isPasswordEyeRequired) {
            passwordEyeLabel = new JLabel(openEyeIcon);
            passwordEyeLabel.addMouseListener(new MouseAdapter() {     
                @Override
                public void mouseClicked(MouseEvent me) {
                    // An echo character of 0 means the text is currently shown, so this click
                    // hides it; the listener hears of the change before the field itself updates.
                    if(getEchoChar() == (char)0){
                        displayListener.showPlainPassword(false);
                        setPasswordVisible(false);                                              
                    }
                    else{
                        displayListener.showPlainPassword(true);
                        setPasswordVisible(true);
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
            });
            // OverlayLayout lets the label sit as a child on top of the text; its exact spot is
            // reset on every paint.
            setLayout(new OverlayLayout(RoundPasswordTextField.this));
            add(passwordEyeLabel);
        }
    }
    
    public void setPasswordVisible(boolean bVisible) {
        // Char 0 shows the text as typed; while it is visible the icon shows the closed eye, and a
        // click hides it again.
        this.setEchoChar(bVisible? (char)0 : defaultCharacter);
        if(this.isPasswordEyeRequired) {
            passwordEyeLabel.setIcon(bVisible? closeEyeIcon : openEyeIcon);
        }
        
    }
    
    private boolean isValid;
    private boolean isFocusGained;
    private boolean isPasswordEyeRequired;
    
    public void setValid(boolean bValid) {
        this.isValid = bValid;
        super.invalidate();
        super.repaint();
    }
    
    @Override
    public boolean isValid() {
        return isValid;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRoundRect(0, 0, getWidth() -1, getHeight() -1, ARC, ARC);
        if(isPasswordEyeRequired) {
            // The label is right-aligned with an ARC gap and centered vertically: a 200x30 field
            // with a 16x16 label puts it at x 179, y 7.
            Dimension offset = new Dimension(getWidth() - passwordEyeLabel.getWidth() - ARC,(getHeight() - passwordEyeLabel.getHeight()) / 2);
            passwordEyeLabel.setLocation(offset.width, offset.height);
        }
        super.paintComponent(g);
    }
    
    @Override
    protected void paintBorder(Graphics g) {
        // Focus takes priority over validity. When unfocused, the flag picks the plain or the
        // failure color, and since it starts false a new field shows the failure color until
        // setValid(true).
        if(isFocusGained) {
            currentColor = COLOR_GAINED;
        }
        else if(!isFocusGained && isValid) {
            currentColor = COLOR_LOST;
        }
        else if(!isFocusGained && !isValid) {
            currentColor = COLOR_FAILURE;
        }
        g.setColor(currentColor);
        g.drawRoundRect(0, 0, getWidth() -1, getHeight() -1, ARC, ARC);
    }

    class RoundTextFieldFocusListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
            // The cast holds because this listener is only registered on this field, a JTextField
            // subclass.
            isFocusGained = true;
            ((JTextField)e.getSource()).invalidate();
            ((JTextField)e.getSource()).repaint();
        }

        @Override
        public void focusLost(FocusEvent e) {
            isFocusGained = false;
            ((JTextField)e.getSource()).invalidate();
            ((JTextField)e.getSource()).repaint();
        }
        
    }

    public interface PasswordDisplayInterface {
        public void showPlainPassword(boolean isShowPassword);
    }
}
