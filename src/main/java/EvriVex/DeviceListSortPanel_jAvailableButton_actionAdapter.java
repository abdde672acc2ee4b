package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jAvailableButton clicks to jAvailableButton_actionPerformed in DeviceListSortPanel.
 */
class DeviceListSortPanel_jAvailableButton_actionAdapter implements ActionListener {
  private DeviceListSortPanel adaptee;
  DeviceListSortPanel_jAvailableButton_actionAdapter(DeviceListSortPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jAvailableButton_actionPerformed(e);
  }
}
