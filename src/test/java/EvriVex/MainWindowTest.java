package EvriVex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** Starts the console through main (under Xvfb) and reads its device list. */
public class MainWindowTest {

  @Test
  public void startShowsTheSystemsOfTheConfiguration() throws Exception {
    File folder = Files.createTempDirectory("evrivex").toFile();
    EvriVex_2.main(new String[] { "d", folder.getPath() + File.separator });
    EvriVex_2 frame = EvriVex_2.getInstance();
    assertNotNull(frame);
    assertTrue(frame.isShowing());

    // The program creates its empty device file on the first start; two systems are written to
    // it and File > Reload Configuration reads them in.
    File devices = null;
    for (File f : folder.listFiles())
      if (f.getName().endsWith(".properties") && f.length() == 0)
        devices = f;
    assertNotNull(devices);
    FileWriter out = new FileWriter(devices);
    out.write("alpha=127.0.0.51:first\nbeta=127.0.0.52:second\n");
    out.close();
    SwingUtilities.invokeAndWait(() -> menuItem(frame.getJMenuBar(), L.t("main.Reload_Configuration")).doClick());
    Thread.sleep(1500);

    ListModel model = frame.deviceList.getModel();
    assertEquals(2, model.getSize());
    String shown = model.getElementAt(0) + " " + model.getElementAt(1);
    assertTrue(shown, shown.contains("alpha") && shown.contains("beta"));
  }

  static JMenuItem menuItem(Container c, String text) {
    Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents();
    for (Component child : children) {
      if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText()))
        return (JMenuItem) child;
      if (child instanceof Container) {
        JMenuItem found = menuItem((Container) child, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}
