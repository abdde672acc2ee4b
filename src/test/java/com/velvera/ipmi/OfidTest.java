package com.velvera.ipmi;

import static org.junit.Assert.*;

import EvriVex.FlashBIOSRedFishControl;
import bmc.BmcStandIn;
import bmc.BmcState;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import org.junit.Test;

/** The OFID check of the Redfish BIOS update: the BMC's (file 0x15 over IPMI, stand-in 127.0.0.251) against the image's. */
public class OfidTest {

  static Object call(Object o, String name, Object... args) throws Exception {
    for (Method m : FlashBIOSRedFishControl.class.getDeclaredMethods())
      if (m.getName().equals(name)) {
        m.setAccessible(true);
        return m.invoke(o, args);
      }
    throw new NoSuchMethodException(name);
  }

  @Test
  public void targetOfidFromTheBmcIsComparedWithTheImagesOne() throws Exception {
    BmcState state = new BmcState();
    state.biosOfid = 0x1234;
    BmcStandIn.start(state, InetAddress.getByName("127.0.0.251"));
    FlashBIOSRedFishControl control = new FlashBIOSRedFishControl(null);
    call(control, "getTargetVersion", "127.0.0.251", "ADMIN", "ADMIN");
    assertEquals(0x1234, call(control, "getTargetOFID"));
    File image = File.createTempFile("bios", ".bin");
    image.deleteOnExit();
    Files.write(image.toPath(), ("junk" + IPMIX9BIOSOEMCommand.OFID_TAG + "\u0033\u0012").getBytes("ISO-8859-1"));
    assertEquals(0x1233, call(control, "getImageOFID", image.getPath()));
    assertFalse((Boolean) call(control, "checkOFID", 0x1233, 0x1234));
    Files.write(image.toPath(), new byte[16]);
    assertEquals(-1, call(control, "getImageOFID", image.getPath()));
  }
}
