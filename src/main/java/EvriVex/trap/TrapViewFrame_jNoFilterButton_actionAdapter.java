package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jNoFilterButton_actionAdapter implements ActionListener {
	TrapViewFrame adaptee;

	TrapViewFrame_jNoFilterButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jNoFilterButton_actionPerformed(e);
	}
}
