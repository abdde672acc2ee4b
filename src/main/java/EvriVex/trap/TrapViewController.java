/*
 * Connects a trap receiver to the Swing trap view. As an observer of the receiver's collector, it
 * turns each reported trap into a table row and new filter-tree entries. Outside file loading, it
 * also updates the status bar, a popup and the email queue. SNMPv3 traps are decoded by trying the
 * user entries set through updateUserTable until one loads. Filter conditions are shared with the
 * table sorters, so the setters change a value and then refilter. initialUI rebuilds the models
 * before attaching conditions, and save and load move one version's traps to and from a binary
 * file that starts with a header.
 */
package EvriVex.trap;

import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.group.FilterCondition;
import EvriVex.group.TableSorter;

import com.velvera.ipmi.trap.Receiver;
import com.velvera.ipmi.trap.TrapCollector;
import com.velvera.ipmi.trap.parser.SNMPv1Parser;
import com.velvera.ipmi.trap.parser.SNMPv3Parser;
import com.velvera.ipmi.trap.traps.BaseTrap;
import com.velvera.ipmi.trap.traps.SNMPv1Trap;
import com.velvera.ipmi.trap.traps.SNMPv3Trap;
import com.velvera.ipmi.trap.traps.TrapFactory;
import com.velvera.ipmi.trap.usm.UserTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The constructor registers this controller as an Observer of the receiver's collector, so update
 * runs for each trap the collector reports. All UI work goes through the frame's fields.
 */
public class TrapViewController implements Observer
{
	TrapViewFrame trapViewFrame;
	public Receiver receiver;
	TrapChart trapChart;

	/**
	 * Checked in updateInfoDialog before any popup. When false, no popup is shown, though the
	 * tables, trees, status bar and email queue are still updated.
	 */
	boolean enableShowAlertWindows = true;
	
	/**
	 * The same condition objects are registered with the SNMPv1 TableSorter. Changing a
	 * filterValue and then calling filter() is how a filter takes effect.
	 */
	FilterCondition senderCondition;
	FilterCondition communityCondition;
	FilterCondition sensorCondition;
	
	// condition for SNMPv3
	FilterCondition senderV3Condition;
	FilterCondition usernameCondition;
	FilterCondition sensorTypeCondition;
	FilterCondition sensorNameCondition;
	
	/**
	 * save writes this header first, and load compares the first bytes of a file against it. The
	 * header decides which record layout load expects for the rest of the file.
	 */
	String fileVersion = "velvera-trap-v1";
	String fileV3Version = "velvera-trap-v3";
	
	/**
	 * Holds the rows built by decoder, in the order they were added to the SNMPv3 table. It is
	 * cleared together with the table model when every SNMPv3 trap is decoded again.
	 */
	List<Vector<Object>> listDecryptedTrapV3;
	/**
	 * Set only through updateUserTable. decoder iterates over it, so it must be non-null before
	 * any SNMPv3 trap is decoded. An empty list gives every SNMPv3 row the setting-file-empty
	 * description.
	 */
	List<UserTable> listUserTable;
	
	
	/**Controller of trap view */
	public TrapViewController(TrapViewFrame trapViewFrame)
	{
		this.trapViewFrame = trapViewFrame;
		
		listDecryptedTrapV3 = new ArrayList<Vector<Object>>();
		
		receiver = new Receiver();
		// Subscribing here makes update run for every trap the collector reports from now on,
		// including while initialUI resets the view.
		receiver.getTrapCollector().addObserver(this);
		initialUI();
	}
	
	/**Reset UI. */
	public void initialUI()
	{	
		// Emptying the collector first keeps its counts and lists in step with the tables that are
		// rebuilt empty below.
		receiver.getTrapCollector().clear();
		 EvriVex_2 instance = EvriVex_2.getInstance();
		 // The toolbar is reset only when the application instance exists. Otherwise the reset
		 // skips the toolbar and goes on with the tables and trees.
		 if(null!=instance){
				//Toolbar 
				instance.toolbar.clearTrapButton();
				instance.toolbar.setTrapButtonStatus();
				
		 }
         
		
		// initialTable must run before initialTableFilterCondition. It installs fresh TableSorter
		// models, and the conditions are attached to whichever sorter is installed at that moment.
		initialTable();
		initialFilterTree();
		initialTrapTree();
		
		initialTableFilterCondition();
	}
	
	/**Prepare to receive traps. */
	public void clearTrapCollector()
	{
		receiver.getTrapCollector().clear();
	}
	
	/** Get number of receiving trap
	 * 
	 * @return total trap number
	 */
	public int getTrapCollectorSize()
	{
		return receiver.getTrapCollector().getTotalTraps();
	}
	
	/**Start receiver.
	 * 
	 * @return <code>true</code> successfully started, <code>false</code> if any error occurred.
	 */
	public boolean startReceiver()
	{
		return receiver.startReceiver();
	}
	
	/**Stop receiver. */
	public void stopreceiver()
	{
		receiver.stopReceiver();
	}
	
	
	/** Cancel filter. */
	public void cancelFilter()
	{
		// Both models are cast to TableSorter, as installed by initialTable. The filter is
		// cancelled on the SNMPv1 and SNMPv3 tables together.
		TableSorter tsV1 = (TableSorter) trapViewFrame.jTrapV1Table.getModel();
		TableSorter tsV3 = (TableSorter) trapViewFrame.jTrapV3Table.getModel();
		
		tsV1.cancelFilter();
		tsV3.cancelFilter();
	}
	
	/** This will be called once the receiver receive a trap.*/
	public void update(Observable o, Object arg)
	{
		// Only BaseTrap arguments are handled. The observable is cast to TrapCollector, so this
		// observer must be registered only on a collector.
		if(arg instanceof BaseTrap )
		{
			updateTable((TrapCollector) o, (BaseTrap) arg);
			updateTree((TrapCollector) o, (BaseTrap) arg);
			
			// While the frame is loading a file, traps still fill the tables and trees. The status
			// bar, popup and email queue are skipped, so traps read from a file raise no alerts.
			if (!trapViewFrame.isLoading)
			{
				updateStatusBar((TrapCollector) o, (BaseTrap) arg);
				updateInfoDialog((TrapCollector) o, (BaseTrap) arg);
				trapViewFrame.trapEmail.sendToQueue((BaseTrap) arg);
			}
		}
	}
	
