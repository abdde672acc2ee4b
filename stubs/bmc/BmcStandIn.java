/*
 * Stand-in for a server's BMC: a program that answers as one BMC on this machine, IPMI over LAN on
 * UDP <address>:623, Redfish over HTTPS on <address>:443 and the virtual floppy reader (UOL) on
 * UDP <address>:664, from one BmcState.
 *
 * Options: --address 127.0.0.1   the loopback address to listen on (127.0.0.x for several BMCs)
 *          --user NAME:PASSWORD  replaces the default ADMIN:ADMIN (may be repeated)
 *          --guid FAMILY         the product family of the system GUID (default X12)
 *          --ipmi 1.5            offer IPMI 1.5 logins only (no RMCP+)
 *          --manufacturer 7C2A00 the manufacturer ID of Get Device ID, 6 hex digits (default 7C2A00;
 *                                C52800 Peppercon, 80B900, D91500 OSA, 000000 none)
 *          --card SMC002         the firmware's CARD_NAME (an IPMI 1.5 card, with --ipmi 1.5)
 *          --stunnel 11          the stunnel version the port service reports (default 0: none);
 *                                above 0 the KVM port speaks TLS
 *          --ntp-record new      NTP record 0 in the new layout (zone index) instead of legacy
 *          --blade N=ADDRESS     on a CMM GUID: blade N's BMC (a MicroBlade blade's nodes) is at
 *                                ADDRESS (may be repeated). By default the present blades 1, 2
 *                                and 4 of a SuperBlade CMM, and the nodes of a MicroBlade CMM's
 *                                blades 1 (4 nodes) and 2 (2 nodes), have their BMC at --address.
 */
package bmc;

import com.velvera.ipmi.IPMIMessagingCommand;
import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;

public class BmcStandIn {
  public static void main(String[] args) throws Exception {
    BmcState state = new BmcState();
    String address = "127.0.0.1";
    boolean userGiven = false;
    Map<Integer, String> blades = new TreeMap<Integer, String>();
    for (int i = 0; i + 1 < args.length; i += 2) {
      if (args[i].equals("--address"))
        address = args[i + 1];
      else if (args[i].equals("--ipmi"))
        state.rmcpPlus = !args[i + 1].equals("1.5");
      else if (args[i].equals("--guid"))
        state.guidFamily = args[i + 1];
      else if (args[i].equals("--user")) {
        if (!userGiven) {
          state.users.clear();
          state.privileges.clear();
          userGiven = true;
        }
        String[] u = args[i + 1].split(":", 2);
        state.addUser(u[0], u[1], 4);
      } else if (args[i].equals("--manufacturer")) {
        String hex = args[i + 1].replaceAll("[^0-9A-Fa-f]", "");
        for (int b = 0; b < 3; b++)
          state.manufacturerID[b] = (byte) Integer.parseInt(hex.substring(2 * b, 2 * b + 2), 16);
      } else if (args[i].equals("--card"))
        state.cardName = args[i + 1];
      else if (args[i].equals("--stunnel"))
        state.stunnelVersion = Integer.parseInt(args[i + 1]);
      else if (args[i].equals("--ntp-record"))
        state.ntpNewLayout = args[i + 1].equals("new");
      else if (args[i].equals("--blade")) {
        String[] b = args[i + 1].split("=", 2);
        blades.put(Integer.parseInt(b[0]) - 1, b[1]);
      }
    }
    if (state.guidFamily.startsWith("MicroBladeCMM")) {
      state.addMicroBlade(0, 4, address);
      state.addMicroBlade(1, 2, address);
      for (Map.Entry<Integer, String> b : blades.entrySet())
        state.addMicroBlade(b.getKey(), Math.max(1, state.mbNodeCount[b.getKey()]), b.getValue());
    } else if (IPMIMessagingCommand.isCMMGUID(IPMIMessagingCommand.familyGUID(state.guidFamily))) {
      for (int b = 0; b < state.bladePresent.length; b++)
        if (state.bladePresent[b] || blades.containsKey(b)) {
          if (!state.bladePresent[b]) { // a blade put in by --blade: present, on
            state.bladeOn[b] = state.bladePresent[b] = true;
            state.bladeWatts[b] = 450;
          }
          state.bladeBmcIP[b] = blades.getOrDefault(b, address);
        }
    }
    start(state, InetAddress.getByName(address));
    System.out.println("BMC stand-in on " + address);
  }

  /** Starts both sides on the given address; used by main and by the tests. */
  public static void start(BmcState state, InetAddress address) throws Exception {
    new IpmiLan(state, address).start();
    RedfishServer.start(state, address, 443);
    UolReader.start(state, address, 664);
    KvmListener.start(state, address);
  }
}
