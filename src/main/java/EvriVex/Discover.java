package EvriVex;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Finds BMCs on the network (IPMI LAN, UDP 623) in an address range, lists the ones that answer
 * and adds the chosen ones to the configuration through df.
 */
public class Discover extends JDialog {

  static final int PROBES = 32;

  DeviceFile df;
  JTextField jFrom = new JTextField("192.168.1.1", 12);
  JTextField jTo = new JTextField("192.168.1.254", 12);
  JButton jScan = new JButton(L.t("discover.Scan"));
  JButton jAdd = new JButton(L.t("discover.Add"));
  DefaultListModel found = new DefaultListModel();
  JList jFound = new JList(found);
  JLabel jStatus = new JLabel(" ");
  // the address counter of the scan that is running, so probes of an earlier scan stop and report nothing
  volatile AtomicLong scan;

  public Discover(Frame parent, boolean modal, DeviceFile df) {
    super(parent, L.t("discover.Discover_IPMI_Device"), modal);
    this.df = df;
    JPanel range = new JPanel();
    range.add(new JLabel(L.t("discover.From")));
    range.add(jFrom);
    range.add(new JLabel(L.t("discover.To")));
    range.add(jTo);
    range.add(jScan);
    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(jStatus, BorderLayout.CENTER);
    bottom.add(jAdd, BorderLayout.EAST);
    getContentPane().add(range, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(jFound), BorderLayout.CENTER);
    getContentPane().add(bottom, BorderLayout.SOUTH);
    jScan.addActionListener(new Discover_jScan_actionAdapter(this));
    jAdd.addActionListener(new Discover_jAdd_actionAdapter(this));
    setSize(520, 360);
  }

  static long toLong(String ip) {
    String[] parts = ip.trim().split("\\.");
    long value = 0;
    for (String part : parts)
      value = value << 8 | Integer.parseInt(part);
    return value;
  }

  /** Probes the addresses of the range on a few threads, as the monitor does, and lists the ones that answer. */
  void jScan_actionPerformed(ActionEvent e) {
    found.clear();
    scan = null;
    if (!NetworkSettingUtility.isValidIPv4(jFrom.getText().trim()) || !NetworkSettingUtility.isValidIPv4(jTo.getText().trim())) {
      JOptionPane.showMessageDialog(this, L.t("Invalid IP or hostname format"));
      return;
    }
    long from = toLong(jFrom.getText()), to = toLong(jTo.getText());
    jStatus.setText(L.t("discover.Scanning"));
    // the last probe to end says the scan is over
    final AtomicLong left = new AtomicLong(to - from + 1);
    if (left.get() < 1)
      jStatus.setText(L.t("discover.Scan_finished"));
    // a few threads take the addresses in turn, so a large range queues neither threads nor tasks
    final AtomicLong next = new AtomicLong(from);
    scan = next;
    ExecutorService pool = Executors.newFixedThreadPool(PROBES);
    for (int i = 0; i < PROBES; i++) {
      pool.execute(new Runnable() {
        public void run() {
          for (long a; scan == next && (a = next.getAndIncrement()) <= to;) {
            final String ip = (a >> 24) + "." + (a >> 16 & 255) + "." + (a >> 8 & 255) + "." + (a & 255);
            DeviceStatus status = EvriVex_2.getInstance().deviceStatus;
            int version = status.checkIPMIVersion(ip);
            if (version == 121)
              version = status.checkIPMIVersionOld(ip);
            final String text = version == 121 ? null : ip + "  " + (version == 0 ? "IPMI 1.5" : version == 1 ? "IPMI 2.0" : "IPMI 2.0+");
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                if (scan != next)
                  return;
                if (text != null)
                  found.addElement(text);
                if (left.decrementAndGet() == 0)
                  jStatus.setText(L.t("discover.Scan_finished"));
              }
            });
          }
        }
      });
    }
    pool.shutdown();
  }

  /** Adds the chosen addresses, named by their address, and starts watching them. */
  void jAdd_actionPerformed(ActionEvent e) {
    for (Object o : jFound.getSelectedValuesList()) {
      String[] entry = o.toString().split("  ");
      if (df.getDevice(entry[0]).isEmpty()) {
        df.addDevice(entry[0], entry[0], entry[1]);
        EvriVex_2.getInstance().deviceStatus.monitor(entry[0]);
      }
    }
    EvriVex_2.getInstance().refreshList();
    jStatus.setText(L.t("discover.Added"));
  }
}

class Discover_jScan_actionAdapter implements ActionListener {
  private Discover adaptee;

  Discover_jScan_actionAdapter(Discover adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jScan_actionPerformed(e);
  }
}

class Discover_jAdd_actionAdapter implements ActionListener {
  private Discover adaptee;

  Discover_jAdd_actionAdapter(Discover adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jAdd_actionPerformed(e);
  }
}
