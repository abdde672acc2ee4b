package com.velvera.ipmi;

/** An open session to a BMC, handed to the command objects. */
public interface IPMIInterface {

  /** Sends one request in the session; the reply, or null when none arrives. */
  IPMIMessage sendCommand(int netFn, int cmd, byte[] data);
}
