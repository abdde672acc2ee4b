/*
 * Reads every sensor record from a remote controller over IPMI and sorts the results by sensor
 * type into lists for a caller to display. setControlSession must fill the connection settings
 * first. getData then opens a session, reads the power state and the sensor data record buffer,
 * closes the session and passes the text lines to sdrStringHandler. That method rebuilds all eight
 * public lists from scratch and then calls the listener's updateStatus(0), the caller's signal
 * that the lists are ready.
 */
package EvriVex;

import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SessionControllerFactory;

import java.util.ArrayList;
import java.util.List;

public class SensorsReadingControl {
    
    public List<ReadingData> tempReadings = new ArrayList<>();
    public List<ReadingData> volReadings = new ArrayList<>();
    public List<ReadingData> fanReadings = new ArrayList<>();
    public List<ReadingData> batReadings = new ArrayList<>();
    public List<ReadingData> psuReadings = new ArrayList<>();
    public List<ReadingData> physicalSecurityReadings = new ArrayList<>();
    public List<ReadingData> others1Readings = new ArrayList<>();
    public List<ReadingData> others2Readings = new ArrayList<>();
    
    private IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
    private SensorsReadingInterface sensorsReadingListener = null; 
    
    /**
     * The listener is called at the end of every getData call, so it must not be null.
     */
    public SensorsReadingControl(SensorsReadingInterface pInterface) {
        sensorsReadingListener = pInterface;
	}
    
    public void setControlSession(CSession session) {
        interfaceConfig.setIp(session.SIP);
        interfaceConfig.setUserName(session.userID);
        interfaceConfig.setPassword(new String(session.UserPassword));
        interfaceConfig.setPrivilege(session.MaxLevel[0]);
        interfaceConfig.setSmcRAKP(session.isSMCRAKP);
    }

    public void getData() {
        IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiSDRCommand); 
        List<String> sdrStringList = new ArrayList<>();
        // Every exit below reports the (maybe empty) list, so the toolbar is unlocked.
        if (sessionController == null) {
            sdrStringHandler(sdrStringList);
            return;
        }
        // The system GUID and power state are passed to getSDRBuffer together with the record
        // count.
        byte[] guid = new IPMIMessagingCommand(ipmiSDRCommand.getIPMIInterface()).getSystemGUID();
        boolean ispowerOn = false;
        try {
            // If the power query fails, the state stays false and reading goes on.
            ispowerOn = new IPMIChassisCommand(ipmiSDRCommand.getIPMIInterface()).isPowerOn();
        } catch (IPMIException e1) {
            e1.printStackTrace();
        } 
        
        SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
        try {
            // An exception or no repository info leaves the list empty, and the empty result is
            // still handled below.
            if (sdrInfo != null)
                sdrStringList.addAll(ipmiSDRCommand.getSDRBuffer(sdrInfo.getRecordCount(), false, ispowerOn, guid));
        } catch (IPMIException e) {
            System.out.println("Get SDR failed:" + e.getMessage());
        } catch (Exception e) {
            System.out.println("Get SDR failed:" + e.getMessage());
        }
        // Reached after either catch, so the session is closed even when reading the records
        // failed.
        sessionController.closeSession();
        
