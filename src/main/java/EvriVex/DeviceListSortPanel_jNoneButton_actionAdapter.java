package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jNoneButton clicks to jNoneButton_actionPerformed in DeviceListSortPanel.
 */
class DeviceListSortPanel_jNoneButton_actionAdapter implements ActionListener {
  private DeviceListSortPanel adaptee;
  DeviceListSortPanel_jNoneButton_actionAdapter(DeviceListSortPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jNoneButton_actionPerformed(e);
  }
}
