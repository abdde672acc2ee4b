package com.velvera.redfish;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.HashMap;
import java.util.List;

public class RedfishHttpUtils {

  private String redfishResponse;

  public RedfishHttpUtils() {
  }

  public static String getUrlIP(String ip) {
    return ip.contains(":") ? "[" + ip + "]" : ip;
  }

  public int sendRedfishGet(IPMIInterfaceConfig config, String url) throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public int sendRedfishPatch(IPMIInterfaceConfig config, String url, String body) throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getPatchBody(IPMIInterfaceConfig config, String url) throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public String updateEntryValue(String body, HashMap<String, Object> entries) throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getRedfishResponse() {
    return redfishResponse;
  }

  public void clearRedfishResponse() {
    redfishResponse = null;
  }

  public HashMap<String, String> getEntry() throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public List<HashMap<String, String>> getEntryList() throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public List<HashMap<String, String>> getEntryList(int last) throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public List<HashMap<String, String>> getEntryList(int beginIndex, int endIndex) throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getEntryListCount() throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public String convertDatetimeFormat(String datetime) {
    throw new UnsupportedOperationException("not written yet");
  }
}
