package EvriVex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Starts the console once per JVM and drives its menus and dialogs for the main-window tests. */
class MainFrameDriver {

  static EvriVex_2 frame() throws Exception {
    if (EvriVex_2.getInstance() == null) {
      File folder = Files.createTempDirectory("evrivex").toFile();
      EvriVex_2.main(new String[] { "d", folder.getPath() + File.separator });
    }
    EvriVex_2 frame = EvriVex_2.getInstance();
    // Each test class starts from the whole list, whichever group an earlier one showed.
    onEdt(() -> {
      frame.currentGroup = null;
      frame.refreshList();
    });
    return frame;
  }

  static File file(String name) {
    return new File(EvriVex_2.propertyFolder + name);
  }

  /** The device file of the console start() started. */
  static File devices;

  /**
   * Starts the console (switch "q") in a new property folder holding these device lines
   * ("name=ip:description" each): the program creates its device file empty, the lines are
   * written to it, File > Reload Configuration reads them and they are probed at once.
   */
  static void start(String lines) throws Exception {
    File folder = Files.createTempDirectory("evrivex").toFile();
    EvriVex_2.main(new String[] { "q", folder.getPath() + File.separator });
    for (File f : folder.listFiles())
      if (f.getName().endsWith(".properties") && f.length() == 0)
        devices = f;
    Files.write(devices.toPath(), lines.getBytes());
    onEdt(menu("main.File", "main.Reload_Configuration")::doClick);
    EvriVex_2.getInstance().deviceStatus.monitorAllAtSameTime();
  }

  /** The menu-bar item reached by these Lang keys, e.g. "main.File", "main.New", "main.System". */
  static JMenuItem menu(String... keys) throws Exception {
    Container c = EvriVex_2.getInstance().getJMenuBar();
    JMenuItem found = null;
    for (String key : keys) {
      found = null;
      Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
      for (Component child : children)
        if (child instanceof JMenuItem && L.t(key).equals(((JMenuItem) child).getText()))
          found = (JMenuItem) child;
      c = found;
    }
    return found;
  }

  /** A popup item or other private component of the frame. */
  static <T> T field(String name) throws Exception {
    Field f = EvriVex_2.class.getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(EvriVex_2.getInstance());
  }

  /** A private field of o, declared in its class or a superclass. */
  static <T> T field(Object o, String name) {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
      } catch (NoSuchFieldException e) {
        // declared higher up
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    throw new RuntimeException("no field " + name);
  }

  /** Clicks without waiting: the click may open a modal dialog. */
  static void click(AbstractButton b) {
    SwingUtilities.invokeLater(b::doClick);
  }

  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits for a shown dialog of this class, or one holding a JOptionPane when cls is JOptionPane. */
  static <T extends Component> T await(Class<T> cls) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (!w.isShowing())
          continue;
        if (cls.isInstance(w))
          return (T) w;
        if (w instanceof JDialog) {
          Component pane = find(((JDialog) w).getContentPane(), cls);
          if (pane != null)
            return (T) pane;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no " + cls.getSimpleName() + " shown");
  }

  static Component find(Container c, Class<?> cls) {
    for (Component child : c.getComponents()) {
      if (cls.isInstance(child))
        return child;
      if (child instanceof Container) {
        Component found = find((Container) child, cls);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** Reads the shown option pane's message and answers it with value. */
  static String answer(Object value) throws Exception {
    JOptionPane pane = await(JOptionPane.class);
    String text = "" + pane.getMessage();
    onEdt(() -> pane.setValue(value));
    onEdt(() -> {}); // what follows a dialog shown on the event thread is done; for another thread, wait on what it does
    return text;
  }

  static void settle() throws Exception {
    Thread.sleep(300);
    onEdt(() -> {});
  }
}
