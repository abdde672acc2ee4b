package bmc;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the BMC's KVM service: listens on TCP <address>:kvmPort from the stand-in's start
 * (over TLS when the BMC reports a stunnel version, for the console's stunnel to connect to),
 * greets each viewer with the BMC's address and counts it as connected until it hangs up.
 */
class KvmListener {

  static void start(BmcState state, InetAddress address) {
    ServerSocket listener;
    try {
      listener = state.stunnelVersion > 0 ? RedfishServer.sslContext().getServerSocketFactory().createServerSocket() : new ServerSocket();
      listener.bind(new InetSocketAddress(address, state.kvmPort));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    Thread t = new Thread(() -> {
      while (true) {
        try {
          Socket viewer = listener.accept();
          new Thread(() -> serve(state, viewer, address)).start();
        } catch (Exception e) {
          return;
        }
      }
    });
    t.setDaemon(true);
    t.start();
  }

  private static void serve(BmcState state, Socket viewer, InetAddress address) {
    synchronized (state) {
      state.kvmClients++;
    }
    try (Socket s = viewer) {
      OutputStream out = s.getOutputStream();
      out.write(("KVM " + address.getHostAddress() + "\n").getBytes());
      out.flush();
      InputStream in = s.getInputStream();
      while (in.read() >= 0)
        ;
    } catch (Exception e) {
    }
    synchronized (state) {
      state.kvmClients--;
    }
  }
}
