package EvriVex.trap;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

class SplashWindow extends JWindow {

	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	Timer watchDogTimer;

	SplashWindow(TrapViewFrame owner, String msg1, String msg2, String msg3) {
		super(owner);
		JPanel panel = new JPanel(new GridLayout(3, 1));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
				BorderFactory.createEmptyBorder(6, 10, 6, 10)));
		panel.add(jLabel1);
		panel.add(jLabel2);
		panel.add(jLabel3);
		getContentPane().add(panel);
		setAlwaysOnTop(true);
		setMessage(msg1, msg2, msg3);
	}

	void setMessage(String msg1, String msg2, String msg3) {
		jLabel1.setText(msg1);
		jLabel2.setText(msg2);
		jLabel3.setText(msg3);
		pack();
		// Lower right corner of the screen, above the task bar.
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setLocation(screen.x + screen.width - getWidth(), screen.y + screen.height - getHeight());
	}

	void setWatchDogTime(int seconds) {
		if (watchDogTimer != null) {
			watchDogTimer.stop();
		}
		watchDogTimer = new Timer(seconds * 1000, (e) -> setVisible(false));
		watchDogTimer.setRepeats(false);
		watchDogTimer.start();
	}
}
