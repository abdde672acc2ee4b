package EvriVex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

// Text field with a rounded border whose colour follows focus and validity; the plain-text twin of
// RoundPasswordTextField.
public class RoundTextField extends JTextField{
    private static final long serialVersionUID = 1L;
    private static final int ARC = 5;
    private static final Color COLOR_GAINED = new Color(138, 210, 234);
    private static final Color COLOR_LOST = new Color(228, 231, 234);
    private static final Color COLOR_FAILURE = new Color(255, 148, 148);
    
    private Color currentColor;
    private boolean isValid;
    private boolean isFocusGained;
    
    public RoundTextField() {
        setOpaque(false);
        addFocusListener(new RoundTextFieldFocusListener());
    }
    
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
        super.paintComponent(g);
    }
    
    @Override
    protected void paintBorder(Graphics g) {
        if(isFocusGained) {
            currentColor = COLOR_GAINED;
        }
        else if(isValid) {
            currentColor = COLOR_LOST;
        }
        else {
            currentColor = COLOR_FAILURE;
        }
        g.setColor(currentColor);
        g.drawRoundRect(0, 0, getWidth() -1, getHeight() -1, ARC, ARC);
    }

    class RoundTextFieldFocusListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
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
}
