/*
 * Prints the name, MAC address, state and health of each Ethernet interface of system 1, fetching
 * the collection first and then each member by its @odata.id. A failed collection request sets
 * status 149. Otherwise status is 0, even when some members fail to load.
 */
package com.velvera.redfish.text.scc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvera.ipmi.text.MOut;
import com.velvera.redfish.RedfishHttpUtils;
import com.velvera.redfish.RedfishTokenCommand;

public class SCCCheckingLANMACCommand extends RedfishTokenCommand {

  public SCCCheckingLANMACCommand() {

  }

  @Override
  public void runCommand() throws Exception {
    String ip = RedfishHttpUtils.getUrlIP(config.getIp());
    String url = "https://" + ip + "/redfish/v1/" + "Systems/1/" + "EthernetInterfaces";
    int result = sessionLoginClient.send_https_get(url);
    // Success means a status from 200 through 210 inclusive.
    if (result < 200 || result > 210) {
      // http error
      MOut.G(this).println("redfish/v1/Systems/1/" + "EthernetInterfaces" + " connection failed");
      statusCode = 149;
      return;
    }
    ObjectMapper mapper = new ObjectMapper();
    JsonNode node = mapper.readTree(sessionLoginClient.getResponseString());
    JsonNode member = node.path("Members");
    String formatTemplate = " %-25s | %-45s |\n";
    if (member.isArray()) {
      // The heading and separator print only when Members is an array; an empty array prints "
      // None", and a missing one prints nothing.
      MOut.G(this).println("\n  EthernetInterfaces");
      MOut.G(this).println("---------------------------------------------------------------------------");
      if (member.size() == 0) {
        MOut.G(this).println(" None");
      }
      for (JsonNode pnode1 : member) {
        // No filter applies: every member is fetched, and one whose request fails is skipped
        // silently, without a separator line.
        url = "https://" + ip + pnode1.path("@odata.id").asText();
        result = sessionLoginClient.send_https_get(url);
        if (result < 200 || result > 210) {
          continue;
        }
        JsonNode pnode = mapper.readTree(sessionLoginClient.getResponseString());
        JsonNode status = pnode.path("Status");
        JsonNode state = status.path("State");
        JsonNode health = status.path("Health");
        JsonNode name = pnode.path("Name");
        // Missing fields print as empty strings, since asText on a missing node gives "".
        JsonNode mac = pnode.path("MACAddress");
        StringBuffer fStr = new StringBuffer();
        fStr.append(String.format(formatTemplate, "Name", name.asText()));
        fStr.append(String.format(formatTemplate, "MACAddress", mac.asText()));
        fStr.append(String.format(formatTemplate, "State", state.asText()));
        fStr.append(String.format(formatTemplate, "Health", health.asText()));
        MOut.G(this).print(fStr.toString());
        MOut.G(this).println("---------------------------------------------------------------------------");
      }
    }
    statusCode = 0;
    return;
    }
}
