package EvriVex.micro;

import com.velvera.ipmi.microblade.SwitchInfo;

import java.util.Observable;

/**
 * Gigabit switch label of a MicroBlade chassis.
 */
public class LabelMicroBladeSwitch extends LabelMicroBladeComponent {

    /**
     * Picks the switch picture for its place: upper or lower half, horizontal or vertical.
     */
    public void setIcon(SwitchInfo switchInfo, boolean upper, boolean horizontal) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void update(Observable o) {
        throw new UnsupportedOperationException("not written yet");
    }
}
