package EvriVex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form for a system: name, IP address or host name, description, pre-filled from the
 * constructor. The caller wires OK and hides the dialog when the input is accepted; Cancel hides
 * it.
 */
public class DeviceEditor extends JDialog {
  public JButton jButtonOK = new JButton();
  JButton jButtonCancel = new JButton();
  public JTextField jTFdevicename = new JTextField(20);
  public JTextField jTFIP = new JTextField(20);
  public JTextField jTFdescription = new JTextField(20);
  public String old_devicename;
  public String old_IP;
  public String old_description;

  public DeviceEditor(String devicename, String IP, String description) {
    old_devicename = devicename;
    old_IP = IP;
    old_description = description;
    jTFdevicename.setText(devicename);
    jTFIP.setText(IP);
    jTFdescription.setText(description);

    JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
    fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    fields.add(new JLabel(L.t("main.System_Name")));
    fields.add(jTFdevicename);
    fields.add(new JLabel(L.t("main.IP_Address")));
    fields.add(jTFIP);
    fields.add(new JLabel(L.t("main.Description")));
    fields.add(jTFdescription);

    jButtonOK.setText(L.t("main.OK"));
    jButtonCancel.setText(L.t("main.Cancel"));
    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(jButtonOK);
    buttons.add(jButtonCancel);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(jButtonOK);
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    pack();
  }
}
