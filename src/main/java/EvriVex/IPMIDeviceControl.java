/*
 * Runs queries and commands against a management controller over IPMI, plus one HTTPS Redfish
 * query, on a two-thread daemon pool, and reports progress to the listener as integer state codes.
 * Every method that submits work opens its own session through SessionControllerFactory, reads the
 * live IPMIInterface back and gives it to any further command objects, does its work, calls the
 * listener and closes the session. Values that are kept go into one IPMIDeviceProfile, which pool
 * threads write to and getDeviceProfile hands out. The submitting methods return at once, so
 * callers learn outcomes only from listener callbacks or by reading the profile later. Boot
 * devices move between caller and controller as indexes 0 to 14, converted by getBootDeviceEnum
 * and getBootDeviceIndex.
 */
package EvriVex;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.GlobalDefine.BootDevice;
import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMII2CPMBusCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.redfish.BasicAuthClient;
import com.velvera.redfish.RedfishHttpUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * IPMI protocol mix-in with GUI interface.
 */
public class IPMIDeviceControl {
    
    /**
     * Maximun size of thread pool, to limit maximun threads to
     * complete job
     */
    private final int THREAD_POOL_MAXIMUN = 2;
    
    /**
     * IPMI protocol configuration
     */
    private IPMIInterfaceConfig ipmiInterfaceConfig;
    
    /**
     * Callback pointer for updating UI
     */
    private IPMIDeviceControlInterface deviceStateListener;
    
    /**
     * Thread pool to run jobs to execute IPMI protocol
     */
    private ThreadPoolExecutor excutor;
    
    /**
     * Store ipmi device informations
     */
    private IPMIDeviceProfile profile;
    
    /**
     * Initial ipmi device profile class
     * 
     * @param listener IPMI device status callback.
     */
    public IPMIDeviceControl(IPMIInterfaceConfig config, IPMIDeviceControlInterface listener) {
        // Both references are kept as given; every job reuses the config to open a new session,
        // and getRedfishVersion also takes its host address from it.
        this.ipmiInterfaceConfig = config;
        this.deviceStateListener = listener;
        
        // A fixed pool of THREAD_POOL_MAXIMUN threads means at most two submitted jobs run at once
        // while later ones wait in the queue. The threads are daemons, so pending jobs do not keep
        // the JVM alive at exit. The cast holds because Executors.newFixedThreadPool returns a
        // ThreadPoolExecutor.
        excutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_MAXIMUN, r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        // One profile per control object; every job writes into this same instance.
        profile = new IPMIDeviceProfile();
    }
    
