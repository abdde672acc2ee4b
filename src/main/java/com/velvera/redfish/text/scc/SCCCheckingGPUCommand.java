/*
 * Lists GPU details from a Redfish service by trying up to four sources in order and stopping at
 * the first that yields any entry: the Processors collection of system 1, the processors of each
 * system whose path contains "UBB", the Systems/HGX_Baseboard_0/Processors collection, and the
 * PCIe devices of chassis 1. Each source lists a collection, fetches each selected member by its
 * @odata.id, prints its fields as a two-column table between separator lines and adds to one
 * running count shared by all stages. A failed first request, or a Systems collection without a
 * Members array, sets status 149 and stops. Otherwise the command ends with status 0 and a printed
 * total, which may be zero after the last stage.
 */
package com.velvera.redfish.text.scc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvera.ipmi.text.MOut;
import com.velvera.redfish.RedfishHttpUtils;
import com.velvera.redfish.RedfishTokenCommand;

/**
 * Results leave only through printed lines and the inherited statusCode, which is 0 on completion
 * and 149 on the two early failures; every request goes through the inherited sessionLoginClient,
 * whose response string is parsed right after each send and before the next one.
 */
public class SCCCheckingGPUCommand extends RedfishTokenCommand {

  public SCCCheckingGPUCommand() {

  }

