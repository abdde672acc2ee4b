package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.*;
import javax.swing.*;
import org.junit.BeforeClass;
import org.junit.Test;

/** The device-list sort panel and the filter field. */
public class SortFilterTest {
  static EvriVex_2 frame;

  @BeforeClass
  public static void start() throws Exception {
    frame = frame();
  }

  static List<String> shown() throws Exception {
    List<String> names = new ArrayList<String>();
    onEdt(() -> {
      for (int i = 0; i < frame.deviceList.getModel().getSize(); i++) {
        String name = frame.deviceList.getModel().getElementAt(i).toString();
        if (name.startsWith("sf-"))
          names.add(name);
      }
    });
    return names;
  }

  static String sortFile() throws Exception {
    return new String(Files.readAllBytes(file("sort.properties").toPath())).trim();
  }

  @Test
  public void sortButtonsOrderTheListAndAreKept() throws Exception {
    frame.xDeviceFile.addDevice("sf-b", "127.0.0.11", "x");
    frame.xDeviceFile.addDevice("sf-a", "127.0.0.12", "x");
    frame.xDeviceFile.addDevice("sf-c", "127.0.0.13", "x");
    DeviceListSortPanel panel = frame.deviceListSortPanel;
    onEdt(() -> panel.jDescendButton.doClick());
    assertEquals("[sf-c, sf-b, sf-a]", shown().toString());
    assertEquals("2", sortFile());
    onEdt(() -> panel.jNoneButton.doClick());
    assertEquals("[sf-b, sf-a, sf-c]", shown().toString());
    assertEquals("0", sortFile());
    // The kept mode is what the next start applies.
    onEdt(() -> panel.jDescendButton.doClick());
    frame.deviceListSortMode = 0;
    onEdt(() -> frame.deviceSortByConfiguration());
    assertEquals(2, frame.deviceListSortMode);
    assertEquals("[sf-c, sf-b, sf-a]", shown().toString());
    for (String name : new String[] { "sf-a", "sf-b", "sf-c" })
      frame.xDeviceFile.deleteDevice(name, frame.xDeviceFile.getDevice(name).get(1).toString(), "x");
  }

  @Test
  public void filterKeepsMatchingSystemsAndHighlightsTheMatch() throws Exception {
    frame.xDeviceFile.addDevice("sf-web", "127.0.0.14", "x");
    frame.xDeviceFile.addDevice("sf-db", "127.0.0.15", "x");
    JTextField filter = field("jTextFieldDomainFilter");
    onEdt(() -> filter.setText("WE"));
    assertEquals("[sf-web]", shown().toString());
    assertEquals(1, frame.deviceList.getModel().getSize());
    JLabel cell = (JLabel) frame.deviceList.getCellRenderer().getListCellRendererComponent(frame.deviceList,
        "sf-web", 0, false, false);
    assertTrue(cell.getText(), cell.getText().contains("<font color = #D94C4C>we</font>"));
    onEdt(() -> filter.setText(""));
    assertEquals("[sf-web, sf-db]", shown().toString());
    frame.xDeviceFile.deleteDevice("sf-web", "127.0.0.14", "x");
    frame.xDeviceFile.deleteDevice("sf-db", "127.0.0.15", "x");
  }
}
