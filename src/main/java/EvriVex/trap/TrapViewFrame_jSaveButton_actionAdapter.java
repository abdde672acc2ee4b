package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jSaveButton_actionAdapter implements ActionListener {
	TrapViewFrame adaptee;

	TrapViewFrame_jSaveButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jSaveButton_actionPerformed(e);
	}
}
