package EvriVex;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// The BMC network settings shown on the Network page. The validating String setters keep the value
// only when it is valid and say so by their result; the isXChanged methods compare with another copy.
public class NetworkSettingProperties {

	// bits of the LAN interface capability byte
	private static final int SUPPORT_DEDICATED = 0x01;
	private static final int SUPPORT_SHARE = 0x02;
	private static final int SUPPORT_FAILOVER = 0x04;

	private boolean ipv4Enable;
	private boolean ipv6Enable;
	private boolean ipv6ProtocolSupport;
	// 1 static, 2 DHCP
	private int ipv4DhcpMode;
	private String ipv4Address = "";
	private String ipv4SubMask = "";
	private String ipv4Gateway = "";
	private String ipv4PrimaryDNSServer = "";
	private String ipv4SecondaryDNSServer = "";

	// 0 stateless, 1 stateful, 2 disabled
	private int ipv6DhcpMode;
	private boolean ipv6EnableAutoConfig;
	private boolean ipv6EnableStaticRoute;
	private String ipv6DNSServer = "";
	private String ipv6DUID = "";
	private List<String> ipv6AddressList = new ArrayList<String>();
	private List<String> ipv6RouterAddressList = new ArrayList<String>();
	private List<String> ipv6PrefixRouteList = new ArrayList<String>();
	private String ipv6AddressPendingAdd = "";
	private String ipv6AddressPendingDel = "";

	private boolean generalEnableVLAN;
	private String generalVLANID = "0";
	private String generalHostname = "";
	private String generalMACAddress = "";
	private String generalRMCPPort = "";
	// 0 dedicated, 1 share, 2 failover
	private int generalLanInterfaceMode;
	private byte generalLanInterfaceSupportMask;
	private String generalActivedInterface = "";
	private String generalDedicatedLinkeMode = "";
	private String generalDedicatedStatus = "";
	private String generalDedicatedSpeed = "";
	private String generalDedicatedDuplex = "";
	private String generalShareStatus = "";
	private String generalShareSpeed = "";
	private String generalShareDuplex = "";

	public NetworkSettingProperties() {
	}

	public NetworkSettingProperties(NetworkSettingProperties other) {
		this.ipv4Enable = other.ipv4Enable;
		this.ipv6Enable = other.ipv6Enable;
		this.ipv6ProtocolSupport = other.ipv6ProtocolSupport;
		this.ipv4DhcpMode = other.ipv4DhcpMode;
		this.ipv4Address = other.ipv4Address;
		this.ipv4SubMask = other.ipv4SubMask;
		this.ipv4Gateway = other.ipv4Gateway;
		this.ipv4PrimaryDNSServer = other.ipv4PrimaryDNSServer;
		this.ipv4SecondaryDNSServer = other.ipv4SecondaryDNSServer;
		this.ipv6DhcpMode = other.ipv6DhcpMode;
		this.ipv6EnableAutoConfig = other.ipv6EnableAutoConfig;
		this.ipv6EnableStaticRoute = other.ipv6EnableStaticRoute;
		this.ipv6DNSServer = other.ipv6DNSServer;
		this.ipv6DUID = other.ipv6DUID;
		this.ipv6AddressList = new ArrayList<String>(other.ipv6AddressList);
		this.ipv6RouterAddressList = new ArrayList<String>(other.ipv6RouterAddressList);
		this.ipv6PrefixRouteList = new ArrayList<String>(other.ipv6PrefixRouteList);
		this.ipv6AddressPendingAdd = other.ipv6AddressPendingAdd;
		this.ipv6AddressPendingDel = other.ipv6AddressPendingDel;
		this.generalEnableVLAN = other.generalEnableVLAN;
		this.generalVLANID = other.generalVLANID;
		this.generalHostname = other.generalHostname;
		this.generalMACAddress = other.generalMACAddress;
		this.generalRMCPPort = other.generalRMCPPort;
		this.generalLanInterfaceMode = other.generalLanInterfaceMode;
		this.generalLanInterfaceSupportMask = other.generalLanInterfaceSupportMask;
		this.generalActivedInterface = other.generalActivedInterface;
		this.generalDedicatedLinkeMode = other.generalDedicatedLinkeMode;
		this.generalDedicatedStatus = other.generalDedicatedStatus;
		this.generalDedicatedSpeed = other.generalDedicatedSpeed;
		this.generalDedicatedDuplex = other.generalDedicatedDuplex;
		this.generalShareStatus = other.generalShareStatus;
		this.generalShareSpeed = other.generalShareSpeed;
		this.generalShareDuplex = other.generalShareDuplex;
	}

