package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jAscendButton clicks to jAscendButton_actionPerformed in DeviceListSortPanel.
 */
class DeviceListSortPanel_jAscendButton_actionAdapter implements ActionListener {
  private DeviceListSortPanel adaptee;
  DeviceListSortPanel_jAscendButton_actionAdapter(DeviceListSortPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jAscendButton_actionPerformed(e);
  }
}
