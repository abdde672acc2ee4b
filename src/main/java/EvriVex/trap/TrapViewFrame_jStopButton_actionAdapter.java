package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jStopButton_actionAdapter implements ActionListener {
	TrapViewFrame adaptee;

	TrapViewFrame_jStopButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jStopButton_actionPerformed(e);
	}
}
