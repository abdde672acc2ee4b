/*
 * Drives a BMC firmware update over Redfish for one target. getTargetVersion checks the inputs,
 * logs in over IPMI to read the running firmware version, and stores the credentials in the shared
 * interfaceConfig. getImageVersion reads the target's system GUID and picks the image-version
 * checker for that board family. setConfiguration turns the preserve and backup options into the
 * JSON requestBody. doFlashing requires a non-empty requestBody, a login and an existing file,
 * then hands interfaceConfig, the image and the body to a flash worker on a new thread; progress
 * reaches the user only through the listener callbacks.
 */
package EvriVex;

import static com.velvera.ipmi.IPMIMessagingCommand.*;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

public class FlashFirmwareRedFishControl extends FlashRedFishBaseControl{

    public FlashFirmwareRedFishControl(FlashRedFishInterface redfishInterface)
    {
        super(redfishInterface);
    }

    @Override
    protected void setConfiguration(boolean preserve_CFG, boolean preserve_SDR, boolean preserve_ssl, boolean backup_image)
    {
        // Builds the whole update request as one string: the manager target, an immediate apply
        // time, and four vendor BMC flags written as the JSON literals true or false. With only
        // preserve_CFG true, it ends in "PreserveCfg": true, ... "BackupBMC": false}}}}, where the
        // four braces close the BMC, vendor, Oem and outer objects. doFlashing will not run while
        // this body is empty, so this must be called first.
        requestBody = "{\"Targets\":[\"/redfish/v1/Managers/1\"],\"@Redfish.OperationApplyTime\":\"Immediate\""
                + ",\"Oem\":{\"Velvera\":{\"BMC\":{\"PreserveCfg\": " +  (preserve_CFG?"true":"false") +
                ",\"PreserveSdr\": " +  (preserve_SDR?"true":"false") +
                ",\"PreserveSsl\": " + (preserve_ssl?"true":"false") +
                ",\"BackupBMC\": " + (backup_image?"true":"false") + "}}}}";
    }

    @Override
    protected String getTargetVersion(String ip, String username, String password) {
        // The three inputs are checked in turn, and the first empty one is reported and ends the
        // method with null, so a missing IP hides any other missing field.
        if(!checkStringNotEmpty(ip)) {
            listenser.updateMessage("IP cannot be empty");
            return null;
        }
        if(!checkStringNotEmpty(username)) {
            listenser.updateMessage("Username cannot be empty");
            return null;
        }
        if(!checkStringNotEmpty(password)) {
            listenser.updateMessage("Password cannot be empty");
            return null;
        }

        // The credentials are kept both in the login fields and in interfaceConfig. doFlashing
        // later passes this same interfaceConfig to the flash worker, so the flash uses whatever
        // the latest version query stored.
        this.loginIP = ip;
        this.loginID = username;
        this.loginPWD = password;
        interfaceConfig.setIp(ip);
        interfaceConfig.setUserName(username);
        interfaceConfig.setPassword(password);
        interfaceConfig.setPrivilege((byte)4);
        // This command object is handed to the factory when the session opens and is later the one
        // read for device data, so both calls must use the same instance.
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(interfaceConfig, ipmiGlobalCommand);
        // A failed session yields null with no message to the listener, unlike the empty-input
        // cases above.
        if (sessionController == null) {
            return null;
        }
        // Device data is taken before the session is closed, so the formatting below needs no open
        // session.
        DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
        sessionController.closeSession();

        // The major revision is joined as a decimal number and the minor byte as hex text. When
        // the device reports an auxiliary version, its first byte is added as a third hex field;
        // otherwise the string has two fields.
        if (deviceInfo.usingAuxiliaryFWVesion)
            return "" + (deviceInfo.firmwareRevision1) + "."
                    + (ByteUtility.byteToHex(deviceInfo.firmwareRevision2)) + "."
                    + (ByteUtility.byteToHex(deviceInfo.auxiliaryFirmwareRevisionInfo[0]));
        else
            return "" + (deviceInfo.firmwareRevision1) + "."
                    + (ByteUtility.byteToHex(deviceInfo.firmwareRevision2));
    }

