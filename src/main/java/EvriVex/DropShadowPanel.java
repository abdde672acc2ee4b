package EvriVex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

// Panel drawn as a card: its background fills the inner area and a soft shadow runs along its
// right and bottom edges.
public class DropShadowPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final int SHADOW_SIZE = 4;

    public DropShadowPanel() {
        // Not opaque, so only the inner area is filled and the shadow strip shows the parent.
        setOpaque(false);
        setBorder(new DropShadowBorder());
    }

    @Override
    protected void paintComponent(Graphics g) {
        Insets insets = getInsets();
        g.setColor(getBackground());
        g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
    }

    static class DropShadowBorder extends AbstractBorder {
        private static final long serialVersionUID = 1L;

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Each step is one pixel further out and fainter.
            for (int i = 0; i < SHADOW_SIZE; i++) {
                g.setColor(new Color(0, 0, 0, 40 - i * 9));
                g.drawLine(x + width - SHADOW_SIZE + i, y + SHADOW_SIZE + i, x + width - SHADOW_SIZE + i, y + height - SHADOW_SIZE + i);
                g.drawLine(x + SHADOW_SIZE + i, y + height - SHADOW_SIZE + i, x + width - SHADOW_SIZE + i - 1, y + height - SHADOW_SIZE + i);
            }
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return new Insets(0, 0, SHADOW_SIZE, SHADOW_SIZE);
        }
    }
}
