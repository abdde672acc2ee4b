package EvriVex.trap;

import com.velvera.ipmi.trap.traps.SNMPv3Trap;

import javax.swing.tree.DefaultMutableTreeNode;

class TrapTreeV3 {

	DefaultMutableTreeNode rootNode;

	void loadTrapTree(SNMPv3Trap trap) {
		throw new UnsupportedOperationException("not written yet");
	}

	DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}
}
