package EvriVex;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Text field with an icon drawn at its left, inside the border.
 */
public class IconTextField extends JTextField {
	private Icon icon;
	private Border originalBorder;

	public void setIcon(Icon icon) {
		this.icon = icon;
		if (originalBorder == null) {
			originalBorder = getBorder();
		}
		int gap = (icon == null) ? 0 : icon.getIconWidth() + 4;
		setBorder(BorderFactory.createCompoundBorder(originalBorder, BorderFactory.createEmptyBorder(0, gap, 0, 0)));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (icon != null) {
			Insets insets = (originalBorder == null) ? new Insets(0, 0, 0, 0) : originalBorder.getBorderInsets(this);
			int y = (getHeight() - icon.getIconHeight()) / 2;
			icon.paintIcon(this, g, insets.left + 2, y);
		}
	}
}
