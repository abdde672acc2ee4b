package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.text.UserAccountHelper;
import com.velvera.ipmi.text.UserAccountProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs user account load, create, modify and delete against the BMC over IPMI and reports progress
 * through listener states: 1 at the start, 2 with a status message, 3 when an operation ends in
 * failure, 0 when a load completes. Each operation opens its own session and closes it before
 * returning.
 */
public class UsersAccountControl
{
    private List<UserAccountProperty> accountPropList;

    private IPMIInterfaceConfig ipmiInterfaceConfig;
    
    private UserAccountInterface userAccountStateListener;
    
    private UserAccountHelper userAccounthelper;
    
    private boolean isSystemLockdown;
    
    public UsersAccountControl(IPMIInterfaceConfig config, UserAccountInterface listener)
    {
        this.ipmiInterfaceConfig = config;
        this.userAccountStateListener = listener;
        this.userAccounthelper = new UserAccountHelper();
        // Sized for USER_ID_END entries plus growth; after a full load, list index 0 holds the
        // reserved item and each later index holds one loaded account.
        this.accountPropList = new ArrayList<UserAccountProperty>(UserAccountHelper.USER_ID_END);
    }

    public List<UserAccountProperty> getAccountList()
    {
        // Returns the same list instance that the next loadAccountList clears and refills, so
        // callers see its contents change after each load.
        return this.accountPropList;
    }
    
    /**
     * Blocks the calling thread for one session per user ID; it is called from worker threads
     * only. Passing false posts null messages, which leave the current status text in place, so
     * the result text from create, modify or delete stays visible after their reload.
     */
    public void loadAccountList(final boolean updateMsg)
    {
        /** initialize a reserved item of the user account list at index 0,
         *  so that the list index of every loaded account matches its user ID.
         *  see UserAccountHelper.USER_ID_BEGIN and UserAccountHelper.USER_ID_END
         **/
        UserAccountProperty reservedAccount = new UserAccountProperty();
        this.accountPropList.clear();
        this.accountPropList.add(reservedAccount);
        
        /** invoke the listener to change UI components state on begin **/
        this.userAccountStateListener.updateState(1);
        // A null message is ignored by UsersAccountView, so no status text is written when
        // updateMsg is false.
        this.userAccountStateListener.updateState(2, updateMsg?L.t("user.Loading_Users_Information"):null);
        
        /** get session instance and its variables **/
        ISessionController sessionController = null;
        // The factory binds this command to the session it creates; every later IPMI read in this
        // method goes through it.
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
              
       /** create a session for messaging command with retry **/
        sessionController = SessionControllerFactory.createSessionControllerWithRetry(this.ipmiInterfaceConfig, ipmiMessagingCommand, 30);
        // On failure the method ends with state 3 and never reaches state 0, so the list holds
        // only the reserved item and the view's rows are not rebuilt.
        if(null == sessionController)
        {
            /** invoke the listener to change UI components state once the session failed **/
            this.userAccountStateListener.updateState(2, L.t("user.Loading_Users_Information_failed"));
            this.userAccountStateListener.updateState(3);
            return;
        }
        
        /** read how many users available**/
        int numberOfUsers = ipmiMessagingCommand.getNumberOfAvailableUser();
        
        /** close the session immediately **/
        sessionController.closeSession();
        
        /**
         * iterate from begin to maximum user length
         */
        for(int id = UserAccountHelper.USER_ID_BEGIN; id <= numberOfUsers; id++)
        {       
            // Each user ID gets a fresh command and session, opened with up to 30 retries. The
            // upper bound is the count the BMC reported, inclusive: with 10 reported users, IDs
            // from USER_ID_BEGIN to 10 are each read once. If the count is below USER_ID_BEGIN, no
            // account is read.
            ipmiMessagingCommand = null;
            ipmiMessagingCommand = new IPMIMessagingCommand(null);
            
            /** create a session for messaging command with retry **/
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(this.ipmiInterfaceConfig, ipmiMessagingCommand, 30);
            // A failure partway leaves the list holding the accounts read so far; state 0 is not
            // sent, so the view keeps its previous rows.
            if(null == sessionController)
            {
                /** invoke the listener to change UI components state once the session failed **/
                this.userAccountStateListener.updateState(2, L.t("user.Loading_Users_Information_failed"));
                this.userAccountStateListener.updateState(3);
                return;
            }
            
            UserAccountProperty user = this.userAccounthelper.getUser(ipmiMessagingCommand, (byte)id);
            
            /** close the session immediately **/
            sessionController.closeSession();
            if(null == user)
            {
                this.userAccountStateListener.updateState(2, L.t("user.Loading_Users_Information_failed"));
                this.userAccountStateListener.updateState(3);
                return;
            }
            
            /** add a user account with the Java model into user account list **/
            this.accountPropList.add(user);
        }

        /** invoke the listener to change UI components state on end **/
        this.userAccountStateListener.updateState(2, updateMsg?L.t("user.Loading_Users_Information_done"):null);
        // State 0 makes the view rebuild its rows from getAccountList.
        this.userAccountStateListener.updateState(0);
    }
    
