package EvriVex;

import static org.junit.Assert.*;

import EvriVex.update.CheckUpdate;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import javax.swing.JButton;
import javax.swing.JLabel;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import update.UpdateServerStandIn;

/**
 * Help > Check updates against the update-server stand-in on 127.0.0.170, which the JVM's hosts file
 * names www.vendor.example; downloads go to a temporary user.home's Downloads folder.
 */
public class CheckUpdateTest {

  static UpdateServerStandIn server = new UpdateServerStandIn();
  static File home;
  static EvriVex_2 frame;

  @BeforeClass
  public static void start() throws Exception {
    File hosts = File.createTempFile("hosts", "");
    Files.writeString(hosts.toPath(), Files.readString(Paths.get("/etc/hosts")) + "\n127.0.0.170 www.vendor.example\n");
    System.setProperty("jdk.net.hosts.file", hosts.getPath());
    frame = MainFrameDriver.frame();
    // The application name is the base name of the device file the program creates empty.
    for (File f : new File(EvriVex_2.propertyFolder).listFiles())
      if (f.getName().endsWith(".properties") && f.length() == 0)
        server.app = f.getName().replace(".properties", "");
    server.start(InetAddress.getByName("127.0.0.170"));
  }

  @Before
  public void freshDialog() throws Exception {
    server.file = File.createTempFile("build", ".zip");
    byte[] bytes = new byte[100000];
    new Random().nextBytes(bytes);
    Files.write(server.file.toPath(), bytes);
    server.build = "250101";
    home = Files.createTempDirectory("home").toFile();
    System.setProperty("user.home", home.getPath());
    new File(home, "Downloads").mkdir();
    frame.downloadDialog = null;
  }

  static <T> T get(String name) throws Exception {
    Field f = NewVersionUpdateView.class.getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(frame.downloadDialog);
  }

  static void awaitState(int state) throws Exception {
    for (int i = 0; i < 100 && (frame.downloadDialog == null || (int) get("dialogState") != state); i++)
      Thread.sleep(100);
    assertEquals(state, (int) get("dialogState"));
    MainFrameDriver.settle();
  }

  /** Checks from the Help menu and downloads the offered build. */
  static void checkAndDownload() throws Exception {
    MainFrameDriver.click(MainFrameDriver.menu("main.Help", "main.Check_updates"));
    awaitState(NewVersionUpdateInterface.DOWNLOAD_READY);
    assertTrue(((JLabel) get("currentLabel")).getText().contains("2.21.0"));
    MainFrameDriver.click((JButton) get("primaryButton"));
  }

  @Test
  public void newerBuildIsOfferedAndDownloaded() throws Exception {
    checkAndDownload();
    awaitState(NewVersionUpdateInterface.DOWNLOAD_DONE);
    File saved = new File(home, "Downloads/" + server.app + "_2.21.0_build.250101_bundleJRE_Linux.zip");
    assertEquals(saved.getPath(), get("filePath"));
    assertArrayEquals(Files.readAllBytes(server.file.toPath()), Files.readAllBytes(saved.toPath()));
  }

  @Test
  public void equalBuildIsTheLatestThroughOnLineUpdate() throws Exception {
    server.build = EvriVex_2.BuildSeq;
    new CheckUpdate().startCheck(2);
    awaitState(NewVersionUpdateInterface.DOWNLOAD_NEEDLESS);
    assertEquals(L.t("main.New_version.latest"), ((JLabel) get("currentLabel")).getText());
  }

  @Test
  public void serverErrorShowsTheErrorState() throws Exception {
    server.file.delete();
    MainFrameDriver.click(MainFrameDriver.menu("main.Help", "main.Check_updates"));
    awaitState(NewVersionUpdateInterface.DOWNLOAD_FAILURE);
    assertEquals(L.t("main.New_version.failed_download"), ((JLabel) get("currentLabel")).getText());
  }

  @Test
  public void failedDownloadShowsTheErrorState() throws Exception {
    new File(home, "Downloads").delete();
    checkAndDownload();
    awaitState(NewVersionUpdateInterface.DOWNLOAD_FAILURE);
  }
}