	// ---- IPv4

	public void setIPv4Enable(boolean enable) {
		this.ipv4Enable = enable;
	}

	public boolean isIPv4Enable() {
		return ipv4Enable;
	}

	public void setIPv4DhcpMode(int mode) {
		this.ipv4DhcpMode = mode;
	}

	public int getIpv4DhcpMode() {
		return ipv4DhcpMode;
	}

	public boolean isIPv4StaticMode() {
		return ipv4DhcpMode == 1;
	}

	public boolean setIPv4Address(String address) {
		if (!NetworkSettingUtility.isValidIPv4(address))
			return false;
		this.ipv4Address = address;
		return true;
	}

	public String getIPv4Address() {
		return ipv4Address;
	}

	public boolean setIPv4SubMask(String mask) {
		if (!NetworkSettingUtility.isValidIPv4(mask))
			return false;
		this.ipv4SubMask = mask;
		return true;
	}

	public String getIPv4SubMask() {
		return ipv4SubMask;
	}

	public boolean setIPv4Gateway(String gateway) {
		if (!NetworkSettingUtility.isValidIPv4(gateway))
			return false;
		this.ipv4Gateway = gateway;
		return true;
	}

	public String getIPv4Gateway() {
		return ipv4Gateway;
	}

	// An empty value means no server; with check the value must otherwise be an IPv4 address.
	public boolean setIPv4PrimaryDNSServer(String address, boolean check) {
		if (check && !address.isEmpty() && !NetworkSettingUtility.isValidIPv4(address))
			return false;
		this.ipv4PrimaryDNSServer = address;
		return true;
	}

	public String getIPv4PrimaryDNSServer() {
		return ipv4PrimaryDNSServer;
	}

	public boolean setIPv4SecondaryDNSServer(String address, boolean check) {
		if (check && !address.isEmpty() && !NetworkSettingUtility.isValidIPv4(address))
			return false;
		this.ipv4SecondaryDNSServer = address;
		return true;
	}

	public String getIPv4SecondaryDNSServer() {
		return ipv4SecondaryDNSServer;
	}

	// ---- IPv6

	public void setIPv6Enable(boolean enable) {
		this.ipv6Enable = enable;
	}

	public boolean isIPv6Enable() {
		return ipv6Enable;
	}

	public void setIPv6ProtocolSupport(boolean support) {
		this.ipv6ProtocolSupport = support;
	}

	public boolean isIPv6ProtocolSupport() {
		return ipv6ProtocolSupport;
	}

	public void setIPv6DhcpMode(int mode) {
		this.ipv6DhcpMode = mode;
	}

	public int getIpv6DhcpMode() {
		return ipv6DhcpMode;
	}

	public void setIPv6EnableAutoConfig(boolean enable) {
		this.ipv6EnableAutoConfig = enable;
	}

	public boolean isIPv6AutoConfigEnable() {
		return ipv6EnableAutoConfig;
	}

	public void setIPv6EnableStaticRoute(boolean enable) {
		this.ipv6EnableStaticRoute = enable;
	}

	public boolean isIPv6StaticRouteEnable() {
		return ipv6EnableStaticRoute;
	}

	public boolean setIPv6DNSServer(String address) {
		if (!address.isEmpty() && !NetworkSettingUtility.isValidIPv6(address, false))
			return false;
		this.ipv6DNSServer = address;
		return true;
	}

	public String getIPv6DNSServer() {
		return ipv6DNSServer;
	}

	public void setIPv6DUID(String duid) {
		this.ipv6DUID = duid;
	}

	public String getIPv6DUID() {
		return ipv6DUID;
	}

	public void setIPv6AddressList(List<String> list) {
		this.ipv6AddressList = new ArrayList<String>(list);
	}

	// add puts the address in the list if it is not there; otherwise it is taken out
	public void setIPv6AddressList(String address, boolean add) {
		if (add) {
			if (!ipv6AddressList.contains(address))
				ipv6AddressList.add(address);
		} else {
			ipv6AddressList.remove(address);
		}
	}

	public List<String> getIPv6AddressList() {
		return ipv6AddressList;
	}

