package EvriVex;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Debug log. writeLog(msg) appends a time-stamped line to debug.log in the property folder when
 * the writeLog flag is on, and prints it when displayLog is on; both flags are set by the "d"
 * switch. printLog always prints.
 */
public class Logger {
  public static boolean displayLog = false;
  public static boolean writeLog = false;

  static String logFile = "debug.log";

  public static synchronized void writeLog(String msg) {
    if (!writeLog && !displayLog)
      return;
    String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + msg;
    if (displayLog)
      System.out.println(line);
    if (writeLog) {
      try {
        FileWriter out = new FileWriter(EvriVex_2.propertyFolder + logFile, true);
        out.write(line + System.getProperty("line.separator"));
        out.close();
      } catch (IOException e) {
        System.out.println(line);
      }
    }
  }

  public static void printLog(String msg) {
    System.out.println(msg);
  }
}
