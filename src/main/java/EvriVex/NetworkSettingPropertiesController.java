package EvriVex;

import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIOEMHostNameCommand;
import com.velvera.ipmi.IPMIOEMIpv6Command;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The controller for Network Setting page, load and save properties
 */
public class NetworkSettingPropertiesController {

	/**
	 * Null until setIPMIInterfaceConfig is called. load and save use it without a check, so it
	 * must be set first.
	 */
	private IPMIInterfaceConfig interfaceConfig = null;
	private NetworkSettingInterface networkSettingInterface = null;
	
	public NetworkSettingPropertiesController(final NetworkSettingInterface settingInterface){
		this.networkSettingInterface = settingInterface;
	}
	
	public void setIPMIInterfaceConfig(final IPMIInterfaceConfig config){
		this.interfaceConfig = config;
	}
	
	/**
	 * Load all properties
	 * 
	 * @param properties the collection of properties
	 * @param isFirstLoad passed on to the UI status updates
	 */
	public void load(final NetworkSettingProperties[] properties, final boolean isFirstLoad){
		
		
		// Status codes used here: 2 when loading starts, 0 when loading ends, 3 when saving
		// starts, 1 when saving ends. This first call runs on the caller's thread, while the
		// closing update is posted to the Swing thread.
		this.networkSettingInterface.updateStatus(2, isFirstLoad);
		
		// Each step opens and closes its own session, one after another, on this worker thread.
		// Failure of one step does not stop the next.
		new Thread(() ->{
			// step1. AMIOEM Command
			getIPMIAMIOEMCommand(properties);
			
			// step2. Lan Command
			getIPMILanCommand(properties);
			
			// step3. OEM IPv6 Command
			getIPMIOEMIPv6Command(properties);
			
			// step4. Module Specific Command, admin privilege only
			if(this.interfaceConfig.getPrivilege() == 4){
				getIPMIMiscCommand(properties);
			}
			
			try {
				// invokeAndWait blocks this worker until the UI update has run. An interruption is
				// only printed, and the final status is then not guaranteed.
				SwingUtilities.invokeAndWait(() -> {
					this.networkSettingInterface.updateStatus(0, isFirstLoad);
				});
			} catch (InvocationTargetException | InterruptedException e) {
				if(EvriVex_2.showException )e.printStackTrace();
			}
		}).start();
	}
	
	/**
	 * Save all properties
	 * 
	 * @param backupProp	the backup of old properties
	 * @param currentProp	the current properties, the UI using this data to update UI
	 */
	public void save(final NetworkSettingProperties backupProp, final NetworkSettingProperties currentProp){

		
		this.networkSettingInterface.updateStatus(3, false);
		
		new Thread(() -> {
			
			boolean resetSession = false;
			
			
			// Only setIPMILanCommand can return true, and only when it writes a new static IPv4
			// address. It runs last so the other three commands finish before that change.
			resetSession |= setIPMIAMIOEMCommand(backupProp, currentProp);
			
			resetSession |= setIPMIOEMIpv6Command(backupProp, currentProp);
			
			// Unlike load, the host name step here is not limited to privilege 4.
			resetSession |= setIPMIMiscCommand(backupProp, currentProp);
			
			//step4: resetSession here
			resetSession |= setIPMILanCommand(backupProp, currentProp);
			
			try {
				
				// resetSession is reassigned above, so the lambda needs this effectively final
				// copy.
				boolean parameter = resetSession;
				// Passes whether a new static IPv4 address was written, so the UI can decide on a
				// session reset.
				SwingUtilities.invokeAndWait(() -> {
					networkSettingInterface.updateStatus(1, parameter);
				});
			} catch (InvocationTargetException | InterruptedException e) {
				if(EvriVex_2.showException )e.printStackTrace();
			}
			
		}).start();
	}
	
	/**
	 * Get all properties fetching by AMI OEM Command
	 * 
	 * @param properties the collection of properties
	 */
	private void getIPMIAMIOEMCommand(final NetworkSettingProperties[] properties){
		
		// step1. AMIOEM Command
		IPMIAMIOEMCommand command = new IPMIAMIOEMCommand(null);
		// Loading retries up to 30 times, while the save methods use the factory's default retry.
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(
				this.interfaceConfig, command, 30);
		// If no session can be opened, properties keep their previous values and no error is
		// reported.
		if(null != sessionController){
			
			// LAN Interface Mode
			getLANInterfaceMode(properties, command);
			// LAN Interface Cap
			getLANInterfaceSupportMask(properties, command);
			// General Activated Interface
			getActivedInterface(properties, command);
			
			// Dedicated Interface Link Mode
			getDedicatedLinkMode(properties, command);
			// Dedicated Interface Status
			getDedicatedStatus(properties, command);
			// Dedicated Interface speed
			getDedicatedSpeed(properties, command);
			// Dedicated Interface Duplex mode
			getDedicatedDuplexMode(properties, command);
			
			// Share Interface Status
			getShareStatus(properties, command);
			// Share Interface speed
			getShareSpeed(properties, command);
			// Share Interface Duplex mode
			getShareDuplexMode(properties, command);
			
			sessionController.closeSession();
		}
		
	}
	