	public void setIPv6RouterAddressList(List<String> list) {
		this.ipv6RouterAddressList = new ArrayList<String>(list);
	}

	public boolean setIPv6RouterAddressList(String address, int index) {
		if (!NetworkSettingUtility.isValidIPv6(address, false))
			return false;
		ipv6RouterAddressList.set(index, address);
		return true;
	}

	public List<String> getIPv6RouterAddressList() {
		return ipv6RouterAddressList;
	}

	// A cleared route keeps its slot with the empty address.
	public void clearIPv6RouteAddressList(int index) {
		ipv6RouterAddressList.set(index, "::");
	}

	public void setIPv6PrefixRouteList(List<String> list) {
		this.ipv6PrefixRouteList = new ArrayList<String>(list);
	}

	public boolean setIPv6PrefixRouteList(String prefix, int index) {
		if (!NetworkSettingUtility.isValidIPv6(prefix, true) || !NetworkSettingUtility.isValidIPv6Prefix(prefix))
			return false;
		ipv6PrefixRouteList.set(index, prefix);
		return true;
	}

	public List<String> getIPv6PrefixRouteList() {
		return ipv6PrefixRouteList;
	}

	public void clearIPv6PrefixRouteList(int index) {
		ipv6PrefixRouteList.set(index, "::/0");
	}

	public void setIPv6AddressPendingAdd(String address) {
		this.ipv6AddressPendingAdd = address;
	}

	public String getIPv6AddressPendingAdd() {
		return ipv6AddressPendingAdd;
	}

	public void clearIPv6AddressPendingAdd() {
		this.ipv6AddressPendingAdd = "";
	}

	public boolean isIPv6AddressPendingAddChanged() {
		return !ipv6AddressPendingAdd.isEmpty();
	}

	public void setIPv6AddressPendingDel(String address) {
		this.ipv6AddressPendingDel = address;
	}

	public String getIPv6AddressPendingDel() {
		return ipv6AddressPendingDel;
	}

	public void clearIPv6AddressPendingDel() {
		this.ipv6AddressPendingDel = "";
	}

	public boolean isIPv6AddressPendingDelChanged() {
		return !ipv6AddressPendingDel.isEmpty();
	}

	public boolean isLanProtocolValid() {
		return ipv4Enable || ipv6Enable;
	}

	// ---- General

	public void setGeneralEnableVLAN(boolean enable) {
		this.generalEnableVLAN = enable;
	}

	public boolean isGeneralVLANEnable() {
		return generalEnableVLAN;
	}

	public boolean setGeneralVLANID(String id) {
		if (!NetworkSettingUtility.isValidVLANID(id))
			return false;
		this.generalVLANID = id;
		return true;
	}

	public String getGeneralVLANID() {
		return generalVLANID;
	}

	public void setGeneralHostname(String hostname) {
		this.generalHostname = hostname;
	}

	public String getGeneralHostname() {
		return generalHostname;
	}

	public void setGeneralMACAddress(String mac) {
		this.generalMACAddress = mac;
	}

	public String getGeneralMACAddress() {
		return generalMACAddress;
	}

	public void setGeneralRMCPPort(String port) {
		this.generalRMCPPort = port;
	}

	public String getGeneralRMCPPort() {
		return generalRMCPPort;
	}

	public void setGeneralLanInterfaceMode(int mode) {
		this.generalLanInterfaceMode = mode;
	}

	public int getGeneralLanInterfaceMode() {
		return generalLanInterfaceMode;
	}

	public void setGeneralLanInterfaceSupportMask(byte mask) {
		this.generalLanInterfaceSupportMask = mask;
	}

	public boolean isGeneralLanInterfaceDedicatedSupport() {
		return (generalLanInterfaceSupportMask & SUPPORT_DEDICATED) != 0;
	}

	public boolean isGeneralLanInterfaceShareSupport() {
		return (generalLanInterfaceSupportMask & SUPPORT_SHARE) != 0;
	}

	public boolean isGeneralLanInterfaceFailoverSupport() {
		return (generalLanInterfaceSupportMask & SUPPORT_FAILOVER) != 0;
	}

	public void setGeneralActivedInterface(String activedInterface) {
		this.generalActivedInterface = activedInterface;
	}

	public String getGeneralActivedInterface() {
		return generalActivedInterface;
	}

	public void setGeneralDedicatedLinkeMode(String mode) {
		this.generalDedicatedLinkeMode = mode;
	}

