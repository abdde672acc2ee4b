/*
 * Shows one host's IPMI sensors as internal frames on a desktop pane and keeps their readings
 * current. GetSensors opens a session and walks the SDR repository through GetSDRRecords into
 * sRecords. From those records it builds one meter panel per fan, voltage, temperature and other
 * analog sensor, plus rows in a discrete-sensor table. GetSensors must run before RefreshSensors,
 * which re-reads every built panel and table row by sensor number through a new session. Refreshes
 * run on background threads started by a java.util.Timer or the Refresh Now button; refreshFlag,
 * switched by toolbarAction, gates them, and priorDone keeps two from overlapping. Frame positions
 * round-trip as a delimited string through getLayoutPosition and showFrame.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Implements ComboTabListener so the tab container can switch periodic refresh on and off through
 * toolbarAction.
 */
public class Sensors20 extends javax.swing.JPanel implements ComboTabListener{
    
    /**
     * Set only when GetSensors reaches its end; while true, later GetSensors calls just clear
     * Session.Loading and return.
     */
    boolean bLoaded = false;
    /**
     * RefreshSensors does nothing unless this is true, and jAutoTimerItemStateChanged reschedules
     * only while it is true; toolbarAction sets it on TAB_CHANGE and clears it on TAB_LEAVE.
     */
    boolean refreshFlag = false;
    /**
     * This is true while no refresh is running and is accessed only through synchronized
     * methods.
     */
    boolean priorDone = true;
    com.velvera.ipmi.GlobalDefine gd = new com.velvera.ipmi.GlobalDefine();
    RMCP rmcpPacket = null;
    String SIP,hostname;
    JLabel Message;
    CSession Session;
    DeviceFile Devicefile;
    /**
     * Copy of Session.Loading taken when GetSensors starts; RefreshSensors writes it back into
     * Session.Loading while it runs, so a refresh carries the same value as the load did.
     */
    int TabId;
    UDPSocket udpSocket;
    /**
     * Record count from Get SDR Repository Info; GetSensors builds panels only when it is
     * positive, and GetSDRRecords stops after this many records even without reaching the end
     * marker.
     */
    int TotalEntries = 0;
    /**
     * Replaced, not rescheduled, when the interval changes, because a cancelled java.util.Timer
     * accepts no new tasks.
     */
    Timer timer;
    /**
     * Every sensor record parsed by GetSDRRecords, in repository order; GetSensors empties it
     * before each load, then walks it twice: once to count each type and once to build the panels.
     */
    Vector sRecords = new Vector(10);
    /**
     * These six counts come from the counting pass in GetSensors, size the panel arrays, and bound
     * every loop over those arrays; the loops also stop at the first null slot.
     */
    int FanPanelSize = 0;
    int VolPanelSize = 0;
    int TempPanelSize = 0;
    int SensorPanelSize = 0;
    int textTempPanelSize = 0;
    int powerConsumptionPanelSize = 0;
            
    /**
     * Filled in sRecords order; each panel keeps its sensor number and conversion factors, so
     * RefreshSensors can scale new raw readings without reading the SDR again.
     */
    JFanPanel FanPanel[];
    JVolPanel VolPanel[];    
    JTempPanel TempPanel[];
    JSensorPanel SensorPanel[];
    JTextTempPanel textTempPanel[];
    JPowerConsumptionPanel powerConsumptionPanel[];    
    /**
     * Backs the discrete-sensor table with three columns, status, name and value; the overridden
     * isCellEditable makes every cell read-only.
     */
    JTable table = new JTable();
    DefaultTableModel tablemodel = new DefaultTableModel(){
            public boolean isCellEditable(int row, int col){
                return false;
            }
           };
    
    /**
     * Records that got a table row during the load, in row order; RefreshSensors clears all rows
     * and rebuilds them from this list, so the list and the rows must be filled together.
     */
    LinkedList<SensorRecord> discreteSensorlist = new LinkedList<SensorRecord>();
    
    /** Creates new form Sensors */
    public Sensors20() {
        // Creates every frame and control that the lines below touch, so it must come first.
        initComponents();
        
        // initComponents leaves these frames visible; they are hidden here and shown again by
        // GetSensors only for groups that got content.
        FANFrame.setVisible(false); 
        VOLFrame.setVisible(false);
        TEMPFrame.setVisible(false);
        SENSORFrame.setVisible(false);
        PSUFrame.setVisible(false);
        PowerConFrame.setVisible(false);
        DiscreteFrame.setVisible(false);
        
        // Removes the title-bar icon from each internal frame.
        FANFrame.setFrameIcon(null);
        VOLFrame.setFrameIcon(null);
        TEMPFrame.setFrameIcon(null);
        SENSORFrame.setFrameIcon(null);    
        PSUFrame.setFrameIcon(null);
        PowerConFrame.setFrameIcon(null);    
        DiscreteFrame.setFrameIcon(null);    
        // Each tick starts a separate thread, so a slow refresh never holds up the timer thread;
        // RefreshSensors itself drops a tick while refreshFlag is false or another refresh is
        // running.
        TimerTask t = new TimerTask () {
        public void run () {
            Thread th = new Thread() {
             public void run() {
                RefreshSensors();
            }
          };
        th.start();
            }
            };
        
        timer = new Timer();
        // First run after 60 s and then every 60 s, which matches the "60" entry preselected below
        // at index 4.
        timer.schedule(t,60000,60000);
                
        // Entries are seconds and are parsed with Integer.parseInt in jAutoTimerItemStateChanged,
        // so they must stay numeric. Adding and selecting items fires item events, but refreshFlag
        // is still false here, so the timer is not rescheduled.
        jAutoTimer.addItem("10");
        jAutoTimer.addItem("20");
        jAutoTimer.addItem("30");
        jAutoTimer.addItem("45");
        jAutoTimer.addItem("60");
        jAutoTimer.addItem("90");
        jAutoTimer.addItem("120");
        jAutoTimer.setSelectedIndex(4);
        validate();
    }

    /**
     * Must run before GetSensors and RefreshSensors, which use Session, Message, udpSocket and
     * Devicefile; hostname also keys the saved layout in Devicefile.
     */
    public void preset (String Hostname, UDPSocket xSocket, CSession iSession, JLabel xMessage, DeviceFile xDevicefile)
    {
        hostname = Hostname;
        Session = iSession;
        Message = xMessage;
        udpSocket = xSocket;
        Devicefile = xDevicefile;
        rmcpPacket = RMCPFactory.getInstance().createRMCP(iSession);
        // PSUPanel keeps this session for its LAN settings; helpRefreshPSU later reloads it with
        // the same Session.
        PSUPanel.setLANConfig(Session);
   }

    /**
     * Replaces the status label that every progress and error text in this class is written to.
     */
    public void setXMessgage(JLabel message) {
        Message = message;
    }
    
    public void setRefreshFlag(boolean xFlag){
        refreshFlag = xFlag;
    }
    
    /**
     * Restores frame bounds and states from the layout string stored at index 3 of this host's
     * device entry. The string uses the format written by getLayoutPosition: '|'-separated groups
     * for FAN, VOL, TEMP, SENSOR, PSU and optionally Discrete, each "x,y,height,width,state".
     * State "1" iconifies the frame, "2" maximizes it and anything else restores it. An empty
     * string leaves the default bounds from initComponents.
     */
    public void showFrame()
    {
        Rectangle rPos = new Rectangle();
        String layposition = "";
        boolean isSupportDiscrete = true;
        
        // Only an ArrayIndexOutOfBoundsException is caught; layposition then stays empty and no
        // frame is moved.
        try {
            layposition = (String)Devicefile.getDevice(hostname).get(3);          
        }catch (ArrayIndexOutOfBoundsException ae){
            System.out.println("Load Layout Error");
        }
        
        // Each field is cut between two separators, with x on the delimiter before the field and y
        // on the one after it. For "0,0,190,200,0|210,..." the first group gives x 0, y 0, height
        // 190, width 200 and state "0".
        if (layposition.length() >0) {
            int x = layposition.indexOf(',');
            rPos.x = Integer.parseInt(layposition.substring(0,x));
            int y = layposition.indexOf(',',x+1);
            rPos.y = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.height = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.width = Integer.parseInt(layposition.substring(x+1,y));

            // The state field is ended by '|' instead of ',', and y is left there so the next
            // group starts after it.
            x = y;
            y = layposition.indexOf('|',x+1);
            FANFrame.setBounds(rPos);
            String xtmp = layposition.substring(x+1, y);
            if (xtmp.compareTo("1") == 0)
                try {FANFrame.setIcon(true);} catch (java.beans.PropertyVetoException e) {}
            else if (xtmp.compareTo("2") == 0)
                try {FANFrame.setMaximum(true);} catch (java.beans.PropertyVetoException e) {}
            else {
                // Both flags are cleared for a normal state; a vetoed change is swallowed and
                // leaves that flag as it was.
                try {
                    FANFrame.setMaximum(false);
                    FANFrame.setIcon(false);
                    } catch (java.beans.PropertyVetoException e) {}            
            }

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.x = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.y = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.height = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.width = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf('|',x+1);
            VOLFrame.setBounds(rPos);
            xtmp = layposition.substring(x+1, y);
            if (xtmp.compareTo("1") == 0)
                try {VOLFrame.setIcon(true);} catch (java.beans.PropertyVetoException e) {}
            else if (xtmp.compareTo("2") == 0)
                try {VOLFrame.setMaximum(true);} catch (java.beans.PropertyVetoException e) {}
            else {
                try {
                    VOLFrame.setMaximum(false);
                    VOLFrame.setIcon(false);
                    } catch (java.beans.PropertyVetoException e) {}            
            }

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.x = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.y = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.height = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.width = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf('|',x+1);
            TEMPFrame.setBounds(rPos);
            xtmp = layposition.substring(x+1, y);
            if (xtmp.compareTo("1") == 0)
                try {TEMPFrame.setIcon(true);} catch (java.beans.PropertyVetoException e) {}
            else if (xtmp.compareTo("2") == 0)                
                try {TEMPFrame.setMaximum(true);} catch (java.beans.PropertyVetoException e) {}
            else {
                try {
                    TEMPFrame.setMaximum(false);
                    TEMPFrame.setIcon(false);
                    } catch (java.beans.PropertyVetoException e) {}            
            }
            
            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.x = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.y = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.height = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.width = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf('|',x+1);
            SENSORFrame.setBounds(rPos);
            xtmp = layposition.substring(x+1, y);
            if (xtmp.compareTo("1") == 0)
                try {SENSORFrame.setIcon(true);} catch (java.beans.PropertyVetoException e) {}
            else if (xtmp.compareTo("2") == 0)                
                try {SENSORFrame.setMaximum(true);} catch (java.beans.PropertyVetoException e) {}
            else {
                try {
                    SENSORFrame.setMaximum(false);
                    SENSORFrame.setIcon(false);
                    } catch (java.beans.PropertyVetoException e) {}            
            }
            
            //Show PSU Information Frame
            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.x = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.y = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.height = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf(',',x+1);
            rPos.width = Integer.parseInt(layposition.substring(x+1,y));

            x = y;
            y = layposition.indexOf('|',x+1);
            PSUFrame.setBounds(rPos);
            // A string with only five groups has no '|' after the PSU state, so indexOf returns
            // -1; the PSU state then runs to the end of the string and the Discrete group is
            // skipped, so five-group strings still load.
            if(y < 0)
            {
                isSupportDiscrete = false;
            }
            if(isSupportDiscrete)
                xtmp = layposition.substring(x+1, y);       
            else
                xtmp = layposition.substring(x+1, layposition.length());       
            if (xtmp.compareTo("1") == 0)
                try {PSUFrame.setIcon(true);} catch (java.beans.PropertyVetoException e) {}
            else if (xtmp.compareTo("2") == 0)                
                try {PSUFrame.setMaximum(true);} catch (java.beans.PropertyVetoException e) {}
            else {
                try {
                    PSUFrame.setMaximum(false);
                    PSUFrame.setIcon(false);
                    } catch (java.beans.PropertyVetoException e) {}            
            }
                        
            if(isSupportDiscrete)
            {
                //Show DiscreteFrame
                x = y;
                y = layposition.indexOf(',',x+1);
                rPos.x = Integer.parseInt(layposition.substring(x+1,y));

                x = y;
                y = layposition.indexOf(',',x+1);
                rPos.y = Integer.parseInt(layposition.substring(x+1,y));

                x = y;
                y = layposition.indexOf(',',x+1);
                rPos.height = Integer.parseInt(layposition.substring(x+1,y));

                x = y;
                y = layposition.indexOf(',',x+1);
                rPos.width = Integer.parseInt(layposition.substring(x+1,y));

                // The Discrete state is the last field and runs to the end of the string; no
                // delimiter follows it.
                x = y;
                DiscreteFrame.setBounds(rPos);
                xtmp = layposition.substring(x+1, layposition.length());
                if (xtmp.compareTo("1") == 0)
                    try {DiscreteFrame.setIcon(true);} catch (java.beans.PropertyVetoException e) {}
                else if (xtmp.compareTo("2") == 0)                
                    try {DiscreteFrame.setMaximum(true);} catch (java.beans.PropertyVetoException e) {}
                else {
                    try {
                        DiscreteFrame.setMaximum(false);
                        DiscreteFrame.setIcon(false);
                        } catch (java.beans.PropertyVetoException e) {}            
                }
            }
            
        }
        repaint();
        
    }
    
