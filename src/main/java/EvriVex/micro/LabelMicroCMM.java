package EvriVex.micro;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.microblade.MicroBladeEntity;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;

/**
 * CMM label of a MicroBlade chassis. Connected marks the CMM this session talks to; alive tells
 * whether the CMM answers.
 */
public class LabelMicroCMM extends LabelMicroBladeComponent {
    boolean isConnected = false;
    boolean isAlive = false;

    public LabelMicroCMM(IPMIInterfaceConfig ipmiInterfaceConfig) {
        setIcon(new ImageIcon(getClass().getResource("/images/device_cmm.gif")));
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (!isExist) return;
                setGroupUnSellect();
                isSelected = true;
                nodestatusPanel.flipcards("C" + number);
                repaint();
            }
        });
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setAlive(boolean isAlive) {
        this.isAlive = isAlive;
        repaint();
    }

    /** Alive shows the power-on icon, otherwise the power-off one. */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintState(g, isAlive ? powerOnIcon : powerOffIcon);
    }

    /**
     * Called for the connected CMM after a successful poll, so it answers.
     */
    public void update(Observable o) {
        microbladeEntity = (MicroBladeEntity) o;
        setAlive(true);
    }
}