	/**Initial Table*/
	public void initialTable()
	{
		//
		// initial SNMPv1 table
		//
		Object[] columnsV1 = { 
				L.t("trap.control.Num"),
				L.t("trap.control.Sender"),
				L.t("trap.control.Community"),
				L.t("trap.control.Sensor"), 
				L.t("trap.control.Description"),
				L.t("trap.control.LocalTimeStamp")
						};
		
		// Starts with zero rows, which updateTable and decoder add later. The sorter wraps this
		// plain model, and rows go into it through getTableModel.
		DefaultTableModel dtmV1 = new DefaultTableModel(columnsV1, 0);
		TableSorter tsV1 = new TableSorter(dtmV1);
		
		// add to UI
		trapViewFrame.jTrapV1Table.setModel(tsV1); 
		
		// set tableHeader 
		tsV1.setTableHeader(trapViewFrame.jTrapV1Table.getTableHeader());
		
		// Only the first four SNMPv1 columns get a preferred width. Description and LocalTimeStamp
		// keep the default.
		trapViewFrame.jTrapV1Table.getColumnModel().getColumn(0).setPreferredWidth(10);
		trapViewFrame.jTrapV1Table.getColumnModel().getColumn(1).setPreferredWidth(10);
		trapViewFrame.jTrapV1Table.getColumnModel().getColumn(2).setPreferredWidth(10);
		trapViewFrame.jTrapV1Table.getColumnModel().getColumn(3).setPreferredWidth(10);
		
		//
		// initial SNMPv3 table
		//
		Object[] columnsV3 = {
				L.t("trap.control.Num"),
				L.t("trap.control.Sender"),
				L.t("trap.control.LocalTimeStamp"),
				L.t("trap.control.Username"),
				L.t("trap.control.SensorType"),
				L.t("trap.control.SensorName"),
				L.t("trap.control.Description"),
				};
		// This column order must match the order in which decoder adds values to each row Vector:
		// number, sender, timestamp, username, sensor type, sensor name, description.
		DefaultTableModel dtmV3 = new DefaultTableModel(columnsV3, 0);
		TableSorter tsV3 = new TableSorter(dtmV3);
		
		// add to UI
		trapViewFrame.jTrapV3Table.setModel(tsV3);
		
		// set tableHeader 
		tsV3.setTableHeader(trapViewFrame.jTrapV3Table.getTableHeader());
		
		trapViewFrame.jTrapV3Table.getColumnModel().getColumn(0).setPreferredWidth(10);
		trapViewFrame.jTrapV3Table.getColumnModel().getColumn(1).setPreferredWidth(10);
		trapViewFrame.jTrapV3Table.getColumnModel().getColumn(2).setPreferredWidth(10);
		trapViewFrame.jTrapV3Table.getColumnModel().getColumn(3).setPreferredWidth(10);
		trapViewFrame.jTrapV3Table.getColumnModel().getColumn(4).setPreferredWidth(10);
		trapViewFrame.jTrapV3Table.getColumnModel().getColumn(5).setPreferredWidth(10);
		trapViewFrame.jTrapV3Table.getColumnModel().getColumn(6).setPreferredWidth(10);
		
	}
	
	public void initialTableFilterCondition()
	{
		initialSNMPv1TableFilterCondition();
		initialSNMPv3TableFilterCondition();
	}
	
	private void initialSNMPv1TableFilterCondition()
	{
		// Fresh objects replace any earlier ones, so the setters below always change the
		// conditions attached to the current SNMPv1 sorter.
		senderCondition = new FilterCondition();
		communityCondition = new FilterCondition();
		sensorCondition = new FilterCondition();
		
		//operator no use yet
		senderCondition.filterOperator = 0;
		communityCondition.filterOperator = 0;
		sensorCondition.filterOperator = 0;
		
		// These indices point into columnsV1: 1 is Sender, 2 is Community and 3 is Sensor.
		senderCondition.filterColumnIndex = 1;
		communityCondition.filterColumnIndex = 2;
		sensorCondition.filterColumnIndex = 3;
		
		// Every condition starts at "*", and the filter label shows that value until a setter
		// changes it.
		senderCondition.filterValue = "*";
		communityCondition.filterValue = "*";
		sensorCondition.filterValue = "*";
		
		// add to table
		((TableSorter)trapViewFrame.jTrapV1Table.getModel()).addFilterCondition(senderCondition);
		((TableSorter)trapViewFrame.jTrapV1Table.getModel()).addFilterCondition(communityCondition);
		((TableSorter)trapViewFrame.jTrapV1Table.getModel()).addFilterCondition(sensorCondition);
		
	}
	
	private void initialSNMPv3TableFilterCondition()
	{
		senderV3Condition = new FilterCondition();
		usernameCondition = new FilterCondition();
		sensorTypeCondition = new FilterCondition();
		sensorNameCondition = new FilterCondition();
		
		//operator no use yet
		senderV3Condition.filterOperator = 0;
		usernameCondition.filterOperator = 0;
		sensorTypeCondition.filterOperator = 0;
		sensorNameCondition.filterOperator = 0;

		// These indices point into columnsV3: 1 is Sender, 3 Username, 4 SensorType and 5
		// SensorName. Column 2, the timestamp, and column 6, the description, get no condition.
		senderV3Condition.filterColumnIndex = 1;
		usernameCondition.filterColumnIndex = 3;
		sensorTypeCondition.filterColumnIndex = 4;
		sensorNameCondition.filterColumnIndex = 5;
		
		senderV3Condition.filterValue = "*";
		usernameCondition.filterValue = "*";
		sensorTypeCondition.filterValue = "*";
		sensorNameCondition.filterValue = "*";
		
		// add to table
		((TableSorter)trapViewFrame.jTrapV3Table.getModel()).addFilterCondition(senderV3Condition);
		((TableSorter)trapViewFrame.jTrapV3Table.getModel()).addFilterCondition(usernameCondition);
		((TableSorter)trapViewFrame.jTrapV3Table.getModel()).addFilterCondition(sensorTypeCondition);
		((TableSorter)trapViewFrame.jTrapV3Table.getModel()).addFilterCondition(sensorNameCondition);
		
	}
	
