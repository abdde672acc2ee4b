package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.io.File;

/**
 * Common part of the Redfish BIOS and BMC firmware flash controls: the login, the chosen image
 * file, the update request body and the worker that uploads it.
 */
public abstract class FlashRedFishBaseControl {
    protected FlashRedFishInterface listenser;
    protected String requestBody;
    protected String loginIP;
    protected String loginID;
    protected String loginPWD;
    protected IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
    protected String imageFile;
    protected RedFishFlashWorker redfishFlash;

    public FlashRedFishBaseControl(FlashRedFishInterface listenser) {
        this.listenser = listenser;
        this.redfishFlash = new RedFishFlashWorker(listenser);
    }

    protected abstract void setConfiguration(boolean option1, boolean option2, boolean option3, boolean backupImage);

    protected abstract String getTargetVersion(String ip, String username, String password);

    protected abstract String getImageVersion(String ip, String filename) throws Exception;

    protected abstract void doFlashing();

    protected boolean checkStringNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    boolean checkLogin() {
        return checkStringNotEmpty(loginIP) && checkStringNotEmpty(loginID) && checkStringNotEmpty(loginPWD);
    }

    protected boolean checkFileExists() {
        return checkStringNotEmpty(imageFile) && new File(imageFile).isFile();
    }

    public void setFirmwareFile(String path) {
        imageFile = path;
    }
}
