package EvriVex;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A key/value table for the About dialog: the Java system properties, the environment variables
 * or the run-time figures (memory, processors), whichever get* call chose last; refresh reloads
 * it. The label at the bottom shows how long the console has been running.
 */
public class SystemPropertiesPanel extends JPanel {
  static final int SYSTEM_PROPERTIES = 0;
  static final int ENVIRONMENT = 1;
  static final int RUN_TIME = 2;

  int source = SYSTEM_PROPERTIES;
  DefaultTableModel tableModel = new DefaultTableModel(new Object[] {L.t("main.Name"), L.t("main.Value")}, 0) {
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  JTable table = new JTable(tableModel);
  JLabel timeDiffLabel = new JLabel();

  public SystemPropertiesPanel() {
    setLayout(new BorderLayout());
    add(new JScrollPane(table), BorderLayout.CENTER);
    add(timeDiffLabel, BorderLayout.SOUTH);
  }

  public void getSystemProperties() {
    source = SYSTEM_PROPERTIES;
    refresh();
  }

  public void getEnv() {
    source = ENVIRONMENT;
    refresh();
  }

  public void getRunTime() {
    source = RUN_TIME;
    refresh();
  }

  public void setTitle(String title) {
    setBorder(BorderFactory.createTitledBorder(title));
  }

  /** Shows the time since the console started. */
  public void setTimeDiff() {
    EvriVex_2 frame = EvriVex_2.getInstance();
    if (frame == null || frame.startTime == null)
      return;
    long seconds = (Calendar.getInstance().getTimeInMillis() - frame.startTime.getTimeInMillis()) / 1000;
    timeDiffLabel.setText(L.t("main.Up_time") + ": " + (seconds / 86400) + "d "
        + String.format("%02d:%02d:%02d", (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60));
  }

  public void refresh() {
    Map<String, String> rows = new TreeMap<String, String>();
    if (source == SYSTEM_PROPERTIES) {
      Properties p = System.getProperties();
      for (String name : p.stringPropertyNames())
        rows.put(name, p.getProperty(name));
    } else if (source == ENVIRONMENT) {
      rows.putAll(System.getenv());
    } else {
      Runtime rt = Runtime.getRuntime();
      rows.put(L.t("main.Available_processors"), "" + rt.availableProcessors());
      rows.put(L.t("main.Free_memory"), (rt.freeMemory() / 1024) + " KB");
      rows.put(L.t("main.Max_memory"), (rt.maxMemory() / 1024) + " KB");
      rows.put(L.t("main.Total_memory"), (rt.totalMemory() / 1024) + " KB");
    }
    tableModel.setRowCount(0);
    for (Map.Entry<String, String> e : rows.entrySet())
      tableModel.addRow(new Object[] {e.getKey(), e.getValue()});
    setTimeDiff();
  }
}