	/**
	 * Each setter only changes the value of a condition object already registered with the sorter.
	 * It then asks the sorter to filter again and rewrites the filter label.
	 */
	public void setSenderCondition(Object filterValue)
	{
		senderCondition.filterValue = filterValue;
		
		((TableSorter)trapViewFrame.jTrapV1Table.getModel()).filter();
		updateFilterConditionMessage();
	}
	
	public void setCommunityCondition(Object filterValue)
	{
		communityCondition.filterValue = filterValue;
		
		((TableSorter)trapViewFrame.jTrapV1Table.getModel()).filter();
		updateFilterConditionMessage();
	}
	
	public void setSensorCondition(Object filterValue)
	{
		sensorCondition.filterValue = filterValue;
		
		((TableSorter)trapViewFrame.jTrapV1Table.getModel()).filter();
		updateFilterConditionMessage();
	}

	/**
	 * index picks the condition: 0 sender, 1 username, 2 sensor type, 3 sensor name. Any other
	 * index changes no condition but still refilters and redraws the label.
	 */
	public void setSenderV3Condition(Object filterValue, int index)
	{
		if(index==0)
		{
			senderV3Condition.filterValue = filterValue;
		}
		else if(index==1)
		{
			usernameCondition.filterValue = filterValue;
		}
		else if(index==2)
		{
			sensorTypeCondition.filterValue = filterValue;
		}
		else if(index==3)
		{
			sensorNameCondition.filterValue = filterValue;
		}
		((TableSorter)trapViewFrame.jTrapV3Table.getModel()).filter();
		updateV3FilterConditionMessage();
	}
	
	/**
	 * With every condition still at "*", the label lists three name = * pairs separated by commas,
	 * in the order sender, community, sensor.
	 */
	public void updateFilterConditionMessage()
	{
		String message = "";
		
		message += L.t("trap.control.Sender") + " = " + senderCondition.filterValue;
		message += " , " + L.t("trap.control.Community") + " = " + communityCondition.filterValue;
		message += " , " + L.t("trap.control.Sensor") + " = " + sensorCondition.filterValue;
		
		trapViewFrame.jFilterLabel.setText(message);
	}
	

	/**
	 * Writes to the same jFilterLabel as updateFilterConditionMessage, so whichever of the two ran
	 * last decides what the label shows.
	 */
	public void updateV3FilterConditionMessage()
	{
		String message = "";
		
		message += L.t("trap.control.Sender") + " = " + senderV3Condition.filterValue;
		message += " , " + L.t("trap.control.Username") + " = " + usernameCondition.filterValue;
		message += " , " + L.t("trap.control.SensorType") + " = " + sensorTypeCondition.filterValue;
		message += " , " + L.t("trap.control.SensorName") + " = " + sensorNameCondition.filterValue;
		
		trapViewFrame.jFilterLabel.setText(message);
	}
	
	public void resetFilterConditionMessage()
	{
		
		trapViewFrame.jFilterLabel.setText("");
	}
	
	/**Update trap table. */
	public void updateTable(TrapCollector trapCollector, BaseTrap baseTrap)
	{
		// Type 0 is handled as SNMPv1 and type 1 as SNMPv3. Any other type adds no row but still
		// enables the clear and save buttons.
		if(baseTrap.getTrapType() == 0)
		{
			SNMPv1Trap trapV1 = (SNMPv1Trap) baseTrap;
			// Prepare the content of the table 
			Object[] row = new Object[6];
			
			// The number column takes the collector's SNMPv1 count at the moment this runs, not a
			// number stored on the trap.
			row[0] = trapCollector.getTrapV1Count(); 
			row[1] = trapV1.getIp();
			row[2] = trapV1.getCommunity();
			row[3] = trapV1.getSensor();
			row[4] = trapV1.getDescription();
			row[5] = trapV1.getTime();
			
			// add row per trap
			TableSorter ts = (TableSorter)trapViewFrame.jTrapV1Table.getModel();
			// Rows go into the wrapped DefaultTableModel. filter is called next so the sorter
			// applies its conditions to the new row.
			DefaultTableModel dtm = (DefaultTableModel)ts.getTableModel();
			dtm.addRow(row);
			((TableSorter)trapViewFrame.jTrapV1Table.getModel()).filter();
			
			
		}
		else if(baseTrap.getTrapType() == 1)
		{
			// SNMPv3 rows are not built from the passed trap. decodeSNMPv3Trap(true) decodes the
			// last trap in the collector's SNMPv3 list.
			decodeSNMPv3Trap(true);
		}
		
		trapViewFrame.jclear2Button.setEnabled(true);
		trapViewFrame.jSaveButton.setEnabled(true);
	}
	
