/*
 * Stand-in for a BMC's USB-over-LAN side (UDP port 664): the virtual floppy drive it shows the
 * managed system, whose BIOS reads the console's image through it. It accepts a session, reads the
 * boot sector, the first FAT and the root directory of the image (while the system is powered on),
 * checks each answer and accepts the close. What it read is kept in sectorsRead and each step is
 * printed and kept in report. Messages are those of EvriVex.UOLMessage.
 */
package bmc;

import EvriVex.UOLMessage;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UolReader {
  /** {first sector, count}: the boot sector, FAT 1 and the root directory of a 1.44 MB floppy. */
  static final int[][] READS = { { 0, 1 }, { 1, 9 }, { 19, 14 } };
  /** Sector number -> its 512 bytes, as the console sent them. */
  public static final Map<Integer, byte[]> sectorsRead = new ConcurrentHashMap<Integer, byte[]>();
  public static final List<String> report = new CopyOnWriteArrayList<String>();

  public static void start(BmcState state, InetAddress address, int port) throws Exception {
    final DatagramSocket socket = new DatagramSocket(port, address);
    Thread t = new Thread("UOL stand-in " + address.getHostAddress() + ":" + port) {
      public void run() {
        int sessions = 0, sessionId = 0, next = 0;
        byte[] buffer = new byte[65536];
        try {
          while (true) {
            DatagramPacket p = new DatagramPacket(buffer, buffer.length);
            socket.receive(p);
            UOLMessage m = UOLMessage.parse(buffer, p.getLength());
            SocketAddress console = p.getSocketAddress();
            if (m.type == UOLMessage.ESTABLISH) {
              sessionId = ++sessions;
              next = 0;
              sectorsRead.clear();
              log("session " + sessionId + " from " + console);
              send(socket, console, new UOLMessage(UOLMessage.ESTABLISH_ACK, sessionId, 0, 0, 0, new byte[0]));
              if (state.powerOn)
                send(socket, console, read(sessionId, next));
            } else if (m.type == UOLMessage.DATA && m.sessionId == sessionId && m.sequence == next + 1) {
              int[] r = READS[next];
              boolean ok = m.sector == r[0] && m.count == r[1] && m.data.length == r[1] * UOLMessage.SECTOR_SIZE
                  && (r[0] != 0 || (m.data[510] == 0x55 && m.data[511] == (byte) 0xAA));
              for (int i = 0; i < m.data.length / UOLMessage.SECTOR_SIZE; i++)
                sectorsRead.put(m.sector + i, java.util.Arrays.copyOfRange(m.data, i * UOLMessage.SECTOR_SIZE, (i + 1) * UOLMessage.SECTOR_SIZE));
              log("read sectors " + m.sector + "-" + (m.sector + m.count - 1) + ", " + m.data.length + " bytes" + (ok ? ", ok" : ", WRONG"));
              if (ok && ++next < READS.length)
                send(socket, console, read(sessionId, next));
            } else if (m.type == UOLMessage.CLOSE && m.sessionId == sessionId) {
              log("session " + sessionId + " closed");
              sessionId = 0;
            }
          }
        } catch (Exception e) {
          log("stopped: " + e);
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }

  static UOLMessage read(int sessionId, int index) {
    return new UOLMessage(UOLMessage.READ, sessionId, index + 1, READS[index][0], READS[index][1], new byte[0]);
  }

  static void send(DatagramSocket socket, SocketAddress to, UOLMessage m) throws Exception {
    byte[] b = m.toByteArray();
    socket.send(new DatagramPacket(b, b.length, to));
  }

  static void log(String line) {
    report.add(line);
    System.out.println("UOL stand-in: " + line);
  }
}
