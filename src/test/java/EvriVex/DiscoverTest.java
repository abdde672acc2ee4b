package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import java.net.InetAddress;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** File > Discover IPMI Device over 127.0.0.41-42, where only .41 runs a BMC stand-in; a bad range is refused. */
public class DiscoverTest {

  @Test
  public void scanFindsTheStandInAndAddsIt() throws Exception {
    BmcStandIn.start(new BmcState(), InetAddress.getByName("127.0.0.41"));
    if (EvriVex_2.getInstance() == null)
      EvriVex_2.main(new String[] { "q", java.nio.file.Files.createTempDirectory("evrivex") + java.io.File.separator });
    EvriVex_2 frame = EvriVex_2.getInstance();
    Discover[] d = new Discover[1];
    SwingUtilities.invokeAndWait(() -> {
      d[0] = new Discover(frame, false, frame.xDeviceFile);
      d[0].jFrom.setText("127.0.0.41");
      d[0].jTo.setText("127.0.0.42");
      d[0].jScan.doClick();
    });
    assertTrue(LoginTest.waitFor(() -> L.t("discover.Scan_finished").equals(d[0].jStatus.getText())));
    assertEquals(1, d[0].found.size());
    assertEquals("127.0.0.41  IPMI 2.0+", d[0].found.get(0));
    SwingUtilities.invokeAndWait(() -> {
      d[0].jFound.setSelectedIndex(0);
      d[0].jAdd.doClick();
    });
    assertFalse(frame.xDeviceFile.getDevice("127.0.0.41").isEmpty());
    d[0].jFrom.setText("127.0.0.x");
    MainFrameDriver.click(d[0].jScan);
    assertEquals(L.t("Invalid IP or hostname format"), MainFrameDriver.answer(javax.swing.JOptionPane.OK_OPTION));
  }
}
