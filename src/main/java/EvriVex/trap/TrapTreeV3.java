package EvriVex.trap;

import EvriVex.L;

import com.velvera.ipmi.trap.traps.SNMPv3Trap;

import javax.swing.tree.DefaultMutableTreeNode;

class TrapTreeV3 {

	DefaultMutableTreeNode rootNode;

	/** The message as received; the ScopedPDU below it once a user has decoded it. */
	void loadTrapTree(SNMPv3Trap trap) {
		rootNode = new DefaultMutableTreeNode(L.t("trap.tree.SNMPv3_Trap"));
		TrapTree.addNodes(rootNode, trap.getMsgWholeMsg(), 0, trap.getWholeMsgLength());
		if (trap.getScopedPdu() != null) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(L.t("trap.tree.Decoded_ScopedPDU"));
			TrapTree.addNodes(node, trap.getScopedPdu(), 0, trap.getScopedPdu().length);
			rootNode.add(node);
		}
	}

	DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}
}
