/*
 * Shows a clickable on/off switch that flips its state on each mouse release while enabled, passes
 * the new state to one registered listener, and repaints. Painting goes through an off-screen
 * image rebuilt whenever the component's size changes, so the font and antialiasing set on that
 * image's graphics context are applied only when the image is recreated. The label and knob sit on
 * opposite halves: when active the knob is on the right and "ON" on the left, otherwise the knob
 * is on the left and "OFF" on the right.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ToggleSwitch extends JPanel {
	private static final long serialVersionUID = 1L;
	private boolean activated = false;
    private Color buttonColor = new Color(255, 255, 255);
    private Color inactiveColor = new Color(160, 160, 160);
    private Color activeColor = new Color(0, 125, 255);
    /**
     * Created in paint together with g, which is its graphics context, so the null check on g in
     * paint also guards the size reads on puffer.
     */
    private BufferedImage puffer;
    private int borderRadius = 7;
    private boolean fillBackground = false;
    private boolean enabled = true;
    private Graphics2D g;
    private String defaultFont = null;
    private ToggleSwitchListenser listenser;

    public ToggleSwitch() {
        setVisible(true);

        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent arg0) {
                if (enabled) {
                    // The state flips before the listener is called, so the listener receives the
                    // new state.
                    activated = !activated;

                    if (null != listenser) {
                        listenser.action(activated);
                    }

                    repaint();
                }
            }
        });

        setCursor(new Cursor(Cursor.HAND_CURSOR));

        // paint uses fixed offsets (text baseline at y 13, knob inset of 2), which do not scale if
        // these bounds are changed.
        setBounds(0, 0, 41, 21);
    }

    /**
     * Set whether to fill the background of the button.<br>
     * If switched to on, the background is filled before the button is drawn.<br>
     * 
     * @param setFill
     */
    public void setFillBackround(boolean setFill) {
        fillBackground = setFill;
    }

    /**
     * Sets the font to use (name).
     * 
     * @param font
     */
    public void setFont(String font) {
        // Read only when paint recreates the off-screen image, so a change after the first paint
        // shows up only after the component is resized.
        defaultFont = font;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    public void paint(Graphics gr) {
        // The buffer is rebuilt on the first paint or whenever the size no longer matches;
        // createImage returns null when the component is not displayable, in which case nothing is
        // drawn.
        if (null == g || puffer.getWidth() != getWidth() || puffer.getHeight() != getHeight()) {
            puffer = (BufferedImage) createImage(getWidth(), getHeight());

            if (null == puffer) {
                return;
            }

            g = (Graphics2D) puffer.getGraphics();

            RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g.setFont(new Font(defaultFont, Font.BOLD, 12));
            g.setRenderingHints(rh);
        }

        if (fillBackground) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        if (!enabled) {
            g.setColor(inactiveColor.brighter());
        } else if (activated) {
            g.setColor(activeColor);
        } else {
            g.setColor(inactiveColor);
        }

        // Width and height minus one keep the rounded rectangle's right and bottom edges inside
        // the image.
        g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, borderRadius, borderRadius);
        g.setColor(buttonColor);
        // With the default width 41, "OFF" starts at x = 40/2 + 1 = 21 in the right half, while
        // "ON" starts at x 5 in the left half.
        g.drawString(activated ? "ON" : "OFF", activated ? 5 : (getWidth() - 1) / 2 + 1, 13); //$NON-NLS-1$ //$NON-NLS-2$

        if (activated) {
            // At the default 41x21 size the knob is (41-1)/2 - 3 = 17 wide and 21-1-4 = 16 high;
            // it starts at x = 41/2 + 1 = 21 when active and at x 2 otherwise.
            g.fillRoundRect(getWidth() / 2 + 1, 2, (getWidth() - 1) / 2 - 3, getHeight() - 1 - 4, borderRadius, borderRadius);
        } else {
            g.fillRoundRect(2, 2, (getWidth() - 1) / 2 - 3, getHeight() - 1 - 4, borderRadius, borderRadius);
        }

        // Only the finished buffer reaches the screen, so intermediate drawing states are never
        // shown.
        gr.drawImage(puffer, 0, 0, null);
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void addActionListenser(ToggleSwitchListenser listenser) {
        this.listenser = listenser;
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Only stores the state; unlike a mouse toggle, this neither calls the listener nor repaints.
     */
    public void setActivated(boolean active) {
        this.activated = active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The local flag drives the mouse handler and paint, the call to super keeps JComponent's own
     * flag in step, and the repaint shows the brighter disabled colour.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;

        super.setEnabled(enable);
        repaint();
    }

    public interface ToggleSwitchListenser {
        void action(final boolean state);
    }
}
