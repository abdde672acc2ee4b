package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jChartButton_actionAdapter implements ActionListener {
	TrapViewFrame adaptee;

	TrapViewFrame_jChartButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jChartButton_actionPerformed(e);
	}
}
