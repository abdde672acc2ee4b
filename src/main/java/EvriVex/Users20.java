/*
 * Shows the FRU panel inside a tab and loads its data under the session lock the first time the
 * tab is preset. preset() stores the socket, session and message label and builds the RMCP packet
 * on every call, but calls reload() only once. The toolbar Refresh action calls reload() again
 * later. Session.Loading holds this tab's id while a load runs and is reset to -1 afterwards.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Users20 extends JPanel implements ComboTabListener
{
	
    /**
     * Set after the first successful preset(). Later presets skip the FRU read.
     */
    boolean bLoaded = false;
    GlobalDefine gd = new GlobalDefine();
    
    RMCP rmcpPacket = null;
    
    String SIP;
    JLabel  Message;
    CSession Session;
    int TabId;
    UDPSocket udpSocket;
    

    String[] UserList;
    byte[][] UserRight;
    
	private IPMIInterfaceConfig ipmiInterfaceConfig = null;
    private JPanel jPanel3;
    private FRUPanel fruPanel;
        
    public Users20() {
       initComponents();
    }

    /**
     * Keeps the first session it receives. Every call takes the session monitor and lockout, and
     * both the early-return path and the normal path set Loading to -1 and release the lock.
     */
    public void preset(UDPSocket xSocket, CSession iSession, JLabel xMessage) {
        if(Session==null)
            Session = iSession;
        synchronized(Session){
            Session.lockout();
            Message = xMessage;
            udpSocket = xSocket;
           
            rmcpPacket = RMCPFactory.getInstance().createRMCP(iSession);
            if(bLoaded){
                Session.Loading=-1;
                Session.releaselock();
                return;
            }
            // The tab id is taken from the session's Loading value at first preset, and reload()
            // puts it back there.
            TabId = iSession.Loading;
    		fruPanel.preset(xSocket, iSession, xMessage);
    		
            reload();
            bLoaded = true;
            Session.Loading=-1;
            Session.releaselock();
        }
    }
    
    public void setXMessgage(JLabel message){
    	Message = message;

    }
  
    
    private void initComponents() 
    {
        jPanel3 = new JPanel();
        fruPanel = new FRUPanel();
        setLayout(new BorderLayout());
        jPanel3.setLayout(new BorderLayout());
        add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        add(fruPanel, BorderLayout.CENTER);
    }
    
    /**
     * Holds the session monitor and lockout while the FRU is read, and marks Loading with this
     * tab's id for that time.
     */
    private void reload()
    {
        
        synchronized(Session){
            Session.lockout();
            Session.Loading=TabId;
            // Update is disabled before refreshFRU runs, which enables it again once the FRU is read.
            fruPanel.setEnableUpdate(false);
          fruPanel.refreshFRU();
          Session.Loading=-1;
          Session.releaselock();
        }
    }

    /**
     * Only the Refresh button causes a reload. Other actions are ignored.
     */
    public void toolbarAction(int actionType) 
    {
        if(actionType == ComboTab.BUTTON_REFRESH){
            reload();
        }
    }

  
}
