/*
 * Stand-in for a server's BMC, the UpdateService of its Redfish side (RedfishServer calls it): takes
 * a multipart firmware or BIOS image push, runs the update task whose progress moves with time (it
 * is New for its first 1.5 s, as services often report first), installs the image's version into
 * BmcState when the task completes and, after a BMC update, resets (its link is down for 3 s).
 * Also the BMC information /restapi/smci/BmcInfo/ with the HII version.
 */
package bmc;

import static bmc.RedfishServer.object;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

class UpdateService {
  private static final ObjectMapper mapper = new ObjectMapper();

  /** The resource at path, or null when it is not one of the update service's. */
  static Object resource(BmcState state, String path) {
    if (path.equals(RedfishServer.ROOT + "/UpdateService")) {
      if (System.currentTimeMillis() < state.resetUntil)
        throw new IllegalStateException("BMC resetting"); // the link is down: the connection closes unanswered
      return object("@odata.id", path, "Id", "UpdateService", "ServiceEnabled", true, "MultipartHttpPushUri", path + "/upload");
    }
    if (path.equals(RedfishServer.ROOT + "/TaskService/Tasks/" + state.updateTaskId) && state.updateTarget != null) {
      int percent = (int) Math.min(100, (System.currentTimeMillis() - state.updateStart) / 30);
      String taskState = state.updateError != null ? "Exception" : percent < 50 ? "New" : percent < 100 ? "Running" : "Completed";
      if (taskState.equals("Completed") && state.updateVersion != null) {
        if (state.updateTarget.equals("BMC")) {
          state.setFirmware(state.updateVersion);
          state.redfishSessions.clear();
          state.resetUntil = System.currentTimeMillis() + 3000;
        } else {
          state.biosVersion = state.updateVersion;
          state.biosDate = state.updateDate;
        }
        state.updateVersion = null;
      }
      return object("@odata.id", path, "Id", String.valueOf(state.updateTaskId), "TaskState", taskState, "PercentComplete",
          percent, "Messages", List.of(object("Message", state.updateError == null ? "" : state.updateError)));
    }
    if (path.equals("/restapi/smci/BmcInfo"))
      return object("InternalFwVersion", object("NewHII", state.hiiVersion));
    return null;
  }

  /**
   * A multipart update push (parts UpdateParameters, UpdateFile): starts the update task, which
   * fails when the parameters lack their Oem.Velvera block or the image is not for this board.
   */
  static Object update(BmcState state, HttpExchange exchange) throws IOException {
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
    JsonNode parameters = mapper.readTree(part(body, boundary, "UpdateParameters"));
    String image = part(body, boundary, "UpdateFile");
    boolean bmc = parameters.path("Targets").path(0).asText().equals("/redfish/v1/Managers/1");
    state.updateTaskId++;
    state.updateStart = System.currentTimeMillis();
    state.updateTarget = bmc ? "BMC" : "BIOS";
    state.updateError = null;
    state.updateVersion = null;
    String guid = new String(com.velvera.ipmi.IPMIMessagingCommand.familyGUID(state.guidFamily), StandardCharsets.ISO_8859_1);
    int bios = image.indexOf(com.velvera.ipmi.IPMIX9BIOSOEMCommand.BIOS_TAG) + com.velvera.ipmi.IPMIX9BIOSOEMCommand.BIOS_TAG.length();
    String productID = new String(state.productID, StandardCharsets.ISO_8859_1);
    if (!parameters.path("Oem").path("Velvera").isObject())
      state.updateError = "The update parameters have no Oem.Velvera block.";
    else if (bmc && !(image.startsWith(EvriVex.RedFishFlashWorker.IMAGE_TAG) && image.startsWith(guid, 4)))
      state.updateError = "The image is not a firmware image of this BMC.";
    else if (!bmc && !image.startsWith(productID, bios))
      state.updateError = "The image is not a BIOS image of this board.";
    else if (bmc)
      state.updateVersion = image.substring(20, image.indexOf(0, 20));
    else {
      state.updateDate = image.substring(bios + 2, bios + 12);
      state.updateVersion = image.substring(bios + 12, image.indexOf(0, bios + 12));
    }
    return object("@odata.id", RedfishServer.ROOT + "/TaskService/Tasks/" + state.updateTaskId, "Id", String.valueOf(state.updateTaskId),
        "TaskState", "Running");
  }

  /** The content of the named part of a multipart body. */
  private static String part(String body, String boundary, String name) {
    int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
    return body.substring(start, body.indexOf("\r\n" + boundary, start));
  }
}
