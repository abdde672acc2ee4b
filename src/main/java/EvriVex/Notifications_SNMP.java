/*
 * Swing panel that shows and edits a BMC's SNMP trap settings: the community string and up to 15
 * alert destinations, each an IPv4 address and a MAC address. Reads go out as raw RMCP packets
 * over the shared UDP socket while the CSession is locked, and they fill SNMPServers, which the
 * table model reads live. Saving sends set-LAN-configuration packets for the community and each
 * table row, then for some BMC types opens a separate IPMI session through the velvera library to
 * write alert policy and event filter entries. init or preset must run first, because they store
 * the socket, message label and session and build ipmiInterfaceConfig. Loading and saving run on
 * background threads that mark the session's Loading field with this tab's id and drive the
 * toolbar through comboTabListener.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIPEFCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.SystemLockdownCommand;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SizeRequirements;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Implements ComboTabListener so the hosting tab can forward toolbar presses to toolbarAction,
 * while the listener passed to the constructor receives this panel's toolbar state changes.
 */
public class Notifications_SNMP extends javax.swing.JPanel implements ComboTabListener {   
    /**
     * Set by the first init or preset call; later calls skip the one-time setup of TabId and
     * ipmiInterfaceConfig.
     */
    boolean			bLoaded = false; 
    GlobalDefine	gd = new GlobalDefine();
    RMCP rmcpPacket = null;  
    String         SIP;
    JLabel Message;
    CSession Session;
    /**
     * Copied from Session.Loading on the first init or preset, and written back into
     * Session.Loading while a load or save thread runs.
     */
    int    TabId;
    UDPSocket udpSocket;     
    int            ServerCount = 0;
    /**
     * Number of destination rows to read, taken from the low four bits of the BMC's count reply
     * with 0 mapped to 15; it is also the row count the table shows for the listed BMC types.
     */
    int            iNumRec = 0;
    /**
     * Fifteen rows of {IP, MAC} strings, rebuilt on every read; dataModel reads and writes this
     * array directly, so table edits land here.
     */
    String         SNMPServers[][];
    String         ColumnHead[]={L.t("bmc.IP_Address"),L.t("bmc.MAC_Address")};
    int            BRate[]={4800,9600,19200,38400,57600,115200};
    String         BKSetting[]=new String[2];
    /**
     * Copy of the destination rows as read, filled alongside SNMPServers.
     */
    String         BKSNMPServers[][];
    /**
     * Community text as last read, compared against the text field when saving to decide whether
     * to write it.
     */
    String         BKCommunity;
    String         BKSMTPServer;
    boolean        RWChangable[]=new boolean[2];
    boolean        AnyChangableSNMP = false;
    String         IPAddress;
    String         MACAddress;
    String         NetMask;
    String         Gateway;
    String         GWMAC;
    String 		   vlanTag;
    boolean		   isEnableVLAN;
    boolean        isDHCP;
    
    JPanel contentPanel;
    LANModePanel lanModePanel;
    LANModeAMIPanel lanModeAMIPanel;
    FanModePanel fanModePanel;
    
    private IPMIInterfaceConfig ipmiInterfaceConfig;
    private ComboTabListener comboTabListener;
    
    // Variables declaration - do not modify
    private javax.swing.JPanel jALERT;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JTextField jCommunity;
    private javax.swing.JTextField jGWMAC;
    private javax.swing.JTextField jGateway;
    private javax.swing.JTextField jIPAddress;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField jMACAddress;
    private javax.swing.JTextField jNetMask;
    private javax.swing.JTextField jPPPInit;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel configurationPanel;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jRS232;
    private javax.swing.JButton jRefresh;
    private javax.swing.JTable jSNMPTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jUpdateLAN;
    private javax.swing.JCheckBox jDHCPCheckBox;
    private javax.swing.JButton jUpdateRS232;
    private javax.swing.JButton jUpdateSNMP;
    private BMC_Manage20ConfigModel configModel;
    private JLabel jVLANLabel;
    private JTextField jVLANTagTextField;
    private JCheckBox jVLANIsEnabledCheckBox;
    // End of variables declaration//GEN-END:variables
    
    public Notifications_SNMP(ComboTabListener listener) {		
        // Builds every widget before the listener is stored, so the panel exists even if no
        // session is ever attached.
        initComponents();
        this.comboTabListener = listener;
    }
    
