/*
 * Stand-in for a server's BMC: a program that answers as one BMC on this machine, IPMI over LAN on
 * UDP <address>:623, Redfish over HTTPS on <address>:443 and the virtual floppy reader (UOL) on
 * UDP <address>:664, from one BmcState.
 *
 * Options: --address 127.0.0.1   the loopback address to listen on (127.0.0.x for several BMCs)
 *          --user NAME:PASSWORD  replaces the default ADMIN:ADMIN (may be repeated)
 *          --guid FAMILY         the product family of the system GUID (default X12)
 *          --ipmi 1.5            offer IPMI 1.5 logins only (no RMCP+)
 */
package bmc;

import java.net.InetAddress;

public class BmcStandIn {
  public static void main(String[] args) throws Exception {
    BmcState state = new BmcState();
    String address = "127.0.0.1";
    boolean userGiven = false;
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
