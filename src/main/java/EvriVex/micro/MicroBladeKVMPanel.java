/*
 * A panel that shows the KVM node picker for one chassis inside a scroll pane. The constructor
 * only sets the layout. preset must be called afterwards to build a NodeSelectForKVMPanel from the
 * session panel's microbladeEntity, pass the status label and cmmIP through, and place the picker
 * at the top.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class MicroBladeKVMPanel extends CMMUIPanel {

	JPanel summaryPanel = new JPanel();

	NodeSelectForKVMPanel nodeselectPanel = null;

	JScrollPane scroll_nodeSelect = new JScrollPane();

	public MicroBladeKVMPanel(IPMIInterfaceConfig ipmiInterfaceConfig) {
		setLayout(new BorderLayout());
	}

	/**
	 * Each call builds a new picker and adds summaryPanel again, in cell 1 0 and spanning two
	 * rows.
	 */
	public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage, String cmmIP) {
		nodeselectPanel = new NodeSelectForKVMPanel(cmmSessionPanel.microbladeEntity, this, xMessage, cmmIP);
		scroll_nodeSelect.setViewportView(nodeselectPanel);
		scroll_nodeSelect.setPreferredSize(new Dimension(500, 500));
		summaryPanel.setPreferredSize(new Dimension(400, 500));
		summaryPanel.setLayout(new MigLayout("", "", "[][]"));
		summaryPanel.add(scroll_nodeSelect, "cell 1 0, spany 2");

		add(summaryPanel, BorderLayout.NORTH);
	}
}
