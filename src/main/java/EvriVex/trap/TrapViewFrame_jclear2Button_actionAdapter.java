package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jclear2Button_actionAdapter implements ActionListener {
	TrapViewFrame adaptee;

	TrapViewFrame_jclear2Button_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jclear2Button_actionPerformed(e);
	}
}
