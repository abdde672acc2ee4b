package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console (under Xvfb) against BMC stand-ins: 127.0.0.31 offers RMCP+, 127.0.0.32 IPMI 1.5
 * only. The main list probes them; double-clicking opens a session tab that logs in and out.
 */
public class LoginTest {

  static EvriVex_2 frame;

  @BeforeClass
  public static void start() throws Exception {
    BmcStandIn.start(new BmcState(), InetAddress.getByName("127.0.0.31"));
    BmcState v15 = new BmcState();
    v15.rmcpPlus = false;
    BmcStandIn.start(v15, InetAddress.getByName("127.0.0.32"));
    MainFrameDriver.start("plus=127.0.0.31:rmcp+\nold=127.0.0.32:ipmi 1.5\n");
    frame = EvriVex_2.getInstance();
  }

  static boolean waitFor(java.util.function.BooleanSupplier condition) throws Exception {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
      Thread.sleep(100);
    return condition.getAsBoolean();
  }

  @Test
  public void mainListShowsTheBmcOnWithItsType() throws Exception {
    assertTrue(waitFor(() -> frame.deviceStatus.getStatus("127.0.0.31")));
    assertEquals(DeviceStatus.DEVICE_AST2500_X12, frame.deviceStatus.getDeviceType("127.0.0.31"));
    assertTrue(waitFor(() -> frame.deviceStatus.getStatus("127.0.0.32")));
  }

  @Test
  public void logInAndOutOverRmcpPlus() throws Exception {
    IPMISession session = open("plus");
    login(session, "ADMIN");
    assertTrue(waitFor(() -> session.jTabbedPane1.getTabCount() > 1));
    assertEquals(2, session.Session.IPMIVersion);
    assertEquals(4, session.Session.MaxLevel[0]);
    logout(session);
  }

  @Test
  public void logInAndOutOverIpmi15() throws Exception {
    IPMISession session = open("old");
    login(session, "ADMIN");
    assertTrue(waitFor(() -> session.jTabbedPane1.getTabCount() > 1));
    assertEquals(1, session.Session.IPMIVersion);
    logout(session);
  }

  @Test
  public void wrongPasswordIsRefused() throws Exception {
    IPMISession session = open("plus");
    login(session, "WRONG");
    assertTrue(waitFor(() -> button(session, L.t("login.Login")).isEnabled()));
    assertEquals(1, session.jTabbedPane1.getTabCount());
    assertTrue(waitFor(() -> L.t("login.Unable_to_activate_a_session_please_check_ID_and_Password").equals(session.xMessage.getText())));
    SwingUtilities.invokeAndWait(() -> {
      session.UserID.setText("NOBODY");
      button(session, L.t("login.Login")).doClick();
    });
    assertTrue(waitFor(() -> L.t("login.User_ID_not_found").equals(session.xMessage.getText())));
    assertTrue(waitFor(() -> button(session, L.t("login.Login")).isEnabled()));
    login(session, "\u00e9".repeat(20)); // 40 bytes in UTF-8
    assertEquals(L.t("login.The_maximum_length_of_Password"), MainFrameDriver.answer(0));
    login(session, "ADMIN");
    assertTrue(waitFor(() -> session.jTabbedPane1.getTabCount() > 1));
    logout(session);
  }

  static IPMISession open(String name) throws Exception {
    assertTrue(waitFor(() -> frame.deviceStatus.getStatus(name.equals("plus") ? "127.0.0.31" : "127.0.0.32")));
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", java.awt.event.MouseEvent.class);
    click.setAccessible(true);
    SwingUtilities.invokeAndWait(() -> {
      try {
        for (int i = 0; i < frame.deviceList.getModel().getSize(); i++)
          if (frame.deviceList.getModel().getElementAt(i).toString().contains(name))
            frame.deviceList.setSelectedIndex(i);
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    return (IPMISession) frame.jTabbedPane.getSelectedComponent();
  }

  static void login(IPMISession session, String password) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      session.UserID.setText("ADMIN");
      session.Password.setText(password);
      button(session, L.t("login.Login")).doClick();
    });
  }

  static void logout(IPMISession session) throws Exception {
    Thread.sleep(500);
    SwingUtilities.invokeAndWait(() -> button(session, L.t("login.Logout")).doClick());
    assertTrue(waitFor(() -> session.jTabbedPane1.getTabCount() == 1));
  }

  static AbstractButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
        return (AbstractButton) child;
      if (child instanceof Container) {
        AbstractButton found = button((Container) child, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}