	/**
	 * Get all properties fetching by IPMI LAN Command
	 * 
	 * @param properties
	 */
	private void getIPMILanCommand(final NetworkSettingProperties[] properties){
		
		// step1. IPMI Lan command
		IPMILanCommand command = new IPMILanCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(
				this.interfaceConfig, command, 30);
		if(null != sessionController){
			
			// 1. Protocol LAN APR protocol flag
			getLANProtocol(properties, command);
			// 2. IPv4 source address - DHCP IPv4
			getIPv4DHCPMode(properties, command);
			// 3. IPv4 source address
			getIPv4Address(properties, command);
			// 4. IPv4 Subnet Mask
			getIPv4SubnetMask(properties, command);
			// 5. IPv4 Default Gateway
			getIPv4Gateway(properties, command);
			// 6. IPv6 Static Router Status
			getIPv6StaticRouteMode(properties, command);
			// 7. IPv6 Static Router Address List
			getIPv6StaticRouteAddressList(properties, command);
			
			// 8. MAC address
			getMACAddress(properties, command);
			
			// 9. General VLAN mode
			getVLANMode(properties, command);
			// 10. General VLAN ID
			getVLANID(properties, command);
			
			sessionController.closeSession();
		}
	}
	
	/**
	 * Get all properties fetching by OEM IPv6 Command
	 * 
	 * @param properties
	 */
	private void getIPMIOEMIPv6Command(final NetworkSettingProperties[] properties){
		
		// step1. IPv6 OEM command
		IPMIOEMIpv6Command command = new IPMIOEMIpv6Command(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(
				this.interfaceConfig, command, 30);
		if(null != sessionController){
			
			// 1. IPv4 DNS Server
			getIPv4DNSServer(properties, command);
			// 2. IPv6 DHCP Mode
			getIPv6DHCPMode(properties, command);
			// 3. IPv6 Address List
			getIPv6AddressList(properties, command);
			// 4. IPv6 Address Auto-generated mode
			getIPv6AutoConfigMode(properties, command);
			// 5. IPv6 DNS Server
			getIPv6DNSServer(properties, command);
			// 6. IPv6 DUID
			getIPv6DUID(properties, command);
			
			sessionController.closeSession();
		}
	}
	
	/**
	 * Get all properties fetching by module specific command
	 * 
	 * @param properties
	 */
	private void getIPMIMiscCommand(final NetworkSettingProperties[] properties){
		
		// step1. OEM Host Name command
		IPMIOEMHostNameCommand command = new IPMIOEMHostNameCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(
				this.interfaceConfig, command, 30);
		if(null != sessionController){
			
			// 1. General Host Name
			getHostname(properties, command);
			
			sessionController.closeSession();
		}
		
		// 2. RMCP Port
		getRMCPPort(properties);
	}
	
	/**
	 * Set all properties fetching by AMI OEM Command
	 * 
	 * @param backupProp
	 * @param currentProp
	 * @return true if reset session is required to be performed
	 */
	private boolean setIPMIAMIOEMCommand(final NetworkSettingProperties backupProp, final NetworkSettingProperties currentProp){
		
		// Never set to true in this method, so it always returns false.
		boolean resetSession = false;
		
		IPMIAMIOEMCommand command = new IPMIAMIOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(
				this.interfaceConfig, command);
		if(null != sessionController){
			
			// 1. General LAN Interface Mode
			if(backupProp.isGeneralLanInterfaceModeChanged(currentProp)){
				setLANInterfaceMode(currentProp, command);
			}
			
			sessionController.closeSession();
		}
		
		return resetSession;
	}
	/**
	 * Set all properties fetching by IPMI LAN Command
	 * 
	 * @param backupProp
	 * @param currentProp
	 * @return true if reset session is required to be performed
	 */
	private boolean setIPMILanCommand(final NetworkSettingProperties backupProp, final NetworkSettingProperties currentProp){
		
		boolean resetSession = false;
		
		IPMILanCommand command = new IPMILanCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(
				this.interfaceConfig, command);
		if(null != sessionController){
			
			// 1. Protocol LAN APR protocol flag
			if(backupProp.isIPv4EnableChanged(currentProp) || backupProp.isIPv6EnableChanged(currentProp)){
				setLANProtocol(currentProp, command);
			}
			// 2. IPv4 source address - DHCP IPv4
			if(backupProp.isIPv4DhcpModeChanged(currentProp)){
				setIPv4DHCPMode(currentProp, command);
			}
			// 3. IPv4 Subnet Mask
			if(currentProp.isIPv4StaticMode() && backupProp.isIPv4SubMaskChanged(currentProp)){
				setIPv4SubnetMask(currentProp, command);
			}
			// 4. IPv4 Default Gateway
			if(currentProp.isIPv4StaticMode() && backupProp.isIPv4GatewayChanged(currentProp)){
				setIPv4Gateway(currentProp, command);
			}
			// 5. IPv6 Static Router Status
			if(backupProp.isIPv6EnableStaticRouteChanged(currentProp)){
				setIPv6StaticRouteMode(currentProp, command);
			}
			// 6. IPv6 Route Prefix Address List
			if(backupProp.isIPv6PrefixRouteListChanged(currentProp)){
				setIPv6RoutePrefixAddressList(currentProp, command);
			}
			// 7. IPv6 Static Router Address List
			if(backupProp.isIPv6RouterAddressListChanged(currentProp)){
				setIPv6StaticRouteAddressList(currentProp, command);
			}
			// 8. General VLAN mode
			if(backupProp.isGeneralEnableVLANChanged(currentProp)){
				setVLANMode(currentProp, command);
			}
			// 9. General VLAN ID
			if(backupProp.isGeneralVLANIDChanged(currentProp)){
				setVLANID(currentProp, command);
			}
			// 10. IPv4 source address
			if(currentProp.isIPv4StaticMode() && backupProp.isIPv4AddressChanged(currentProp)){
				resetSession = setIPv4Address(currentProp, command);
			}
			
			sessionController.closeSession();
		}
		
		return resetSession;
	}
	
	/**
	 * Set all properties fetching by OEM IPv6 Command
	 * 
	 * @param backupProp
	 * @param currentProp
	 * @return true if reset session is required to be performed
	 */
	private boolean setIPMIOEMIpv6Command(final NetworkSettingProperties backupProp, final NetworkSettingProperties currentProp){
		
		boolean resetSession = false;
		
		IPMIOEMIpv6Command command = new IPMIOEMIpv6Command(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(
				this.interfaceConfig, command);
		if(null != sessionController){
			
			// 1. IPv4 DNS Server
			if(currentProp.isIPv4StaticMode() && (backupProp.isIPv4PrimaryDNSServerChanged(currentProp) 
					|| backupProp.isIPv4SecondaryDNSServerChanged(currentProp))){
				setIPv4DNSServer(currentProp, command);
			}
			// 2. IPv6 DHCP Mode
			if(backupProp.isIPv6DhcpModeChanged(currentProp)){
				setIPv6DHCPMode(currentProp, command);
			}

			// Pending additions (flag true) and pending deletions (flag false) are applied to
			// currentProp's list here. They must come before setIPv6AddressList, which diffs that
			// list against the backup.
			if(currentProp.isIPv6AddressPendingAddChanged()){
				currentProp.setIPv6AddressList(currentProp.getIPv6AddressPendingAdd(), true);
			}
			if(currentProp.isIPv6AddressPendingDelChanged()){
				currentProp.setIPv6AddressList(currentProp.getIPv6AddressPendingDel(), false);
			}
			// 3. IPv6 Address List
			setIPv6AddressList(backupProp, currentProp, command);
			// 4. IPv6 Address Auto-generated mode
			if(backupProp.isIPv6EnableAutoConfigChanged(currentProp)){
				setIPv6AutoConfigMode(currentProp, command);
			}
			// 5. IPv6 DNS Server
			if(backupProp.isIPv6DNSServerChanged(currentProp)){
				setIPv6DNSServer(currentProp, command);
			}
			
			sessionController.closeSession();
		}
		
		return resetSession;
	}
	
	/**
	 * Set all properties fetching by module specific command
	 * 
	 * @param backupProp
	 * @param currentProp
	 * @return true if reset session is required to be performed
	 */
	private boolean setIPMIMiscCommand(final NetworkSettingProperties backupProp, final NetworkSettingProperties currentProp){
		
		boolean resetSession = false;
		
		IPMIOEMHostNameCommand command = new IPMIOEMHostNameCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(
				this.interfaceConfig, command);
		if(null != sessionController){
			
			// 1. General Host Name
			if(backupProp.isGeneralHostnameChanged(currentProp)){
				setHostname(currentProp, command);
			}
			
			sessionController.closeSession();
		}
		
		return resetSession;
	}
	
	/**
	 * LAN APR protocol flag
	 * 0: IPv4 only, 1: IPv6 only, 2: both
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getLANProtocol(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		
		if(null != command){
			try {
				int mode = command.getIPProtocol();
				
				// Any successful read marks IPv6 as supported. 0 means IPv4 only, 1 IPv6 only, 2
				// both, and other values enable neither.
				properties[0].setIPv4Enable(mode == 0 || mode == 2);
				properties[0].setIPv6Enable(mode == 1 || mode == 2);
				properties[0].setIPv6ProtocolSupport(true);
			} catch (IPMIException e) {
				// fall back to IPv4 only, without IPv6 support
				properties[0].setIPv4Enable(true);
				properties[0].setIPv6Enable(false);
				properties[0].setIPv6ProtocolSupport(false);
			}
		}
		return true;
	}
	/**
	 * IPv4 DHCP Mode
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv4DHCPMode(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		
		if(null != command){
			properties[0].setIPv4DhcpMode(command.getLanSettingType());
		}
		return true;
	}
	
	/**
	 * IPv4 source address
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv4Address(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		
		if(null != command){
			properties[0].setIPv4Address(command.getIP());
		}
		return true;
	}
	
	/**
	 * IPv4 Subnet Mask
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv4SubnetMask(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		
		if(null != command){
			properties[0].setIPv4SubMask(command.getSubnetMask());
		}
		return true;
	}
	
	/**
	 * IPv4 Gateway
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv4Gateway(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		
		if(null != command){
			properties[0].setIPv4Gateway(command.getGatewayIP());
		}
		return true;
	}
	
	/**
	 * IPv4 DNS Server
	 * primary and secondary DNS address, separated by a zero byte
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv4DNSServer(final NetworkSettingProperties[] properties, final IPMIOEMIpv6Command command){
		
		if(null != command){
			try {
				byte[] dns = command.getIPV4DNS();
				
				if (null != dns && dns.length > 0) {
					boolean primaryAddress = true;
					StringBuilder builder1 = new StringBuilder();
					StringBuilder builder2 = new StringBuilder();
					for (int i = 0; i < dns.length; i++) {
						if (dns[i] == 0) {
							primaryAddress = false;
						} else if (primaryAddress) {
							builder1.append((char) dns[i]);
						} else {
							builder2.append((char) dns[i]);
						}
					}
					properties[0].setIPv4PrimaryDNSServer(builder1.toString(), false);
					properties[0].setIPv4SecondaryDNSServer(builder2.toString(), false);
				}else{
					properties[0].setIPv4PrimaryDNSServer("", false);
					properties[0].setIPv4SecondaryDNSServer("", false);
				}
			} catch (IPMIException e) {
				properties[0].setIPv4PrimaryDNSServer("", false);
				properties[0].setIPv4SecondaryDNSServer("", false);
			}
		}
		return true;
	}
	
	/**
	 * IPv6 DHCP Mode
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv6DHCPMode(final NetworkSettingProperties[] properties, final IPMIOEMIpv6Command command){
		
		if(null != command){
			try {
				properties[0].setIPv6DhcpMode(command.getIPV6DHCPMode());
			} catch (IPMIException e) {}
		}
		return true;
	}
	
	/**
	 * IPv6 Address List
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv6AddressList(final NetworkSettingProperties[] properties, final IPMIOEMIpv6Command command){
		
		if(null != command){
			// If the read throws, addressBytes stays null and the stored list is left as it was.
			byte[] addressBytes = null;
			try {
				addressBytes = command.getIPV6AddressList();
			} catch (IPMIException e) {}
			
			//add into list as an element while reading in IPv6 address string from byte[]
			//values of List variable are set to be view-looks

			if(null != addressBytes){
				// Each address record is 17 bytes: 16 address bytes followed by one prefix-length
				// byte. Integer division drops a trailing partial record, so a 40-byte reply
				// yields two addresses and ignores the last 6 bytes.
				int counts = addressBytes.length / 17;
				List<String> addressList = new ArrayList<String>();
				for(int idx=0; idx<counts; idx++){
					byte[] temp = new byte[17];
					temp = Arrays.copyOfRange(addressBytes, idx * 17, idx * 17 + 17);
					List<String> stringList = NetworkSettingUtility.bytesToHexStringList(temp);
					StringBuffer strBuffer = new StringBuffer();
					// strIdx steps 0, 2, ... 16. Below 16, two hex byte strings form one
					// colon-separated group. At 16, the last byte is appended after "/" as a
					// decimal prefix. For example, bytes 20 01 0d b8 00 .. 00 01 40 give
					// "2001:0db8:0000:...:0001/64" before shortening.
					for (int strIdx = 0; strIdx<17; strIdx += 2)
					{
						if (strIdx < 16) {
							if(strIdx !=0)
							strBuffer.append(":");
							strBuffer.append(stringList.get(strIdx));
							strBuffer.append(stringList.get(strIdx + 1));
						}else
						{
							strBuffer.append("/");
							// The last hex string is parsed back to decimal, so "40" becomes 64.
							strBuffer.append(Integer.parseInt(stringList.get(stringList.size()-1),16));
						}

					}
					addressList.add(NetworkSettingUtility.shortenAddress(strBuffer.toString(), true));
				}
				properties[0].setIPv6AddressList(addressList);
			}
		}
		return true;
	}
	/**
	 * IPv6 Automatic Configuration Address Status
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv6AutoConfigMode(final NetworkSettingProperties[] properties, final IPMIOEMIpv6Command command){
		
		if(null != command){
			try {
				properties[0].setIPv6EnableAutoConfig(command.isAutoConfig());
			} catch (IPMIException e) {}
		}
		return true;
	}
	
	/**
	 * IPv6 DNS Server
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv6DNSServer(final NetworkSettingProperties[] properties, final IPMIOEMIpv6Command command){
		
		if(null != command){
			try {
				byte[] dns = command.getIPV6DNS();
				if(dns != null) {
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < dns.length; i++) {
						// Each byte is taken as one character, so the reply must be ASCII address
						// text.
						builder.append((char) dns[i]);
					}
					properties[0].setIPv6DNSServer(NetworkSettingUtility.shortenAddress(builder.toString(), false));
				}
				else
					properties[0].setIPv6DNSServer("");
			} catch (IPMIException e) {
				properties[0].setIPv6DNSServer("");
			}
		}
		return true;
	}
	
	/**
	 * IPv6 DUID
	 * DUID means: DHCP Unique Identifier for use in DHCP V6 messages
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv6DUID(final NetworkSettingProperties[] properties, final IPMIOEMIpv6Command command){
		
		if(null != command){
			try {
				List<String> stringList = NetworkSettingUtility.bytesToHexStringList(command.getDuid());
				StringBuffer stringBuffer = new StringBuffer();
				
				for(String str :stringList){
					// Bytes are joined with a space after each, which leaves a trailing space.
					stringBuffer.append(str +" ");
				}
				
				properties[0].setIPv6DUID(stringBuffer.toString());
				
			} catch (IPMIException e) {}
		}
		return true;
	}
	
	/**
	 * IPv6 Static Router Status
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv6StaticRouteMode(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		
		if(null != command){
			try {
				properties[0].setIPv6EnableStaticRoute(command.isRouteStaticEnabled());
			} catch (IPMIException e) {}
		}
		return true;
	}
	
	
	/**
	 * IPv6 Static Router Address List
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getIPv6StaticRouteAddressList(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		
		if(null != command){
			List<String> addressList = new ArrayList<String>();
			List<String> prefixList = new ArrayList<String>();
			
			// Router addresses are read outside the try. If the first prefix read throws, the
			// prefix list is stored empty. If the second throws, it is stored with one entry.
			addressList.add(NetworkSettingUtility.standardizeAddress(command.getStaticRouterIP1(), false));
			addressList.add(NetworkSettingUtility.standardizeAddress(command.getStaticRouterIP2(), false));
			
			try {
				prefixList.add(NetworkSettingUtility.standardizeAddress(command.getStaticRouterPrefixValue1(),false)+"/"+command.getStaticRouterPrefixLength1());
				prefixList.add(NetworkSettingUtility.standardizeAddress(command.getStaticRouterPrefixValue2(),false)+"/"+command.getStaticRouterPrefixLength2());
			} catch (IPMIException e) {}
			
			properties[0].setIPv6RouterAddressList(addressList);
			properties[0].setIPv6PrefixRouteList(prefixList);
		}
		return true;
	}
	
	/**
	 * General Host Name
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getHostname(final NetworkSettingProperties[] properties, final IPMIOEMHostNameCommand command){
		
		if(null != command){
			try {
				properties[0].setGeneralHostname(command.getIPMIHostName());
			} catch (Exception e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * MAC address
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getMACAddress(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		if(null != command){
			properties[0].setGeneralMACAddress(command.getMAC());
		}
		return true;
	}
	
	/**
	 * General VLAN mode
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getVLANMode(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		
		if(null != command){
			try {
				properties[0].setGeneralEnableVLAN(command.isVLANEnabled());
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General VLAN ID
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getVLANID(final NetworkSettingProperties[] properties, final IPMILanCommand command){
		
		if(null != command){
			try {
				properties[0].setGeneralVLANID(String.valueOf(command.getVLANTag()));
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General LAN Interface Mode
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getLANInterfaceMode(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				properties[0].setGeneralLanInterfaceMode(command.getLANMode());
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General LAN Interface Support Mask
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getLANInterfaceSupportMask(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				byte[] mask = command.getLANModeCap();
				// Only the first byte of the capability reply is used. A null reply stores 0.
				properties[0].setGeneralLanInterfaceSupportMask(mask != null ? mask[0] : 0);
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General RMCP Port
	 * 
	 * @param properties
	 * @return
	 */
	private boolean getRMCPPort(final NetworkSettingProperties[] properties){
		// Always the fixed value 623, the standard RMCP port, not a value read from the device.
		String port = "623";
		properties[0].setGeneralRMCPPort(port);
		return true;
	}
	
	/**
	 * General Activated Interface
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getActivedInterface(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				byte[] status= command.getNetworkLinkStatus();
				
				// Link status layout used by the readers below: [1] active interface, [3]
				// dedicated duplex, [4] dedicated link, [5] dedicated speed, [7] share link, [8]
				// share speed and duplex code. This reader needs only two bytes. The dedicated and
				// share readers require exactly nine bytes and otherwise leave the property
				// untouched, except for the speed readers.
				if(null != status && status.length > 1){
					// interface index: 0->dedicated, otherwise shared
					String activedInterface = status[1] == 0?"Dedicate":"Share";
			
					properties[0].setGeneralActivedInterface(activedInterface);
				}
				
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General Dedicated Interface Link Mode
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getDedicatedLinkMode(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				String linkMode = command.getDedicatedLinkMode();
				properties[0].setGeneralDedicatedLinkeMode(linkMode);
				
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General Dedicated Interface Status
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getDedicatedStatus(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				byte[] status = command.getNetworkLinkStatus();
				
				// status[4] zero means the dedicated link is down.
				if(null != status && status.length == 9){
					// network link status
					properties[0].setGeneralDedicatedStatus(status[4]==0 ? "Disconnected" : "Connected");
					
				}
				
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General Dedicated Interface Speed
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getDedicatedSpeed(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				String speed = "";
				byte[] status = command.getNetworkLinkStatus();
				
				// If the reply is not nine bytes, speed stays "" and is still written, which
				// overwrites any earlier value. The duplex readers skip the write in that case.
				if(null != status && status.length == 9){
					// Dedicated Interface speed, only when connected
					
					if(status[4] != 0){
						// status[5] codes 0-3 map to 10M, 100M, 1G and 10G. Speed is only reported
						// while status[4] shows a link.
						if(status[5]==0){
							speed = "10M";
						}
						else if(status[5]==1){
							speed = "100M";
						}
						else if(status[5]==2){
							speed = "1G";
						}
						else if(status[5]==3){
							speed = "10G";
						}
						else{
							speed = "Unknown";
						}
					} else {
						speed = "Unknown";
					}
				}

				properties[0].setGeneralDedicatedSpeed(speed);
				
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General Dedicated Interface Duplex mode
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getDedicatedDuplexMode(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				byte[] status = command.getNetworkLinkStatus();
				if(null != status && status.length == 9){
					// Dedicated Interface duplex mode, only when connected
					
					if(status[4] != 0){
						// status[3] zero is half duplex. When the link is down, duplex is
						// "Unknown" regardless of status[3].
						properties[0].setGeneralDedicatedDuplex(status[3] == 0 ? "Half Duplex" : "Full Duplex");
					} else {
						properties[0].setGeneralDedicatedDuplex("Unknown");
					}
				}
				
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General Share Interface Status
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getShareStatus(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				byte[] status = command.getNetworkLinkStatus();
				// status[7] zero means the share link is down.
				if(null != status && status.length == 9){
					// network link status
					properties[0].setGeneralShareStatus(status[7]==0 ? "Disconnected" : "Connected");
					
				}
				
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General Share Interface Speed
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getShareSpeed(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				String speed = "";
				byte[] status = command.getNetworkLinkStatus();
				
				if(null != status && status.length == 9){
					// status[8] packs share speed and duplex into one code: 1-2 are 10M, 3-5 are
					// 100M, 6-7 are 1G, 8 is 10G, and 0 or anything else is "Unknown". The byte is
					// signed, so values from 0x80 up arrive negative and fall to the default.
					int state = status[8];
					// Share Interface Link Mode

					switch(state){
					case 0:
						speed = "Unknown";
						break;
					case 1:
					case 2:
						speed = "10M";
						break;
					case 3:
					case 4:
					case 5:
						speed = "100M";
						break;
					case 6:
					case 7:
						speed = "1G";
						break;
					case 8:
						speed = "10G";
						break;
					default:
						speed = "Unknown";
						break;
					}
				}

				properties[0].setGeneralShareSpeed(speed);
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General Share Interface Duplex mode
	 * 
	 * @param properties
	 * @param command
	 * @return
	 */
	private boolean getShareDuplexMode(final NetworkSettingProperties[] properties, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				String duplexMode = null;
				byte[] status = command.getNetworkLinkStatus();
				if(null != status && status.length == 9){
					// Duplex uses the same status[8] code as the share speed: 1, 3 and 6 are half
					// duplex, and 2, 4, 5 and 7 are full. Code 8 reports 10G speed in
					// getShareSpeed but "Unknown" duplex here.
					int state = status[8];
					
					switch(state){
					case 0:
						duplexMode = "Unknown";
						break;
					case 1:
					case 3:
					case 6:
						duplexMode = "Half Duplex";
						break;
					case 2:
					case 4:
					case 5:
					case 7:
						duplexMode = "Full Duplex";
						break;
					default:
						duplexMode = "Unknown";
						break;
					}
					
					// Duplex Mode
					properties[0].setGeneralShareDuplex(duplexMode);
				}
				
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * LAN APR protocol flag
	 * 0: IPv4 only, 1: IPv6 only, 2: both
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setLANProtocol(final NetworkSettingProperties property, final IPMILanCommand command){
		
		if(null != command){
			try {
				// Neither flag set leaves 0, the IPv4-only value. IPv6 alone gives 1, and both
				// give 2.
				byte mode = 0;
				if(property.isIPv4Enable()){
					mode = 0;
				}
				if(property.isIPv6Enable()){
					mode = 1;
				}
				if(property.isIPv4Enable() && property.isIPv6Enable()){
					mode = 2;
				}
				command.setIPProtocol(mode);
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * IPv4 DHCP Mode
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv4DHCPMode(final NetworkSettingProperties property, final IPMILanCommand command){
		
		if(null != command){
			// The DHCP mode is narrowed to a single byte for the command.
			command.setLanSettingType((byte)property.getIpv4DhcpMode());
		}
		return true;
	}
	
	/**
	 * IPv4 source address
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv4Address(final NetworkSettingProperties property, final IPMILanCommand command){
		if(null != command){
			return command.setIP(property.getIPv4Address());
		}
		return true;
	}
	
	/**
	 * IPv4 Subnet Mask
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv4SubnetMask(final NetworkSettingProperties property, final IPMILanCommand command){
		
		if(null != command){
			command.setSubnetMask(property.getIPv4SubMask());
		}
		return true;
	}
	
	/**
	 * IPv4 Default Gateway
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv4Gateway(final NetworkSettingProperties property, final IPMILanCommand command){
		if(null != command){
			command.setGatewayIP(property.getIPv4Gateway());
		}
		return true;
	}
	
	/**
	 * IPv4 DNS Server
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv4DNSServer(final NetworkSettingProperties property, final IPMIOEMIpv6Command command){
		if(null != command){
			try {
				boolean isPrimaryDNSEmpty = null == property.getIPv4PrimaryDNSServer()||property.getIPv4PrimaryDNSServer().isEmpty();
				boolean isSecondaryDNSEmpty = null == property.getIPv4SecondaryDNSServer()||property.getIPv4SecondaryDNSServer().isEmpty();
				
				if(isPrimaryDNSEmpty && isSecondaryDNSEmpty){
					command.clearIPV4DNS();
				}
				else{
					// Primary
					String primaryString = isPrimaryDNSEmpty ? "0.0.0.0" : property.getIPv4PrimaryDNSServer();

					// Secondary
					String secondaryString = isSecondaryDNSEmpty ? "0.0.0.0" : property.getIPv4SecondaryDNSServer();
					
					String[] primarySubAddr = primaryString.split("\\.");
					String[] subAddrSubAddr = secondaryString.split("\\.");		
					
					ByteBuffer byteBuffer = ByteBuffer.allocate(8);
					for(String sub: primarySubAddr){
						byteBuffer.put(Integer.valueOf(sub).byteValue());
					}
					for(String sub: subAddrSubAddr){
						byteBuffer.put(Integer.valueOf(sub).byteValue());
					}
					
					command.setIPV4DNS(byteBuffer.array());
				}
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * IPv6 DHCP Mode
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv6DHCPMode(final NetworkSettingProperties property, final IPMIOEMIpv6Command command){
		
		if(null != command){
			try {
				command.setIPV6DHCPMode(property.getIpv6DhcpMode());
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * IPv6 Address List
	 * adds addresses missing from the backup, removes addresses missing from the current list
	 * 
	 * @param backupProperty
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv6AddressList(final NetworkSettingProperties backupProperty, final NetworkSettingProperties property, final IPMIOEMIpv6Command command){
		
		if(null != command){
			// Additions are sent before removals. Membership uses plain string equality, so two
			// spellings of the same address count as different entries.
			for(String addressStr : property.getIPv6AddressList()){
				if(!backupProperty.getIPv6AddressList().contains(addressStr)){
					byte[] addressBytes = NetworkSettingUtility.ipv6IPStrToBytes(NetworkSettingUtility.extendedAddress(addressStr, true));
					try {
						command.setIPV6Address(addressBytes, true);
					} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
				}
			}
			
			for(String addressStr : backupProperty.getIPv6AddressList()){
				if(!property.getIPv6AddressList().contains(addressStr)){
					byte[] addressBytes = NetworkSettingUtility.ipv6IPStrToBytes(NetworkSettingUtility.extendedAddress(addressStr, true));
					try {
						command.setIPV6Address(addressBytes, false);
					} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
				}
			}
		}
		return true;
	}
	
	/**
	 * IPv6 Automatic Configuration Address Status
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv6AutoConfigMode(final NetworkSettingProperties property, final IPMIOEMIpv6Command command){
		
		if(null != command){
			try {
				command.setAutoConfigMode(property.isIPv6AutoConfigEnable());
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * IPv6 DNS Server
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv6DNSServer(final NetworkSettingProperties property, final IPMIOEMIpv6Command command){
		
		if(null != command){
			try {
				// A null or empty value clears the IPv6 DNS entry instead of sending an empty
				// address.
				if(null == property.getIPv6DNSServer() || property.getIPv6DNSServer().isEmpty()){
					command.clearIPV6DNS();
				}
				else{
					command.setIPV6DNS(NetworkSettingUtility.extendedAddress(property.getIPv6DNSServer(), false));
				}
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * IPv6 Static Router Status
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv6StaticRouteMode(final NetworkSettingProperties property, final IPMILanCommand command){
		if(null != command){
			try {
				command.setRouteStatus(property.isIPv6StaticRouteEnable());
				
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	
	/**
	 * IPv6 Static Router Address List
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setIPv6StaticRouteAddressList(final NetworkSettingProperties property, final IPMILanCommand command){
		if(null != command){
			try {
				// Exactly two router slots, numbered 1 and 2, are written. The list must hold at
				// least two entries or get throws IndexOutOfBoundsException.
				command.setStaticRouterAddress(1, NetworkSettingUtility.extendedAddress(property.getIPv6RouterAddressList().get(0), false));
				command.setStaticRouterAddress(2, NetworkSettingUtility.extendedAddress(property.getIPv6RouterAddressList().get(1), false));
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * IPv6 Route Prefix Address List
	 * each entry is "address/length", numbered from 1
	 */
	
	private boolean setIPv6RoutePrefixAddressList(final NetworkSettingProperties property, final IPMILanCommand command)
	{
		if(null!=command) {
			int id = 1;
			// Slot ids start at 1 and follow list order. Every entry must contain "/" with a
			// decimal length after it, or the split or Integer.valueOf throws outside the
			// IPMIException catch.
			for(String prefix : property.getIPv6PrefixRouteList()) {
				String prefixAddr = prefix.split("/")[0];
				String prefixLen = prefix.split("/")[1];
				try {
				command.setStaticRouterPrefixValue(id, NetworkSettingUtility.extendedAddress(prefixAddr, false));
				command.setStaticRouterPrefixLength(id, Integer.valueOf(prefixLen));
				}catch(IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
				id += 1;
			}
		}
		return true;
	}
		  
	/**
	 * General Host Name
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setHostname(final NetworkSettingProperties property, final IPMIOEMHostNameCommand command){
		if(null != command){
			try {
				command.setIPMIHostName(property.getGeneralHostname());
			} catch (Exception e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General VLAN mode
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setVLANMode(final NetworkSettingProperties property, final IPMILanCommand command){
		if(null != command){
			try {
				// Mode and ID go through the same call with both the enable flag and the ID. When
				// both changed, it is sent twice with the same values. The ID must parse as an
				// integer.
				command.setVLANEnabled(property.isGeneralVLANEnable(), Integer.valueOf(property.getGeneralVLANID()));
				
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General VLAN ID
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setVLANID(final NetworkSettingProperties property, final IPMILanCommand command){
		
		if(null != command){
			try {
				// Same call as setVLANMode, so either path writes both the flag and the ID.
				command.setVLANEnabled(property.isGeneralVLANEnable(), Integer.valueOf(property.getGeneralVLANID()));
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		return true;
	}
	
	/**
	 * General LAN Interface Mode
	 * 
	 * @param property
	 * @param command
	 * @return
	 */
	private boolean setLANInterfaceMode(final NetworkSettingProperties property, final IPMIAMIOEMCommand command){
		
		if(null != command){
			try {
				// The interface mode is narrowed to a single byte for the command.
				command.setLANMode((byte)property.getGeneralLanInterfaceMode());
			} catch (IPMIException e) {if(EvriVex_2.showException )e.printStackTrace();}
		}
		
		return true;
	}
}