	/**
	 * Tries each entry of listUserTable against the trap and stops at the first one whose PDU
	 * loads. Whatever the outcome, it adds exactly one row to dtm and to listDecryptedTrapV3.
	 */
	public void  decoder( SNMPv3Parser parser,SNMPv3Trap trapV3, DefaultTableModel dtm)
	{
		// error records how far the best attempt got: 0 username, 1 authentication, 2 decryption
		// returned null, 3 PDU not loaded. A failure message replaces description only when its
		// stage is at least error. For example, user A with a wrong name and then user B failing
		// authentication leaves the authentication message. A later user with a wrong name does
		// not overwrite it.
		int error = 0;

		String userName = null;
		String timeStamp = null;

		String sensorType = null;
		String sensorName = null;
		String description = null;
		
		for (int j = 0; j < listUserTable.size(); j++) {

			// setup is called before each user entry, since one parser serves every entry and, in
			// decodeSNMPv3Trap, every trap.
			parser.setup();

			if (!parser.isUsernameMatch(trapV3, listUserTable.get(j).getName())) 
			{
				if (error<=0) {
					description = L.t("trap.control.Username_Mismatch");
				}

				continue;
			} 

			

			userName = listUserTable.get(j).getName();

			// MD5 gives key type 0, and any other authentication protocol name gives 1.
			String protocol = listUserTable.get(j).getAuthProtocol().getProtocol();
			int authKeyType = 0;

			if (protocol.contentEquals("MD5")) {
				 authKeyType = 0;
			} else {
				 authKeyType = 1;
			}

			if (!parser.isAuthenticated(trapV3, listUserTable.get(j).getAuthPassword().getBytes(), authKeyType)) {
				if (error<=1) {
					error = 1;
					description = L.t("trap.control.Authentication_Failed");
				}

				continue;
			} 


			// DES gives encryption type 0, and any other privacy protocol name gives 1.
			protocol = listUserTable.get(j).getPrivProtocol().getProtocol();
			int encrypType = 0;

			if (protocol.contentEquals("DES")) {
				encrypType = 0;
			} else {
				encrypType = 1;
			}

			// The passwords are turned into bytes with String.getBytes(), which uses the platform
			// default charset.
			byte[] pdu = parser.decrypt(trapV3, listUserTable.get(j).getPrivPassword().getBytes(), encrypType,
					authKeyType);

			// A null pdu with error already at 3 skips this branch. It reaches the last else
			// below, which keeps error at 3.
			if (null == pdu && error<=2) {
				error = 2;
				description = L.t("trap.control.Decryption_Failed");
				continue;
			}

			// Only a successful load fills the timestamp, sensor type, sensor name and description
			// from the trap. userName is set as soon as the name matches, so a row can show a
			// username whose later checks failed.
			if ((pdu != null) && parser.loadPDU(trapV3, pdu)) {
				// set up columns in table view 
				timeStamp = trapV3.getSelTime();
				sensorType = trapV3.getSelSensorType();
				sensorName = trapV3.getSelSensorName();
				description = trapV3.getSelDescription();
			} else if (pdu != null){
				
				if (error<=3) {
					error = 3;
					description = L.t("trap.control.Decryption_Failed");
				}
			}
			 else
			 {
				 error = 3;
					description = L.t("trap.control.Decryption_Failed");
			 }

			// The loop ends at the first entry whose load succeeds. Otherwise the next entry is
			// tried, and description keeps the message of the furthest failure.
			if (parser.isLoadSuccessful()) {
				break;
			}
		}

		// With no user entries the loop never runs, so this message is the description. The
		// username, timestamp and sensor columns stay null.
		if (listUserTable.size() == 0) {

			description = L.t("trap.control.Setting_File_Is_Empty");
		}

		// Values are added in the column order of columnsV3.
		Vector<Object> row2 = new Vector<Object>();

		row2.add(Integer.valueOf(trapV3.getNum()));
		row2.add(trapV3.getTrapSourceIP());
		row2.add(timeStamp);

		row2.add(userName);

		row2.add(sensorType);
		row2.add(sensorName);
		row2.add(description);

		dtm.addRow(row2);
		
		((TableSorter)trapViewFrame.jTrapV3Table.getModel()).filter();
		
		// The same row object is kept in the cache, so the cache and the SNMPv3 table model grow
		// together.
		listDecryptedTrapV3.add(row2);
	}
	
	/**Update SNMPv3 trap table. */
	public void decodeSNMPv3Trap(boolean isObserveCall)
	{
		// Each null check ends the method silently. Nothing is cleared or added if the receiver,
		// the collector or its SNMPv3 list is missing.
		if (receiver != null) 
		{
			if (receiver.getTrapCollector() != null)
			{
				if (receiver.getTrapCollector().getSNMPv3Traps() != null) 
				{
					ArrayList<SNMPv3Trap> listSNMPv3Trap = receiver.getTrapCollector().getSNMPv3Traps();
					
					// initial SNMPv3 Parser
					SNMPv3Parser parser = new SNMPv3Parser();
					
					TableSorter tableSorter = (TableSorter) trapViewFrame.jTrapV3Table.getModel();
					DefaultTableModel defaultTableModel = (DefaultTableModel) tableSorter.getTableModel();

					// An observer call decodes only the newest trap, the last element of the list.
					// Otherwise the table and cache are emptied and every trap is decoded again in
					// list order, so the rows reflect the current listUserTable.
					if (isObserveCall) 
					{
						if (listSNMPv3Trap != null && listSNMPv3Trap.size() > 0) 
						{
							SNMPv3Trap trapV3 = listSNMPv3Trap.get(listSNMPv3Trap.size() - 1);
							decoder(parser, trapV3, defaultTableModel);
						}
					}
					else
					{
						// Clearing both first keeps the cache one-to-one with the table rows after
						// the rebuild.
						defaultTableModel.setRowCount(0);
						listDecryptedTrapV3.clear();
						 for ( int i = 0; i < listSNMPv3Trap.size(); i++)
						 {
							 SNMPv3Trap trapV3 = listSNMPv3Trap.get(i);
							 decoder(parser, trapV3, defaultTableModel);
						 }
					}

				}
			}
		}
	}
	
