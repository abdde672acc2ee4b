package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Session menu: one item per open session selects its tab; Close closes it. */
public class SessionMenuTest {
  static EvriVex_2 frame;

  @BeforeClass
  public static void start() throws Exception {
    frame = frame();
  }

  static void open(String name) throws Exception {
    onEdt(() -> {
      frame.deviceList.setSelectedValue(name, false);
      Rectangle r = frame.deviceList.getCellBounds(frame.deviceList.getSelectedIndex(), frame.deviceList.getSelectedIndex());
      javax.swing.SwingUtilities.invokeLater(() -> frame.deviceList.dispatchEvent(new MouseEvent(frame.deviceList,
          MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 2, false,
          MouseEvent.BUTTON1)));
    });
    // Nothing answers at these addresses: the console asks before it opens the session.
    assertTrue(answer(JOptionPane.YES_OPTION).startsWith(L.t("main.Device_is_offline")));
    settle();
  }

  @Test
  public void sessionItemsSelectTabsAndCloseClosesOne() throws Exception {
    frame.xDeviceFile.addDevice("ses-a", "127.0.0.33", "x");
    frame.xDeviceFile.addDevice("ses-b", "127.0.0.34", "x");
    onEdt(() -> frame.refreshList());
    open("ses-a");
    open("ses-b");
    JMenu sessions = field("sessionMenu");
    JTabbedPane tabs = field("jTabbedPane");
    assertTrue(sessions.isVisible());
    JMenuItem close = field("sessionClose");
    onEdt(item(sessions, "ses-a")::doClick);
    assertEquals("ses-a", tabs.getTitleAt(tabs.getSelectedIndex()));
    assertEquals(L.t("main.Close") + " ses-a", close.getText());
    onEdt(close::doClick);
    settle();
    assertEquals(-1, tabs.indexOfTab("ses-a"));
    assertNull(item(sessions, "ses-a"));
    assertNotEquals(-1, tabs.indexOfTab("ses-b"));
    onEdt(item(sessions, "ses-b")::doClick);
    onEdt(close::doClick);
    settle();
    assertFalse(sessions.isVisible());
  }

  static JMenuItem item(JMenu menu, String text) {
    for (int i = 0; i < menu.getItemCount(); i++)
      if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
        return menu.getItem(i);
    return null;
  }
}