	public String getGeneralDedicatedLinkeMode() {
		return generalDedicatedLinkeMode;
	}

	public void setGeneralDedicatedStatus(String status) {
		this.generalDedicatedStatus = status;
	}

	public String getGeneralDedicatedStatus() {
		return generalDedicatedStatus;
	}

	public void setGeneralDedicatedSpeed(String speed) {
		this.generalDedicatedSpeed = speed;
	}

	public String getGeneralDedicatedSpeed() {
		return generalDedicatedSpeed;
	}

	public void setGeneralDedicatedDuplex(String duplex) {
		this.generalDedicatedDuplex = duplex;
	}

	public String getGeneralDedicatedDuplex() {
		return generalDedicatedDuplex;
	}

	public void setGeneralShareStatus(String status) {
		this.generalShareStatus = status;
	}

	public String getGeneralShareStatus() {
		return generalShareStatus;
	}

	public void setGeneralShareSpeed(String speed) {
		this.generalShareSpeed = speed;
	}

	public String getGeneralShareSpeed() {
		return generalShareSpeed;
	}

	public void setGeneralShareDuplex(String duplex) {
		this.generalShareDuplex = duplex;
	}

	public String getGeneralShareDuplex() {
		return generalShareDuplex;
	}

	// ---- differences from another copy

	public boolean isIPv4EnableChanged(NetworkSettingProperties other) {
		return ipv4Enable != other.ipv4Enable;
	}

	public boolean isIPv6EnableChanged(NetworkSettingProperties other) {
		return ipv6Enable != other.ipv6Enable;
	}

	public boolean isIPv4DhcpModeChanged(NetworkSettingProperties other) {
		return ipv4DhcpMode != other.ipv4DhcpMode;
	}

	public boolean isIPv4AddressChanged(NetworkSettingProperties other) {
		return !Objects.equals(ipv4Address, other.ipv4Address);
	}

	public boolean isIPv4SubMaskChanged(NetworkSettingProperties other) {
		return !Objects.equals(ipv4SubMask, other.ipv4SubMask);
	}

	public boolean isIPv4GatewayChanged(NetworkSettingProperties other) {
		return !Objects.equals(ipv4Gateway, other.ipv4Gateway);
	}

	public boolean isIPv4PrimaryDNSServerChanged(NetworkSettingProperties other) {
		return !Objects.equals(ipv4PrimaryDNSServer, other.ipv4PrimaryDNSServer);
	}

	public boolean isIPv4SecondaryDNSServerChanged(NetworkSettingProperties other) {
		return !Objects.equals(ipv4SecondaryDNSServer, other.ipv4SecondaryDNSServer);
	}

	public boolean isIPv6DhcpModeChanged(NetworkSettingProperties other) {
		return ipv6DhcpMode != other.ipv6DhcpMode;
	}

	public boolean isIPv6EnableAutoConfigChanged(NetworkSettingProperties other) {
		return ipv6EnableAutoConfig != other.ipv6EnableAutoConfig;
	}

	public boolean isIPv6DNSServerChanged(NetworkSettingProperties other) {
		return !Objects.equals(ipv6DNSServer, other.ipv6DNSServer);
	}

	public boolean isIPv6EnableStaticRouteChanged(NetworkSettingProperties other) {
		return ipv6EnableStaticRoute != other.ipv6EnableStaticRoute;
	}

	public boolean isIPv6PrefixRouteListChanged(NetworkSettingProperties other) {
		return !ipv6PrefixRouteList.equals(other.ipv6PrefixRouteList);
	}

	public boolean isIPv6RouterAddressListChanged(NetworkSettingProperties other) {
		return !ipv6RouterAddressList.equals(other.ipv6RouterAddressList);
	}

	public boolean isGeneralEnableVLANChanged(NetworkSettingProperties other) {
		return generalEnableVLAN != other.generalEnableVLAN;
	}

	public boolean isGeneralVLANIDChanged(NetworkSettingProperties other) {
		return !Objects.equals(generalVLANID, other.generalVLANID);
	}

	public boolean isGeneralLanInterfaceModeChanged(NetworkSettingProperties other) {
		return generalLanInterfaceMode != other.generalLanInterfaceMode;
	}

	public boolean isGeneralHostnameChanged(NetworkSettingProperties other) {
		return !Objects.equals(generalHostname, other.generalHostname);
	}
}
