package com.velvera.redfish.text.scc;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.text.MOut;
import com.velvera.redfish.RedfishTokenCommand;

/**
 * Example runner of the SCC checks (the text-mode runner is not in the tree): for each check it
 * logs in with a Redfish session token, runs the check and logs out.
 * Usage: SCCCheckRunner BMC_IP USER PASSWORD
 */
public class SCCCheckRunner {

  public static void main(String[] args) throws Exception {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(args[0]);
    config.setUserName(args[1]);
    config.setPassword(args[2]);
    for (RedfishTokenCommand command : new RedfishTokenCommand[] {new SCCCheckingGPUCommand(), new SCCCheckingLANMACCommand()}) {
      int result = command.login(config);
      if (result < 200 || result > 210) {
        MOut.G(command).println("redfish/v1/SessionService/Sessions login failed: " + result);
        continue;
      }
      command.runCommand();
      command.logout();
    }
  }
}
