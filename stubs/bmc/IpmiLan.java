/*
 * Stand-in for a server's BMC, its IPMI over LAN side: answers on UDP <address>:623 from the
 * BmcState it shares with the Redfish side. ASF presence ping, the session-less requests, IPMI 1.5
 * sessions (challenge / activate, MD5 auth code), RMCP+ sessions (open session, RAKP 1-4 with the
 * console's RAKPHandshake codes, HMAC integrity, AES-CBC-128) and, inside a session, the commands of
 * handle(). A later command is one more case there.
 */
package bmc;

import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.LanCodec;
import com.velvera.ipmi.RAKPHandshake;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class IpmiLan extends Thread {

  /** One session: an RMCP+ handshake or an IPMI 1.5 challenge, then the activated session. */
  static class Session {
    RAKPHandshake rakp = new RAKPHandshake();
    byte[] id = new byte[4], challenge = new byte[16];
    String user;
    int maxPrivilege, privilege = 2;
    boolean active;
  }

  final BmcState state;
  final DatagramSocket socket;
  final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
  final Random random = new Random();

  public IpmiLan(BmcState state, InetAddress address) throws Exception {
    this.state = state;
    socket = new DatagramSocket(new InetSocketAddress(address, LanCodec.PORT));
    setDaemon(true);
  }

  public void run() {
    byte[] buf = new byte[1024];
    while (!socket.isClosed()) {
      try {
        DatagramPacket in = new DatagramPacket(buf, buf.length);
        socket.receive(in);
        byte[] out;
        synchronized (state) {
          out = answer(Arrays.copyOf(buf, in.getLength()));
        }
        if (out != null)
          socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
      } catch (Exception e) {
        if (!socket.isClosed())
          e.printStackTrace();
      }
    }
  }

  /** The reply to one datagram, or null where a BMC stays silent. */
  byte[] answer(byte[] p) {
    if (p[3] == 6)
      return p[8] == (byte) 0x80 ? new byte[] { 6, 0, (byte) 0xFF, 6, 0, 0, 0x11, (byte) 0xBE, 0x40, p[9], 0, 0x10,
          0, 0, 0x11, (byte) 0xBE, 0, 0, 0, 0, (byte) 0x81, 0, 0, 0, 0, 0, 0, 0 } : null;
    if (p[4] == 6)
      return answerPlus(p);
    byte[] sid = Arrays.copyOfRange(p, 9, 13), seq = Arrays.copyOfRange(p, 5, 9);
    int o = LanCodec.v15MessageOffset(p);
    byte[] msg = Arrays.copyOfRange(p, o, o + (p[o - 1] & 0xFF));
    Session s = sessions.get(key(sid));
    byte[] password = new byte[16];
    if (p[4] != 0) {
      if (s == null)
        return null;
      password = state.users.get(s.user).getBytes();
      if (!Arrays.equals(Arrays.copyOfRange(p, 13, 29), LanCodec.authCode15(p[4], password, sid, msg, seq)))
        return null;
    }
    byte[] reply = reply(msg, s);
    if (reply == null)
      return null;
    return LanCodec.v15(p[4], seq, sid, password, reply);
  }

  byte[] answerPlus(byte[] p) {
    int type = p[5] & 0x3F;
    byte[] d = type < 2 ? null : LanCodec.v20Payload(p, p.length, null);
    if (type == 0x10) {
      Session s = new Session();
      random.nextBytes(s.id);
      sessions.put(key(s.id), s);
      s.rakp.bmcID = s.id;
      s.rakp.consoleID = Arrays.copyOfRange(d, 4, 8);
      s.rakp.auth = d[12];
      s.rakp.integrity = d[20];
      s.rakp.confidentiality = d[28];
      byte[] r = new byte[36];
      r[0] = d[0];
      r[2] = 4;
      System.arraycopy(d, 4, r, 4, 4);
      System.arraycopy(s.id, 0, r, 8, 4);
      System.arraycopy(d, 8, r, 12, 24);
      return plain(0x11, r);
    }
    if (type == 0x12 || type == 0x14) {
      Session s = sessions.get(key(Arrays.copyOfRange(d, 4, 8)));
      if (s == null)
        return null;
      RAKPHandshake rakp = s.rakp;
      if (type == 0x12) {
        rakp.rm = Arrays.copyOfRange(d, 8, 24);
        rakp.role = d[24];
        rakp.user = Arrays.copyOfRange(d, 28, 28 + d[27]);
        s.user = new String(rakp.user);
        random.nextBytes(rakp.rc);
        rakp.guid = IPMIMessagingCommand.familyGUID(state.guidFamily);
        int status = 0;
        if (!state.users.containsKey(s.user))
          status = 0x0D;
        else if ((rakp.role & 0x0F) > state.privileges.get(s.user) || state.smcRakp && (rakp.role & 0x10) == 0)
          status = 0x09;
        else
          rakp.key = Arrays.copyOf(state.users.get(s.user).getBytes(), 20);
        s.maxPrivilege = rakp.role & 0x0F;
        byte[] code = status == 0 ? rakp.rakp2Code() : new byte[0];
        byte[] r = new byte[40 + code.length];
        r[0] = d[0];
        r[1] = (byte) status;
        System.arraycopy(rakp.consoleID, 0, r, 4, 4);
        System.arraycopy(rakp.rc, 0, r, 8, 16);
        System.arraycopy(rakp.guid, 0, r, 24, 16);
        System.arraycopy(code, 0, r, 40, code.length);
        return plain(0x13, r);
      }
      if (d[1] != 0)
        return null;
      rakp.keys();
      boolean ok = Arrays.equals(Arrays.copyOfRange(d, 8, d.length), rakp.rakp3Code());
      s.active = ok;
      byte[] code = ok ? rakp.rakp4Code() : new byte[0];
      byte[] r = Arrays.copyOf(new byte[8], 8 + code.length);
      r[0] = d[0];
      r[1] = (byte) (ok ? 0 : 0x0F);
      System.arraycopy(rakp.consoleID, 0, r, 4, 4);
      System.arraycopy(code, 0, r, 8, code.length);
      return plain(0x15, r);
    }
    Session s = sessions.get(key(Arrays.copyOfRange(p, 6, 10)));
    if (type == 1 && s != null && s == state.solOwner && v20Verify(p, p.length, s.rakp.integrity, s.rakp.k1)) // SOL
      return LanCodec.v20(1, s.rakp.consoleID, Arrays.copyOfRange(p, 10, 14), sol(LanCodec.v20Payload(p, p.length, s.rakp.k2)),
          s.rakp.integrity, s.rakp.k1, s.rakp.confidentiality, s.rakp.k2);
    if (type != 0 || s == null || !s.active || !v20Verify(p, p.length, s.rakp.integrity, s.rakp.k1))
      return null;
    byte[] reply = reply(LanCodec.v20Payload(p, p.length, s.rakp.k2), s);
    if (reply == null)
      return null;
    return LanCodec.v20(0, s.rakp.consoleID, Arrays.copyOfRange(p, 10, 14), reply, s.rakp.integrity, s.rakp.k1,
        s.rakp.confidentiality, s.rakp.k2);
  }

  /** True when the integrity code at the end of an RMCP+ packet of length len matches. */
  static boolean v20Verify(byte[] p, int len, int integrity, byte[] k1) {
    if ((p[5] & 0x40) == 0)
      return integrity == 0;
    int at = len - LanCodec.integrityLength(integrity);
    byte[] copy = Arrays.copyOf(p, len);
    LanCodec.sign(copy, at, integrity, k1);
    return Arrays.equals(copy, Arrays.copyOf(p, len));
  }

  static byte[] plain(int type, byte[] payload) {
    return LanCodec.v20(type, new byte[4], new byte[4], payload, 0, null, 0, null);
  }

  static int key(byte[] id) {
    return ByteBuffer.wrap(id).getInt();
  }

  /** The reply message to a request message m, in session s (null outside one). */
  byte[] reply(byte[] m, Session s) {
    int netFn = (m[1] & 0xFF) >> 2, cmd = m[5] & 0xFF;
    byte[] data = Arrays.copyOfRange(m, 6, m.length - 1);
    boolean open = netFn == 6 && (cmd == 0x37 || cmd == 0x38 || cmd == 0x39 || cmd == 0x3A) || netFn == 8 && cmd == 0x31;
    byte[] r = s == null && !open ? new byte[] { (byte) 0xD4 } : handle(netFn, cmd, data, s);
    if (r == null)
      return null;
    return LanCodec.message(0x81, (netFn | 1) << 2 | (m[1] & 3), 0x20, m[4], cmd, r);
  }

  /** Completion code and reply data of one command; null for no reply. */
  byte[] handle(int netFn, int cmd, byte[] data, Session s) {
    switch (netFn << 8 | cmd) {
      case 0x0638: // Get Channel Authentication Capabilities: MD5, and RMCP+ unless --ipmi15
        return new byte[] { 0, 1, (byte) (state.rmcpPlus ? 0x84 : 0x04), 0x04, (byte) ("SMC002".equals(state.cardName) ? 0 : 2), 0, 0, 0, 0 };
      case 0x0637: // Get System GUID
        return concat(new byte[1], IPMIMessagingCommand.familyGUID(state.guidFamily));
      case 0x0639: { // Get Session Challenge
        String user = new String(data, 1, 16).trim();
        if (!state.users.containsKey(user))
          return new byte[] { (byte) 0x81 };
        Session c = new Session();
        c.user = user;
        random.nextBytes(c.id);
        random.nextBytes(c.challenge);
        sessions.put(key(c.id), c);
        return concat(new byte[1], c.id, c.challenge);
      }
      case 0x063A: // Activate Session
        if (s == null || s.active || !Arrays.equals(Arrays.copyOfRange(data, 2, 18), s.challenge))
          return new byte[] { (byte) 0x85 };
        if (data[1] > state.privileges.get(s.user))
          return new byte[] { (byte) 0x86 };
        sessions.remove(key(s.id));
        random.nextBytes(s.id);
        sessions.put(key(s.id), s);
        s.active = true;
        s.maxPrivilege = data[1];
        return concat(new byte[] { 0, data[0] }, s.id, new byte[] { 1, 0, 0, 0, data[1] });
      case 0x063B: { // Set Session Privilege Level
        int level = data[0] == 0 ? s.privilege : data[0];
        if (level > s.maxPrivilege)
          return new byte[] { (byte) 0x80 };
        s.privilege = level;
        return new byte[] { 0, (byte) level };
      }
      case 0x063C: // Close Session
        return sessions.remove(key(Arrays.copyOf(data, 4))) != null ? new byte[1] : new byte[] { (byte) 0x87 };
      case 0x0601: // Get Device ID
        return concat(new byte[] { 0, 0x20, 1, state.firmware[0], state.firmware[1], 2, (byte) 0xBF }, state.manufacturerID,
            state.productID, new byte[4]);
      case 0x0A40: { // Get SEL Info
        int free = (512 - state.sel.size()) * 16;
        return new byte[] { 0, 0x51, (byte) state.sel.size(), (byte) (state.sel.size() >> 8), (byte) free, (byte) (free >> 8),
            (byte) state.selAddTime, (byte) (state.selAddTime >> 8), (byte) (state.selAddTime >> 16), (byte) (state.selAddTime >> 24),
            (byte) state.selEraseTime, (byte) (state.selEraseTime >> 8), (byte) (state.selEraseTime >> 16), (byte) (state.selEraseTime >> 24), 0x0F };
      }
      case IPMIOEMCommand.NETFN_OEM << 8 | IPMIOEMCommand.CMD_SMC_RAKP: // SMC RAKP mode: [0] 0 read, 1 write [1]
        if (data[0] == 1)
          state.smcRakp = data[1] != 0;
        return new byte[] { 0, (byte) (state.smcRakp ? 1 : 0) };
      case 0x0001: // Get Chassis Status: power, identify supported and on (bits 5:4 = 10)
        return new byte[] { 0, (byte) (state.powerOn ? 1 : 0), 0, (byte) (state.identify ? 0x60 : 0x40), 0 };
      case 0x0002: // Chassis Control: 0 down, 1 up, 2 cycle, 3 hard reset, 4 pulse diagnostic, 5 soft shutdown
        if (s.privilege < 3)
          return new byte[] { (byte) 0xD4 };
        if (data[0] == 0 || data[0] == 5)
          state.powerOn = false;
        else if (data[0] == 1 || data[0] == 2)
          state.powerOn = true;
        state.addSel(0x09, 0, state.powerOn ? 0xEF : 0x6F, 0, 0xFF, 0xFF); // Power Unit, power off asserted / deasserted
        return new byte[1];
      case 0x0004: // Chassis Identify: [interval, force on]
        state.identify = data.length == 0 || data[0] != 0 || data.length > 1 && data[1] == 1;
        return new byte[1];
      case 0x0008: // Set System Boot Options: parameter 5 boot flags, 3 valid-bit clearing (accepted)
        if (s.privilege < 3)
          return new byte[] { (byte) 0xD4 };
        if ((data[0] & 0x7F) == 5)
          state.bootFlags = Arrays.copyOfRange(data, 1, 6);
        else if ((data[0] & 0x7F) != 3)
          return new byte[] { (byte) 0x80 };
        return new byte[1];
      case 0x0009: // Get System Boot Options, parameter 5
        return (data[0] & 0x7F) == 5 ? concat(new byte[] { 0, 1, 5 }, state.bootFlags) : new byte[] { (byte) 0x80 };
      case 0x0602: // Cold Reset: the BMC restarts and its sessions end
        sessions.clear();
        return new byte[1];
      case 0x0603: // Warm Reset
        return new byte[1];
      case 0x0831: // Get firmware information by keyword: CARD_NAME
        return state.cardName != null && new String(data).equals("CARD_NAME") ? concat(new byte[1], state.cardName.getBytes())
            : new byte[] { (byte) 0xCB };
      case IPMIOEMCommand.NETFN_OEM << 8 | 0x04: // graceful power control (IPMDevice20): 1 shutdown, 2 reboot, 3 power cycle
        if (s.privilege < 3)
          return new byte[] { (byte) 0xD4 };
        state.powerOn = data[0] != 1;
        return new byte[1];
      case IPMIOEMCommand.NETFN_OEM << 8 | IPMIOEMCommand.CMD_UID_ON:
      case IPMIOEMCommand.NETFN_OEM << 8 | IPMIOEMCommand.CMD_UID_OFF:
        state.identify = cmd == IPMIOEMCommand.CMD_UID_ON;
        return new byte[1];
      case IPMIOEMCommand.NETFN_OEM << 8 | 0x10: // UID present (IPMDevice20)
        return new byte[] { 0, 1 };
      case IPMIOEMCommand.NETFN_OEM << 8 | IPMIOEMCommand.CMD_FAN_MODE: // [0] read, [1, mode] set, [2] capability
        if (data[0] == 1 && (state.fanCapability >> data[1] & 1) == 0)
          return new byte[] { (byte) 0xCC };
        if (data[0] == 1)
          state.fanMode = data[1];
        return data[0] == 1 ? new byte[1] : new byte[] { 0, (byte) (data[0] == 0 ? state.fanMode : state.fanCapability) };
      case IPMIOEMCommand.NETFN_OEM << 8 | IPMIOEMCommand.CMD_FIRMWARE_BUILD:
        return concat(new byte[1], state.firmwareBuild.getBytes());
      case IPMIOEMCommand.NETFN_OEM << 8 | IPMIOEMCommand.CMD_BIOS_INFO: // [0] version, [1] date
        return concat(new byte[1], (data[0] == 0 ? state.biosVersion : state.biosDate).getBytes());
      case IPMIOEMCommand.NETFN_OEM << 8 | IPMIOEMCommand.CMD_ROT_CPLD_VERSION:
        return concat(new byte[1], state.rotCpld);
      case 0x0A43: { // Get SEL Entry: [reservation 2, record ID 2 (0 first, FFFF last), offset, count] -> next ID, record
        int id = (data[2] & 0xFF) | (data[3] & 0xFF) << 8, i = id == 0 ? 0 : id == 0xFFFF ? state.sel.size() - 1 : -1;
        for (int j = 0; i < 0 && j < state.sel.size(); j++)
          if (((state.sel.get(j)[0] & 0xFF) | (state.sel.get(j)[1] & 0xFF) << 8) == id)
            i = j;
        if (i < 0 || i >= state.sel.size())
          return new byte[] { (byte) 0xCB };
        byte[] next = i + 1 < state.sel.size() ? Arrays.copyOf(state.sel.get(i + 1), 2) : new byte[] { (byte) 0xFF, (byte) 0xFF };
        return concat(new byte[1], next, state.sel.get(i));
      }
      case 0x0A42: // Reserve SEL
        state.selReservation = (state.selReservation + 1) & 0xFFFF;
        return new byte[] { 0, (byte) state.selReservation, (byte) (state.selReservation >> 8) };
      case 0x0A47: // Clear SEL: [reservation 2, 'C' 'L' 'R', AA erase | 00 status]; the clear is logged as the first new entry
        if (((data[0] & 0xFF) | (data[1] & 0xFF) << 8) != state.selReservation || !new String(data, 2, 3).equals("CLR"))
          return new byte[] { (byte) 0xC5 };
        if (data[5] == (byte) 0xAA) {
          state.sel.clear();
          state.selEraseTime = state.selClock();
          state.addSel(0x10, 0, 0x6F, 0x02, 0xFF, 0xFF); // Event Logging Disabled: log area reset / cleared
        }
        return new byte[] { 0, 1 };
      case 0x0A48: { // Get SEL Time
        int t = state.selClock();
        return new byte[] { 0, (byte) t, (byte) (t >> 8), (byte) (t >> 16), (byte) (t >> 24) };
      }
      case 0x0A49: // Set SEL Time: seconds, LS first
        state.selClockOffset = ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() - System.currentTimeMillis() / 1000;
        return new byte[1];
      case IPMIOEMCommand.NETFN_OEM << 8 | com.velvera.ipmi.IPMIMELCommand.CMD_MEL: { // [0] count, [1, index 2] entry
        if (data[0] == com.velvera.ipmi.IPMIMELCommand.MEL_COUNT)
          return new byte[] { 0, (byte) state.mel.size(), (byte) (state.mel.size() >> 8) };
        int i = (data[1] & 0xFF) | (data[2] & 0xFF) << 8, t;
        if (i >= state.mel.size())
          return new byte[] { (byte) 0xCB };
        Object[] e = state.mel.get(i);
        t = (Integer) e[0];
        return concat(new byte[] { 0, (byte) t, (byte) (t >> 8), (byte) (t >> 16), (byte) (t >> 24) },
            (e[1] + "\0" + e[2] + "\0" + e[3] + "\0" + e[4] + "\0").getBytes());
      }
      case IPMIOEMCommand.NETFN_OEM << 8 | IPMIOEMCommand.CMD_CLEAR_SYSLOG: // clear the maintenance event log
        state.mel.clear();
        return new byte[1];
      case 0x0A20: // Get SDR Repository Info
        return new byte[] { 0, 0x51, (byte) state.sdrs.size(), (byte) (state.sdrs.size() >> 8), 0, 0x10, 0, 0, 0, 0, 0, 0, 0, 0, 0x02 };
      case 0x0A22: // Reserve SDR Repository
        state.sdrReservation = (state.sdrReservation + 1) & 0xFFFF;
        return new byte[] { 0, (byte) state.sdrReservation, (byte) (state.sdrReservation >> 8) };
      case 0x0A23: { // Get SDR: [0..1] reservation, [2..3] record ID (0 = first), [4] offset, [5] count
        int id = Math.max(1, (data[2] & 0xFF) | (data[3] & 0xFF) << 8), offset = data[4] & 0xFF;
        if (offset > 0 && ((data[0] & 0xFF) | (data[1] & 0xFF) << 8) != state.sdrReservation)
          return new byte[] { (byte) 0xC5 };
        if (id > state.sdrs.size())
          return new byte[] { (byte) 0xCB };
        byte[] r = state.sdrs.get(id - 1);
        int next = id == state.sdrs.size() ? 0xFFFF : id + 1, end = Math.min(r.length, offset + (data[5] & 0xFF));
        return concat(new byte[] { 0, (byte) next, (byte) (next >> 8) }, Arrays.copyOfRange(r, Math.min(offset, end), end));
      }
      case 0x042D: { // Get Sensor Reading: a threshold sensor's reading moves by one count on every read, unless it is 0 (stopped)
        byte[] r = state.readings.get(data[0] & 0xFF);
        if (r == null)
          return new byte[] { (byte) 0xCB };
        byte[] sdr = state.sdrs.get(new java.util.ArrayList<Integer>(state.readings.keySet()).indexOf(data[0] & 0xFF));
        if (sdr[3] == 1) {
          r[0] ^= r[0] == 0 ? 0 : 1;
          r[2] = (byte) (((r[0] & 0xFF) <= (sdr[40] & 0xFF) ? 0x02 : 0) | ((r[0] & 0xFF) >= (sdr[37] & 0xFF) ? 0x10 : 0));
        }
        return concat(new byte[1], r);
      }
      case 0x0428: // Set Sensor Event Enable: enabling the intrusion sensor again re-arms it
        if ((data[0] & 0xFF) == BmcState.INTRUSION && (data[1] & 0xC0) == 0xC0)
          clearIntrusion();
        return new byte[1];
      case IPMIAMIOEMCommand.NETFN_OEM << 8 | IPMIAMIOEMCommand.CMD_CLEAR_CHASSIS_INTRUSION:
        clearIntrusion();
        return new byte[1];
      case 0x0652: { // Master Write-Read: [0] bus, [1] slave address, [2] read count, [3] register, [4..] bytes written
        java.util.Map<Integer, byte[]> device = data[0] == state.i2cBus ? state.i2c.get(data[1] & 0xFF) : null;
        if (device == null)
          return new byte[] { (byte) 0x83 };
        if (data.length > 4) {
          device.put(data[3] & 0xFF, Arrays.copyOfRange(data, 4, data.length));
          if ((data[3] & 0xFF) == com.velvera.ipmi.IPMII2CPMBusCommand.BBP_DISCHARGE_SETTING) // a new schedule restarts the count
            device.put(com.velvera.ipmi.IPMII2CPMBusCommand.BBP_DISCHARGE_REMAINING_DAYS, Arrays.copyOfRange(data, 4, data.length));
        }
        byte[] reg = data.length > 3 && device.containsKey(data[3] & 0xFF) ? device.get(data[3] & 0xFF) : new byte[0];
        return concat(new byte[1], Arrays.copyOf(reg, data[2] & 0xFF));
      }
      case com.velvera.ipmi.IPMII2CPMBusCommand.NETFN_OEM << 8 | com.velvera.ipmi.IPMII2CPMBusCommand.CMD_GET_PSU_INFO: {
        if (!state.oemPsuInfo)
          return new byte[] { (byte) 0xC1 };
        int index = 0;
        for (int addr : state.i2c.keySet())
          if (addr >= com.velvera.ipmi.IPMII2CPMBusCommand.PSU_FIRST_ADDR && ++index == data[0])
            return new byte[] { 0, 1, (byte) addr };
        return new byte[] { (byte) 0xC9 };
      }
      case 0x0A10: // Get FRU Inventory Area Info
        return new byte[] { 0, (byte) state.fru.length, (byte) (state.fru.length >> 8), 0 };
      case 0x0A11: { // Read FRU Data: [0] FRU id, [1..2] offset, [3] count
        int offset = (data[1] & 0xFF) | (data[2] & 0xFF) << 8, n = Math.min(data[3] & 0xFF, state.fru.length - offset);
        return n < 0 ? new byte[] { (byte) 0xC9 } : concat(new byte[] { 0, (byte) n }, Arrays.copyOfRange(state.fru, offset, offset + n));
      }
      case 0x0A12: { // Write FRU Data: [0] FRU id, [1..2] offset, [3..] data; refused while locked
        int offset = (data[1] & 0xFF) | (data[2] & 0xFF) << 8, n = data.length - 3;
        if (state.fruLocked || state.systemLocked)
          return new byte[] { (byte) 0xD5 };
        if (offset + n > state.fru.length)
          return new byte[] { (byte) 0xC9 };
        System.arraycopy(data, 3, state.fru, offset, n);
        return new byte[] { 0, (byte) n };
      }
      case com.velvera.ipmi.IPMIFRUCommand.NETFN_OEM << 8 | com.velvera.ipmi.IPMIFRUCommand.CMD_FRU_LOCK: // [0] 0 unlock, 1 lock
        if (state.systemLocked && data[0] == 0)
          return new byte[] { (byte) 0xD5 };
        state.fruLocked = data[0] == 1;
        return new byte[1];
      case com.velvera.ipmi.SystemLockdownCommand.NETFN_OEM << 8 | com.velvera.ipmi.SystemLockdownCommand.CMD_SYSTEM_LOCKDOWN:
        return new byte[] { 0, (byte) (state.systemLocked ? 1 : 0) };
      case 0x0644: case 0x0643: case 0x0646: case 0x0645: case 0x0647: case 0x064C: case 0x064D: { // user slots
        state.slotUsers();
        int id = data[cmd == 0x46 || cmd == 0x45 || cmd == 0x47 ? 0 : 1] & 0x3F, enabled = 0;
        if (id < 1 || id > 10)
          return new byte[] { (byte) 0xCC };
        byte[] r = { 0 };
        if (cmd == 0x44) { // Get User Access: max IDs, enable status | enabled count, fixed names, access
          for (boolean e : state.userEnabled)
            enabled += e ? 1 : 0;
          r = new byte[] { 0, 10, (byte) ((state.userEnabled[id] ? 0x40 : 0x80) | enabled), 0, (byte) (0x30 | state.userPrivileges[id]) };
        } else if (cmd == 0x43) // Set User Access
          state.userPrivileges[id] = data[2] & 0x0F;
        else if (cmd == 0x46) // Get User Name
          r = concat(r, Arrays.copyOf(state.userNames[id] == null ? new byte[0] : state.userNames[id].getBytes(), 16));
        else if (cmd == 0x45) { // Set User Name: 16 zero bytes free the slot
          String name = new String(data, 1, data.length - 1).replaceAll("\\x00.*", "");
          if (name.isEmpty()) {
            state.userPasswords[id] = null;
            state.userPrivileges[id] = 0x0F;
            state.userEnabled[id] = state.userSOL[id] = false;
          }
          state.userNames[id] = name.isEmpty() ? null : name;
        } else if (cmd == 0x47) { // Set User Password: 0 disable, 1 enable, 2 set (by the rules of the board), 3 test
          String password = new String(data, 2, data.length - 2).replaceAll("\\x00.*", "");
          int op = data[1] & 3;
          if (op == 2 && com.velvera.ipmi.text.UserAccountHelper.isValidPassword(password, String.valueOf(state.userNames[id]),
              !IPMIMessagingCommand.isBeforeX12(IPMIMessagingCommand.familyGUID(state.guidFamily))) != 0)
            return new byte[] { (byte) IPMIMessagingCommand.CC_PASSWORD_RULES };
          if (op == 3 && !password.equals(state.userPasswords[id]))
            return new byte[] { (byte) 0x80 };
          if (op == 2)
            state.userPasswords[id] = password;
          else if (op < 2)
            state.userEnabled[id] = op == 1;
        } else if (cmd == 0x4C) { // Set User Payload Access: (operation << 6) | ID, payload bits (SOL is bit 1)
          if ((data[2] & 2) != 0)
            state.userSOL[id] = (data[1] & 0xC0) == 0;
        } else // Get User Payload Access
          r = new byte[] { 0, (byte) (state.userSOL[id] ? 2 : 0), 0, 0, 0 };
        state.loginUsers();
        return r;
      }
      case com.velvera.ipmi.IPMILanCommand.NETFN_TRANSPORT << 8 | com.velvera.ipmi.IPMILanCommand.CMD_GET_LAN_CONFIG: { // [ch, param, set, block]
        byte[] v = state.lanConfig.get(data[1] == 0x12 || data[1] == 0x13 ? data[1] << 8 | data[2] : (int) data[1]);
        return v == null ? new byte[] { (byte) 0x80 } : concat(new byte[] { 0, 0x11 }, v);
      }
      case com.velvera.ipmi.IPMILanCommand.NETFN_TRANSPORT << 8 | com.velvera.ipmi.IPMILanCommand.CMD_SET_LAN_CONFIG: { // [ch, param, data]
        byte[] v = Arrays.copyOfRange(data, 2, data.length);
        state.lanConfig.put(data[1] == 0x12 || data[1] == 0x13 ? data[1] << 8 | data[2] : (int) data[1], v);
        return new byte[1];
      }
      case com.velvera.ipmi.IPMIPEFCommand.NETFN_SE << 8 | com.velvera.ipmi.IPMIPEFCommand.CMD_SET_PEF_CONFIG: // [param, entry, data]
        state.pefConfig.put(data[0] << 8 | data[1], Arrays.copyOfRange(data, 1, data.length));
        return new byte[1];
      case com.velvera.ipmi.IPMIAMIOEMCommand.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIAMIOEMCommand.CMD_LAN_MODE: // [0] read, [1, mode] write
        if (data[0] == 1)
          state.lanMode = data[1];
        return new byte[] { 0, (byte) state.lanMode };
      case com.velvera.ipmi.IPMIAMIOEMCommand.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIAMIOEMCommand.CMD_LAN_MODE_CAP:
        return new byte[] { 0, state.lanModeCap };
      case com.velvera.ipmi.IPMIAMIOEMCommand.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIAMIOEMCommand.CMD_LINK_STATUS: { // [1] active interface by the LAN mode: failover uses the dedicated port while its link [4] is up
        byte[] status = state.linkStatus.clone();
        status[1] = (byte) (state.lanMode == 1 || state.lanMode == 2 && status[4] == 0 ? 1 : 0);
        return concat(new byte[1], status);
      }
      case com.velvera.ipmi.IPMIAMIOEMCommand.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIAMIOEMCommand.CMD_DEDICATED_LINK_MODE:
        return concat(new byte[1], state.dedicatedLinkMode.getBytes());
      case com.velvera.ipmi.IPMIOEMIpv6Command.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIOEMIpv6Command.CMD_IPV4_DNS: // [0] read, [1, 8 octets], [2] clear
        if (data[0] != 0) {
          state.ipv4Dns1 = data[0] == 1 ? dottedOrEmpty(data, 1) : "";
          state.ipv4Dns2 = data[0] == 1 ? dottedOrEmpty(data, 5) : "";
        }
        return concat(new byte[1], (state.ipv4Dns1 + "\0" + state.ipv4Dns2).getBytes());
      case com.velvera.ipmi.IPMIOEMIpv6Command.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIOEMIpv6Command.CMD_IPV6_DHCP_MODE: // [0] read, [1, mode]
        if (data[0] == 1)
          state.ipv6DhcpMode = data[1];
        return new byte[] { 0, (byte) state.ipv6DhcpMode };
      case com.velvera.ipmi.IPMIOEMIpv6Command.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIOEMIpv6Command.CMD_IPV6_ADDRESS: { // [0] list, [1|2, 17 bytes] add / delete
        byte[] v = Arrays.copyOfRange(data, 1, data.length);
        state.ipv6Addresses.removeIf(a -> Arrays.equals(a, v));
        if (data[0] == 1)
          state.ipv6Addresses.add(v);
        byte[] r = new byte[1];
        for (byte[] a : state.ipv6Addresses)
          r = concat(r, a);
        return r;
      }
      case com.velvera.ipmi.IPMIOEMIpv6Command.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIOEMIpv6Command.CMD_IPV6_AUTO_CONFIG: // [0] read, [1, on]
        if (data[0] == 1)
          state.ipv6AutoConfig = data[1] != 0;
        return new byte[] { 0, (byte) (state.ipv6AutoConfig ? 1 : 0) };
      case com.velvera.ipmi.IPMIOEMIpv6Command.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIOEMIpv6Command.CMD_IPV6_DNS: // [0] read, [1, text], [2] clear
        if (data[0] != 0)
          state.ipv6Dns = new String(data, 1, data.length - 1);
        return concat(new byte[1], state.ipv6Dns.getBytes());
      case com.velvera.ipmi.IPMIOEMIpv6Command.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIOEMIpv6Command.CMD_DUID:
        return concat(new byte[1], state.duid);
      case com.velvera.ipmi.IPMIOEMHostNameCommand.NETFN_OEM_LAN << 8 | com.velvera.ipmi.IPMIOEMHostNameCommand.CMD_HOST_NAME: // [0] read, [1, text]
        if (data[0] == 1)
          state.hostName = new String(data, 1, data.length - 1);
        return concat(new byte[1], state.hostName.getBytes());
      case IPMIOEMCommand.NETFN_OEM << 8 | com.velvera.ipmi.IPMIOEMWebSettingCommand.CMD_GET_NTP: { // NTP record [0]: 0 settings, 1 / 2 server
        if (data[0] != 0)
          return concat(new byte[1], (data[0] == 1 ? state.ntpPrimary : state.ntpSecondary).getBytes(), new byte[1]);
        byte enable = (byte) (state.ntpEnable ? 1 : 0), dst = (byte) (state.dst ? 1 : 0);
        if (state.ntpNewLayout)
          return new byte[] { 0, enable, (byte) (com.velvera.ipmi.IPMIOEMWebSettingCommand.getNTPTimeZoneNameArrayList().indexOf(state.timezone) + 1), 0, dst };
        return concat(new byte[] { 0, enable }, BmcState.offsetText(state.zoneOffset(false)).replace(":", "").getBytes(), new byte[] { dst });
      }
      case IPMIOEMCommand.NETFN_OEM << 8 | com.velvera.ipmi.IPMIOEMWebSettingCommand.CMD_SET_NTP: // [0] selector, then the record
        if (data[0] == 0) {
          state.ntpEnable = data[1] == 1;
          state.setZone(new String(data, 2, 5), data[7] == 1);
        } else if (data[0] == 1)
          state.ntpPrimary = new String(data, 1, data.length - 1).trim();
        else
          state.ntpSecondary = new String(data, 1, data.length - 1).trim();
        return new byte[1];
      case IPMIOEMCommand.NETFN_OEM << 8 | com.velvera.ipmi.IPMIOEMWebSettingCommand.CMD_SET_NEW_NTP: // enable, 1-based zone index, -, auto DST
        state.ntpEnable = data[0] == 1;
        state.setZone(com.velvera.ipmi.IPMIOEMWebSettingCommand.getNTPTimeZoneNameArrayList().get((data[1] & 0xFF) - 1), data[3] == 1);
        return new byte[1];
      case com.velvera.ipmi.IPMIBMCFileCommand.NETFN_OEM << 8 | com.velvera.ipmi.IPMIBMCFileCommand.CMD_FILE_DOWNLOAD: { // [file type, offset 4]: [size 4, next bytes]
        if (data[0] != 0x15)
          return new byte[] { (byte) 0xCC };
        byte[] file = concat(com.velvera.ipmi.IPMIX9BIOSOEMCommand.OFID_TAG.getBytes(), new byte[] { (byte) state.biosOfid, (byte) (state.biosOfid >> 8) });
        int offset = Math.min(file.length, (data[1] & 0xFF) | (data[2] & 0xFF) << 8 | (data[3] & 0xFF) << 16 | (data[4] & 0xFF) << 24);
        return concat(new byte[] { 0, (byte) file.length, 0, 0, 0 }, Arrays.copyOfRange(file, offset, Math.min(file.length, offset + com.velvera.ipmi.IPMIBMCFileCommand.FW_CHUNK)));
      }
      case EvriVex.TCR.NETFN_OEM << 8 | EvriVex.TCR.CMD_TEXT_CONSOLE: { // Text console of a 1.5 card [op, typed]: the serial console's new output; start restarts it
        if (data[0] == EvriVex.TCR.TCR_START) {
          state.solOut.setLength(0);
          state.solOut.append("\r\nstand-in console\r\n$ ");
          state.solInFlight = null;
          state.solLine.setLength(0);
        }
        byte[] r = sol(concat(new byte[] { (byte) (state.solConsoleSeq % 15 + 1), (byte) state.solOutSeq, 0, 0 }, Arrays.copyOfRange(data, 1, data.length)));
        return concat(new byte[1], Arrays.copyOfRange(r, 4, r.length));
      }
      case 0x0648: // Activate Payload [type, instance, aux 4]: SOL 1 only, one session at a time (0x80 already active)
        if (data[0] != 1)
          return new byte[] { (byte) 0x81 };
        if (state.solOwner != null && sessions.containsValue(state.solOwner))
          return new byte[] { (byte) 0x80 };
        state.solOwner = s;
        state.solOut.setLength(0);
        state.solOut.append("\r\nstand-in console\r\n$ ");
        state.solInFlight = null;
        state.solLine.setLength(0);
        state.solConsoleSeq = 0;
        return new byte[] { 0, 0, 0, 0, 0, (byte) 0xFF, 0, (byte) 0xFF, 0x02, 0x6F, (byte) 0xFF, (byte) 0xFF };
      case 0x0649: // Deactivate Payload (0x80 when this session does not hold it)
        if (state.solOwner != s)
          return new byte[] { (byte) 0x80 };
        state.solOwner = null;
        return new byte[1];
      case com.velvera.ipmi.IPMIRaritanOEMCommand.NETFN_OEM_RARITAN << 8 | com.velvera.ipmi.IPMIRaritanOEMCommand.CMD_CLOSE_VM_SESSION: // [drive]: that drive's slot is emptied
        state.vmSlots[data[0] - 1] = (byte) 0xFF;
        return new byte[1];
      case com.velvera.ipmi.IPMIOEMPortServiceCommand.NETFN_OEM_KVM << 8 | com.velvera.ipmi.IPMIOEMPortServiceCommand.CMD_GET_PORT: { // [service]
        int port = data[0] == 0x02 ? state.kvmPort : data[0] == 0x0F ? state.stunnelVersion : 0;
        return new byte[] { 0, (byte) port, (byte) (port >> 8) };
      }
      case com.velvera.ipmi.text.LicenseManager.NETFN_OEM_LICENSE << 8 | com.velvera.ipmi.text.LicenseManager.CMD_GET_LICENSE: // no licence of any kind is activated
        return new byte[] { 0, 0 };
      case com.velvera.ipmi.IPMIOEMWebSettingCommand.NETFN_OEM_VM << 8 | com.velvera.ipmi.IPMIOEMWebSettingCommand.CMD_VM_STATUS:
        return concat(new byte[1], state.vmSlots);
      case com.velvera.ipmi.IPMIOEMWebSettingCommand.NETFN_OEM_VM << 8 | com.velvera.ipmi.IPMIOEMWebSettingCommand.CMD_VM_PARAMETER: // refused: no SFT-OOB-LIC licence
        return new byte[] { (byte) 0xD5 };
      case com.velvera.ipmi.IPMIOEMWebSettingCommand.NETFN_OEM_VM << 8 | com.velvera.ipmi.IPMIOEMWebSettingCommand.CMD_VM_MOUNT: // [device]; with no share set the mount cannot connect
        if (state.vmSlots[0] == 4 || state.vmSlots[1] == 4)
          return new byte[] { (byte) 0xCC };
        state.smbStatus = 3;
        return new byte[1];
      case com.velvera.ipmi.IPMIOEMWebSettingCommand.NETFN_OEM_VM << 8 | com.velvera.ipmi.IPMIOEMWebSettingCommand.CMD_VM_UMOUNT:
        java.util.Arrays.fill(state.vmSlots, (byte) 0xFF);
        state.smbStatus = 0;
        return new byte[1];
      case com.velvera.ipmi.IPMIOEMWebSettingCommand.NETFN_OEM_VM << 8 | com.velvera.ipmi.IPMIOEMWebSettingCommand.CMD_SMB_STATUS:
        return new byte[] { 0, state.smbStatus };
      case com.velvera.ipmi.IPMIBladeOEMCommand.NETFN_OEM_BLADE << 8 | com.velvera.ipmi.IPMIBladeOEMCommand.CMD_BLADE_BMC: // [blade]: its BMC's address and login
        if (!IPMIMessagingCommand.isCMMGUID(IPMIMessagingCommand.familyGUID(state.guidFamily)))
          return new byte[] { (byte) 0xC1 };
        if (data[0] < 0 || data[0] >= state.bladeBmcIP.length || state.bladeBmcIP[data[0]] == null)
          return new byte[] { (byte) 0xCB };
        return concat(new byte[1], ip(state.bladeBmcIP[data[0]]), (state.bladeBmcUser + "\0" + state.bladeBmcPassword).getBytes());
      case com.velvera.ipmi.IPMIBladeOEMCommand.NETFN_OEM_BLADE << 8 | com.velvera.ipmi.IPMIBladeOEMCommand.CMD_CMM_STATUS:
      case com.velvera.ipmi.IPMIBladeOEMCommand.NETFN_OEM_BLADE << 8 | com.velvera.ipmi.IPMIBladeOEMCommand.CMD_BLADE_STATUS:
      case com.velvera.ipmi.IPMIBladeOEMCommand.NETFN_OEM_BLADE << 8 | com.velvera.ipmi.IPMIBladeOEMCommand.CMD_BLADE_POWER:
      case com.velvera.ipmi.IPMIBladeOEMCommand.NETFN_OEM_BLADE << 8 | com.velvera.ipmi.IPMIBladeOEMCommand.CMD_BLADE_UID: {
        if (!IPMIMessagingCommand.isCMMGUID(IPMIMessagingCommand.familyGUID(state.guidFamily)))
          return new byte[] { (byte) 0xC1 };
        if (cmd == com.velvera.ipmi.IPMIBladeOEMCommand.CMD_CMM_STATUS)
          return new byte[] { 0, (byte) (state.cmmMaster ? 1 : 0), (byte) state.bladePresent.length, (byte) state.cmmPowerCapacity, (byte) (state.cmmPowerCapacity >> 8) };
        int b = data[0];
        if (b < 0 || b >= state.bladePresent.length || !state.bladePresent[b] && cmd != com.velvera.ipmi.IPMIBladeOEMCommand.CMD_BLADE_STATUS)
          return new byte[] { (byte) 0xC9 };
        if (cmd == com.velvera.ipmi.IPMIBladeOEMCommand.CMD_BLADE_STATUS)
          return new byte[] { 0, (byte) (state.bladePresent[b] ? 1 : 0), (byte) (state.bladeOn[b] ? 0 : 1), (byte) (state.bladeUid[b] ? 1 : 0),
              (byte) (state.bladeAlert[b] ? 1 : 0), (byte) state.bladeWatts[b], (byte) (state.bladeWatts[b] >> 8) };
        if (s.privilege < 3)
          return new byte[] { (byte) 0xD4 };
        if (cmd == com.velvera.ipmi.IPMIBladeOEMCommand.CMD_BLADE_POWER)
          state.bladeOn[b] = data[1] != 0;
        else
          state.bladeUid[b] = data[1] != 0;
        return new byte[1];
      }
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_CHASSIS:
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_BLADES:
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_NODE:
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_POWER_SUPPLIES:
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_FANS:
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_SWITCH:
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_SET_SWITCH_LAN:
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_SET_SWITCH_PASSWORD:
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_SET_SWITCH_POWER:
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.NETFN_MICROBLADE << 8 | com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_SET_SWITCH_UID:
        return microBlade(cmd, data);
      case com.velvera.ipmi.IPMIBMCFileCommand.NETFN_OEM << 8 | com.velvera.ipmi.IPMIBMCFileCommand.CMD_FIRMWARE_UPDATE: {
        // [0] start [1-4 size], write [1-4 offset, data], flash, progress: installs the image's version at 100 %
        int n = data.length > 4 ? (data[1] & 0xFF) | (data[2] & 0xFF) << 8 | (data[3] & 0xFF) << 16 | (data[4] & 0xFF) << 24 : 0;
        if (data[0] == 0) {
          state.legacyImage = new byte[n];
          state.legacyFlashStart = 0;
        } else if (data[0] == 1) {
          if (n + data.length - 5 > state.legacyImage.length)
            return new byte[] { (byte) 0xC9 };
          System.arraycopy(data, 5, state.legacyImage, n, data.length - 5);
        } else if (data[0] == 2) {
          String image = new String(state.legacyImage, java.nio.charset.StandardCharsets.ISO_8859_1);
          if (!image.startsWith(EvriVex.RedFishFlashWorker.IMAGE_TAG) || image.indexOf(0, 20) < 0)
            return new byte[] { (byte) 0xCC };
          state.legacyFlashStart = System.currentTimeMillis();
        } else {
          int percent = state.legacyFlashStart == 0 ? 0 : (int) Math.min(100, (System.currentTimeMillis() - state.legacyFlashStart) / 20);
          if (percent == 100 && state.legacyImage.length > 0) {
            state.setFirmware(new String(state.legacyImage, 20, new String(state.legacyImage, java.nio.charset.StandardCharsets.ISO_8859_1)
                .indexOf(0, 20) - 20, java.nio.charset.StandardCharsets.ISO_8859_1));
            state.legacyImage = new byte[0];
          }
          return new byte[] { 0, (byte) percent };
        }
        return new byte[1];
      }
      default:
        return new byte[] { (byte) 0xC1 };
    }
  }

  /**
   * One SOL packet [seq, ack, accepted count, op, chars] from the console to the serial
   * console, which echoes each character and answers each line with "you typed: line" and a prompt.
   * The reply carries the output in flight (resent until acknowledged) and acknowledges the packet.
   */
  byte[] sol(byte[] d) {
    if (state.solInFlight != null && d[1] == state.solOutSeq)
      state.solInFlight = null;
    if (d[0] != 0 && d[0] != state.solConsoleSeq) {
      state.solConsoleSeq = d[0];
      for (int i = 4; i < d.length; i++) {
        char c = (char) d[i];
        if (c == '\r') {
          state.solOut.append("\r\nyou typed: " + state.solLine + "\r\n$ ");
          state.solLine.setLength(0);
        } else {
          state.solOut.append(c);
          state.solLine.append(c);
        }
      }
    }
    if (state.solInFlight == null && state.solOut.length() > 0) {
      state.solInFlight = state.solOut.toString().getBytes();
      state.solOut.setLength(0);
      state.solOutSeq = state.solOutSeq % 15 + 1;
    }
    byte[] out = state.solInFlight == null ? new byte[0] : state.solInFlight;
    return concat(new byte[] { (byte) (out.length == 0 ? 0 : state.solOutSeq), d[0], (byte) (d[0] == 0 ? 0 : d.length - 4), 0 }, out);
  }

  /** Resets the latched chassis intrusion and logs the deassertion in the SEL. */
  void clearIntrusion() {
    byte[] r = state.readings.get(BmcState.INTRUSION);
    if ((r[2] & 1) == 0)
      return;
    r[2] &= ~1;
    state.addSel(0x05, BmcState.INTRUSION, 0xEF, 0x00, 0xFF, 0xFF);
  }

  /** Four octets at data[i] as dotted text, "" for 0.0.0.0. */
  static String dottedOrEmpty(byte[] data, int i) {
    String t = (data[i] & 0xFF) + "." + (data[i + 1] & 0xFF) + "." + (data[i + 2] & 0xFF) + "." + (data[i + 3] & 0xFF);
    return t.equals("0.0.0.0") ? "" : t;
  }

  /** A MicroBlade CMM's OEM commands (IPMIMicroBladeOEMCommand's layouts), only when the GUID family is a MicroBlade CMM. */
  byte[] microBlade(int cmd, byte[] data) {
    if (!state.guidFamily.startsWith("MicroBladeCMM"))
      return new byte[] { (byte) 0xC1 };
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    out.write(0);
    switch (cmd) {
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_CHASSIS:
        out.writeBytes(new byte[] { (byte) state.mbMiddlePlane, 2, (byte) state.mbPsu.length, (byte) state.mbSwitch.length, (byte) state.mbFan.length,
            (byte) (state.mbMaster ? 1 : 0), (byte) state.mbCmmSlot, (byte) (state.mbOtherCmmPresent ? 1 : 0), (byte) (state.mbOtherCmmAlive ? 1 : 0) });
        break;
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_BLADES:
        for (int n : state.mbNodeCount)
          out.writeBytes(new byte[] { (byte) (n > 0 ? 1 : 0), (byte) n });
        break;
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_NODE: {
        int i = data[0];
        if (state.mbNodeIP[i] == null)
          return new byte[] { (byte) 0xCB };
        int[] n = state.mbNode[i];
        out.writeBytes(new byte[] { 1, (byte) n[0], (byte) n[1], (byte) n[2] });
        out.writeBytes(ip(state.mbNodeIP[i]));
        out.writeBytes((state.mbNodeUser + "\0" + state.mbNodePassword).getBytes());
        break;
      }
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_POWER_SUPPLIES:
        for (int[] p : state.mbPsu)
          out.writeBytes(new byte[] { (byte) p[0], (byte) p[1], (byte) p[2] });
        break;
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_FANS:
        for (int[] f : state.mbFan)
          out.writeBytes(new byte[] { (byte) f[0], (byte) f[1] });
        break;
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_GET_SWITCH: {
        int[] w = state.mbSwitch[data[0] - 1];
        String[] lan = state.mbSwitchLan[data[0] - 1];
        out.writeBytes(new byte[] { (byte) w[0], (byte) w[1], (byte) w[2], (byte) w[3], (byte) w[4] });
        out.writeBytes(concat(ip(lan[0]), ip(lan[1]), ip(lan[2]), (lan[3] + "\0" + lan[4]).getBytes()));
        break;
      }
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_SET_SWITCH_LAN: { // [switch, parameter, value]
        int p = data[1];
        if (p == com.velvera.ipmi.IPMIMicroBladeOEMCommand.LAN_IP_SOURCE)
          state.mbSwitch[data[0] - 1][4] = data[2];
        else
          state.mbSwitchLan[data[0] - 1][p - 1] = (data[2] & 0xFF) + "." + (data[3] & 0xFF) + "." + (data[4] & 0xFF) + "." + (data[5] & 0xFF);
        break;
      }
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_SET_SWITCH_PASSWORD:
        state.mbSwitchLan[data[0] - 1][5] = new String(data, 1, data.length - 1);
        break;
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_SET_SWITCH_POWER: // 0 off, 1 on, reset: on
        state.mbSwitch[data[0] - 1][1] = data[1] == com.velvera.ipmi.IPMIMicroBladeOEMCommand.POWER_RESET ? 1 : data[1];
        break;
      case com.velvera.ipmi.IPMIMicroBladeOEMCommand.CMD_SET_SWITCH_UID:
        state.mbSwitch[data[0] - 1][2] = data[1];
        break;
    }
    return out.toByteArray();
  }

  static byte[] ip(String text) {
    String[] p = text.split("\\.");
    return new byte[] { (byte) Integer.parseInt(p[0]), (byte) Integer.parseInt(p[1]), (byte) Integer.parseInt(p[2]), (byte) Integer.parseInt(p[3]) };
  }

  static byte[] concat(byte[]... parts) {
    byte[] r = new byte[0];
    for (byte[] part : parts) {
      r = Arrays.copyOf(r, r.length + part.length);
      System.arraycopy(part, 0, r, r.length - part.length, part.length);
    }
    return r;
  }
}
