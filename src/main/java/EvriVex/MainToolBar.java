package EvriVex;

import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.trap.traps.BaseTrap;
import com.velvera.ipmi.trap.TrapReceiverListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The toolbar at the top of the main window. Its buttons run the main frame's own handlers:
 * discover, save, close session, Server/Group mode and the trap window. The trap button counts
 * the traps received since the trap view was last reset.
 */
public class MainToolBar extends JToolBar implements TrapReceiverListener {
  JButton jDiscoverButton = new JButton();
  JButton jSaveButton = new JButton();
  JButton jCloseSessionButton = new JButton();
  JToggleButton jServerManagementButton = new JToggleButton();
  JToggleButton jGroupManagementButton = new JToggleButton();
  ButtonGroup modeButtonGroup = new ButtonGroup();
  JButton jTrapButton = new JButton();

  ImageIcon discoverIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_discover.gif"));
  ImageIcon saveIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_save.gif"));
  ImageIcon closeSessionIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_close_session.gif"));
  ImageIcon serverIcon = new ImageIcon(this.getClass().getResource("/images/device.gif"));
  ImageIcon groupIcon = new ImageIcon(this.getClass().getResource("/images/groups.gif"));
  ImageIcon trapStartIcon = new ImageIcon(this.getClass().getResource("/images/link_good.gif"));
  ImageIcon trapStopIcon = new ImageIcon(this.getClass().getResource("/images/link_break.gif"));
  ImageIcon trapNewIcon = new ImageIcon(this.getClass().getResource("/images/Trap-ani.gif"));

  boolean trapReceiverStart = false;
  int newTraps = 0;

  public MainToolBar() {
    try {
      jbInit();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jDiscoverButton.setIcon(discoverIcon);
    jDiscoverButton.setToolTipText(L.t("main.Discover_IPMI_Device"));
    jDiscoverButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().discoverMenuItemActionPerformed(e);
      }
    });

    jSaveButton.setIcon(saveIcon);
    jSaveButton.setToolTipText(L.t("main.Save_Configuration"));
    jSaveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().saveMenuItemActionPerformed(e);
        jSaveButton.setEnabled(false);
      }
    });

    jCloseSessionButton.setIcon(closeSessionIcon);
    jCloseSessionButton.setToolTipText(L.t("main.Close_Session"));
    jCloseSessionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCloseSessionButton_actionPerformed(e);
      }
    });

    jServerManagementButton.setIcon(serverIcon);
    jServerManagementButton.setText(L.t("main.Server"));
    jServerManagementButton.setToolTipText(L.t("main.Server"));
    jServerManagementButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jServerManagementButton_actionPerformed(e);
      }
    });

    jGroupManagementButton.setIcon(groupIcon);
    jGroupManagementButton.setText(L.t("main.Group"));
    jGroupManagementButton.setToolTipText(L.t("main.Group"));
    jGroupManagementButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jGroupManagementButton_actionPerformed(e);
      }
    });
    modeButtonGroup.add(jServerManagementButton);
    modeButtonGroup.add(jGroupManagementButton);

    jTrapButton.setIcon(trapStopIcon);
    jTrapButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().trapView.frame.setVisible(true);
        EvriVex_2.getInstance().trapView.frame.toFront();
      }
    });

    this.add(jDiscoverButton);
    this.add(jSaveButton);
    this.add(jCloseSessionButton);
    this.addSeparator();
    this.add(jServerManagementButton);
    this.add(jGroupManagementButton);
    this.addSeparator();
    this.add(jTrapButton);
  }

  /** Save and Close Session start disabled; Server mode starts selected. */
  public void initialButtonsStatus() {
    jSaveButton.setEnabled(false);
    jCloseSessionButton.setEnabled(false);
    jServerManagementButton.setSelected(true);
    updateTrapButton();
  }

  public void jCloseSessionButton_actionPerformed(ActionEvent e) {
    EvriVex_2.getInstance().sessionCloseActionPerformed(e);
  }

  public void jServerManagementButton_actionPerformed(ActionEvent e) {
    EvriVex_2.getInstance().normalMenuItemActionPerformed(e);
  }

  public void jGroupManagementButton_actionPerformed(ActionEvent e) {
    EvriVex_2.getInstance().groupMenuItemActionPerformed(e);
  }

  public void enableCloseSessionButton() {
    jCloseSessionButton.setEnabled(true);
  }

  public void disableCloseSessionButton() {
    jCloseSessionButton.setEnabled(false);
  }

  public void enableSaveButton() {
    jSaveButton.setEnabled(true);
  }

  public void selectServer() {
    jServerManagementButton.setSelected(true);
  }

  public void selectGroup() {
    jGroupManagementButton.setSelected(true);
  }

  /** In group mode: hands the servers selected in the device list to the group panel. */
  public void flashSelectedServerMode() {
    EvriVex_2 main = EvriVex_2.getInstance();
    String ips[] = main.getSelectedDeivceIPs();
    main.hostManager.clear();
    for (int i = 0; i < ips.length; i++) {
      Host host = new Host(ips[i], main.groupLoginID, main.groupLoginPassword);
      host.setAllowTest(true);
      main.hostManager.addHost(host);
    }
  }

  public void setTrapButtonStatus(boolean isStart) {
    trapReceiverStart = isStart;
    updateTrapButton();
  }

  /** Reads the receiver state from the trap view. */
  public void setTrapButtonStatus() {
    setTrapButtonStatus(EvriVex_2.getInstance().trapView.frame.isReceiverStart());
  }

  public void clearTrapButton() {
    newTraps = 0;
    updateTrapButton();
  }

  /** Called by the trap receiver for every trap it receives. */
  public void action(BaseTrap trap) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        newTraps++;
        updateTrapButton();
      }
    });
  }

  void updateTrapButton() {
    if (newTraps > 0) {
      jTrapButton.setIcon(trapNewIcon);
      jTrapButton.setText("" + newTraps);
    } else {
      jTrapButton.setIcon(trapReceiverStart ? trapStartIcon : trapStopIcon);
      jTrapButton.setText("");
    }
    jTrapButton.setToolTipText(trapReceiverStart ? L.t("trap.frame.Trap_Receiver_started")
                                                 : L.t("trap.frame.Trap_Receiver_stoped"));
  }
}
