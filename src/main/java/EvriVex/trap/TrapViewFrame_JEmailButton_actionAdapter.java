package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_JEmailButton_actionAdapter implements ActionListener {
	TrapViewFrame adaptee;

	TrapViewFrame_JEmailButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.JEmailButton_actionPerformed(e);
	}
}
