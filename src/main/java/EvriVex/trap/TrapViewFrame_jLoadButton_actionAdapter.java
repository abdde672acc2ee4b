package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jLoadButton_actionAdapter implements ActionListener {
	TrapViewFrame adaptee;

	TrapViewFrame_jLoadButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jLoadButton_actionPerformed(e);
	}
}
