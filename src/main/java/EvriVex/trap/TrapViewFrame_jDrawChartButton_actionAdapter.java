package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapViewFrame_jDrawChartButton_actionAdapter implements ActionListener {
	TrapViewFrame adaptee;

	TrapViewFrame_jDrawChartButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jDrawChartButton_actionPerformed(e);
	}
}