    /**
     * Get IPMI device system information and store it in the device profile.
     */
    public void getSystemInformation() {
        
        // State 1 is reported before connecting and state 0 after the work, whether or not the
        // session opened; a failed connection also reports state 2 and clears the profile.
        excutor.submit(() -> {
            deviceStateListener.updateState(1);
            
            ISessionController sessionController = null;
            // All six commands start with a null interface. Only the messaging command goes to the
            // factory, together with the config and 10; a null result means no session. Once
            // connected, the interface is read back from the messaging command and shared with the
            // other five.
            IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
            IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
            IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
            IPMII2CPMBusCommand ipmiI2cPMBusCommand = new IPMII2CPMBusCommand(null);
            IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiMessagingCommand, 10);
            if(sessionController == null){
                deviceStateListener.updateState(2);
                profile.clearInfo();
            } else {
                
                // The GUID read here later decides which BIOS and CPLD queries getBiosInfo and
                // getCpldVersion run for this board.
                byte[] guid = ipmiMessagingCommand.getSystemGUID();
                IPMIInterface ipmiInterface = ipmiMessagingCommand.getIPMIInterface();
                
                // These assignments must come before the queries below, because each of these
                // commands was built with a null interface.
                ipmiOEMCommand.setIPMIInterface(ipmiInterface);
                ipmiLanCommand.setIPMIInterface(ipmiInterface);
                ipmiGlobalCommand.setIPMIInterface(ipmiInterface);
                ipmiI2cPMBusCommand.setIPMIInterface(ipmiInterface);
                ipmiChassisCommand.setIPMIInterface(ipmiInterface);
                
                // One device query feeds three profile fields; if it returns null, firmware
                // version, IPMI version and model name are all stored as null.
                DeviceInfo devInfo = getDeviceInfo(ipmiGlobalCommand);
                
                getBmcFwVersion(devInfo);
                getIpmiVersion(devInfo);
                getModelName(devInfo);
                // This query goes over HTTPS, not through the open IPMI session, and records N/A
                // on any failure.
                getRedfishVersion();
                getBmcMacAddress(ipmiLanCommand);
                getBmcFwBuildTime(ipmiOEMCommand);
                getPowerState(ipmiChassisCommand);
                getBiosInfo(ipmiOEMCommand,guid);
                getCpldVersion(ipmiOEMCommand, ipmiI2cPMBusCommand,guid);
                
                // A true return from closeSession clears the reference so nothing more happens. On
                // false, the reference stays set and one more close is tried after state 0 is
                // reported. The other jobs follow the same two-step close.
                if (sessionController.closeSession()) {
                    sessionController = null;
                }
            }
            
            deviceStateListener.updateState(0);
            
            if (sessionController != null){
                sessionController.closeSession();
            }
        });        
    }
    
    /**
     * Get IPMI device chassis power state.
     */
    public void getChassisPowerState() {
        
        // Same connect, query and close pattern as getSystemInformation, with the chassis command
        // handed to the factory; a failed connection sets the profile's chassis power state to
        // false.
        excutor.submit(() -> {
            deviceStateListener.updateState(1);
            
            ISessionController sessionController = null;
            IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiChassisCommand, 10);
            if(sessionController == null){
                deviceStateListener.updateState(2);
                profile.setChassisPowerState(false);
            } else {               
                // The result goes only into the profile; the listener gets no power value, just
                // state 0 afterwards.
                getPowerState(ipmiChassisCommand);
                
                if (sessionController.closeSession()) {
                    sessionController = null;
                }
            }
            
            deviceStateListener.updateState(0);
            
            if (sessionController != null){
                sessionController.closeSession();
            }
        });     
    }
    
    /**
     * Execute IPMI device chassis behavior
     * 
     * @param state perform action of chassis
     */
    public void setChassisPowerState(int state) {
        
        // Unlike the read jobs, this one reports no state 1 or 0. A failed connection reports
        // state 2 and then state 3 with 1.
        excutor.submit(() -> {
            ISessionController sessionController = null;
            IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
            IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiChassisCommand, 10);
            if(sessionController == null){
                deviceStateListener.updateState(2);
                deviceStateListener.updateState(3, 1);
                profile.setChassisPowerState(false);
            } else {
                boolean result = false;
                // Codes 0 to 4 each select one chassis action. Any code other than 0 to 6, for
                // example 7, leaves result false and is reported as a failure.
                if (state == 0) {
                    result = ipmiChassisCommand.powerUp();
                } else if (state == 1) {
                    result = ipmiChassisCommand.powerDown();
                } else if (state == 2) {
                    result = ipmiChassisCommand.softShutdown();
                } else if (state == 3) {
                    result = ipmiChassisCommand.powerCycle();
                } else if (state == 4) {
                    result = ipmiChassisCommand.reset();
                } else if (state == 5 || state == 6) {
                    //reset BMC. Disable activatly thread process get and set
            
                    ipmiGlobalCommand.setIPMIInterface(ipmiChassisCommand.getIPMIInterface());
                    // Controller resets: the global command borrows the chassis command's
                    // interface, sends a warm reset for 5 or a cold reset for 6, and the job then
                    // ends without any listener callback.
                    if (state == 5) {
                        result = ipmiGlobalCommand.warmReset();
                    } else {
                        result = ipmiGlobalCommand.coldReset();
                    }
                    
                    // The early return skips the shared close logic below, so the single
                    // closeSession here is the only close attempt for this session, made after the
                    // singleton's closeActivatelySession.
                    EvriVex_2.getInstance().closeActivatelySession();
                    sessionController.closeSession();
                    return;
                }
                                
                // A failure reports state 2 and then (3, 1). On success the listener gets state 5
                // with the requested code, for example (5, 3) after a power cycle.
                if (result == false) {
                    deviceStateListener.updateState(2);
                    deviceStateListener.updateState(3, 1);
                }else{                    
                    deviceStateListener.updateState(5, state);
                }
                
                if(sessionController.closeSession()) {
                    sessionController = null;
                }
            }                        
            
            if(sessionController != null) {
                sessionController.closeSession();
            }
        });        
    }
    
    /**
     * Get IPMI device UID state.
     */
    public void getUidMode() {
        // The UID state reaches the listener as state 6 with 1 or 0. The profile changes only when
        // the connection fails, in which case the UID state is set to false.
        excutor.submit(() -> {
            ISessionController sessionController = null;
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiOEMCommand, 10);
            if (sessionController == null) {
                deviceStateListener.updateState(2);
                profile.setUidState(false);
            } else {
                
                int state = 0;
                try {
                    // Any exception reports a failure instead of a UID state.
                    state = ipmiOEMCommand.isUIDLit() ? 1: 0;
                    deviceStateListener.updateState(6, state);
                }catch(Exception e){
                    e.printStackTrace();
                    deviceStateListener.updateState(2);
                }
                
                if (sessionController.closeSession()) {
                    sessionController = null;
                }
            }
            
            if(sessionController != null) {
                sessionController.closeSession();
            }
        });
    }
    
    /**
     * Get IPMI device fan speed mode.
     */
    public void getFanSpeed() {
        excutor.submit(() -> {
            ISessionController sessionController = null;
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiOEMCommand, 10);
            if(sessionController == null){
                deviceStateListener.updateState(2);
                profile.setFanSpeedMode(-1);
            } else {
                // state stays -1 when getFANSpeedMode throws an IPMIException, so the listener
                // receives (10, -1) and the profile keeps its previous mode.
                int state = -1;
                try {
                    state = ipmiOEMCommand.getFANSpeedMode();
                    profile.setFanSpeedMode(state);
                }catch(IPMIException e){
                    e.printStackTrace();
                }
                deviceStateListener.updateState(10, state);        
                
                if(sessionController.closeSession()) {  
                    sessionController = null;
                }
            }
            
            if(sessionController != null) {
                sessionController.closeSession();
            }
        });
    }
    
    /**
     * Get IPMI device fan speed mode capabilities.
     */
    public void getFanCapability() {        
        excutor.submit(() -> {
            ISessionController sessionController = null;
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiOEMCommand, 10);
            if(sessionController == null){
                deviceStateListener.updateState(2);
                profile.setFanSpeedMode(-1);
            } else {
                // Same shape as getFanSpeed: -1 on an IPMIException, reported as state 9. The int
                // is narrowed to a byte for the profile, so only its low 8 bits are stored there.
                int capability = -1;
                try {
                    capability = ipmiOEMCommand.getFANSpeedModeCapability();
                    profile.setFanSpeedCapability((byte)capability);
                }catch(IPMIException e){
                    e.printStackTrace();
                }
                deviceStateListener.updateState(9, capability);        
                
                if(sessionController.closeSession()) {  
                    sessionController = null;
                }
            }
            
            if(sessionController != null) {
                sessionController.closeSession();
            }
        });
    }
    
    /**
     * Get device next boot option
     */
    public void getBootOption(){
        excutor.submit(() -> {
            ISessionController sessionController = null;
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
            IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiOEMCommand, 10);   
            if(sessionController == null){
                deviceStateListener.updateState(2);
            } else {
                // The chassis command reuses the session opened through the OEM command, and the
                // OEM command's isOlderBootOptionDevice answer is passed to the chassis query.
                ipmiChassisCommand.setIPMIInterface(ipmiOEMCommand.getIPMIInterface());
                boolean isOlderBootOrder = ipmiOEMCommand.isOlderBootOptionDevice();
                BootDevice bDevice = BootDevice.NONE;
                try {
                    bDevice = ipmiChassisCommand.getBootDeviceOption(isOlderBootOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                    bDevice = null;
                }
                
                // bDevice is null when the query throws or when getBootDeviceOption
                // itself returned null. In that case the session is not closed
                // here and is closed once at the end.
                if(bDevice == null){
                    deviceStateListener.updateState(2);
                } else {
                    // Reported as state 13 with the index form, for example UEFI_PXE becomes 14.
                    deviceStateListener.updateState(13, getBootDeviceIndex(bDevice));
                    
                    if(sessionController.closeSession()) {
                        sessionController = null;
                    }
                }
            }
            
            if(sessionController != null){
                sessionController.closeSession();
            }
        }) ;
    }
    
    /**
     * Switches the UID LED on or off and reports state 7 with the requested value and the outcome,
     * for example (7, 1, 0) when enabling failed; the profile changes only on a failed connection,
     * where the UID state is set to false.
     */
    public void setUidMode(boolean enable) {
        excutor.submit(() -> {
            ISessionController sessionController = null;
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiOEMCommand, 10);
            if (sessionController == null) {
                deviceStateListener.updateState(2);
                profile.setUidState(false);
            } else {                
                boolean result = enable ? ipmiOEMCommand.enableUIDLED() : ipmiOEMCommand.disableUIDLED();
                deviceStateListener.updateState(7, enable ? 1: 0, result ? 1: 0);
                
                if (sessionController.closeSession()) {
                    sessionController = null;
                }
            }
            
            if(sessionController != null) {
                sessionController.closeSession();
            }
        });
    }

    /**
     * Set IPMI device fan speed mode and callback the result.
     * 
     * @param mode fan speed mode
     */
    public void setFanSpeed(int mode) {
        excutor.submit(() -> {
            ISessionController sessionController = null;
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,ipmiOEMCommand,10);
            if(sessionController == null) {
                deviceStateListener.updateState(2);
                profile.setFanSpeedMode(-1);
            } else {
                // Any exception from setFanSpeedModeCommand reports (11, 0); otherwise the report
                // is (11, 1). The mode is narrowed to a byte, so values outside -128 to 127 wrap,
                // for example 256 is sent as 0.
                try {
                    ipmiOEMCommand.setFanSpeedModeCommand((byte)mode);
                    deviceStateListener.updateState(11, 1);
                } catch(Exception e) {
                    deviceStateListener.updateState(11, 0);
                }
                
                if(sessionController.closeSession()) {
                    sessionController = null;
                }
            }
            
            if(sessionController != null) {
                sessionController.closeSession();
            }
        });        
    }
    
    /**
     * Sets the next boot device from a 0 to 14 index, then calls keepBootFlagValidBit and reports
     * state 14 with that call's outcome and the index, for example (14, 1, 9) for UEFI_HD. An
     * index outside 0 to 14 maps to null, skips the set and is reported as state 2, with the
     * session closed only by the final check.
     */
    public void setBootOption(int index) {
        excutor.submit(() -> {
            ISessionController sessionController = null;
            IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
            IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
            
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,ipmiOEMCommand,10);
            if(sessionController == null) {
                deviceStateListener.updateState(2);
            } else {
                ipmiChassisCommand.setIPMIInterface(ipmiOEMCommand.getIPMIInterface());
                
                boolean isOlderBootOrder = ipmiOEMCommand.isOlderBootOptionDevice();
                BootDevice bootDevice = getBootDeviceEnum(index);
                boolean result = false;
                if (bootDevice != null)
                    result = ipmiChassisCommand.setBootDeviceOption(bootDevice, isOlderBootOrder);
                
                if(result == false){
                    deviceStateListener.updateState(2);
                } else {                    
                    result = ipmiChassisCommand.keepBootFlagValidBit();
                    deviceStateListener.updateState(14, result ? 1 : 0, index);
                    
                    if(sessionController.closeSession()){
                        sessionController = null;
                    }
                } 
            }
            
            if(sessionController != null) {
                sessionController.closeSession();
            }
        });
    }
    
    /**
     * get current device profile
     *  
     * @return IPMIDeviceProfile Current device profile
     */
    public IPMIDeviceProfile getDeviceProfile() {
        // This is the live shared instance, not a snapshot, so its values can change while pool
        // jobs are still running.
        return profile;
    }
    
    /**
     * Thin wrapper; each of the three consumers of the result handles a null return.
     */
    private DeviceInfo getDeviceInfo(IPMIGlobalCommand command) {
        return command.getDevice();
    }
    
    /**
     * Whatever getMAC returns, null included, is stored without checking.
     */
    private void getBmcMacAddress(IPMILanCommand command) {
        String macAddr = command.getMAC();
        profile.setBmcMacAddress(macAddr);
    }
    
    /**
     * The version is revision1 zero-padded to two decimal digits, a dot, then revision2 passed
     * through ByteUtility.byteToHex. When usingAuxiliaryFWVesion is set, a third dot-separated
     * part comes from the first auxiliary byte. For example, revision1 = 3 gives the prefix "03.".
     * A null deviceInfo stores null.
     */
    private void getBmcFwVersion(DeviceInfo deviceInfo) {
        String fwVer = null;
        
        if (deviceInfo != null) {
            if (deviceInfo.usingAuxiliaryFWVesion) {
                fwVer =  String.format("%02d",deviceInfo.firmwareRevision1) + "." + 
                        ByteUtility.byteToHex(deviceInfo.firmwareRevision2) + "." + ByteUtility.byteToHex(deviceInfo.auxiliaryFirmwareRevisionInfo[0]);
            } else {
                fwVer = String.format("%02d",deviceInfo.firmwareRevision1) + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2);
            }
        }
        profile.setBmcFwVersion(fwVer);
    }
    
    /**
     * A null buffer, or one whose first character is NUL, counts as absent and stores null.
     * Otherwise the whole buffer, decoded with the platform default charset, goes to
     * ByteUtility.transferDateFormat. An IPMIException also stores null.
     */
    private void getBmcFwBuildTime(IPMIOEMCommand command) {
        String fwBuildTime = null;
        try {
            byte[] bytes = command.getFirmwareBuild();
            String s = null;
            char c = '\0';
            if (bytes != null) {
                s = new String(bytes);
                c = s.toCharArray()[0];
            }
            if (bytes == null || c == '\0') {
                fwBuildTime = null;
            } else {
                fwBuildTime = ByteUtility.transferDateFormat(s);
            }
        } catch (IPMIException ex) {
            fwBuildTime = null;
        } 
        
        profile.setBmcFwBuildTime(fwBuildTime);
    }
    
    /**
     * Boards matched by the three GUID tests return at once and leave both BIOS fields in the
     * profile unchanged. Otherwise the version is the trimmed text of getBiosVer, or an empty
     * string when that buffer is null or starts with NUL. The date goes through
     * ByteUtility.transferDateFormatFromBiosFormat under the same rule. An IPMIException from
     * either call sets both fields to an empty string.
     */
    private void getBiosInfo(IPMIOEMCommand command, byte [] guid) {
        if (IPMIMessagingCommand.isP8DTUGUID(guid) || IPMIMessagingCommand.isPOWER9GUID(guid)||IPMIMessagingCommand.isHGIMEZZGUID(guid))
            return;
        
        try {
            byte[] bytes = command.getBiosVer();
            
            String s = null;
            String bios_version = "";
            char c = 0;
            if (bytes != null) {
                s=new String(bytes);
                c=s.toCharArray()[0];
            }

            if(bytes == null || c == '\0'){
                bios_version = "";
                profile.setBiosFwVersion(bios_version);
            } else {
                s=s.trim(); 
                bios_version = s;
                profile.setBiosFwVersion(bios_version);
            }
            
            // s and c still hold the version's values at this point. If getBiosDate returns null,
            // the check below sees bytes as null and stores an empty string, so the stale c is
            // never consulted.
            bytes = command.getBiosDate();
            if (bytes != null) {
                 s = new String(bytes);
                 c = s.toCharArray()[0];
            }
            
           if(bytes == null || c == '\0'){
                bios_version = "";
            } else {
                bios_version = ByteUtility.transferDateFormatFromBiosFormat(s);
            }
            profile.setBiosFwBuildTime(bios_version);
        } catch (IPMIException ex) {
            profile.setBiosFwVersion("");
            profile.setBiosFwBuildTime("");
        } 
    }
    
    /**
     * Chooses one of five CPLD reads from the GUID. The groups are tested in order and the first
     * match wins: getPLLDversion2500 for the first group, the OEM getRotCPLDversion for the
     * second, getTatlowCPLDVersion for the third, getHGICarrierBoardCPLDVersion for the lone
     * HGIMEZZ test, and getCPLDversion for any other board. The result is stored as returned, null
     * included.
     */
    private void getCpldVersion(IPMIOEMCommand oemCommand,IPMII2CPMBusCommand busCommand,byte[] guid) {
        String cpld = null;
        if (IPMIMessagingCommand.isAST2500GUID(guid) || IPMIMessagingCommand.isAST2500HW1GUID(guid) ||
                IPMIMessagingCommand.is8USuperBladeGUID(guid) || IPMIMessagingCommand.isH11GUID(guid)||IPMIMessagingCommand.isH12GUID(guid)||IPMIMessagingCommand.isNuvotonGUID(guid) || 
                 IPMIMessagingCommand.isX12GUID(guid) || 
                 IPMIMessagingCommand.isJBOF2500GUID(guid) || IPMIMessagingCommand.isJBOD2500GUID(guid) || IPMIMessagingCommand.isB3ST1GUID(guid)) {
            cpld = busCommand.getPLLDversion2500();
        } else if (IPMIMessagingCommand.isX11RotGUID(guid) || IPMIMessagingCommand.isX12RoTGUID(guid) || IPMIMessagingCommand.isX12DGOGUID(guid)|| IPMIMessagingCommand.isX12DSCGUID(guid) || IPMIMessagingCommand.isX12DGQGUID(guid)
                || IPMIMessagingCommand.isX12SPTGUID(guid) || IPMIMessagingCommand.isX12DGUGUID(guid) || IPMIMessagingCommand.isX12RoTHW1GUID(guid) || IPMIMessagingCommand.isX12RoTHW2GUID(guid) 
                || IPMIMessagingCommand.isX13ROTGUID(guid) || IPMIMessagingCommand.isX13ROTHW1GUID(guid)|| IPMIMessagingCommand.isX13ROTMAC1GUID(guid) || IPMIMessagingCommand.isX13ROT8WAYSGUID(guid) || IPMIMessagingCommand.isX13DeltaNextGUID(guid)
                || IPMIMessagingCommand.isX13AST2600ROT20LegoGUID(guid) || IPMIMessagingCommand.isX13OpenBMCHW2GUID(guid)|| IPMIMessagingCommand.isX13AST2600RoTSBBGUID(guid) || IPMIMessagingCommand.isX14AST2600RoT20HW2GUID(guid) 
                || IPMIMessagingCommand.isX14AST2600RoT20DCMHSGUID(guid) || IPMIMessagingCommand.isX14AST2600RoT20MAC1GUID(guid)|| IPMIMessagingCommand.isAST2600GUID(guid) || IPMIMessagingCommand.isAST2600HW1GUID(guid) 
                || IPMIMessagingCommand.isAST2600HW1ROT20GUID(guid) || IPMIMessagingCommand.isB14AST2600RoT20GUID(guid) || IPMIMessagingCommand.isB13AST2600RoTGUID(guid)
                || IPMIMessagingCommand.isB12RoTHW1GUID(guid) || IPMIMessagingCommand.isB12AST2600GUID(guid) || IPMIMessagingCommand.isB12AST2600MAC1GUID(guid)
                || IPMIMessagingCommand.isB3SD1GUID(guid) || IPMIMessagingCommand.isB4SA1GUID(guid)|| IPMIMessagingCommand.isH12RoTGUID(guid) || IPMIMessagingCommand.isH12SSFFGUID(guid)
                || IPMIMessagingCommand.isH12SSFRGUID(guid) || IPMIMessagingCommand.isH12SSGGUID(guid) || IPMIMessagingCommand.isH12DSGGUID(guid)|| IPMIMessagingCommand.isH13ROTMAC12GUID(guid) || IPMIMessagingCommand.isH13ROTMAC34GUID(guid) 
                ||IPMIMessagingCommand.isH13DeltaNextGUID(guid)|| IPMIMessagingCommand.isH13DeltaNextHW1GUID(guid) ||IPMIMessagingCommand.isH13AST2600HW1Rot20GUID(guid)|| IPMIMessagingCommand.isH13OpenBMCHW2GUID(guid) 
                || IPMIMessagingCommand.isH14AST2600ROT20HW2GUID(guid) || IPMIMessagingCommand.isG1AST2600ROT20LegoGUID(guid) || IPMIMessagingCommand.isX14AST2600ROT20HW1GUID(guid) || IPMIMessagingCommand.isJBOF2600GUID(guid) || IPMIMessagingCommand.isAOMSCMOpenBMCLegoGUID(guid)) {
            cpld = oemCommand.getRotCPLDversion();
        } else if(IPMIMessagingCommand.isX12AST2600NonRoT(guid) || IPMIMessagingCommand.isH13GUID(guid)) {
            cpld = busCommand.getTatlowCPLDVersion();
        } else if(IPMIMessagingCommand.isHGIMEZZGUID(guid)) {
            cpld = busCommand.getHGICarrierBoardCPLDVersion();
        } else {
            cpld = busCommand.getCPLDversion();
        }

        profile.setCpldVersion(cpld);
    }
    
    /**
     * Fetches the Redfish service root over HTTPS through a BasicAuthClient built from the same
     * config. Any status from 200 to 210 counts as success, and RedfishVersion is read from the
     * JSON body; if the field is missing, Jackson's missing node gives empty text. Any other
     * status, and any exception including a JSON parse error, stores N/A.
     */
    private void getRedfishVersion() {
        String url = "https://" + RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp()) + "/redfish/v1/";
        BasicAuthClient bc = new BasicAuthClient(ipmiInterfaceConfig);
        
        try {
            int result = bc.send_https_get(url);
            if(result >= 200 && result <= 210){
                ObjectMapper mapper = new ObjectMapper();
                JsonNode node = mapper.readTree(bc.getResponseString());
                JsonNode version = node.path("RedfishVersion");
                String versionStr = version.asText();
                
                profile.setRedfishVersion(versionStr);
            } else {
                profile.setRedfishVersion("N/A");
            }   
        } catch (Exception e) {
            profile.setRedfishVersion("N/A");
        }
    }
    
    /**
     * Only IPMIVersion equal to 2 is recognised and stored as "2.0"; any other value stores
     * "Unknown", and a null deviceInfo stores null.
     */
    private void getIpmiVersion(DeviceInfo deviceInfo) {
        String ipmiVer  = null;
        
        if (deviceInfo != null)
            ipmiVer = (deviceInfo.IPMIVersion==2)? "2.0": "Unknown";
        
        profile.setIpmiVersion(ipmiVer);
    }
    
    /**
     * The model comes from the static IPMIOEMCommand.getBoardModel lookup on the product ID; a
     * null deviceInfo stores null.
     */
    private void getModelName(DeviceInfo deviceInfo) {
        String modelName = null;
 
        if (deviceInfo != null)
            modelName =IPMIOEMCommand.getBoardModel(deviceInfo.productID);
        
        profile.setModelName(modelName);
    }
    
    /**
     * An IPMIException is recorded as power off, so the profile cannot tell an unreachable chassis
     * from one that is switched off.
     */
    private void getPowerState(IPMIChassisCommand command) {
        try {
            boolean isPowerOn = command.isPowerOn();
            if (isPowerOn)
                profile.setPowerState(true);
            else
                profile.setPowerState(false);
        } catch (IPMIException ex) {
            profile.setPowerState(false);
        }
    } 
    
    /**
     * Maps the caller's index to a BootDevice: 0 is NONE and 1 to 14 follow the listed order, so
     * getBootDeviceIndex reverses it. For example, 9 gives UEFI_HD and back again 9. Any other
     * index returns null, which setBootOption reports as a failure.
     */
    public BootDevice getBootDeviceEnum(int index) {
        switch(index) {
            case 0:
                return BootDevice.NONE;
            case 1:
                return BootDevice.PXE;
            case 2:
                return BootDevice.HD_DEFAULT;
            case 3:
                return BootDevice.CD_DVD;
            case 4:
                return BootDevice.BIOS;
            case 5:
                return BootDevice.USB_KEY;
            case 6:
                return BootDevice.USB_HDD;
            case 7:
                return BootDevice.USB_FLOPPY;
            case 8:
                return BootDevice.USB_CD_DVD;
            case 9:
                return BootDevice.UEFI_HD;
            case 10:
                return BootDevice.UEFI_CD_DVD;
            case 11:
                return BootDevice.UEFI_USB_KEY;
            case 12:
                return BootDevice.UEFI_USB_HDD;
            case 13:
                return BootDevice.UEFI_USB_CDDVD;
            case 14:
                return BootDevice.UEFI_PXE;
            default:
                return null;
        }
    }
    
    /**
     * Inverse of getBootDeviceEnum; NONE and any constant not listed fall to the default and give
     * 0. Switching on a null enum throws, which getBootOption avoids by checking for null first.
     */
    private int getBootDeviceIndex(BootDevice device) {
        switch(device) {
            case PXE:
                return 1;
            case HD_DEFAULT:
                return 2;
            case CD_DVD:
                return 3;
            case BIOS:
                return 4;
            case USB_KEY:
                return 5;
            case USB_HDD:
                return 6;
            case USB_FLOPPY:
                return 7;
            case USB_CD_DVD:
                return 8;
            case UEFI_HD:
                return 9;
            case UEFI_CD_DVD:
                return 10;
            case UEFI_USB_KEY:
                return 11;
            case UEFI_USB_HDD:
                return 12;
            case UEFI_USB_CDDVD:
                return 13;
            case UEFI_PXE:
                return 14;
            default:
                return 0;
        }
    }
}
