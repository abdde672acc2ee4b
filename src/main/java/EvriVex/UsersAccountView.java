package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.text.UserAccountHelper;
import com.velvera.ipmi.text.UserAccountProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Users sub-tab. It renders the account list kept by UsersAccountControl and receives that class's
 * state callbacks, often from worker threads.
 */
public class UsersAccountView extends JPanel implements ComboTabListener, UserAccountInterface
{
    private DropShadowPanel stretchPanel;
    private DropShadowPanel userListPanel;
    private UsersAdvancedSettingsView advancedPanel;
    private AccountEditorDialog accountEditorDialog;
    private IPMIInterfaceConfig interfaceConfig;
    private ComboTabListener comboTabListener;
    private UsersAccountControl userAccountControl;
    
    private JLabel mainWindowToolbarBottomMessage;
    private boolean enableSubTabChangeReload;
    private boolean isAdvancePanelEnabled;
    
    private CSession currentSession;
    
    public void init(CSession cSession, JLabel xMessageRef)
    {
        // init must run before load: load builds the control with this config, and the privilege
        // set here decides which rows loadAccountComponentList renders.
        this.interfaceConfig.setIp(cSession.SIP);
        this.interfaceConfig.setUserName(cSession.userID);
        this.interfaceConfig.setPassword(cSession.getPasswordStr());
        this.interfaceConfig.setPrivilege(cSession.MaxLevel[0]);
        this.interfaceConfig.setSmcRAKP(cSession.isSMCRAKP);
        this.mainWindowToolbarBottomMessage = xMessageRef;
        this.currentSession = cSession;
    }
    
