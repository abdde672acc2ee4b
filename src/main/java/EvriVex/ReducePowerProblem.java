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
        com.velvera.ipmi.blade.BladeSystemEntity entity = cmmSessionPanel.bladeSystemEntity;
        int draw = 0;
        for (int i = 0; i < entity.powerStatus.length; i++)
            if (entity.present[i] && entity.powerStatus[i] == EvriVex.blade.LabelBladeComponent.POWER_ON_STATUS)
                draw += entity.powerDraw[i];
        if (draw <= entity.powerCapacity)
            return false;
        CMMSessionMessageBarPanel bar = cmmSessionPanel.sessionMessageBarPanel;
        bar.setOnlyMessage(false);
        bar.setIcon(0);
        bar.setMessage(L.t("cmm.power.Reduce_power"));
        bar.jDetailLabel.setText(draw + " W / " + entity.powerCapacity + " W");
        return true;
    }
}
