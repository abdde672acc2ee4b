package EvriVex;

import static org.junit.Assert.*;

import bmc.BmcStandIn;
import bmc.BmcState;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import javax.swing.JButton;
import javax.swing.JLabel;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Firmware and BIOS update against BMC stand-ins (X12 family, product ID 0x0910): 127.0.0.160 for
 * the Redfish firmware dialog, 127.0.0.161 for the BIOS dialog, 127.0.0.162 for a legacy dialog.
 */
public class FlashTest {
  static BmcState legacy = new BmcState();

  @BeforeClass
  public static void start() throws Exception {
    BmcStandIn.start(new BmcState(), InetAddress.getByName("127.0.0.160"));
    BmcStandIn.start(new BmcState(), InetAddress.getByName("127.0.0.161"));
    BmcStandIn.start(legacy, InetAddress.getByName("127.0.0.162"));
  }

  static String image(byte[]... parts) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts)
      out.write(part);
    out.write(new byte[64]);
    File file = File.createTempFile("image", ".bin");
    file.deleteOnExit();
    Files.write(file.toPath(), out.toByteArray());
    return file.getPath();
  }

  static String firmware(String family) throws Exception {
    return image(RedFishFlashWorker.IMAGE_TAG.getBytes(), IPMIMessagingCommand.familyGUID(family), "1.74.00\0".getBytes());
  }

  static String bios(int boardID) throws Exception {
    return image(new byte[300], IPMIX9BIOSOEMCommand.BIOS_TAG.getBytes(), new byte[] { (byte) boardID, 0x09 },
        "01/02/2025".getBytes(), "2.1\0".getBytes());
  }

  /** Waits until the dialog's flash ends (state 7 or 8 rename Cancel to Close). */
  static void awaitEnd(FlashRedFishBaseView view) throws Exception {
    Field f = FlashRedFishBaseView.class.getDeclaredField("cancelButton");
    f.setAccessible(true);
    JButton cancel = (JButton) f.get(view);
    for (int i = 0; i < 300 && !cancel.getText().equals("Close"); i++)
      Thread.sleep(100);
    assertEquals("Close", cancel.getText());
  }

  @Test
  public void firmwareImageOfTheBoardFamilyIsAcceptedAnotherRefused() throws Exception {
    FlashFirmwareRedFishView view = new FlashFirmwareRedFishView();
    view.setLoginIP("127.0.0.160");
    assertEquals("1.74.00", view.getImageVersion("127.0.0.160", firmware("X12")));
    assertNull(view.getImageVersion("127.0.0.160", firmware("H13")));
  }

  @Test
  public void firmwareFlashOverRedfishEndsWithTheNewVersion() throws Exception {
    FlashFirmwareRedFishView view = new FlashFirmwareRedFishView();
    view.setLoginIP("127.0.0.160");
    assertEquals("1.23.00", view.getTargetVersion("127.0.0.160", "ADMIN", "ADMIN"));
    view.filePath = firmware("X12");
    view.flashButtonActionEvent(null);
    awaitEnd(view);
    assertEquals("1.74.00", view.getTargetVersion("127.0.0.160", "ADMIN", "ADMIN"));
  }

  @Test
  public void biosFlashOverRedfishEndsWithTheNewVersion() throws Exception {
    FlashBIOSRedFishView view = new FlashBIOSRedFishView();
    view.setLoginIP("127.0.0.161");
    assertEquals("06/21/2023 Rev 1.4a", view.getTargetVersion("127.0.0.161", "ADMIN", "ADMIN"));
    String image = bios(0x10);
    assertEquals("01/02/2025 Rev 2.1", view.getImageVersion("127.0.0.161", image));
    view.filePath = image;
    view.flashButtonActionEvent(null);
    awaitEnd(view);
    assertEquals("01/02/2025 Rev 2.1", view.getTargetVersion("127.0.0.161", "ADMIN", "ADMIN"));
  }

  @Test
  public void biosImageOfAnotherBoardIsRefused() throws Exception {
    FlashBIOSRedFishView view = new FlashBIOSRedFishView();
    view.setLoginIP("127.0.0.161");
    view.getTargetVersion("127.0.0.161", "ADMIN", "ADMIN");
    assertNull(view.getImageVersion("127.0.0.161", bios(0x22)));
  }

  @Test
  public void legacyDialogFlashesTheBmc() throws Exception {
    FlashFirmwareATEN dialog = new FlashFirmwareATEN("127.0.0.162");
    dialog.setX11Type();
    dialog.jPFpassword.setText("ADMIN");
    dialog.jTFfile.setText(firmware("ATEN"));
    dialog.flash();
    assertEquals(L.t("flash.Firmware_updated") + " 1.74", dialog.jLabelStatus.getText());
    assertEquals(0x74, legacy.firmware[1]);
  }
}
