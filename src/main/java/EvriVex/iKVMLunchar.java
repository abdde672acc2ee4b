/*
 * Starts the iKVM console as a separate process for one target address. launchKVM asks the IPMI
 * OEM port service whether stunnel is supported. If it is not, it launches directly with the
 * caller's credentials and port. Otherwise it settles on a stunnel version, builds and starts
 * stunnel, and launches against the tunnel's local endpoint and port list. The lunchKVMFromJRE
 * overloads choose an embedded jre folder in the working directory, or java on the PATH. On
 * non-Windows systems they write the credentials to an owner-only temp file rather than passing
 * them as arguments. When exec returns without throwing, the address is recorded in
 * EvriVex_2.kvmSessionMap.
 */
package EvriVex;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIOEMPortServiceCommand;
import com.velvera.ipmi.stunnel.StunnelParameterBuilder;
import com.velvera.ipmi.stunnel.StunnelParameters;
import com.velvera.ipmi.stunnel.StunnelUtility;

import dyorgio.runtime.out.process.RunnableSerializable;
import dyorgio.runtime.run.as.root.NotAuthorizedException;
import dyorgio.runtime.run.as.root.RootExecutor;
import dyorgio.runtime.run.as.root.UserCanceledException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Holds only static launch helpers and is package-private, so it is called from within EvriVex.
 */
class iKVMLunchar {

  /**
   * Public and not final, so any class can read or reassign this tag.
   */
  public static String INSTALL_SHIELD_BOUNDLED_JVM_TAG = "1.6.0_03-b05";

