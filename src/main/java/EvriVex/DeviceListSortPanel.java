/*
 * Shows a left-aligned row of five small icon radio buttons that drive the device list held by
 * EvriVex_2. Four of them choose a sort mode: each handler stores the mode on the shared EvriVex_2
 * instance, calls refreshList, and then passes the same mode to writeDeviceProperties. The fifth
 * asks deviceStatus to monitor all devices at once and does not sort. All five share one
 * ButtonGroup, so only one of them is shown as selected at a time.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DeviceListSortPanel extends JPanel {
  JLabel jLabel = new JLabel();
  JRadioButton jAscendButton = new JRadioButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JRadioButton jDescendButton = new JRadioButton();
  JRadioButton jAvailableButton = new JRadioButton();
  JRadioButton jNoneButton = new JRadioButton();

  /**
   * Each pressed icon is shown while its button is held down; each selected icon equals the
   * button's normal icon, so selection does not change how a button looks.
   */
  ImageIcon ascIcon = new ImageIcon(this.getClass().getResource("/images/sort_ascend.gif"));
  ImageIcon descIcon = new ImageIcon(this.getClass().getResource("/images/sort_descend.gif"));
  ImageIcon availableIcon = new ImageIcon(this.getClass().getResource("/images/sort_available.gif"));
  ImageIcon noneIcon = new ImageIcon(this.getClass().getResource("/images/sort_none.gif"));
  ImageIcon ascIconPressed = new ImageIcon(this.getClass().getResource("/images/sort_ascend_pressed.gif"));
  ImageIcon descIconPressed = new ImageIcon(this.getClass().getResource("/images/sort_descend_pressed.gif"));
  ImageIcon availableIconPressed = new ImageIcon(this.getClass().getResource("/images/sort_available_pressed.gif"));
  ImageIcon noneIconPressed = new ImageIcon(this.getClass().getResource("/images/sort_none_pressed.gif"));
  ImageIcon refreshIcon = new ImageIcon(this.getClass().getResource("/images/refresh.gif"));
  ImageIcon refreshIconPressed = new ImageIcon(this.getClass().getResource("/images/refresh_pressed.gif"));
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JRadioButton jRefreshButton = new JRadioButton();

  /**
   * Any exception from jbInit is printed and the constructor still returns, leaving the panel as
   * far as it got built.
   */
  public DeviceListSortPanel() {
    try {
      jbInit();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    jLabel.setText("Sort:");

    // Each button gets a fixed preferred size of 18 by 16, so the icons sit close together in the
    // row with its 1-pixel gaps.
    jAscendButton.setPreferredSize(new Dimension(18, 16));
    jAscendButton.setToolTipText( L.t("deviceList.sort_by_ascending") );
    jAscendButton.setIcon(ascIcon);
    jAscendButton.setPressedIcon(ascIconPressed);
    // Ascending starts out selected only within the group; setSelected fires no action event, so
    // no sort mode is set or saved here.
    jAscendButton.setSelected(true);
    jAscendButton.setSelectedIcon(ascIcon);
    jAscendButton.addActionListener(new DeviceListSortPanel_jAscendButton_actionAdapter(this));

    jDescendButton.setPreferredSize(new Dimension(18, 16));
    jDescendButton.setToolTipText(L.t("deviceList.sort_by_descending"));
    jDescendButton.setIcon(descIcon);
    jDescendButton.setPressedIcon(descIconPressed);
    jDescendButton.setSelectedIcon(descIcon);
    jDescendButton.addActionListener(new DeviceListSortPanel_jDescendButton_actionAdapter(this));

    jAvailableButton.setPreferredSize(new Dimension(18, 16));
    jAvailableButton.setToolTipText(L.t("deviceList.sort_by_on_line_devices"));
    jAvailableButton.setIcon(availableIcon);
    jAvailableButton.setPressedIcon(availableIconPressed);
    jAvailableButton.setSelectedIcon(availableIcon);
    jAvailableButton.addActionListener(new DeviceListSortPanel_jAvailableButton_actionAdapter(this));

    jNoneButton.setPreferredSize(new Dimension(18, 16));
    jNoneButton.setToolTipText(L.t("deviceList.sort_by_original"));
    jNoneButton.setIcon(noneIcon);
    jNoneButton.setPressedIcon(noneIconPressed);
    jNoneButton.setSelectedIcon(noneIcon);
    jNoneButton.addActionListener(new DeviceListSortPanel_jNoneButton_actionAdapter(this));

    jRefreshButton.setIcon(refreshIcon);
    jRefreshButton.setPressedIcon(refreshIconPressed);
    jRefreshButton.setSelectedIcon(refreshIcon);
    jRefreshButton.addActionListener(new DeviceListSortPanel_jRefreshButton_actionAdapter(this));

    // Zero alignments place this panel at the left and top when a parent layout, such as
    // BoxLayout, uses these values.
    this.setAlignmentX( (float) 0.0);
    this.setAlignmentY( (float) 0.0);
    // flowLayout1 is already this panel's layout, so these changes take effect without setting it
    // again.
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(1);
    flowLayout1.setVgap(1);
    jRefreshButton.setPreferredSize(new Dimension(18, 16));
    jRefreshButton.setToolTipText(L.t("main.Refresh"));
    buttonGroup1.add(jAscendButton);
    buttonGroup1.add(jDescendButton);
    buttonGroup1.add(jAvailableButton);
    buttonGroup1.add(jNoneButton);
    // Refresh is in the same group, so clicking it moves the selection away from whichever sort
    // button was chosen last.
    buttonGroup1.add(jRefreshButton);
    this.add(jAscendButton);
    this.add(jDescendButton);
    this.add(jAvailableButton);
    this.add(jNoneButton);
    this.add(jRefreshButton);
  }

  // sort modes: 0 original, 1 ascending, 2 descending, 3 on-line devices first
  public void jAscendButton_actionPerformed(ActionEvent e) {
    // The mode is stored before refreshList so the list is rebuilt with it, and only then is it
    // passed to writeDeviceProperties.
    EvriVex_2.getInstance().deviceListSortMode = EvriVex_2.DEVICE_LIST_SORT_ASCEND;
    EvriVex_2.getInstance().refreshList();
    EvriVex_2.getInstance().writeDeviceProperties(EvriVex_2.DEVICE_LIST_SORT_ASCEND);
  }

  public void jDescendButton_actionPerformed(ActionEvent e) {
    EvriVex_2.getInstance().deviceListSortMode = EvriVex_2.DEVICE_LIST_SORT_DESCEND;
    EvriVex_2.getInstance().refreshList();
    EvriVex_2.getInstance().writeDeviceProperties(EvriVex_2.DEVICE_LIST_SORT_DESCEND);
  }

  public void jAvailableButton_actionPerformed(ActionEvent e) {
    EvriVex_2.getInstance().deviceListSortMode = EvriVex_2.DEVICE_LIST_SORT_AVAILABLE;
    EvriVex_2.getInstance().refreshList();
    EvriVex_2.getInstance().writeDeviceProperties(EvriVex_2.DEVICE_LIST_SORT_AVAILABLE);
  }

  public void jNoneButton_actionPerformed(ActionEvent e) {
    EvriVex_2.getInstance().deviceListSortMode = EvriVex_2.DEVICE_LIST_SORT_NONE;
    EvriVex_2.getInstance().refreshList();
    EvriVex_2.getInstance().writeDeviceProperties(EvriVex_2.DEVICE_LIST_SORT_NONE);
  }

  public void jRefreshButton_actionPerformed(ActionEvent e) {
    // Refresh changes neither the sort mode nor the written properties; it only starts monitoring
    // through deviceStatus.
    EvriVex_2.getInstance().deviceStatus.monitorAllAtSameTime();
  }

}
