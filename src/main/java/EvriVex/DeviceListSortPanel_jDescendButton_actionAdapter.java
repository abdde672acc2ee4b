package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jDescendButton clicks to jDescendButton_actionPerformed in DeviceListSortPanel.
 */
class DeviceListSortPanel_jDescendButton_actionAdapter implements ActionListener {
  private DeviceListSortPanel adaptee;
  DeviceListSortPanel_jDescendButton_actionAdapter(DeviceListSortPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jDescendButton_actionPerformed(e);
  }
}
