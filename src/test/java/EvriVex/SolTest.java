package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import com.velvera.ipmi.sol.SOLPanel;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/** Text consoles against BMC stand-ins on 127.0.0.180 and 127.0.0.181: SOL20, the SOL payload rules, the group console; TCR against an IPMI 1.5 card on 127.0.0.185. */
public class SolTest {

  static EvriVex_2 frame;
  static BmcState card = new BmcState();

  @BeforeClass
  public static void start() throws Exception {
    BmcStandIn.start(new BmcState(), InetAddress.getByName("127.0.0.180"));
    BmcStandIn.start(new BmcState(), InetAddress.getByName("127.0.0.181"));
    card.rmcpPlus = false;
    card.cardName = "SMC002";
    BmcStandIn.start(card, InetAddress.getByName("127.0.0.185"));
    MainFrameDriver.start("solone=127.0.0.180:sol\nsoltwo=127.0.0.181:sol\nsolcard=127.0.0.185:sol\n");
    frame = EvriVex_2.getInstance();
  }

  @Test
  public void textConsoleShowsPromptAndAnswersTypedLine() throws Exception {
    assertTrue(LoginTest.waitFor(() -> frame.deviceStatus.getStatus("127.0.0.180")));
    select("solone");
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", java.awt.event.MouseEvent.class);
    click.setAccessible(true);
    SwingUtilities.invokeAndWait(() -> {
      try {
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    IPMISession session = (IPMISession) frame.jTabbedPane.getSelectedComponent();
    LoginTest.login(session, "ADMIN");
    assertTrue(LoginTest.waitFor(() -> session.jTabbedPane1.indexOfTab("Text Console") > 0));
    SwingUtilities.invokeAndWait(() -> session.jTabbedPane1.setSelectedIndex(session.jTabbedPane1.indexOfTab("Text Console")));
    javax.swing.JTextArea console = session.SOLPane20.solPanel.console;
    assertTrue(LoginTest.waitFor(() -> console.getText().endsWith("$ ")));
    SwingUtilities.invokeAndWait(() -> {
      for (char c : "hello\n".toCharArray())
        console.dispatchEvent(new KeyEvent(console, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    });
    assertTrue(LoginTest.waitFor(() -> console.getText().contains("hello\nyou typed: hello\n$ ")));
    LoginTest.logout(session);
    assertFalse(session.SOLPane20.isSOLRunning());
  }

  @Test
  public void legacyCardTextConsoleShowsPromptAndAnswersTypedLine() throws Exception {
    IPMISession session = DeviceTabTest.deviceTab("solcard", "ADMIN");
    DeviceTabTest.select(session, L.t("login.Text_Console")); // the legacy IPM Device tab polls the power
    javax.swing.JTextArea console = session.TCRPane.console;
    assertTrue(LoginTest.waitFor(() -> console.getText().endsWith("$ ")));
    SwingUtilities.invokeAndWait(() -> {
      for (char c : "hi\n".toCharArray())
        console.dispatchEvent(new KeyEvent(console, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    });
    assertTrue(LoginTest.waitFor(() -> console.getText().contains("hi\nyou typed: hi\n$ ")));
    LoginTest.logout(session);
    assertFalse(session.TCRPane.isTCRRunning || session.TCRPane.poller.isAlive());
  }

  @Test
  public void secondActivationIsRefusedUntilTheFirstEnds() throws Exception {
    SOLPanel first = panel(), second = panel();
    assertTrue(first.startSOL());
    assertFalse(second.startSOL());
    assertTrue(second.message.startsWith(L.t("sol.Unable_to_activate_SOL")));
    first.stopSOL();
    assertTrue(second.startSOL());
    second.stopSOL();
  }

  @Test
  public void groupConsoleOpensOneWindowPerHostAndRefusesDuplicates() throws Exception {
    frame.groupLoginID = frame.groupLoginPassword = "ADMIN";
    select("solone", "soltwo");
    MainFrameDriver.click(MainFrameDriver.menu("main.Manage", "main.Group"));
    MainFrameDriver.settle();
    Container group = MainFrameDriver.field("groupPanel");
    MainFrameDriver.click(LoginTest.button(group, L.t("group.sol.Open")));
    assertTrue(LoginTest.waitFor(() -> panels(group).size() == 2 && panels(group).stream().allMatch(p -> p.isSOLActivated)));
    MainFrameDriver.click(LoginTest.button(group, L.t("group.sol.Open")));
    assertTrue(MainFrameDriver.answer(0).contains(L.t("group.sol.already_opened")));
    assertTrue(MainFrameDriver.answer(0).contains(L.t("group.sol.already_opened")));
    assertEquals(2, panels(group).size());
    MainFrameDriver.onEdt(() -> ((EvriVex.group.GroupManagementPanel) group).closeAll());
    assertTrue(panels(group).stream().noneMatch(p -> p.isSOLActivated));
    MainFrameDriver.click(MainFrameDriver.menu("main.Manage", "main.Server"));
    assertTrue(LoginTest.waitFor(() -> frame.isSelectNormal));
  }

  static SOLPanel panel() {
    SOLPanel p = new SOLPanel(1, 1);
    p.setIP("127.0.0.181");
    p.setUsername("ADMIN");
    p.setPassword("ADMIN");
    return p;
  }

  static void select(String... names) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      frame.deviceList.clearSelection();
      for (int i = 0; i < frame.deviceList.getModel().getSize(); i++)
        for (String name : names)
          if (frame.deviceList.getModel().getElementAt(i).toString().equals(name))
            frame.deviceList.addSelectionInterval(i, i);
    });
  }

  static List<SOLPanel> panels(Container c) {
    List<SOLPanel> found = new ArrayList<SOLPanel>();
    for (Component child : c.getComponents())
      if (child instanceof SOLPanel)
        found.add((SOLPanel) child);
      else if (child instanceof Container)
        found.addAll(panels((Container) child));
    return found;
  }
}
