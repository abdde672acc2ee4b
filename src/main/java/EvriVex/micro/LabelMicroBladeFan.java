/*
 * A clickable label that shows a fan image and paints its number, power state, hover border and
 * selection border over it. It uses state inherited from LabelMicroBladeComponent. Releasing the
 * mouse on an existing fan clears the group's selection and marks this one selected. It then asks
 * the node status panel to show the card named "F" plus its number.
 */
package EvriVex.micro;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class LabelMicroBladeFan extends LabelMicroBladeComponent{
    private ImageIcon labelFanUp=new ImageIcon( getClass().getResource("/images/fan2u.png"));
	
    public LabelMicroBladeFan(){
		//Set the icon to the MicroBlade fan image
		setIcon(labelFanUp);
		// Sizes the label to the image, so the borders drawn in paintComponent trace its edge.
		setSize(labelFanUp.getIconWidth(), labelFanUp.getIconHeight());
		
		addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e) {
				// Hover feedback only for a fan that exists, while exiting always resets it.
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
				// Card key: number 2 gives "F2".
				nodestatusPanel.flipcards("F" + number);
				repaint();
			}
		});
    }
    
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        // A missing fan is disabled and loses its selection and every overlay before anything is
        // drawn, so only the image remains.
        setEnabled(isExist);
        if(!isExist){
            isSelected = false;
            numberVisible = false;
            showAlertVisisble = false;
            powerVisible = false;
        }
        
        setOpaque(false);
        
        if(numberVisible){ //draw number
        	Color backupColor = g.getColor();
        	g.setColor(Color.black);
         // Drawn twice, black shifted one pixel and then white, to give a shadow. The label is
         // one-based, so number 0 shows "1".
         g.drawString("" + (number+1), numberX+1, numberY+1);
         g.setColor(Color.white);
         g.drawString("" + (number+1), numberX, numberY);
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
            // The position is worked out once, centered by alertIcon's size plus 4 pixels, and
            // then kept. Power status 0, 1 and 2 pick the off, on and failure icons, and any other
            // value draws none.
            if(powerIconX == 0 && powerIconY == 0){
            	powerIconX = (getWidth() - alertIcon.getIconWidth()) / 2 + 4;
            	powerIconY = (getHeight() - alertIcon.getIconHeight()) / 2 + 4;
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
        	// Painted last, so the selection frame covers the hover border.
        	Color backupColor = g.getColor();
        	g.setColor(Color.MAGENTA);
        	g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        	g.setColor(backupColor);
        }
       
    }
}
