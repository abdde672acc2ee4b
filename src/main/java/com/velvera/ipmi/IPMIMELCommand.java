package com.velvera.ipmi;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class IPMIMELCommand extends IPMICommand {

  /**
   * The maintenance event log read (OEM net function): data [0] gives the entry count (2 bytes, LS
   * first); [1, index LS, index MS] (from 0) gives an entry: time stamp (4 bytes, LS first), then
   * interface, user, source and description as ASCII, each ended by a 0 byte.
   */
  public static final int CMD_MEL = 0x7A, MEL_COUNT = 0, MEL_ENTRY = 1;

  private ArrayList<Object[]> entries = new ArrayList<Object[]>();

  public IPMIMELCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /** Reads the whole log, time stamps in the given pattern (GMT); false when a read fails. */
  public boolean update(String timeStampFormat) {
    entries.clear();
    try {
      int count = ByteUtility.twoBytesToIntLSB(send(IPMIOEMCommand.NETFN_OEM, CMD_MEL, (byte) MEL_COUNT));
      for (int i = 0; i < count; i++) {
        byte[] d = send(IPMIOEMCommand.NETFN_OEM, CMD_MEL, (byte) MEL_ENTRY, (byte) i, (byte) (i >> 8));
        String[] text = new String(d, 4, d.length - 4, StandardCharsets.US_ASCII).split("\0", -1);
        entries.add(new Object[] { "" + (i + 1), ByteUtility.fourByteToDateFormatSpecific(d, timeStampFormat), text[0], text[1],
            text[2], text[3] });
        MessageCenter.getInstance().put(this, "MEL " + (i + 1) + " / " + count);
      }
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  public ArrayList<Object[]> getEntryArrayList() {
    return entries;
  }

  /** The last "last" entries. */
  public ArrayList<Object[]> getEntryArrayList(int last) {
    return getEntryArrayList(entries.size() - last + 1, entries.size());
  }

  /** Entries begin to end, counted from 1, both included. */
  public ArrayList<Object[]> getEntryArrayList(int begin, int end) {
    return new ArrayList<Object[]>(entries.subList(begin - 1, end));
  }
}
