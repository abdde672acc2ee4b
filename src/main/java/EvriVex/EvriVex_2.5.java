package EvriVex;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.xbill.DNS.Address;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace
{
    /**
     * A closed session's slot is set back to null. Every lookup scans all 20 slots and matches by
     * HostName.
     */
    static SessionArray[] sessionarray = new SessionArray[20];  // 20 sessions at most at the same time
    public DeviceFile xDeviceFile;
    String currentGroup = null;
    JTabbedPane jTabbedPane;
    public static String propertyFolder = "";
    public static boolean clearCube = false;
    DeviceStatus deviceStatus = new DeviceStatus();
    public JLabel Message;
    public JList deviceList;
    public JTree domainTree;
    private JMenuItem editDeleteDevice;
    private JMenuItem editDeleteGroup;
    private JMenuItem editDisjoinMenu;
    private JMenuItem editJoinMenu;
    private JMenuItem editModifyDevice;
    private JMenuItem editModifyGroup;
    private JLabel jLabelHost;
    private JPanel jPanel1;
    public JSplitPane jSplitPane1;
    private JMenuItem sessionClose;
    private JMenu sessionMenu;
    public MainToolBar toolbar;
    
    /**
     * Rebuilds the Edit menu labels and enabled states each time the menu gains focus. Join and
     * Disjoin start disabled and are enabled only when a device and a non-root group are both
     * selected.
     */
    private void editMenuFocusGained(FocusEvent evt) {//GEN-FIRST:event_editMenuFocusGained
        TreePath currentTP = null;
	String groupname = null;
	String devicename = "";
	
        int dindex = deviceList.getAnchorSelectionIndex();
	int[] dlist = deviceList.getSelectedIndices();
        
	editJoinMenu.setText(L.t("main.Join"));
	editJoinMenu.setEnabled(false);
	if (clearCube) {
			editDisjoinMenu.setText("Remove from group");
	} else {
			editDisjoinMenu.setText(L.t("main.Disjoin"));
	}
	editDisjoinMenu.setEnabled(false);

        // update jMi_List_Delete/Modify/Delete
	deviceList.grabFocus();
	if (deviceList.getSelectedValue() == null && dlist.length == 0) {
	    editModifyDevice.setText(L.t("main.System"));
	    editDeleteDevice.setText(L.t("main.System"));
	    editModifyDevice.setEnabled(false);
	    editDeleteDevice.setEnabled(false);
	} else {
	    editModifyDevice.setText(deviceList.getSelectedValue().toString());
	    editDeleteDevice.setText(deviceList.getSelectedValue().toString());
	    editModifyDevice.setEnabled(true);
	    editDeleteDevice.setEnabled(true);
	}

	// update jMi_Tree_Delete/Modify
	if (domainTree.getSelectionCount() == 0 || domainTree.getSelectionPath().getLastPathComponent().toString().equalsIgnoreCase("IPMI_Domain")) {
	    editModifyGroup.setText(L.t("main.Group"));
	    editDeleteGroup.setText(L.t("main.Group"));
	    editModifyGroup.setEnabled(false);
	    editDeleteGroup.setEnabled(false);
	} else {
	    editModifyGroup.setText(domainTree.getSelectionPath().getLastPathComponent().toString());
	    editDeleteGroup.setText(domainTree.getSelectionPath().getLastPathComponent().toString());
	    editModifyGroup.setEnabled(true);
	    editDeleteGroup.setEnabled(true);
	}

        // update jMi_List_Disjoin/jMi_Tree_Join
	if (dindex == -1 || domainTree.getSelectionCount() == 0 || domainTree.getSelectionPath().getLastPathComponent().toString() == "IPMI_Domain") {
	    return;
	}

	deviceList.grabFocus();
	if (deviceList.getSelectedValue() == null && dlist.length == 0) {
	    return;
	}

	if (deviceList.getSelectedValue() != null) {
	    devicename = deviceList.getSelectedValue().toString();
	}

	// With several devices selected only the first name is shown, with "..." appended, e.g.
	// "node1...".
	if (dlist.length > 1) {
	    devicename = devicename + "...";
	}

	currentTP = domainTree.getSelectionPath();
	groupname = currentTP.getLastPathComponent().toString();
	// Join is offered for any group other than the one the list currently shows. Disjoin is
	// offered only for that group.
	if (groupname != currentGroup) 
	{
	    editJoinMenu.setText(devicename + " " + L.t("main.Join") + " " + groupname);
	    editJoinMenu.setEnabled(true);
	}

	if (currentGroup != null && groupname == currentGroup) 
	{
	    if (clearCube) {
			editDisjoinMenu.setText(devicename + " remove from group " + groupname);
	    } else {
			editDisjoinMenu.setText(devicename + " " + L.t("main.Disjoin") + " " + groupname);
	    }
	    editDisjoinMenu.setEnabled(true);
	}
    }                                       

    private void editDeleteGroupActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editDeleteGroupActionPerformed
        jMiTreeDeleteActionPerformed(evt);
        refreshTree();
        // Deleting a group changes what the device list shows, so the list is refreshed after the
        // tree.
        refreshList(); // to update the device list after delete the group
    }

    private void editDeleteDeviceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editDeleteDeviceActionPerformed
        jMiListDeleteActionPerformed(evt);
	refreshList();
	refreshTree();
    }

    public void saveMenuItemActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_saveMenuItemActionPerformed
      boolean	result;
      result = xDeviceFile.SaveToFile(propertyFolder + "IPMIView");
      if(result == true)
      {
            Message.setText(L.t("main.Save_configuration_successfully"));
            
            File now_directory = new File(".");
            // The trailing "." of the current directory is stripped for display, e.g.
            // "/opt/ipmi/." becomes "/opt/ipmi/".
            String current_path = now_directory.getAbsolutePath().replaceAll("\\.","");
            // propertyFolder is joined directly to file names, so when it is non-empty it must end
            // with a separator.
            if(propertyFolder.length() != 0)
                current_path = propertyFolder;       
            //show current configuration
            FileReader fr = null;
            BufferedReader br = null;

            // sort.properties holds the sort mode and optionally the DoNotShowConfigure marker. It
            // is created empty if absent.
            File f = new File(propertyFolder + "sort.properties");
            if (f.exists())
            {
                try {
                    fr = new FileReader(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                try {
                    f.createNewFile();
                    fr = new FileReader(f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            int sortMode=0;
            br = new BufferedReader(fr);
            try
            {
                // Any line containing DoNotShowConfigure suppresses the dialog entirely. Every
                // other line is tried as an integer, so the last numeric line becomes sortMode and
                // non-numeric lines are ignored.
                while(br.ready()){
                    String line = br.readLine();
                    if (line != null)
                    {
                        if(line.contains("DoNotShowConfigure"))
                        {
                            br.close();
                            if(fr != null)
                                fr.close();
                            return;
                        }
                        else
                        {
                            try
                            {
                                sortMode = Integer.valueOf(line);
                            }catch(NumberFormatException e){
                                
                            }
                        }
                    }
                }
            }catch (IOException e)
            {
                e.printStackTrace();
            }
            try {
                if (fr != null)
                    fr.close();
                JPanel p = new JPanel();
                p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
                JLabel lbl_word1 = new JLabel(" The configuration file has been save to");
                JLabel lbl_word2 = new JLabel(current_path + "IPMIView.properties");
                JCheckBox ch_show = new JCheckBox("Do not show this dialog next time");
                lbl_word2.setForeground(Color.BLUE);
                p.setAlignmentX(LEFT_ALIGNMENT);
                p.add(lbl_word1);
                p.add(lbl_word2);
                p.add(Box.createVerticalStrut(30));
                p.add(ch_show);
                Object[] options = {"OK","More"};
                // "OK" sits at index 0 and maps to YES_OPTION, while "More" maps to NO_OPTION.
                // Closing the dialog returns CLOSED_OPTION, which takes neither branch.
                int n = JOptionPane.showOptionDialog(null,p,"Configuration file",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
                if(n == JOptionPane.YES_OPTION)
                {
                    if(ch_show.isSelected() == true)
                    {
                          // remember the choice in sort.properties
                          if (propertyFolder.length() > 0)
                          {
                            File myfilePath = new File(propertyFolder);
                            if (myfilePath.exists() == false)
                                 myfilePath.mkdir();
                          }
                            String property="DoNotShowConfigure";
                            try {
                                   // The file is opened in append mode. A line separator goes
                                   // first so the marker starts on its own line even if the
                                   // existing last line has no trailing newline.
                                   FileWriter fw = new FileWriter(propertyFolder + "sort.properties", true);
                                   BufferedWriter bw=new BufferedWriter(fw);
                                   bw.write( System.getProperty( "line.separator" ) );
                                   bw.write(property+System.getProperty( "line.separator" ));
                                   bw.close();
                                   fw.close();
                            }catch (IOException ex) {
                                // When appending is refused with permission denied on Windows, the
                                // file is rewritten through an elevated helper. The echo pair
                                // writes two lines, the sort mode parsed above and the marker, so
                                // the sort setting is kept. This is why sortMode is read even
                                // though the dialog only needs the marker.
                                if (DeviceFile.isPermissionDeniedOnWindows(ex.getMessage()))
                                {
                                    String content = "(echo " + String.valueOf(sortMode) + "& echo " + "DoNotShowConfigure" + ")";
                                    DeviceFile.saveFileAsWindowsAdmin(propertyFolder + "sort.properties", content);
                                }
                            }
                        }
                }
                else if(n == JOptionPane.NO_OPTION)
                {
                    JOptionPane.showMessageDialog(null,L.t("main.Configuration_Description1")+current_path+L.t("main.Configuration_Description2"),L.t("main.Configuration_Tip"),JOptionPane.WARNING_MESSAGE);
                }

            } catch (IOException e) {
                    e.printStackTrace();
            }
      }
      else
      {    
            JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
            setConfigurationUpdated();
      }
    }

    private void jMiListCloseSessionActionPerformed(ActionEvent evt)
    {
        // The close is deferred with invokeLater so it runs after the current event has finished
        // processing on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				helpJMiListCloseSessionActionPerformed(true);
			}
		});
    }
    
    private void helpJMiListCloseSessionActionPerformed(boolean isActivedSession)
    {
    		String Hostname = deviceList.getSelectedValue().toString();
    		int i, j, y;                
                int PrePane = -1;
                int NextPane = -1;
                boolean	bFound = false;                
       // close connection
       for (i=0; i< 20; i++)
       {
    	   if (sessionarray[i] != null)
    	   {
    		   if (sessionarray[i].HostName.compareTo(Hostname) != 0) 
    			   continue;
    		   
    		   // The last two items of the session menu are fixed entries, not host names, so they
    		   // are excluded from the search. A count of exactly 2 means no session entries
    		   // remain.
    		   for (j=0; j < (sessionMenu.getItemCount()-2); j++)
    		   {
    			   if (sessionMenu.getItem(j).getText().compareTo(Hostname) == 0) {
    				   sessionMenu.remove(j);

    				   // remove the session menu from the menu item if there is no running session
    				   if (sessionMenu.getItemCount() == 2) {
    					   sessionMenu.setVisible(false);
    					   toolbar.disableCloseSessionButton();
    				   }
    				   break;
    			   }
    		   }

    		   // CMM sessions own only a cmmSessionPanel and no sessionpane. They are torn down
    		   // here and leave the loop before the sessionpane teardown below.
    		   if (deviceStatus.isCMMType(xDeviceFile.hostnameToIP(Hostname)))
    		   {
	                   sessionarray[i].cmmSessionPanel.closeCMM();
	                   bFound = true;
	                    
		           for (y = i-1; y >= 0; y--)
	                    {
				if (sessionarray[y] != null) {
					PrePane = y;
					break;
				}
			    }    		
	            
	                   jTabbedPane.remove(jTabbedPane.indexOfTab(Hostname));
	                   Object[] objs = {Hostname};
	                   Message.setText(L.f("main.Session_for_is_closed", objs));
                    
	                   sessionarray[i].sessionpane = null;
                   	   sessionarray[i].cmmSessionPanel = null;
	                   sessionarray[i].sIP = null;
	                   sessionarray[i].HostName = null;
	                   sessionarray[i].Description = null;
	                   sessionarray[i] = null;
                    
                   	   Thread thread = new Thread() { // to do garbage collection to let its memory back
	                   public void run() {
	                       System.gc();
	                   }
                    	   };
                   	   thread.start();
                   	   break;
    		   }
		
		   // Teardown order: TCR, SOL and the sensor timers stop first, then the IPMI session is
		   // dropped, then virtual media and the KVM panels stop, and last the UDP socket is
		   // flagged closed.
		   sessionarray[i].sessionpane.TCRPane.closeTCR();
		   if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning()) {
		        sessionarray[i].sessionpane.SOLPane20.stopSOL();
		   }
		   if (sessionarray[i].sessionpane.SensorsPane20.timer != null)
		   {
		        sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
		        // The field is cleared so a later close finds no timer and does not cancel it
		        // twice.
		        sessionarray[i].sessionpane.SensorsPane20.timer=null;
		   }
	            
		   if(sessionarray[i].sessionpane.SensorsPane.timer != null)
		   {
	                    sessionarray[i].sessionpane.SensorsPane.timer.cancel();
	                    sessionarray[i].sessionpane.SensorsPane.timer=null;
		   }
		   sessionarray[i].sessionpane.stopTimer();

		   if (sessionarray[i].sessionpane.Session.SessionActivated) {
		        sessionarray[i].sessionpane.DropSession(isActivedSession);
		   }
	            
		   if (sessionarray[i].sessionpane.virtualMedia != null) {
		        sessionarray[i].sessionpane.virtualMedia.stop();
		   }
	            
	           if(sessionarray[i].sessionpane.kvmAMIPanel != null)
	           {
	        	   sessionarray[i].sessionpane.kvmAMIPanel.stopVM();
	        	   sessionarray[i].sessionpane.kvmAMIPanel.close();
	        	   sessionarray[i].sessionpane.kvmAMIPanel = null;
	           }

	           if(sessionarray[i].sessionpane.kvmATENPanel != null)
	           {
	                	   sessionarray[i].sessionpane.kvmATENPanel.stopVM();
		           sessionarray[i].sessionpane.kvmATENPanel.close();
	        	   sessionarray[i].sessionpane.kvmATENPanel = null;
	           }

	           sessionarray[i].sessionpane.udpSocket.bClosed = true;
	            
       		   // The pane is removed from the frame before its references are cleared, so nothing
       		   // still displayed points at the released session.
       		   remove(sessionarray[i].sessionpane);
       		   sessionarray[i].sessionpane = null;
       		   sessionarray[i].sIP = null;
       		   sessionarray[i].HostName = null;
       		   sessionarray[i].Description = null;
       		   sessionarray[i] = null;
	            
       		   System.gc(); // to do garbage collection to let its memory back
       		   bFound = true;
       		   Object[] objs = {Hostname};
       		   Message.setText(L.f("main.Session_for_is_closed", objs));
       		   // remove the pane
       		   jTabbedPane.remove(jTabbedPane.indexOfTab(Hostname));

	           for (y = i-1; y >= 0; y--)
	           {
			   if (sessionarray[y] != null)
			   {
				   PrePane = y;
				   break;
			   }
		   }
    		   break;
    	   }
       }
	   
               // After a break, i is the slot just closed, so the scan for a following session
               // starts one slot later. If no slot matched, i is already 20 and this loop does not
               // run.
               i++;
                for (; i < 20; i++)
                {
                        if (sessionarray[i] != null)
                        {
                                NextPane = i;
                                break;
                        }
                }
	           
       if (bFound) 
       {
    	   // The nearest earlier session is preferred as the new selection. The next later one is
    	   // used only when none precedes the closed slot.
    	   if (PrePane >= 0) 
    	   {
    		   jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[PrePane].HostName));
    		   jLabelHost.setText(sessionarray[PrePane].HostName);
    		   for (j=0; j < (sessionMenu.getItemCount()-2); j++) 
    		   {
    			   if (sessionMenu.getItem(j).getText().compareTo(sessionarray[PrePane].HostName) == 0) {
    				   sessionMenu.getItem(j).setSelected(true);
    				   sessionClose.setText(L.t("main.Close") + " " + sessionarray[PrePane].HostName);
    				   break;
    			   }
    		   }
    	   } else if (NextPane >= 0) {
    			   jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[NextPane].HostName));
    			   jLabelHost.setText(sessionarray[NextPane].HostName);
    			   for (j=0; j < (sessionMenu.getItemCount()-2); j++) {
    				   if (sessionMenu.getItem(j).getText().compareTo(sessionarray[NextPane].HostName) == 0) {
    					   sessionMenu.getItem(j).setSelected(true);
    					   sessionClose.setText(L.t("main.Close") + " " + sessionarray[NextPane].HostName);
    					   break;
    				   }
    			   }
    	   } else {
    			   // With no session left, the placeholder panel goes back on the right. The
    			   // divider position is saved and reapplied so swapping the component does not
    			   // move it.
    			   int dividerLocation = jSplitPane1.getDividerLocation();
    			   jSplitPane1.setRightComponent(jPanel1);
    			   jSplitPane1.setDividerLocation(dividerLocation);
    			   jLabelHost.setText("");
    	   }
       }
       
		   Object[] objs = { Hostname };
		   Message.setText(L.f("main.Session_for_is_closed", objs));
		   Thread subThread = new Thread() { // restore the ready message after a short delay
			    public void run() {
			          try {
			               // The close message stays for 1.5 s before the ready text returns.
			               // Sleeping on a separate thread keeps the caller from blocking.
			               Thread.sleep(1500);
			          } catch (InterruptedException e) {
			          }
			          Message.setText(L.t("main.Ready"));
			   }
               };
         subThread.start();
     }
    private void jMiListDeleteActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jMiListDeleteActionPerformed
	  int i;
          Vector deviceentry = new Vector(20);
          String devicename = null;
          String IP = null;
          String description = null;	
		
	  if ( deviceList.getSelectedValue() != null )
	  {
		devicename = deviceList.getSelectedValue().toString();
		deviceentry = xDeviceFile.getDevice(devicename);
		// getDevice returns the entry with the IP at index 1 and the description at index 2.
		// deleteDevice is given all three values.
		IP = deviceentry.get(1).toString();
		description = deviceentry.get(2).toString();
		// A device with an open session cannot be deleted. The first match aborts the whole
		// action.
		for (i=0; i< 20; i++)
                    {
    		        if (sessionarray[i] != null)
			{
			    if (sessionarray[i].HostName.compareTo(devicename) == 0) {
				JOptionPane.showMessageDialog(this, "Cannot delete this device when session is opened ", "Info", JOptionPane.INFORMATION_MESSAGE);
				return;
			    }	
			}
		    }        
		xDeviceFile.deleteDevice(devicename,IP,description);
	  }
          refreshList();
          domainTree.repaint();
    }//GEN-LAST:event_jMiListDeleteActionPerformed

    private void jMiListModifyActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jMiListModifyActionPerformed
            int i;
            
          Vector deviceentry = new Vector(20);
          String devicename = null;
          String IP = null;
          String description = null;

	  // Each pass deselects the device it handles, so the loop ends once every selected device has
	  // been visited. The editor is modal, so each device is edited in turn.
	  while(deviceList.getSelectedValue() != null)
	  {
		devicename = deviceList.getSelectedValue().toString();
		
		deviceList.removeSelectionInterval(deviceList.getSelectedIndex(),deviceList.getSelectedIndex());
		
		deviceentry = xDeviceFile.getDevice(devicename);
		IP = deviceentry.get(1).toString();
		description = deviceentry.get(2).toString();

		for (i=0; i< 20; i++)
                    {
    		        if (sessionarray[i] != null )
			{
			    // An open session for any selected device stops the loop, and the remaining
			    // selected devices are not edited.
			    if (sessionarray[i].HostName.compareTo(devicename) == 0) {
				JOptionPane.showMessageDialog(this, "Cannot modify this device when session is opened ", "Info", JOptionPane.INFORMATION_MESSAGE);
				return;
			    }
			}
		    }
			
		final DeviceEditor deviceEditor= new DeviceEditor(devicename,IP,description);
        	deviceEditor.setLocation(100,100);
        	deviceEditor.setTitle(L.t("main.Modify_the_system"));
        	deviceEditor.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
			
		deviceEditor.jButtonOK.addActionListener(new ActionListener() // listen for ok button
        	{
                    public void actionPerformed(java.awt.event.ActionEvent evt)
                    {		    
                        String devicename = deviceEditor.jTFdevicename.getText();
                        String IP = deviceEditor.jTFIP.getText();
                        String description = deviceEditor.jTFdescription.getText();
                        String old_devicename = deviceEditor.old_devicename;
                        String old_IP= deviceEditor.old_IP;
                        String old_description = deviceEditor.old_description;
                        //Check for invalid characters
                        if((devicename.indexOf("!")<0) && (devicename.indexOf(";") < 0) && (devicename.indexOf("=") < 0) && (devicename.indexOf(":") < 0))
                        {
                            // reject HTML markup in name or description
                            if(devicename.toLowerCase().contains("<html>") || description.toLowerCase().contains("<html>"))
                            {
                                JOptionPane.showMessageDialog(getInstance(), L.t("main.Not_Support_html_syntax"));
                                return ;
                            }
                            // Input that is neither IPv4 nor IPv6 is resolved as a hostname, and
                            // the resolved numeric address is what gets stored.
                            if(isIPAddress( IP ) == false && isIPV6Format(IP)==false)
                            {
                                try
                                {
                                    InetAddress giriAddress = Address.getByName(IP);
                                    IP = giriAddress.getHostAddress();
                                }catch(UnknownHostException e)
                                {
                                    JOptionPane.showMessageDialog(getInstance(), L.t("Invalid IP or hostname format"));
                                    return ;
                                }
                            }
                            Vector xV = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
                            // Names must be unique across the whole IPMI domain. A match is
                            // allowed only when it is the device's own unchanged name.
                            for(int jx = 0; jx < xV.size();jx++)
                            {
                                String sx = (String)xV.get(jx);
                                if (devicename.compareTo(sx) == 0)
                                {	
                                    if(!old_devicename.equals(devicename))
                                    {
                                        JOptionPane.showMessageDialog(getInstance(), L.t("main.Duplicated_System_name"));
                                        deviceEditor.setVisible(false);
                                        return;
                                    }
                                }
                            }
			
                            xDeviceFile.modifyDevice(devicename, IP, description,old_devicename,old_IP,old_description);
                            // The selected row is captured before the list is rebuilt and selected
                            // again afterwards.
                            int dlist = deviceList.getSelectedIndex();
                            deviceEditor.setVisible(false);		                
                            refreshList();
		
                            deviceList.setSelectedIndex(dlist);
                            // Monitoring starts on the stored, possibly resolved, address.
                            deviceStatus.monitor(IP);
                        }
                        else
                            JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character")+"(;:=!)");
                    }
                });
		              deviceEditor.setVisible(true);
            }
    }//GEN-LAST:event_jMiListModifyActionPerformed

    public void jMiListDisjoinActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jMiListDisjoinActionPerformed
	  String devicename = null;
          int idx;
          
	 // disjoin from groups
	  if (deviceList.getSelectedValue() == null || domainTree.getSelectionCount() == 0) {
		return;
	  }
			
	 // Each selected device is removed from the group the list currently shows. Deselecting one
	 // per pass ends the loop.
	 while (deviceList.getSelectedValue() != null) 
	 {
		devicename = deviceList.getSelectedValue().toString(); 
		idx = deviceList.getSelectedIndex();
		deviceList.removeSelectionInterval(idx,idx);
		xDeviceFile.disjoinGroup(currentGroup,devicename);
	 }

	refreshList();
	
        domainTree.repaint();	
    }

    public void jMiTreeJoinActionPerformed(java.awt.event.ActionEvent evt)
    {
          String 	groupname = null;
		  String	devicename = null;
		  String	membername = null;
          boolean	matched = false;

	  /*join in groups*/
	  if(deviceList.getSelectedValue() == null || domainTree.getSelectionCount() == 0) 
	  {
                return;
                }
	  TreePath currentTP = domainTree.getSelectionPath();
          if (currentTP != null)
          {
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
		    					currentTP.getLastPathComponent();
	 	// get pointer and member
	   	groupname = currentNode.toString();
	 	Vector gMember = xDeviceFile.getDeviceVector(groupname);

		Object  selectedDevices[] = deviceList.getSelectedValues();
		for(int i=0; i< selectedDevices.length; i++)
		{
	 		devicename = selectedDevices[i].toString();

		 	// Only devices not already in the group are joined, so repeated joins add no
		 	// duplicates. An empty group accepts every selected device.
		 	if (gMember.size() > 0 ) 
				{
		 		matched = false;
		 		for(int j=0; j < gMember.size(); j++)
		 		{
		 			membername = (String) gMember.get(j);
		    			if (devicename.compareTo(membername) == 0) {
		        			matched = true;
		    			}
		 		}
		 		if (!matched) {
		 			xDeviceFile.joinGroup(groupname,devicename);
		 		}
			}
			else {
		 		xDeviceFile.joinGroup(groupname,devicename);
			}
		  }
          }

                domainTree.repaint();	
		}

}