    /**
     * API access to create a new user account on thread
     * @param property Java model of user account, see UserAccountProperty, provided by UI components
     * @return true on executed
     */
    public boolean createAccount(final UserAccountProperty property)
    {
        /** invoke the listener to change UI components state on begin **/
        this.userAccountStateListener.updateState(1);
        
        
        /** creating process runs in thread so that it does not block the user interface thread **/
        new Thread( () ->
        {
            /** get session instance and its variables **/
            ISessionController sessionController = null;
            // Body of the worker thread. This overload takes no retry count, unlike the loads,
            // which pass 30.
            IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
            
            /** create a session for messaging command **/
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiMessagingCommand);
            // Returns before the reload, so the UI is left at state 3 with the failure message.
            if(null == sessionController)
            {
                /** invoke the listener to change UI components state once the session failed **/
                this.userAccountStateListener.updateState(2, L.t("user.Add_new_user_failed"));
                this.userAccountStateListener.updateState(3);
                return;
            }
            
            /** try to find an available user id slot from user account list **/
            byte userID = this.findAvailableUserID(ipmiMessagingCommand);
            
            /**
             * if the user account list is full
             */
            if(0 == userID)
            {
                /** invoke the listener to change UI components state once full and exit **/
                this.userAccountStateListener.updateState(2, L.t("user.Add_new_user_failed")+" "+L.t("user.Supports_Maximun")+this.userAccounthelper.getNumberOfAvailableUser(ipmiMessagingCommand)+L.t("user.Maximun_User"));
                // No free slot: the session is closed here because the return skips the close
                // further down. No reload follows this path.
                this.userAccountStateListener.updateState(3);
                sessionController.closeSession();
                return;
            }
            
            /** using helper API with session provided to create user account with credentials provided by UI components **/
            int result = this.userAccounthelper.addUser(ipmiMessagingCommand, userID, property.getUsername(), property.getPassword(), property.getNetworkPrivilegeByte());
            
            /** on success **/
            if(0 == result)
            {
                /** once completed, we need to configure SOL privilege which is another request **/
                if(property.isEnabledSOL())
                {
                    // SOL is configured only after addUser returned 0; when it fails, the failed
                    // message is posted.
                    result = this.userAccounthelper.setUserSOL(ipmiMessagingCommand, userID) ? 0 : 1;
                }
                else
                {
                    result = this.userAccounthelper.clearUserSOL(ipmiMessagingCommand, userID) ? 0 : 1;
                }
                
                /** invoke the listener to change UI components state once completed **/
                this.userAccountStateListener.updateState(2, L.t(0 == result ? "user.Add_new_user_done" : "user.Add_new_user_failed"));
            }             
            /**
             * this completion code means the user account list was full
             */
            else if(5 == result)
            {
                /** invoke the listener to change UI components state once full **/
                this.userAccountStateListener.updateState(2, L.t("user.Add_new_user_failed")+" "+L.t("user.Supports_Maximun")+this.userAccounthelper.getNumberOfAvailableUser(ipmiMessagingCommand)+L.t("user.Maximun_User"));
            }
            /** take care of the completion code on password rules **/
            else if(4 == result)
            {
                /** invoke the listener to change UI components state on password rule mismatch **/
                this.userAccountStateListener.updateState(2, L.t("user.Add_new_user_failed")+" "+L.t("user.Change_user_password_rules_mismatch"));
            }
            else
            {
                /** invoke the listener to change UI components state with message in error **/
                this.userAccountStateListener.updateState(2, L.t("user.Add_new_user_failed"));
            }
            
            /** close the session immediately **/
            sessionController.closeSession();
            
            /** reload the user account list after creating completed **/
            this.loadAccountList(false);
        }
             
        ).start();

