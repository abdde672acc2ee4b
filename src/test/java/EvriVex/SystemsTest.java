package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import javax.swing.JMenuItem;
import org.junit.BeforeClass;
import org.junit.Test;

/** File > New > System, Edit > Modify / Delete > System through the DeviceEditor. */
public class SystemsTest {
  static EvriVex_2 frame;

  @BeforeClass
  public static void start() throws Exception {
    frame = frame();
  }

  static DeviceEditor fill(String name, String ip, String description) throws Exception {
    DeviceEditor editor = await(DeviceEditor.class);
    onEdt(() -> {
      editor.jTFdevicename.setText(name);
      editor.jTFIP.setText(ip);
      editor.jTFdescription.setText(description);
    });
    click(editor.jButtonOK);
    return editor;
  }

  static void select(String name) throws Exception {
    onEdt(() -> frame.deviceList.setSelectedValue(name, false));
  }

  @Test
  public void addModifyDeleteSystem() throws Exception {
    // New: a host name is resolved, the list shows the system and Save is enabled.
    click(menu("main.File", "main.New", "main.System"));
    fill("sys-a", "localhost", "first");
    settle();
    assertEquals("127.0.0.1", frame.xDeviceFile.getDevice("sys-a").get(1));
    assertTrue(frame.toolbar.jSaveButton.isEnabled());
    assertNotEquals(-1, indexOf("sys-a"));

    select("sys-a");
    click(field("editModifyDevice"));
    DeviceEditor editor = fill("sys-b", "127.0.0.2", "second");
    assertEquals("sys-a", editor.old_devicename);
    settle();
    assertEquals("127.0.0.2", frame.xDeviceFile.getDevice("sys-b").get(1));
    assertEquals("second", frame.xDeviceFile.getDevice("sys-b").get(2));
    assertEquals(-1, indexOf("sys-a"));

    select("sys-b");
    click(field("editDeleteDevice"));
    settle();
    assertEquals(-1, indexOf("sys-b"));
    assertEquals(-1, frame.xDeviceFile.getDeviceVector(null).indexOf("sys-b"));
  }

  @Test
  public void refusesForbiddenNameDuplicateAndUnresolvableAddress() throws Exception {
    frame.xDeviceFile.addDevice("taken", "127.0.0.3", "x");
    JMenuItem newSystem = field("jMiListNew");
    click(newSystem);
    DeviceEditor editor = fill("a|b", "127.0.0.4", "x");
    assertTrue(answer(0).startsWith(L.t("main.Invalid_character")));
    fill("taken", "127.0.0.4", "x");
    assertEquals(L.t("main.Duplicated_System_name"), answer(0));
    fill("fresh", "a..b", "x");
    assertEquals(L.t("Invalid IP or hostname format"), answer(0));
    fill("<html>x", "127.0.0.4", "x");
    assertEquals(L.t("main.Not_Support_html_syntax"), answer(0));
    // Every refusal keeps the dialog open and adds nothing.
    assertTrue(editor.isShowing());
    onEdt(() -> editor.setVisible(false));
    assertTrue(frame.xDeviceFile.getDevice("fresh").isEmpty());
    frame.xDeviceFile.deleteDevice("taken", "127.0.0.3", "x");
  }

  static int indexOf(String name) {
    return ((javax.swing.DefaultListModel) frame.deviceList.getModel()).indexOf(name);
  }
}