        sdrStringHandler(sdrStringList);
    }

    private void sdrStringHandler(List<String> buffer) {
        // Each call replaces earlier results, so readings from a previous poll never remain.
        tempReadings.clear(); volReadings.clear(); fanReadings.clear(); 
        batReadings.clear(); psuReadings.clear(); others1Readings.clear(); 
        others2Readings.clear(); physicalSecurityReadings.clear();
        for (String sdrLine : buffer) {
            // Each line is pipe separated: field 0 is a numeric sensor type code, field 1 the
            // status, field 2 the name and the rest the reading. Lines with fewer than four fields
            // are skipped.
            String[] items = sdrLine.split("\\|");
            if(items.length < 4) {
                continue;
            }
            String itemStatus = items[1].trim();
            // A leading number in parentheses plus a space is removed from the name, so "(12) CPU
            // Temp" becomes "CPU Temp".
            String itemName = items[2].trim().replaceFirst("\\([0-9]{1,5}\\) ", ""); 
            String itemReading = null, itemReadingL = null, itemReadingH = null, itemDesc = null;
            int itemSensorType = Integer.valueOf(items[0].trim());
            
            int itemStatusType = 0;
            
            // Status matching ignores case; any text other than OK or Fail becomes
            // SENSOR_STATUS_NONE.
            if(itemStatus.equalsIgnoreCase("OK")) {
                itemStatusType = ReadingData.SENSOR_STATUS_OK;
            } 
            else if (itemStatus.equalsIgnoreCase("Fail")) {
                itemStatusType = ReadingData.SENSOR_STATUS_FAIL;
            }
            else {
                itemStatusType = ReadingData.SENSOR_STATUS_NONE;
            }
            
            // Six or more fields mean reading, low limit and high limit; otherwise field 3 is a
            // description and the reading stays null. Example: "1| ok |(12) CPU Temp| 45| 5| 90"
            // yields a temperature entry with status OK, reading 45 and limits 5 and 90.
            if(items.length > 5)
            {
                itemReading = items[3].trim();
                itemReadingL = items[4].trim();
                itemReadingH = items[5].trim();
            }
            else
            {
                itemDesc = items[3].trim();
            }
            // sensor type codes: 1 temperature, 2 voltage, 4 fan, 5 physical security, 8 power supply, 41 battery
            if(itemSensorType == 1) {
                tempReadings.add(new ReadingData(itemStatusType,itemName,itemReading,itemReadingL,itemReadingH));
            }
            else if(itemSensorType == 2) {
                volReadings.add(new ReadingData(itemStatusType,itemName,itemReading,itemReadingL,itemReadingH));
            }
            else if(itemSensorType == 4) {
                fanReadings.add(new ReadingData(itemStatusType,itemName,itemReading,itemReadingL,itemReadingH));
            }
            else if(itemSensorType == 5) {
                // These three kinds use the description form. A six-field line for them keeps its
                // reading but drops its limits, and a shorter line stores a null reading.
                physicalSecurityReadings.add(new ReadingData(itemStatusType,itemName,itemReading,itemDesc));
            }
            else if(itemSensorType == 8) {
                psuReadings.add(new ReadingData(itemStatusType,itemName,itemReading,itemDesc));
            }
            else if(itemSensorType == 41) {
                batReadings.add(new ReadingData(itemStatusType,itemName,itemReading,itemDesc));
            }
            else {
                if(items.length > 5)
                {
                    others1Readings.add(new ReadingData(itemStatusType,itemName,itemReading,itemReadingL,itemReadingH));
                }
                else
                {
                    others2Readings.add(new ReadingData(itemStatusType,itemName,itemReading,itemDesc));
                }
            }
        }
        sensorsReadingListener.updateStatus(0);
    }
    
    /**
     * One parsed sensor line; whichever constructor is used, the fields it does not take stay
     * null.
     */
    public static class ReadingData {

        public static final int SENSOR_STATUS_OK = 0;
        public static final int SENSOR_STATUS_FAIL = 1;
        public static final int SENSOR_STATUS_NONE = 2;
            
        public int sensorStatus;
        public String sensorName;
        public String sensorReading;
        public String lowLimit;
        public String highLimit;
        public String description;
        public ReadingData(int itemStatusType, String itemName,String itemReading,String itemDesc) {
            this.sensorStatus = itemStatusType;
            this.sensorName = itemName;
            this.sensorReading = itemReading;
            this.description = itemDesc;
        }
        public ReadingData(int itemStatusType, String itemName,String itemReading,String itemReadingL, String itemReadingH) {
            this.sensorStatus = itemStatusType;
            this.sensorName = itemName;
            this.sensorReading = itemReading;
            this.lowLimit = itemReadingL;
            this.highLimit = itemReadingH;
        }
        
    }
}
