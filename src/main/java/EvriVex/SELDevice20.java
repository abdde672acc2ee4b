/*
 * An event panel for one session. On the first preset call it builds an IPMI connection config
 * from the session and hands it and a message label to the parent. It then loads health data on a
 * new thread, so preset returns at once.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;

import javax.swing.JLabel;

public class SELDevice20 extends AbstractEventPanel{

    public SELDevice20() {
        super.initComponents();
    }
    
    public boolean bLoaded = false;
    
    public void preset(UDPSocket xSocket,CSession iSession,JLabel xMessage)
    {
        iSession.Loading = -1;
        
        // Loading is reset on every call, but the load itself runs only once per panel.
        if(bLoaded)
            return;
        bLoaded = true;

        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(iSession.SIP);
        config.setUserName(iSession.userID);
        config.setPassword(iSession.getPasswordStr());
        config.setPrivilege(iSession.MaxLevel[0]);
        config.setSmcRAKP(iSession.isSMCRAKP);
        
        super.setMessageBar(xMessage);
        super.setConfig(config);
        
        final Runnable runnable = () -> { getHealthInfo(); };   
        new Thread(runnable).start();
    }

    public void setXMessgage(JLabel message) {
        super.setMessageBar(message);
        
    }
}
