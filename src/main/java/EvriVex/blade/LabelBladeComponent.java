/*
 * Draws a labelled image tile with optional status overlays: a centred UID mark, a flashing alert,
 * a power-state icon, caller-supplied extra icons, a cell number, a hover border and a four-corner
 * selection indicator with a yellow frame. paintComponent reads the visibility flags and
 * coordinates held in fields and paints each overlay in a fixed order, so later ones cover earlier
 * ones. Most setters change a flag and then schedule a repaint. A mouse listener drives hover and
 * selection, and routes selection through a LabelBladeGroup that every instance shares by default.
 * Alert flashing runs on a daemon java.util.Timer that toggles a separate drawing flag under the
 * component's monitor.
 */
package EvriVex.blade;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class LabelBladeComponent extends JLabel implements Observer{
/**
 * Each constructor call assigns this same group, so all components join one group unless
 * setLabelBladeGroup replaces it.
 */
public static LabelBladeGroup globalLabelBladeGroup = new LabelBladeGroup();
public LabelBladeGroup labelBladeGroup = null;

String moduleName = "";

// Show Status (alert, power, uid, other status )
// show mouse indicator, cell number,...
// show picture or show color
boolean showStatus = true;
// if false, just draw light blue background
boolean showPicture = true; 

boolean indicatorVisible = false;
ImageIcon indicatorIcon2 = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentIndicator2.gif" )); 
/**
 * The LU, LD, RU and RD images are drawn at the top-left, bottom-left, top-right and bottom-right
 * corners while indicatorVisible is set.
 */
ImageIcon indicatorLUIcon = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentIndicatorLU.gif" )); 
ImageIcon indicatorLDIcon = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentIndicatorLD.gif" )); 
ImageIcon indicatorRUIcon = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentIndicatorRU.gif" )); 
ImageIcon indicatorRDIcon = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentIndicatorRD.gif" )); 
boolean borderVisible = false;
Color borderColor = Color.WHITE;

boolean numberVisible = true;
int number;

/**
 * This is the flag paintComponent actually tests for the alert: alertVisible says flashing is on,
 * while this one flips every 500 ms between drawn and not drawn.
 */
private boolean showAlertVisisble = false;
boolean alertVisible = false;
ImageIcon alertIcon = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentAlert.gif" )); 
/**
 * Created anew on each off-to-on change in setAlertVisible, and cancelled and cleared when the
 * alert is turned off.
 */
Timer alertFlashTimer;
boolean showRedrectangular = false;

boolean uidVisible = false;
ImageIcon uidIcon = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentUID.gif" )); 

public static final int POWER_ON_STATUS = 0;
public static final int POWER_OFF_STATUS = 1;
public static final int POWER_FAILURE_STATUS = 2;

boolean powerVisible = false;
/**
 * Expected to be one of the three POWER_*_STATUS constants; any other value draws no power icon.
 */
int powerStatus = POWER_OFF_STATUS;
ImageIcon powerOnIcon = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentPowerOn.gif" )); 
ImageIcon powerOffIcon = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentPowerOff.gif" )); 
ImageIcon powerFailureIcon = new ImageIcon(this.getClass().getResource( "/images/labelBladeComponentPowerFailure.gif" )); 

/**
 * A 0,0 pair means the icon is not yet placed, so paintComponent centres it on the current size
 * and keeps the result; later resizes do not move it.
 */
int alertIconX = 0;
int alertIconY = 0;
int uidIconX = 0;
int uidIconY = 0;
int powerIconX = 0;
int powerIconY = 0;

/**
 * Baseline position of the cell number text, in component pixels.
 */
int numberX = 4;
int numberY = 10;

/**
 * Parallel arrays read with the same index: iconsVisible, iconsX and iconsY must be at least as
 * long as icons, or painting throws ArrayIndexOutOfBoundsException.
 */
ImageIcon[] icons;
int[] iconsX;
int[] iconsY;
boolean[] iconsVisible;
    
public LabelBladeComponent(){
	labelBladeGroup = globalLabelBladeGroup;
    // Hovering shows the hand cursor and the border; releasing the button selects this component
    // and requests focus.
    addMouseListener(new MouseAdapter(){
        public void mouseEntered(MouseEvent e) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            setBorderVisible(true);
        }
        public void mouseExited(MouseEvent e) { 
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            setBorderVisible(false);
        }
          
        public void mouseClicked(MouseEvent e) {
        }
        
        public void mouseReleased(MouseEvent e) {
            // A popup-trigger release leaves the selection unchanged but still requests keyboard
            // focus.
            if (!e.isPopupTrigger()){
            	// The group is told first, then setIndicatorVisible shows this indicator and
            	// records this component as the group's labelBladeComponentIndicatorOn.
            	labelBladeGroup.setIndicatorUnique(true);
            	setIndicatorVisible(true);
            }
      		myRequestFocus();
        }
    });

}
public void myRequestFocus(){
    requestFocusInWindow();

}

