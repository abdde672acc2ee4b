package com.velvera.redfish.text;

public class AccountLockoutSettingHelper {

  private static final int[] COUNTER_SECONDS = {0, 10, 30, 60, 300, 600, 1800};

  public static int getCounterInEnum(int seconds) {
    for (int i = 0; i < COUNTER_SECONDS.length; i++) {
      if (COUNTER_SECONDS[i] == seconds) {
        return i;
      }
    }
    return -1;
  }

  public static int getCounterInSeconds(int index) {
    return COUNTER_SECONDS[index];
  }
}
