package EvriVex;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import org.junit.Test;

import bmc.BmcState;
import bmc.UolReader;

/** Remote floppy boot: the standalone UOL program against the BMC stand-in's reader on UDP 664. */
public class UOLTest {

  @Test
  public void remoteBootServesTheImageSectorsToTheReader() throws Exception {
    UolReader.start(new BmcState(), InetAddress.getByName("127.0.0.61"), 664);
    byte[] image = new byte[1474560];
    new Random(7).nextBytes(image);
    image[510] = 0x55;
    image[511] = (byte) 0xAA;
    File img = File.createTempFile("floppy", ".img");
    Files.write(img.toPath(), image);

    UOLPanel.main(new String[0]);
    UOLPanel panel = null;
    for (Frame f : Frame.getFrames())
      if (f instanceof UOLFrame && f.isShowing())
        panel = ((UOLFrame) f).uolPanel;
    final UOLPanel p = panel;
    SwingUtilities.invokeLater(() -> p.loadButton.doClick());
    JFileChooser chooser = p.chooser;
    waitFor(() -> chooser.isShowing());
    SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(img); chooser.approveSelection(); });
    waitFor(() -> img.getPath().equals(p.imageFile));
    SwingUtilities.invokeAndWait(() -> { p.ipTextField.setText("127.0.0.61"); p.connectButton.doClick(); });

    waitFor(() -> UolReader.sectorsRead.size() == 24 && p.uolTextField.getText().endsWith("..."));
    for (int s : UolReader.sectorsRead.keySet())
      assertArrayEquals("sector " + s, Arrays.copyOfRange(image, s * 512, s * 512 + 512), UolReader.sectorsRead.get(s));
    assertFalse(UolReader.report.toString().contains("WRONG"));
    assertTrue(p.isConnectSuccessful());
    assertEquals(L.t("uol.Booting_from_image") + "...", p.uolTextField.getText());

    SwingUtilities.invokeAndWait(() -> p.disconnectButton.doClick());
    waitFor(() -> UolReader.report.get(UolReader.report.size() - 1).endsWith("closed"));
    assertTrue(p.connectButton.isEnabled());
  }

  @Test
  public void noAnswerGivesTheConnectTimeout() throws Exception {
    UOLPanel p = new UOLPanel();
    p.setStandAlone();
    p.imageFile = "/nonexistent.img";
    p.ipTextField.setText("127.0.0.62");
    p.connectButton_actionPerformed(null);
    waitFor(() -> p.disconnectButton.isEnabled());
    Thread.sleep(14000);
    assertNull(dialog("Timeout"));
    waitFor(() -> dialog("Timeout") != null);
    SwingUtilities.invokeAndWait(() -> dialog("Timeout").dispose());
    waitFor(() -> !p.disconnectButton.isEnabled() && !p.isConnecting());
    assertTrue(p.handler.udpSocket.socket.isClosed());
  }

  @Test
  public void emptyAddressGivesNoConnectTimeout() throws Exception {
    UOLPanel p = new UOLPanel();
    p.setStandAlone();
    p.connectButton_actionPerformed(null);
    String title = javax.swing.UIManager.getString("OptionPane.messageDialogTitle");
    waitFor(() -> dialog(title) != null);
    SwingUtilities.invokeAndWait(() -> dialog(title).dispose());
    Thread.sleep(16000);
    assertNull(dialog("Timeout"));
  }

  static JDialog dialog(String title) {
    for (Window w : Window.getWindows())
      if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
        return (JDialog) w;
    return null;
  }

  interface Check { boolean ok() throws Exception; }

  static void waitFor(Check c) throws Exception {
    for (int i = 0; i < 100 && !c.ok(); i++)
      Thread.sleep(100);
    assertTrue(c.ok());
  }
}