    /**
     * Attaches the session, socket and status label, rebuilds the vendor panels, then on the first
     * call only records the tab id and builds ipmiInterfaceConfig with the session's maximum
     * privilege. Unlike preset, it does not start a reload.
     */
    public void init(UDPSocket xSocket, CSession iSession,JLabel xMessage)
    {
        Session = iSession;
        // Session.lockout and releaselock bracket every access to shared session state in this
        // class, always inside a synchronized block on the same CSession.
        synchronized (Session) {
            Session.lockout();
        	Message = xMessage;
        	udpSocket = xSocket;                	
        	Session.releaselock();
        }

        // For these BMC types the gateway MAC label and field are hidden and the DHCP checkbox is
        // shown.
        if (Session.isPeppercon || Session.isAMI || Session.isATEN || Session.isAMIX9 || Session.isATEN_ASPD || Session.isCB3) {
        	jLabel8.setVisible(false);
        	jGWMAC.setVisible(false);
        	jDHCPCheckBox.setVisible(true);
        }

        if (Session.isVLANSupported) {
            jVLANIsEnabledCheckBox.setVisible(true);
            jVLANLabel.setVisible(true);
            jVLANTagTextField.setVisible(true);
        } else {
            jVLANIsEnabledCheckBox.setVisible(false);
            jVLANLabel.setVisible(false);
            jVLANTagTextField.setVisible(false);
		}
        
        if (IPMIMessagingCommand.isAMIGUID(Session.guid)
                || IPMIMessagingCommand.isAMIX9GUID(Session.guid)
                || IPMIMessagingCommand.isAMIAspeedGUID(Session.guid)) {
            // An AMI panel left from an earlier call is detached first so the content panel never
            // holds two of them.
            if (lanModeAMIPanel != null) {
                if (lanModeAMIPanel.getParent() == contentPanel) {
                    contentPanel.remove(lanModeAMIPanel);
                }
            }
        	lanModeAMIPanel = null;
            // After the line above this test is always true, so a fresh AMI panel is built on
            // every call; it is added only if its load succeeds.
            if (lanModeAMIPanel == null) {
                lanModeAMIPanel = new LANModeAMIPanel(Session.SIP, Session.userID, Session.getPasswordStr(), Session.MaxLevel[0]);
                try {
                    lanModeAMIPanel.load();
                    contentPanel.add(lanModeAMIPanel);
                } catch (Exception e) {					
                }
            }
        }
        
        // FanMode 
        fanModePanel = new FanModePanel(Session.SIP, Session.userID, Session.getPasswordStr(), Session.MaxLevel[0], Message);
        // A failed fan mode load is ignored.
        try {
            fanModePanel.load();
        } catch (Exception e) {					
            
        }
        synchronized (Session) {
            Session.lockout();
            // The RMCP packet builder is recreated for the session on every call, even when the
            // one-time setup below is skipped.
            rmcpPacket = RMCPFactory.getInstance().createRMCP(iSession);
            Session.releaselock();
        }

        // Repeat calls clear the loading marker and stop here, so TabId and ipmiInterfaceConfig
        // keep their first values.
        if (bLoaded) {
           Session.Loading= -1;
           return;
        }
        TabId = iSession.Loading;
        bLoaded = true;
        Session.Loading= -1; 
        
        // initiate SessionController support class
        this.ipmiInterfaceConfig = new IPMIInterfaceConfig();
        // ipmiInterfaceConfig is the connection setting used by isSystemLockdown and by reload's
        // privilege check.
        this.ipmiInterfaceConfig.setIp(Session.SIP);
        this.ipmiInterfaceConfig.setUserName(Session.userID);
        this.ipmiInterfaceConfig.setPassword(Session.getPasswordStr());
        this.ipmiInterfaceConfig.setPrivilege(Session.MaxLevel[0]);
        this.ipmiInterfaceConfig.setSmcRAKP(Session.isSMCRAKP);
     	
        return;
    }	
     
    /**
     * Same attach steps as init, but the one-time setup stores privilege 0x04 in
     * ipmiInterfaceConfig and then starts reload, so the first preset both loads the data and
     * leaves the controls enabled.
     */
    public void preset(UDPSocket xSocket, CSession iSession, JLabel xMessage) {
        Session = iSession;
        synchronized (Session) {
            Session.lockout();
            Message = xMessage;
            udpSocket = xSocket;
            Session.releaselock();
        }

        if (Session.isPeppercon || Session.isAMI || Session.isATEN || Session.isAMIX9 || Session.isATEN_ASPD || Session.isCB3) {
            jLabel8.setVisible(false);
            jGWMAC.setVisible(false);
            jDHCPCheckBox.setVisible(true);
        }

        if (Session.isVLANSupported) {
            jVLANIsEnabledCheckBox.setVisible(true);
            jVLANLabel.setVisible(true);
            jVLANTagTextField.setVisible(true);
        } else {
            jVLANIsEnabledCheckBox.setVisible(false);
            jVLANLabel.setVisible(false);
            jVLANTagTextField.setVisible(false);
        }

        if (IPMIMessagingCommand.isAMIGUID(Session.guid)
                || IPMIMessagingCommand.isAMIX9GUID(Session.guid)
                || IPMIMessagingCommand.isAMIAspeedGUID(Session.guid)) {
            if (lanModeAMIPanel != null) {
                if (lanModeAMIPanel.getParent() == contentPanel) {
                    contentPanel.remove(lanModeAMIPanel);
                }
            }
            lanModeAMIPanel = null;
            if (lanModeAMIPanel == null) {
                lanModeAMIPanel = new LANModeAMIPanel(Session.SIP, Session.userID, Session.getPasswordStr(), Session.MaxLevel[0]);
                try {
                    lanModeAMIPanel.load();
                    contentPanel.add(lanModeAMIPanel);
                } catch (Exception e) {
                }
            }
        }

        // FanMode 
        fanModePanel = new FanModePanel(Session.SIP, Session.userID, Session.getPasswordStr(), Session.MaxLevel[0], Message);
        try {
            fanModePanel.load();
        } catch (Exception e) {
        }

        synchronized (Session) {
            Session.lockout();
            rmcpPacket = RMCPFactory.getInstance().createRMCP(iSession);
            Session.releaselock();
        }

        if (bLoaded) {
            Session.Loading = -1;
            return;
        }
        TabId = iSession.Loading;
        bLoaded = true;
        Session.Loading = -1;

        // initiate SessionController support class
        this.ipmiInterfaceConfig = new IPMIInterfaceConfig();
        this.ipmiInterfaceConfig.setIp(Session.SIP);
        this.ipmiInterfaceConfig.setUserName(Session.userID);
        this.ipmiInterfaceConfig.setPassword(Session.getPasswordStr());
        this.ipmiInterfaceConfig.setPrivilege((byte) 0x04);
        this.ipmiInterfaceConfig.setSmcRAKP(Session.isSMCRAKP);
        // Runs on its own thread; preset returns before the read finishes.
        reload(); // Loading BMC Setting Information

        return;
    }

    public void setXMessgage(JLabel message) {
        this.Message = message;
    }
    
