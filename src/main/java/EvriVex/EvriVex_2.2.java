package EvriVex;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import javax.swing.UIManager;

public class EvriVex_2 extends javax.swing.JFrame implements reStartTftpdIFace {

    static EvriVex_2 instance = null;

    public int socketTimeout = 5;
    public int retryTime = 2;
    public static String propertyFolder = "";

    private int LoadDeviceSortConfiguration() {
        // test if the Sort.properties exist?
        File f = new File(propertyFolder+"sort.properties");
        String sortType = "";

        if (f.exists()) {
            try {
                // the FileReader simplifies reading text files
                FileReader fin = new FileReader(propertyFolder+"sort.properties");
                // the BufferedReader reads text from a character-input stream,
                // buffering characters for efficient reading
                BufferedReader br = new BufferedReader(fin);
                sortType = br.readLine();

                br.close();
                // release resource
                fin.close();

                // An empty file gives null and falls back to 0. A non-numeric line is caught below
                // and also yields 0.
                int intSortType = sortType != null ? Integer.parseInt(sortType) : 0;
                return intSortType;
            } catch (NumberFormatException ex1) {
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
            }
        }

        return 0;
    }

    public void writeDeviceProperties(int sortType) {
        // Check if propertyFolder str is set
        if (propertyFolder.length() > 0) {
            // Set folder to the propertyFolder string
            File myfilePath = new File(propertyFolder);

            // Check if folder exists, if not create it
            if (!myfilePath.exists())
                myfilePath.mkdir();
        }

        try {
            // false truncates any previous content, so the file always holds a single value.
            FileWriter outs = new FileWriter(propertyFolder+"sort.properties", false);
            outs.write("" + sortType);
            outs.close();

        } catch (IOException ex) {
            System.out.println("--- error to write log[sort.properties]! ---");
        }
    }

    public static void setUIFont(javax.swing.plaf.FontUIResource res) {
        java.util.Enumeration keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            // Only entries whose value is a FontUIResource are replaced, so fonts set explicitly
            // as plain Font values are kept. Components that already exist keep their font until
            // their UI is updated.
            if (value != null && value instanceof javax.swing.plaf.FontUIResource) {
                UIManager.put(key, res);
            }
        }
    }

    public static Locale LoadLanguageConfiguration() {
        // test if the language.properties exist?
        File f = new File(propertyFolder+"language.properties");
        String language = "";
        String country = "";

        if (f.exists()) {
            try {
                // the FileReader simplifies reading text files
                FileReader fin = new FileReader(propertyFolder+"language.properties");
                // the BufferedReader reads text from a character-input stream,
                // buffering characters for efficient reading
                BufferedReader br = new BufferedReader(fin);
                // Line order is language first, then country, matching writeLanguageProperties.
                language = br.readLine();
                country = br.readLine();
                fin.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }

            Logger.writeLog("read language.properties ok");
        } else {
            Logger.writeLog("the language.properties don't exist in the folder, we create that as default value");
            // Callers must handle null. Nothing is written when the file is absent.
            return null;
        }
        Locale locale = new java.util.Locale(language, country);
        return locale;
    }

    private static void writeLanguageProperties(String language,
                                                String country) {
        // Check if propertyFolder str is set
        if (propertyFolder.length() > 0) {
            // Set folder to the propertyFolder string
            File myfilePath = new File(propertyFolder);

            // Check if folder exists, if not create it
            if (!myfilePath.exists())
                myfilePath.mkdir();
        }

        try {
            FileWriter outs = new FileWriter(propertyFolder+"language.properties", false);
            outs.write("" + language + "\n");
            outs.write("" + country + "\n");
            outs.close();

            // The language is read only at startup, hence the restart prompt.
            javax.swing.JOptionPane.showMessageDialog(instance,
                    L.t("main.Please_restart_IPMIView_for_applying_the_selected_language"));

        } catch (java.io.IOException ex) {

            if (DeviceFile.isPermissionDeniedOnWindows(ex.getMessage())) {

                // On a Windows permission failure, the write is retried elevated on a new thread,
                // so this method returns before the outcome is known.
                new Thread(() -> {
                    // cmd echoes the two values as two lines, matching what
                    // LoadLanguageConfiguration reads.
                    String command = "(echo " + language + "& echo " + country + ")";
                    boolean result = DeviceFile.saveFileAsWindowsAdmin(propertyFolder + "language.properties", command);

                    if (result) {
                        javax.swing.JOptionPane.showMessageDialog(instance,
                                L.t("main.Please_restart_IPMIView_for_applying_the_selected_language"));
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(instance,
                                L.t("main.Language_switch_failed"));
                    }
                }).start();

            } else {
                javax.swing.JOptionPane.showMessageDialog(instance,
                        L.t("main.Language_switch_failed"));
                System.out.println("--- error to write log[language.properties]! ---");
            }
        }
    }

    private void LoadTimeoutConfiguration() {
        // test if the timeout.properties exist?
        File f = new File(propertyFolder+"timeout.properties");
        String timeoutString = "";
        String retryString = "";

        if (f.exists()) {
            try {
                // the FileReader simplifies reading text files
                FileReader fin =
                        new FileReader(propertyFolder+"timeout.properties");
                // the BufferedReader reads text from a character-input stream,
                // buffering characters for efficient reading
                BufferedReader br = new BufferedReader(fin);
                timeoutString = br.readLine();
                retryString = br.readLine();

                fin.close();

                // These fallbacks apply only when a line is missing. A file holding just "10"
                // gives a timeout of 10 and a retry of 1, not the field defaults of 5 and 2.
                int timeout = 15;
                int retryTime = 1;

                // Both lines are parsed before either field is assigned, so one bad line leaves
                // both fields unchanged. For example, "10" then "abc" keeps 5 and 2.
                try {
                    if (timeoutString != null)
                        timeout = Integer.parseInt(timeoutString);

                    if (retryString != null)
                        retryTime = Integer.parseInt(retryString);

                    socketTimeout = timeout;
                    // The local retryTime shadows the field, so "this." is required here.
                    this.retryTime = retryTime;
                } catch (NumberFormatException e) {

                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }

            Logger.writeLog("read timeout.properties ok");
            Logger.writeLog("TimeOut = " + socketTimeout);
            Logger.writeLog("RetryTime = " + retryTime);
        } else {
            Logger.writeLog("the timeout.properties don't exist in the folder , we create that as default value");
            // A missing file is created from the current field values, which are 5 and 2 unless
            // changed earlier.
            writeTimeoutProperties(socketTimeout, retryTime);
        }
    }

    private void writeTimeoutProperties(int timeout, int retry) {
        // Check if propertyFolder str is set
        if (propertyFolder.length() > 0) {
            // Set folder to the propertyFolder string
            File myfilePath = new File(propertyFolder);

            // Check if folder exists, if not create it
            if (!myfilePath.exists())
                myfilePath.mkdir();
        }

        try {
            FileWriter outs = new FileWriter(propertyFolder+"timeout.properties", false);
            // Timeout goes first and retry second, the order LoadTimeoutConfiguration reads them.
            outs.write("" + timeout + "\n");
            outs.write("" + retry + "\n");
            outs.close();
        } catch (IOException ex) {
            System.out.println("--- error to write log[timeout.properties]! ---");
        }
    }

}