    /**
     * On success the repository's record count goes into TotalEntries; on failure TotalEntries
     * keeps its earlier value and only the message changes, so GetSensors decides by TotalEntries.
     */
    private boolean GetSDRRepoInfo(IPMISDRCommand command){         
        SDRInfo sdrInfo = command.getSDRRepositoryInfoModal();
        if(null != sdrInfo){
            TotalEntries = sdrInfo.getRecordCount();
            Message.setText(L.t("sensor.Get_SDR_Repository_Info_succeeded"));
            return true;
        }else{
            Message.setText(L.t("sensor.Get_SDR_Repository_Info_failed"));
            return false;            
        }
    }
    
    /**
     * Runs the full load: it opens a session with retry, reads the repository info and all SDR
     * records, and builds panels and table rows. It then shows the frames that got content and
     * enables the refresh controls. Every return sets Session.Loading to -1, and each path that
     * opened a session closes it. bLoaded becomes true only when the method reaches its end, which
     * includes a repository with zero entries.
     */
    public void GetSensors()
    {
        // prevent multiple load
        if (bLoaded) {
            Session.Loading = -1;
            return;
        }
            
        // Saved so RefreshSensors can put the same value back into Session.Loading.
        TabId = Session.Loading;
        // The command is handed to the session controller factory; afterwards every IPMI request
        // of this load is sent through it.
        IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(getIPMIConfig(), ipmiSDRCommand);
        
        if(null == sessionController){
            Session.Loading = -1;
            Message.setText(L.t("sensor.Get_SDR_Repository_Info_failed"));
            return;
        }
        
        GetSDRRepoInfo(ipmiSDRCommand);

        // With zero entries nothing is built, the frames stay hidden and the refresh controls stay
        // disabled, yet bLoaded still becomes true below.
        if (TotalEntries > 0)
        {
            // GetSensors runs again after a logout, so the panels and rows of the last load go.
            TempPanelSize = VolPanelSize = FanPanelSize = SensorPanelSize = textTempPanelSize = powerConsumptionPanelSize = 0;
            // DiscreteGroup is emptied because a scroll pane for the table is added again at the
            // end of each load; the table model is emptied so rows are not duplicated.
            discreteSensorlist.clear(); PowerConGroup.removeAll(); DiscreteGroup.removeAll(); removeTableData(tablemodel);
            sRecords.removeAllElements();
            // This returns without setting bLoaded, so a later call retries the whole load.
            // Session.Loading is reset to -1 on this path.
            if (!GetSDRRecords(ipmiSDRCommand)) { 
                sessionController.closeSession(); 
                Session.Loading = -1;
                return ; 
            }

            // Each index fills its panel array in sRecords order; it ends equal to its size count
            // because the counting pass tests the same type values.
            int VolIndex=0, FanIndex=0, TempIndex=0, textTempIndex=0,powerConIndex=0, SensorIndex=0;
            boolean hasFanSensor= false;
            boolean hasVolSensor = false;
            boolean hasTempSensor = false;
            boolean hasOtherSensor = false; 
            // Starts true and is never cleared, so the PSU frame is shown after every load that
            // finds entries.
            boolean hasPSUSensor = true;
            boolean hasOtherPWSensor = false;
            boolean hasDiscreteSensor = false;
                        
            // Clear the previous ScrollPane ===========
            TEMPGroup.removeAll();
            VOLGroup.removeAll();
            FANGroup.removeAll();
            SENSORGroup.removeAll();
            
            // Set up the discrete sensor table
            Object[] columnNames = {"Status", "Name", "Value"};
            // The same three identifiers are set on every load, so a reload keeps the column
            // layout.
            tablemodel.setColumnIdentifiers(columnNames);
            table.setModel(tablemodel);
            
            // Acquire GUID
            byte[] guid = null;
            // The GUID is fetched only when the session has none cached; it is used to detect the
            // micro-blade VBAT case for voltage sensors.
            if(Session.guid == null)
                guid = IPMIMessagingCommand.getSystemGUIDByIP(Session.SIP);
            else
                guid = Session.guid;
            
            // count sensors per type
            for(int i=0;i<sRecords.size();i++){
                // Counts per IPMI sensor type: 0x01 temperature, 0xC0, 0x02 voltage, 0x04 fan,
                // 0x05 or 0x08, and 0x0B; these counts become the array lengths below.
                SensorRecord Sensor = (SensorRecord)sRecords.get(i);
                if(Sensor.SensorType == 0x1)
                    TempPanelSize++;
                if(Sensor.SensorType == 0xC0)
                    textTempPanelSize++;
                if(Sensor.SensorType == 0x2)
                    VolPanelSize++;
                if(Sensor.SensorType == 0x4)
                    FanPanelSize++;
                if (Sensor.SensorType == 0x05 || Sensor.SensorType == 0x08)
                    SensorPanelSize++;
                if(Sensor.SensorType == 0xB)
                    powerConsumptionPanelSize++;
            }
            // Arrays are reallocated on each load, so panels from an earlier load are no longer
            // reachable from these fields.
            FanPanel  = new JFanPanel[FanPanelSize];
            VolPanel  = new JVolPanel[VolPanelSize];
            TempPanel = new JTempPanel[TempPanelSize];
            SensorPanel = new JSensorPanel[SensorPanelSize];
            textTempPanel = new JTextTempPanel[textTempPanelSize];
            powerConsumptionPanel = new JPowerConsumptionPanel[powerConsumptionPanelSize];
            
            // A record can match more than one block below, for example a type test and the
            // reading-type test for the table, and then appears in both places.
            for(int i=0;i<sRecords.size();i++){
                SensorRecord Sensor = (SensorRecord)sRecords.get(i);
                
                // A raw reading of 0 or -1 (0xFF) replaces the converted value from GetSDRRecords
                // with "N/A".
                if (Sensor.SensorType == 0x01) {
                    hasTempSensor = true;
                    if (Sensor.Reading == 0 || Sensor.Reading == -1)
                        Sensor.valueString = new String("N/A");
                    
                    // Bit 1 (0x02) of the readable-threshold mask marks the lower critical
                    // threshold as readable and bit 4 (0x10) the upper critical one. An unreadable
                    // one shows "N/A". Compact records never copy the mask and keep the default
                    // 0x3F, so all their thresholds count as readable.
                    if ((Sensor.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask[0] & 0x02) != 0x02) 
                        Sensor.MinString = "N/A";

                    if ((Sensor.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask[0] & 0x10) != 0x10) 
                        Sensor.MaxString = "N/A";
                                        
                    // The constructor keeps the conversion factors for later updates; init gets
                    // the name and the first raw and display values.
                    TempPanel[TempIndex] = new JTempPanel(Sensor.SensorNumber, Sensor.M, Sensor.B, Sensor.RExp, Sensor.BExp);
                    TempPanel[TempIndex].init(Sensor.SensorName, Sensor.Reading, Sensor.Maximum, Sensor.valueString, Sensor.MaxString);
                    TEMPGroup.add(TempPanel[TempIndex]);
                    TempIndex++;
                }
                
                // OEM type 0xC0 becomes a text status panel inside the temperature frame; its
                // reading is the state code GetSDRRecords stored (byte 2 of the reply, 7 when bit
                // 0x20 of byte 1 is set, 0 when the read failed).
                if (Sensor.SensorType == 0xC0) {
                    textTempPanel[textTempIndex] = new JTextTempPanel(Sensor.SensorName, Sensor.SensorNumber);
                    textTempPanel[textTempIndex].reading = Sensor.Reading;
                    TEMPGroup.add(textTempPanel[textTempIndex]);
                    textTempIndex++;
                }
         
                // Type 0x0B panels go into PowerConFrame, which initComponents titles "Other
                // Units-based Sensors".
                if (Sensor.SensorType == 0x0B) { 
                    hasOtherPWSensor = true;
                    powerConsumptionPanel[powerConIndex] = new JPowerConsumptionPanel(Sensor.SensorName, Sensor.Reading, Sensor.SensorNumber , Sensor.M, Sensor.B, Sensor.RExp, Sensor.BExp);
                    PowerConGroup.add(powerConsumptionPanel[powerConIndex]);
                    powerConIndex++;
                }
                
                if (Sensor.SensorType == 0x2) {
                    hasVolSensor = true;
                    VolPanel[VolIndex] = new JVolPanel(Sensor.SensorNumber, Sensor.M, Sensor.B, Sensor.RExp, Sensor.BExp);
                    if (Sensor.Reading == 0 || Sensor.Reading == -1) 
                        Sensor.valueString = new String("N/A");
                    
                    // On micro-blade nodes, detected from the GUID, a voltage sensor whose name
                    // contains "VBAT" shows no maximum.
                    if(IPMIMessagingCommand.isMicroBladeNodeGUID(guid) && Sensor.SensorName.contains("VBAT"))
                        Sensor.MaxString = new String("N/A");
                    
                    //minimum threshold is not readable set N/A
                    if ((Sensor.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask[0] & 0x02) != 0x02) 
                        Sensor.MinString = "N/A";

                    //maximum threshold is not readable set N/A
                    if ((Sensor.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask[0] & 0x10) != 0x10) 
                        Sensor.MaxString = "N/A";
                                        
                    // Peppercon -12V sensor: pass minimum and maximum swapped
                    if (Session.isPeppercon && Sensor.SensorName.equalsIgnoreCase("-12"))
                        VolPanel[VolIndex].init(Sensor.SensorName, Sensor.Reading, Sensor.Minimum, Sensor.Maximum, Sensor.valueString, Sensor.MaxString, Sensor.MinString);
                    else
                        VolPanel[VolIndex].init(Sensor.SensorName, Sensor.Reading, Sensor.Maximum, Sensor.Minimum, Sensor.valueString, Sensor.MaxString, Sensor.MinString);
                    VOLGroup.add(VolPanel[VolIndex]);
                    VolIndex++;
                }
                
                // The constructor also gets the linearization code and the session, unlike the
                // other panel types.
                if (Sensor.SensorType == 0x4) {
                    hasFanSensor = true;
                    FanPanel[FanIndex] = new JFanPanel(Sensor.SensorNumber, Sensor.M, Sensor.B, Sensor.RExp, Sensor.BExp, Sensor.Linearization, Session);
                    // A raw 0 is turned into -1, so an unread fan gets the same "N/A" handling as
                    // 0xFF.
                    if (Sensor.Reading == 0) Sensor.Reading = -1;
                    if (Sensor.Reading == -1) Sensor.valueString = new String("N/A");

                    //minimum threshold is not readable set N/A
                    if ((Sensor.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask[0] & 0x02) != 0x02) 
                        Sensor.MinString = "N/A";

                    //maximum threshold is not readable set N/A
                    if ((Sensor.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask[0] & 0x10) != 0x10) 
                        Sensor.MaxString = "N/A";

                    // A fan gets its raw lower threshold but not its upper one, plus all three
                    // display strings.
                    FanPanel[FanIndex].init(Sensor.SensorName, Sensor.Reading, Sensor.Minimum, Sensor.valueString, Sensor.MinString, Sensor.MaxString);
                    FANGroup.add(FanPanel[FanIndex]);
                    FanPanel[FanIndex].animation();
                    FanIndex++;    
                }
                
                // sensor types 0x05 and 0x08 get their own panels
                if (Sensor.SensorType == 0x05 || Sensor.SensorType == 0x08) {
                    hasOtherSensor = true;
                    // JSensorPanel gets the socket, session and status label; for these types the
                    // reading stored by GetSDRRecords is byte 2 of the reply, or 0 when the read
                    // failed.
                    SensorPanel[SensorIndex] = new JSensorPanel(Sensor.SensorNumber, Sensor.SensorType);
                    SensorPanel[SensorIndex].init(udpSocket, Session, Message, Sensor.Reading);
                    SENSORGroup.add(SensorPanel[SensorIndex]);
                    SensorIndex++;
                }
                
                // The value from getSensorReadingFromSensorNumber maps 1, 2 and 4 to transition
                // labels and anything else, including the 0 returned without a command, to "N/A".
                // On load the row status is "OK"; RefreshSensors writes "Normal" for the same
                // case.
                if(Sensor.SensorType == 0x23)
                {
                    hasDiscreteSensor = true;
                    discreteSensorlist.add(Sensor);

                    String reading="";

                    switch(getSensorReadingFromSensorNumber(ipmiSDRCommand, Sensor.SensorNumber))
                    {
                        case 1 : reading = "Tr. to Idle";
                            break;
                        case 2 : reading = "Tr. to Active";
                            break;
                        case 4 : reading = "Tr. to Busy";
                            break;
                        default: reading = "N/A";
                            break;
                    }
                                        
                    if(reading.equalsIgnoreCase("N/A"))
                        setTableData(tablemodel, "N/A", Sensor.SensorName, reading);
                    else
                        setTableData(tablemodel, "OK", Sensor.SensorName, reading);
                        
                }
                    
                // Reading-type codes 0x03, 0x06, 0x09 and sensor-specific 0x6F get a table row,
                // except 0x6F sensors of type 0x05 or 0x08, which already have panels. A type 0x23
                // record that also passes this test gets two rows and two list entries.
                if (Sensor.eventReadingTypeCode == 0x03 ||   
                    Sensor.eventReadingTypeCode == 0x06 ||   
                    Sensor.eventReadingTypeCode == 0x09 ||   
                    (Sensor.eventReadingTypeCode == 0x6F && (Sensor.SensorType != 0x05 && Sensor.SensorType != 0x08)) ) {   

                        hasDiscreteSensor = true;
                        discreteSensorlist.add(Sensor);
                        String status  = "N/A";                                                
                        // getDiscreteReading widens a byte, so a set bit 7 makes the int negative;
                        // the loop below reads only bits 0 to 7 and still finds offset 7.
                        int discreteReading = getDiscreteReading(ipmiSDRCommand, Sensor.SensorNumber);
                        // -1 stays when no state bit is set and then leads to "N/A" for both value
                        // and status.
                        int offset = -1;// init with invalid offset

                        // take the highest set bit as offset
                        for (int j = 0; j <8; j++){
                            // The highest set bit wins: a reading of 0x05 (bits 0 and 2) gives
                            // offset 2, and 0x80 gives offset 7.
                            if (((discreteReading >> j) & 1) == 1)
                                offset =(byte) j;
                        }
                        String value;
                        if(offset == -1){
                            value = "N/A";
                        }else{
                            // Text for the state comes from GlobalDefine, keyed by reading-type
                            // code, sensor type and offset.
                            value = com.velvera.ipmi.GlobalDefine.getDiscreteSensorReading(Sensor.eventReadingTypeCode, (byte)Sensor.SensorType, (byte)offset);
                        }

                        // For generic codes only three offsets change the status: offset 0 gives
                        // OK for 0x03 and 0x06, offset 1 gives OK for 0x03 and 0x09 and Fail for
                        // 0x06, and offset 5 gives Fail for 0x09. Every other combination keeps
                        // "N/A".
                        if(Sensor.eventReadingTypeCode != 0x6F){

                            if (offset == 0){ // byteBit0 : 0x00
                                switch(Sensor.eventReadingTypeCode){
                                    case 0x03:
                                    case 0x06: status = "OK"; break;
                                }
                            }
                            else if (offset == 0x01){ // byteBit1 : 0x01
                                switch(Sensor.eventReadingTypeCode){
                                    case 0x03: 
                                    case 0x09: status = "OK"; break;
                                    case 0x06: status = "Fail"; break;
                                }
                            }
                            else if (offset == 0x05){ // byteBit05 : 0x05
                                switch(Sensor.eventReadingTypeCode){
                                    case 0x09: status = "Fail"; break;
                                    
                                }
                            }

                        }else{ // case 0x6F
                            if (Sensor.SensorType == 0x05){
                                if( offset == -1 ){
                                    status = "OK";
                                    value = "OK";
                                }else{
                                    status = "Fail";
                                }
                            }
                            else if (Sensor.SensorType == 0x07){
                                // Type 0x07 counts as healthy only at offset 7; any other set bit
                                // is Fail, and no set bit keeps "N/A".
                                if (offset == 0x07){
                                    status = "OK";
                                }else if(offset != -1){
                                    status = "Fail";
                                }
                            }
                            else if (Sensor.SensorType == 0x08){
                                if (offset == 00){
                                    status = "OK";
                                }else{
                                    status = "Fail";
                                }
                            }
                            else if (Sensor.SensorType == 12){
                                // Type 12 (0x0C) is healthy only at offset 6; other set bits are
                                // Fail.
                                if (offset == 0x06){
                                    status = "OK";
                                }else if(offset != -1){
                                    status = "Fail";
                                }
                            }
                            else if (Sensor.SensorType == 13){
                                // Type 13 (0x0D) accepts offset 0 or 4; other set bits are Fail.
                                if (offset == 0x00 || offset == 0x04){
                                    status = "OK";
                                }else if(offset != -1){
                                    status = "Fail";
                                }
                            }
                            else if (Sensor.SensorType == 0xC3) {
                                // OEM type C3h: show the raw reading
                                value = Integer.toString(discreteReading);
                            }
                        }

                        // When no bit was set, value still holds the "N/A" literal assigned above,
                        // and the status is made to match it.
                        if(value == "N/A") status = "N/A";
                        // Rows are appended in the same order as discreteSensorlist, which
                        // RefreshSensors relies on when it rebuilds them.
                        setTableData(tablemodel, status, Sensor.SensorName, value);
                
                }

            }
            
            // The session is closed before the UI work below, which sends no more IPMI requests.
            sessionController.closeSession();
                        
            repaint();
            grabFocus();

            // Hide inactive sensors
            if (jHideItem.isSelected()) {
                // With "hide inactive" checked, temperature panels showing "0.0" or "N/A", text
                // panels with reading 7, and fan and voltage panels showing "N/A" are hidden;
                // other panels are left as they are. Each loop stops at the first empty slot.
                for (int i=0; i<TempPanelSize; i++) {
                    if (TempPanel[i] == null)
                        break;
                    if (TempPanel[i].tempMeter.m_ShowString.compareTo("0.0") == 0 || "N/A".equals(TempPanel[i].tempMeter.m_ShowString))
                        TempPanel[i].setVisible(false);
                }

                for (int i=0; i<textTempPanelSize; i++) {
                    if (textTempPanel[i] == null)
                        break;                    
                    
                    if(textTempPanel[i].reading == 7){
                        textTempPanel[i].setVisible(false);
                    }
                    
                }
                
                for (int i=0; i<FanPanelSize; i++) {
                    if (FanPanel[i] == null)
                        break;
                    if (FanPanel[i].fanMeter.m_ShowString.compareTo("N/A") == 0) FanPanel[i].setVisible(false);
                }
                for (int i=0; i<VolPanelSize; i++) {
                    if (VolPanel[i] == null)
                        break;
                    if (VolPanel[i].volMeter.m_ShowString.compareTo("N/A") == 0) VolPanel[i].setVisible(false);
                }
            }
            else {
                // With the box cleared, every built panel of these four kinds is made visible.
                for (int i=0; i<TempPanelSize; i++) {
                    if (TempPanel[i] == null)
                        break;
                    TempPanel[i].setVisible(true);
                }
                
                for (int i=0; i<textTempPanelSize; i++) {
                    if (textTempPanel[i] == null)
                        break;
                    textTempPanel[i].setVisible(true);
                }

                for (int i=0; i<FanPanelSize; i++) {
                    if (FanPanel[i] == null)
                        break;
                    FanPanel[i].setVisible(true);
                }
                for (int i=0; i<VolPanelSize; i++) {
                    if (VolPanel[i] == null)
                        break;
                    VolPanel[i].setVisible(true);
                }
            }
            // Frames are shown only for groups with at least one panel and are never hidden here,
            // so an empty group keeps whatever visibility it had before.
            if (hasFanSensor) FANFrame.setVisible(true);
            if (hasVolSensor) VOLFrame.setVisible(true);
            if (hasTempSensor) TEMPFrame.setVisible(true);
            if (hasOtherSensor) {
                if (SensorIndex > 0) {
                    SENSORFrame.setVisible(true);
                }
                else {
                    SENSORFrame.setVisible(false);
                }
            }
            if(hasPSUSensor) PSUFrame.setVisible(true);

            if(hasOtherPWSensor) PowerConFrame.setVisible(true);
            // The table is wrapped in a fresh scroll pane on each load; DiscreteGroup was emptied
            // earlier in this load, so only one pane is present.
            if(hasDiscreteSensor) {
                DiscreteFrame.setVisible(true);
                table.setPreferredScrollableViewportSize(new Dimension(300, 100));
                // The discrete table's scroll pane is added here; a load after a logout removed
                // the previous one.
                DiscreteGroup.add(new JScrollPane(table));
            }

            // The refresh controls are enabled only after a load that found entries; until then
            // the timer still fires, but RefreshSensors finds no panels.
            jRefreshLabel.setEnabled(true);
            jTimerLabel.setEnabled(true);
            jAutoTimer.setEnabled(true);
            jManuRefresh.setEnabled(true);
            jSaveLayout.setEnabled(true);
        }
        else {
            sessionController.closeSession();
        }

        // Packing fits these two frames to the panels just added.
        TEMPFrame.pack();
        SENSORFrame.pack();
        bLoaded = true;
        Session.Loading = -1;
    }
    
