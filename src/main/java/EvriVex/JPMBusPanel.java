/*
 * Shows readings from a BMC reached over IPMI in a read-only table, with one column per detected
 * device and one row per reading. It covers power supplies, FRU devices and battery-backup packs.
 * Each loader opens a session from the stored LAN settings, probes the bus for device addresses,
 * reads every device and closes the session. It then writes the rows by name through setHeader,
 * findRow and addRaw. The header lists are shared by all three loaders, and the table model is
 * rebuilt only when the column count changes or a full load is requested. A card layout swaps the
 * table for an N/A label when nothing is found.
 */
package EvriVex;

import com.velvera.ipmi.IPMII2CPMBusCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Set the connection fields with setLANConfig or helpSetLANConfig before calling any loader,
 * because getIPMIConfig builds every session from them.
 */
public class JPMBusPanel extends JPanel
{
    /**
     * Connection settings copied into a fresh IPMIInterfaceConfig on each load. They stay null or
     * zero until setLANConfig runs.
     */
    String ip;
    String id;
    String pw;
    byte maxLevel;
    boolean isSMCRAKP;
    /**
     * Current table model. It is null until the first setHeader, so findRow and addRaw depend on a
     * loader having built it first.
     */
    UneditableDefaultTableModel ts;
    /**
     * These two icon instances are stored as cell values and later matched by equals in the
     * renderer to pick the "on" or "off" caption. Cells must hold these exact objects.
     */
    Icon greenIcon = new ImageIcon(getClass().getResource("/images/gledon-16.jpg"));
    Icon xRedIcon = new ImageIcon(getClass().getResource("/images/gledoff-16.jpg"));
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Switches jPanel1 between the "table" card (the scroll pane) and the "na" card (naLabel).
     */
    CardLayout cardLayout = new CardLayout();
    JTable jTable = new JTable();
    JLabel naLabel = new JLabel("N/A");
    /**
     * Created lazily by the first loadBBP and then reused for every header click.
     */
    BBPDischargeSettingDialog bbpDischargeSettingDialog ;
    /**
     * Makes sure the BBP click listener is attached to the persistent table header only once.
     */
    boolean bbpHeaderListenerAdded = false;

    /**
     * Any layout failure is printed and swallowed, so the panel is still constructed, possibly
     * empty.
     */
    public JPMBusPanel()
    {
        try {
            jbInit ();
        }
        catch (Exception exception) {
            exception.printStackTrace ();
        }
    }
    /**
     * Only the first element of the session's MaxLevel array is used as the privilege.
     */
    public void helpSetLANConfig (CSession Session)
    {
        setLANConfig (Session.SIP, Session.userID, Session.getPasswordStr(), Session.MaxLevel [0], Session.isSMCRAKP);
    }
    public void setLANConfig (String ip, String id, String pw, byte maxLevel,boolean isSMCRAKP) {
        this.ip = ip;
        this.id = id;
        this.pw = pw;
        this.maxLevel = maxLevel;
        this.isSMCRAKP = isSMCRAKP;
    }
    /**
     * The reload variants keep the current model and update its rows in place when the column
     * count is unchanged. The full variants always rebuild the columns.
     */
    public void reloadBBP() throws Exception {
        loadBBP (false);
    }
    public void fullLoadBBP() throws Exception {
        loadBBP (true);
    }
    public void reloadFRU() throws Exception {
        loadFRU (false);
    }
    public void fullLoadFRU() throws Exception {
        loadFRU (true);
    }

    public void reload() throws Exception{
        load (false);
    }
    public void fullLoad() throws Exception{
        load (true);
    }
    /**
     * Device titles from the most recent load. Column 0 is not included.
     */
    ArrayList header = new ArrayList ();
    /**
     * Titles used when the model was last built. All three loaders compare sizes against it, so
     * switching between them with equal column counts keeps the old model and its rows unless a
     * full load is used.
     */
    ArrayList backupHeader = new ArrayList ();
    /**
     * BBP slave addresses from the last loadBBP. The header click listener maps column c to entry
     * c-1.
     */
    byte[] bbpSlaveAddrsFRUCopy;

