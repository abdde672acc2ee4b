package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/** File > Save / Reload Configuration, the "saved to" dialog and the save prompt on leaving. */
public class ConfigurationTest {
  static EvriVex_2 frame;

  @BeforeClass
  public static void start() throws Exception {
    frame = frame();
  }

  static String read(File f) throws Exception {
    return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
  }

  /** The device file is the one .properties file of the folder that holds the saved system. */
  static File deviceFile(String line) throws Exception {
    for (File f : new File(EvriVex_2.propertyFolder).listFiles())
      if (f.getName().endsWith(".properties") && read(f).contains(line))
        return f;
    return null;
  }

  @Test
  public void saveShowsWhereAndReloadRereads() throws Exception {
    FileWriter sort = new FileWriter(file("sort.properties"));
    sort.write("0");
    sort.close();
    frame.xDeviceFile.addDevice("cfg-a", "127.0.0.7", "kept");
    click(menu("main.File", "main.Save_Configuration"));
    // "More" leads to the Configuration Tip, which names the property folder.
    answer("More");
    String tip = answer(0);
    assertTrue(tip, tip.contains(EvriVex_2.propertyFolder));
    File devices = deviceFile("cfg-a=127.0.0.7:kept");
    assertNotNull(devices);

    // "Do not show" is remembered in sort.properties; the next save asks nothing.
    click(menu("main.File", "main.Save_Configuration"));
    JCheckBox doNotShow = (JCheckBox) find(await(JOptionPane.class), JCheckBox.class);
    onEdt(() -> doNotShow.setSelected(true));
    answer("OK");
    assertTrue(read(file("sort.properties")).contains("DoNotShowConfigure"));
    // Changing the sort order keeps the choice.
    onEdt(() -> frame.deviceListSortPanel.jDescendButton.doClick());
    assertTrue(read(file("sort.properties")).contains("DoNotShowConfigure"));
    click(menu("main.File", "main.Save_Configuration"));
    settle();
    for (java.awt.Window w : java.awt.Window.getWindows())
      assertFalse(w.isShowing() && w instanceof javax.swing.JDialog && find(w, JOptionPane.class) != null);

    // Reload drops what was not saved.
    frame.xDeviceFile.addDevice("cfg-b", "127.0.0.8", "lost");
    click(menu("main.File", "main.Reload_Configuration"));
    settle();
    assertFalse(frame.xDeviceFile.getDevice("cfg-a").isEmpty());
    assertTrue(frame.xDeviceFile.getDevice("cfg-b").isEmpty());
    frame.xDeviceFile.deleteDevice("cfg-a", "127.0.0.7", "kept");
  }

  @Test
  public void exitAndWindowCloseAskToSaveAndCancelStays() throws Exception {
    frame.setConfigurationUpdated();
    settle();
    assertTrue(EvriVex_2.configurationChanged);
    click(menu("main.File", "main.Exit"));
    assertEquals(L.t("main.Save_changes_to_configuration"), answer(JOptionPane.CANCEL_OPTION));
    SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    assertEquals(L.t("main.Save_changes_to_configuration"), answer(JOptionPane.CANCEL_OPTION));
    assertTrue(frame.isShowing());
  }
}