    /**
     * Re-reads every built panel and discrete row through one new session and scales raw bytes
     * with each panel's stored M, B, RExp and BExp; it then reloads the PSU panel. It returns at
     * once when refreshFlag is false or another refresh holds priorDone, and each later exit
     * releases priorDone again. It is called from timer and button threads, not from the event
     * thread.
     */
    public void RefreshSensors()// for Sensor Reading
    {  
        // One 256-byte reply buffer is reused by every sensor read of this refresh.
        byte[] bytey = new byte[256];
        
        if (!refreshFlag)
            return;

        // takePriorDone tests and clears the flag in one synchronized step, so two threads started
        // close together cannot both get past this point.
        if (!takePriorDone())
            return;
        
        if (Session == null) {
            setPriorDone(true);
            return;
        }
            
        // Session.Loading carries the load's tab value until the end of this refresh and goes back
        // to -1 on each later exit.
        Session.Loading = TabId;

        setPriorDone(false);
        jManuRefresh.setEnabled(false);        
        Message.setText(L.t("sensor.Refreshing_sensors_status"));

        IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(getIPMIConfig(), ipmiSDRCommand);

        if(null == sessionController){
            Message.setText("Refreshing sensors failed");
            setPriorDone(true);
            Session.Loading = -1;
            return;
        }
        
        // Fan value: rawx = (M*X + B*10^BExp)*10^RExp; linearization 0x07 takes 1/rawx, 0x08
        // squares it, anything else uses it as is. Example: M 70, X 50, B 0, both exponents 0
        // gives 3500. A failed read or a raw 0 becomes 0xFF, shows "N/A" and is passed to
        // updateValue as 0xFF.
        for(int i=0;i<FanPanelSize && FanPanel[i]!=null;i++) {
            boolean result = GetSensor(ipmiSDRCommand, FanPanel[i].SensorNumber, bytey);
            
            if(!result){ bytey[0] = (byte)0xff;  }
            
            int M = FanPanel[i].M;
            int B = FanPanel[i].B;
            int RExp = FanPanel[i].RExp;
            int BExp = FanPanel[i].BExp;
            int X = ByteToInt(bytey, 0, 1);
            int Value;
            double rawx;
            
            rawx = (M * X + B * Math.pow(10, BExp)) * Math.pow(10, RExp);
            if (FanPanel[i].Linearization == 0x07) {
                Value = (int)(1 / rawx);
            }
            else if (FanPanel[i].Linearization == 0x08) {
                Value = (int)(rawx * rawx);                
            }
            else {                            
                Value = (int)(rawx);
            }
            String valueString = new String(Value+"");
            if(bytey[0] == 0)
                bytey[0] = (byte)0xff;
            if(bytey[0] == (byte)0xff) 
                valueString = "N/A";
            FanPanel[i].updateValue(bytey[0], valueString);
        }
        
        // Voltage is scaled by 100 into an int and divided by 100.0, keeping two decimals: M 2, X
        // 200, B 0, BExp 0, RExp -2 gives 400 and "4.0". A failed read leaves 0xFF in byte 0 from
        // GetSensor, so raw 0 and 0xFF both show "N/A" and pass 0 as the raw byte.
        for (int i=0; i<VolPanelSize && VolPanel[i]!=null; i++) {            
            GetSensor(ipmiSDRCommand, VolPanel[i].SensorNumber, bytey);

            int M = VolPanel[i].M;
            int B = VolPanel[i].B;
            int RExp = VolPanel[i].RExp;
            int BExp = VolPanel[i].BExp;
            int X = ByteToInt(bytey, 0, 1);
            int Value =(int)((M * X + B * Math.pow(10, BExp)) * Math.pow(10, RExp) * 100);
            String valueString;
            if(X==0 || X==0xff){
                valueString = new String("N/A");
                bytey[0]=0; 
            }
            else 
                valueString = new String(Value/100.0+"");
            VolPanel[i].updateValue(bytey[0], valueString);
        }
        
        // Same scaling as voltage, with values above 127.00 shifted down by 256: raw 250 with M 1,
        // B 0 and exponents 0 gives 25000, then -600 and "-6.0". For raw 0 or 0xFF the display is
        // "N/A", but the raw byte is passed through unchanged.
        for (int i=0; i<TempPanelSize && TempPanel[i]!=null; i++) {
            GetSensor(ipmiSDRCommand, TempPanel[i].SensorNumber, bytey);
            
            int M = TempPanel[i].M;
            int B = TempPanel[i].B;
            int RExp = TempPanel[i].RExp;
            int BExp = TempPanel[i].BExp;
            int X = ByteToInt(bytey, 0, 1);
            int Value =(int) ((M * X + B * Math.pow(10, BExp)) * Math.pow(10, RExp) * 100);
            String valueString;
            if(X ==0 || X==0xff) 
                valueString = new String("N/A");
            else{
                if(Value > (127 * 100))
                    Value = Value - 256 * 100;
                valueString = new String(Value/100.0+"");
            }
            TempPanel[i].updateValue(bytey[0], valueString);
        }
        for(int i=0; i<textTempPanelSize && textTempPanel[i]!=null; i++){
            // The success flag matters here because the state comes from bytes 1 and 2, which
            // GetSensor does not overwrite on failure.
            boolean result = GetSensor(ipmiSDRCommand, textTempPanel[i].sensorNumber, bytey);
            byte reading = -1;
                                   
            // This mirrors the 0xC0 rule used while loading: a failed read gives -1, bit 0x20 of
            // byte 1 means state 7, and otherwise byte 2 is passed through.
            if(!result) {
                reading = -1;
            }
            else if((bytey[1] & 0x20) > 0) {
                reading = 7;
            }
            else {
                reading = bytey[2];
            }
            textTempPanel[i].updateStatus(reading);        
        }
        
        // Other sensors are updated only after a successful read, with byte 2 of the reply as
        // during the load; a failed read leaves the last shown value.
        for (int i=0; i<SensorPanelSize && SensorPanel[i]!=null; i++) {
            if (GetSensor(ipmiSDRCommand, SensorPanel[i].SensorNumber, bytey))
                SensorPanel[i].updateValue(bytey[2]);
        }
                
        // Same ×100 scaling as voltage without the sign shift; only the display string is passed
        // to the panel.
        for (int i=0; i<powerConsumptionPanelSize && powerConsumptionPanel[i]!=null; i++) {
            GetSensor(ipmiSDRCommand, powerConsumptionPanel[i].SensorNumber, bytey);
            int M = powerConsumptionPanel[i].M;
            int B = powerConsumptionPanel[i].B;
            int RExp = powerConsumptionPanel[i].RExp;
            int BExp = powerConsumptionPanel[i].BExp;
        
            int X = ByteToInt(bytey, 0, 1);
            int Value =(int) ((M * X + B * Math.pow(10, BExp)) * Math.pow(10, RExp) * 100);

            String valueString;
            if(X == 0 || X ==0xff) 
                valueString = new String("N/A");
            else
                valueString = new String(Value/100.0+"");

            powerConsumptionPanel[i].updateStatus(valueString);
        }
        
        // The table is rebuilt from discreteSensorlist instead of edited in place, so row order
        // follows the list on every refresh.
        removeTableData(tablemodel);
        
        for(int i=0;i<discreteSensorlist.size();i++)    {
            SensorRecord dSensor = discreteSensorlist.get(i);
            // Same reading-to-label mapping as the load, except that a recognized state gets the
            // status "Normal".
            if(dSensor.SensorType == 0x23){
                String reading="";
                switch(getSensorReadingFromSensorNumber(ipmiSDRCommand, dSensor.SensorNumber)){
                    case 1 : reading = "Tr. to Idle";
                        break;
                    case 2 : reading = "Tr. to Active";
                        break;
                    case 4 : reading = "Tr. to Busy";
                        break;
                    default: reading = "N/A";
                        break;
                }
                                    
                if(reading.equalsIgnoreCase("N/A"))
                    setTableData(tablemodel, "N/A", dSensor.SensorName, reading);
                else
                    setTableData(tablemodel, "Normal", dSensor.SensorName, reading);
            }
            else{
                String status  = "N/A";                                                
                // Offset search and status rules repeat the ones in GetSensors; the two copies
                // must change together, or rows would differ between a load and a refresh.
                int discreteReading = getDiscreteReading(ipmiSDRCommand, dSensor.SensorNumber) ;
                int offset = -1;

                for (int j = 0; j <8; j++){
                    if (((discreteReading >> j) & 1) == 1)
                        offset =(byte) j;
                }
                String value;
                if(offset == -1){
                    value = "N/A";
                }else{
                    value = com.velvera.ipmi.GlobalDefine.getDiscreteSensorReading(dSensor.eventReadingTypeCode, (byte)dSensor.SensorType, (byte)offset);
                }
                if(dSensor.eventReadingTypeCode != 0x6F){

                    if (offset == 0){ // byteBit0 : 0x00
                        switch(dSensor.eventReadingTypeCode){
                            case 0x03:
                            case 0x06: status = "OK"; break;
                        }
                    }
                    else if (offset == 0x01){ // byteBit1 : 0x01
                        switch(dSensor.eventReadingTypeCode){
                            case 0x03: 
                            case 0x09: status = "OK"; break;
                            case 0x06: status = "Fail"; break;
                        }
                    }
                    else if (offset == 0x05){ // byteBit05 : 0x05
                        switch(dSensor.eventReadingTypeCode){
                            case 0x09: status = "Fail"; break;
                        }
                    }
                }else{ // case 0x6F
                    if (dSensor.SensorType == 0x05){
                        if( offset == -1 ){
                            status = "OK";
                            value = "OK";
                        }else{
                            status = "Fail";
                        }
                    }
                    else if (dSensor.SensorType == 0x07){
                        if (offset == 0x07){
                            status = "OK";
                        }else if(offset != -1){
                            status = "Fail";
                        }
                    }
                    else if (dSensor.SensorType == 0x08){
                        if (offset == 00){
                            status = "OK";
                        }else{
                            status = "Fail";
                        }
                    }
                    else if (dSensor.SensorType == 12){
                        if (offset == 0x06){
                            status = "OK";
                        }else if(offset != -1){
                            status = "Fail";
                        }
                    }
                    else if (dSensor.SensorType == 13){
                        if (offset == 0x00 || offset == 0x04){
                            status = "OK";
                        }else if(offset != -1){
                            status = "Fail";
                        }
                    }
                    else if (dSensor.SensorType == 0xC3) {
                        // OEM type C3h: show the raw reading
                        value = Integer.toString(discreteReading);
                    }
                }

                if(value == "N/A") status = "N/A";
                setTableData(tablemodel, status, dSensor.SensorName, value);
            }

        }
        // The session is closed before the PSU reload, which gets Session and not this command.
        sessionController.closeSession();
        // One more full change notice after all rows, on top of the one setTableData sends per
        // row.
        tablemodel.fireTableDataChanged();
        
        // To Refresh PSU Status
        Message.setText(L.t("sensor.Getting_PSU_PMBus_FRU_data"));
        // The PSU reload runs while priorDone is still held, so a timer tick during it is dropped
        // as well.
        helpRefreshPSU();
        
        Message.setText(L.t("sensor.Refreshing_sensors_status_completed"));
        jManuRefresh.setEnabled(true);

        setPriorDone(true);
        Session.Loading = -1;
        repaint();
    }
    
