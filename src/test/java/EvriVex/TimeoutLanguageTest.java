package EvriVex;

import static EvriVex.MainFrameDriver.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.Locale;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Test;

/** Edit > Timeout and File > Language. */
public class TimeoutLanguageTest {
  static EvriVex_2 frame;

  @BeforeClass
  public static void start() throws Exception {
    frame = frame();
  }

  static String read(String name) throws Exception {
    return new String(Files.readAllBytes(file(name).toPath()));
  }

  static void type(String timeout, String retry) throws Exception {
    JOptionPane pane = await(JOptionPane.class);
    Object[] rows = (Object[]) pane.getMessage();
    onEdt(() -> {
      ((JTextField) find((java.awt.Container) rows[0], JTextField.class)).setText(timeout);
      ((JTextField) find((java.awt.Container) rows[1], JTextField.class)).setText(retry);
    });
    answer(JOptionPane.OK_OPTION);
  }

  @Test
  public void timeoutIsCheckedSavedAndUsed() throws Exception {
    int timeout = frame.socketTimeout, retry = frame.retryTime;
    click(menu("main.Edit", "main.Timeout"));
    type("x", "3");
    assertEquals(L.t("main.The_Both_fields_require_digital"), answer(JOptionPane.OK_OPTION));
    type("7", "-4");
    assertEquals(7, frame.socketTimeout);
    assertEquals(4, frame.retryTime);
    assertEquals("7\n4\n", read("timeout.properties"));
    click(menu("main.Edit", "main.Timeout"));
    type("" + timeout, "" + retry);
  }

  @Test
  public void languageIsWrittenToThePropertyFolderAndReadFromIt() throws Exception {
    JMenu languages = field("languageMenu");
    click(languages.getItem(1));
    assertTrue(answer(JOptionPane.OK_OPTION).contains("restart"));
    assertEquals("zh\nTW\n", read("language.properties"));
    assertEquals(new Locale("zh", "TW"), EvriVex_2.LoadLanguageConfiguration());
    click(languages.getItem(0));
    answer(JOptionPane.OK_OPTION);
    assertEquals("en\nUS\n", read("language.properties"));
  }
}
