package EvriVex.group;

import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.group.Host;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

/**
 * Group SEL tab: reads the event logs of the selected servers. jCheckBox1 turns the repeated
 * query on, jComboBox1 holds its interval, the Query button runs it.
 */
public class GroupSELPanel extends PPanel {
  public JCheckBox jCheckBox1 = new JCheckBox();
  public JComboBox jComboBox1 = new JComboBox(new Integer[] { 1, 5, 10, 30, 60 });
  JButton jQueryButton = new JButton();
  JPanel jPanel1 = new JPanel();
  DefaultTableModel tableModel = new DefaultTableModel(new Object[] { L.t("main.IP_Address"), L.t("sel.DateTime"), L.t("sel.Sensor_Type"), L.t("sel.Event") }, 0);
  JTable jTable1 = new JTable(tableModel);
  /** Repeats the query every jComboBox1 minutes while jCheckBox1 was ticked at Query. */
  Timer timer = new Timer(60000, new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      query();
    }
  });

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
    jPanel1.add(new JLabel(L.t("group.sel.minutes")));
    jPanel1.add(jQueryButton);
    this.add(jPanel1, BorderLayout.NORTH);
    this.add(new JScrollPane(jTable1), BorderLayout.CENTER);
  }

  public void jQueryButton_actionPerformed(ActionEvent e) {
    timer.stop();
    if (jCheckBox1.isSelected()) {
      timer.setDelay((Integer) jComboBox1.getSelectedItem() * 60000);
      timer.setInitialDelay(timer.getDelay());
      timer.start();
    }
    query();
  }

  /** Reads every allowed host's SEL with the group login on its own thread, then shows all rows. */
  void query() {
    if (!initialData()) return;
    final Object hosts[] = hostManager.getHosts();
    new Thread() {
      public void run() {
        final ArrayList<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < hosts.length; i++) {
          Host host = (Host) hosts[i];
          if (!host.isAllowTest()) continue;
          IPMIInterfaceConfig config = new IPMIInterfaceConfig();
          config.setIp(host.getIp());
          config.setUserName(host.getUserName());
          config.setPassword(host.getPassword());
          IPMISELCommand command = new IPMISELCommand(null);
          ISessionController controller = SessionControllerFactory.createSessionController(config, command);
          if (controller == null) {
            Logger.writeLog("Group SEL: no session to " + host.getIp());
            rows.add(new Object[] { host.getIp(), "", "", L.t("group.sel.Unable_to_log_in") });
            continue;
          }
          // the product ID selects the board's own event texts, as in the SEL tab
          byte[] productID = new IPMIOEMCommand(command.getIPMIInterface()).getProductID();
          if (productID == null)
            productID = new byte[2];
          SELInfo info = command.getSELInfoModal();
          if (info != null)
            for (SELRecord r : command.getSELEntries(info.getLogEntries()))
              rows.add(new Object[] { host.getIp(), ByteUtility.fourByteToDateFormat2(r.getTimeStamp()),
                  GlobalDefine.getSensorType(r.getSensorType() & 0xFF, r.getEventData1()),
                  GlobalDefine.getEventType((byte) (r.getEventDir() | r.getEventType()), r.getSensorType(), r.getEventData1(),
                      r.getEventData2(), r.getEventData3(), productID, r.getSensorNumber()) });
          else
            rows.add(new Object[] { host.getIp(), "", "", L.t("sel.Get_SEL_Info_failed") });
          controller.closeSession();
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            tableModel.setRowCount(0);
            for (Object[] row : rows)
              tableModel.addRow(row);
          }
        });
      }
    }.start();
  }
}