	/** Initial Filter Tree */
	public void initialFilterTree()
	{
		// initial SNMPv1 tree filter
		
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(
				L.t("trap.control.All"));
		DefaultMutableTreeNode rootNodeV3 = new DefaultMutableTreeNode(
				L.t("trap.control.All"));
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		DefaultTreeModel treeModelV3 = new DefaultTreeModel(rootNode);
		
		// initial sender tree
		trapViewFrame.jSenderTree.setModel(treeModel);
		// Selecting the root path makes each filter tree start with only its root chosen.
		// updateV1Tree and updateV3Tree later append values under it.
		trapViewFrame.jSenderTree.setSelectionPath(new TreePath(rootNode));
		
		// initial community tree filter
		rootNode = new DefaultMutableTreeNode(L.t("trap.control.All"));
		treeModel = new DefaultTreeModel(rootNode);
		trapViewFrame.jCommunityTree.setModel(treeModel);
		trapViewFrame.jCommunityTree.setSelectionPath(new TreePath(rootNode));
		
		// initial sensor tree
		rootNode = new DefaultMutableTreeNode(L.t("trap.control.All"));
		treeModel = new DefaultTreeModel(rootNode);
		trapViewFrame.jSensorTree.setModel(treeModel);
		trapViewFrame.jSensorTree.setSelectionPath(new TreePath(rootNode));
		
		// initial SNMPv3 tree filter
		
		rootNodeV3 = new DefaultMutableTreeNode(
				L.t("trap.control.All"));
		treeModelV3 = new DefaultTreeModel(rootNodeV3);
		
		// initial sender tree
		trapViewFrame.jTreeSenderV3.setModel(treeModelV3);
		trapViewFrame.jTreeSenderV3.setSelectionPath(new TreePath(rootNodeV3));
		
		// initial username tree
		rootNodeV3 = new DefaultMutableTreeNode(L.t("trap.control.All"));
		treeModelV3 = new DefaultTreeModel(rootNodeV3);
		trapViewFrame.jTreeUsername.setModel(treeModelV3);
		trapViewFrame.jTreeUsername.setSelectionPath(new TreePath(rootNodeV3));
		
		// initial sensor type tree
		rootNodeV3 = new DefaultMutableTreeNode(L.t("trap.control.All"));
		treeModelV3 = new DefaultTreeModel(rootNodeV3);
		trapViewFrame.jTreeSensorType.setModel(treeModelV3);
		trapViewFrame.jTreeSensorType.setSelectionPath(new TreePath(rootNodeV3));
		
		// initial sensor name tree
		rootNodeV3 = new DefaultMutableTreeNode(L.t("trap.control.All"));
		treeModelV3 = new DefaultTreeModel(rootNodeV3);
		trapViewFrame.jTreeSensorName.setModel(treeModelV3);
		trapViewFrame.jTreeSensorName.setSelectionPath(new TreePath(rootNodeV3));
		
	}
	
