/*
 * Reads and writes the account lockout settings (threshold, lockout duration and counter reset
 * time) through the Redfish AccountService resource on the host named in the IPMI config.
 * loadProfile sends a GET on the caller's thread, turns the two time values from seconds into enum
 * indices and stores them in the shared fields. The UI then edits those fields through the
 * setters. saveProfile converts them back to seconds and sends a PATCH on a new thread. Both
 * methods report progress through listener state codes; loading ends with state 0 and saving with
 * state 1.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.redfish.RedfishHttpUtils;
import com.velvera.redfish.text.AccountLockoutSettingHelper;

import java.util.HashMap;

public class UsersAdvancedSettingsControl
{
    private IPMIInterfaceConfig ipmiInterfaceConfig;
    
    private UsersAdvancedSettingsInterface advancedSettingsListener;
    
    private RedfishHttpUtils utils;
    
    /**
     * Holds the raw threshold count read from the service, unlike the two fields below, which hold
     * enum indices from getCounterInEnum.
     */
    private Integer thresholdEnum;
    
    private Integer durationEnum;
    
    private Integer counterEnum;
    
    public UsersAdvancedSettingsControl(IPMIInterfaceConfig config, UsersAdvancedSettingsInterface listener)
    {
        this.ipmiInterfaceConfig = config;
        this.advancedSettingsListener = listener;
        this.utils = new RedfishHttpUtils();
        this.thresholdEnum = new Integer(0);
        this.durationEnum = new Integer(0);
        this.counterEnum = new Integer(0);
    }
    
    public int getThresholdEnum()
    {
        return this.thresholdEnum;
    }
    
    public int getDurationEnum()
    {
        return this.durationEnum;
    }
    
    public int getCounterEnum()
    {
        return this.counterEnum;
    }
    
    public void setThresholdEnum(int thresholdEnum)
    {
        this.thresholdEnum = thresholdEnum;
    }
    
    public void setDurationEnum(int durationEnum)
    {
        this.durationEnum = durationEnum;
    }
    
    public void setCounterEnum(int counterEnum)
    {
        this.counterEnum = counterEnum;
    }
    
    public boolean isEnabledLockoutControl()
    {
        // Lockout counts as on only when both threshold and counter reset are nonzero; for
        // example, threshold 3 with counter 0 gives false.
        return (0 != thresholdEnum && 0 != counterEnum);
    }
    
    public boolean isValidCounterReset()
    {
        // Compares enum indices, not seconds; equal indices pass.
        return (counterEnum <= durationEnum);
    }
    
    public void loadProfile(boolean updateMsg)
    {
        this.advancedSettingsListener.updateState(2, true);
        if(updateMsg)   this.advancedSettingsListener.updateState(3, false, L.t("user.Loading_Advanced_Settings"));

        String url = "https://" + RedfishHttpUtils.getUrlIP(this.ipmiInterfaceConfig.getIp()) + "/redfish/v1/AccountService/";
        try
        {
            int httpStatusCode = this.utils.sendRedfishGet(this.ipmiInterfaceConfig, url);            
            // Any status from 200 to 210 counts as success.
            if(200 <= httpStatusCode && httpStatusCode <= 210)
            {
                HashMap<String, String> entryMap = this.utils.getEntry();
                String thresholdStr = entryMap.get("AccountLockoutThreshold");
                String durationStr = entryMap.get("AccountLockoutDuration");
                String counterStr = entryMap.get("AccountLockoutCounterResetAfter");
                // A key missing from the response yields null, and Integer.valueOf then throws,
                // which the catch below reports as a failure. Fields assigned before the throw
                // keep their new values, so the threshold can change while the duration does not.
                this.thresholdEnum = Integer.valueOf(thresholdStr);
                this.durationEnum = AccountLockoutSettingHelper.getCounterInEnum(Integer.valueOf(durationStr));
                this.counterEnum = AccountLockoutSettingHelper.getCounterInEnum(Integer.valueOf(counterStr));
                if(updateMsg)   this.advancedSettingsListener.updateState(3, false, L.t("user.Loading_Advanced_Settings_done"));
            }
            // the account service is unauthorized or not found
            else if(401 == httpStatusCode || 404 == httpStatusCode)
            {
                // Unauthorized or not found posts state 5 with no message text.
                this.advancedSettingsListener.updateState(5, false);
            }
            else
            {
                this.advancedSettingsListener.updateState(3, false, L.t("user.Loading_Advanced_Settings_failed"));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.advancedSettingsListener.updateState(3, false, L.t("user.Loading_Advanced_Settings_failed"));
        }
        // Runs after success, failure and exception alike, so the listener always receives the
        // closing state.
        this.advancedSettingsListener.updateState(0, false);
    }
    
    public void saveProfile()
    {
        // These two states are posted on the caller's thread before the worker starts.
        this.advancedSettingsListener.updateState(2, true);
        this.advancedSettingsListener.updateState(3, true, L.t("user.Saving_Advanced_Settings"));
        
        new Thread( ()->
        {
            String url = "https://" + RedfishHttpUtils.getUrlIP(this.ipmiInterfaceConfig.getIp()) + "/redfish/v1/AccountService/";
            try
            {                
                // The fields are read when the worker runs, so a setter called after saveProfile
                // returns can still affect what is sent.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("AccountLockoutThreshold", thresholdEnum);
                hashMap.put("AccountLockoutDuration", AccountLockoutSettingHelper.getCounterInSeconds(durationEnum));
                hashMap.put("AccountLockoutCounterResetAfter", AccountLockoutSettingHelper.getCounterInSeconds(counterEnum));
                // Fetches the current resource body and overwrites only the three lockout entries,
                // so the PATCH carries the rest of the body unchanged.
                String body = this.utils.getPatchBody(this.ipmiInterfaceConfig, url);
                body = this.utils.updateEntryValue(body, hashMap);
                int httpStatusCode = this.utils.sendRedfishPatch(this.ipmiInterfaceConfig, url, body);
                if(200 <= httpStatusCode && httpStatusCode <= 210)
                {
                    this.advancedSettingsListener.updateState(3, true, L.t("user.Saving_Advanced_Settings_done"));
                    
                }
                else
                {
                    this.advancedSettingsListener.updateState(3, true, L.t("user.Saving_Advanced_Settings_failed"));
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                this.advancedSettingsListener.updateState(3, true, L.t("user.Saving_Advanced_Settings_failed"));
            }
            // Posted on every path, including after an exception.
            this.advancedSettingsListener.updateState(1, true);
        }
        ).start();   
    }
}
