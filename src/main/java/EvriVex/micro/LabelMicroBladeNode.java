/*
 * A clickable label for one node of a blade, drawn as the blade image with overlays. The overlays
 * are UID, alert or flashing, a red frame, the node number, a hover border, power state and
 * selection. update receives the MicroBladeEntity and then, on the Swing event thread, reads this
 * node's sensor entry at index number. It sets the power, UID and alert flags from that entry
 * before repainting. Mouse release works like the fan label but sends "N" plus the number to the
 * node status panel.
 */
package EvriVex.micro;

import com.velvera.ipmi.microblade.MicroBladeEntity;
import com.velvera.ipmi.microblade.NodeSensorInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelMicroBladeNode extends LabelMicroBladeComponent{
    
    public LabelMicroBladeNode(){
		addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e) {
				if(! isExist) return;
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				setBorderVisible(true);
			}
			
			public void mouseExited(MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				setBorderVisible(false);
			}
			
			public void mouseClicked(MouseEvent e) {
			}		
			
			public void mouseReleased(MouseEvent e){
                if(! isExist) return;
				setGroupUnSellect();
				isSelected = true;
				nodestatusPanel.flipcards("N" + number);
				repaint();
			}
		});
    	
    	setIcon(new ImageIcon(getClass().getResource("/images/labelBlade-Microblade.jpg")));
    }
    
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        setEnabled(isExist);
        // Existence resets the flags on every paint. A missing node loses all overlays, while an
        // existing one always shows its number and power, whatever was set before.
        if(!isExist){
            numberVisible = false;
            showAlertVisisble = false;
            showFlashingVisisble = false;
            uidVisible = false;
            powerVisible = false;
        }else{
            numberVisible = true;
            powerVisible = true;
        }
        
        setOpaque(false);
        
        if(uidVisible){
            // Each icon position is computed once, centered from the label and icon sizes with
            // fixed offsets. It is reused while either coordinate is non-zero.
            if(uidIconX == 0 && uidIconY == 0){
            	uidIconX = (getWidth() - uidIcon.getIconWidth()) / 2 + 3;
            	uidIconY = (getHeight() - uidIcon.getIconHeight()) / 2 + 10;
            }
            g.drawImage(uidIcon.getImage(), uidIconX, uidIconY,
            		uidIcon.getIconWidth(), uidIcon.getIconHeight(), null);
        }
        
        // Alert takes precedence, and the flashing icon is drawn only when no alert shows.
        if(showAlertVisisble){
            if(alertIconX == 0 && alertIconY == 0){
            	alertIconX = (getWidth() - alertIcon.getIconWidth()) / 2 + 3;
            	alertIconY = (getHeight() - alertIcon.getIconHeight()) / 2 - 5;
            }
        	g.drawImage(alertIcon.getImage(), alertIconX, alertIconY,
            		alertIcon.getIconWidth(), alertIcon.getIconHeight(), null);
        }else if(showFlashingVisisble){
            if(flashIconX == 0 && flashIconY == 0){
            	flashIconX = (getWidth() - flashIcon.getIconWidth()) / 2 + 3;
            	flashIconY = (getHeight() - flashIcon.getIconHeight()) / 2 - 5;
            }
        	g.drawImage(flashIcon.getImage(), flashIconX, flashIconY,
            		flashIcon.getIconWidth(), flashIcon.getIconHeight(), null);
        }
        
        if(showRedrectangular){
        	Color backupColor = g.getColor();
        	g.setColor(Color.RED);
        	g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        	g.setColor(backupColor);
        }
        
        if(numberVisible){
        	Color backupColor = g.getColor();
        	g.setColor(Color.black);
         // Numbers repeat 1 to 4: number 5 gives (5 % 4) + 1 = 2.
         g.drawString("" + ((number%4)+1), numberX+1, numberY+1);
         g.setColor(Color.white);
         g.drawString("" + ((number%4)+1), numberX, numberY);
         g.setColor(backupColor);
        }
        //show border
        if(borderVisible){
            Color backupColor = g.getColor();
            g.setColor(borderColor);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.setColor(backupColor);
        }
        
        //show power status
        if(powerVisible){ //draw power
            // Placed 25 pixels below center, measured with alertIcon's size. Status 0, 1 and 2
            // select off, on and failure, and other values draw nothing.
            if(powerIconX == 0 && powerIconY == 0){
            	powerIconX = (getWidth() - alertIcon.getIconWidth()) / 2 + 3;
            	powerIconY = (getHeight() - alertIcon.getIconHeight()) / 2 + 25;
            }
            ImageIcon icon = null;
            switch(powerStatus){
                case 0:icon = powerOffIcon;break;
                case 1:icon = powerOnIcon;break;
                case 2:icon = powerFailureIcon;break;
            }
            if(icon != null){
	        	g.drawImage(icon.getImage(), 
	        			powerIconX, 
	        			powerIconY, 
	        			icon.getIconWidth(), icon.getIconHeight(), null);
            }
        }
        
        // show magenta border
        if(isSelected){
        	// Painted last, so the magenta frame lies on top of the red and hover borders.
        	Color backupColor = g.getColor();
        	g.setColor(Color.MAGENTA);
        	g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        	g.setColor(backupColor);
        }
       
    }
    
    /**
     * Keeps the entity and defers the work to the event thread through invokeLater, so the Swing
     * state is changed only on that thread whichever thread calls update.
     */
    public void update(Observable o){
    	microbladeEntity = (MicroBladeEntity)o;
    	SwingUtilities.invokeLater(
    			new Runnable(){
    				public void run(){
    					try{
    						helpUpdate();
    					}catch(NullPointerException npe){}
    				}
    			}
    	);
    }
    
    private void helpUpdate(){
    	if(!isExist){
    		setEnabled(false);
    		// isEnabled is false here, so this depends on isSelected alone: a selected node that
    		// disappears sends the panel back to card "first".
    		if(isSelected && !isEnabled()) nodestatusPanel.flipcards("first");
    		return;
    	}
    	setEnabled(true);
        // number indexes the entity's node sensor array directly.
        NodeSensorInfo nodesensorInfo = microbladeEntity.getNodeSensorInfos()[number];
        setPowerStatus(nodesensorInfo.getPowerStatus());
        // Only a UID value of 2 shows the UID icon.
        if(nodesensorInfo.getUid() == 2) setUidVisible(true);
        else setUidVisible(false);
        // The state is the error value shifted right one bit, compared with the panel's state
        // constants: 5 >> 1 = 2.
        setAlertVisible(nodesensorInfo.error() >> 1 == NodeStatusPanel.NODE_STATE_ERROR);
        setFlashingVisible(nodesensorInfo.error() >> 1 == NodeStatusPanel.NODE_STATE_FLASHING);
        repaint();
    }
}
