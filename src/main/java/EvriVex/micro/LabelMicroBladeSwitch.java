package EvriVex.micro;

import com.velvera.ipmi.microblade.MicroBladeEntity;
import com.velvera.ipmi.microblade.SwitchInfo;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Gigabit switch label of a MicroBlade chassis. Releasing the mouse on a present switch selects it
 * and shows card "S" + number.
 */
public class LabelMicroBladeSwitch extends LabelMicroBladeComponent {

    public LabelMicroBladeSwitch() {
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (!isExist) return;
                setGroupUnSellect();
                isSelected = true;
                nodestatusPanel.flipcards("S" + number);
                repaint();
            }
        });
    }

    /**
     * Picks the switch picture for its place: upper or lower half, horizontal or vertical.
     */
    public void setIcon(SwitchInfo switchInfo, boolean upper, boolean horizontal) {
        setUpperPart(upper);
        setIcon(new ImageIcon(getClass().getResource("/images/device_cmm.gif")));
        setText("SW" + (switchInfo.getIndex() + 1));
        setHorizontalTextPosition(horizontal ? SwingConstants.RIGHT : SwingConstants.CENTER);
        setVerticalTextPosition(horizontal ? SwingConstants.CENTER : SwingConstants.BOTTOM);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintState(g, powerStatus == 0 ? powerOffIcon : powerStatus == 1 ? powerOnIcon : powerStatus == 2 ? powerFailureIcon : null);
    }

    public void update(Observable o) {
        microbladeEntity = (MicroBladeEntity) o;
        SwitchInfo switchInfo = microbladeEntity.getSwitchInfos()[number];
        setPowerStatus(switchInfo.getPowerStatus());
        setUidVisible(switchInfo.getUid());
        setAlertVisible(switchInfo.error != 0);
    }
}
