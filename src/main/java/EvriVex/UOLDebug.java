package EvriVex;

/**
 * Debug level of the USB-over-LAN code; the "d" switch sets it to 1.
 */
public class UOLDebug {
  public static int debugLevel = 0;
}
