package EvriVex.trap;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TrapViewFrame_jSensorTree_treeSelectionAdapter implements TreeSelectionListener {
	TrapViewFrame adaptee;

	TrapViewFrame_jSensorTree_treeSelectionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.jSensorTree_valueChanged(e);
	}
}