/**
 * The layers go in this order: base, UID, alert, red frame, selection indicator, number, hover
 * border, power icon, extra icons. Each later layer paints over the earlier ones.
 */
public void paintComponent(Graphics g) {
    if (showPicture){
    	super.paintComponent(g);
    }else{
	    Color backupColor = g.getColor();
	    g.setColor(new Color(30,110,255));
	    g.fillRect(0,0,getWidth(),getHeight());
	    g.setColor(backupColor);
    }
    setOpaque(false);
    
    if ( showStatus && uidVisible ){
    	// Worked example: width 40, height 20 and a 16x16 icon give x = (40-16)/2+3 = 15 and y =
    	// (20-16)/2 = 2.
    	if ((uidIconX ==0) && (uidIconY==0)){
			uidIconX = (getWidth() - uidIcon.getIconWidth())/2 + 3;
   			uidIconY = (getHeight() - uidIcon.getIconHeight())/2;
    	}
		g.drawImage(uidIcon.getImage(), uidIconX,uidIconY,uidIcon.getIconWidth(),uidIcon.getIconHeight(),null);
    }
    // Unlike the UID and power icons, the alert is drawn even when showStatus is false.
    if (showAlertVisisble){
    	if ((alertIconX ==0) && (alertIconY==0)){
			alertIconX = (getWidth() - alertIcon.getIconWidth())/2 + 3;
   			alertIconY = (getHeight() - alertIcon.getIconHeight())/2;
    	}
		g.drawImage(alertIcon.getImage(), alertIconX,alertIconY,alertIcon.getIconWidth(),alertIcon.getIconHeight(),null);
		
	}
    if (showRedrectangular){
	    Color backupColor = g.getColor();
	    g.setColor(Color.RED);
	    g.drawRect(0,0,getWidth()-1,getHeight()-1);
	    g.setColor(backupColor);
    }
    
    if (indicatorVisible){

		g.drawImage(indicatorLUIcon.getImage(), 0,0,indicatorLUIcon.getIconWidth(),indicatorLUIcon.getIconHeight(),null);
		g.drawImage(indicatorRUIcon.getImage(), getWidth()-indicatorRUIcon.getIconWidth(),0,indicatorRUIcon.getIconWidth(),indicatorRUIcon.getIconHeight(),null);
		
		g.drawImage(indicatorLDIcon.getImage(), 0,getHeight()-indicatorLDIcon.getIconHeight(),indicatorLDIcon.getIconWidth(),indicatorLDIcon.getIconHeight(),null);
		g.drawImage(indicatorRDIcon.getImage(), getWidth()-indicatorRDIcon.getIconWidth(),getHeight()-indicatorRDIcon.getIconHeight(),indicatorRDIcon.getIconWidth(),indicatorRDIcon.getIconHeight(),null);
	    Color backupColor = g.getColor();
	    g.setColor(Color.YELLOW);
	    g.drawRect(0,0,getWidth()-1,getHeight()-1);
	    g.setColor(backupColor);
    }
    
    if (numberVisible){
    	Color backupColor = g.getColor();
    	g.setColor(Color.black);
    	// A black copy offset one pixel right and down, then white on top, gives a drop shadow
    	// that stays readable on light or dark pictures.
    	g.drawString(""+number, numberX+1, numberY+1);
    	g.setColor(Color.white);
    	g.drawString(""+number, numberX, numberY);
    	g.setColor(backupColor);
    }
    if (borderVisible){
	    Color backupColor = g.getColor();
	    g.setColor(borderColor);
	    g.drawRect(0,0,getWidth()-1,getHeight()-1);
	    g.setColor(backupColor);    	
    }
    if (showStatus && powerVisible){
    	if ((powerIconX ==0) && (powerIconY==0)){
			powerIconX = (getWidth() - alertIcon.getIconWidth())/2 + 3;
   			powerIconY = (getHeight() - alertIcon.getIconHeight())/2;
    	}
    	ImageIcon icon = null;
    	switch (powerStatus){
    	case POWER_ON_STATUS:
    		icon = powerOnIcon;
    		break;
    	case POWER_OFF_STATUS:
    		icon = powerOffIcon;
    		break;
    	case POWER_FAILURE_STATUS:
    		icon = powerFailureIcon;
    		break;
    	}
    	// Null when powerStatus matches none of the three constants.
    	if (icon != null)
    		g.drawImage(icon.getImage(), powerIconX,powerIconY,icon.getIconWidth(),icon.getIconHeight(),null);
    }
    
    if (showStatus && icons != null){
    	for (int i=0;i<icons.length;i++){
    		if (iconsVisible[i]){
    			g.drawImage(icons[i].getImage(), iconsX[i],iconsY[i],icons[i].getIconWidth(),icons[i].getIconHeight(),null);
    		}
    	}
    	    	
    }
}
public void update(Observable o, Object obj){
	
}
public boolean isIndicatorVisible() {
	return indicatorVisible;
}
public Color getBorderColor() {
	return borderColor;
}
public boolean isBorderVisible() {
	return borderVisible;
}
public int getNumber() {
	return number;
}
public boolean isNumberVisible() {
	return numberVisible;
}
public boolean isAlertVisible() {
	return alertVisible;
}
public boolean isUidVisible() {
	return uidVisible;
}
public int getPowerStatus() {
	return powerStatus;
}
public boolean isPowerVisible() {
	return powerVisible;
}
public boolean isShowStatus() {
	return showStatus;
}
public boolean isShowPicture() {
	return showPicture;
}
public String getModuleName() {
	return moduleName;
}
public LabelBladeGroup getLabelBladeGroup() {
	return labelBladeGroup;
}
public boolean isShowRedrectangular() {
	return showRedrectangular;
}
/**
 * Records this component in the group even when the indicator is being hidden.
 */
