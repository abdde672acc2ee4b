package EvriVex;

import EvriVex.group.GroupManagementPanel;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace{
    /**
     * Holds at most 20 sessions. The loops below scan a fixed 20 slots and skip null entries.
     */
    static SessionArray sessionarray[] = new SessionArray[20];
    JDialog modalDlg = null;

    static EvriVex_2 instance = null;

    public static boolean configurationChanged = false;
    public String groupLoginID = "";
    public String groupLoginPassword = "";
    DeviceStatus deviceStatus = new DeviceStatus();

    public JList deviceList;
    private GroupManagementPanel groupPanel;
    public MainToolBar toolbar;
    String tempSelectedDeviceIP;

    public void flashBIOSMenuItemActionPerformed(ActionEvent evt) {
        String[] selectedHostIPs = getInstance().getSelectedDeivceIPs();
        String[] selectedHostNames = getInstance().getSelectedDeivceNames();

        if((selectedHostIPs == null) || (selectedHostIPs.length == 0)){
            JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_bios"));
        }else{
            // Only the first selected device is checked and flashed. selectedHostNames is indexed
            // in step with selectedHostIPs.
            if(helpCheckIfOpenSession(selectedHostIPs[0])){

                JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " "+ selectedHostNames[0] +"(" + selectedHostIPs[0] +") " + L.t("before_bios_update"), null, JOptionPane.ERROR_MESSAGE);
            }else{
                // Device types that support BIOS update through RedFish
                if((deviceStatus.getDeviceType(selectedHostIPs[0]) == 19)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 26)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 25)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 39)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 41)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 48)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 27)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 28)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 38)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 50)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 29)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 30)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 31)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 32)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 33)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 34)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 47)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 42)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 35)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 37)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 43)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 46)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 45)
                     || (deviceStatus.getDeviceType(selectedHostIPs[0]) == 49)) {
                    showRedFishFlashBIOSDialog(selectedHostIPs[0]);
                }else{
                    JOptionPane.showMessageDialog(this, "This device is not supported");
                }
            }

        }

    }

    private void showPepperconFlashDialog() {
        // tempSelectedDeviceIP is read when the thread runs, so it must be set before this is
        // called.
        Thread t = new Thread()  {
            public void run()  {
                FlashFirmware flashFirmwareDialog = new FlashFirmware(tempSelectedDeviceIP);
                // Centers the dialog on this frame. With the frame at x=100 and width 800 and a
                // dialog width of 400, x = 100 + 200 = 300.
                int x= getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2;
                int y= getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2;
                Point p = new Point(x,y);
                flashFirmwareDialog.setLocation(p);
                // modalDlg refers to the dialog only while setVisible blocks, and is cleared once
                // it returns.
                modalDlg = flashFirmwareDialog;
                flashFirmwareDialog.setVisible(true);
                modalDlg = null;
            }
        };
        t.start();
    }

    private void showAMIFlashX9Dialog() {
        Thread t = new Thread()  {
            public void run()  {
                FlashFirmwareAMIX9 flashFirmwareDialog = new FlashFirmwareAMIX9(tempSelectedDeviceIP);
                int x= getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2;
                int y= getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2;
                Point p = new Point(x,y);
                flashFirmwareDialog.setLocation(p);
                modalDlg = flashFirmwareDialog;
                flashFirmwareDialog.setVisible(true);
                modalDlg = null;
            }
        };
        t.start();
    }

    private void showAMIFlashDialog() {
        Thread t = new Thread()  {
            public void run()  {
                FlashFirmwareAMI flashFirmwareDialog = new FlashFirmwareAMI(tempSelectedDeviceIP);
                int x= getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2;
                int y= getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2;
                Point p = new Point(x,y);
                flashFirmwareDialog.setLocation(p);
                modalDlg = flashFirmwareDialog;
                flashFirmwareDialog.setVisible(true);
                modalDlg = null;
            }
        };
        t.start();
    }

    private void showATENFlashDialog() {
        Thread t = new Thread()  {
            public void run()  {
                FlashFirmwareATEN flashFirmwareDialog = new FlashFirmwareATEN(tempSelectedDeviceIP);
                // The device type picks the dialog variant. Types that match no branch keep the
                // dialog's default setting.
                if (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 10) {
                    flashFirmwareDialog.setX9Type();
                } else if ((deviceStatus.getDeviceType(tempSelectedDeviceIP) == 12) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 15) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 16) ) {
                    flashFirmwareDialog.setX10Type();
                } else if ((deviceStatus.getDeviceType(tempSelectedDeviceIP) == 17) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 18) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 21) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 20) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 22) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 23) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 25) ||
                    (deviceStatus.getDeviceType(tempSelectedDeviceIP) == 24) ) {
                    flashFirmwareDialog.setX11Type();
                }

                int x= getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2;
                int y= getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2;
                Point p = new Point(x,y);
                flashFirmwareDialog.setLocation(p);
                modalDlg = flashFirmwareDialog;
                flashFirmwareDialog.setVisible(true);
                modalDlg = null;
            }
        };
        t.start();
    }

    /**
     * Open the new flash firmware dialog for new RedFish device.
     */
    private void showRedFishFlashFirmwareDialog() {
        Runnable r = () -> {
                FlashFirmwareRedFishView flashFirmwareDialog = new FlashFirmwareRedFishView();
                flashFirmwareDialog.setLoginIP(tempSelectedDeviceIP);
                int x = (int) (getX() + (getWidth() - flashFirmwareDialog.getWidth()) / 2);
                int y = (int) (getY() + (getHeight() - flashFirmwareDialog.getHeight()) / 2);
                Point p = new Point(x, y);
                flashFirmwareDialog.setLocation(p);
                modalDlg = flashFirmwareDialog;
                // Setting modality makes setVisible block until the dialog closes, so modalDlg is
                // cleared only after that.
                flashFirmwareDialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
                flashFirmwareDialog.setVisible(true);

                modalDlg = null;
        };
        Thread flashFirmwareViewThread = new Thread(r);
        flashFirmwareViewThread.start();
    }
    /**
     * Open the new flash BIOS dialog for new RedFish device.
     */
    private void showRedFishFlashBIOSDialog(String selectedIP) {
        Runnable r = () -> {
                FlashBIOSRedFishView flashBiosDialog = new FlashBIOSRedFishView();
                flashBiosDialog.setLoginIP(selectedIP);
                int x = (int) (getX() + (getWidth() - flashBiosDialog.getWidth()) / 2);
                int y = (int) (getY() + (getHeight() - flashBiosDialog.getHeight()) / 2);
                Point p = new Point(x, y);
                flashBiosDialog.setLocation(p);
                modalDlg = flashBiosDialog;
                flashBiosDialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
                flashBiosDialog.setVisible(true);


                modalDlg = null;
        };
        Thread flashFirmwareViewThread = new Thread(r);
        flashFirmwareViewThread.start();
    }
    /**
     * An IP counts as open if any occupied slot's sIP matches it exactly.
     */
    public boolean helpCheckIfOpenSession(String deviceIP) {
        for (int ssIndex = 0; ssIndex < 20; ssIndex++) {
            if (sessionarray[ssIndex] !=null && sessionarray[ssIndex].sIP.compareTo(deviceIP) == 0) {
                return true;
            }
        }
        return false;
    }

    /*
     ** update configurationChanged
     */
    public void setConfigurationUpdated() {

        // The flag and the Save button are updated on the Swing event thread through invokeLater.
        // This relies on the static instance having been set.
        Thread t = new Thread() {
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        configurationChanged = true;
                        instance.toolbar.enableSaveButton();
                    }
                });
            }
        };
        t.start();

    }

    public void scriptOpenDevice(String deviceName){
        Logger.printLog("Select Device :" +deviceName);
        deviceList.clearSelection();
        // Selects only the first entry whose text equals deviceName.
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            if(deviceList.getModel().getElementAt(i).toString().compareTo(deviceName) == 0){
                deviceList.setSelectedIndex(i);
                break;
            }
        }
        // The fixed waits give the UI time to react before the next scripted step.
        delay(2000);

        Logger.printLog("Click on the device");
        // The synthetic event has a click count of 2, so the handler sees a double click at 0,0.
        MouseEvent mouseEvent =
            new MouseEvent(this, 0, 0, MouseEvent.BUTTON1_MASK, 0,0,2, false);
        deviceListMouseClicked(mouseEvent);
        delay(5000);

        Logger.printLog("Login");
        // Login is triggered for every session whose HostName matches, not only the first one.
        for (int ssIndex = 0; ssIndex < 20; ssIndex++) {
            if (sessionarray[ssIndex] !=null && sessionarray[ssIndex].HostName.compareTo(deviceName) == 0){
                sessionarray[ssIndex].sessionpane.jLoginActionPerformed(null);
            }
        }
    }

    public void scriptCloseCurrentDevice(){
        Logger.printLog("Close tab");
        toolbar.jCloseSessionButton_actionPerformed(null);
    }

    public void scriptChangeTab(String deviceName, int index){
        Logger.printLog("Change tab to "+index);
        for (int ssIndex = 0; ssIndex < 20; ssIndex++) {
            if (sessionarray[ssIndex] !=null && sessionarray[ssIndex].HostName.compareTo(deviceName) == 0){
                sessionarray[ssIndex].sessionpane.jTabbedPane1.setSelectedIndex(index);
            }
        }
    }

    public void scriptSelectServerMode() {
        toolbar.jServerManagementButton_actionPerformed(null);
    }

    public void scriptSelectGroupMode() {
        toolbar.jGroupManagementButton_actionPerformed(null);
    }

    public void scriptSelectDeviceOnGrorpMode(String deviceName) {
        // addSelectionInterval keeps the existing selection and adds every matching entry. The
        // cast requires the model's elements to be Strings.
        for (int i = 0; i < deviceList.getModel().getSize(); i++) {
            String temp = (String)deviceList.getModel().getElementAt(i);
            if (temp.equals(deviceName)) {
                deviceList.addSelectionInterval(i, i);
            }
        }
    }

    public void scriptSetLoginData(String id, String password) {
        groupLoginID = id;
        groupLoginPassword = password;
    }

    public void scriptChangeGroupTab(int index) {
        groupPanel.jTabbedPane1.setSelectedIndex(index);
    }

    public void scriptGroupSelectSEL(int interval) {
        // Switches to tab index 4 before driving the SEL panel. The interval argument is an index
        // into jComboBox1.
        groupPanel.jTabbedPane1.setSelectedIndex(4);
        groupPanel.selPanel.jCheckBox1.setSelected(true);
        groupPanel.selPanel.jComboBox1.setSelectedIndex(interval);
        groupPanel.selPanel.jQueryButton_actionPerformed(null);
    }

    public void delay(int msec) {
        // An interrupt is swallowed, so the sleep may end early and the thread's interrupt flag is
        // left cleared.
        try {
            Thread.sleep(msec);
        }catch (InterruptedException ex) {

        }
    }

    public static boolean isIPAddress(String ipAddressCandidate){
        // This checks only the shape, 1 to 3 digits per part, so each part is not limited to 255.
        // matches() requires the whole string to fit.
        Pattern macPattern = Pattern.compile( "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}" );
        Matcher m = macPattern.matcher (ipAddressCandidate);

        return m.matches();
    }

    public static boolean isIPV6Format(String inet6Address) {
        // A "::" stands for one run of zero groups, and more than one "::" is rejected because the
        // run length would be ambiguous.
        boolean containsCompressedZeroes = inet6Address.indexOf("::") > -1;

        if (containsCompressedZeroes &&
                (inet6Address.indexOf("::") != inet6Address.lastIndexOf("::"))) {
            return false;
        }

        // A single leading or trailing colon is rejected, but a leading or trailing "::" is
        // allowed.
        if ((inet6Address.startsWith(":") && !inet6Address.startsWith("::")) ||
                (inet6Address.endsWith(":") && !inet6Address.endsWith("::"))) {
            return false;
        }

        Object[] octets = inet6Address.split(":");
        // String.split drops trailing empty strings and keeps leading ones. "1::" splits to ["1"],
        // so an empty chunk is added for the run. "::1" splits to ["", "", "1"], so one leading
        // empty is removed, leaving one empty chunk either way.
        if (containsCompressedZeroes) {
            List octetList = new ArrayList(Arrays.asList(octets));

            if (inet6Address.endsWith("::")) {
                octetList.add("");
            } else if (inet6Address.startsWith("::") && !octetList.isEmpty()) {
                octetList.remove(0);
            }
            octets = octetList.toArray();
        }

        if (octets.length > 8) {
            return false;
        }

        int validOctets = 0;
        int emptyOctets = 0; // consecutive empty chunk

        for (int index = 0; index < octets.length; index++) {
            String octet = (String) octets[index];

            // After that adjustment the "::" run is exactly one empty chunk, so two empty chunks
            // in a row mean an extra colon.
            if (octet.length() == 0) {
                emptyOctets++;
                if (emptyOctets > 1) {
                    return false;
                }
            } else {
                emptyOctets = 0;
                // Is last chunk an IPv4 address?
                if (octet.indexOf(".") > -1) {
                    // A dotted IPv4 tail is accepted only as the final chunk.
                    if (!inet6Address.endsWith(octet)) {
                        return false;
                    }

                    if (index > octets.length - 1 || index > 6) {
                        // IPv4 occupies last two octets
                        return false;
                    }

                    if (!isIPAddress(octet)) {
                        return false;
                    }
                    validOctets += 2;
                    continue;
                }

                if (octet.length() > 4) {
                    return false;
                }

                int octetInt = 0;

                try {
                    // Integer.valueOf with radix 16 also accepts a leading sign, so the range
                    // check below keeps the value within 0..0xffff.
                    octetInt = Integer.valueOf(octet, 16);
                } catch (NumberFormatException e) {
                    return false;
                }

                if (octetInt < 0 || octetInt > 0xffff) {
                    return false;
                }
            }
            // The empty chunk for "::" also counts here.
            validOctets++;
        }

        // Without "::" all eight groups are required. With it, fewer are enough: "fe80::1" gives
        // ["fe80", "", "1"], which is 3 groups, and is accepted.
        return validOctets >= 8 ||
                (validOctets < 8 && containsCompressedZeroes);
    }

    public static boolean isMacAddress(String macAddressCandidate) {
        // Six two-digit hex pairs separated by colons, in either case. Hyphen separators do not
        // match.
        Pattern macPattern = Pattern.compile( "[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}" +
                ":[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}" );
        Matcher m = macPattern.matcher (macAddressCandidate);

        return m.matches();
    }

    public static long availableMemory(){
        // Maximum heap minus used heap, where used is total minus free. With max 512 MB, total 256
        // MB and free 56 MB, used is 200 MB and the result is 312 MB.
        long availableMemory    =   Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory());

        return availableMemory;
    }

}
