package com.velvera.ipmi.group;

import java.util.ArrayList;

public class HostManager {

  private final ArrayList<Host> hosts = new ArrayList<Host>();

  public synchronized void clear() {
    hosts.clear();
  }

  public synchronized void addHost(Host host) {
    if (!hosts.contains(host))
      hosts.add(host);
  }

  public synchronized Object[] getHosts() {
    return hosts.toArray();
  }
}
