package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jRefreshButton clicks to jRefreshButton_actionPerformed in DeviceListSortPanel.
 */
class DeviceListSortPanel_jRefreshButton_actionAdapter implements ActionListener {
  private DeviceListSortPanel adaptee;
  DeviceListSortPanel_jRefreshButton_actionAdapter(DeviceListSortPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jRefreshButton_actionPerformed(e);
  }
}
