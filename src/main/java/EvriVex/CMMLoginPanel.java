package EvriVex;

import com.velvera.ipmi.IPMIBladeOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The Authentication tab of a CMM session. Holds the login form; logging in drives the rest of
 * the session.
 */
public class CMMLoginPanel extends JPanel {
    public CMMLoginUI cmmLoginUI = new CMMLoginUI();
    CMMSessionPanel cmmSessionPanel;
    JLabel xMessage;

    public CMMLoginPanel() {
        setLayout(new BorderLayout());
        add(cmmLoginUI, BorderLayout.CENTER);
        cmmLoginUI.cmmLoginPanel = this;
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        this.cmmSessionPanel = cmmSessionPanel;
        this.xMessage = xMessage;
    }

    public void present() {
        cmmLoginUI.enableFocusOnLoginID();
    }

    /**
     * Logs in with the highest privilege the CMM grants, reads the blade system (or the MicroBlade
     * chassis), starts polling and shows the tabs for a master or a slave CMM. Runs off the event
     * dispatch thread.
     */
    void login(String id, String password) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(cmmSessionPanel.ip);
        config.setUserName(id);
        config.setPassword(password);
        byte[] guid = cmmSessionPanel.guid;
        boolean isMicroBlade = IPMIMessagingCommand.isMicroBladeCMMGUID(guid) || IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid)
                || IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid);
        try {
            SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilegeEx(config, new IPMIBladeOEMCommand(null)).closeSession();
            cmmSessionPanel.ipmiInterfaceConfig = config;
            if (isMicroBlade)
                cmmSessionPanel.getMicroBladeEntityData();
        } catch (IPMIException e) {
            Logger.printLog("[CMMLoginPanel] " + e.getMessage());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    xMessage.setText(L.t("cmm.login.Login_failed"));
                    cmmLoginUI.jLoginButton.setEnabled(true);
                }
            });
            return;
        }
        if (isMicroBlade) {
            cmmSessionPanel.createAllMicroPanel();
            cmmSessionPanel.addCMMSessionPanelToObservable();
            cmmSessionPanel.showAllTab(true);
            cmmSessionPanel.startPoolingMicroBladeData();
            return;
        }
        cmmSessionPanel.createAllPanel();
        cmmSessionPanel.getBladeSystemEntityData();
        cmmSessionPanel.startPoolingData();
        cmmSessionPanel.addCMMSessionPanelToObservable();
        boolean isMaster = cmmSessionPanel.bladeSystemEntity.getIsMaster();
        cmmSessionPanel.showAllTab(isMaster);
        cmmSessionPanel.setReduntantPanelVisible(!isMaster);
    }

    /** Logs out of the CMM and drops the session's tabs and bars. */
    void logout() {
        if (cmmSessionPanel.bladeSystemEntity != null)
            cmmSessionPanel.bladeSystemEntity.logout();
        cmmSessionPanel.bladeSystemEntity = null;
        if (cmmSessionPanel.microbladeEntity != null)
            cmmSessionPanel.microbladeEntity.stopPooling();
        cmmSessionPanel.microbladeEntity = null;
        if (cmmSessionPanel.cmmSOLPanel != null && cmmSessionPanel.cmmSOLPanel.solPanel != null)
            cmmSessionPanel.cmmSOLPanel.solPanel.stopSOL();
        cmmSessionPanel.helpCloseTab();
        cmmSessionPanel.setReduntantPanelVisible(false);
    }

    /**
     * Ends whatever the login started, when the session is closed.
     */
    public void closePanel() {
        if (cmmSessionPanel.bladeSystemEntity != null)
            cmmSessionPanel.bladeSystemEntity.logout();
        if (cmmSessionPanel.microbladeEntity != null)
            cmmSessionPanel.microbladeEntity.stopPooling();
        if (cmmSessionPanel.cmmSOLPanel != null && cmmSessionPanel.cmmSOLPanel.solPanel != null)
            cmmSessionPanel.cmmSOLPanel.solPanel.stopSOL();
    }
}
