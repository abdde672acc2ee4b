/*
 * Flashes a BIOS image to a server through its BMC, using short IPMI sessions for checks and a
 * Redfish update request for the flash itself. setConfiguration builds the JSON kept in
 * requestBody. getTargetVersion validates the login and stores it in interfaceConfig and the login
 * fields, and every later session reuses it. getImageVersion accepts an image only when its board
 * ID matches the BMC's. doFlashing checks the body, login and file, then runs the optional
 * power-off and the flash on a background thread, reporting through the listener's numeric states
 * and messages.
 */
package EvriVex;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIBMCFileCommand;
import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.redfish.RedfishHttpUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.swing.SwingUtilities;

public class FlashBIOSRedFishControl extends FlashRedFishBaseControl {
    
    public FlashBIOSRedFishControl(FlashRedFishInterface listenser) {
        super(listenser);
    }

    @Override
    protected void setConfiguration(boolean preserveME, boolean preserveNVRAM, boolean preserveSMBIOS, boolean backupImage) {
        // Each flag becomes a JSON true or false under the Oem BIOS object, in a request aimed at
        // the system Bios resource with immediate apply time.
        requestBody = "{\"Targets\": [\"/redfish/v1/Systems/1/Bios\"],\r\n" +
               "\"@Redfish.OperationApplyTime\": \"Immediate\",\r\n" +  
               "\"Oem\": {\"Velvera\": {\"BIOS\":" + 
               "{\"PreserveME\": " + (preserveME ? "true" : "false") + "," + 
               "\"PreserveNVRAM\": " + (preserveNVRAM ? "true" : "false") + 
               ",\"PreserveSMBIOS\": " + (preserveSMBIOS ? "true" : "false") + 
               ",\"BackupBIOS\": " + (backupImage ? "true" : "false") + "}}}}";
    }

    protected void setConfiguration(boolean preserveME, boolean preserveNVRAM, boolean preserveSMBIOS, boolean backupImage, boolean preserveOA,
                                    boolean preserveSetupConfig, boolean preserveSetupPWD, boolean preserveSecBootKey, boolean preserveBootConfig) {
        // Adds four more preserve flags; concatenating a boolean already yields the literal true
        // or false, so no conditional is needed.
        requestBody = "{\"Targets\":[\"/redfish/v1/Systems/1/Bios\"],\r\n"
                + "\"@Redfish.OperationApplyTime\":\"Immediate\",\r\n"
                + "\"Oem\":{\"Velvera\":{\"BIOS\":"
                + "{\"PreserveME\":" + preserveME + ",\r\n"
                + "\"PreserveNVRAM\":" + preserveNVRAM + ",\r\n"
                + "\"PreserveSMBIOS\":" + preserveSMBIOS + ",\r\n"
                + "\"PreserveOA\":" + preserveOA + ",\r\n"
                + "\"PreserveSETUPCONF\":" + preserveSetupConfig + ",\r\n"
                + "\"PreserveSETUPPWD\":" + preserveSetupPWD + ",\r\n"
                + "\"PreserveSECBOOTKEY\":" + preserveSecBootKey + ",\r\n"
                + "\"PreserveBOOTCONF\":" + preserveBootConfig + ",\r\n"
                + "\"BackupBIOS\":" + backupImage + "}}}}";
    }

