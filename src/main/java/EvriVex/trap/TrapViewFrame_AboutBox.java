package EvriVex.trap;

import EvriVex.L;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TrapViewFrame_AboutBox extends JDialog implements ActionListener {

	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JLabel label1 = new JLabel();
	JButton button1 = new JButton();

	public TrapViewFrame_AboutBox(Frame parent) {
		super(parent);
		setTitle(L.t("trap.frame.About"));
		label1.setText(parent.getTitle());
		button1.setText(L.t("OK"));
		button1.addActionListener(this);
		panel1.setLayout(new BorderLayout());
		panel1.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
		panel1.add(label1, BorderLayout.CENTER);
		panel1.add(panel2, BorderLayout.SOUTH);
		panel2.add(button1, null);
		getContentPane().add(panel1, null);
		setResizable(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == button1) {
			dispose();
		}
	}
}
