/*
 * A Swing label for one power supply in the chassis view that shows its power state and error
 * alert and selects itself when the mouse is released. update stores the MicroBladeEntity and
 * schedules helpUpdate on the Swing event thread, which reads the supply at index number and sets
 * the power status and alert flags. paintComponent then draws from those flags. On selection the
 * label asks nodestatusPanel to show the card "P" followed by its number.
 */
package EvriVex.micro;

import com.velvera.ipmi.microblade.MicroBladeEntity;
import com.velvera.ipmi.microblade.PowerSupplyInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelMicroPowerSupply extends LabelMicroBladeComponent{
	
	/**
	 * setIcon(boolean) uses these two images to pick the image for the upper or lower row.
	 */
	ImageIcon labelPowerSupplyUp = new ImageIcon(getClass().getResource("/images/labelMicrobladePower(up).jpg"));
	ImageIcon labelPowerSupplyDown = new ImageIcon(getClass().getResource("/images/labelMicrobladePower(below).jpg"));
	
	public LabelMicroPowerSupply(){
		addMouseListener(new MouseAdapter(){
			@Override
			public void mouseEntered(MouseEvent e){
				if(!isExist){
					return;
				}
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				setBorderVisible(true);
			}
			@Override
			public void mouseExited(MouseEvent e){
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				setBorderVisible(false);
			}
			@Override
			public void mouseReleased(MouseEvent e){
				if(!isExist){
					return;
				}
				// isSelected is set after setGroupUnSellect, so this label ends up selected
				// whatever that call does. Number 2 flips to card "P2".
				setGroupUnSellect();
				isSelected = true;
				nodestatusPanel.flipcards("P"+ LabelMicroPowerSupply.this.number);
				LabelMicroPowerSupply.this.repaint();
			}
			@Override
			public void mouseClicked(MouseEvent e){
				
			}
		});
	}
	
	public void setIcon(boolean upper){
		setIcon(upper?labelPowerSupplyUp:labelPowerSupplyDown);
	}
	
	@Override
    public void paintComponent(Graphics g) {
		super.paintComponent(g);
		setEnabled(isExist);
		// An absent supply also drops its selection, unlike the node label, which keeps
		// isSelected.
		if(!isExist){
			isSelected = false;
			numberVisible = false;
			showAlertVisisble = false;
			powerVisible = false;
		}
		setOpaque(false);
		if(showAlertVisisble){
			if((alertIconX == 0) && (alertIconY == 0)){
				alertIconX = ((this.getWidth() - alertIcon.getIconWidth()))/2;
				alertIconY = ((this.getHeight() - alertIcon.getIconHeight()))/2;
			}
			g.drawImage(alertIcon.getImage(), alertIconX, alertIconY , alertIcon.getIconWidth(), alertIcon.getIconHeight(), null);
		}
		
		if(numberVisible){
			Color backupColor = g.getColor();
			g.setColor(Color.black);
			// The label text is one-based, so number 0 shows "1".
			g.drawString(""+(number+1), numberX + 1, numberY + 1);
			g.setColor(Color.white);
			g.drawString(""+(number+1), numberX, numberY);
			g.setColor(backupColor);
		}
		if(borderVisible){
			Color backupColor = g.getColor();
			g.setColor(borderColor);
			g.drawRect(0, 0, this.getWidth() -1, this.getHeight() -1);
			g.setColor(backupColor);
		}
		if(powerVisible){
			if((powerIconX == 0) && (powerIconY == 0)){
				powerIconX = ((this.getWidth() - alertIcon.getIconWidth()))/2;
				powerIconY = ((this.getHeight() - alertIcon.getIconHeight()))/2+ 15;
			}
			ImageIcon icon = null;
			switch(powerStatus){
			case 0:
				icon = powerOffIcon;
				break;
			case 1:
				icon = powerOnIcon;
				break;
			case 2:
				icon = powerFailureIcon;
				break;
			default:
				break;
			}
			if(icon != null){
				g.drawImage(icon.getImage(), powerIconX, powerIconY , icon.getIconWidth(), icon.getIconHeight(), null);
			}
		}
		if(isSelected){
			Color backupColor = g.getColor();
			g.setColor(Color.MAGENTA);
			g.drawRect(0, 0, this.getWidth() -1, this.getHeight() -1);
			g.setColor(backupColor);
		}
	}



	/**
	 * o must be a MicroBladeEntity for the cast. A NullPointerException in helpUpdate is caught
	 * and printed, so the event thread carries on.
	 */
	public void update(Observable o) {
		this.microbladeEntity = (MicroBladeEntity)o;
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				try {
					helpUpdate();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void helpUpdate(){
		
		if(!isExist){
			this.setEnabled(false);
			return ;
		}else{
			this.setEnabled(true);
		}
		// The supply is read by index number; an error of 0 hides the alert and any nonzero value
		// shows it.
		PowerSupplyInfo pws = microbladeEntity.getPowerSupplyInfos()[number];
		this.setPowerStatus(pws.powerStatus);
		if(pws.error == 0){
			this.setAlertVisible(false);
		}else{
			this.setAlertVisible(true);
		}
		this.repaint();
	}
}
