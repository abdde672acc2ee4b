/*
 * Puts three JPMBusPanel views in tabs labelled PMBus, FRU and BBP, and passes one session's
 * connection details and reload requests to all three. The constructor runs jbInit before myInit,
 * so the tab pane is already laid out when the tabs are added. setLANConfig should be called
 * before load, because load only asks each tab to reload.
 */
package EvriVex;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JPSUPanel extends JPanel
{

    JPMBusPanel pmbusPanel;
    JPMBusPanel fruPanel;
    JPMBusPanel bbpPanel;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    BorderLayout borderLayout2 = new BorderLayout();

    public JPSUPanel()
    {
        try
        {
            jbInit();
            myInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public void myInit()
    {
        pmbusPanel = new JPMBusPanel();
        fruPanel = new JPMBusPanel();
        bbpPanel = new JPMBusPanel();
        jTabbedPane1.add(pmbusPanel, "PMBus");
        jTabbedPane1.add(fruPanel, "FRU");
        jTabbedPane1.add(bbpPanel, "BBP");
    }
    private void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jTabbedPane1, BorderLayout.CENTER);

    }

    public void setLANConfig(CSession s) {
        // All three tabs get the same address, user, password, first MaxLevel entry and RAKP flag
        // from the session.
        pmbusPanel.setLANConfig(s.SIP, s.userID, s.getPasswordStr(), s.MaxLevel[0], s.isSMCRAKP);
        fruPanel.setLANConfig(s.SIP, s.userID, s.getPasswordStr(), s.MaxLevel[0], s.isSMCRAKP);
        bbpPanel.setLANConfig(s.SIP, s.userID, s.getPasswordStr(), s.MaxLevel[0], s.isSMCRAKP);
    }

    public void load(CSession s) {
    	try{
	        pmbusPanel.reload();
	        fruPanel.reloadFRU();
	        
	        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(s.SIP); 
            // The GUID check runs after the PMBus and FRU reloads, so on a matching board only the
            // BBP tab is skipped. Any exception stops the reloads that remain and is only printed.
            if(IPMIMessagingCommand.isP8DTUGUID(guid) || IPMIMessagingCommand.isPOWER9GUID(guid)) return;	        
	        
	        bbpPanel.reloadBBP();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
}
