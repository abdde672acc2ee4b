package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.*;
import java.lang.reflect.Method;
import javax.swing.*;
import javax.swing.tree.*;
import org.junit.BeforeClass;
import org.junit.Test;

/** File > New > Group, Modify / Delete Group, Join / Disjoin, showing a group, tree labels. */
public class GroupsTest {
  static EvriVex_2 frame;

  @BeforeClass
  public static void start() throws Exception {
    frame = frame();
  }

  static GroupEditor fill(String name, String description) throws Exception {
    GroupEditor editor = await(GroupEditor.class);
    onEdt(() -> {
      editor.jTFgroupname.setText(name);
      editor.jTFdescription.setText(description);
    });
    click(editor.jButtonOK);
    return editor;
  }

  static TreePath node(String group) throws Exception {
    TreePath[] path = { null };
    onEdt(() -> {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.domainTree.getModel().getRoot();
      for (int i = 0; i < root.getChildCount(); i++)
        if (root.getChildAt(i).toString().equals(group))
          path[0] = new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath());
      frame.domainTree.setSelectionPath(path[0]);
    });
    return path[0];
  }

  @Test
  public void groupLifeCycle() throws Exception {
    frame.xDeviceFile.addDevice("g-a", "127.0.0.5", "x");
    onEdt(frame::refreshList);

    click(menu("main.File", "main.New", "main.Group"));
    fill("rack1", "first rack");
    settle();
    assertEquals("first rack", frame.xDeviceFile.getGroupVector("rack1").get(1));
    assertNotNull(node("rack1"));

    // Join from the tree popup, then the tree label counts the member and its tooltip lists it.
    onEdt(() -> frame.deviceList.setSelectedValue("g-a", false));
    click(field("jMiTreeJoin"));
    settle();
    assertEquals("[g-a]", frame.xDeviceFile.getDeviceVector("rack1").toString());
    TreePath path = node("rack1");
    JTree tree = frame.domainTree;
    JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree,
        path.getLastPathComponent(), false, false, true, 1, false);
    assertEquals("rack1 (0/1)", label.getText());
    assertTrue(label.getToolTipText(), label.getToolTipText().contains("g-a ( 127.0.0.5 ) Off"));

    // A double-click on the group lists its members only.
    onEdt(() -> {
      Rectangle r = tree.getPathBounds(path);
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
          InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
    });
    settle();
    assertEquals(1, frame.deviceList.getModel().getSize());
    assertEquals("rack1", frame.currentGroup);

    // After the tree is rebuilt, the Edit menu still offers Disjoin (not Join) for the shown group.
    onEdt(frame::refreshTree);
    node("rack1");
    onEdt(() -> frame.deviceList.setSelectedValue("g-a", false));
    Method focus = EvriVex_2.class.getDeclaredMethod("editMenuFocusGained", java.awt.event.FocusEvent.class);
    focus.setAccessible(true);
    focus.invoke(frame, (Object) null);
    JMenuItem disjoin = field("editDisjoinMenu");
    assertTrue(disjoin.isEnabled());
    assertFalse(((JMenuItem) field("editJoinMenu")).isEnabled());
    click(disjoin);
    settle();
    assertTrue(frame.xDeviceFile.getDeviceVector("rack1").isEmpty());

    // Modify (the editor is not modal) and delete from the tree popup.
    node("rack1");
    click(field("jMiTreeModify"));
    fill("rack2", "second rack");
    settle();
    assertEquals("[rack2, second rack]", frame.xDeviceFile.getGroupVector("rack2").toString());
    node("rack2");
    click(field("editDeleteGroup"));
    settle();
    assertNull(node("rack2"));
    assertTrue(frame.xDeviceFile.getGroupVector("rack2").isEmpty());
    frame.xDeviceFile.deleteDevice("g-a", "127.0.0.5", "x");
  }

  @Test
  public void newGroupRefusesForbiddenAndDuplicateNamesButNotADescription() throws Exception {
    frame.xDeviceFile.addGroup("dup", "shared words");
    click(field("jMiTreeNew"));
    GroupEditor editor = fill("a=b", "x");
    assertTrue(answer(0).startsWith(L.t("main.Invalid_character")));
    fill("dup", "x");
    assertEquals(L.t("main.Duplicated_Group_name"), answer(0));
    assertTrue(editor.isShowing());
    fill("shared words", "x");
    settle();
    assertFalse(editor.isShowing());
    assertEquals("shared words", frame.xDeviceFile.getGroupVector("shared words").get(0));
    frame.xDeviceFile.deleteGroup("dup");
    frame.xDeviceFile.deleteGroup("shared words");
  }

  @Test
  public void disjoinAndDeleteLeaveAGroupNamedAfterTheDevice() {
    DeviceFile file = new DeviceFile();
    file.addDevice("rk", "127.0.0.6", "x");
    file.addGroup("rk-g", "one");
    file.addGroup("rk-h", "two");
    file.joinGroup("rk-g", "rk");
    file.joinGroup("rk-h", "rk");
    file.disjoinGroup("rk-g", "rk");
    assertEquals("[rk-g, one]", file.getGroupVector("rk-g").toString());
    assertTrue(file.getDeviceVector("rk-g").isEmpty());
    file.deleteDevice("rk", "127.0.0.6", "x");
    assertEquals("[rk-h, two]", file.getGroupVector("rk-h").toString());
    assertTrue(file.getDeviceVector("rk-h").isEmpty());
  }

  @Test
  public void disjoinAndDeleteTakeOutTheWholeNameOnly() {
    DeviceFile file = new DeviceFile();
    file.addGroup("web", "web1 racks");
    file.joinGroup("web", "web10");
    file.joinGroup("web", "web1");
    file.disjoinGroup("web", "web1");
    assertEquals("[web10]", file.getDeviceVector("web").toString());
    file.deleteDevice("web1", "127.0.0.9", "x");
    assertEquals("[web, web1 racks]", file.getGroupVector("web").toString());
    assertEquals("[web10]", file.getDeviceVector("web").toString());
  }
}
