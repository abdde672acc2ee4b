package EvriVex;

import static org.junit.Assert.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

/** Remote Flash (hidden menu): the console's TFTP service on UDP 69, read from 127.0.0.250. */
public class TftpdTest {

  static File folder;

  /** Remote Flash > Start Service, serving a new folder holding "bios.bin" (1024 bytes). */
  static byte[] startService() throws Exception {
    MainFrameDriver.frame();
    MainFrameDriver.onEdt(MainFrameDriver.menu("Remote Flash", "Start Service")::doClick);
    folder = Files.createTempDirectory("tftp").toFile();
    byte[] file = new byte[1024];
    new java.util.Random().nextBytes(file);
    Files.write(new File(folder, "bios.bin").toPath(), file);
    EvriVex_2.getInstance().TFTP_DLG.jFolderField.setText(folder.getPath());
    return file;
  }

  static DatagramPacket request(DatagramSocket client, int opcode, String name) throws Exception {
    byte[] rq = ("\0" + (char) opcode + name + "\0octet\0").getBytes();
    client.send(new DatagramPacket(rq, rq.length, new InetSocketAddress("127.0.0.250", 69)));
    return receive(client);
  }

  static DatagramPacket receive(DatagramSocket client) throws Exception {
    DatagramPacket p = new DatagramPacket(new byte[600], 600);
    client.receive(p);
    return p;
  }

  static void ack(DatagramSocket client, DatagramPacket data) throws Exception {
    client.send(new DatagramPacket(new byte[] { 0, 4, data.getData()[2], data.getData()[3] }, 4, data.getSocketAddress()));
  }

  @Test
  public void fileIsReadOverTftpAndStopServiceReEnablesStart() throws Exception {
    byte[] file = startService();
    try (DatagramSocket client = new DatagramSocket()) {
      client.setSoTimeout(5000);
      DatagramPacket p = request(client, 1, "bios.bin");
      java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
      for (int block = 1;; p = receive(client), block++) {
        assertArrayEquals(new byte[] { 0, 3, 0, (byte) block }, Arrays.copyOf(p.getData(), 4));
        got.write(p.getData(), 4, p.getLength() - 4);
        ack(client, p);
        if (p.getLength() < 516)
          break;
      }
      // 1024 bytes: two full blocks, then an empty one ends the transfer
      assertArrayEquals(file, got.toByteArray());
    }
    MainFrameDriver.onEdt(MainFrameDriver.menu("Remote Flash", "Stop Service")::doClick);
    assertTrue(MainFrameDriver.menu("Remote Flash", "Start Service").isEnabled());
    assertTrue(EvriVex_2.getInstance().TFTP_DLG.socket.isClosed());
  }

  @Test
  public void missingFileAndWriteGetErrorsAnUnackedBlockIsResent() throws Exception {
    startService();
    try (DatagramSocket client = new DatagramSocket()) {
      client.setSoTimeout(8000);
      DatagramPacket p = request(client, 1, "none.bin");
      assertArrayEquals(new byte[] { 0, 5, 0, 1 }, Arrays.copyOf(p.getData(), 4));
      p = request(client, 2, "bios.bin");
      assertArrayEquals(new byte[] { 0, 5, 0, 4 }, Arrays.copyOf(p.getData(), 4));
      p = request(client, 1, "bios.bin");
      DatagramPacket again = receive(client);
      assertArrayEquals(Arrays.copyOf(p.getData(), 516), Arrays.copyOf(again.getData(), 516));
      ack(client, again);
      assertEquals(2, receive(client).getData()[3]);
    } finally {
      MainFrameDriver.onEdt(EvriVex_2.getInstance().TFTP_DLG::closeService);
    }
  }
}