public void setIndicatorVisible(boolean indicatorVisible) {
	this.indicatorVisible = indicatorVisible;
	this.repaint();
	labelBladeGroup.labelBladeComponentIndicatorOn = this;
}
public void setBorderColor(Color borderColor) {
	this.borderColor = borderColor;
}
public void setBorderVisible(boolean borderVisible) {
	this.borderVisible = borderVisible;
	this.repaint();
}
public void setNumber(int number) {
	this.number = number;
}
public void setNumberVisible(boolean numberVisible) {
	this.numberVisible = numberVisible;
	this.repaint();
}
public void setAlertVisible(boolean alertVisible) {
	// A repeated on-request returns here, so a second flashing timer is never started alongside
	// the first.
	if (this.alertVisible && alertVisible) return;
	this.alertVisible = alertVisible;
	if (alertVisible){
		// Runs at once and then every 500 ms. Because the check sits under the lock, a run that
		// fires after the alert was turned off does nothing.
		TimerTask tt = new TimerTask(){
			public void run(){
				synchronized (LabelBladeComponent.this){
					if (!LabelBladeComponent.this.alertVisible) return;
					if (showAlertVisisble)
						showAlertVisisble = false;
					else
						showAlertVisisble = true;
				}
				// This runs on the timer thread; Swing's repaint only queues the painting, which
				// happens on the event dispatch thread.
				repaint();
			}
		};
		// A daemon timer, so a flashing alert does not keep the JVM alive.
		alertFlashTimer = new Timer(true);
		alertFlashTimer.schedule(tt, 0, 500);
	}else{
		// Uses the same monitor as the timer task, so cancelling and clearing the drawn flag
		// cannot interleave with a toggle.
		synchronized (this){
			if (alertFlashTimer != null){
				alertFlashTimer.cancel();
				alertFlashTimer = null;
			}
			showAlertVisisble = false;
			this.alertVisible = alertVisible;
		}
		repaint();
	}
}
public void setUidVisible(boolean uidVisible) {
	this.uidVisible = uidVisible;
	repaint();
}
public void setPowerStatus(int powerStatus) {
	this.powerStatus = powerStatus;
	// A status change while the power icon is hidden needs no repaint; the new value shows when
	// setPowerVisible(true) repaints.
	if (powerVisible) this.repaint();
}
public void setPowerVisible(boolean powerVisible) {
	this.powerVisible = powerVisible;
	this.repaint();
}
public void setShowStatus(boolean showStatus) {
	this.showStatus = showStatus;
	this.repaint();
}
public void setShowPicture(boolean showPicture) {
	this.showPicture = showPicture;
	this.repaint();
}
public void setModuleName(String moduleName) {
	this.moduleName = moduleName;
}
public void setLabelBladeGroup(LabelBladeGroup labelBladeGroup) {
	this.labelBladeGroup = labelBladeGroup;
}
public void setShowRedrectangular(boolean showRedrectangular) {
	this.showRedrectangular = showRedrectangular;
}
    
}
