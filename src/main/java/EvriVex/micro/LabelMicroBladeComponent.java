package EvriVex.micro;

import com.velvera.ipmi.microblade.MicroBladeEntity;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Base of the MicroBlade chassis labels (node, power supply, fan, switch, CMM). Holds the state
 * the subclasses draw: presence, selection, number, hover border, power (0 off, 1 on, 2 failure),
 * UID, and the alert and flashing icons, which blink. Labels of one chassis share a component
 * group, of which one is selected at a time.
 */
public class LabelMicroBladeComponent extends JLabel {
    Vector<LabelMicroBladeComponent> componentGroup;
    NodeStatusPanel nodestatusPanel;
    MicroBladeEntity microbladeEntity;

    boolean isExist = true;
    boolean isSelected = false;
    boolean isUpperPart = true;

    boolean numberVisible = true;
    int number;
    int numberX = 4;
    int numberY = 10;

    boolean borderVisible = false;
    Color borderColor = Color.WHITE;
    boolean showRedrectangular = false;

    /**
     * The requested alert and flashing states; showAlertVisisble and showFlashingVisisble are the
     * blink phases the timers toggle, and decide whether the icon is drawn on a given paint.
     */
    boolean alertVisible = false;
    boolean showAlertVisisble = false;
    Timer alertFlashTimer;
    ImageIcon alertIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentAlert.gif"));
    int alertIconX = 0;
    int alertIconY = 0;

    boolean flashingVisible = false;
    boolean showFlashingVisisble = false;
    Timer flashingTimer;
    ImageIcon flashIcon = new ImageIcon(getClass().getResource("/images/indicate_fw.png"));
    int flashIconX = 0;
    int flashIconY = 0;

    boolean uidVisible = false;
    ImageIcon uidIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentUID.gif"));
    int uidIconX = 0;
    int uidIconY = 0;

    boolean powerVisible = false;
    int powerStatus = 0;
    ImageIcon powerOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOn.gif"));
    ImageIcon powerOffIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOff.gif"));
    ImageIcon powerFailureIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerFailure.gif"));
    int powerIconX = 0;
    int powerIconY = 0;

    /**
     * Drawing of the labels that have none of their own (switch, CMM), as the node and fan labels
     * draw: UID, blinking alert and stateIcon centred, and the magenta selection; a missing
     * component draws nothing and loses its selection.
     */
    void paintState(Graphics g, ImageIcon stateIcon) {
        setEnabled(isExist);
        setOpaque(false);
        if (!isExist) {
            isSelected = false;
            return;
        }
        if (uidVisible)
            g.drawImage(uidIcon.getImage(), (getWidth() - uidIcon.getIconWidth()) / 2 + 3, (getHeight() - uidIcon.getIconHeight()) / 2, null);
        if (showAlertVisisble)
            g.drawImage(alertIcon.getImage(), (getWidth() - alertIcon.getIconWidth()) / 2, (getHeight() - alertIcon.getIconHeight()) / 2, null);
        if (stateIcon != null)
            g.drawImage(stateIcon.getImage(), (getWidth() - alertIcon.getIconWidth()) / 2 + 4, (getHeight() - alertIcon.getIconHeight()) / 2 + 4, null);
        if (isSelected) {
            g.setColor(Color.MAGENTA);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    public void setComponentGroup(Vector<LabelMicroBladeComponent> componentGroup) {
        this.componentGroup = componentGroup;
    }

    public void setNodestatusPanel(NodeStatusPanel nodestatusPanel) {
        this.nodestatusPanel = nodestatusPanel;
    }

    /**
     * Clears the selection of every label in the group.
     */
    public void setGroupUnSellect() {
        for (LabelMicroBladeComponent component : componentGroup) {
            component.isSelected = false;
            component.repaint();
        }
    }

    public void setExist(boolean isExist) {
        this.isExist = isExist;
        repaint();
    }

    public void setUpperPart(boolean isUpperPart) {
        this.isUpperPart = isUpperPart;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
        repaint();
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
        repaint();
    }

    public void setUidVisible(boolean uidVisible) {
        this.uidVisible = uidVisible;
        repaint();
    }

    /**
     * Starts or stops the alert blinking, toggling every 500 ms. A repeated true keeps the running
     * timer.
     */
    public void setAlertVisible(boolean alertVisible) {
        if (this.alertVisible && alertVisible) return;
        this.alertVisible = alertVisible;
        if (alertVisible) {
            alertFlashTimer = new Timer(true);
            alertFlashTimer.schedule(new TimerTask() {
                public void run() {
                    synchronized (LabelMicroBladeComponent.this) {
                        if (LabelMicroBladeComponent.this.alertVisible) showAlertVisisble = !showAlertVisisble;
                    }
                    repaint();
                }
            }, 0, 500);
        } else {
            synchronized (this) {
                if (alertFlashTimer != null) {
                    alertFlashTimer.cancel();
                    alertFlashTimer = null;
                }
                showAlertVisisble = false;
            }
            repaint();
        }
    }

    /**
     * Starts or stops the flashing icon blinking, as setAlertVisible does for the alert.
     */
    public void setFlashingVisible(boolean flashingVisible) {
        if (this.flashingVisible && flashingVisible) return;
        this.flashingVisible = flashingVisible;
        if (flashingVisible) {
            flashingTimer = new Timer();
            flashingTimer.schedule(new TimerTask() {
                public void run() {
                    showFlashingVisisble = !showFlashingVisisble;
                    repaint();
                }
            }, 0, 500);
        } else {
            if (flashingTimer != null) {
                flashingTimer.cancel();
                flashingTimer = null;
            }
            showFlashingVisisble = false;
            repaint();
        }
    }
}