    /**
     * Reads PMBus power-supply health for every detected supply and fills one row per metric.
     */
    public void load(boolean ifFullLoad) throws Exception {
        //get new object
        IPMIInterfaceConfig config=getIPMIConfig();
        ISessionController processor= IPMIVersion.getSessionController(config);
        // Created before the null checks below and only bound to a live interface once the session
        // starts.
        IPMII2CPMBusCommand ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(null);
        if(processor==null) return;
        // From this point on, every exit closes the session once, whether it finds nothing, fails
        // or succeeds. The two earlier returns leave without closing anything.
        IPMIInterface rmcp=processor.startup(config);
        if(rmcp==null) return;
        ArrayList<IPMII2CPMBusCommand.PMBusHealth> pmBusHealths = new ArrayList<IPMII2CPMBusCommand.PMBusHealth>();
        try {
        //start from a fresh header so titles don't pile up across reloads
        header = new ArrayList ();
        // Probing happens only when the configured privilege equals 4. At any other level the
        // header stays empty and the N/A card is shown.
        if(config.getPrivilege()==4)
        {
            ipmiI2CPMBusCommand.setIPMIInterface(rmcp);
            // The OEM check decides which address probe runs below. With the OEM command, each
            // slave address also gets a PSU index.
            ipmiI2CPMBusCommand.isUseOEMPsuCmd = ipmiI2CPMBusCommand.checkOEMGetPSUInfoCommand();			//check the OEM get PSU info command support or not
            ipmiI2CPMBusCommand.detectBusID();											//get available Bus ID
            if (ipmiI2CPMBusCommand.isUseOEMPsuCmd)
                ipmiI2CPMBusCommand.detectSlaveAddressWithPsuIndex();		//get available slave address and psu index
            else
                ipmiI2CPMBusCommand.detectSlaveAddress();
            // The null guard covers a probe that found nothing. Headers and addresses keep the
            // same order, so column i+1 belongs to address i.
            for (int i=0 ; ipmiI2CPMBusCommand.getAvailableSlaveAddrs() != null && i<ipmiI2CPMBusCommand.getAvailableSlaveAddrs().length ; i++){
                String title ="";
                // getModule's result labels the column only when it is non-zero. Otherwise the
                // title stays empty unless a PSU index replaces it.
                int module = ipmiI2CPMBusCommand.getModule(ipmiI2CPMBusCommand.getAvailableSlaveAddrs()[i]);
                if (module != 0){
                    title="PS "+module;
                }
                // The PSU index at position i overrides the module title. Its hex text is read as
                // a decimal number, so hex text "12" gives "PS 12". Hex text containing a letter
                // makes parseInt throw, which closes the session and rethrows.
                if (ipmiI2CPMBusCommand.getAvailablePsuIndexs() != null)
                    title ="PS "+Integer.parseInt(com.velvera.ipmi.ByteUtility.byteToHex(ipmiI2CPMBusCommand.getAvailablePsuIndexs()[i]), 10);
                header.add(title);
            }
        }
        // An empty header means no supply was detected or probing was skipped, so the table is
        // hidden and nothing more is read.
        if (header.size()==0)
        {
            showNALabel();
            processor.closeSession();
            return;
        }
        hideNALabel();
        // backupHeader starts empty, so the first non-empty load always builds a model before
        // addRaw runs.
        if (header.size()!=backupHeader.size() || ifFullLoad==true)
        {
            setHeader (header);
            backupHeader = header;
        }
        // This loop runs only after a non-empty header, which requires the address array to be
        // non-null, so it can index the array directly.
        for (int i=0 ; i<ipmiI2CPMBusCommand.getAvailableSlaveAddrs().length ; i++) {
            ipmiI2CPMBusCommand.setSlaveAddr(ipmiI2CPMBusCommand.getAvailableSlaveAddrs() [i]);
            // The PSU index is read at the same position i as the slave address.
            if(ipmiI2CPMBusCommand.getAvailablePsuIndexs() != null)
                ipmiI2CPMBusCommand.setPsuIndex(ipmiI2CPMBusCommand.getAvailablePsuIndexs() [i]);
            // Each getAll call reads the device chosen by the setSlaveAddr and setPsuIndex calls
            // just before it.
            IPMII2CPMBusCommand.PMBusHealth pmBusHealth = ipmiI2CPMBusCommand.getAll();

            pmBusHealths.add(pmBusHealth);
        }
        } catch (Exception ex) {
            processor.closeSession();
            throw ex;
        }
        //disconnect
        processor.closeSession();
        //Status
        ArrayList temp = new ArrayList(); //data
        for (int i=0; i<pmBusHealths.size(); i++){
            boolean status=pmBusHealths.get(i).getSimpleStatus();
            if (status==true)
                temp.add(greenIcon);
            else
                temp.add(xRedIcon);
        }
        addRaw ("Status",temp);
        //Input Voltage
        temp.clear() ;
        for (int i=0; i<pmBusHealths.size(); i++){
            // DC-input supplies get a "(DC) " prefix on the input voltage, current and power rows.
            // AC supplies get no prefix.
            String inputTypeString = (pmBusHealths.get(i).isDCInput()) ? "(DC) " : "";
            temp.add(inputTypeString+pmBusHealths.get(i).uiGetACInputVoltage());
        }
        addRaw ("Input Voltage", temp);
        //Input Current
        temp.clear() ;
        for (int i=0; i<pmBusHealths.size(); i++){
            String inputTypeString = (pmBusHealths.get(i).isDCInput()) ? "(DC) " : "";
            temp.add(inputTypeString + pmBusHealths.get(i).uiGetACInputCurrent());
        }
        addRaw ("Input Current", temp);
        //Main Output Voltage
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetDC12VOutputVoltage());
        addRaw ("Main Output Voltage", temp);
        //Main Output Current
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetDC12VOutputCurrent());
        addRaw ("Main Output Current", temp);
        //Temperature 1
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetTemperature1());
        addRaw ("Temperature 1", temp);
        //Temperature 2
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetTemperature2());
        addRaw ("Temperature 2", temp);
        //Fan 1
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetFan1());
        addRaw ("Fan 1", temp);
        //Fan 2
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetFan2());
        addRaw ("Fan 2", temp);
        //Main output power
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetDC12VOutputPower());
        addRaw ("Main Output Power", temp);
        //input power
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++) {
            String inputTypeString = (pmBusHealths.get(i).isDCInput()) ? "(DC) " : "";
            temp.add(inputTypeString+pmBusHealths.get(i).uiGetACInputPower());
        }
        addRaw ("Input Power", temp);
        //PMBus Revision
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetPMBusRevision());
        addRaw ("PMBus Revision", temp);
        //PWS Serial String
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetPWSSerialNumber());
        addRaw ("PWS Serial", temp);
        //PWS Module String
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetPWSModuleNumber());
        addRaw ("PWS Module", temp);
        //PWS Revision String
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(pmBusHealths.get(i).uiGetPWSRevision());
        addRaw ("PWS Revision", temp);
        //BMC Slave Addr Hex
        temp.clear();
        for (int i=0; i<pmBusHealths.size(); i++)
            temp.add(com.velvera.ipmi.ByteUtility.byteToHex(ipmiI2CPMBusCommand.getAvailableSlaveAddrs() [i])+"h");
        addRaw ("Slave Addr", temp);
        // Marks the table for re-layout after its cells have been rewritten.
        jTable.invalidate ();
    }

    ///////////////Initial F.R.U.///////////////////////
    public void loadFRU(boolean ifFullLoad) throws Exception {
        //get new object
        IPMII2CPMBusCommand ipmiI2CPMBusCommand;
        // Same session pattern as load, but there is no privilege check and the column titles come
        // directly from the library's FRU name list.
        IPMIInterfaceConfig config=getIPMIConfig();
        ISessionController processor= IPMIVersion.getSessionController(config);
        ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(null);
        if(processor==null) return;
        IPMIInterface rmcp=processor.startup(config);
        if(rmcp==null) return;
        ArrayList<IPMII2CPMBusCommand.FRUHealth> fruHealths = new ArrayList<IPMII2CPMBusCommand.FRUHealth>();
        try {
        ipmiI2CPMBusCommand.setIPMIInterface(rmcp);
        ipmiI2CPMBusCommand.detectBusID();											//get available Bus ID
        ipmiI2CPMBusCommand.detectSlaveAddressFRU();		//get available slave addresses

        // The library's list becomes the shared header as-is. If the reload keeps the current
        // model, backupHeader still refers to the earlier list.
        header = ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRUName();
        if (header.size()==0){
            showNALabel();
            processor.closeSession();
            return;
        }
        hideNALabel();
        if (header.size()!=backupHeader.size() || ifFullLoad==true){
            setHeader (header);
            backupHeader = header;
        }
        // The FRU address array is assumed to have the same length and order as the name list, so
        // column i+1 shows address i.
        for (int i=0 ; i<ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRU().length ; i++) {
            ipmiI2CPMBusCommand.setSlaveAddrFRU(ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRU() [i]);

            IPMII2CPMBusCommand.FRUHealth fruHealth = ipmiI2CPMBusCommand.getAllFRU();
            fruHealths.add(fruHealth);
        }
        } catch (Exception ex) {
            processor.closeSession();
            throw ex;
        }
        //disconnect
        processor.closeSession();

        //Status
        ArrayList temp = new ArrayList(); //data
        for (int i=0; i<fruHealths.size(); i++){
            // The status maps as follows: no status byte gives "N/A", 1 gives the green icon, 0
            // gives the red icon, and any other value gives "Unknown".
            if(fruHealths.get(i).isStatusByte == false)
            {
                temp.add("N/A");
            }
            else if(fruHealths.get(i).getStatus() == 1)
            {
                temp.add(greenIcon);
            }
            else if(fruHealths.get(i).getStatus() == 0)
            {
                temp.add(xRedIcon);
            }
            else
            {
                temp.add("Unknown");
            }
        }
        addRaw ("Status",temp);

        //Temperature
        temp.clear();
        for (int i=0; i<fruHealths.size(); i++)
            temp.add(fruHealths.get(i).uiGetTemperature());
        addRaw ("Temperature", temp);

        //Fan
        temp.clear();
        for (int i=0; i<fruHealths.size(); i++)
            temp.add(fruHealths.get(i).uiGetFan());
        addRaw ("Fan", temp);

        //BMC Slave Addr Hex
        temp.clear();
        for (int i=0; i<fruHealths.size(); i++)
            temp.add(com.velvera.ipmi.ByteUtility.byteToHex(ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRU() [i])+"h");
        addRaw ("Slave Addr", temp);
        jTable.invalidate ();
    }

    ///////////////* more info for PMBus BBP *////////////////////////////
    int selectedColumn =0;

    /////////Reload F.R.U (BBP) Folder////////
    public void loadBBP(boolean ifFullLoad) throws Exception {

        // The dialog gets a back-reference to this panel and is built only on the first BBP load.
        if(bbpDischargeSettingDialog == null)
        {
            bbpDischargeSettingDialog = new BBPDischargeSettingDialog();
            bbpDischargeSettingDialog.setJPMBusPanel(this);
        }

        IPMIInterfaceConfig config=getIPMIConfig();
        ISessionController processor= IPMIVersion.getSessionController(config);
        IPMII2CPMBusCommand ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(null);
        if(processor==null) return;
        IPMIInterface rmcp=processor.startup(config);
        if(rmcp==null) return;
        ArrayList<IPMII2CPMBusCommand.BBPHealth> bbpHealths = new ArrayList<IPMII2CPMBusCommand.BBPHealth>();
        try {

        ipmiI2CPMBusCommand.setIPMIInterface(rmcp);
        ipmiI2CPMBusCommand.detectBusID();											//get available Bus ID
        ipmiI2CPMBusCommand.detectSlaveAddressFRUBBP();		//get available slave addresses

        // Kept in a field because the header listener runs later, outside this method, and must
        // find the addresses from the most recent load.
        bbpSlaveAddrsFRUCopy= ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRUBBP();

        this.header = ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRUBBPName();

        // Each title gets " (Click Setting)" appended, so a pack named "BBP 1" is shown as "BBP 1
        // (Click Setting)". This changes the list returned by the library in place.
        for(int i=0 ; i<this.header.size(); i++)
        {
            String h = (String)this.header.get(i);
            this.header.set(i, h+" (Click Setting)");
        }


        // This check comes after the suffix loop, which does nothing on an empty list, so an empty
        // probe still shows the N/A card.
        if (this.header.size()==0){
            showNALabel();
            processor.closeSession();
            return;
        }
        hideNALabel();
        if (this.header.size()!=backupHeader.size() || ifFullLoad==true){
            setHeader (this.header);
            backupHeader = this.header;
        }
        // Each getAllBBP call reads the pack chosen by the setSlaveAddrFRUBBP call just before it.
        for (int i=0 ; i<ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRUBBP().length ; i++) {
            ipmiI2CPMBusCommand.setSlaveAddrFRUBBP(ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRUBBP() [i]);
            IPMII2CPMBusCommand.BBPHealth bbpHealth = ipmiI2CPMBusCommand.getAllBBP();
            bbpHealths.add(bbpHealth);
        }
        } catch (Exception ex) {
            processor.closeSession();
            throw ex;
        }
        //disconnect
        processor.closeSession();
        ArrayList temp = new ArrayList(); //data

        //product manufacturer
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getProductManufacturer());
        addRaw ("Manufacturer", temp);

        //product name
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getProductName());
        addRaw ("Model Name", temp);

        //product serial number
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getProductSerialNumber());
        addRaw ("Serial Number", temp);

        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getProductVersion());
        addRaw ("Product Version", temp);

        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getFirmwareVersionDisplay());
        addRaw ("Firmware version", temp);

        //Battery Voltage
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryVoltageDisplay());
        addRaw ("Battery Voltage", temp);

        //Battery Current
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryCurrentDisplay());
        addRaw ("Battery Current", temp);

        //Battery Pack Temperature
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryPackTemperatureDisplay());
        addRaw ("Battery Pack Temp", temp);

        //board temperature
        if(bbpHealths.get(0).getBoardTemperature() > 0)
        {
            // The Board Temp row is added only when the first pack reports a board temperature
            // above 0. That one reading decides for every column.
            temp.clear();
            for (int i=0; i<bbpHealths.size(); i++)
                temp.add(bbpHealths.get(i).getBoardTemperatureDisplay());
            addRaw ("Board Temp", temp);
        }

        //Power Wattage
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryOutputWattageDisplay());
        addRaw ("Power Wattage", temp);

        //Cycle_Count
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getCycleCountDisplay());
        addRaw ("Cycle Count", temp);

        //battery Power Status
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryPowerStatusDisplay());
        addRaw ("Battery Power Status", temp);

        //remaining Energy
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getRemainingRelativeBatteryEnergyDisplay());
        addRaw ("Remaining Energy", temp);

        //Discharge Status
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryDischargeStatusDisplay());
        addRaw ("Discharge Status", temp);

        //Discharge settings
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryDischargeSettingDisplay());
        addRaw ("Discharge Setting", temp);

        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryDischargeRemainingDaysDisplay());
        addRaw ("Discharge Remaining Days", temp);

        //Battery Status Number
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryStatusNumberDisplay());
        addRaw ("Battery Status #", temp);

        //Battery Status Description
        temp.clear();
        for (int i=0; i<bbpHealths.size(); i++)
            temp.add(bbpHealths.get(i).getBatteryStatusDescriptionsDisplay());
        addRaw ("Battery Status", temp);

        //add discharge setting (the table header is kept, so the listener is added once)
        JTableHeader header = jTable.getTableHeader();
        // The guard is needed because the listener closes over this panel's fields, not over this
        // call's data. It always reads the current dialog and address copy.
        if (!bbpHeaderListenerAdded)
        {
            bbpHeaderListenerAdded = true;
            header.addMouseListener (new MouseAdapter ()
            {
                public void mouseReleased (MouseEvent e)
                {
                    // Uses its own header lookup from the event source rather than the outer local
                    // variable.
                    JTableHeader header = (JTableHeader) e.getSource ();

                    // columnAtPoint gives -1 outside any column, and column 0 is "Item". Both are
                    // excluded by the check below.
                    selectedColumn = header.columnAtPoint (e.getPoint ());
                    // Copied into a final local because selectedColumn can change on a later click
                    // while this thread is still running.
                    final int column = selectedColumn;

                    if (selectedColumn > 0)
                    {
                        // The dialog's load runs on a new thread, so the header's mouse event
                        // returns without waiting for the IPMI exchange.
                        Thread thread = new Thread ()
                        {
                            public void run ()
                            {
                                try
                                {
                                    // Centers the dialog over the instance returned by
                                    // EvriVex_2.getInstance(). For example, x 100, width 1000 and
                                    // dialog width 400 give x = 100 + 300 = 400.
                                    int x = EvriVex_2.getInstance().getX() + (EvriVex_2.getInstance().getWidth() - bbpDischargeSettingDialog.getWidth()) / 2;
                                    int y = EvriVex_2.getInstance().getY() + (EvriVex_2.getInstance().getHeight() - bbpDischargeSettingDialog.getHeight()) / 2;
                                    Point p = new Point(x, y);
                                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                    bbpDischargeSettingDialog.setLocation(p);
                                    // Column c maps to address c-1. Header reordering is turned
                                    // off in jbInit, so view columns match model columns.
                                    bbpDischargeSettingDialog.load(getIPMIConfig (), bbpSlaveAddrsFRUCopy[column - 1]);
                                    bbpDischargeSettingDialog.setVisible(true);
                                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                    // Restores the default cursor on failure as well, so the wait
                                    // cursor does not stay stuck.
                                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                    JOptionPane.showMessageDialog(JPMBusPanel.this, L.t("bbp.Could_not_read_the_discharge_setting"));
                                }

                            }
                        };
                        thread.start();

                    }
                }
            });
        }

        jTable.invalidate();
    }

    /**
     * Builds a new zero-row model whose column 0 is "Item", followed by one column per title. Rows
     * from the previous model are discarded, and addRaw then appends them again.
     */
    public void setHeader(ArrayList headerList){
        ArrayList head = new ArrayList();
        head.add("Item");	//column 0
        head.addAll(1,headerList);
        ts = new UneditableDefaultTableModel(head.toArray(),0);
        jTable.setModel(ts);
        PMBusTableRenderer r = new PMBusTableRenderer();
        // The custom renderer is set only on the device columns, so the "Item" column keeps the
        // default look.
        for (int i=0; i<headerList.size(); i++) {
            jTable.getColumnModel().getColumn(i+1).setCellRenderer(r);
        }
    }
    /**
     * Linear search of column 0 for an exact name match. It returns -1 if none is found. ts must
     * already exist.
     */
    public int findRow(String name){
        int count = ts.getRowCount();
        for (int i=0; i<count; i++){
            if (ts.getValueAt(i,0).equals(name)){
                return i;
            }
        }
        return -1;
    }
    /**
     * Updates the row with this name in place if it exists, otherwise appends a new row. Values
     * are copied element by element, so the caller may clear data afterward.
     */
    public void addRaw(String name, ArrayList data){
        int rowIndex = findRow(name);
        if ( rowIndex != -1){
            for (int i=0; i<data.size(); i++){
                // Data entry i goes to column i+1, because column 0 holds the row name.
                ts.setValueAt(data.get(i),rowIndex,1+i);
            }
        }else{
            ArrayList raw = new ArrayList();
            raw.add(name);//raw row
            for (int i=0; i<data.size(); i++){
                raw.add(data.get(i));
            }
            ts.addRow(raw.toArray());
        }
    }

    private IPMIInterfaceConfig getIPMIConfig()
    {
        // A new config is built on every call, so changes made by setLANConfig apply to the next
        // load or dialog open.
        IPMIInterfaceConfig config=new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(id);
        config.setPassword(pw);
        config.setPrivilege(maxLevel);
        config.setSmcRAKP(isSMCRAKP);
        return config;
    }

    private void jbInit() throws Exception
    {
        setLayout(borderLayout1);
        jPanel1.setLayout(cardLayout);
        this.add(jPanel1, BorderLayout.CENTER);
        // The card names "table" and "na" must match the strings used by showNALabel and
        // hideNALabel.
        jPanel1.add(jScrollPane1, "table");
        jPanel1.add(naLabel, "na");
        cardLayout.show(jPanel1, "table");
        jScrollPane1.getViewport().add(jTable, null);
        naLabel.setHorizontalAlignment(JLabel.CENTER);
        naLabel.setEnabled(false);
        // Reordering is disabled so the clicked column index stays aligned with the
        // bbpSlaveAddrsFRUCopy positions.
        jTable.getTableHeader().setReorderingAllowed(false);
    }

    public void showNALabel()
    {
        cardLayout.show(jPanel1, "na");
    }

    public void hideNALabel()
    {
        cardLayout.show(jPanel1, "table");
    }
    /**
     * Renders device cells right-aligned in blue inside a new BorderLayout panel. Icon cells get
     * an "on" or "off" caption.
     */
    class PMBusTableRenderer extends JPanel implements TableCellRenderer{
        protected void setValue(Object value) {
        }
        /**
         * When a cell is not selected, the foreground is set to the table color and then
         * overwritten with blue, so blue always wins. Selected cells use the table's selection
         * colors.
         */
        public void fillColor( JTable t,JLabel l,boolean isSelected){
            if (isSelected){
                l.setBackground(t.getSelectionBackground());
                l.setForeground(t.getSelectionForeground());
            }else{
                l.setBackground(t.getBackground());
                l.setForeground(t.getForeground());
                l.setForeground(Color.blue);
            }
        }
        public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column){
            Component c = null;
            JLabel l = null;
            // An icon that is neither panel icon is drawn with an empty caption.
            if ((value instanceof Icon)){
                String status="";
                if (value.equals(greenIcon)){
                    status="on";
                }else if (value.equals(xRedIcon)){
                    status="off";
                }
                l = new JLabel(status,(Icon) value,SwingConstants.RIGHT);
                l.setOpaque(true);
                fillColor(table,l,isSelected);
                c=l;
            }else{
                // value must be non-null here, because toString is called on it directly.
                l=new JLabel(value.toString(),SwingConstants.RIGHT);
                l.setForeground(Color.blue);
                l.setOpaque(true);
                fillColor(table,l,isSelected);
                c=l;
            }
            JPanel jPanel=new JPanel();
            jPanel.setLayout(new BorderLayout());
            jPanel.add(c);
            return jPanel;
        }
    }
    /**
     * Read-only model. Every cell refuses editing, so the table displays values only.
     */
    class UneditableDefaultTableModel extends DefaultTableModel{
        public UneditableDefaultTableModel(Object[] array, int i){
            super(array, i);
        }
        public boolean isCellEditable(int row, int col){
            return false;
        }
    }
}
