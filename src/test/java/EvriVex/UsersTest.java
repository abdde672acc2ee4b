package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.text.UserAccountProperty;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Users tab against a stand-in on 127.0.0.130: the list, add, modify, delete and the lockout policy. */
public class UsersTest {

  static final String IP = "127.0.0.130";
  static BmcState state = new BmcState();
  static IPMISession session;
  static UsersAccountView view;
  static UsersAccountControl control;

  @BeforeClass
  public static void start() throws Exception {
    BmcStandIn.start(state, InetAddress.getByName(IP));
    MainFrameDriver.start("users=" + IP + ":stand-in\n");
    EvriVex_2 frame = EvriVex_2.getInstance();
    assertTrue(LoginTest.waitFor(() -> frame.deviceStatus.getStatus(IP)));
    Method click = EvriVex_2.class.getDeclaredMethod("deviceListMouseClicked", MouseEvent.class);
    click.setAccessible(true);
    SwingUtilities.invokeAndWait(() -> {
      try {
        frame.deviceList.setSelectedIndex(0);
        click.invoke(frame, (Object) null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    session = (IPMISession) frame.jTabbedPane.getSelectedComponent();
    LoginTest.login(session, "ADMIN");
    assertTrue(LoginTest.waitFor(() -> session.jTabbedPane1.indexOfTab(L.t("login.Users")) > 0));
    view = get(session, "userAccountView");
    // the Users tab loads the list; the selection holds once no other tab is loading
    assertTrue(LoginTest.waitFor(() -> {
      SwingUtilities.invokeLater(() -> session.jTabbedPane1.setSelectedIndex(session.jTabbedPane1.indexOfTab(L.t("login.Users"))));
      return view.getUsersAccountControl() != null && view.getUsersAccountControl().getAccountList().size() == 11;
    }));
    control = view.getUsersAccountControl();
    // counts the list loads the view is told of, so that each test waits for the reload it starts
    Field listener = UsersAccountControl.class.getDeclaredField("userAccountStateListener");
    listener.setAccessible(true);
    listener.set(control, (UserAccountInterface) (s, msg) -> {
      view.updateState(s, msg);
      if (s == 0)
        loads++;
    });
  }

  static volatile int loads;

  static <T> T get(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(o);
  }

  static boolean logsIn(String user, String password) {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(IP);
    config.setUserName(user);
    config.setPassword(password);
    config.setPrivilege((byte) 2);
    ISessionController c = SessionControllerFactory.createSessionController(config, new IPMIMessagingCommand(null));
    if (c != null)
      c.closeSession();
    return c != null;
  }

  static UserAccountProperty account(int id, String name, String password, int privilege, boolean sol) {
    UserAccountProperty p = new UserAccountProperty();
    p.setUserID((byte) id);
    p.setUsername(name);
    p.setPassword(password);
    p.setNetworkPrivilege((byte) privilege);
    p.setEnabledSOL(sol);
    return p;
  }

  /** Runs the operation and waits for its status text and, when it reloads the list, for the reload. */
  static void run(Runnable operation, String status, boolean reload) throws Exception {
    int before = loads;
    SwingUtilities.invokeAndWait(() -> session.xMessage.setText(""));
    operation.run();
    assertTrue(LoginTest.waitFor(() -> status.equals(session.xMessage.getText()) && (!reload || loads > before)));
  }

  static int slot(String name) {
    return Arrays.asList(state.userNames).indexOf(name);
  }

  @Test
  public void listShowsTheBmcUsers() throws Exception {
    run(() -> view.toolbarAction(4), L.t("user.Loading_Users_Information_done"), true);
    UserAccountProperty admin = control.getAccountList().get(2);
    assertEquals("ADMIN", admin.getUsername());
    assertEquals("Administrator", admin.getNetworkPrivilege());
    assertEquals(1, admin.getAccountState());
    assertEquals("", control.getAccountList().get(1).getUsername());
  }

  @Test
  public void addedUserLogsInAndDeletedOneIsRefused() throws Exception {
    run(() -> control.createAccount(account(0, "alice", "Secret#123", 3, true)), L.t("user.Add_new_user_done"), true);
    int id = slot("alice");
    assertTrue(id >= 3);
    assertEquals(3, state.userPrivileges[id]);
    assertTrue(state.userSOL[id]);
    assertEquals("alice", control.getAccountList().get(id).getUsername());
    assertTrue(logsIn("alice", "Secret#123"));
    run(() -> control.deleteAccount(id), L.t("user.Delete_user_done"), true);
    assertNull(state.userNames[id]);
    assertFalse(logsIn("alice", "Secret#123"));
  }

  @Test
  public void nonAsciiNameAndPasswordAreSetWhole() throws Exception {
    run(() -> control.createAccount(account(0, "jos\u00e9", "S\u00e9cret#123", 2, false)), L.t("user.Add_new_user_done"), true);
    assertTrue(logsIn("jos\u00e9", "S\u00e9cret#123"));
  }

  @Test
  public void modifyWithEmptyPasswordKeepsIt() throws Exception {
    run(() -> control.createAccount(account(0, "bob", "Secret#123", 4, true)), L.t("user.Add_new_user_done"), true);
    int id = slot("bob");
    run(() -> control.modifyAccount(account(id, "bobby", "", 2, false)), L.t("user.Modify_user_done"), true);
    assertEquals(id, slot("bobby"));
    assertEquals(2, state.userPrivileges[id]);
    assertFalse(state.userSOL[id]);
    assertEquals("User", control.getAccountList().get(id).getNetworkPrivilege());
    assertTrue(logsIn("bobby", "Secret#123"));
  }

  @Test
  public void passwordBreakingTheRulesIsRefused() throws Exception {
    run(() -> control.createAccount(account(0, "carol", "password", 2, false)),
        L.t("user.Add_new_user_failed") + " " + L.t("user.Change_user_password_rules_mismatch"), true);
    assertEquals(-1, slot("carol"));
    assertEquals(1, control.isValidPassword("carol", "Sh0rt!", false));
    assertEquals(2, control.isValidPassword("carol1234", "carol1234", true));
    assertEquals(3, control.isValidPassword("carol1234", "4321lorac", false));
    assertEquals(4, control.isValidPassword("carol", "password", false));
    assertEquals(0, control.isValidPassword("carol", "password", true));
  }

  @Test
  public void addIsRefusedInSystemLockdown() throws Exception {
    state.systemLocked = true;
    control.checkSystemLockdownStatus();
    SwingUtilities.invokeLater(() -> view.toolbarAction(2));
    assertEquals(L.t("user.InSystemLockdownMode"), MainFrameDriver.answer(0));
    state.systemLocked = false;
    control.checkSystemLockdownStatus();
  }

  @Test
  public void lockoutPolicySavedReadBackAndCheckedBeforeSaving() throws Exception {
    UsersAdvancedSettingsView panel = get(view, "advancedPanel");
    SwingUtilities.invokeAndWait(() -> {
      try {
        ((AbstractButton) get(panel, "lockoutThreshold5RadioButton")).doClick();
        ((AbstractButton) get(panel, "lockoutDuration10MRadioButton")).doClick();
        ((AbstractButton) get(panel, "lockinCountReset30SRadioButton")).doClick();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    run(() -> view.toolbarAction(1), L.t("user.Saving_Advanced_Settings_done"), false);
    assertEquals(Arrays.asList(5, 600, 30), Arrays.asList(state.lockoutThreshold, state.lockoutDuration, state.lockoutCounterResetAfter));
    state.lockoutThreshold = 2;
    run(() -> view.toolbarAction(4), L.t("user.Loading_Users_Information_done"), true);
    assertTrue(((AbstractButton) get(panel, "lockoutThreshold2RadioButton")).isSelected());
    SwingUtilities.invokeAndWait(() -> {
      try {
        ((AbstractButton) get(panel, "lockinCountReset30MRadioButton")).doClick();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    SwingUtilities.invokeLater(() -> view.toolbarAction(1));
    assertEquals(L.t("user.Please_Check_Invalid_Field"), MainFrameDriver.answer(0));
    assertEquals(30, state.lockoutCounterResetAfter);
  }
}