    @Override
    protected String getImageVersion(String ip, String filename) throws Exception {
        // An empty IP or filename is reported and returns null before any network call.
        if(!checkStringNotEmpty(ip))
        {
            listenser.updateMessage("IP cannot be empty");
            return null;
        }
        if(!checkStringNotEmpty(filename))
        {
            listenser.updateMessage("filename cannot be empty");
            return null;
        }
        String imageVersion = null;
        // The GUID lookup sits outside the try, so a failure there propagates to the caller
        // through throws Exception rather than becoming a listener message.
        byte[] guid = getSystemGUIDByIP(ip);
        try
        {
            // The predicates are tried in this order and the first match chooses the checker, so a
            // GUID matching several families gets the earlier one. Inserting a new family in the
            // middle can change which checker existing GUIDs reach. When nothing matches,
            // imageVersion stays null and a type error is reported.
            if(isX12GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12(filename);
            else if(isX12RoTGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12RoT(filename);
            else if(isX12RoTHW1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12RoTHW1(filename);
            else if(isX12RoTHW2GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12RoTHW2(filename);
            else if(isAST2600GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionAST2600(filename);
            else if(isAST2600HW1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionAST2600HW1(filename);
            else if(isH12RoTGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH12RoT(filename);
            else if(isH13ROTMAC12GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH13RoTMAC12(filename);
            else if(isH13ROTMAC34GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH13RoTMAC34(filename);
            else if(isH12SSFFGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH12SSFF(filename);
            else if(isH12SSFRGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH12SSFR(filename);
            else if(isB12RoTHW1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionB12RoTHW1(filename);
            else if(isB12AST2600GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionB12AST2600RoTHW1(filename);
            else if(isX12DGOGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12DGO(filename);
            else if(isAST2600HW1ROT20GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionAST2600HW1ROT20(filename);
            else if(isB12AST2600MAC1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionB12AST2600MAC1(filename);
            else if(isM12GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionM12(filename);
            else if(isH13GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH13(filename);
            else if(isH13AST2600NonRoTGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH13AST2600NonROT(filename);
            else if(isX12AST2600NonRoT(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12SDV(filename);
            else if(isAST2600NonRoTGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionAST2600NonRoT(filename);
            else if(isX12AST2600NonRoTHW1(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12STW(filename);
            else if(isX12DSCGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12DSC(filename);
            else if(isH12SSGGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH12SSG(filename);
            else if(isB3ST1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionB3AST2500(filename);
            else if(isB3SD1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionB3AST2600(filename);
            else if(isB4SA1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionB4AST2600(filename);
            else if(isX12DGQGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12DGQ(filename);
            else if(isH12DSGGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH12DSG(filename);
            else if(isHGIMEZZGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionHGIMEZZ(filename);
            else if(isX13ROTGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13ROT(filename);
            else if(isX13ROTHW1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13ROTHW1(filename);
            else if(isX13ROT8WAYSGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13ROT8WAYS(filename);
            else if(isX13ROTMAC1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13ROTMAC1(filename);
            else if(isX12SPTGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12SPT(filename);
            else if(isB13AST2600RoTGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionB13ROT(filename);
            else if(isX12DGUGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX12DGU(filename);
            else if(isMicroBladeCMMAST2600GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionMicroBladeCMMAST2600(filename);
            else if(isX13DeltaNextGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13DeltaNext(filename);
            else if(isH13DeltaNextGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH13DeltaNext(filename);
            else if(isH13DeltaNextHW1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH13DeltaNextHW1(filename);
            else if(isH13AST2600HW1Rot20GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH13AST2600HW1Rot20(filename);
            else if(isX13AST2600NonRoTGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13AST2600NonRoT(filename);
            else if(isX13AST2600NonRoTHW1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13AST2600NonRoTHW1(filename);
            else if(isX13AST2600ROT20LegoGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13AST2600ROT20Lego(filename);
            else if(isJBOF2600GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionJBOFAST2600(filename);
            else if(isG1AST2600ROT20LegoGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionG1AST2600ROT20Lego(filename);
            else if(isX14AST2600ROT20HW1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX14AST2600ROT20(filename);
            else if(isH14AST2600ROT20HW2GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH14AST2600ROT20HW2(filename);
            else if(isX13OpenBMCHW2GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13OpenBmcHW2(filename);
            else if(isH13OpenBMCHW2GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionH13OpenBMCHW2(filename);
            else if(isX14AST2600RoT20HW2GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX14AST2600ROT20HW2(filename);
            else if(isX13AST2600RoTSBBGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX13AST2600ROT20SBB(filename);
            else if(isAOMSCMOpenBMCLegoGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionAOMSCMOpenBMCLego(filename);
            else if(isB14AST2600RoT20GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionB14ROT(filename);
            else if(isX14AST2600RoT20DCMHSGUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX14AST2600ROT20DCMHS(filename);
            else if(isX14AST2600RoT20MAC1GUID(guid))
                imageVersion = redfishFlash.checkFirmwareVersionX14AST2600ROT20MAC1(filename);
            else
                listenser.updateMessage("Target BMC type error");
        }
        catch(Exception ex)
        {
            // A checker exception is reported by its message only, and the method still returns
            // normally with imageVersion null.
            listenser.updateMessage(ex.getMessage());
        }
        return imageVersion;
    }

    @Override
    protected void doFlashing() {
        // FLASH is announced before the checks, so each failed check below moves the state on
        // again, to IDLE, UNLOGIN or NOFILE.
        listenser.updateState(FlashRedFishInterface.FLASH);
        // An empty body means setConfiguration has not run; this case sends no message, only the
        // IDLE state.
        if(!checkStringNotEmpty(requestBody))
        {
            listenser.updateState(FlashRedFishInterface.IDLE);
            return;
        }
        if(!checkLogin())
        {
            listenser.updateState(FlashRedFishInterface.UNLOGIN);
            return;
        }
        if(!checkFileExists())
        {
            listenser.updateState(FlashRedFishInterface.NOFILE);
            return;
        }
        // The worker runs off the caller's thread, so doFlashing returns at once and the listener
        // receives its message and state calls from this new thread.
        Runnable runnable = () -> {
            try
            {
                redfishFlash.flashWorker(interfaceConfig, imageFile, requestBody, true);
            }
            catch (Exception ex)
            {
                // Failures are reported with the exception's toString, which includes the class
                // name, rather than getMessage as in getImageVersion.
                listenser.updateMessage(ex.toString());
            }
            // COMPLETE is sent after the try whether or not the worker threw, so the listener sees
            // it even after a failure and must rely on the message to tell the two cases apart.
            listenser.updateState(FlashRedFishInterface.COMPLETE);
        };
        new Thread(runnable).start();
    }
}
