package EvriVex;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 *  Display error status to user when verification failed.
 */
public class ErrorStatusTextField extends JTextField {

	private static final long serialVersionUID = 1L;
	// show alert icon
	private static final int ICON_POSITION_OFFSET_X = 2;
	private static final int ICON_POSITION_OFFSET_Y = 1;
	// rectangle round radius
	private static final int ARC = 5;
	// status warning icon resource path
	private static final String ICON_STATUS_WARNING = "/images/status_warning.png";
	// failure fill color: light red
	private static final Color COLOR_FAILURE = new Color(255, 148, 148);
	// success fill color: white
	private static final Color COLOR_SUCCESS = Color.WHITE;
	
	
	private Color showColor = COLOR_FAILURE;
	private Color hideColor = COLOR_SUCCESS;
	private boolean visible = false;
	/**
	 * Stays null until the first setTextField call.
	 */
	private Color currentColor;
	private Icon statusIcon = new ImageIcon( this.getClass().getResource(ICON_STATUS_WARNING) );
	
	/**
	 * Constructor
	 */
	public ErrorStatusTextField() {
		// set color transparent for rectangle round shape
		this.setOpaque(false);
		this.setForeground(Color.WHITE);
		// initialize
		this.visible = false;
	}
	
	
	/**
	 * Show color when there is string displayed 
	 * @param color
	 */
	public void setShowColor(Color color) {
		this.showColor = color;	
	}
	
	
	/**
	 * Set background color for text field
	 * @param color Hide color
	 */
	public void setHidColor(Color color) {
		this.hideColor = color;
	}
	
	
	/**
	 * Show or hide error status information
	 * @param text Empty string will hide this component
	 */
	public void setTextField(String text) {
		// text must not be null. An empty string hides the field and switches to the hide color.
		if(text.isEmpty()) {
			this.visible = false;
			this.currentColor = hideColor;
		} else {
			this.visible = true;
			this.currentColor = showColor;
		}
		super.setText(text);
		super.invalidate();
		super.repaint();
	}

	
	/**
	 * Return false when current component has no content
	 */
	@Override
	public boolean isVisible() {
		// Empty text makes the field report itself hidden to Swing, whatever setVisible was given.
		return this.visible;
	}
	
	
	/*
	 * Rewrite paintComponent of parent class to draw more attractive text field
	 */
	@Override
	protected void paintComponent(Graphics g) {

		// fill content
		g.setColor(currentColor);
		// The -1 keeps the right and bottom edges inside the component bounds.
		g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		// show alert icon
		if(visible) {
			// Drawn before super.paintComponent, so the text paints over the icon.
			statusIcon.paintIcon(this, g, ICON_POSITION_OFFSET_X, ICON_POSITION_OFFSET_Y);
		}
		
		// original drawing
		super.paintComponent(g);
	}
	
	/* Rewrite paintBorder of parent class to draw more attractive border */
	@Override
	protected void paintBorder(Graphics g) {

		// draw border
		g.setColor(currentColor);
		g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
	}
}
