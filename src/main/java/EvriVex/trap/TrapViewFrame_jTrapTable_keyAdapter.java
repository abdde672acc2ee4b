package EvriVex.trap;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TrapViewFrame_jTrapTable_keyAdapter extends KeyAdapter {
	TrapViewFrame adaptee;

	TrapViewFrame_jTrapTable_keyAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(KeyEvent e) {
		adaptee.jTrapTable_keyTyped(e);
	}
}