    @Override
    protected String getTargetVersion(String ip, String username, String password) {        
        // Each empty field posts a message and returns null before anything is stored, so the
        // previous login stays in place.
        if (!checkStringNotEmpty(ip)) {
            listenser.updateMessage("IP cannot be empty");
            return null;
        }
        
        if (!checkStringNotEmpty(username)) {
            listenser.updateMessage("Username cannot be empty");
            return null;
        }
        
        if (!checkStringNotEmpty(password)) {
            listenser.updateMessage("Password cannot be empty");
            return null;
        }
        
        // Stored before the session opens, so these values are kept even if the connection below
        // fails.
        loginIP = ip;
        loginID = username;
        loginPWD = password;
        
        interfaceConfig.setIp(ip);
        interfaceConfig.setUserName(username);
        interfaceConfig.setPassword(password);
        interfaceConfig.setPrivilege((byte)4);
        
        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, ipmiOEMCommand);
        // A failed connection returns null, unlike the empty string returned when a session opens
        // but neither value can be read.
        if (null != sessionController) {
            String targetBuildDate = null;
            String targetVersion = null;
            try {
                byte[] dateBytes = ipmiOEMCommand.getBiosDate();
                byte[] verBytes = ipmiOEMCommand.getBiosVer();
                if (null != dateBytes) {
                    targetBuildDate = new String(dateBytes);
                }
                
                if (null != verBytes) {
                    targetVersion = new String(verBytes);
                }
            } catch (IPMIException e) {
                listenser.updateMessage(e.getMessage());
            }
            
            sessionController.closeSession();
            // For example, date bytes ABC and version bytes "1.2 " give "ABC Rev 1.2"; a missing
            // version drops the Rev part.
            return ((targetBuildDate == null) ? "" : targetBuildDate) + ((targetVersion == null) ? "" : " Rev " + targetVersion.trim());
        } else {
            return null;
        }
    }

    @Override
    protected String getImageVersion(String ip, String filename) throws Exception {
        // Needs the login stored by getTargetVersion; without it, state 2 is posted and null
        // returned.
        if (!checkLogin()) {
            listenser.updateState(2);
            return null;
        }
       
        if (!checkStringNotEmpty(filename)) {
            listenser.updateMessage("filename cannot be empty");
            return null;
        }

        IPMIX9BIOSOEMCommand.BIOSInfo biosInfo = getBiosInfo(filename);

        // The board ID is read fresh from the BMC. A null image info, a null ID or a mismatch each
        // return null after checkBoardID posts its message, and here the version is not trimmed.
        if (checkBoardID(biosInfo, getTargetBoardID())) {
            return biosInfo.date + ((biosInfo.ver == null) ? "" :  " Rev " + biosInfo.ver);
        } else {
            return null;
        }
    }

    protected String getHIIVersion() {
        String url = "https://" + RedfishHttpUtils.getUrlIP(interfaceConfig.getIp()) + "/restapi/smci/BmcInfo/";
        RedfishHttpUtils utils = new RedfishHttpUtils();
        try {
            // Errors from both the request and the parsing are ignored, so any failure ends in the
            // fallback below.
            utils.sendRedfishGet(interfaceConfig, url);
        } catch (Exception e) {
               
        }
        HashMap<String, String> entryMap = null;
        try {
            entryMap = utils.getEntry();
        } catch (Exception e) {
            
        }
        String version = null;
        if(entryMap != null) {
            version = entryMap.get("InternalFwVersion/NewHII");
        }
        
        // Gives "00.00" when the response, the map or the NewHII entry is missing.
        if (version == null)
            return "00.00";
        
        return version;
    }
    
    @Override
    protected void doFlashing() {
        // State 1 is posted first, and each failed check replaces it with its own state before any
        // thread starts.
        listenser.updateState(1);
        
        if (!checkStringNotEmpty(requestBody)) {
            listenser.updateState(0);
            return;
        }
        
        if (!checkLogin()) {
            listenser.updateState(2);
            return;
        }
        
        if (!checkFileExists()) {
            listenser.updateState(4);
            return;
        }
        
        
        // The power-off step sleeps and calls SwingUtilities.invokeAndWait, which throws an Error
        // on the event dispatch thread, so this work runs on a new thread.
        new Thread(() -> {
            // RoT systems must be powered off before the BIOS can be flashed
            if (checkRoTModel()) {
                if (!setPowerOff()) {
                    listenser.updateState(3);
                    return;
                }
            }
            
            try {
                // Blocks until the flash ends; success posts state 7, and an exception posts a red
                // HTML message with its text and then state 8.
                redfishFlash.flashWorker(interfaceConfig, imageFile, requestBody, false);
                listenser.updateState(7);
            } catch (Exception e) {
                listenser.updateMessage("<html><p style=\"color:red\">" + e.getLocalizedMessage() + "</p></html>");
                listenser.updateState(8);
            }
        }).start();
    }

    private IPMIX9BIOSOEMCommand.BIOSInfo getBiosInfo(String filename) {
        IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, ipmiX9BIOSOEMCommand);
        if (null != sessionController) {
            IPMIX9BIOSOEMCommand.BIOSInfo biosFileInfo = null;
            try {
                // Tries the size argument 8*1024, then 10*1024 only if that returns null. An
                // exception in either call is swallowed and leaves null, which checkBoardID
                // reports as an invalid file.
                biosFileInfo = ipmiX9BIOSOEMCommand.checkBIOSImage(filename, false, 8*1024);
                if (biosFileInfo == null) {
                    biosFileInfo = ipmiX9BIOSOEMCommand.checkBIOSImage(filename, false, 10*1024);
                }
            } catch (Exception e) {
                
            }
            
            sessionController.closeSession();
            return biosFileInfo;
        } else {
            return null;
        }
    }



    private byte[] getTargetBoardID() {
        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, ipmiOEMCommand);
        if (null != sessionController) {
            // The result is null when no session opens, and checkBoardID reports that as an
            // unreadable board ID.
            byte[] boardID = ipmiOEMCommand.getProductID();
            sessionController.closeSession();
            return boardID;
        } else {
            return null;
        }
    }

    private int getTargetOFID() {
        IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, ipmiBMCFileCommand);
        int deviceOFID = -1;
        if (sessionController != null) {
            try {
                byte[] ofid = new byte[2];
                // Reads bytes 8 and 9 of file type 0x15 as a little-endian number, so 0x34 0x12
                // gives 0x1234 = 4660. Any failure, including a response shorter than 10 bytes,
                // leaves -1.
                byte[] ofidArray = ipmiBMCFileCommand.generalFileDownloadbyArray((byte)0x15, false, false);
                System.arraycopy(ofidArray, 8, ofid, 0, 2);
                deviceOFID = ByteUtility.twoBytesToIntLSB(ofid);
            } catch (Exception e) {
               
            }
            sessionController.closeSession();
        }
        return deviceOFID;
    }

    private int getImageOFID(String filename) throws Exception {
        IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
        return ipmiX9BIOSOEMCommand.checkBIOSImageOFID(filename);
    }

    private boolean checkOFID(int imageOFID, int targetOFID) {
        // A target of 0 or below, such as the -1 from a failed read, always passes; otherwise the
        // image must be at least the target. For example, target 5 with image 3 fails and target 5
        // with image 5 passes.
        if (targetOFID > 0) {
            if (targetOFID > imageOFID)
                return false;
        }
        
        return true;
    }

    private boolean checkBoardID(IPMIX9BIOSOEMCommand.BIOSInfo biosInfo, byte[] targetInfo) {
        if (null == biosInfo) {
            listenser.updateMessage("BIOS File is invalid");
            return false;
        }
        
        if (null == targetInfo) {
            listenser.updateMessage("Cannot get BIOS board ID");
            return false;
        }
        
        // Only the first two bytes are compared, so both arrays need at least two. On a mismatch
        // both IDs are shown in hex, the file's first.
        if (targetInfo[0] == biosInfo.boardID[0] && targetInfo[1] == biosInfo.boardID[1]) {
            return true;
        } else {
            String fileBIOSID = ByteUtility.bytesToHex(biosInfo.boardID);
            String bmcBIOSID = ByteUtility.bytesToHex(targetInfo);
            listenser.updateMessage("BIOS File invalid" + " " + "(" + "Board ID mismatch." +  " " + "(" + fileBIOSID + ")(" + bmcBIOSID + ")" + ")");
            return false;
        }
    }

    private boolean checkRoTModel() {
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, ipmiMessagingCommand);
        boolean isRoT = false;
        if (sessionController != null) {
            byte[] guid = ipmiMessagingCommand.getSystemGUID();
            // Without a session the result is false, so doFlashing skips the power-off.
            isRoT = !IPMIMessagingCommand.isNonROT(guid);
            sessionController.closeSession();
        }
        
        return isRoT;
    }

    private boolean setPowerOff() {
        IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, ipmiChassisCommand);
        boolean isPowerOff = false;
        if (sessionController != null) {
            try {
                // A system that is already off returns true at once with no wait, and a refused
                // power-down returns false.
                if (ipmiChassisCommand.isPowerOn()) {
                    if (ipmiChassisCommand.powerDown()) {
                        SwingUtilities.invokeAndWait(() ->listenser.updateMessage("Update BIOS image requries system power off"));
                        Thread.sleep(2000);
                        SwingUtilities.invokeAndWait(() ->listenser.updateMessage("Going to force shutdown the system"));
                        Thread.sleep(2000);
                        SwingUtilities.invokeAndWait(() -> listenser.updateMessage("Detecting system power status"));
                        Thread.sleep(2000);
                        SwingUtilities.invokeAndWait(() ->listenser.updateMessage("Wait for Power off ..."));
                        Thread.sleep(2000);
                        // The four messages take about 8 seconds, then the loop checks the power
                        // up to 30 times one second apart, about 38 seconds in all before it gives
                        // up with false.
                        int detectedCnt = 0;
                        // poll the power state once a second, up to 30 times
                        do {
                            if (detectedCnt >= 30) {
                                break;
                            }
                            Thread.sleep(1000);
                            if (!ipmiChassisCommand.isPowerOn()) {
                                isPowerOff = true;
                                break;
                            }
                            detectedCnt++;
                        } while (true);
                    } else {
                        isPowerOff = false;
                    }
                } else {
                    isPowerOff = true;
                }
            } catch (IPMIException | InterruptedException | InvocationTargetException e) {
               // Any IPMI error, interruption or failed UI update counts as not powered off, and
               // the session is still closed afterwards.
               isPowerOff = false;
            }
           sessionController.closeSession();
        }

        try {
            if (isPowerOff) {
                SwingUtilities.invokeAndWait(() -> listenser.updateMessage("System power status: off"));
            } else {
                SwingUtilities.invokeAndWait(() -> listenser.updateMessage("Can not shut down this system"));
            }
            
            // Keeps the final status on screen for two more seconds before the caller goes on.
            Thread.sleep(2000);
        } catch (InvocationTargetException | InterruptedException e) { 
            listenser.updateMessage(e.getMessage());
        }
        
        return isPowerOff;
    }

}
