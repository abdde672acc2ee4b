package EvriVex.blade;

/**
 * Blade labels that share one selection indicator. labelBladeComponentIndicatorOn is the label
 * that last set its indicator.
 */
public class LabelBladeGroup {
    public LabelBladeComponent labelBladeComponentIndicatorOn = null;

    /**
     * With true, clears the indicator of the label that holds it, so the next one set is the only
     * one shown.
     */
    public void setIndicatorUnique(boolean unique) {
        if (unique && labelBladeComponentIndicatorOn != null) {
            labelBladeComponentIndicatorOn.setIndicatorVisible(false);
        }
    }
}
