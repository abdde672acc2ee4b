/*
 * Shows one sensor as an icon: chassis intrusion (type 0x05) or power supply (type 0x08). For
 * intrusion it adds a clickable Clear label that asks the board to reset the flag. The constructor
 * stores the sensor number and type. init must then bind the session, UDP socket and status label
 * before updateValue is used, because updateValue reads the session. A click picks one of two
 * clear paths from Session.IPMIVersion. Each network exchange holds the session's monitor and its
 * lockout/releaselock pair, so it doesn't interleave with other users of the same session.
 */
package EvriVex;

import com.velvera.ipmi.IPMIAMIOEMCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class JSensorPanel
        extends JPanel
{

    JLabel  sensorIcon = new JLabel();
    JLabel  NameLabel = new JLabel();
    GlobalDefine gd = new GlobalDefine();

    /**
     * Built in init from the session, then reused for every request this panel sends.
     */
    RMCP  rmcpPacket = null;

    String  SIP;
    JLabel  Message;
    CSession  Session;
    UDPSocket  udpSocket ;
    int  SensorNumber;
    int  SensorType;
    /**
     * Set only by NameLabelMouseClicked. clearChassisIntrusion reads it to decide whether to show
     * the success dialog.
     */
    private boolean clearSucceeded = false;
     ImageIcon ChassisOK   = new ImageIcon(this.getClass().getResource("/images/chassisok.gif"));
     ImageIcon PowerSupplyOK  = new ImageIcon(this.getClass().getResource("/images/powersupplyok.gif"));
     ImageIcon ChassisOpen   = new ImageIcon(this.getClass().getResource("/images/chassisopen.gif"));
     ImageIcon PowerSupplyFailed  = new ImageIcon(this.getClass().getResource("/images/powersupplyfailed.gif"));
    public JSensorPanel(int N, int T)
    {
        initComponents();
          SensorNumber = N;
          SensorType =  T;
    }

    /**
     * Maps a raw reading to an icon. Sensor types other than 0x05 and 0x08 leave the icon
     * unchanged but still update label visibility.
     */
    public void  updateValue(byte V)
    {
        switch  (SensorType)
        {

        // physical security (chassis intrusion)
        case 0x05:
            // Bit 0 marks an open chassis. For example, V = 0x03 shows the open icon and the Clear
            // label, while V = 0x02 shows the OK icon and blanks the label, which also disables
            // the click handler.
            if ((V & 1) == 1)
            {
                sensorIcon.setIcon(ChassisOpen);
                sensorIcon.setBorder(new EtchedBorder ());
                NameLabel.setText(L.t("sensorpanel.Clear"));
                NameLabel.setBorder(new EtchedBorder ());
            }
            else
            {
                sensorIcon.setIcon(ChassisOK);
                sensorIcon.setBorder(new EtchedBorder ());
                NameLabel.setText(" ");
                NameLabel.setBorder(null);
            }
            break;

        // power supply
        case 0x08:
            // For these session kinds the whole byte is compared: 0x00 or 0x01 is OK and any other
            // value is failed.
            if(((Session.isPeppercon)) || (Session.isPowerSupplyFailureReverseForOSA) || Session.isAMI || Session.isATEN || (Session.isAMIX9) || (Session.isATEN_ASPD) || Session.isCB3 )
            {
                 if((V == 0x00 || V == 0x01))
                 {
                     sensorIcon.setIcon(PowerSupplyOK);
                     sensorIcon.setBorder(new EtchedBorder());
                 }
                 else
                 {
                     sensorIcon.setIcon(PowerSupplyFailed);
                     sensorIcon.setBorder(new EtchedBorder());
                 }

            }

            else
            {
                 // For other sessions only bit 1 matters. V = 0x02 is OK, but V = 0x01 is failed,
                 // unlike the branch above.
                 if ((V & 2) == 0)
                  {
                      sensorIcon.setIcon(PowerSupplyFailed);
                      sensorIcon.setBorder(new EtchedBorder ());
                  }
                  else
                  {
                      sensorIcon.setIcon(PowerSupplyOK);
                      sensorIcon.setBorder(new EtchedBorder ());
                  }
            }
            break;
        }

        // Users whose first MaxLevel entry is 2 or lower never see the label, whatever its text.
        if (Session.MaxLevel[0] <= 2)
           NameLabel.setVisible(false);
        else NameLabel.setVisible(true);

        repaint();

    }

    public void init(UDPSocket xSocket, CSession iSession, JLabel xMessage, byte V)
    {
        
        // Assigned before the synchronized block because the session object itself is the monitor.
        Session = iSession;
        
        synchronized(Session){
	        Session.lockout();
	        Message = xMessage;
	        udpSocket = xSocket;
	        rmcpPacket = RMCPFactory.getInstance().createRMCP(iSession);
	        Session.releaselock();
        }

        if (SensorType == 0x05)
        {
            NameLabel.setText(L.t("sensorpanel.Clear"));
            NameLabel.setBorder(new EtchedBorder ());
       }
       else
        {
            NameLabel.setText(" ");
            NameLabel.setBorder(null);
        }

        NameLabel.setForeground(Color.blue);
        NameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        NameLabel.setPreferredSize(new Dimension(60, 22));
        NameLabel.setVisible(true);

        // The listener only acts while the label reads the localized Clear text, so clicks on a
        // blanked label do nothing.
        if (SensorType == 0x05)
        {
            NameLabel.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent evt) {
                    if(NameLabel.getText().equals(L.t("sensorpanel.Clear")))
                        clearChassisIntrusion (evt);

                }
            });
        }

        this.add(sensorIcon, BorderLayout.CENTER);        
        // When the session asks for the clear flag to be removed, the label is never added, but
        // the icon still updates.
        if(!Session.isRemoveChassisIntrusionClearFlag)
        	this.add(NameLabel, BorderLayout.SOUTH);
                // Sets the first icon from the reading passed in, which needs the session assigned
                // above.
                updateValue(V);
    }

    private void clearChassisIntrusion(MouseEvent evt) {
        // Version 0 uses the two-step exchange in NameLabelMouseClicked. Versions 1 and 2 use the
        // single OEM command. Any other value sends nothing and shows nothing.
        if (Session.IPMIVersion == 0)
        {
            Logger.writeLog("Clear Chassis Intrusion to IPMI 1.5");
            NameLabelMouseClicked(evt);
            if (clearSucceeded)
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sensorpanel.Chassis_Intrusion_has_been_cleared"), L.t("sensorpanel.Information"), JOptionPane.INFORMATION_MESSAGE);

        }
        else if (Session.IPMIVersion == 1 || Session.IPMIVersion == 2)
        {Logger.writeLog("Clear Chassis Intrusion to IPMI 2.0");
            // A completion code of 0 counts as success. A failed send returns 0xFF, so no dialog
            // appears.
            if (sendClearChassisIntrusion() == 0)
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sensorpanel.Chassis_Intrusion_has_been_cleared"), L.t("sensorpanel.Information"), JOptionPane.INFORMATION_MESSAGE);

        }
        
    }

    public void  paintComponent(Graphics g)
    {
        super.paintComponent ( g );

    }

    private void NameLabelMouseClicked(java.awt.event.MouseEvent evt) {

            byte[] AuthType = {0} ;
            byte[] rawdata = new byte[256];
            int[]  length = new int[1];
            byte[] xCmd = {0x00, 0x00, 0x00, 0x00, 00, 0x00};
            int intTemp = 0;
            Vector Para = new Vector <> (1);
            boolean bResult = false;
            // Reset first so a success from an earlier click can't trigger the dialog for this
            // one.
            clearSucceeded = false;

          // Only a single click on the Clear text sends anything. Other clicks return without
          // changing the cursor.
          if ((evt.getClickCount() == 1) &&  (NameLabel.getText().compareTo(L.t("sensorpanel.Clear")) == 0) )
          {
              Cursor csrTemp = new Cursor( Cursor.WAIT_CURSOR); 
              setCursor(csrTemp);
              synchronized (Session){
            	  Session.lockout();
                 Para.removeAllElements();
                 Para.addElement(AuthType);
                 Para.addElement(Session.SessionSeq);
                 Para.addElement(Session.SessionID);

                 // Byte 0 of the command data carries this panel's sensor number, and byte 1 is
                 // filled per request.
                 xCmd[0] = (byte)  SensorNumber;
                 xCmd[1] =  0x00;
                 Para.addElement(xCmd);

                 SIP = Session.SIP;
                 Message.setText("Clearing the Chassis Intrusion Falg");
                 rmcpPacket.RMCPSetup( (byte) 7, (byte) 16, (byte) 40, (byte) 0,
                 Para, Session, rawdata, length );

                // 623 is the standard RMCP port. The reply is parsed from the socket's receive
                // buffer only when the send reports success.
                if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true) )
                 {
                     rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                     if (rmcpPacket.compeletecode ==  0 )
                     {
                         // The sequence is advanced and Para rebuilt, so the second request
                         // carries the new SessionSeq. It is sent only if the first one completed
                         // with code 0.
                         Session.IncreaseSessionSeq();
                         Para.removeAllElements();
                         Para.addElement(AuthType);
                         Para.addElement(Session.SessionSeq);
                         Para.addElement(Session.SessionID);

                         xCmd[0] = (byte)  SensorNumber;
                         // Reuses the same xCmd array, changing only byte 1 from 0x00 to 0xC0.
                         xCmd[1] =   (byte) 0xC0;
                         Para.addElement(xCmd);
                         rmcpPacket.RMCPSetup( (byte) 7, (byte) 16, (byte) 40,
                                               (byte) 0,
                                               Para, Session, rawdata, length );
                         if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true) )
                          {
                              rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                              if (rmcpPacket.compeletecode ==  0 )
                              {
                                 Session.IncreaseSessionSeq();
                                 // Success needs both requests sent and both completion codes 0.
                                 // Every other outcome leaves it false and writes a failure
                                 // message.
                                 clearSucceeded = true;
                                Message.setText("Command for Clearing the Chassis Intrusion Falg is sent");
                              }  else Message.setText("Clear the Chassis Intrusion Falg failed");
                         }  else Message.setText("Clear the Chassis Intrusion Falg failed");
                    }
                    else Message.setText("Clear the Chassis Intrusion Falg failed");
                }
                else Message.setText("Clear the Chassis Intrusion Falg failed");


                Session.releaselock();
              }
             csrTemp = new Cursor( Cursor.DEFAULT_CURSOR); 
             setCursor(csrTemp);
          }

    }

    /**
     * Sends no data bytes, so sendCommand adds only auth type, sequence and session ID to Para.
     */
    private byte sendClearChassisIntrusion()
    {
        byte[] param = new byte[0];
        // The network function is shifted left two bits so it sits above the two low bits of the
        // IPMI netFn/LUN byte.
        return this.sendCommand((byte)(IPMIAMIOEMCommand.NETFN_OEM << 2), (byte)IPMIAMIOEMCommand.CMD_CLEAR_CHASSIS_INTRUSION, param);
    }

    /**
     * Returns the reply's completion code, or 0xFF when the send fails. The sequence is advanced
     * after any successful send, before the code is checked.
     */
    private byte sendCommand(byte netFn, byte appCommand, byte[] param) {
        byte[] AuthType = {0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];

        int intTemp = 0;
        Vector Para = new Vector <> (1);
        boolean bResult = false;
        byte completeCode = (byte) 0xFF;

        synchronized (Session){
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            // Empty or null parameters add no fourth element to Para.
            if (param != null && param.length > 0)
                Para.addElement(param);

            SIP = Session.SIP;
            rmcpPacket.RMCPSetup( (byte) 7, netFn, appCommand, (byte) 65,
                    Para, Session, rawdata, length);
            if(udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0],true)){
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                
                if(rmcpPacket.compeletecode == 0)
                    bResult = true;
                completeCode = this.rmcpPacket.compeletecode;
                }
            Session.releaselock();
        }
        
        return completeCode;
    }

    /**
     * init places components at CENTER and SOUTH, which relies on this BorderLayout.
     */
    private void initComponents() {
        setLayout( new BorderLayout () );
    }

     /**
      * Reads bytes as little-endian. For example, {0x34, 0x12} at offset 0, length 2 gives 0x12
      * first, then (0x12 << 8) + 0x34 = 0x1234. The & 0xFF stops negative bytes from
      * sign-extending.
      */
     private int   ByteToInt( byte[] bytesrc,  int offset,  int length )
    {
        int intdes, i;
        intdes = 0;
        for( i = (offset + length - 1); i >= offset; i-- )
            intdes = (intdes << 8) + (bytesrc[i] & 0xFF);

        return  intdes;
    }

    /**
     * Writes the int as four little-endian bytes: 0x12345678 becomes 78 56 34 12. The caller must
     * leave room for offset + 3.
     */
    private void   IntToByte(byte[] bytedest, int offset, int intsrc)
    {
        bytedest[offset + 0] = (byte) intsrc;
        bytedest[offset + 1] = (byte) (intsrc >> 8);
        bytedest[offset + 2] = (byte) (intsrc >> 16);
        bytedest[offset + 3] = (byte) (intsrc >> 24);
    }

}
