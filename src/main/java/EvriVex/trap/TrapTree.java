package EvriVex.trap;

import javax.swing.tree.DefaultMutableTreeNode;

class TrapTree {

	public DefaultMutableTreeNode rootNode;

	void decodeTrap(byte[] data, int length) {
		throw new UnsupportedOperationException("not written yet");
	}
}