    /**
     * Reads the community and destination count, then each destination in turn, and rebuilds the
     * trap receiver table. Each request is built by rmcpPacket, sent to UDP port 623, the standard
     * RMCP port, and the reply is parsed from udpSocket.recvBuf; every step posts a status line to
     * Message.
     */
    private void GetSNMPConfiguration()
    {
    	String xxt;
    	byte AuthType[]={0x02};		    
		byte rawdata[]=new byte[256];
		// Shared request body: byte 1 is overwritten with the parameter selector and byte 2 with
		// the destination number before each send. Para holds this same array, so it must be
		// changed only before RMCPSetup for that request.
		byte reqdata[]={0x01,0x03,0x00,0x00};
		int  length[] = new int[1];
	    int  intTemp = 0;
	    byte ParaSeq[]={0x10,0x11}; 
	    Vector   Para = new Vector(1);
	   
	    // Reset so that if the count request fails, the destination loop below reads nothing and
	    // the table shows no rows for the listed BMC types.
	    iNumRec = 0;
	    for(int i=0;i<ParaSeq.length;i++)
        {
           // Each request holds the session lock from building the packet to parsing the reply, so
           // the session sequence number is advanced only by the request that used it.
           synchronized (Session) {
               Session.lockout();
               Para.removeAllElements();
               Para.addElement(AuthType);
               Para.addElement(Session.SessionSeq);
               Para.addElement(Session.SessionID);
               reqdata[1]=ParaSeq[i];
               Para.addElement(reqdata);
               SIP = Session.SIP;
                
               switch (ParaSeq[i]) {
                    case 0x10:
                        Message.setText(L.t("bmc.Getting_LAN_Configuration_SNMP_Community")); 
                       break;                  
                    case 0x11:
                         Message.setText(L.t("bmc.Getting_LAN_Configuration_Number_of_SNMP_Alerting_Destinations")); 
                       break;
                  }   
              // Make Packet
              rmcpPacket.RMCPSetup((byte)0x07,(byte)48,(byte)0x02,(byte)65, Para,Session,rawdata,length);
              // The sequence number is increased only after a successful send; on failure the lock
              // is released before continue so the next request can take it.
              if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq, rawdata, length[0], true))
               {
                 Session.IncreaseSessionSeq(); 
               }
              else
              {
                 switch (ParaSeq[i]) {
                        case 0x10:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Community"));  
                          break;                   
                        case 0x11:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_Number_of_SNMP_Alerting_Destinations"));  
                          break;
                 }  
                 Session.releaselock();
                 continue;
              }  
                 rmcpPacket.ResolvePacket( udpSocket.recvBuf, (byte)0x01,udpSocket.receiveByteLength);
                 // A completion code of 0 is the only case where the reply data is used; any other
                 // code leaves the field and iNumRec unchanged.
                 if (rmcpPacket.compeletecode==0)
                 {
                      byte BMCIP[];
        	          // Element 1 of the parsed reply holds the parameter data bytes.
        	          BMCIP = (byte [])rmcpPacket.retValue.get(1);
                      switch (ParaSeq[i]) {
                         case 0x10:
                             ByteArrayOutputStream strout = new ByteArrayOutputStream();
                             strout.write(BMCIP,0,BMCIP.length);
                             // The community bytes are decoded with the platform charset and
                             // trimmed for the text field.
                             jCommunity.setText(strout.toString().trim());
                             BKCommunity = strout.toString();
                             strout = null;
                             Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_SNMP_Community")); 
                          break;                   
                         case 0x11:
                             // Only the low four bits are the count; for example a reply byte 0x04
                             // gives 4 rows and 0x00 gives 15.
                             iNumRec = BMCIP[0] & 0XF;
                             iNumRec = iNumRec!=0?iNumRec:15;
                             Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_Number_of_SNMP_Alerting_Destinations")); 
                           break;
                  }                   
                 }
                 else
                 {
                      switch (ParaSeq[i]) {
                        case 0x10:
                            Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Community")); 
                          break;                   
                        case 0x11:
                           Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_Number_of_SNMP_Alerting_Destinations")); 
                          break;
                      }                        
                  }
               Session.releaselock();
          }
       }
	   // All fifteen rows start as empty strings so the table model never returns null for a row
	   // that was not read.
	   SNMPServers = new String[15][2];
	   BKSNMPServers = new String[15][2];
	   for(int i=0;i<15;i++)
        { 
		      SNMPServers[i][0]="";
		      SNMPServers[i][1]="";  
              BKSNMPServers[i][0]="";
		      BKSNMPServers[i][1]="";                
        }        
	   // j is the table row being filled; it moves on for every destination, success or not, so
	   // row j always matches destination j+1.
	   int j=0;	   
       for(int i=1;i<=iNumRec;i++)
        {
           synchronized (Session) {
               Session.lockout();
               Para.removeAllElements();
               Para.addElement(AuthType);
               Para.addElement(Session.SessionSeq);
               Para.addElement(Session.SessionID);
               // Destination number i goes in byte 2, starting at 1.
               reqdata[1]=0x13;
               reqdata[2] = (byte) (i&0XFF);
               Para.addElement(reqdata);
               SIP = Session.SIP;
                 
               Message.setText(L.t("bmc.Getting_LAN_Configuration_SNMP_Alerting_Destinations_-_")+i);
                 
                  // Make Packet
               rmcpPacket.RMCPSetup((byte)0x07,(byte)48,(byte)0x02,(byte)65, Para,Session,rawdata,length);
                if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq, rawdata, length[0], true))
                   {
                     Session.IncreaseSessionSeq(); 
                   }
                  else
                   {
                      Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Alerting_Destinations_-_")+i); 
                      // A failed send leaves that row empty but still moves to the next row.
                      j++;
                      Session.releaselock();
                      continue;
                   }  
                 rmcpPacket.ResolvePacket( udpSocket.recvBuf, (byte)0x01, udpSocket.receiveByteLength);
                 if (rmcpPacket.compeletecode==0)
                  {
                     Message.setText(L.t("bmc.Getting_LAN_Configuration_succeeded_SNMP_Alerting_Destinations_-_")+i); 
                     byte BMCIP[];
                     BMCIP = (byte [])rmcpPacket.retValue.get(1);

                     xxt = ((BMCIP[3] & 0XFF)+"."+(BMCIP[4] & 0XFF)+"."+
                            (BMCIP[5] & 0XFF)+"."+(BMCIP[6] & 0XFF));                         
                      SNMPServers[j][0]=xxt;
                      BKSNMPServers[j][0]=xxt;
                      xxt = ByteToMAC(BMCIP,7);                                  
                      SNMPServers[j][1]=xxt;
                      BKSNMPServers[j][1]=xxt;
                      j++;                 
                   }
                 else
                  {
                     // A destination whose reply has a nonzero completion code shows "N/A" in the
                     // IP column, which the save path skips.
                     SNMPServers[j++][0]="N/A";
                     Message.setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Alerting_Destinations_-_")+i); 
                  }
               Session.releaselock();
           }
       }

        String toolTipStr[] = {L.t("bmc.SNMP_trap_receivers_IP_address"), L.t("bmc.SNMP_trap_receivers_MAC_address")};
        // The table is rebuilt, but the array-backed model from this constructor is replaced at
        // once by dataModel, which reads SNMPServers live.
        jSNMPTable = new javax.swing.JTable(SNMPServers,ColumnHead);
        jSNMPTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
        // Setting the model recreates the columns, so the header, widths, font and color below
        // must all be applied after this line.
        jSNMPTable.setModel(dataModel);
        jScrollPane1.setVisible(true);    
        ToolTipHeader header = new ToolTipHeader(jSNMPTable.getColumnModel());
        header.setToolTipStrings(toolTipStr);
        header.setToolTipText("Default ToolTip TEXT");
        jSNMPTable.setTableHeader(header);
        TableColumn tc = jSNMPTable.getColumn(L.t("bmc.IP_Address"));
        tc.setPreferredWidth(140);
        tc = jSNMPTable.getColumn(L.t("bmc.MAC_Address"));
        tc.setPreferredWidth(140);
        jSNMPTable.setFont(new Font("Courier New", Font.PLAIN, 12));
        jSNMPTable.setForeground(Color.blue);
        jScrollPane1.setViewportView(jSNMPTable);
        // A new SizeRequirements has zero minimum, preferred and maximum, so this block shrinks
        // the MAC column to zero width, hiding it for these BMC types, and widens the IP column to
        // 148.
        if (Session.isPeppercon || Session.isAMI || Session.isATEN || Session.isAMIX9 || Session.isATEN_ASPD || Session.isCB3) {
        	SizeRequirements size = new SizeRequirements();
        	TableColumn col = jSNMPTable.getColumnModel().getColumn(1);
        	SizeRequirements temp = new SizeRequirements();
    		temp.preferred = col.getPreferredWidth();
    		temp.minimum = col.getMinWidth();
    		temp.maximum = col.getMaxWidth();
    		col.setMinWidth(size.minimum);
    		col.setMaxWidth(size.maximum);
    		col.setPreferredWidth(size.preferred);
    		jSNMPTable.getColumn(L.t("bmc.IP_Address")).setPreferredWidth(148);
        }
        
	}  
    
    /**
     * Writes one LAN configuration parameter: the selector goes in byte 1 of the request and value
     * follows as the parameter data. It differs from the read requests only in the 0x01 passed to
     * RMCPSetup where they pass 0x02.
     */
    private void SetLANConfiguration(byte Selector,byte[] value)
    {
    	byte AuthType[]={0x02};		    
		byte rawdata[]=new byte[256];
		byte reqdata[]={0x01,0x00};
		int  length[] = new int[1];
	    int  intTemp = 0;
	    int  iNumRec = 0;
        Vector   Para = new Vector(1);
	   
           synchronized (Session) {
                Session.lockout();
                Para.removeAllElements();
                Para.addElement(AuthType);
                Para.addElement(Session.SessionSeq);
                Para.addElement(Session.SessionID);
                reqdata[1]=Selector;
                Para.addElement(reqdata);
                Para.addElement(value);
                SIP = Session.SIP; 
                
                // Make Packet
                rmcpPacket.RMCPSetup((byte)0x07,(byte)48,(byte)0x01,(byte)65, Para,Session,rawdata,length);
                // A failed send returns without any status; a sent request is followed by parsing
                // the reply.
                if (udpSocket.SendPacket(SIP,623,Session.InboundSessionSeq, rawdata, length[0], true))
                    {
                      Session.IncreaseSessionSeq(); 
                    }
                   else
                    {
                      Session.releaselock();
                      return;
                    }  
                  rmcpPacket.ResolvePacket( udpSocket.recvBuf, (byte)0x01,udpSocket.receiveByteLength);
                  if (rmcpPacket.compeletecode==0)
                  {
                  }
                  // The completion code is only logged; callers get no result and go on with the
                  // next write either way.
                  Logger.writeLog("code ="+rmcpPacket.compeletecode);
                  Session.releaselock();
           }
    }  
    
    /**
     * Only the SNMP box is built: it sits at fixed positions in an absolute layout inside
     * contentPanel, whose one-row grid also takes the AMI LAN mode panel when init or preset adds
     * one.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Font borderFont = new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.PLAIN, 11);
        
        jPanel5 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jIPAddress = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jMACAddress = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jNetMask = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jGateway = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jGWMAC = new javax.swing.JTextField();
        jUpdateLAN = new javax.swing.JButton();
        jDHCPCheckBox = new javax.swing.JCheckBox();
        jLabel10 = new javax.swing.JLabel();
        jALERT = new javax.swing.JPanel();
        jUpdateSNMP = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jCommunity = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jSNMPTable = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jRS232 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox();
        jLabel9 = new javax.swing.JLabel();
        jPPPInit = new javax.swing.JTextField();
        jUpdateRS232 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jRefresh = new javax.swing.JButton();
        jVLANLabel = new javax.swing.JLabel();
        jVLANTagTextField = new javax.swing.JTextField();
        jVLANIsEnabledCheckBox = new javax.swing.JCheckBox();
        
        setLayout(new java.awt.BorderLayout());
        
        // contentPanel
        contentPanel = new JPanel();
        contentPanel.setLayout(new java.awt.GridLayout(1,0));
        add(contentPanel, java.awt.BorderLayout.CENTER);
        // contentPanel end
        
        jALERT.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout() );
        jALERT.setBorder(new javax.swing.border.TitledBorder(null, L.t("bmc.SNMP"), javax.swing.border.TitledBorder.DEFAULT_POSITION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, borderFont, java.awt.Color.BLUE));
        jUpdateSNMP.setText(L.t("bmc.Update"));
        jUpdateSNMP.setEnabled(false);
        jUpdateSNMP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jUpdateSNMPActionPerformed(evt);
            }
        });
        
        jLabel1.setText(L.t("bmc.Community"));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        
        jALERT.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, 120, -1));
        
        jLabel2.setText(L.t("bmc.SNMP_Trap_Receivers"));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        
        jALERT.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 45, -1, -1));
        jCommunity.setForeground(java.awt.Color.blue);
        
        jALERT.add(jCommunity, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 150, -1));
        
        jPanel6.setLayout(new java.awt.BorderLayout());
        
        jScrollPane1.setPreferredSize(new Dimension(150,250));
        jSNMPTable.setForeground(java.awt.Color.blue);
        jSNMPTable.setFont(new Font("Courier New", Font.PLAIN, 12));
        jSNMPTable.setPreferredSize(new Dimension(150,250));        
        jSNMPTable.setPreferredScrollableViewportSize(new java.awt.Dimension(150, 105));
        jScrollPane1.setViewportView(jSNMPTable);
        
        jPanel6.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        
        jALERT.add(jPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 45, 150, 268));
        
        // Many of the widgets created above are never placed in any container.
        contentPanel.add(jALERT);
	}//GEN-END:initComponents

    private void initModels() {
    }

    // builds an IPMI interface config from the current session
    private IPMIInterfaceConfig getIPMIConfig() {
        // Same settings as ipmiInterfaceConfig, except the password is built from
        // Session.UserPassword and a new object is returned on each call.
        IPMIInterfaceConfig config= new IPMIInterfaceConfig();
        config.setIp(Session.SIP);
        config.setUserName(Session.userID);
        config.setPassword(new String(Session.UserPassword));
        config.setPrivilege(Session.MaxLevel[0]);
        config.setSmcRAKP(Session.isSMCRAKP);
        return config;
    }    

    private void jUpdateSNMPActionPerformed(java.awt.event.ActionEvent evt) {             	// GEN-FIRST:event_jUpdateSNMPActionPerformed
        // The save runs off the event thread, so the UDP exchange does not block the UI.
        Thread th = new Thread() {
            public void run() {
                // A locked-down system stops the save before the toolbar or the loading marker is
                // touched.
                if (isSystemLockdown()) {
                	return;
                }
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);

                int length = 0;
                int prindex = 0;
                boolean lastpacket = false;
                int parseStatus = 0;
                Session.Loading = TabId;
                Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(csrTemp);


                // check if success
                boolean Changed = false;
                Vector[] retValue = new Vector[1];

                String setting = new String();

                // The community is written with selector 0x10 only when its text differs from the
                // last value read.
                if (jCommunity.getText().compareTo(BKCommunity) != 0) {
                    byte value[] = new byte[18];
                    byte community[] = jCommunity.getText().getBytes();
                    // The community goes into an 18-byte zero-padded buffer; longer text is cut at
                    // 18 bytes and shorter text is padded with zero bytes.
                    System.arraycopy(community, 0, value, 0, Math.min(community.length, value.length));
                    SetLANConfiguration((byte) 0x10, value);
                    Changed = true;
                }

                // 13-byte destination record: byte 0 destination number, bytes 1 and 2 zero, bytes
                // 3 to 6 IP, bytes 7 to 12 MAC. The same array is reused for every row, so bytes 1
                // and 2 are reset and the rest overwritten each time.
                byte value[] = new byte[13];
                for (int i = 0; i < jSNMPTable.getRowCount(); i++) {
                    // Table row i maps to destination i+1, so row 0 writes destination 1; only the
                    // low four bits are kept.
                    value[0] = (byte) ((i + 1) & 0Xf);
                    value[2] = 0x00;
                    value[1] = 0x00;
                    String IPx = (String) jSNMPTable.getValueAt(i, 0);
                    // Blank rows, rows marked "N/A" by a failed read, and IPs that IPToByte
                    // rejects are not written.
                    if (IPx == null || IPx.length() == 0 || IPx.equals("N/A")) {
                        continue;
                    }
                    byte ipBytes[] = IPToByte(IPx);
                    if (ipBytes == null) {
                        continue;
                    }
                    System.arraycopy(ipBytes, 0, value, 3, 4);
                    String MACx = (String) jSNMPTable.getValueAt(i, 1);
                    if (MACx == null || MACx.length() == 0) {
                        // A blank MAC is sent as six zero bytes.
                        MACx = "00:00:00:00:00:00";
                    }
                    // Every valid row is written, changed or not, with selector 0x13.
                    System.arraycopy(MACToByte(MACx), 0, value, 7, 6);
                    SetLANConfiguration((byte) 0x13, value);

                    if (Session.isPeppercon) {
                        helpAddSNMPforPeppercon((byte) (i + 1));
                    }
                    else if (Session.isAMI || Session.isAMIX9) {
                        if (IPx.equals("0.0.0.0")) {
                            helpAddSNMPforAMI((byte) (i + 1), false);
                        }
                        else {
                            helpAddSNMPforAMI((byte) (i + 1), true);
                        }
                    }
                    else if (Session.isATEN || Session.isATEN_ASPD || Session.isCB3) {
                        if (IPx.equals("0.0.0.0")) {
                            helpAddSNMPforATEN((byte) (i + 1), false);
                        }
                        else {
                            helpAddSNMPforATEN((byte) (i + 1), true);
                        }
                    }
                    Changed = true;
                }

                csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(csrTemp);

                // When anything was written, the configuration is read back so the table and
                // BKCommunity show what the BMC now holds.
                if (Changed) {
                    reloadSNMPCfg();
                }
                Session.Loading = -1;

                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
            }
        };
        th.start();
    }

    /**
     * Opens a separate IPMI session, writes event filter entry 1 and alert policy entry
     * destinationIndex, both with policy 0, and the destination type for destinationIndex, then
     * closes the session. Returns true only if all three writes succeeded, and false without
     * writing if the session cannot start.
     */
    private boolean helpAddSNMPforPeppercon(byte destinationIndex) {
        // initiate SessionController support class
        IPMIInterfaceConfig config= new IPMIInterfaceConfig();
        config.setIp(Session.SIP);
        config.setUserName(Session.userID);
        config.setPassword(Session.getPasswordStr());
        config.setPrivilege(Session.MaxLevel[0]);
        config.setSmcRAKP(Session.isSMCRAKP);
        
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIPEFCommand ipmiPEFCommand = new IPMIPEFCommand(null);
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        IPMIInterface _rmcpPlus= sessionController.startup(config);
        
        if ( _rmcpPlus == null ) {
        	return false;
        }
        ipmiPEFCommand.setIPMIInterface(_rmcpPlus);
        ipmiLanCommand.setIPMIInterface(_rmcpPlus);
        byte policyNumber = (byte) 0x00;
        boolean b1 = ipmiPEFCommand.setDefaultEventFilterTableEntry((byte) 0x01, policyNumber);
        boolean b2 = ipmiPEFCommand.setDefaultAlertPolicyTableEntry(destinationIndex, policyNumber, destinationIndex);
        boolean b3 = ipmiLanCommand.setDefaultPEFDestinationType(destinationIndex);
        sessionController.closeSession();
        
        return (b1&b2&b3);
    }
    
    /**
     * Writes four alert policy entries for the destination, numbered (destinationIndex-1)*4+1
     * through +4 with policies 1 to 4; destination 2 uses entries 5 to 8. isSet true enables them
     * on channel 1, false disables them with channel 0. b1 stays true, so the result is the AND of
     * the four policy writes and the destination type write.
     */
    private boolean helpAddSNMPforAMI(byte destinationIndex, boolean isSet) {
        // initiate SessionController support class
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(Session.SIP);
        config.setUserName(Session.userID);
        config.setPassword(Session.getPasswordStr());
        config.setPrivilege(Session.MaxLevel[0]);
        config.setSmcRAKP(Session.isSMCRAKP);
        
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIPEFCommand ipmiPEFCommand = new IPMIPEFCommand(null);
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        IPMIInterface _rmcpPlus = sessionController.startup(config);
        if (_rmcpPlus == null) {
        	return false;
        }
        ipmiPEFCommand.setIPMIInterface(_rmcpPlus);
        ipmiLanCommand.setIPMIInterface(_rmcpPlus);
        byte policyNumber = (byte) 0x00;
        boolean b1 = true;
        boolean b2 = true;
        
        // four alert policy entries per destination
        for (int i = 1; i <= 4; i++) {
            if (isSet) {
                boolean isEnable = false;
                byte channel = (byte) 0x00;
            	isEnable = true;
                channel = (byte) 0x01;
                // The entry number is cast to a byte; destination 15 gives entries 57 to 60.
                b2 &= ipmiPEFCommand.setAlertPolicyTableEntry( (byte) ( (destinationIndex-1) * 4 + i), (byte) i, isEnable, channel, destinationIndex);
            }
            else {
                b2 &= ipmiPEFCommand.setAlertPolicyTableEntry( (byte) ( (destinationIndex-1) * 4 + i), (byte) i, false, (byte) 0x00, destinationIndex);
            }
        }
        boolean b3 = ipmiLanCommand.setDefaultPEFDestinationType(destinationIndex);
        sessionController.closeSession();
        
        return (b1&b2&b3);
    }

    /**
     * Uses entry destinationIndex+1 for both the event filter and the alert policy, so destination
     * 1 uses entry 2, with policy 0x04. isSet chooses between the enable and disable filter
     * commands. Returns the AND of the three writes, or false if the session cannot start.
     */
    private boolean helpAddSNMPforATEN(byte destinationIndex, boolean isSet) {
        // initiate SessionController support class
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(Session.SIP);
        config.setUserName(Session.userID);
        config.setPassword(Session.getPasswordStr());
        config.setPrivilege(Session.MaxLevel[0]);
        config.setSmcRAKP(Session.isSMCRAKP);
        
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIPEFCommand ipmiPEFCommand = new IPMIPEFCommand(null);
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        IPMIInterface _rmcpPlus= sessionController.startup(config);
        if ( _rmcpPlus == null ) {
        	return false;
        }
        ipmiPEFCommand.setIPMIInterface(_rmcpPlus);
        ipmiLanCommand.setIPMIInterface(_rmcpPlus);
        byte policyNumber = (byte) 0x00;
        boolean b1 = false;
        if (isSet) {
            b1 = ipmiPEFCommand.setDefaultEventFilterTableEntryForATEN((byte) (destinationIndex + 1), (byte) 0x04);
        }
        else {
            b1 = ipmiPEFCommand.setDefaultDisableEventFilterTableEntryForATEN((byte) (destinationIndex + 1));
        }
        boolean b2 = ipmiPEFCommand.setDefaultAlertPolicyTableEntry((byte) (destinationIndex + 1), (byte) 0x04, destinationIndex);
        boolean b3 = ipmiLanCommand.setDefaultPEFDestinationType(destinationIndex);
        sessionController.closeSession();
        
        return (b1&b2&b3);
    }
 
    private void jDHCPActionPerformed(java.awt.event.ActionEvent evt) {     	// GEN-FIRST:event_jDHCPActionPerformed
        setDHCPUIStatus(jDHCPCheckBox.isSelected());
    }                            			// GEN-LAST:event_jDHCPActionPerformed

    /**
     * DHCP on disables the manual address fields and DHCP off enables them.
     */
    public void setDHCPUIStatus(boolean isEnable) {
    	jIPAddress.setEnabled(!isEnable);
        jMACAddress.setEnabled(!isEnable);
        jGateway.setEnabled(!isEnable);
        jNetMask.setEnabled(!isEnable);
    }
    
    /**
     * Clears the backup values and reads the SNMP settings again on the calling thread, with a
     * wait cursor shown for the duration.
     */
    private void reloadSNMPCfg() {
        Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
        setCursor(csrTemp);
        Message.setText(L.t("bmc.Loading_SNMP_Information"));
        // reset the backup values
        BKSMTPServer = "";
        // config community
        BKCommunity = "";
        RWChangable[0] = false;
        RWChangable[1] = false;

        // If the community read fails, BKCommunity stays empty, so the next save writes whatever
        // the field then holds.
        GetSNMPConfiguration();
        Message.setText(L.t("bmc.Loading_SNMP_Information_done"));
        csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
        setCursor(csrTemp);
    }
    
    /**
     * Opens a session through SessionControllerFactory with a lockdown command and reports whether
     * the BMC is in system lockdown; when it is, the status label and an error dialog say so. The
     * session is closed on both return paths when it was created.
     */
    private boolean isSystemLockdown() {
        SystemLockdownCommand systemLockdownCommand = new SystemLockdownCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(ipmiInterfaceConfig, systemLockdownCommand);        
        if (sessionController == null) {
            Message.setText("createSessionController failed");
        }

        if (systemLockdownCommand != null) {
            if (systemLockdownCommand.isSystemLocked()) {
                Message.setText(L.t("bmc.InSystemLockdownMode"));
                JOptionPane.showMessageDialog(this, L.t("bmc.InSystemLockdownMode"), L.t("bmc.Forbidden"), JOptionPane.ERROR_MESSAGE);
                if (sessionController != null) {
                    sessionController.closeSession();
                }
                return true;
            }
        }

        if (sessionController != null) {
            sessionController.closeSession();
        }
        return false;
    }
    
    
    /**
     * Reloads on a new thread, marking the session with this tab's id and the toolbar as locked
     * while reloadSNMPCfg runs.
     */
    private void reload() {
    	new Thread(() -> {
            Session.Loading = TabId;
            comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
            comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
            
			reloadSNMPCfg();
            comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
            // Only privilege 0x04 keeps the table and community editable; any other value partly
            // locks the toolbar's save button and disables them.
            if (ipmiInterfaceConfig.getPrivilege() != 0x04) {
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_PART_LOCKED, ComboTab.BUTTON_SAVE);
                jSNMPTable.setEnabled(false);
                jScrollPane1.setEnabled(false);
                jCommunity.setEnabled(false);
            }
            else {
                jSNMPTable.setEnabled(true);
                jScrollPane1.setEnabled(true);
                jCommunity.setEnabled(true);
            }
            Message.setText(L.t("bmc.Loading_BMC_Setting_Information_done"));
            // The loading marker is cleared last, after the controls reflect the privilege.
            Session.Loading = -1;
    	}).start();
    }
    
     /**
      * Header that shows a separate tooltip for each column.
      */
     class ToolTipHeader extends JTableHeader {
      String[] toolTips;

      public ToolTipHeader(TableColumnModel model) {
        super(model);
      }

      /**
       * The view column is mapped to the model column so each tooltip stays with its column after
       * columns are dragged. With no array set or an index past its end, the header's own tooltip
       * is used.
       */
      public String getToolTipText(MouseEvent e) {
         int col = columnAtPoint(e.getPoint());
         int modelCol = getTable().convertColumnIndexToModel(col);
         String retStr;
         try {
           retStr = toolTips[modelCol];
         } catch (NullPointerException ex) {
           retStr = "";
         } catch (ArrayIndexOutOfBoundsException ex) {
           retStr = "";
        }
        if (retStr.length() < 1)
          retStr = super.getToolTipText(e);
        return retStr;
      }

      public void setToolTipStrings(String[] toolTips) {
        this.toolTips = toolTips;
      }
     }

    /**
     * Backs the trap receiver table with SNMPServers; every cell is editable, and edits are
     * checked before they are stored.
     */
    TableModel dataModel = new AbstractTableModel() {        
            public int getColumnCount() { 
                return 2;
            }
            
            public int getRowCount() { 
                // The listed BMC types show as many rows as the BMC reported; all others show
                // three rows.
                if (Session.isPeppercon || Session.isAMI || Session.isATEN || Session.isAMIX9 || Session.isATEN_ASPD || Session.isCB3) {
                	return iNumRec;
                }
                return 3;
            }
            
            public Object getValueAt(int row, int col) {
                return SNMPServers[row][col];
            }

            public String getColumnName(int column) {
                return ColumnHead[column];
            }

            // Every cell holds a String after a read, so each column reports String.
            public Class getColumnClass(int c) {
                return getValueAt(0, c).getClass();
            }

            public boolean isCellEditable(int row, int col) {
                return true;
            }
            
            // A rejected value shows a dialog and is not stored. A MAC must be at least 15
            // characters with ':' at positions 2, 5, 8, 11 and 14, as in "00:1A:2B:3C:4D:5E". An
            // IP must split into exactly four parts on '.'. Empty text skips both checks and is
            // stored.
            public void setValueAt(Object aValue, int row, int column) { 
            	if (column == 1) {
            		if (((String)aValue).length() > 0) {
            			byte[] macadd = ((String)aValue).getBytes();
	            		//xx:xx:xx:xx:xx:xx
	            		if (macadd.length < 15 || !((macadd[2] == ':') && (macadd[5] == ':') && (macadd[8] == ':') && (macadd[11] == ':') && (macadd[14] == ':'))) {
	    	                JOptionPane pane = new JOptionPane();
	    	                JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("bmc.MAC_address_must_be_format"));
	    	                return;
	    	            }
	            	}
            	}
            	else if (column == 0) {
            		if (((String)aValue).length() > 0) {
	            		String ip = (String)aValue;
	    		        int dotCount = 0;
	    		        // StringTokenizer drops empty parts, so "1.2..3" counts as three parts and
	    		        // is rejected.
	    		        StringTokenizer st = new StringTokenizer(ip, ".");
	    		        while (st.hasMoreTokens()) {
	    		            st.nextToken();
	    		            dotCount++;
	    		        }
	    		        if (dotCount != 4) {
	    	                JOptionPane pane = new JOptionPane();
	    	                JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("bmc.IP_address_must_be_format"));
	    	                return;
	    	            }
	            	}
            	}
            	
                // Stored straight into the shared array, so the next save reads the edited text.
                SNMPServers[row][column] = (String) aValue;
            }
        };   
     
	/**
	 * Formats six bytes starting at offset as upper-case hex pairs joined by ':'. A "0" is
	 * prepended and the last two characters kept, so 0x0A becomes "0A" and 0xAB becomes "AB".
	 */
	private String ByteToMAC(byte macbyte[],int offset)
	{
	    String xx;
	    String xxs;
	    xx = "";
	    xxs = "0"+Integer.toHexString(macbyte[0+offset] & 0XFF);
	    xx = xx+xxs.toUpperCase().substring(xxs.length()-2)+":";
	    xxs = "0"+Integer.toHexString(macbyte[1+offset] & 0XFF);
	    xx = xx+xxs.toUpperCase().substring(xxs.length()-2)+":";
	    xxs = "0"+Integer.toHexString(macbyte[2+offset] & 0XFF);
	    xx = xx+xxs.toUpperCase().substring(xxs.length()-2)+":";
	    xxs = "0"+Integer.toHexString(macbyte[3+offset] & 0XFF);
	    xx = xx+xxs.toUpperCase().substring(xxs.length()-2)+":";
	    xxs = "0"+Integer.toHexString(macbyte[4+offset] & 0XFF);
	    xx = xx+xxs.toUpperCase().substring(xxs.length()-2)+":";
	    xxs = "0"+Integer.toHexString(macbyte[5+offset] & 0XFF);
	    xx = xx+xxs.toUpperCase().substring(xxs.length()-2); 
	    return(xx);
	}
	    
	/**
	 * Turns "xx:xx:xx:xx:xx:xx" into six bytes: the hex pairs at positions 0, 3, 6, 9 and 12 plus
	 * everything from position 15 are joined and parsed as one hex number. For example
	 * "00:1A:2B:3C:4D:5E" gives 0x001A2B3C4D5E and the bytes 00 1A 2B 3C 4D 5E.
	 */
	private byte[] MACToByte(String MACx)
	{
	     byte  xx[] = new byte[6];
	     byte  zz[] = new byte[17];
	     String  xxt="";
	     long l = 0;
	     int  i;	
	     // Empty text gives six zero bytes.
	     if (MACx.length()==0) return xx;
	     for(i=0;i<5;i++)
              {                      
                 xxt = xxt+MACx.substring(i*3,(i*3)+2);                 
              }        	     
             xxt = xxt+MACx.substring(15); 
             // On a parse error a dialog is shown and l stays 0, so six zero bytes are returned.
             try {l = Long.parseLong(xxt,16);}
             catch (NumberFormatException e) {
                 JOptionPane pane = new JOptionPane();
                 JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("bmc.Invalid_character_in_MAC"));
             }      
	     // Bytes come off the low end of l first, so xx holds them last to first and the reversal
	     // below restores display order.
	     for(i=0;i<6;i++)
              {
                 xx[i] = (byte) (l & 0XFF);
                 l= (l>>8);
              } 
             byte  xx_rev[] = new byte[6];          
             for(i=0;i<6;i++) { xx_rev[i] = xx[5-i]; }     
	     return(xx_rev);
	}
	 
	/**
	 * Parses dotted decimal text into four bytes in display order; each part is trimmed and only
	 * its low eight bits are kept, so "256" becomes 0.
	 */
	private byte[] IPToByte(String  IPx)
	{
	     byte  xx[]= new byte[4];
	     int   yy,yy1;
	     // Empty text gives four zero bytes.
	     if (IPx.length() == 0) {       
             return xx;
         }
         // Octets are stored from the end of xx and then reversed. After a parse error, null is
         // returned.
         yy = IPx.indexOf('.',0);
         try {
         xx[3] = (byte) (Integer.parseInt(IPx.substring(0,yy).trim()) & 0XFF);
         yy1 = IPx.indexOf('.',yy+1);
         xx[2] = (byte) (Integer.parseInt(IPx.substring(yy+1,yy1).trim()) & 0XFF);
         yy = yy1;
         yy1 = IPx.indexOf('.',yy+1);
         xx[1] = (byte) (Integer.parseInt(IPx.substring(yy+1,yy1).trim()) & 0XFF);
         yy = yy1;
         xx[0] = (byte) (Integer.parseInt(IPx.substring(yy1+1).trim()) & 0XFF);
         }
         catch (NumberFormatException ne) {
             JOptionPane pane = new JOptionPane();
             JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("bmc.Invalid_character_in_IP"));
             return null;
         }
          byte  xx_rev[] = new byte[4];
          for(int i=0;i<4;i++) { xx_rev[i] = xx[3-i]; } 
	  return(xx_rev);
	}

    /**
     * Save starts the update thread; refresh and tab change both reread the SNMP settings on a new
     * thread.
     */
    @Override
    public void toolbarAction(int actionType) {
        if (actionType == ComboTab.BUTTON_SAVE) {
            jUpdateSNMPActionPerformed(null);
        }
        else if (actionType == ComboTab.BUTTON_REFRESH || actionType == ComboTab.TAB_CHANGE) {
            reload();
        }
    }
}