  /**
   * Launch the iKVM tool, through stunnel when the BMC supports it.
   *
   * @param ip       IP address.
   * @param id       Username.
   * @param pw       Password.
   * @param port     Port.
   * @param vmType   Virtual media type.
   */
  public static void launchKVM(String ip, String id, String pw, int port, int vmType,
                               IPMIOEMPortServiceCommand ipmiOEMPortServiceCommand,
                               byte[] guid,
                               IPMIInterfaceConfig config) {
    StunnelParameters parameters;
    String OS = StunnelUtility.checkOS();

    if (OS.indexOf("Windows") == -1) {
    }

    // Only on Windows, a password containing a double quote is wrapped in quotes with each inner
    // quote doubled, so ab"c becomes "ab""c". This rewritten pw reaches only the direct launch at
    // the end; the stunnel branch takes its credentials from config instead.
    if (pw.indexOf("\"") > -1 && System.getProperty("os.name").indexOf("Windows") >= 0) {
      pw = "\"" + pw.replaceAll("\"", "\"\"") + "\"";
    }


    // Reads stunnel.properties from the working directory and fills in vm_security as off when the
    // key is absent, so the read below has a value to compare.
    com.velvera.ipmi.ConfigAccessor ca = new com.velvera.ipmi.ConfigAccessor(".", "stunnel.properties");
    if (ca.getProperty("vm_security") == null) {
      ca.setProperty("vm_security", "off");
    }

    boolean isStunnelSupport = false;
    // Any failure of the support check is logged and leaves the flag false, which sends control to
    // the direct, non-stunnel launch.
    try {
      isStunnelSupport = ipmiOEMPortServiceCommand.checkStunnelSupport();
    } catch (Exception e1) {
      Logger.writeLog("checkStunnelSupport fail");
    }

    String isVMStunnel = ca.getProperty("vm_security");
    boolean isForceStunnelVer11 = false;

    //user may alter stunnel.properties to force support stunnel 1.1
    if (isVMStunnel.equalsIgnoreCase("on")) {
      isForceStunnelVer11 = true;
    }


    if (isStunnelSupport) {
      // Falls back to 1 when the version query throws, and the caller carries on with that value.
      int stunnelVer = 1;
      try {
        stunnelVer = ipmiOEMPortServiceCommand.checkStunenelVer();
      } catch (IPMIException e1) {
        e1.printStackTrace();
      }

      // Forcing wins over whatever the BMC reports, and a reported 13 is also mapped to 11. For
      // example, a reported 5 with vm_security on becomes 11 and skips the pre-check path.
      if (isForceStunnelVer11) {
        stunnelVer = 11;
      } else if (stunnelVer == 13) {
        stunnelVer = 11;
      }


      try {
        parameters = StunnelParameterBuilder.run(stunnelVer, ip, ipmiOEMPortServiceCommand, guid,
            config.getUserName(), config.getPassword());

        // Only version 5 is pre-checked after stunnel starts. On failure the running stunnel in
        // that folder is stopped, then the parameters are rebuilt for 11 and stunnel is started
        // again. The 11 is passed on, so the SSL jar is chosen later.
        if (stunnelVer == 5) {
          StunnelUtility.configAndStartStunnel(parameters, ipmiOEMPortServiceCommand.getIPMIInterface(), parameters.getCAMode());
          boolean ikvm_connect_successful = StunnelUtility.preCheck(parameters, config, stunnelVer);

          // fall back to stunnel version 11 when the pre-check fails
          if (!ikvm_connect_successful) {
            StunnelUtility.stopStunnel(parameters.getStunnelFolder());
            stunnelVer = 11;
            parameters = StunnelParameterBuilder.run(stunnelVer, ip, ipmiOEMPortServiceCommand, guid,
                config.getUserName(), config.getPassword());
            StunnelUtility.configAndStartStunnel(parameters, ipmiOEMPortServiceCommand.getIPMIInterface(), parameters.getCAMode());
          }
        } else {
          StunnelUtility.configAndStartStunnel(parameters, ipmiOEMPortServiceCommand.getIPMIInterface(), parameters.getCAMode());
        }

        // Defaults to the trimmed config credentials. The builder's user replaces both name and
        // password when present; the id and pw arguments are not used on this path.
        String userName = config.getUserName().trim();
        String password = config.getPassword().trim();
        if (parameters.getUser() != null) {
          userName = parameters.getUser().getUsername();
          password = parameters.getUser().getPassword();
        }


        // Connects to the tunnel's own IP and ports, while the real BMC address travels as BMCIP
        // for the temp file name and the session key.
        lunchKVMFromJRE(parameters.getStunnelIP(), userName, password, parameters.getSturnnlPortList(), vmType, ip, parameters.getStunnelFolder(), stunnelVer);
      } catch (Exception e) {
        // Any failure while building or starting stunnel, including the fallback, is shown as a
        // dialog and nothing is launched.
        JOptionPane.showMessageDialog(null, e.getMessage());
      }
    } else {
      lunchKVMFromJRE(ip, id, pw, port, vmType);
    }
  }

