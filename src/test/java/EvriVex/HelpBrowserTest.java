package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import org.junit.BeforeClass;
import org.junit.Test;

/** Help > About with its property tabs, Help > Configuration Tip, Open In Browser. */
public class HelpBrowserTest {
  static EvriVex_2 frame;

  @BeforeClass
  public static void start() throws Exception {
    frame = frame();
  }

  static String rows(SystemPropertiesPanel panel) {
    JTable table = (JTable) find(panel, JTable.class);
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < table.getRowCount(); i++)
      s.append(table.getValueAt(i, 0)).append('=').append(table.getValueAt(i, 1)).append('\n');
    return s.toString();
  }

  @Test
  public void aboutShowsPropertiesEnvironmentAndRunTime() throws Exception {
    click(menu("main.Help", "main.About"));
    EvriVex_2.AboutDialog about = await(EvriVex_2.AboutDialog.class);
    JTabbedPane tabs = about.jtabedPane;
    assertEquals(4, tabs.getTabCount());
    assertEquals(L.t("main.Run_Time"), tabs.getTitleAt(3));
    assertTrue(rows((SystemPropertiesPanel) tabs.getComponentAt(1)).contains("java.version=" + System.getProperty("java.version") + "\n"));
    assertTrue(rows((SystemPropertiesPanel) tabs.getComponentAt(2)).contains("PATH=" + System.getenv("PATH") + "\n"));
    assertTrue(rows((SystemPropertiesPanel) tabs.getComponentAt(3)).contains(L.t("main.Available_processors") + "="
        + Runtime.getRuntime().availableProcessors() + "\n"));
    onEdt(() -> about.okButton.doClick());
    assertFalse(about.isShowing());

    click(menu("main.Help", "main.Configuration_Tip"));
    String tip = answer(JOptionPane.OK_OPTION);
    assertEquals(L.t("main.Configuration_Description1") + EvriVex_2.propertyFolder + L.t("main.Configuration_Description2"), tip);
  }

  @Test
  public void openInBrowserAsksForTheSystemsAddress() throws Exception {
    frame.xDeviceFile.addDevice("web-ui", "127.0.0.21", "x");
    onEdt(() -> {
      frame.refreshList();
      frame.deviceList.setSelectedValue("web-ui", false);
    });
    Logger.writeLog = true; // as the "d" switch sets it
    JMenuItem open = field("jMiOpenInBrowser");
    onEdt(open::doClick);
    // Without a desktop browser and without xdg-open the attempt is logged with its URL.
    boolean opener = false;
    for (String dir : System.getenv("PATH").split(File.pathSeparator))
      opener |= new File(dir, "xdg-open").canExecute();
    String log = new String(Files.readAllBytes(file("debug.log").toPath()));
    assertTrue(opener || log.contains("http://127.0.0.21"));
    frame.xDeviceFile.deleteDevice("web-ui", "127.0.0.21", "x");
  }
}
