package EvriVex.trap;

import EvriVex.EvriVex_2;

import java.awt.Dimension;
import java.awt.Toolkit;

public class TrapView {

	public TrapViewFrame frame;

	public TrapView() {
		// The frame reads its title flags while it is built, so the main window's flags are
		// copied first.
		TrapViewFrame.clearCube = EvriVex_2.clearCube;
		TrapViewFrame.acer = EvriVex_2.acer;
		TrapViewFrame.gateway = EvriVex_2.gateway;
		TrapViewFrame.boxx = EvriVex_2.boxx;
		TrapViewFrame.cray = EvriVex_2.cray;
		TrapViewFrame.zte = EvriVex_2.zte;
		TrapViewFrame.depo = EvriVex_2.depo;
		TrapViewFrame.itautec = EvriVex_2.itautec;
		TrapViewFrame.meru = EvriVex_2.meru;
		TrapViewFrame.evoc = EvriVex_2.evoc;

		frame = new TrapViewFrame();
		frame.validate();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}

	/** The standalone trap window: its receiver starts with it, and Exit or close end the program. */
	public static void main(String[] args) {
		new TrapView().frame.setVisible(true);
	}
}
