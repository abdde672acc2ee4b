package ikvm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Stand-in for the KVM viewer program iKVM.jar / iKVM_ssl.jar (make a runnable jar of this class
 * under both names in the console's working directory). It takes either argument form
 * (`<ip> 0 0 --FR [--BMCIP<ip>] [--stunnelFolder-<dir>]` or `<ip> <id> <pw> null <port> <vmPort> <vmType> 0 ...`),
 * reads the credentials file <tmp>/<BMCIP or ip>.temp, connects to the BMC's KVM port, records
 * what it got in <tmp>/ikvm-standin-<BMCIP or ip>.log and shows a window saying whom it is
 * connected to. It ends when the BMC hangs up.
 */
public class IKVMStandIn {

  public static void main(String[] args) throws Exception {
    String ip = args[0], bmcIp = ip, user = args[1];
    int port = args.length > 4 && !args[3].equals("--FR") ? Integer.parseInt(args[4]) : 0;
    for (String a : args)
      if (a.startsWith("--BMCIP"))
        bmcIp = a.substring(7);
    String tmp = System.getProperty("java.io.tmpdir") + File.separator;
    Map<String, String> credentials = new HashMap<String, String>();
    File temp = new File(tmp + bmcIp + ".temp");
    if (temp.exists())
      for (String line : Files.readAllLines(temp.toPath()))
        credentials.put(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 1).trim());
    if (credentials.containsKey("Port")) {
      user = credentials.get("ID");
      port = Integer.parseInt(credentials.get("Port"));
    }
    Socket socket = new Socket(ip, port);
    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    String greeting = in.readLine();
    String seen = "iKVM stand-in " + ip + ":" + port + " user=" + user + " password=" + credentials.get("Password") + " vm="
        + credentials.get("Vm") + " bmc=" + greeting + " args=" + String.join(" ", args);
    FileWriter log = new FileWriter(tmp + "ikvm-standin-" + bmcIp + ".log");
    log.write(seen + "\n");
    log.close();
    JFrame frame = new JFrame("iKVM stand-in " + ip + ":" + port + " user=" + user);
    frame.getContentPane().add(new JLabel("Connected to " + greeting.substring(4) + " as " + user));
    frame.setSize(400, 120);
    frame.setVisible(true);
    while (in.readLine() != null)
      ;
    System.exit(0);
  }
}
