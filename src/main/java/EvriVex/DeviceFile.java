/*
 * Keeps the lines of a device properties file in memory and offers lookups and edits on them.
 * Device lines read name=IP:description, with a fourth position field when the line holds '|'.
 * Group lines start with '!' and hold a ';'-separated member list before the first colon and the
 * description after it. LoadFromFile must run first to fill the list, and the add, delete, join
 * and modify methods edit it in place and flag the configuration as updated. Nothing reaches disk
 * until SaveToFile, which SaveLayoutToFile calls itself and which retries through an elevated
 * RootExecutor call when Windows denies access.
 */
package EvriVex;

import dyorgio.runtime.run.as.root.NotAuthorizedException;
import dyorgio.runtime.run.as.root.RootExecutor;
import dyorgio.runtime.run.as.root.UserCanceledException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DeviceFile implements java.io.Serializable {
	private Vector GroupName, GroupMember[][];
	/**
	 * One element per line of the properties file, in file order; every lookup scans from the
	 * start and acts on the first line whose prefix matches, so a duplicate name shadows later
	 * lines.
	 */
	private java.util.Vector TextFromFile = new java.util.Vector(20);
	/**
	 * Name-to-IP cache filled lazily by hostnameToIP; only successful lookups are stored, and
	 * deleteDevice and modifyDevice patch it when they change device lines.
	 */
	private java.util.TreeMap hostnameToIP = new TreeMap(); 


	// Max length of each batch of echo commands sent to the Windows command line.
	public static final int ECHO_LENGTH_LIMITATION = 4 * 1024;

	/**
	 * This method reads the devices from a file and loads them into
	 * memory.
	 * @param Filename <code>String</code> containing the file name minus the 
	 * extension. 
	 * For example for sample.properties Filename would be "sample".
	 */
	public void LoadFromFile(String Filename )
	{
		// The file name always gets .properties appended; a missing file is created empty, so a
		// first run starts with no devices, and failure to create it ends the whole JVM with
		// status 1.
		File f = new File(Filename + ".properties");
		if (!f.exists())
		{
			try {
				f.createNewFile();
			}
			catch (IOException ie) {
				System.err.println();
				System.err.println("Can't create the properties file that contains the IPMI devices information.");
				System.err.println("Please check your file access rights.");
				System.err.println();
				System.exit(1);
			}
		}

		try {
			// Clearing first makes a reload replace the list rather than append to it.
			TextFromFile.removeAllElements();
			FileReader fin = new FileReader(Filename+".properties");
			BufferedReader br=new BufferedReader(fin);
			int i = 0;
			String tempString;
			// Lines are kept verbatim, blank ones included; no parsing happens at load time.
			while ( (tempString=br.readLine())!= null )
			{
				TextFromFile.addElement(tempString);
			}
			fin.close();

		}
		catch (java.io.IOException i)
		{
			System.err.println();
			System.err.println("Can't find the properties file that contains the IPMI devices information.");
			System.err.println("Its name should be IPMIView.properties");
			System.err.println();
			System.exit(1);
		}
	}

	/**
	 * This method saves the devices in memory to a file on disk.
	 * @param Filename <code>String</code> containing the file a name minus the 
	 * extension. 
	 * For example for sample.properties Filename would be "sample".

	 * @return <code>boolean</code> true if successful and false if unsuccessful.
	 */
	public boolean SaveToFile(String Filename) {
		return SaveToFile(Filename, true);
	}

	/**
	 * This method saves the devices in memory to a file on disk.
	 * If saving as the current user is denied on Windows, the file is saved
	 * as a Windows administrator.
	 * @param Filename <code>String</code> containing the file a name minus the 
	 * extension. 
	 * For example for sample.properties Filename would be "sample".
	 * @param tryPrivilegeElevation currently not evaluated.

	 * @return <code>boolean</code> true if successful and false if unsuccessful.
	 */
	public boolean SaveToFile(String Filename, boolean tryPrivilegeElevation)
	{
		try {
			FileWriter fout = new FileWriter(Filename+".properties");

			PrintWriter pw = new PrintWriter(fout);

			for( int i = 0; i < TextFromFile.size(); i++)
			{
				pw.println(TextFromFile.get(i).toString());
			}
			// Closing the FileWriter flushes what the PrintWriter passed to it, and
			// configurationChanged is cleared only after the whole write completes.
			fout.close();
			EvriVex_2.configurationChanged = false;
			return true;

		}
		catch (java.io.IOException i)
		{
			// Only an access-denied failure on Windows leads to the elevated retry, which writes
			// the same lines; any other IOException, and any failure off Windows, prints a message
			// and returns false.
			if (isPermissionDeniedOnWindows(i.getMessage())) {
				boolean result = false;
				result = saveFileAsWindowsAdmin(Filename + ".properties", TextFromFile);

				// The changed flag is cleared only if the elevated write reported success, so
				// edits stay flagged after a cancelled or refused prompt.
				if (result) {
					EvriVex_2.configurationChanged = false;
				}

				return result;
			}

			System.err.println();
			System.err.println("Can't save to file!");
			System.err.println();
			return false;
		}
	}

	/**
	 * Runs cmd /c with content followed by a redirect into the quoted file name, inside the
	 * RootExecutor call, so content must be a complete cmd command whose standard output becomes
	 * the file body, such as the parenthesized echo chain from getContentWithEchoPackage. Returns
	 * true only when cmd exits with code 0; a cancelled prompt, refused authorization or any other
	 * failure is printed only in DEBUG mode and yields false.
	 */
	public static boolean saveFileAsWindowsAdmin(String filename, String content) {
		Boolean result = false;

		try {
			RootExecutor rootExecutor = new RootExecutor();
			result = rootExecutor.call(() -> {
				try {
					// Quoting keeps a path with spaces as one redirect target.
					String filePath = "\"" + filename + "\"";
					String[] command = new String[]{"cmd", "/c", content + " > " +  filePath};
					Process process = Runtime.getRuntime().exec(command);

					int code = process.waitFor();

					if (code == 0) {
						return true;
					}
				} catch (IOException | InterruptedException e) {
					if (EvriVex_2.instance.DEBUG) {
						e.printStackTrace();
					}
				}

				return false;
			});

		} catch (UserCanceledException e) {
			if (EvriVex_2.instance.DEBUG) {
				e.printStackTrace();
			}
		} catch (NotAuthorizedException e) {
			if (EvriVex_2.instance.DEBUG) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (EvriVex_2.instance.DEBUG) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Writes each string as one line inside the RootExecutor call and returns true only if no
	 * write error was recorded; failures opening the file or from the executor are printed in
	 * DEBUG mode and yield false.
	 */
	public static boolean saveFileAsWindowsAdmin(String filename, java.util.Vector<String> content) {
		Boolean result = false;

		try {
			RootExecutor rootExecutor = new RootExecutor();
			result = rootExecutor.call(() -> {
				try (PrintWriter pw = new PrintWriter(new FileWriter(filename))) {
					for (String prop: content) {
						pw.println(prop);
					}

					// PrintWriter does not throw on write errors, so checkError, which also
					// flushes, is what reveals a failed write before the stream closes.
					return !pw.checkError();
				} catch (IOException e) {
					if (EvriVex_2.instance.DEBUG) {
						e.printStackTrace();
					}
				}

				return false;
			});

		} catch (UserCanceledException e) {
			if (EvriVex_2.instance.DEBUG) {
				e.printStackTrace();
			}
		} catch (NotAuthorizedException e) {
			if (EvriVex_2.instance.DEBUG) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (EvriVex_2.instance.DEBUG) {
				e.printStackTrace();
			}
		}

		return result;
	}


	/**
	 * This method saves the devices' layout to a file on disk.
	 * @param Filename <code>String</code> containing the file a name minus the 
	 * extension. 
	 * For example for sample.properties Filename would be "sample".
	 * @param hostname <code>String</code> containing the name of the device.
	 * @param Layposition <code>String</code> containing the position of the 
	 * device.
	 */
	public void SaveLayoutToFile(String Filename, String hostname, String Layposition)
	{
		// Finds the first device line for hostname, sets its fourth field to Layposition and saves
		// at once; if no line matches, nothing changes and nothing is written.
		String tempString=null, xString=null;
		for (int i = 0; i < TextFromFile.size(); i++)
		{
			tempString =  TextFromFile.get(i).toString();

			if (tempString.startsWith(hostname+"="))
			{
				int x = tempString.indexOf('=');
				int y = tempString.indexOf(':',x+1);
				if (y > x)
				{
					int z = tempString.indexOf(':',y+1);
					if (z > y)
					{
						// have a location, replace it.
						TextFromFile.set(i,tempString.substring(0,z+1)+Layposition);
					}
					else
					TextFromFile.set(i,tempString.substring(0)+":"+Layposition);
				}
				else
					TextFromFile.set(i,tempString.substring(0)+"::"+Layposition);
				// The save uses the same base name, so the layout change is on disk before
				// returning and the changed flag is cleared on success.
				SaveToFile(Filename);
				return;
			}
		}

	}

	/**
	 * Returns the IP from the first device line named hostname, from the cache when present; a
	 * found IP is cached, and null is returned without caching when no line matches.
	 */
	public String hostnameToIP(String hostname) // convert Hostname to IP
	{
		if (hostnameToIP.containsKey(hostname)) {
			return (String)hostnameToIP.get(hostname);
		}

		String tempString = null, xString = null;
		for (int i = 0; i < TextFromFile.size(); i++)
		{
			tempString = TextFromFile.get(i).toString();


			if (tempString.startsWith(hostname+"="))
			{
				int x = tempString.indexOf('=');
				int y = tempString.lastIndexOf(':');
				if (tempString.contains("|")) {
                    String tempsubString = tempString.substring(0, y);
                    y = tempsubString.lastIndexOf(':');
                }

				xString = tempString.substring(x + 1, y);
                hostnameToIP.put(hostname, xString);
				return xString;
			}

		}
		return xString;
	}


	/**
	 * Splits a group member list on ';'; StringTokenizer skips empty tokens, so a;;b gives [a, b]
	 * and an empty string gives an empty vector.
	 */
	protected static Vector parseList(String theStringList) 
	{
		StringTokenizer tokenizer;
		String Id;
		Vector v=new Vector(10);

		tokenizer = new StringTokenizer(theStringList, ";");
		while (tokenizer.hasMoreTokens()) {
			Id = tokenizer.nextToken();
			v.addElement(Id);
		}
		return v;
	}


	/**
	 * Returns [name, IP, description, position] for the first line starting with devicename=, or
	 * an empty vector when no line matches.
	 */
	public Vector getDevice(String devicename) // find device descrption according to its name
	{
		Vector deviceentry = new Vector(20);
		String tempString;	
		for (int i = 0 ; i < TextFromFile.size();i++)
		{		
			tempString =  TextFromFile.get(i).toString();
			if (tempString.startsWith(devicename+"="))
			{		
				int x = tempString.indexOf('=');
				if(tempString.contains("|")) {
					int z = tempString.lastIndexOf(':');
					String tempsubString = tempString.substring(0, z);
					int y = tempsubString.lastIndexOf(':');
					deviceentry.addElement(tempString.substring(0, x));
					deviceentry.addElement(tempString.substring(x+1, y));
					deviceentry.addElement(tempString.substring(y+1, z));
					deviceentry.addElement(tempString.substring(z+1, tempString.length()));
				} else {
					int y = tempString.lastIndexOf(':');
					deviceentry.addElement(tempString.substring(0, x));
					deviceentry.addElement(tempString.substring(x+1, y));	
					deviceentry.addElement(tempString.substring(y+1, tempString.length()));
					deviceentry.addElement("");
				}
				return deviceentry;
			}	
		}
		return deviceentry;
	} // end of getDevice (Obtain device information) [vector: device, ip, description, location]

	/**
	 * For a named group other than GlobalDefine.IPMI_DOMAIN, returns that group's member names, or
	 * an empty vector if its line is absent; for null or that root name, returns the name part of
	 * every line not starting with '!', in file order.
	 */
	public Vector getDeviceVector(String groupname)
	{
		Vector devices = new Vector(20);	// Name(IP:des:pos)	
		String tempString;
		for (int i = 0; i < TextFromFile.size(); i++)
		{
			tempString =  TextFromFile.get(i).toString();
			// Vector devices to contain a list of devices
			if ((groupname != null) && (!groupname.equals(GlobalDefine.IPMI_DOMAIN))) { 		
				if (tempString.startsWith("!"+groupname+"="))
				{
					int x = tempString.indexOf('=');
					// The member list ends at the first colon after '=', or at the end of a line
					// without one; !g=a;b:desc yields a;b and then [a, b].
					int y = tempString.indexOf(':',x+1);

					String xString;
					if (y > x)
						xString = tempString.substring(x+1,y);
					else
						xString = tempString.substring(x+1);

					devices = parseList(xString);

					return devices;	
				}
			} else { //groupname==Root or null
				if (!tempString.startsWith("!") )
				{		
					// Every non-group line is expected to hold '='; the name is everything before
					// it.
					int x = tempString.indexOf('=');
					String xString = tempString.substring(0,x);
					devices.addElement(xString);
				}	
			}
		}
		return devices;
	} // end of getDeviceVector (Obtain all the devices)

	/**
	 * Returns names and descriptions as alternating elements: one pair for a named group (empty if
	 * absent), or one pair per group line for null or the root name, with an empty description
	 * when no colon follows '='. Example: !g=a;b:desc contributes g and desc.
	 */
	public Vector getGroupVector(String groupname) //return a vector of Group name
	{
		Vector groupentry = new Vector(20);
		String tempString;	
		if ((groupname != null) && (!groupname.equals(GlobalDefine.IPMI_DOMAIN))) { //get a group's name
			for (int i = 0; i < TextFromFile.size(); i++)
			{		
				tempString =  TextFromFile.get(i).toString();

				if (tempString.startsWith("!"+groupname+"="))  //get a group name
				{		
					int x = tempString.indexOf('=');
					int y = tempString.indexOf(':',x+1);
					if (y > x)
					{
						groupentry.addElement(tempString.substring(1, x));
						groupentry.addElement(tempString.substring(y + 1, tempString.length()));
					}
					else
					{
						groupentry.addElement(tempString.substring(1, x));
						groupentry.addElement("");
					}
					return groupentry; //return a vector of Group name
				}

			}
			return groupentry;
		} else { //groupname==Root' ==null
			for (int i = 0; i < TextFromFile.size(); i++)
			{
				tempString = TextFromFile.get(i).toString();
				if (tempString.startsWith("!")) // get a list group's name
				{
					int x = tempString.indexOf('=');
					int y = tempString.indexOf(':',x+1);
					if (y > x)
					{
						groupentry.addElement(tempString.substring(1,x));
						groupentry.addElement(tempString.substring(y + 1, tempString.length()));
					}
					else
					{
						groupentry.addElement(tempString.substring(1,x));
						groupentry.addElement("");
					}
				}
			}
			return groupentry;//get a list group's name

		}
	} // end of getGroupVector

	public void addGroup(String groupname, String description)  //add a group into database
	{
		// A new group starts with an empty member list, !name=:description, which joinGroup
		// recognizes by the '=' right before the colon. No check is made for an existing group of
		// the same name, and lookups use only the first.
		TextFromFile.addElement("!"+groupname+"=:"+description);	
		EvriVex_2.getInstance().setConfigurationUpdated();
	} // end of addGroup

	public void addDevice(String devicename, String IP, String description) //add a device into database       
	{

		// Appended as name=IP:description with no position field; the change stays in memory until
		// SaveToFile.
		TextFromFile.addElement(devicename+"="+IP+":"+description);	
		EvriVex_2.getInstance().setConfigurationUpdated();
	} // end of addDevice

	public void deleteGroup(String groupname) //delete a group
	{
		String tempString;
		// Removes only the first line of a named non-root group; null or the root name does
		// nothing.
		if ((groupname != null) && (!groupname.equals(GlobalDefine.IPMI_DOMAIN)))// root
		{
			if (groupname != null)
			{
				for (int i = 0; i < TextFromFile.size(); i++)
				{
					tempString =  TextFromFile.get(i).toString();
					if (tempString.startsWith("!"+groupname+"="))
					{
						TextFromFile.remove(i);	
						EvriVex_2.getInstance().setConfigurationUpdated();
						return;
					}
				}
			}
		} //end of if ((groupname!=null) && (!groupname.equals(IPMI_DOMAIN)))
	} // end of deleteGroup

	/**
	 * Prints each stored line with its list index to standard output.
	 */
	public void dump()
	{
		for (int i = 0; i < TextFromFile.size(); i++ )
		{
			System.out.println( i + " " + TextFromFile.get(i).toString());
		}
	}

	/**
	 * Adds devicename at the end of the first matching group's list; membership is not checked, so
	 * joining twice lists the name twice, and null, the root name or an absent group changes
	 * nothing.
	 */
	public void joinGroup(String groupname, String devicename)
	{
		if (groupname !=null && (groupname.compareTo(GlobalDefine.IPMI_DOMAIN) != 0))
		{
			for (int i = 0; i < TextFromFile.size(); i++ )  //get the list of group
			{
				String tempString =  TextFromFile.get(i).toString();
				if (tempString.startsWith("!"+groupname+"="))
				{
					int x = tempString.indexOf('=');
					int y = tempString.indexOf(':',x+1);
					if (y > x)   //get a group + devicelist
					{
						// A '=' just before the colon marks an empty list. Example: !g=:desc
						// becomes !g=b:desc, and !g=a:desc becomes !g=a;b:desc.
						if (tempString.charAt(y-1) == '=')
							tempString = tempString.substring(0,y)+devicename+tempString.substring(y);
						else
							tempString = tempString.substring(0,y)+";"+devicename+tempString.substring(y);
					} // have devices in group 
					else //empty group
					{
						// A line with no colon gets one after the new name, so !g=a becomes
						// !g=a;b: and !g= becomes !g=b:.
						if (tempString.charAt(tempString.length()-1) == '=')
							tempString += devicename+":";
						else
							tempString += ";" + devicename + ":";
					}

					TextFromFile.set(i,tempString);
					EvriVex_2.getInstance().setConfigurationUpdated();
					return;
				}
			}
		}
	} // end of joinGroup

	/**
	 * Removes devicename from the first matching group's list along with one separating ';'; the
	 * configuration is flagged as updated whenever the group line is found, even if the name was
	 * not a member.
	 */
	public void disjoinGroup(String groupname, String devicename) 
	{
		if ((groupname != null) && (groupname.compareTo(GlobalDefine.IPMI_DOMAIN) != 0)) { 
			for (int i = 0; i < TextFromFile.size(); i++ )  
			{
				String tempString =  TextFromFile.get(i).toString();
				if (tempString.startsWith("!"+groupname+"="))
				{
					// find devicename and take it out
					int j = indexOfMember(tempString, devicename);
					if (j >= 0)
					{
						int k = tempString.indexOf(";",j+1);
						// The ';' must sit right after the name, which holds for any member but
						// the last; a later ';' could lie in the description. Example: !g=a;b;c:d
						// minus b gives !g=a;c:d.
						if (k > 0 && k == j + devicename.length())
							TextFromFile.set(i,tempString.substring(0,j)+tempString.substring(k+1));
						else 
						{
							// For the last member the preceding ';' goes instead, or nothing if
							// the name directly follows '='. Example: !g=a;b:d minus b gives
							// !g=a:d, and !g=a:d minus a gives !g=:d; without a colon the line is
							// cut at the name.
							k = tempString.indexOf(":",j+1);
							if (k > 0)
							{ 
								if (tempString.charAt(j-1) == '=')
									TextFromFile.set(i,tempString.substring(0,j)+tempString.substring(k));
								else
									TextFromFile.set(i,tempString.substring(0,j-1)+tempString.substring(k));
							} else if (tempString.charAt(j-1) == '=')
								TextFromFile.set(i,tempString.substring(0,j));
							else
								TextFromFile.set(i,tempString.substring(0,j-1));
						}
					}
					EvriVex_2.getInstance().setConfigurationUpdated();
					return;
				}
			}
		}
	} // end of disjoinGroup

	// Start index of name as a whole entry of the group line's member list, or -1.
	private static int indexOfMember(String line, String name)
	{
		// Compares whole ';'-separated tokens between '=' and the first colon, so b does not match
		// inside ab. Example: in !g=ab;b:d the token ab at index 3 fails and b at index 6 is
		// returned.
		int x = line.indexOf('=');
		int y = line.indexOf(':', x + 1);
		int end = (y > x) ? y : line.length();
		int j = x + 1;
		// Using <= lets an empty list be tested as one empty token; after the last token j passes
		// end and the loop stops.
		while (j <= end) {
			int k = line.indexOf(';', j);
			if (k < 0 || k > end)
				k = end;
			if (line.substring(j, k).equals(name))
				return j;
			j = k + 1;
		}
		return -1;
	}


	/**
	 * Drops the cached IP, removes the first line equal to name=IP or starting with name=IP:, then
	 * takes the name out of every group list with the same splice rules as disjoinGroup.
	 */
	public void deleteDevice(String devicename, String IP, String description) //delete a device and take it out of all groups
	{		
		if (hostnameToIP.containsKey(devicename)) {
			hostnameToIP.remove(devicename);
		}
		// Find the device
		for (int i = 0; i < TextFromFile.size(); i++ )
		{
			String tempString =  TextFromFile.get(i).toString();
			// Matching on name and IP together leaves a same-named line with another IP in place.
			if ((tempString.compareTo((devicename+"="+IP)) == 0) 
					|| (tempString.startsWith(devicename+"="+IP+":"))
				)
			{
				TextFromFile.remove(i);
				EvriVex_2.getInstance().setConfigurationUpdated();
				break;
			}
		}
		for (int i = 0; i < TextFromFile.size(); i++ )  //take out of groups
		{
			String tempString =  TextFromFile.get(i).toString();
			if (tempString.startsWith("!"))
			{
				int j = indexOfMember(tempString, devicename);
				if (j >= 0)
				{
					int k = tempString.indexOf(";",j+1);
					if (k > 0 && k == j + devicename.length())
						TextFromFile.set(i,tempString.substring(0,j)+tempString.substring(k+1));
					else 
					{
						k = tempString.indexOf(":",j+1);
						if (k > 0) 
						{
							if (tempString.charAt(j-1) == '=')				
								TextFromFile.set(i,tempString.substring(0,j)+tempString.substring(k));
							else
								TextFromFile.set(i,tempString.substring(0,j-1)+tempString.substring(k));
						}
						else if (tempString.charAt(j-1) == '=')
							TextFromFile.set(i,tempString.substring(0,j));
						else
							TextFromFile.set(i,tempString.substring(0,j-1));
					}
				}
				// The updated flag is set for each group line scanned, whether or not it listed
				// the device.
				EvriVex_2.getInstance().setConfigurationUpdated();

			} // end of if (tempString.startsWith("!"))
		}
	} // end of deleteDevice

	/**
	 * Renames and re-addresses a device: the old cache entry goes, each line starting with the old
	 * name=IP:description is rewritten, and each group listing the old name has it removed and the
	 * new name appended.
	 */
	public void modifyDevice(String devicename, String IP, String description, String old_devicename, String old_IP, String old_description)
	{
		hostnameToIP.remove(old_devicename);
		// The new name is cached only if it already had an entry, which is then overwritten with
		// the new IP; otherwise the next hostnameToIP call reads it from the lines.
		if (hostnameToIP.containsKey(devicename)) {
			hostnameToIP.put(devicename, IP);
		}

		for (int i = 0; i < TextFromFile.size(); i++ )
		{ 
			String tempString =  TextFromFile.get(i).toString();
			if (tempString.startsWith(old_devicename+"="+old_IP+":"+old_description))
			{
				int x = tempString.indexOf(':');
				int y = tempString.lastIndexOf(':');
				// The position after the last colon is kept only on lines holding '|'; other lines
				// become name=IP:description.
				if (tempString.contains("|")) {
					String pos = tempString.substring(y+1, tempString.length());
					TextFromFile.set(i, devicename+"="+IP+":"+description+":"+pos);
				}
				else {
						TextFromFile.set(i, devicename+"="+IP+":"+description);
				}
				EvriVex_2.getInstance().setConfigurationUpdated();
			} 
		}
		for (int i = 0; i < TextFromFile.size(); i++ )
		{ 
			String tempString =  TextFromFile.get(i).toString();
			if (tempString.startsWith("!"))
			{
				int equalSign = tempString.indexOf("=");
				int j = indexOfMember(tempString, old_devicename);
				
				if ((j >= 0) & (j > equalSign)) {
					int k = tempString.indexOf(";",j+1);
					if (k > 0 && k == j + old_devicename.length())
						TextFromFile.set(i,tempString.substring(0,j)+tempString.substring(k+1));
					else 
					{
						k = tempString.indexOf(":",j+1);
						if (k > 0) 
						{
							if (tempString.charAt(j-1) == '=')				
								TextFromFile.set(i,tempString.substring(0,j)+tempString.substring(k));
							else
								TextFromFile.set(i,tempString.substring(0,j-1)+tempString.substring(k));
						}
						else if (tempString.charAt(j-1) == '=')
							TextFromFile.set(i,tempString.substring(0,j));
						else
							TextFromFile.set(i,tempString.substring(0,j-1));
					}
					// Join group if old device was in a group before rename
					int eqIndex = tempString.indexOf("=");
					// joinGroup appends rather than reinserting, so renaming old to new turns
					// !g=a;old;c:d into !g=a;c:d and then !g=a;c;new:d.
					String groupName = tempString.substring(1, eqIndex);	
					joinGroup(groupName, devicename);
				}
				
				EvriVex_2.getInstance().setConfigurationUpdated();
			}
		} // end of for...

		return;
	} // end of modifyDevice

	public void modifyGroup(String groupname, String description, String old_groupname, String old_description)
	{
		String tempString;
		// Rewrites the first line for old_groupname as !groupname=members:description, keeping its
		// member list; null or the root name as the new name does nothing. Example: !g=a;b:x
		// renamed to h with description y becomes !h=a;b:y.
		if ((groupname != null) && (!groupname.equals(GlobalDefine.IPMI_DOMAIN))) {//get Group name
			if (groupname != null)
			{
				for (int i = 0; i < TextFromFile.size(); i++)
				{
					tempString =  TextFromFile.get(i).toString(); 
					if (tempString.startsWith("!"+old_groupname+"="))
					{
						int x = tempString.indexOf('=');
						int y = tempString.indexOf(':',x+1);
						if (y > x)
							tempString = "!"+groupname+"="+tempString.substring(x+1,y)+":"+description;
						else
							tempString = "!"+groupname+"="+tempString.substring(x+1,tempString.length())+":"+description;	
						TextFromFile.set(i,tempString);

						EvriVex_2.getInstance().setConfigurationUpdated();
						return;
					}
				}
			}
		}
	} // end of modifyGroup


	public static void clearRootExecutorTempFiles() {
		// Builds the per-user Windows temp folder path from user.home, then deletes each plain
		// file there whose name starts with out-process and each starting with run-as-root; delete
		// results are printed only in DEBUG mode.
		String fullPath = System.getProperty("user.home") + "\\AppData\\Local\\Temp\\";

		try {
			// A listing failure, such as a missing folder, jumps to the catch, so an error on the
			// first prefix also skips the second.
			Set<String> fileSet1 = listFilesUsingFilesList(fullPath, "out-process");
			fileSet1.iterator().forEachRemaining(e -> {
				File file = new File(fullPath + e);
				boolean isFileDeleted = file.delete();

				if (EvriVex_2.instance.DEBUG) {
					if (isFileDeleted) {
						System.out.println(e + " is deleted successfully.");
					} else {
						System.out.println(e + " is not deleted...");
					}
				}
			});
			
			Set<String> fileSet2 = listFilesUsingFilesList(fullPath, "run-as-root");
			fileSet2.iterator().forEachRemaining(e -> {
				File file = new File(fullPath + e);
				boolean isFileDeleted = file.delete();
				
				if (EvriVex_2.instance.DEBUG) {
					if (isFileDeleted) {
						System.out.println(e + " is deleted successfully.");
					} else {
						System.out.println(e + " is not deleted...");
					}
				}
			});
		} catch (IOException e) {
			if (EvriVex_2.instance.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isPermissionDeniedOnWindows(String message) {
		String OS = System.getProperty("os.name");

		// Returns true only when os.name contains windows in any case and the message contains one
		// of the three keywords; elsewhere it returns false, so SaveToFile never tries the
		// elevated write there.
		if (OS != null && OS.toLowerCase().contains("windows")) {
			String[] keywords = new String[]{"denied", "存取被拒", "拒绝访问"};
			for (String key: keywords) {
				if (message.contains(key)) {
					return true;
				}
			}
			return false;
		} else { //not on Windows
			return false;
		}
	}
	
	private static Set<String> listFilesUsingFilesList(String dir, String prefix) throws IOException {
	    // Lists only the direct entries of dir, not subfolders, and returns bare file names;
	    // try-with-resources closes the directory stream.
	    try (Stream<Path> stream = Files.list(Paths.get(dir))) {
	        return stream
	          .filter(file -> !Files.isDirectory(file))
	          .filter(file -> file.getFileName().toString().startsWith(prefix))
	          .map(Path::getFileName)
	          .map(Path::toString)
	          .collect(Collectors.toSet());
	    }
	}
	
	/**
	 * Estimates the echo chain length as 2 for the parentheses plus each line's raw length and the
	 * 7 characters of & echo, returning true once the total passes 4096. Example: 100 lines of 34
	 * characters reach 2 + 100 * 41 = 4102, which is over.
	 */
	private boolean isContentOverSizeLimitation() {
		int limitation = ECHO_LENGTH_LIMITATION;
		int size = 2; //"()".length()
		for (int i = 0; i < TextFromFile.size(); i++) {
			size += TextFromFile.get(i).toString().length() + "& echo ".length();

			if (size > limitation) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Joins all lines, each escaped for cmd, into one parenthesized echo chain whose redirected
	 * output has one line per element. Example: a=b:c and !g=:d give (echo a=b:c & echo !g=:d).
	 */
	private String getContentWithEchoPackage() {
		StringBuilder builder = new StringBuilder();
		builder.append("echo ");

		for (int i = 0; i < TextFromFile.size(); i++) {
			String property = TextFromFile.get(i).toString();
			property = getEchoEscapedChars(property);

			if (i != 0) {
				builder.append(" & echo ");
			}

			builder.append(property);

		}

		return "(" + builder.toString() + ")";
	}

	private static String getEchoEscapedChars(String singleLineProperty) {
		// Each row holds the character to look for, the regular expression passed to replaceAll
		// and its replacement, which puts the cmd escape ^ before the character. The ^ row comes
		// first so carets added by later rows are not doubled: x|y becomes x^|y, whereas handling
		// ^ after | would give x^^|y.
		List<List<String>> lists = new ArrayList<List<String>>();
		lists.add(Arrays.asList("^", "\\^", "^^"));
		lists.add(Arrays.asList("&", "&", "^&"));
		lists.add(Arrays.asList("<", "<", "^<"));
		lists.add(Arrays.asList(">", ">", "^>"));
		lists.add(Arrays.asList("|", "\\|", "^|"));
		lists.add(Arrays.asList("'", "'", "^'"));
		lists.add(Arrays.asList("`", "`", "^`"));
		lists.add(Arrays.asList(";", ";", "^;"));
		lists.add(Arrays.asList("(", "\\(", "^("));
		lists.add(Arrays.asList(")", "\\)", "^)"));
		lists.add(Arrays.asList("\"", "\"", "^\""));
		lists.add(Arrays.asList("\\", "\\\\", "\\\\"));

		for (List<?> l: lists) {
			// The contains test skips the regular expression work for characters that do not
			// occur.
			if (!singleLineProperty.contains((String) l.get(0))) {
				continue;
			}

			singleLineProperty = singleLineProperty.replaceAll((String) l.get(1), (String) l.get(2));
		}

		return singleLineProperty;
	}
	
	private static int runCommandProcess(String parameter) throws IOException, InterruptedException {
		// Runs the parameter through cmd /c, blocks until the process ends and returns its exit
		// code; the process output is not read.
		String[] command = new String[]{"cmd", "/c", parameter};
		Process process = Runtime.getRuntime().exec(command);

		return process.waitFor();
	}
	
	public static String getHostnameByIP(String aIP) {
		//check input
		if(aIP == null) return null;
		DeviceFile deviceFile = new DeviceFile();
		deviceFile.LoadFromFile(EvriVex_2.propertyFolder + "IPMIView");
		Vector v = deviceFile.getDeviceVector(null);
		// Walks all device names in file order and returns the first whose IP equals aIP exactly,
		// or null if none does.
		for (int i = 0; i<v.size(); i++) {
			String ip = deviceFile.hostnameToIP(v.get(i).toString());
			if (ip.equals(aIP)) {
				return v.get(i).toString();
			}
		}
		return null;
	}

	public static void main(String[] args) {
		String hostname;

		// Each lookup reloads the file, including the repeated address, and prints the found name
		// or null.
		hostname = getHostnameByIP("192.168.12.125");
		System.out.println("hostname = " + hostname);
		
		hostname = getHostnameByIP("192.168.12.173");
		System.out.println("hostname = " + hostname);
		
		hostname = getHostnameByIP("192.168.12.126");
		System.out.println("hostname = " + hostname);
		
		hostname = getHostnameByIP("192.168.12.125");
		System.out.println("hostname = " + hostname);
		
		hostname = getHostnameByIP("192.168.12.124");
		System.out.println("hostname = " + hostname);
		
		hostname = getHostnameByIP("192.168.23.95");
		System.out.println("hostname = " + hostname);
	}
}