    public void helpRefreshPSU(){
        PSUPanel.load(Session);
    }
        
    /**
     * Sends Get Sensor Reading for one sensor number and copies the reply data into byteResult,
     * cut to the buffer length. On a null command, no reply or a non-zero completion code, it
     * writes 0xFF into byte 0 and logs, so callers that ignore the result still see 0xFF there.
     * Byte 0 is the raw reading; callers also read bytes 1 and 2.
     */
    private boolean GetSensor(IPMISDRCommand command, int SensorNum, byte[] byteResult)    {
        IPMIMessage resMessage = null;
        // The status label names each sensor as it is read, which makes the label change once per
        // sensor during a load or refresh.
        Message.setText(L.t("Getting_status_of_sensor_number_colon") +SensorNum);
        if (null != command) {
            resMessage = command.getSensorReadingCommand((byte)SensorNum);
            if ((resMessage != null) && (resMessage.completionCode == 0x00)) {
                System.arraycopy(resMessage.data, 0, byteResult, 0, Math.min(resMessage.data.length, byteResult.length));
                return true;
            }
        }

        byteResult[0] = (byte)0xff;
        MessageCenter.getInstance().put(this, "Can't execute GetSensor");
        return false;
    }
    
    /**
     * Sends one Get SDR request for pByteToRead bytes at Offset[0] of record RecordID under
     * reservation ReserveID. The reply data begins with the 2-byte next record ID, copied to
     * NextRecordID, followed by the record bytes, copied to the start of byteResult; retlength[0]
     * receives the count. The arrays act as out-parameters.
     */
    private boolean GetSDRRecord(IPMISDRCommand command, byte[] ReserveID, byte[] RecordID, byte[] NextRecordID, byte[] Offset, byte[] byteResult, int[] retlength, byte pByteToRead)    {
        IPMIMessage resMessage = command.getSDRCommand(ReserveID, RecordID, Offset[0], pByteToRead);
               
        if (null != resMessage) {
            if (resMessage.completionCode == 0x00) {
                // The reply must hold 2 ID bytes plus the requested count, and the count must fit
                // byteResult; otherwise nothing is copied and false is returned.
                if (resMessage.data == null || pByteToRead < 0 || pByteToRead > byteResult.length
                        || resMessage.data.length < 2 + pByteToRead) {
                    MessageCenter.getInstance().put(this, "Can't execute Get SDR");
                    return false;
                }
                System.arraycopy(resMessage.data, 0, NextRecordID, 0, 2);
                System.arraycopy(resMessage.data, 2, byteResult, 0, pByteToRead);
                retlength[0] = pByteToRead;
                return true;
            } else {
                // A non-zero completion code is logged both as hex and as text from GlobalDefine.
                MessageCenter.getInstance().put(this, "ccode =" + com.velvera.ipmi.ByteUtility.byteToHex(resMessage.completionCode));
                MessageCenter.getInstance().put(this, com.velvera.ipmi.GlobalDefine.getCompletionCodeString(resMessage.completionCode));
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Get SDR");
        }

        return false;
    }
    
    /**
     * Fetches the 2-byte reservation ID that every partial Get SDR read in GetSDRRecords passes
     * along. A null reply returns false and leaves ReserveID unchanged; the status message is
     * written only when the command itself is null.
     */
    private boolean ReserveSDR(IPMISDRCommand command, byte[] ReserveID){
        if (command != null) {               
            byte[] reserveID = command.getSDRReservationID();
            if(null != reserveID){
                System.arraycopy(reserveID, 0, ReserveID, 0, 2);
                return true;
            }
        } else{
            Message.setText(L.t("sensor.ReserveSDR_error"));            
        }
        return false;
    }
    
    /**
     * Walks the SDR repository from record 0 along next-record IDs until 0xFFFF, a failed header
     * read or TotalEntries records. Full (type 0x01) and compact (type 0x02) records are parsed
     * into SensorRecords; records of other types add nothing but still advance the walk. Each
     * record is read as 8 bytes first and the rest in pieces of at most 8 at rising offsets. The
     * result is bResult of the last pass, and the wait cursor is reset on both final exits.
     */
    private boolean GetSDRRecords(IPMISDRCommand command)     {
        byte[] RecordID = {0x00, 0x00};
        byte[] NextRecordID = {0x00, 0x00};
        byte[] ReserveID = {0x00, 0x00};
        byte[] Offset = {0};

        byte[] bytex = new byte[128];
        byte[] bytey = new byte[128];
        byte[] bytez = new byte[128];
        int[] lengthx = new int[1];
        int[] lengthz = new int[1];
        int totallen;
        int StartE, EndE, ArrayNum = 9;
        Vector SensorRecords = new Vector(1);
        boolean bResult = false;
        Cursor csrTemp;

        if(command == null){
            Message.setText(L.t("sensor.Get_SDR_Record_failed"));
            return bResult;
        }
        csrTemp = new Cursor(Cursor.WAIT_CURSOR);
        setCursor(csrTemp);
        // Record ID 0 asks for the first record; IDs are kept low byte first, as ByteToInt
        // expects.
        StartE = 0;
        RecordID[0] = (byte) (StartE);
        RecordID[1] = (byte) (StartE >> 8);

        // If no reservation is obtained the loop never runs, RecordID stays 0, and the method
        // reports failure and returns false.
        if (ReserveSDR(command, ReserveID)) {
            int i = StartE;
            do {
                bResult = false;
                Object objs[] = { ""+i };
                Message.setText(L.t("sensor.Getting_SDR_Record_colon")+i);
                Offset[0] = 0;
                // The first 8 bytes are the 5-byte header (record ID, version, record type, body
                // length) plus three body bytes.
                if (GetSDRRecord(command, ReserveID, RecordID, NextRecordID, Offset, bytex, lengthx, (byte) 0x08)) {
                    // Deal with the return value
                    SensorRecord sensorR = new SensorRecord();
                    Message.setText(L.f("sensor.Get_SDR_Record__succeeded",objs));
                    // bytex[3] is the record type and bytex[4] the body length after the 5-byte
                    // header.
                    if (bytex[3] == 0x01) {
                        // Bytes left = body length + 5 header bytes - bytes already read. For
                        // length 63: 63 + 5 - 8 = 60, read as seven 8-byte pieces and one 4-byte
                        // piece, leaving lengthx[0] at 68.
                        totallen = bytex[4] - lengthx[0]+5;
                        while (totallen > 0) {
                            Offset[0] = (byte) (lengthx[0]);
                            byte byteToRead = 0;
                            if (totallen > 8)
                                byteToRead = 8;
                            else
                                byteToRead = (byte) totallen;
                            // bytex holds 128 bytes, so a piece is cut to the space left and the
                            // loop ends once the buffer is full.
                            if (byteToRead > bytex.length - lengthx[0])
                                byteToRead = (byte) (bytex.length - lengthx[0]);
                            if (byteToRead <= 0)
                                break;
                            // A failed piece only ends this inner loop; the partly read record is
                            // still parsed and added, and bResult still becomes true.
                            if (!GetSDRRecord(command, ReserveID, RecordID, NextRecordID, Offset, bytez, lengthz, byteToRead)) {
                                Message.setText(L.f("sensor.Get_SDR_Record__failed",objs));
                                Logger.writeLog("Get SDR Record: " + i + " failed");
                                break;
                            } else {
                                System.arraycopy(bytez, 0, bytex, lengthx[0], lengthz[0]);
                                lengthx[0] += lengthz[0];
                            }
                            totallen = totallen - lengthz[0];
                        }
                        
                        // Fixed offsets of the IPMI full sensor record: byte 7 sensor number, byte
                        // 12 sensor type, bytes 18-19 the discrete reading and threshold masks.
                        sensorR.SensorNumber = bytex[7]&0xff;
                        sensorR.SensorType = ByteToInt(bytex, 12, 1);
                        try {
                            System.arraycopy(bytex, 18, sensorR.discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask, 0, 2);
                            
                        } catch(IndexOutOfBoundsException e) {
                                
                        }
                        
                        // Read now so each record carries a first reading and display strings
                        // before any panel exists.
                        boolean sensorRead = GetSensor(command, sensorR.SensorNumber, bytey);
                        int X = ByteToInt(bytey, 0, 1);

                        // Types 0x05, 0x08 and 0xC0 store byte 2 of the reading reply instead of
                        // byte 0, or 0 (no state) when the read failed. For 0xC0, bit 0x20 of byte 1
                        // overrides the reading with 7. The hide logic treats 7 as inactive.
                        if (sensorR.SensorType != 0x05 && sensorR.SensorType != 0x08 && sensorR.SensorType != 0xC0)
                            sensorR.Reading = bytey[0];
                        else if (!sensorRead)
                            sensorR.Reading = 0;
                        else {
                            sensorR.Reading = bytey[2];
                            if(sensorR.SensorType == 0xC0) {
                                if((bytey[1] & 0x20) > 0) {
                                    sensorR.Reading = 7;
                                }
                            }
                        }
                        
                        ByteArrayOutputStream strout = new ByteArrayOutputStream();                        
                        // The name runs from byte 48 to the end of what was read; with 68 bytes
                        // read it is 20 bytes long. toString decodes it with the platform default
                        // charset, and Math.max keeps a short record from giving a negative
                        // length.
                        int nameLength = Math.max(0, lengthx[0] - 48);
                        
                        strout.write(bytex, 48, nameLength);
                        sensorR.SensorName = strout.toString();
                        // Raw bytes 37 and 40 are the upper and lower critical thresholds; they
                        // become MaxString and MinString below.
                        sensorR.Maximum = bytex[37];
                        sensorR.Minimum = bytex[40];

                        // Linearization is the low 7 bits of byte 23; fans use it to choose
                        // between 1/x, square and linear.
                        int Linear = bytex[23] & 0x7f;
                        // M is a 10-bit two's-complement value: its low 8 bits come from byte 24
                        // and its top 2 bits from bits 6-7 of byte 25, which the ×4 moves to bits
                        // 8-9. Raw 0x3FF is 1023, which is at least 512, so M becomes -(512-511) =
                        // -1.
                        int M = (bytex[25] & 0xc0) * 4 + (bytex[24] & 0xff);
                        if (M >= 512) {
                            M = -(512 - (M & 0x1ff));
                        }
                        // B is built the same way from bytes 26 and 27.
                        int B = (bytex[27] & 0xc0) * 4 + (bytex[26] & 0xff);
                        if (B >= 512) {
                            B = -(512 - (B & 0x1ff));
                        }
                        // RExp is the high nibble of byte 29 and BExp the low nibble, each a 4-bit
                        // two's-complement value: 0xF gives -(8-7) = -1 and 0x8 gives -8.
                        int RExp = (bytex[29] & 0xf0) >> 4;
                        if (RExp >= 8) {
                            RExp = -(8 - (RExp & 0x07));
                        }
                        int BExp = bytex[29] & 0x0f;
                        if (BExp >= 8) {
                            BExp = -(8 - (BExp & 0x07));
                        }

                        // Fan values, including both thresholds, stay whole numbers without the
                        // ×100 scaling; the linearization code picks 1/x, square or plain.
                        if (sensorR.SensorType == 0x4) {
                            double rawx;
                            int Value;
                            if (Linear == 0x07) {
                                rawx = (M * X + B * Math.pow(10, BExp)) * Math.pow(10, RExp);
                                Value = (int) (1 / rawx);
                                sensorR.valueString = new String(Value + "");

                                rawx = (M * ByteToInt(bytex, 37, 1) + B * Math.pow(10, BExp)) * Math.pow(10, RExp);
                                Value = (int) (1 / rawx);
                                sensorR.MaxString = new String(Value+"");

                                rawx = (M * ByteToInt(bytex, 40, 1) + B * Math.pow(10, BExp)) * Math.pow(10, RExp);
                                Value = (int) (1 / rawx);
                                sensorR.MinString = new String(Value+"");
                            }
                            else if (Linear == 0x08) {
                                rawx = (M * X + B * Math.pow(10, BExp)) * Math.pow(10, RExp);
                                Value = (int) (rawx * rawx);
                                sensorR.valueString = new String(Value + "");

                                rawx = (M * ByteToInt(bytex, 37, 1) + B * Math.pow(10, BExp)) * Math.pow(10, RExp);
                                Value = (int) (rawx * rawx);
                                sensorR.MaxString = new String(Value+"");

                                rawx = (M * ByteToInt(bytex, 40, 1) + B * Math.pow(10, BExp)) * Math.pow(10, RExp);
                                Value = (int) (rawx * rawx);
                                sensorR.MinString = new String(Value+"");
                            }
                            else {
                                Value =(int) ((M * X + B * Math.pow(10, BExp)) * Math.pow(10, RExp));
                                sensorR.valueString = new String(Value+"");

                                Value =(int) ((M * ByteToInt(bytex, 37, 1) + B * Math.pow(10, BExp)) * Math.pow(10, RExp));
                                sensorR.MaxString = new String(Value+"");

                                Value =(int) ((M * ByteToInt(bytex, 40, 1) + B * Math.pow(10, BExp)) * Math.pow(10, RExp));
                                sensorR.MinString = new String(Value+"");
                            }
                        }
                        else { // other sensor type
                            // Other types keep two decimals through ×100 and /100.0; the negative
                            // shift applies only to the temperature reading, not to its
                            // thresholds.
                            int Value =(int) ((M * X + B * Math.pow(10, BExp)) * Math.pow(10, RExp)* 100);
                            // Address some negative temperature
                            if (sensorR.SensorType == 0x01 && Value > (127 * 100))
                                Value = Value - 256 * 100;
                            sensorR.valueString = new String(Value/100.0+"");

                            Value =(int) ((M * ByteToInt(bytex, 37, 1) + B * Math.pow(10, BExp)) * Math.pow(10, RExp)* 100);
                            sensorR.MaxString = new String(Value/100.0+"");

                            Value =(int) ((M * ByteToInt(bytex, 40, 1) + B * Math.pow(10, BExp)) * Math.pow(10, RExp)* 100);
                            sensorR.MinString = new String(Value/100.0+"");
                        }
                        
                        sensorR.Linearization = Linear;
                        sensorR.M = M;
                        sensorR.B = B;
                        sensorR.RExp = RExp;
                        sensorR.BExp = BExp;
                        sRecords.addElement(sensorR);
                    } else if (bytex[3] == 0x02) {                       
                        totallen = bytex[4] - lengthx[0]+5;

                        while (totallen > 0) {
                            Offset[0] = (byte) (lengthx[0]);
                            
                            byte byteToRead = 0;
                            if (totallen > 8)
                                byteToRead = 8;
                            else
                                byteToRead = (byte) totallen;
                            if (byteToRead > bytex.length - lengthx[0])
                                byteToRead = (byte) (bytex.length - lengthx[0]);
                            if (byteToRead <= 0)
                                break;
                            
                            if (!GetSDRRecord(command, ReserveID, RecordID, NextRecordID, Offset, bytez, lengthz, byteToRead)) {
                                Message.setText(L.f("sensor.Get_SDR_Record__failed",objs));
                                Logger.writeLog("Get SDR Record: " + i + " failed");
                                break;
                            } else {
                                System.arraycopy(bytez, 0, bytex, lengthx[0], lengthz[0]);
                                lengthx[0] += lengthz[0];
                            }
                            
                            totallen = totallen - lengthz[0];
                        }
                        
                        sensorR.SensorNumber =bytex[7]&0xff;
                        sensorR.SensorType = ByteToInt(bytex, 12, 1);
                        
                        GetSensor(command, sensorR.SensorNumber, bytey);
                        ByteArrayOutputStream strout = new ByteArrayOutputStream();
                        int nameLength = Math.max(0, lengthx[0]-32);
                        strout.write(bytex, 32, nameLength);
                        sensorR.SensorName = strout.toString();
                        sRecords.addElement(sensorR);
                       
                    }

                    // Byte 13 is the event/reading type code for both record types; it is set
                    // after the record is already in sRecords, which is fine because the same
                    // object is stored.
                    sensorR.eventReadingTypeCode = bytex[13]; //discrete
                    // Moves to the next record only after a successful header read; a failed one
                    // ends the loop with bResult false.
                    System.arraycopy(NextRecordID, 0, RecordID, 0, 2);
                    bResult = true;
                } else {
                    Message.setText(L.f("sensor.Get_SDR_Record__failed", objs));
                }
                i++;
            } while (bResult && (ByteToInt(RecordID, 0, 2) != 0xffff)  &&  i< TotalEntries);    
        }

        // Success is judged only by having reached the 0xFFFF end marker; stopping at TotalEntries
        // shows the failure text while bResult can still be true.
        if (ByteToInt(RecordID, 0, 2) == 0xffff){
            Message.setText(L.t("sensor.Get_SDR_Record_successful"));        
            csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(csrTemp);
            return bResult;
        }else{ 
            Message.setText(L.t("sensor.Get_SDR_Record_failed"));                
            csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
            setCursor(csrTemp);
            return bResult;
        }
    }

    /**
     * One parsed SDR entry with its first reading and display strings; GetSensors may still
     * overwrite Reading, valueString, MinString and MaxString before building panels.
     */
    class SensorRecord {

        int SensorNumber;
        int SensorType;
        byte Reading;
        byte Maximum;
        byte Minimum;
        String valueString;
        String MaxString;
        String MinString;
        String SensorName;
        byte UpperLimit ;
        byte LowerLimit ;
        int Linearization;
        int M;
        int B;
        int RExp;
        int BExp;
        byte eventReadingTypeCode;
        /**
         * 0x3F sets all six threshold bits, so a record that never copies its masks counts every
         * threshold as readable.
         */
        byte[] discreteReadingMask_SettableThresholdMask_ReadableThreasholdMask = {0x3f,0x3f};
    }
    
    // =======================================================================
    //   Private functions
    // =======================================================================
    private int ByteToInt(byte[] bytesrc, int offset, int length)    {
        // Reads length bytes low byte first as an unsigned value: {0x34, 0x12} at offset 0, length
        // 2 gives 0x1234, and length 1 gives 0 to 255. Four bytes with the top bit set produce a
        // negative int.
        int intdes = 0;
        int byteLength = offset + length;
        for (int i = byteLength - 1; i >= offset; i--)            
            intdes = (intdes << 8) + (bytesrc[i] & 0xff);        
        return intdes;
    }

    /**
     * Writes intsrc low byte first into offset to offset+3, which must all lie inside bytedest.
     */
    private void IntToByte(byte[] bytedest, int offset, int intsrc)    {
        bytedest[offset + 0] = (byte) (intsrc);
        bytedest[offset + 1] = (byte) (intsrc >> 8);
        bytedest[offset + 2] = (byte) (intsrc >> 16);
        bytedest[offset + 3] = (byte) (intsrc >> 24);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the desktop, the seven internal frames with their default bounds, and the bottom
        // control bar; the constructor then hides the frames until GetSensors fills them.
        PSUPanel = new JPSUPanel();
        PSUFrame = new javax.swing.JInternalFrame();
        jDesktopPane1 = new javax.swing.JDesktopPane();
        FANFrame = new javax.swing.JInternalFrame();
        FANGroup = new javax.swing.JPanel();
        VOLFrame = new javax.swing.JInternalFrame();
        VOLGroup = new javax.swing.JPanel();
        SENSORFrame = new javax.swing.JInternalFrame();
        SENSORGroup = new javax.swing.JPanel();
        TEMPFrame = new javax.swing.JInternalFrame();
        TEMPGroup = new javax.swing.JPanel();
        PowerConFrame = new javax.swing.JInternalFrame();
        PowerConGroup = new javax.swing.JPanel();
        DiscreteFrame = new javax.swing.JInternalFrame();
        DiscreteGroup = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jRefreshLabel = new javax.swing.JLabel();
        jAutoTimer = new javax.swing.JComboBox<String>();
        jTimerLabel = new javax.swing.JLabel();
        jManuRefresh = new javax.swing.JButton();
        jSaveLayout = new javax.swing.JButton();
        jHideItem = new javax.swing.JCheckBox();
        jHistoryItem = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        jDesktopPane1.setBorder(new javax.swing.border.EtchedBorder());
        FANFrame.setMaximizable(true);
        FANFrame.setTitle(L.t("sensor.Fans"));
        FANFrame.setIconifiable(true);
        FANFrame.setForeground(java.awt.Color.black);
        FANFrame.setResizable(true);
        FANFrame.setVisible(true);
        FANFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                FANFrameFocusGained(evt);
            }
        });

        // The fan group sits in a scroll pane with the same preferred size as the group, so rows
        // of panels beyond 200×190 need the scroll bars.
        JScrollPane scrollPane_fan = new JScrollPane(FANGroup);
        scrollPane_fan.setPreferredSize(new Dimension(200,190));
        FANGroup.setPreferredSize(new Dimension(200,190));
        
        FANFrame.getContentPane().add(scrollPane_fan, java.awt.BorderLayout.CENTER);
        jDesktopPane1.add(FANFrame, JLayeredPane.DEFAULT_LAYER);
        FANFrame.setBounds(0, 0, 200, 190);        
        
        VOLFrame.setMaximizable(true);
        VOLFrame.setTitle(L.t("sensor.Voltages"));
        VOLFrame.setIconifiable(true);
        VOLFrame.setForeground(java.awt.Color.black);
        VOLFrame.setResizable(true);
        VOLFrame.setVisible(true);
        VOLFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                VOLFrameFocusGained(evt);
            }
        });
        
        JScrollPane scroll_vol = new JScrollPane(VOLGroup);
        scroll_vol.setPreferredSize(new Dimension(250,240));
        VOLGroup.setPreferredSize(new Dimension(250,240));
        VOLFrame.getContentPane().add(scroll_vol, java.awt.BorderLayout.CENTER);
        jDesktopPane1.add(VOLFrame, JLayeredPane.DEFAULT_LAYER);
        VOLFrame.setBounds(210, 0, 400, 190);
        
        SENSORFrame.setMaximizable(true);
        SENSORFrame.setTitle(L.t("sensor.Sensors"));
        SENSORFrame.setIconifiable(true);
        SENSORFrame.setResizable(true);
        SENSORFrame.setVisible(true);
        SENSORFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                SENSORFrameFocusGained(evt);
            }
        });

        // The sensor and power groups are added without a scroll pane, unlike the fan, voltage,
        // temperature and discrete groups.
        SENSORFrame.getContentPane().add(SENSORGroup, java.awt.BorderLayout.CENTER);
        jDesktopPane1.add(SENSORFrame, JLayeredPane.DEFAULT_LAYER);
        SENSORFrame.setBounds(370, 250, 200, 130);
        SENSORFrame.setPreferredSize(new Dimension(200,130));            
                
        TEMPFrame.setMaximizable(true);
        TEMPFrame.setTitle(L.t("sensor.Temperatures"));
        TEMPFrame.setIconifiable(true);
        TEMPFrame.setResizable(true);
        TEMPFrame.setVisible(true);
        TEMPFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                TEMPFrameFocusGained(evt);
            }
        });
        
        JScrollPane scrollPane_temp = new JScrollPane(TEMPGroup);
        scrollPane_temp.setPreferredSize(new Dimension(600,110));
        TEMPGroup.setPreferredSize(new Dimension(600,110));
        TEMPFrame.getContentPane().add(scrollPane_temp, java.awt.BorderLayout.CENTER);
        jDesktopPane1.add(TEMPFrame, JLayeredPane.DEFAULT_LAYER);
        TEMPFrame.setBounds(0, 190, 260, 210);
        
        PowerConFrame.setMaximizable(true);
        PowerConFrame.setTitle("Other Units-based Sensors");
        PowerConFrame.setIconifiable(true);
        PowerConFrame.setResizable(true);
        PowerConFrame.setVisible(true);
        PowerConFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                OtherFrameFocusGained(evt);
            }
        });
        
        PowerConFrame.getContentPane().add(PowerConGroup, java.awt.BorderLayout.CENTER);
        jDesktopPane1.add(PowerConFrame, JLayeredPane.DEFAULT_LAYER);
        PowerConFrame.setBounds(370, 370, 200, 100);
        PowerConFrame.setPreferredSize(new Dimension(200,100));   
        
        DiscreteFrame.setMaximizable(true);
        DiscreteFrame.setTitle("Discrete Sensors");
        DiscreteFrame.setIconifiable(true);
        DiscreteFrame.setResizable(true);
        DiscreteFrame.setVisible(true);

        DiscreteFrame.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                DiscreteFrameFocusGained(evt);
            }
        });
        
        JScrollPane scrollPane_discrete = new JScrollPane(DiscreteGroup);
        DiscreteFrame.getContentPane().add(scrollPane_discrete, java.awt.BorderLayout.CENTER);
        jDesktopPane1.add(DiscreteFrame, JLayeredPane.DEFAULT_LAYER);
        DiscreteFrame.setBounds(300, 300, 300, 100);
        DiscreteFrame.setPreferredSize(new Dimension(220,110));    

        add(jDesktopPane1, java.awt.BorderLayout.CENTER);

        jPanel8.setEnabled(false);
        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jRefreshLabel.setText(L.t("sensor.Refresh_every"));
        jRefreshLabel.setForeground(java.awt.Color.black);
        jRefreshLabel.setEnabled(false);
        jPanel1.add(jRefreshLabel);

        jAutoTimer.setPreferredSize(new java.awt.Dimension(50, 26));
        jAutoTimer.setEnabled(false);
        jAutoTimer.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jAutoTimerItemStateChanged(evt);
            }
        });

        jPanel1.add(jAutoTimer);

        jTimerLabel.setText(L.t("sensor.seconds"));
        jTimerLabel.setForeground(java.awt.Color.black);
        jTimerLabel.setEnabled(false);
        jPanel1.add(jTimerLabel);

        jManuRefresh.setText(L.t("sensor.Refresh_Now"));
        jManuRefresh.setEnabled(false);
        jManuRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jManuRefreshActionPerformed(evt);
            }
        });

        jPanel1.add(jManuRefresh);

        jPanel8.add(jPanel1);

        jSaveLayout.setText(L.t("sensor.Save_Layout"));
        jSaveLayout.setEnabled(false);
        jSaveLayout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSaveLayoutActionPerformed(evt);
            }
        });

        jPanel8.add(jSaveLayout);
        
        // Starts checked, so the first load already hides inactive panels.
        jHideItem.setSelected(true);
        jHideItem.setText(L.t("sensor.Hide_inactive_item"));
        jHideItem.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jHideItemItemStateChanged(evt);
            }
        });
      
        jHistoryItem.setSelected(false);
        jHistoryItem.setText(L.t("sensor.Show_History"));
        jHistoryItem.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jHistoryItemItemStateChanged(evt);
            }
        });
        
        JPanel jPanel9 = new JPanel();
        jPanel9.setLayout(new GridLayout(2,1));
        
        jPanel9.add(jHideItem);
        jPanel9.add(jHistoryItem);        
        jPanel8.add(jPanel9);        
        add(jPanel8, java.awt.BorderLayout.SOUTH);
  // The PSU frame gets its panel and bounds here; it stays hidden until GetSensors shows it.
  PSUFrame.getContentPane().add(PSUPanel,BorderLayout.CENTER);
        
  PSUFrame.setBounds(0, 280, 300, 362);
  PSUFrame.setMaximizable(true);
  PSUFrame.setTitle("PSU");
  PSUFrame.setIconifiable(true);
  PSUFrame.setForeground(java.awt.Color.black);
  PSUFrame.setResizable(true);
  jDesktopPane1.add(PSUFrame, JLayeredPane.DEFAULT_LAYER);
    }

    private void SENSORFrameFocusGained(java.awt.event.FocusEvent evt) {
        SENSORFrame.moveToFront();
    }

    private void TEMPFrameFocusGained(java.awt.event.FocusEvent evt) {
        TEMPFrame.moveToFront();        
    }

    private void VOLFrameFocusGained(java.awt.event.FocusEvent evt) {
        VOLFrame.moveToFront();        
    }

    private void FANFrameFocusGained(java.awt.event.FocusEvent evt) {
        FANFrame.moveToFront();
    }

    private void OtherFrameFocusGained(java.awt.event.FocusEvent evt) {
        PowerConFrame.moveToFront();
    }
    
    private void DiscreteFrameFocusGained(java.awt.event.FocusEvent evt) {
        DiscreteFrame.moveToFront();
    }
    
    /**
     * Saves the current frame layout for this host in the IPMIView file of the property folder;
     * showFrame reads it back from the device entry.
     */
    private void jSaveLayoutActionPerformed(java.awt.event.ActionEvent evt) {
        String totalstr = getLayoutPosition();
        Devicefile.SaveLayoutToFile(EvriVex_2.propertyFolder+"IPMIView", hostname, totalstr);
        Message.setText(L.t("sensor.Layout_Configuration_saved"));
    }
    /**
     * Get this frame current layout position and size.
     * Data structure:
     *      FAN_pos|VOL_pos|TEMP_pos|SNR_pos|PSU_pos|Discrete_pos, each made of x,y,height,width,state.
     *
     * @return A String which includes all sensors position.
     */
    private String getLayoutPosition() {
        // getNormalBounds gives the restored bounds even while a frame is maximized or iconified,
        // so a reload puts the frame back at its normal size before applying the state.
        Rectangle FANp = FANFrame.getNormalBounds();
        String ystr;
        // Maximized is checked first, so a frame that is both maximized and iconified is saved as
        // "2".
        if (FANFrame.isMaximum())
            ystr = "2";
        else if (FANFrame.isIcon())
            ystr = "1";
        else
            ystr = "0";
        String xstr = FANp.x + "," + FANp.y + ","+ FANp.height +","+ FANp.width +","+ ystr;
        String totalstr = xstr;

        Rectangle VOLp = VOLFrame.getNormalBounds();
        if (VOLFrame.isMaximum())
            ystr = "2";
        else if (VOLFrame.isIcon())
            ystr = "1";
        else
            ystr = "0";
        xstr = VOLp.x + "," + VOLp.y + ","+ VOLp.height +","+ VOLp.width +","+ ystr;
        totalstr = totalstr + "|" + xstr;

        Rectangle TEMPp = TEMPFrame.getNormalBounds();
        if (TEMPFrame.isMaximum())
            ystr = "2";
        else if (TEMPFrame.isIcon())
            ystr = "1";
        else
            ystr = "0";
        xstr = TEMPp.x + "," + TEMPp.y + ","+ TEMPp.height +","+ TEMPp.width +","+ ystr;
        totalstr = totalstr + "|" + xstr;

        Rectangle SNRp = SENSORFrame.getNormalBounds();
        if (SENSORFrame.isMaximum())
            ystr = "2";
        else if (SENSORFrame.isIcon())
            ystr = "1";
        else
            ystr = "0";
        xstr = SNRp.x + "," + SNRp.y + ","+ SNRp.height +","+ SNRp.width +","+ ystr;
        totalstr = totalstr + "|" + xstr;
        
        Rectangle PSUp = PSUFrame.getNormalBounds();
        if (PSUFrame.isMaximum())
            ystr = "2";
        else if (PSUFrame.isIcon())
            ystr = "1";
        else
            ystr = "0";
        xstr = PSUp.x + "," + PSUp.y + ","+ PSUp.height +","+ PSUp.width +","+ ystr;
        totalstr = totalstr + "|" + xstr;
        
        Rectangle Discretep = DiscreteFrame.getNormalBounds();
        if (DiscreteFrame.isMaximum())
            ystr = "2";
        else if (DiscreteFrame.isIcon())
            ystr = "1";
        else
            ystr = "0";
        xstr = Discretep.x + "," + Discretep.y + ","+ Discretep.height +","+ Discretep.width +","+ ystr;
        // PowerConFrame is not saved; the six groups follow the order that showFrame parses.
        totalstr = totalstr + "|" + xstr;
        return totalstr;
    }
    
    private void jHideItemItemStateChanged(java.awt.event.ItemEvent evt) {

        // Unlike the hide pass in GetSensors, temperature, fan and voltage panels are also shown
        // again here when their value no longer looks inactive; text panels with reading 7 are
        // only hidden.
        if (jHideItem.isSelected()) {
            for (int i=0; i<TempPanelSize; i++) {
                if (TempPanel[i] != null) {
                    if (TempPanel[i].tempMeter.m_ShowString.compareTo("0.0") != 0 && !"N/A".equals(TempPanel[i].tempMeter.m_ShowString)) 
                        TempPanel[i].setVisible(true);
                    else
                        TempPanel[i].setVisible(false);
                }
            }
            for (int i=0; i<textTempPanelSize; i++) {
                if (textTempPanel[i] == null)
                    break;
                
                if(textTempPanel[i].reading == 7) {
                    textTempPanel[i].setVisible(false);
                }
            }
            
            for (int i=0; i< FanPanelSize; i++) {
                if (FanPanel[i] != null) {
                    if (FanPanel[i].fanMeter.m_ShowString.compareTo("N/A") == 0)
                        FanPanel[i].setVisible(false);
                    else
                        FanPanel[i].setVisible(true);
                }
            }
            for (int i=0; i< VolPanelSize; i++) {
                if (VolPanel[i] != null) {
                    if (VolPanel[i].volMeter.m_ShowString.compareTo("N/A") == 0)
                        VolPanel[i].setVisible(false);
                    else
                        VolPanel[i].setVisible(true);
                }
            }
        }
        else {
            for (int i=0; i< TempPanelSize; i++) {
                if (TempPanel[i] != null && !TempPanel[i].isVisible())
                    TempPanel[i].setVisible(true);
            }
            
            for (int i=0; i< textTempPanelSize; i++){
                if(textTempPanel[i] != null && !textTempPanel[i].isVisible())
                    textTempPanel[i].setVisible(true);
            }
                        
            for (int i=0; i< FanPanelSize; i++) {
                if (FanPanel[i] != null && !FanPanel[i].isVisible())
                    FanPanel[i].setVisible(true);
            }
            for (int i=0; i< VolPanelSize; i++) {
                if (VolPanel[i] != null && !VolPanel[i].isVisible())
                    VolPanel[i].setVisible(true);
            }
        }
    }
    
    /**
     * Switches temperature, fan and voltage panels between history view and meter view.
     */
    private void jHistoryItemItemStateChanged(java.awt.event.ItemEvent evt) {

        if (jHistoryItem.isSelected()) {
            for (int i=0; i<FanPanelSize; i++) {
                if (FanPanel[i] != null) {
                    FanPanel[i].showHistory();
                    FanPanel[i].invalidate();
                }
            }
            for (int i=0; i<VolPanelSize; i++) {
                if (VolPanel[i] != null) {
                    VolPanel[i].showHistory();
                    VolPanel[i].invalidate();
                }
            }
            for (int i=0; i<TempPanelSize; i++) {
                if (TempPanel[i] != null) {
                    TempPanel[i].showHistory();
                    TempPanel[i].invalidate();
                }
            }
                        
            // Each frame moves one pixel right when history is turned on and back when it is
            // turned off, so a check followed by an uncheck leaves positions unchanged.
            Point p = FANFrame.getLocation();
            FANFrame.setLocation(p.x+1, p.y);
            p = VOLFrame.getLocation();
            VOLFrame.setLocation(p.x+1, p.y);
            p = TEMPFrame.getLocation();
            TEMPFrame.setLocation(p.x+1, p.y);
        }
        else {
            for (int i=0; i<FanPanelSize; i++) {
                if (FanPanel[i] != null) {
                    FanPanel[i].showMeter();
                    FanPanel[i].invalidate();
                }
            }
            for (int i=0; i<VolPanelSize; i++) {
                if (VolPanel[i] != null) {
                    VolPanel[i].showMeter();
                    VolPanel[i].invalidate();
                }
            }
            for (int i=0; i<TempPanelSize; i++) {
                if (TempPanel[i] != null) {
                    TempPanel[i].showMeter();
                    TempPanel[i].invalidate();
                }
            }

            Point p = FANFrame.getLocation();
            FANFrame.setLocation(p.x-1, p.y);            
            p = VOLFrame.getLocation();
            VOLFrame.setLocation(p.x-1, p.y);
            p = TEMPFrame.getLocation();
            TEMPFrame.setLocation(p.x-1, p.y);
        }
        
        validate();
        invalidate();        
    }

    /**
     * Reschedules the refresh timer to the chosen number of seconds, but only while refreshFlag is
     * set; otherwise the old period stays until the next change.
     */
    public void jAutoTimerItemStateChanged(java.awt.event.ItemEvent evt) {
        if (refreshFlag)
        {
            String x = (String) jAutoTimer.getSelectedItem();
            int xx = Integer.parseInt(x);
            TimerTask t = new TimerTask () {
                public void run () {
                    Thread th = new Thread() {
                        public void run() {
                            RefreshSensors();
                        }
                    };
                    th.start();
                }
            };
            // The old timer is cancelled and replaced; its pending task is dropped, and the new
            // one first runs one full period later.
            timer.cancel();
            timer = new Timer();
            timer.schedule(t,xx*1000,xx*1000);
        }        
    }

    /**
     * Runs the refresh on its own thread so the event thread is not blocked; RefreshSensors itself
     * disables the button and enables it again when it finishes.
     */
    private void jManuRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        Thread th = new Thread() {
            public void run() {
                Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(csrTemp);
                RefreshSensors();
                csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(csrTemp);
            }
        };
        th.start();
    }

    private JPSUPanel PSUPanel;
    private javax.swing.JInternalFrame PSUFrame;
    private javax.swing.JDesktopPane jDesktopPane1;
    private javax.swing.JInternalFrame FANFrame;
    private javax.swing.JPanel FANGroup;
    private javax.swing.JInternalFrame VOLFrame;
    private javax.swing.JPanel VOLGroup;
    private javax.swing.JInternalFrame SENSORFrame;
    private javax.swing.JPanel SENSORGroup;
    private javax.swing.JInternalFrame TEMPFrame;
    private javax.swing.JPanel TEMPGroup;
    
    private javax.swing.JInternalFrame PowerConFrame;
    private javax.swing.JPanel PowerConGroup;
    
    private javax.swing.JInternalFrame DiscreteFrame;
    private javax.swing.JPanel DiscreteGroup;
    
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jRefreshLabel;
    private javax.swing.JComboBox jAutoTimer;
    private javax.swing.JLabel jTimerLabel;
    private javax.swing.JButton jManuRefresh;
    private javax.swing.JButton jSaveLayout;
    private javax.swing.JCheckBox jHideItem;
    private javax.swing.JCheckBox jHistoryItem;
    
    /**
     * Rows are removed from the last to the first so the indices still to be removed stay valid;
     * an empty model is left untouched.
     */
    public void removeTableData(DefaultTableModel model) {

        int rowCount = model.getRowCount();
        // Remove rows one by one from the end of the table
        if(rowCount == 0){
                return;
        }else{
                for (int i = rowCount - 1; i >= 0; i--) {
                    model.removeRow(i);
                }
        }
    }
    
    /**
     * Appends one status/name/value row and fires a full table change for each row added.
     */
    public void setTableData(DefaultTableModel model, String status,String sensorName, String value){
        String data[] = new String[3];
        data[0] = status;
        data[1] = sensorName;
        data[2] = value;
        
        model.addRow(data);
        model.fireTableDataChanged();
        
    }
        
    /**
     * Synchronized like the other two accessors, so reads see the latest value written by another
     * refresh thread.
     */
    private synchronized boolean getPriorDone() {    
        return priorDone;
    }
    
    /**
     * Used to release the flag when a refresh ends or bails out.
     */
    private synchronized void setPriorDone(boolean isDone){
        priorDone  = isDone;
    }
    
    /**
     * Atomic test-and-clear: returns true and clears the flag only when no refresh is running,
     * which lets exactly one caller through.
     */
    private synchronized boolean takePriorDone() {
        if (!priorDone)
            return false;
        priorDone = false;
        return true;
    }
    
    /**
     * Without a command it returns 0, which the caller maps to "N/A".
     */
    private int getSensorReadingFromSensorNumber(IPMISDRCommand command, int sensorNumber){
        int value = 0;
        
        if(command != null)
            value = command.getSensorReading((byte) sensorNumber);
        
        return value;
    }
            
    /**
     * Without a command it returns 0, which yields offset -1 and an "N/A" row.
     */
    private int getDiscreteReading(IPMISDRCommand command, int sensorNumber){
        byte discreteReading =  0x00; 

        if(command != null)
            discreteReading = command.getDiscreteOffset((byte) sensorNumber); 
        
        return discreteReading;
    }
   
    
    /**
     * Built fresh from the session's address, user, password, highest privilege level and RAKP
     * setting on each call, so every new session uses the session's current values.
     */
    private IPMIInterfaceConfig getIPMIConfig(){
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(Session.SIP);
        config.setUserName(Session.userID);
        config.setPassword(Session.getPasswordStr());
        config.setPrivilege(Session.MaxLevel[0]);
        config.setSmcRAKP(Session.isSMCRAKP);
        return config;
    }

    /**
     * Turns refresh on when this tab is entered and off when it is left; other action types change
     * nothing.
     */
    public void toolbarAction(int actionType) {
        if(actionType == ComboTab.TAB_CHANGE){
            setRefreshFlag(true);
        }else if(actionType == ComboTab.TAB_LEAVE){
            setRefreshFlag(false);
        }
    }
    
    /**
     * Prints a fixed line and touches no panel state.
     */
    public static void main(String argv[]){
        System.out.println("\u00a4\u00a4\u00a4\u00e5\u00b4\u00fa\u00b8\u00d5 abc test");
    }
    
}