    public void load(CSession cSession)
    {
        // All loading runs off the event thread. The control is created on the first load only and
        // reused afterwards.
        new Thread( ()->
        {
            if(null == this.userAccountControl)
            {
                this.userAccountControl = new UsersAccountControl(this.interfaceConfig, this);
            }
               
            /** take care of the system lock down status checking **/
            this.userAccountControl.checkSystemLockdownStatus();
            /** the boolean check is being used to keep the advanced panel been disabled **/
            this.isAdvancePanelEnabled = cSession.hasPrivilegeAdmin() && (false == this.userAccountControl.isSystemLockdown());
            
            /** some implements on ComboTabListener for tab bar rerendering **/
            this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
            this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);

            // Controllers must be set before loadProfile and before the account editor can be
            // used.
            this.advancedPanel.setController(this.interfaceConfig, this);
            this.accountEditorDialog.setController(this.userAccountControl);
            
            /** loading the profile of the advanced panel **/
            this.advancedPanel.loadProfile(false);
            
            /** loading user account information back to tab panel **/
            this.userAccountControl.loadAccountList(false);
            
            /** turn off the advanced panel on basic privilege **/
            this.advancedPanel.setComponentEnabled(this.isAdvancePanelEnabled);
            
            // Set only after both loads have returned, whatever their outcome.
            currentSession.Loading = -1;
        }
             
        ).start();
    }
    
    public UsersAccountView(ComboTabListener comboTabListener)
    {
        this.stretchPanel = new DropShadowPanel();
        this.userListPanel = new DropShadowPanel();
        this.advancedPanel = new UsersAdvancedSettingsView();
        this.accountEditorDialog = new AccountEditorDialog();
        this.interfaceConfig = new IPMIInterfaceConfig();
        // Assigned for real by setComponentsListenser at the end of the constructor.
        this.comboTabListener = null;
        this.userAccountControl = null;
        
        this.enableSubTabChangeReload = false;
        this.isAdvancePanelEnabled = false;
        
        this.setComponentsLayout();
        this.setComponentsColor();
        this.setComponentsSize();
        this.setComponentsListenser(comboTabListener);
    }
    
    public AccountEditorDialog getAccountEditor()
    {
        return this.accountEditorDialog;
    }
    
    public UsersAccountControl getUsersAccountControl()
    {
        return this.userAccountControl;
    }
    
    private boolean isPrivilegeAdministrator()
    {
        return (4 == this.interfaceConfig.getPrivilege());
    }
    
    private boolean isPrivilegeOperator()
    {
        return (3 == this.interfaceConfig.getPrivilege());
    }
    
    private void setComponentsLayout()
    {
        this.setLayout(new BorderLayout());
        this.advancedPanel.setLayout(new BoxLayout(this.advancedPanel, BoxLayout.Y_AXIS));
        this.userListPanel.setLayout(new BoxLayout(this.userListPanel, BoxLayout.Y_AXIS));
        
        // add 2 reserved items for advanced setting and header of accounts list
        // see AccountComponent class
        this.userListPanel.add(new AccountComponent(-1));
        // These two reserved rows are added first so they stay at the top; clearUserListPanel
        // keeps them through isReservedComponent.
        this.userListPanel.add(new AccountComponent(0));
        
        this.add(this.advancedPanel, BorderLayout.NORTH);
        this.add(this.userListPanel, BorderLayout.CENTER);
        this.add(this.stretchPanel, BorderLayout.SOUTH);
    }
    
    private void setComponentsColor()
    {
        this.stretchPanel.setBackground(Color.WHITE);
        this.setBackground(Color.WHITE);
    }
    
    private void setComponentsSize()
    {
        // advanced panel
        int minW = Integer.MAX_VALUE, minH = 160;
        this.advancedPanel.setMinimumSize(new Dimension(minW, minH));
        this.advancedPanel.setMaximumSize(new Dimension(minW, minH));
        this.advancedPanel.setPreferredSize(new Dimension(320, 50));
        
        // a component to stretch the background
        this.stretchPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE, 1));
        // BorderLayout gives SOUTH its preferred height and the full width, so this panel takes
        // one pixel of height.
        this.stretchPanel.setPreferredSize(new Dimension(320, 1));
        this.stretchPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 1));
    }
    
    /**
     * as we know add sub-tab component into parent tab
     * @param comboTabListener is from the main console window
     */
    private void setComponentsListenser(ComboTabListener comboTabListener)
    {
        // set the main components toolbar identifier
        this.comboTabListener = comboTabListener;
    }
    
    private void loadAccountComponentList()
    {   
        // The lambda reads this list when it runs on the event thread, so it renders whatever the
        // list holds at that moment.
        final List<UserAccountProperty> accountList = this.userAccountControl.getAccountList();
        
        /** must be invoked later on the AWT event thread, this method is not called on it **/
        SwingUtilities.invokeLater( ()->
        {
            /** clear the list **/
            this.clearUserListPanel();

            /** render the account UI components for every privileges **/
            for(int idx = UserAccountHelper.USER_ID_BEGIN; idx < accountList.size(); idx++)
            {
                // The loop starts at USER_ID_BEGIN, so the reserved item at index 0 is never
                // rendered.
                UserAccountProperty prop = accountList.get(idx);
                // Privilege 4 sees every account and privilege 3 sees a limited set; any other
                // privilege is shown no account rows.
                if(this.isPrivilegeAdministrator())         this.addUserAccount(prop);
                else if(this.isPrivilegeOperator())         this.addUserAccountWithLimitation(prop);
            }

            /** refresh the list **/
            this.userListPanel.updateUI();
        }
        );

    }
    
    /**
     * an account component associated with several components for API access
     * ex. ipmi command helper
     * ex. ipmi interface configuration
     * @param userProp is the Java model of user account
     */
    private void addUserAccount(UserAccountProperty userProp)
    {
        /** skip empty user account slots **/
        if(true == userProp.getUsername().isEmpty())
        {
            // Slots without a username are unused IDs and get no row.
            return;
        }
        /** to create account editor return back to this user account view for API operation **/
        AccountComponent comp = new AccountComponent(this, userProp.getUserIDByte());
        comp.setUserID(userProp.getUserID());
        comp.setUserName(userProp.getUsername());
        comp.setNetworkPrivileges(userProp.getNetworkPrivilege());
        comp.setSolPrivileges(userProp.isEnabledSOL());
        // Only account state 1 is shown as enabled.
        comp.setUserStatus(1 == userProp.getAccountState());
        
        /** modify and delete are only allowed outside of system lockdown **/
        if(false == this.userAccountControl.isSystemLockdown())
        {
            // Uses the lockdown value cached by the last checkSystemLockdownStatus.
            comp.setEnabledModifyButton();
            /** only deletable accounts get the delete button **/
            if(comp.isDeletableAccount())
            {
                // The delete button also requires isDeletableAccount, even outside lockdown.
                comp.setEnabledDeleteButton();
            }
        }
        // the user list panel take care of every user account on fixed number of slots
        this.userListPanel.add(comp);
    }
    
    /**
     * same as above. but we limit of privilege on Operator add user account remove
     * @param userProp is the Java model of user account
     */
    private void addUserAccountWithLimitation(UserAccountProperty userProp)
    {
        /**
         * we have several cases to not load
         * a. empty user account
         * b. privilege is above operator
         */
        if(true == userProp.getUsername().isEmpty() ||
                userProp.getNetworkPrivilegeByte() > 3)
        {
            // Operators never see accounts with a privilege byte above 3, and their rows never get
            // modify or delete buttons.
            return;
        }
        /** to create account editor return back to this user account view for API operation **/
        AccountComponent comp = new AccountComponent(this, userProp.getUserIDByte());
        comp.setUserID(userProp.getUserID());
        comp.setUserName(userProp.getUsername());
        comp.setNetworkPrivileges(userProp.getNetworkPrivilege());
        comp.setSolPrivileges(userProp.isEnabledSOL());
        comp.setUserStatus(1 == userProp.getAccountState());
        
        // the user list panel take care of every user account on fixed number of slots
        this.userListPanel.add(comp);
    }
    
    /**
     * clear the panel
     */
    private void clearUserListPanel()
    {
        // Iterating over an array copy lets rows be removed from the panel inside the loop.
        Component []comps = this.userListPanel.getComponents();
        for(Component comp : comps)
        {
            if(comp instanceof AccountComponent)
            {
                if(!((AccountComponent)comp).isReservedComponent())
                {
                    this.userListPanel.remove(comp);
                }
            }
        }
    }
    
    private void showSystemLockdownMessageDialog()
    {
        SwingUtilities.invokeLater( () ->
        {
            this.mainWindowToolbarBottomMessage.setText(L.t("user.InSystemLockdownMode"));
            // The same text goes to the status bar and to a modal error dialog.
            JOptionPane.showMessageDialog(this, L.t("user.InSystemLockdownMode"), L.t("user.Forbidden"), JOptionPane.ERROR_MESSAGE);
        }
        );

    }
    
    /**
     * for each subtabs management, is for toolbar actions (tab switch, refresh, add, save)
     * @param barID is the identifier for which toolbar been clicked on
     */
    @Override
    public void toolbarAction(int barID)
    {
        // subtab switch process on enter
        if(ComboTab.TAB_CHANGE == barID)
        {
            // The first sub-tab entry skips the reload because load has just fetched everything;
            // later entries reload.
            if(true == this.enableSubTabChangeReload)
            {
                new Thread( ()->
                {
                    this.advancedPanel.loadProfile(false);
                    this.userAccountControl.loadAccountList(false);
                }
                 
                ).start();
            }
            else
            {
                this.enableSubTabChangeReload = true;
            }
        }
        // on refresh
        else if(ComboTab.BUTTON_REFRESH == barID)
        {
            new Thread(()->
            {
                // Refresh is the only action that loads with updateMsg true, so its progress
                // messages show.
                this.advancedPanel.loadProfile(true);
                this.userAccountControl.loadAccountList(true);
            }
              
            ).start();
        }
        // on add
        else if(ComboTab.BUTTON_ADD_USER == barID)
        {
            // Uses the cached lockdown status; it is not queried again here.
            if(this.userAccountControl.isSystemLockdown())
            {
                this.showSystemLockdownMessageDialog();
            }
            else
            {
                this.accountEditorDialog.setLocationRelativeTo(this.userListPanel);
                this.accountEditorDialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
                this.accountEditorDialog.createUser();
                // With a modal type, setVisible blocks this thread until the editor closes.
                this.accountEditorDialog.setVisible(true);
            }
        }
        // on save
        else if(ComboTab.BUTTON_SAVE == barID)
        {
            if(this.userAccountControl.isSystemLockdown())
            {
                this.showSystemLockdownMessageDialog();
            }
            else
            {
                this.advancedPanel.saveProfile();
            }
        }
    }
    
    /****
     * invoke by users account control class which is reference to this
     * @param state
     * @param msg 
     */
    @Override
    public void updateState(final int state, final String... msg)
    {
        // State 2 reads msg[0], so callers must pass at least one argument with it; the other
        // states ignore msg.
        if (state == 1)
        {
            // let tab bar been turned off from interaction about loading state
            this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
            this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
            // disable the advanced setting panel
            this.advancedPanel.setComponentEnabled(false);
        } 
        else if(state == 2)
        {
            if (null != msg && null != msg[0])
            {
                // The message is written on the event thread, since this method is called from
                // worker threads.
                SwingUtilities.invokeLater( () -> this.mainWindowToolbarBottomMessage.setText(msg[0]) );
            }
        }
        else if(state == 3)
        {
            // State 3 re-enables the toolbar without rebuilding the list.
            this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
        }
        else if(state == 0)
        {
            this.advancedPanel.setComponentEnabled(this.isAdvancePanelEnabled);
            if (this.isAdvancePanelEnabled)
            {
                this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
            }
            else
            {
                // The extra 4 goes with the advanced panel being disabled, for non-admins or in
                // system lockdown.
                this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET, ComboTab.BUTTON_REFRESH);
            }
            this.loadAccountComponentList();
        }
    }
}