  /**
   * Launch iKVM.jar with the embedded JRE, or the system java if there is none.
   *
   * @param ip     IP address.
   * @param id     Username.
   * @param pw     Password.
   * @param port   Port.
   * @param vmType Virtual media type.
   */
  private static void lunchKVMFromJRE(String ip, String id, String pw, int port, int vmType) {
    File jre = new File("jre");
    String[] execString;
    try {
      if (System.getProperty("os.name").indexOf("Windows") < 0) {
        String tmpPath = StunnelUtility.getTmpDir();
        // The file is named after the target address in the stunnel temp directory. A write
        // failure shows a dialog and aborts the launch, so no process starts.
        try (FileWriter fw = StunnelUtility.openOwnerOnlyWriter(tmpPath + ip + ".temp")) {
          fw.write("ID: " + id + "\n");
          fw.write("Password: " + pw + "\n");
          fw.write("Port: " + port + "\n");
          fw.write("Vm: " + vmType + "\n");
        }
      }
    } catch (IOException e) {
      JOptionPane.showMessageDialog(null, e.getMessage());
      return;
    }

    // The jre folder is resolved against the working directory. The macOS layout keeps java under
    // Contents/Home.
    if (jre.isDirectory()) {
      if (System.getProperty("os.name").indexOf("Windows") >= 0) {
        // Only the Windows command line carries id and pw. The other platforms pass two zeros and
        // --FR, and the values come from the temp file written above.
        execString = new String[] {".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
      } else if (System.getProperty("os.name").indexOf("Mac") >= 0) {
        execString = new String[] {"./jre/Contents/Home/bin/java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, "0", "0", "--FR"};
      } else {
        execString = new String[] {"./jre/bin/java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, "0", "0", "--FR"};
      }
    } else {
      if (System.getProperty("os.name").indexOf("Windows") >= 0) {
        execString = new String[] {"java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
      } else {
        execString = new String[] {"java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, "0", "0", "--FR"};
      }
    }

    try {
      // exec starts the process without waiting for it. The session is recorded only if exec does
      // not throw.
      Runtime.getRuntime().exec(execString);
      EvriVex_2.kvmSessionMap.put(ip, 1);
    } catch (Exception ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(null, ex.getMessage());
    }

  }


  /**
   * Launch used after stunnel is started: ip is the tunnel endpoint, and portList must hold at
   * least one entry, because its first entry is the KVM port and is read without a size check.
   */
  private static void lunchKVMFromJRE(String ip, String id, String pw, List<Integer> portList, int vmType, String BMCIP, String stunnelFolder,
                                      int stunnelVer) {
    String kvmJar = "iKVM.jar";


    // Versions 9 and above use the SSL jar, so 11 gives iKVM_ssl.jar and 5 keeps iKVM.jar.
    if (stunnelVer >= 9) {
      kvmJar = "iKVM_ssl.jar";
    }


    File f = new File(kvmJar);
    // A missing jar is only printed to standard output, with no dialog and no session entry.
    if (!f.exists()) {
      System.out.println("Cannot find " + kvmJar);
      return;
    }

    File jre = new File("jre");
    String[] execString;
    int vmPort = 623;

    // The second port, if any, replaces the default 623; for example, [5900, 623] gives vmPort 623
    // from the list itself.
    if (portList.size() > 1) {
      vmPort = portList.get(1);
    }

    try {
      if (System.getProperty("os.name").indexOf("Windows") < 0) {
        String tmpPath = StunnelUtility.getTmpDir();
        // Beyond the direct launch's fields, this file also records the VM port and the stunnel
        // version, which the macOS and Linux command lines do not pass.
        try (FileWriter fw = StunnelUtility.openOwnerOnlyWriter(tmpPath + BMCIP + ".temp")) {
          fw.write("ID: " + id + "\n");
          fw.write("Password: " + pw + "\n");
          fw.write("Port: " + portList.get(0) + "\n");
          fw.write("Vm: " + vmType + "\n");
          fw.write("Vm_port: " + vmPort + "\n");
          fw.write("Version: " + stunnelVer + "\n");
        }
      }
    } catch (IOException e) {
      JOptionPane.showMessageDialog(null, e.getMessage());
      return;
    }

    if (jre.isDirectory()) {
      if (System.getProperty("os.name").indexOf("Windows") >= 0) {
        // --BMCIP is joined to the address with no separator, while the folder and version flags
        // use a trailing hyphen.
        execString = new String[] {".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", kvmJar, ip, id, pw, "null", String.valueOf(portList.get(0)), String.valueOf(vmPort), String.valueOf(vmType), "0", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnelFolder, "--stunnelVer-" + stunnelVer};
      } else if (System.getProperty("os.name").indexOf("Mac") >= 0) {
        execString = new String[] {"./jre/Contents/Home/bin/java", "-Djava.library.path=.", "-jar", kvmJar, ip, "0", "0", "--FR", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnelFolder};
      } else {
        execString = new String[] {"./jre/bin/java", "-Djava.library.path=.", "-jar", kvmJar, ip, "0", "0", "--FR", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnelFolder};
      }
    } else {
      if (System.getProperty("os.name").indexOf("Windows") >= 0) {
        execString = new String[] {"java", "-Djava.library.path=.", "-jar", kvmJar, ip, id, pw, "null", String.valueOf(portList.get(0)), String.valueOf(vmPort), String.valueOf(vmType), "0", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnelFolder, "--stunnelVer-" + stunnelVer};
      } else {
        execString = new String[] {"java", "-Djava.library.path=.", "-jar", kvmJar, ip, "0", "0", "--FR", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnelFolder};
      }
    }

    if (System.getProperty("os.name").indexOf("Windows") >= 0) {
      // The copy is needed because execString is assigned in several branches and so cannot be
      // captured by the lambda.
      String[] executeString = execString;

      try {
        RootExecutor rootExecutor = new RootExecutor();
        // The cast makes the lambda match the RunnableSerializable type that RootExecutor.run
        // takes.
        rootExecutor.run((RunnableSerializable) () -> {
          try {
            Runtime.getRuntime().exec(executeString);
          } catch (IOException e1) {
            JOptionPane.showMessageDialog(null, e1.getMessage());
          }
        });

        // Reached only after run returns normally. A user cancel is swallowed silently and leaves
        // no session entry.
        EvriVex_2.kvmSessionMap.put(BMCIP, 1);
      } catch (UserCanceledException e) {
      } catch (IOException e) {
        JOptionPane.showMessageDialog(null, e.getMessage());
      } catch (NotAuthorizedException e) {
        JOptionPane.showMessageDialog(null, "User Not Authorized");
      } catch (Exception e) {
        JOptionPane.showMessageDialog(null, e.getMessage());
      }
    } else {
      try {
        // Other systems start the process directly, without RootExecutor.
        Runtime.getRuntime().exec(execString);
        EvriVex_2.kvmSessionMap.put(BMCIP, 1);
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(null, ex.getMessage());
      }
    }
  }

  /**
   * Launch the iKVM executable bundled by the installer.
   *
   * @param ip     IP address.
   * @param id     Username.
   * @param pw     Password.
   * @param port   Port.
   * @param vmType Virtual media type.
   */
  private static void lunchKVMFromBoundledJRE(String ip, String id, String pw, int port, int vmType) {
    String[] cmd;

    try {
      // Both branches below replace this array; the Windows form calls iKVM, and other platforms
      // run ./iKVM.bin from the working directory.
      cmd = new String[] {"iKVM", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
      if (BrowserControl.isWindowsPlatform()) {
        cmd = new String[] {"iKVM", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
      } else {
        cmd = new String[] {"./iKVM.bin", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0"};
      }
      Runtime.getRuntime().exec(cmd);
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(null, ex.getMessage());
    }
  }

  /**
   * Launch the iKVM executable bundled by the installer.
   *
   * @param ip     IP address.
   * @param id     Username.
   * @param pw     Password.
   * @param port   Port.
   * @param vmType Virtual media type.
   * @param BMCIP  BMC IP address.
   */
  private static void lunchKVMFromBoundledJRE(String ip, String id, String pw, int port, int vmType, String BMCIP) {
    String[] cmd;

    try {
      // Same command as the five-argument variant, plus the BMC address appended with no separator
      // after --BMCIP.
      cmd = new String[] {"iKVM", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0", "--BMCIP" + BMCIP};
      if (BrowserControl.isWindowsPlatform()) {
        cmd = new String[] {"iKVM", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0", "--BMCIP" + BMCIP};
      } else {
        cmd = new String[] {"./iKVM.bin", ip, id, pw, "null", String.valueOf(port), "623", String.valueOf(vmType), "0", "--BMCIP" + BMCIP};
      }
      Runtime.getRuntime().exec(cmd);
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(null, ex.getMessage());
    }
  }

}