        // Returns once the thread has started; the actual result reaches the UI only through the
        // listener.
        return true;
    }
    
    /**
     * API access to modify a user account on thread
     * @param property Java model of user account, see UserAccountProperty, provided by UI components
     * @return true on executed
     */
    public boolean modifyAccount(final UserAccountProperty property)
    {
        /** invoke the listener to change UI components state on begin **/
        this.userAccountStateListener.updateState(1);
        
        /** modifying process runs in thread so that it does not block the user interface thread **/
        new Thread( () ->
        {
            /** get session instance and its variables **/
            ISessionController sessionController = null;
            // The account is addressed by the user ID carried in property. Completion code 5 has
            // no branch here and falls through to the generic failure message.
            IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
            
            /** create a session for messaging command **/
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiMessagingCommand);
            if(null == sessionController)
            {
                /** invoke the listener to change UI components state once the session failed **/
                this.userAccountStateListener.updateState(2, L.t("user.Modify_user_failed"));
                this.userAccountStateListener.updateState(3);
                return;
            }
            
            /** using helper API with session provided to modify user account with credentials provided by UI components **/
            int result = this.userAccounthelper.modifyUser(ipmiMessagingCommand, property.getUserIDByte(), property.getUsername(), property.getPassword(), property.getNetworkPrivilegeByte());
            
            /** on success **/
            if(0 == result)
            {
                /** once completed, we need to configure SOL privilege which is another request **/
                if(property.isEnabledSOL())
                {
                    // SOL is set only after modifyUser returned 0; when it fails, the failed message is posted.
                    result = this.userAccounthelper.setUserSOL(ipmiMessagingCommand, property.getUserIDByte()) ? 0 : 1;
                }
                else
                {
                    result = this.userAccounthelper.clearUserSOL(ipmiMessagingCommand, property.getUserIDByte()) ? 0 : 1;
                }
                
                /** invoke the listener to change UI components state once completed **/
                this.userAccountStateListener.updateState(2, L.t(0 == result ? "user.Modify_user_done" : "user.Modify_user_failed"));
            }
            
            /** take care of the completion code on password rules **/
            else if(4 == result)
            {
                /** invoke the listener to change UI components state on password rule mismatch **/
                this.userAccountStateListener.updateState(2, L.t("user.Add_new_user_failed")+" "+L.t("user.Change_user_password_rules_mismatch"));
            }
            else
            {
                /** invoke the listener to change UI components state with message in error **/
                this.userAccountStateListener.updateState(2, L.t("user.Modify_user_failed"));
            }
            
            /** close the session immediately **/
            sessionController.closeSession();
            
            /** reload the user account list after modifying completed **/
            this.loadAccountList(false);
        }
             
        ).start();

        // Returns once the thread has started; the result is reported only through the listener.
        return true;
    }
    
    /**
     * API access to delete user account on thread
     * @param userID is selected from UI components
     * @return true on executed
     */
    public boolean deleteAccount(final int userID)
    {
        /** invoke the listener to change UI components state on begin **/
        this.userAccountStateListener.updateState(1);
         
        /** deleting process runs in thread so that it does not block the user interface thread **/
        new Thread( () ->
        {
            /** get session instance and its variables **/
            ISessionController sessionController = null;
            IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
            
            /** create a session for messaging command **/
            sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ipmiMessagingCommand);
            if(null == sessionController)
            {
                /** invoke the listener to change UI components state once the session failed **/
                this.userAccountStateListener.updateState(2, L.t("user.Delete_user_failed"));
                this.userAccountStateListener.updateState(3);
                return;
            }           
            
            /** getting system GUID for device check **/
            byte[] guid = ipmiMessagingCommand.getSystemGUID();
            // Device check by GUID family: any one of the three matches makes deleteUser take its
            // legacy path.
            boolean isLegacyDevice = IPMIMessagingCommand.isAMIGUID(guid) ||
                                     IPMIMessagingCommand.isAMISIMBLGUID(guid) ||
                                     IPMIMessagingCommand.isAMIX9GUID(guid);
            
            /** using helper API with session provided to delete user account **/
            boolean deleted = 0 == this.userAccounthelper.deleteUser(ipmiMessagingCommand, (byte)userID, isLegacyDevice);
            // A delete counts as successful only when deleteUser returns 0.
            if(!deleted)
            {
                /** invoke the listener to change UI components state with message in error **/
                this.userAccountStateListener.updateState(2, L.t("user.Delete_user_failed"));
                // Even after a failure the session is closed and the list reloaded, and the
                // reload's state 0 re-enables the toolbar.
                this.userAccountStateListener.updateState(3);
            }
            
            /** close the session immediately **/
            sessionController.closeSession();
            
            /** once completed, invoke the listener to change UI components state **/
            if(deleted)
            {
                this.userAccountStateListener.updateState(2, L.t("user.Delete_user_done"));
            }
                
            /** reload the user account list after deleting completed **/
            this.loadAccountList(false);
        }
             
        ).start();

        return true;
    }
    
    /**
     * @param username
     * @return true if username length is valid
     */
    public boolean isValidUsername(String username)
    {
        return UserAccountHelper.isValidUsernameLength(username);
    }
    
    /**
     * @param username
     * @param password
     * @param isLegacyDevices
     * @return return code of completion for validation
     */
    public int isValidPassword(String username, String password, boolean isLegacyDevices)
    {
        // The helper takes the password before the username and the inverted flag: true here means
        // a non-legacy device.
        return UserAccountHelper.isValidPassword(password, username, !isLegacyDevices);
    }
    
    /**
     * platform generation check
     * @return true on platforms before X12
     */
    public boolean isLegacyDevices()
    {
        // Blocks the calling thread with up to 30 session retries. An unreachable BMC yields
        // false, the same answer as a non-legacy device. "Legacy" here is the before-X12 check,
        // not the GUID-family check that deleteAccount uses.
        ISessionController sessionController = null;
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
        
        /** create a session for messaging command with retry **/
        sessionController = SessionControllerFactory.createSessionControllerWithRetry(this.ipmiInterfaceConfig, ipmiMessagingCommand, 30);
        if(null == sessionController)
            return false;
        
        /** getting system GUID for device check **/
        byte[] guid = ipmiMessagingCommand.getSystemGUID();
        sessionController.closeSession();

        /** return the status of the before-X12 device check **/
        return IPMIMessagingCommand.isBeforeX12(guid);        
    }
    
    public boolean isSystemLockdown()
    {
        return this.isSystemLockdown;
    }
    
    public void checkSystemLockdownStatus()
    {
        // Blocking network query; the result is cached here, and isSystemLockdown reports false
        // until this has run once.
        this.isSystemLockdown = IPMISession.checkIfSystemLockdown(this.ipmiInterfaceConfig);
    }
    
    /**
     * try to find available user id to create new user. It reads user account information from BMC.
     * @param ipmiMessagingCommand has the session has been created on.
     * @return available user id on success, 0 on failure, occurs when all slots are full.
     */
    private byte findAvailableUserID(IPMIMessagingCommand ipmiMessagingCommand)
    {
        // 0 is the "no slot" result; it works because the search starts above USER_ID_BEGIN, so 0
        // is never a returned ID.
        byte userID = 0;
        // Scans to USER_ID_END, the fixed maximum, rather than the count the BMC reports, and
        // never offers USER_ID_BEGIN itself.
        for(int i = UserAccountHelper.USER_ID_BEGIN+1; i <= UserAccountHelper.USER_ID_END; i++)
        {
            String name = ipmiMessagingCommand.getUserNameByID((byte)i);
            
            /** we found a user name that is not set or does not exist **/
            if (null == name || 0 == name.length())
            {
                // The lowest ID with an empty or absent name is taken.
                userID = (byte)i;
                break;
            }
        }
        return userID;
    }
}