  @Override
  public void runCommand() throws Exception {
    String ip = RedfishHttpUtils.getUrlIP(config.getIp());
    // The count carries across all four stages: each later stage runs only while it is still zero,
    // and the first nonzero value ends the command.
    int gpuCount = 0;
    String url = "https://" + ip + "/redfish/v1/" + "Systems/1/" + "Processors";
    // Status codes 200 through 210 inclusive count as success everywhere in this method, so 204
    // passes while 301 or 404 do not.
    int result = sessionLoginClient.send_https_get(url);
    if (result < 200 || result > 210) {
      // http error
      MOut.G(this).println("redfish/v1/Systems/1/" + "Processors" + " connection failed");
      // Unlike the later stages, a failure here ends the command at once, without trying the UBB,
      // baseboard or PCIe sources.
      statusCode = 149;
      return;
    }
    ObjectMapper mapper = new ObjectMapper();
    // path never returns null: a missing Members gives a missing node whose isArray is false, so
    // the loop is skipped and the fallbacks run.
    JsonNode node = mapper.readTree(sessionLoginClient.getResponseString());
    JsonNode member = node.path("Members");
    // Each row left-justifies the label in 25 characters and the value in 45; longer text is not
    // cut, e.g. "Health" is followed by 19 spaces before the bar.
    String formatTemplate = " %-25s | %-45s |\n";
    if (member.isArray()) {
      for (JsonNode pnode1 : member) {
        // Selection depends only on the member path containing the uppercase text "GPU", so a
        // member such as ".../Processors/CPU0" is never fetched.
        if (pnode1.path("@odata.id").asText().contains("GPU")) {
          // The separator is printed before the fetch, so a member whose request fails still
          // leaves one separator line and adds nothing to the count.
          MOut.G(this).println("---------------------------------------------------------------------------");
          url = "https://" + ip + pnode1.path("@odata.id").asText();
          result = sessionLoginClient.send_https_get(url);
          if (result < 200 || result > 210) {
            continue;
          }
          // Any field missing from a processor document prints as an empty string, because asText
          // on a missing node gives "".
          JsonNode pnode = mapper.readTree(sessionLoginClient.getResponseString());
          JsonNode status = pnode.path("Status");
          JsonNode state = status.path("State");
          JsonNode health = status.path("Health");
          JsonNode model = pnode.path("Model");
          JsonNode partNumber = pnode.path("PartNumber");
          JsonNode serialNumber = pnode.path("SerialNumber");
          // findPath searches the whole processor document, so FirmwareVersion comes from the
          // first matching field at any depth, not only from the top level.
          JsonNode fwVersion = pnode.findPath("FirmwareVersion");
          JsonNode type = pnode.path("ProcessorType");
          JsonNode manufacturer = pnode.path("Manufacturer");
          JsonNode maxspeed = pnode.path("MaxSpeedMHz");
          StringBuffer fStr = new StringBuffer();
          fStr.append(String.format(formatTemplate, "ProcessorType", type.asText()));
          fStr.append(String.format(formatTemplate, "State", state.asText()));
          fStr.append(String.format(formatTemplate, "Health", health.asText()));
          fStr.append(String.format(formatTemplate, "Model", model.asText()));
          // The unit is appended unconditionally: a numeric 1980 prints "1980 MHz", and a missing
          // field prints " MHz" alone.
          fStr.append(String.format(formatTemplate, "MaxSpeedMHz", maxspeed.asText() + " MHz"));
          fStr.append(String.format(formatTemplate, "PartNumber", partNumber.asText()));
          fStr.append(String.format(formatTemplate, "SerialNumber", serialNumber.asText()));
          fStr.append(String.format(formatTemplate, "Manufacturer", manufacturer.asText()));
          fStr.append(String.format(formatTemplate, "FirmwareVersion", fwVersion.asText()));
          MOut.G(this).print(fStr.toString());
          MOut.G(this).println("---------------------------------------------------------------------------");
          // Incremented only after the member was fetched and printed.
          gpuCount++;
        }
      }      
    }
    // Any GPU found under system 1 ends the command here with status 0, so the other sources are
    // never queried.
    if(gpuCount > 0){
      MOut.G(this).println("Total GPU count: " + gpuCount);
      statusCode = 0;
      return;      
    }

    // no GPU processors found, try the UBB systems
    url = "https://" + ip + "/redfish/v1/" + "Systems";
    // A failed Systems request is not an error: the block is skipped and the baseboard stage runs
    // next.
    result = sessionLoginClient.send_https_get(url);
    if (result >= 200 && result <= 210) {
        ObjectMapper mapper2 = new ObjectMapper();
        JsonNode node2 = mapper2.readTree(sessionLoginClient.getResponseString());
        JsonNode member2 = node2.path("Members");
        String formatTemplate2 = " %-25s | %-45s |\n";
        if (member2.isArray()) {
          for (JsonNode pnode1 : member2) {
            // Only members whose path contains "UBB" are queried, and each of their processors that
            // answers counts as one entry.
            if (pnode1.path("@odata.id").asText().contains("UBB")) {
              // Fields are read from each processor listed in this system's Processors collection.
              url = "https://" + ip + pnode1.path("@odata.id").asText() + "/Processors";
              result = sessionLoginClient.send_https_get(url);
              if (result < 200 || result > 210) {
                continue;
              }
              // Iterating a missing Members node yields no elements, so a UBB system without a
              // processor list adds nothing to the count.
              JsonNode procs = mapper2.readTree(sessionLoginClient.getResponseString()).path("Members");
              for (JsonNode proc : procs) {
              MOut.G(this).println("---------------------------------------------------------------------------");
              url = "https://" + ip + proc.path("@odata.id").asText();
              result = sessionLoginClient.send_https_get(url);
              if (result < 200 || result > 210) {
                continue;
              }
              JsonNode pnode = mapper2.readTree(sessionLoginClient.getResponseString());
              JsonNode status = pnode.path("Status");
              JsonNode state = status.path("State");
              JsonNode health = status.path("Health");
              JsonNode model = pnode.path("Model");
              JsonNode partNumber = pnode.path("PartNumber");
              JsonNode serialNumber = pnode.path("SerialNumber");
              JsonNode fwVersion = pnode.findPath("FirmwareVersion");
              JsonNode type = pnode.path("ProcessorType");
              JsonNode manufacturer = pnode.path("Manufacturer");
              JsonNode maxspeed = pnode.path("MaxSpeedMHz");
              StringBuffer fStr = new StringBuffer();
              fStr.append(String.format(formatTemplate2, "ProcessorType", type.asText()));
              fStr.append(String.format(formatTemplate2, "State", state.asText()));
              fStr.append(String.format(formatTemplate2, "Health", health.asText()));
              fStr.append(String.format(formatTemplate2, "Model", model.asText()));
              fStr.append(String.format(formatTemplate2, "MaxSpeedMHz", maxspeed.asText() + " MHz"));
              fStr.append(String.format(formatTemplate2, "PartNumber", partNumber.asText()));
              fStr.append(String.format(formatTemplate2, "SerialNumber", serialNumber.asText()));
              fStr.append(String.format(formatTemplate2, "Manufacturer", manufacturer.asText()));
              fStr.append(String.format(formatTemplate2, "FirmwareVersion", fwVersion.asText()));
              MOut.G(this).print(fStr.toString());
              MOut.G(this).println("---------------------------------------------------------------------------");
              gpuCount++;
              }
            }
          }      
        } else {
          // Reached when the Systems response parsed but has no Members array; status 149 is set
          // and the baseboard and PCIe stages are skipped.
          MOut.G(this).println("redfish/v1/Chassis/ connection failed");
          statusCode = 149;
          return;
        }
    }
        // Same early exit as after the first stage, now counting UBB processors.
        if(gpuCount > 0){
          MOut.G(this).println("Total GPU count: " + gpuCount);
          statusCode = 0;
          return;      
        }

        // try the HGX baseboard processors
        url = "https://" + ip + "/redfish/v1/"  + "Systems/HGX_Baseboard_0/Processors";
        // Unlike the first request, a failed request here just moves on to the PCIe stage.
        result = sessionLoginClient.send_https_get(url);
        if (result >= 200 && result <= 210) {
            ObjectMapper mapper3 = new ObjectMapper();
            JsonNode node3 = mapper3.readTree(sessionLoginClient.getResponseString());
            JsonNode member3 = node3.path("Members");
            String formatTemplate3 = " %-25s | %-45s |\n";
            if (member3.isArray()) {
              for (JsonNode pnode1 : member3) {
                if (pnode1.path("@odata.id").asText().contains("GPU")) {
                  MOut.G(this).println("---------------------------------------------------------------------------");
                  url = "https://" + ip + pnode1.path("@odata.id").asText();
                  result = sessionLoginClient.send_https_get(url);
                  if (result < 200 || result > 210) {
                    continue;
                  }
                StringBuffer fStr = new StringBuffer();
                JsonNode pnode3 = mapper3.readTree(sessionLoginClient.getResponseString());
                // This stage prints the Id as "Item" and adds location rows instead of
                // ProcessorType; FirmwareVersion is read with path here, so only a top-level field
                // counts.
                JsonNode item = pnode3.path("Id");
                JsonNode status = pnode3.path("Status");
                JsonNode state = status.path("State");
                JsonNode health = status.path("Health");
                JsonNode manufacturer = pnode3.path("Manufacturer");
                JsonNode gpuVendor = pnode3.path("GPUVendor");
                JsonNode model = pnode3.path("Model");
                JsonNode fwVersion = pnode3.path("FirmwareVersion");
                JsonNode serialNumber = pnode3.path("SerialNumber");
                JsonNode partNumber = pnode3.path("PartNumber");
                JsonNode maxspeed = pnode3.path("MaxSpeedMHz");

                // Each level is walked with path, so a missing Location or PartLocation yields
                // empty LocationType and ServiceLabel instead of an exception.
                JsonNode location = pnode3.path("Location");
                JsonNode plocation = location.path("PartLocation");
                JsonNode locationType = plocation.path("LocationType");
                JsonNode serviceLabel = plocation.path("ServiceLabel");
                
                // vendor falls back to GPUVendor, then Oem/Velvera/GPUVendor
                String manufactureVender = manufacturer.asText();
                // A nonempty Manufacturer is used as is; with Manufacturer empty and GPUVendor
                // "V1" the row shows "V1"; with both empty it shows the Oem GPUVendor value, which
                // is itself empty when absent.
                if(("").equals(manufactureVender) && !("").equals(gpuVendor.asText())) {
                	manufactureVender =  gpuVendor.asText();
                } else if(("").equals(manufactureVender) && ("").equals(gpuVendor.asText())) {
                	JsonNode tmp = pnode3.path("Oem");
                	if(tmp != null) {
                		tmp = tmp.path("Velvera");
                		if(tmp != null) {
                			manufactureVender = tmp.path("GPUVendor").asText();
                		}
                	}
                }
                
                
                // Rows print in a fixed order, with the resolved vendor in place of the raw
                // Manufacturer field.
                fStr.append(String.format(formatTemplate3, "Item", item.asText()));
                fStr.append(String.format(formatTemplate3, "State", state.asText()));
                fStr.append(String.format(formatTemplate3, "Health", health.asText()));
                fStr.append(String.format(formatTemplate3, "Model", model.asText()));
                fStr.append(String.format(formatTemplate3, "MaxSpeedMHz", maxspeed.asText() + " MHz"));
                fStr.append(String.format(formatTemplate3, "PartNumber", partNumber.asText()));
                fStr.append(String.format(formatTemplate3, "SerialNumber", serialNumber.asText()));
                fStr.append(String.format(formatTemplate3, "Manufacturer", manufactureVender));
                fStr.append(String.format(formatTemplate3, "LocationType", locationType.asText()));
                fStr.append(String.format(formatTemplate3, "ServiceLabel", serviceLabel.asText()));
                fStr.append(String.format(formatTemplate3, "FirmwareVersion", fwVersion.asText()));
                MOut.G(this).print(fStr.toString());
                MOut.G(this).println("---------------------------------------------------------------------------");                
                gpuCount++;
                }
              }      
            }
        }
            // The PCIe stage below runs only when the three earlier sources found no GPU.
            if(gpuCount > 0){
              MOut.G(this).println("Total GPU count: " + gpuCount);
              statusCode = 0;
              return;      
            }

            // finally look for GPUs among the chassis PCIe devices
            url = "https://" + ip + "/redfish/v1/" + "Chassis/1/" + "PCIeDevices";
            // A failed request here, or a response without a Members array, leaves the count at
            // zero, and the command still ends with status 0.
            result = sessionLoginClient.send_https_get(url);
            if (result >= 200 && result <= 210) {
                ObjectMapper mapper4 = new ObjectMapper();
                JsonNode node4 = mapper4.readTree(sessionLoginClient.getResponseString());
                JsonNode member4 = node4.path("Members");
                String formatTemplate4 = " %-25s | %-45s |\n";
                if (member4.isArray()) {
                  for (JsonNode pnode1 : member4) {
                    // Members are again chosen by "GPU" in their path; each device's link details
                    // come from its PCIeInterface object.
                    if (pnode1.path("@odata.id").asText().contains("GPU")) {
                      MOut.G(this).println("---------------------------------------------------------------------------");
                      url = "https://" + ip + pnode1.path("@odata.id").asText();
                      result = sessionLoginClient.send_https_get(url);
                      if (result < 200 || result > 210) {
                        continue;
                      }
                    StringBuffer fStr = new StringBuffer();
                    JsonNode pnode4 = mapper4.readTree(sessionLoginClient.getResponseString());
                    JsonNode item = pnode4.path("Id");
                    JsonNode status = pnode4.path("Status");
                    JsonNode state = status.path("State");
                    JsonNode health = status.path("Health");
                    JsonNode manufacturer = pnode4.path("Manufacturer");
                    JsonNode gpuVendor = pnode4.path("GPUVendor");
                    JsonNode model = pnode4.path("Model");
                    JsonNode serialNumber = pnode4.path("SerialNumber");
                    JsonNode partNumber = pnode4.path("PartNumber");
                    JsonNode fwVersion = pnode4.path("FirmwareVersion");

                    // Current and maximum values print side by side, e.g. LanesInUse 8 against
                    // MaxLanes 16 shows a link running at half its width.
                    JsonNode interfaces = pnode4.path("PCIeInterface");
                    JsonNode type = interfaces.path("PCIeType");
                    JsonNode maxType = interfaces.path("MaxPCIeType");
                    JsonNode lanesInUse = interfaces.path("LanesInUse");
                    JsonNode maxLanes = interfaces.path("MaxLanes");

                    // Same vendor fallback as in the baseboard stage, read from the PCIe device
                    // document.
                    String manufactureVender = manufacturer.asText();
                    if(("").equals(manufactureVender) && !("").equals(gpuVendor.asText())) {
                      manufactureVender =  gpuVendor.asText();
                    } else if(("").equals(manufactureVender) && ("").equals(gpuVendor.asText())) {
                      JsonNode tmp = pnode4.path("Oem");
                      if(tmp != null) {
                        tmp = tmp.path("Velvera");
                        if(tmp != null) {
                          manufactureVender = tmp.path("GPUVendor").asText();
                        }
                      }
                    }
                    
                    // No MaxSpeedMHz row here; the table ends with the four PCIe link rows.
                    fStr.append(String.format(formatTemplate4, "Item", item.asText()));
                    fStr.append(String.format(formatTemplate4, "State", state.asText()));
                    fStr.append(String.format(formatTemplate4, "Health", health.asText()));
                    fStr.append(String.format(formatTemplate4, "Model", model.asText()));
                    fStr.append(String.format(formatTemplate4, "PartNumber", partNumber.asText()));
                    fStr.append(String.format(formatTemplate4, "SerialNumber", serialNumber.asText()));
                    fStr.append(String.format(formatTemplate4, "Manufacturer", manufactureVender));
                    fStr.append(String.format(formatTemplate4, "FirmwareVersion", fwVersion.asText()));
                    fStr.append(String.format(formatTemplate4, "PCIeType", type.asText()));
                    fStr.append(String.format(formatTemplate4, "MaxPCIeType", maxType.asText()));
                    fStr.append(String.format(formatTemplate4, "LanesInUse", lanesInUse.asText()));
                    fStr.append(String.format(formatTemplate4, "MaxLanes", maxLanes.asText()));
 
                    MOut.G(this).print(fStr.toString());
                    MOut.G(this).println("---------------------------------------------------------------------------");                
                    gpuCount++;
                    }
                  }      
                }
            }
            // Reached only when no earlier stage returned; the total printed may be 0, and status
            // is still 0, so only the printed count tells an empty result apart from found GPUs.
            MOut.G(this).println("Total GPU count: " + gpuCount);
            statusCode = 0;
            return;      
          }
}
