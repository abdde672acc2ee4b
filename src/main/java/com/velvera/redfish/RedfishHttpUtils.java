package com.velvera.redfish;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.velvera.ipmi.IPMIInterfaceConfig;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

public class RedfishHttpUtils {

  private String redfishResponse;
  private ObjectMapper mapper = new ObjectMapper();

  public RedfishHttpUtils() {
  }

  public static String getUrlIP(String ip) {
    return ip.contains(":") ? "[" + ip + "]" : ip;
  }

  /** GET with basic auth; the body is kept for getEntry / getEntryList. */
  public int sendRedfishGet(IPMIInterfaceConfig config, String url) throws Exception {
    BasicAuthClient client = new BasicAuthClient(config);
    int result = client.send_https_get(url);
    redfishResponse = client.getResponseString();
    return result;
  }

  public int sendRedfishPatch(IPMIInterfaceConfig config, String url, String body) throws Exception {
    HttpPatch patch = new HttpPatch(url);
    patch.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
    BasicAuthClient client = new BasicAuthClient(config);
    int result = client.send(patch);
    redfishResponse = client.getResponseString();
    return result;
  }

  /** The resource as the BMC holds it, to be changed by updateEntryValue; "{}" when it cannot be read. */
  public String getPatchBody(IPMIInterfaceConfig config, String url) throws Exception {
    int result = sendRedfishGet(config, url);
    return result >= 200 && result <= 210 ? redfishResponse : "{}";
  }

  public String updateEntryValue(String body, HashMap<String, Object> entries) throws Exception {
    ObjectNode node = (ObjectNode) mapper.readTree(body);
    for (Map.Entry<String, Object> entry : entries.entrySet())
      node.set(entry.getKey(), mapper.valueToTree(entry.getValue()));
    return mapper.writeValueAsString(node);
  }

  public String getRedfishResponse() {
    return redfishResponse;
  }

  public void clearRedfishResponse() {
    redfishResponse = null;
  }

  /** Fields of the last response as text; nested objects give "A/B" keys. */
  public HashMap<String, String> getEntry() throws Exception {
    HashMap<String, String> entry = new HashMap<String, String>();
    flatten(mapper.readTree(redfishResponse), "", entry);
    return entry;
  }

  private void flatten(JsonNode node, String prefix, HashMap<String, String> entry) {
    for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
      Map.Entry<String, JsonNode> field = it.next();
      if (field.getValue().isObject())
        flatten(field.getValue(), prefix + field.getKey() + "/", entry);
      else
        entry.put(prefix + field.getKey(), field.getValue().isValueNode() ? field.getValue().asText() : field.getValue().toString());
    }
  }

  /** The Members of the last response (a collection), each flattened as getEntry does. */
  public List<HashMap<String, String>> getEntryList() throws Exception {
    List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    for (JsonNode member : mapper.readTree(redfishResponse).path("Members")) {
      HashMap<String, String> entry = new HashMap<String, String>();
      flatten(member, "", entry);
      list.add(entry);
    }
    return list;
  }

  /** The last "last" members. */
  public List<HashMap<String, String>> getEntryList(int last) throws Exception {
    List<HashMap<String, String>> list = getEntryList();
    return list.subList(list.size() - last, list.size());
  }

  /** Members beginIndex to endIndex, counted from 1, both included. */
  public List<HashMap<String, String>> getEntryList(int beginIndex, int endIndex) throws Exception {
    return getEntryList().subList(beginIndex - 1, endIndex);
  }

  public int getEntryListCount() throws Exception {
    return mapper.readTree(redfishResponse).path("Members").size();
  }

  /** ISO 8601 ("2024-05-01T10:20:30+08:00") to "yyyy-MM-dd HH:mm:ss" in the BMC's own offset. */
  public String convertDatetimeFormat(String datetime) {
    return OffsetDateTime.parse(datetime).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
  }
}
