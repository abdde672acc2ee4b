package EvriVex;

/**
 * Checks a SuperBlade system's power budget. check() is true when there is a problem, and the
 * session then shows its message bar.
 */
public class ReducePowerProblem {
    CMMSessionPanel cmmSessionPanel;

    public ReducePowerProblem(CMMSessionPanel cmmSessionPanel) {
        this.cmmSessionPanel = cmmSessionPanel;
    }

    public boolean check() {
        throw new UnsupportedOperationException("not written yet");
    }
}