	/** Initial Trap Tree*/
	public void initialTrapTree()
	{
		// The trap tree starts as a bare root node. showTrapTree later replaces the root with the
		// decoded structure of the chosen trap.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(
				L.t("trap.control.Trap"));
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		
		// initial trap tree
		trapViewFrame.jTrapTree.setModel(treeModel);
		trapViewFrame.jTrapTree.setSelectionPath(new TreePath(rootNode));
	}
	

	/**
	 * decoder is the only reader of this list. Rows already decoded keep their text until
	 * decodeSNMPv3Trap(false) decodes them again.
	 */
	public void updateUserTable(List<UserTable> listUserTable)
	{
		this.listUserTable = listUserTable;
	}
	
	/** Update tree filter.
	 * 
	 * @param baseTrap the coming trap
	 */
	public void updateTree(TrapCollector trapCollector, BaseTrap baseTrap)
	{
		
		// TrapFactory converts the trap for its type. Types other than 0 and 1 leave the trees
		// unchanged.
		if(baseTrap.getTrapType() == 0)
		{
			SNMPv1Trap trapV1 = TrapFactory.getSNMPv1Trap(baseTrap);
			updateV1Tree(trapCollector, trapV1);
		}
		else if(baseTrap.getTrapType() == 1)
		{	
			SNMPv3Trap trapV3 = TrapFactory.getSNMPv3Trap(baseTrap);
			updateV3Tree(trapCollector, trapV3);
		}
	}

	/** Update SNMPv1 Tree filter.
	 * 
	 * @param trapV1 the coming trap
	 */
	public void updateV1Tree(TrapCollector trapCollector, SNMPv1Trap trapV1)
	{
		// Each of the three trees is searched by comparing each child's toString with the trap's
		// value. A value is appended as the last child only when no child matches, so each sender,
		// community and sensor appears once.
		boolean find = false;
		DefaultTreeModel treeModel;
		DefaultMutableTreeNode root;
		DefaultMutableTreeNode child = null;
		// update Sender filter
		treeModel = (DefaultTreeModel) trapViewFrame.jSenderTree.getModel();
		root = (DefaultMutableTreeNode) treeModel.getRoot();
		
		find = false;
		// The scan does not stop at the first match; find only records whether any child equals
		// the value.
		for (int i = 0; i < root.getChildCount(); ++i) 
		{
			TreeNode node = root.getChildAt(i);
			
			if (node.toString().equals(trapV1.getIp())) 
			{
				find = true;
			}
		}
		
		if (!find) 
		{
			// if the new sender appears, just insert it to the tree filter
			child = new DefaultMutableTreeNode(trapV1.getIp());
			// insertNodeInto notifies the tree model's listeners, so the view shows the new node.
			// scrollPathToVisible then brings it into view.
			treeModel.insertNodeInto(child, root, root.getChildCount());
			trapViewFrame.jSenderTree.scrollPathToVisible(new TreePath(child.getPath()));
		}
		
		// update Community filter
		treeModel = (DefaultTreeModel) trapViewFrame.jCommunityTree.getModel();
		root = (DefaultMutableTreeNode) treeModel.getRoot();
		
		find = false;
		for (int i = 0; i < root.getChildCount(); ++i) 
		{
			TreeNode node = root.getChildAt(i);
			
			if (node.toString().equals(trapV1.getCommunity())) 
			{
				find = true;
			}
		}
		
		if (!find) 
		{
			// if the new community appears, just insert it to the tree filter
			child = new DefaultMutableTreeNode(trapV1.getCommunity());
			treeModel.insertNodeInto(child, root, root.getChildCount());
			trapViewFrame.jCommunityTree.scrollPathToVisible(new TreePath(child.getPath()));
		}
		
		// update sensor filter
		treeModel = (DefaultTreeModel) trapViewFrame.jSensorTree.getModel();
		root = (DefaultMutableTreeNode) treeModel.getRoot();
		
		find = false;
		for (int i = 0; i < root.getChildCount(); ++i) {
			TreeNode node = root.getChildAt(i);
			
			if (node.toString().equals(trapV1.getSensor())) 
			{
				find = true;
			}
		}
		
		if (!find) 
		{
			// if the new sensor appears, just insert it to the tree filter
			child = new DefaultMutableTreeNode(trapV1.getSensor());
			treeModel.insertNodeInto(child, root, root.getChildCount());
			trapViewFrame.jSensorTree.scrollPathToVisible(new TreePath(child.getPath()));
		}
	}
	
	/** Update SNMPv3 Tree filter.
	 * 
	 * @param trapV3 the coming trap
	 */
	public void updateV3Tree(TrapCollector trapCollector, SNMPv3Trap trapV3)
	{
		// Uses the same search-then-append scheme as updateV1Tree, over four trees: sender IP,
		// username, sensor type and sensor name.
		boolean find = false;
		DefaultTreeModel treeModel;
		DefaultMutableTreeNode root;
		DefaultMutableTreeNode child = null;
		// update Sender filter
		treeModel = (DefaultTreeModel) trapViewFrame.jTreeSenderV3.getModel();
		root = (DefaultMutableTreeNode) treeModel.getRoot();
		
		find = false;
		for (int i = 0; i < root.getChildCount(); ++i) 
		{
			TreeNode node = root.getChildAt(i);
			
			if (node.toString().equals(trapV3.getTrapSourceIP())) 
			{
				find = true;
			}
		}
		
		if (!find) 
		{
			// if the new sender appears, just insert it to the tree filter
			child = new DefaultMutableTreeNode(trapV3.getTrapSourceIP());
			treeModel.insertNodeInto(child, root, root.getChildCount());
			trapViewFrame.jTreeSenderV3.scrollPathToVisible(new TreePath(child.getPath()));
		}
		
		// update Username filter
		treeModel = (DefaultTreeModel) trapViewFrame.jTreeUsername.getModel();
		root = (DefaultMutableTreeNode) treeModel.getRoot();
		
		find = false;
		
		// The username arrives as bytes and is decoded as UTF-8 before the comparison, so the tree
		// holds its text form.
		String username = new String(trapV3.getMsgUserName(),StandardCharsets.UTF_8);
		
		for (int i = 0; i < root.getChildCount(); ++i) 
		{
			TreeNode node = root.getChildAt(i);
			
			if (node.toString().equals(username)) 
			{
				find = true;
			}
		}
		
		if (!find) 
		{
			// if the new username appears, just insert it to the tree filter
			child = new DefaultMutableTreeNode(username);
			treeModel.insertNodeInto(child, root, root.getChildCount());
			trapViewFrame.jTreeUsername.scrollPathToVisible(new TreePath(child.getPath()));
		}
		
		// update sensor type filter
		treeModel = (DefaultTreeModel) trapViewFrame.jTreeSensorType.getModel();
		root = (DefaultMutableTreeNode) treeModel.getRoot();
		
		find = false;
		for (int i = 0; i < root.getChildCount(); ++i) 
		{
			TreeNode node = root.getChildAt(i);
			
			if (node.toString().equals(trapV3.getSelSensorType())) 
			{
				find = true;
			}
		}
		
		if (!find) 
		{
			// if the new sensor type appears, just insert it to the tree filter
			child = new DefaultMutableTreeNode(trapV3.getSelSensorType());
			treeModel.insertNodeInto(child, root, root.getChildCount());
			trapViewFrame.jTreeSensorType.scrollPathToVisible(new TreePath(child.getPath()));
		}

		// update sensor name filter
		treeModel = (DefaultTreeModel) trapViewFrame.jTreeSensorName.getModel();
		root = (DefaultMutableTreeNode) treeModel.getRoot();

		find = false;
		for (int i = 0; i < root.getChildCount(); ++i) 
		{
			TreeNode node = root.getChildAt(i);

			if (node.toString().equals(trapV3.getSelSensorName())) 
			{
				find = true;
			}
		}

		if (!find) 
		{
			// if the new sensor name appears, just insert it to the tree filter
			child = new DefaultMutableTreeNode(trapV3.getSelSensorName());
			treeModel.insertNodeInto(child, root, root.getChildCount());
			trapViewFrame.jTreeSensorName.scrollPathToVisible(new TreePath(child.getPath()));
		}
	}
	
	/** Show the trap in tree .
	 * 
	 * @param type trap type
	 * @param index index selected in the trap table
	 */
	public void showTrapTree(int type, int index)
	{
		BaseTrap baseTrap = null;
		
		// Type 0 reads the SNMPv1 list and type 1 the SNMPv3 list. index is used directly as the
		// position in that collector list, and any other type shows nothing.
		if(type == 0 )
		{
			baseTrap = (BaseTrap) receiver.getTrapCollector().getSNMPv1Traps().get(index);
		}
		else if(type == 1)
		{
			baseTrap = (BaseTrap) receiver.getTrapCollector().getSNMPv3Traps().get(index);
		}
		
		if(baseTrap != null)
		{
			showTrapTree(baseTrap);
		}
	}
	
	/** Clear Trap Tree*/
	public void clearTrapTree()
	{
		// Setting a null root empties the tree, and reload makes the view redraw from the model.
		DefaultTreeModel model = (DefaultTreeModel) trapViewFrame.jTrapTree.getModel();
                if (null != model) {
                    model.setRoot(null);
                    model.reload();
                    }
		
	}
	
	/** Get the cache list of decoded SNMPv3 table rows.
	 * 
	 * @return list of decoded SNMPv3 table rows
	 */
	public List<Vector<Object>> getCacheList()
	{
		// Returns the field itself, so callers see later additions and clears.
		return listDecryptedTrapV3;
	}
	
	/** Clear the cache list of decoded SNMPv3 table rows */
	public void clearCacheList()
	{
		listDecryptedTrapV3.clear();
	}
	
	/** Show the trap in tree .
	 * 
	 * @param baseTrap the trap to show
	 */
	private void showTrapTree(BaseTrap baseTrap )
	{
		// For SNMPv1, the decoded TrapTree is stored on the trap through setUiObject1, so a trap's
		// bytes are decoded only the first time it is shown. SNMPv3 traps get a new TrapTreeV3 on
		// every call.
		if(0 == baseTrap.getTrapType())
		{
			SNMPv1Trap trapV1 = TrapFactory.getSNMPv1Trap(baseTrap);
			if(trapV1.getUiObject1()==null)
			{
				TrapTree tt = new TrapTree();
				tt.decodeTrap(trapV1.getDataBuff(), trapV1.getDataLength());
				trapV1.setUiObject1(tt);
			}
			
			((DefaultTreeModel) trapViewFrame.jTrapTree.getModel()).setRoot(
					((TrapTree) trapV1.getUiObject1()).rootNode);
			
			// getRowCount is read again on each pass, so rows that appear as their parents expand
			// are also reached and the whole tree ends up expanded.
			for (int i=0; i<trapViewFrame.jTrapTree.getRowCount(); i++)
				trapViewFrame.jTrapTree.expandRow(i);
		}
		else if(1 == baseTrap.getTrapType())
		{
			SNMPv3Trap trapV3 = TrapFactory.getSNMPv3Trap(baseTrap);
			
			TrapTreeV3 trapTreeV3 = new TrapTreeV3();
			trapTreeV3.loadTrapTree(trapV3);
			
			((DefaultTreeModel) trapViewFrame.jTrapTree.getModel()).setRoot(trapTreeV3.getRootNode() );
			
			for (int i=0; i<trapViewFrame.jTrapTree.getRowCount(); i++)
				trapViewFrame.jTrapTree.expandRow(i);
		}
	}
	
	/** Save the trap list to file. 
	 * 
	 * @param filename the output filename
	 * @return boolean <code>true</code> iff successfully saved
	 */
	public boolean save(String filename, boolean isTrapV1)
	{	
		// isTrapV1 picks which list is written. The file holds one header and then records of that
		// one version only.
		File f = new File(filename);
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		
		try {
			// FileOutputStream creates or truncates the file, so an existing file is replaced even
			// if writing later fails.
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException ex) {
			// false is returned when the file cannot be opened or written.
			return false;
		}
		
		dos = new DataOutputStream(fos);
		
		try 
		{
			if(isTrapV1)
			{
				// writeBytes writes one byte per character of the header. load reads these bytes
				// back into a buffer of the header's length.
				dos.writeBytes(fileVersion);
				
				// save SNMPv1 trap
				for (int i = 0; i < receiver.getTrapCollector().getTrapV1Count(); i++) 
				{
					// The loop bound is the collector's SNMPv1 count, which is used as the length
					// of the list read by index.
					SNMPv1Trap trapV1 = receiver.getTrapCollector().getSNMPv1Traps().get(i);
					
					// The length is written as a single byte, and load reads it back as an
					// unsigned value from 1 to 255. A longer trap has a 0 byte and then an int.
					if (trapV1.getDataLength() > 255) {
						// For example, a 300-byte trap is written as byte 0, int 300, then its 300
						// bytes. A 255-byte trap is written as the single byte 255.
						dos.writeByte(0);
						dos.writeInt(trapV1.getDataLength());
					} else
						dos.writeByte(trapV1.getDataLength());
					dos.write(trapV1.getDataBuff(), 0,  trapV1.getDataLength());
				}
			}
			else
			{
				dos.writeBytes(fileV3Version);
				
				// save SNMPv3 trap
				for (int i = 0; i < receiver.getTrapCollector().getTrapV3Count(); i++) 
				{
					 SNMPv3Trap trapV3 = receiver.getTrapCollector().getSNMPv3Traps().get(i);
					
					// An SNMPv3 record is written in the order load reads it: an int trap number,
					// one byte with the source IP length, the IP characters, an int message
					// length, then the whole message bytes.
					dos.writeInt(trapV3.getNum());
					
					dos.writeByte(trapV3.getTrapSourceIP().length());
					// The length byte counts characters, while getBytes uses the platform charset.
					// For an address made only of ASCII digits and dots, characters and bytes
					// count the same.
					dos.write(trapV3.getTrapSourceIP().getBytes(),0,trapV3.getTrapSourceIP().length());
					
					dos.writeInt(trapV3.getWholeMsgLength());					
					dos.write(trapV3.getMsgWholeMsg(), 0, trapV3.getWholeMsgLength());
					
				}
			}
			
			// Closing the DataOutputStream also closes fos, so the second close has nothing left
			// to do.
			dos.close();
			fos.close();
			
			
		} catch (IOException e) {
			// On a write error, the partly written file stays on disk and false is returned.
			try {
				dos.close();
			} catch (IOException ex) {

			}
			return false;
		}

		return true;
	}
	
	/** Load trap from file. 
	 * 
	 * @param filename the input filename
	 * @return integer  0 => SNMPv1, 1 => SNMPv3, -1 => failed
	 */
	public int load(String filename)
	{
		// Reads the header, then reads records until any exception ends the loop. An end-of-file
		// exception is the normal way the loop stops.
		File f = new File(filename);
		FileInputStream fis = null;
		DataInputStream dis = null;

		try {
			fis = new FileInputStream(f);
		} catch (FileNotFoundException ex) {
			return -1;
		}

		dis = new DataInputStream(fis);

		int length = 0;
		// Each record sets fileType, so the return value describes the last record: 0 after an
		// SNMPv1 record, 1 after a decoded SNMPv3 record, -1 after one that failed to decode.
		int fileType = 0; // 0 SNMP, 1 SNMPv3

		byte[] buff = null;

		boolean eof = false;

		// Header File Check
		byte[] fileVersionBytes = new byte[this.fileVersion.length()];

		try {
			// read can return fewer bytes than the buffer holds. The unfilled bytes stay zero, so
			// the comparison below fails and -1 is returned.
			dis.read(fileVersionBytes);
		} catch (IOException ex1) {

			trapViewFrame.statusBar.setText(L.t("trap.control.file_error"));
			try {
				fis.close();
				dis.close();
			} catch (IOException e) {

			}
			return -1;
		}

		// Both header strings are 18 bytes long ("velvera-trap-" plus "v1" or "v3"), so the one
		// buffer sized from fileVersion can be compared against either format.
		boolean isSNMPv1 = fileVersion.equals(new String(fileVersionBytes));
		boolean isSNMPv3 = fileV3Version.equals(new String(fileVersionBytes));

		// A header matching neither version leaves the status bar showing the file name and a
		// format error, and returns -1 without adding any trap.
		if (!isSNMPv1 && !isSNMPv3) {

			trapViewFrame.statusBar.setText(L.t("trap.control.file") + " \""
					+ filename + "\" " + L.t("trap.control.format_error"));

			try {
				fis.close();
				dis.close();
			} catch (IOException e) {

			}
			return -1;
		}

		do 
		{
			try 
			{
				if (isSNMPv1) 
				{
					// An SNMPv1 record is one unsigned length byte (1..255), or a 0 byte and an int
					// length, followed by that many bytes of raw trap data, as written by save.
					length = (dis.readByte() & 0xff);
					if (length == 0)
						length = dis.readInt();
					buff = new byte[length];
					
					// The record is decoded only when read returns more than zero bytes. An int
					// length of 0 therefore adds nothing.
					int readCount = dis.read(buff);
					
					if (readCount > 0) 
					{
						// SNMP Content
						SNMPv1Parser parserV1 = new SNMPv1Parser();
						BaseTrap baseTrap = parserV1.decode(buff, length);
						// No updateTable or updateTree call follows here, unlike in the SNMPv3
						// branch below.
						receiver.getTrapCollector().put(null, baseTrap);
						fileType = 0;
					}	
				} 
				else if (isSNMPv3) 
				{
					// Fields are read in the order save writes them for SNMPv3: number, IP length
					// and IP, message length and message.
					int num = dis.readInt();
					
					int addrLength = dis.readByte();
					byte[] addrBytes = new byte[addrLength];
					int readCount = dis.read(addrBytes);
					
					String addrString = null;
							
					if (readCount > 0) 
					{
						addrString = new String(addrBytes, StandardCharsets.UTF_8);
					}
					
					length = dis.readInt();
					buff = new byte[length];
					readCount = dis.read(buff);
					
					// SNMPv3 Content
					SNMPv3Parser parserV3 = new SNMPv3Parser();
					BaseTrap baseTrap = null;
					
					if (readCount > 0) 
					{
						// Only the message bytes are parsed. The saved number and source IP are
						// put back on the trap afterwards.
						baseTrap = parserV3.decode(buff, length);
					} 

					if (baseTrap != null) 
					{
                        baseTrap.setNum(num);
                        baseTrap.setTrapSourceIP(addrString);
                        // The trap joins the collector's SNMPv3 list before updateTable runs,
                        // because decodeSNMPv3Trap decodes the last trap in that list.
                        receiver.getTrapCollector().setSNMPv3Traps(TrapFactory.getSNMPv3Trap(baseTrap));
                        updateTable(receiver.getTrapCollector(), baseTrap);
                        updateTree(receiver.getTrapCollector(), baseTrap);
                        fileType = 1;
                    } 
					else 
					{
						// A failed decode sets -1, but reading continues, so a later good record
						// sets fileType back to 1.
						fileType = -1;
					}

				}

			} catch (Exception ex2) {
				// Any exception stops reading, whether it is the end of the file or a decode
				// error. Traps already added stay in the collector.
				eof = true;
			}
		} while (!eof);

		try {
			fis.close();
			dis.close();
		} catch (IOException e) {

		}
		
		return fileType;
	}
        
    /**
     * Builds one status line from the trap. The sensor and description parts come from the SNMPv1
     * fields or from the SNMPv3 decoded fields, depending on type.
     */
    public void updateStatusBar(TrapCollector o, BaseTrap baseTrap)
	{
		String msg = null;
        if(baseTrap.getTrapType() == 0){
        	SNMPv1Trap trap = (SNMPv1Trap)baseTrap;
            msg = L.t("trap.control.sender") + " IP ="+ trap.getIp() 
            	+ ", " + L.t("trap.control.content") + " = [ " + trap.getSensor() + " ] "+ trap.getDescription() ;
                        
    	}else if(baseTrap.getTrapType() == 1){
        	SNMPv3Trap trap = (SNMPv3Trap) baseTrap;
        	msg = L.t("trap.control.sender") + " IP ="+ trap.getTrapSourceIP() 
        		+ ", " + L.t("trap.control.content") + " = [ " + trap.getSelSensorName() + " ] "+ trap.getSelDescription();
        }
        
        trapViewFrame.statusBar.setText(L.t("trap.control.a_trap_received") + ": " + msg);
	}
        
	/**
	 * One popup window, created on the first alert and reused for every alert after it.
	 */
	SplashWindow sw = null;

	/** Update InfoDialog.
	 * 
	 * @param o the coming trap collector
	 * @param baseTrap the coming trap.
	 */
	public void updateInfoDialog(TrapCollector o,BaseTrap baseTrap)
	{	
		String msg1,msg2;
		String msg3;
		if(baseTrap.getTrapType() == 0)
		{
			SNMPv1Trap trap = (SNMPv1Trap)baseTrap;
			msg1= L.t("trap.control.a_trap_received");
			msg2 = L.t("trap.control.Sender") + ": " + trap.getIp(); 	
			msg3=L.t("trap.control.content") + ": [ " + trap.getSensor() + " ] "+ trap.getDescription() ;
			
		}
		else if(baseTrap.getTrapType()==1)
		{
			SNMPv3Trap trap = (SNMPv3Trap)baseTrap;
			msg1= L.t("trap.control.a_trap_received");
			msg2 = L.t("trap.control.Sender") + ": " + trap.getTrapSourceIP(); 			
			// The SNMPv3 sensor name and description are checked for null, and Unknown is shown in
			// their place.
			msg3 = L.t("trap.control.content") + ": [ " + ((trap.getSelSensorName()!=null)?trap.getSelSensorName():"Unknown") + " ] " 
					+ ((trap.getSelDescription()!=null)?trap.getSelDescription():"Unknown") ;
		}
		else
		{
			return;
		}
        // Popups appear only when the os.name property contains Window. On other systems the
        // method returns after building the messages.
        String os = System.getProperties().get("os.name").toString();
        if (os.indexOf("Window") == -1) {
            return;
        }
        
		if(enableShowAlertWindows == false) 
		{
			return;
		}
		// After the first creation, only the messages are replaced. setWatchDogTime(10) is called
		// after every show.
		if (sw == null) {
			sw = new SplashWindow(trapViewFrame, msg1, msg2, msg3);
		} else {
			sw.setMessage(msg1, msg2, msg3);
		}
		sw.repaint();
		sw.show();
		sw.setWatchDogTime(10);
	}
	
	public void updateChart()
	{
	}
	
}
