package EvriVex.group;

import EvriVex.L;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Group SEL tab: reads the event logs of the selected servers. jCheckBox1 turns the repeated
 * query on, jComboBox1 holds its interval, the Query button runs it.
 */
public class GroupSELPanel extends JPanel {
  public JCheckBox jCheckBox1 = new JCheckBox();
  public JComboBox jComboBox1 = new JComboBox();
  JButton jQueryButton = new JButton();
  JPanel jPanel1 = new JPanel();

  public GroupSELPanel() {
    this.setLayout(new BorderLayout());
    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
    jCheckBox1.setText(L.t("group.sel.Query_every"));
    jQueryButton.setText(L.t("group.sel.Query"));
    jQueryButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jQueryButton_actionPerformed(e);
      }
    });
    jPanel1.add(jCheckBox1);
    jPanel1.add(jComboBox1);
    jPanel1.add(jQueryButton);
    this.add(jPanel1, BorderLayout.NORTH);
  }

  public void jQueryButton_actionPerformed(ActionEvent e) {
    throw new UnsupportedOperationException("not written yet");
  }
}
