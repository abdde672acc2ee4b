/*
 * Ties one set of network properties, a profile and a properties controller to an IPMI connection
 * configuration. setControlSession copies the session's address, credentials, privilege and RAKP
 * flag into the configuration, and setControllerConfig hands that configuration to the controller,
 * so both calls come before load or save. load fills the properties through the controller, update
 * copies them into the profile, and save sends the profile's retrieved data together with the
 * properties.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;

public class NetworkSettingControl {
	
	private NetworkSettingProfile profile;
	private NetworkSettingProperties[] properties;
	private NetworkSettingPropertiesController controller;
	private IPMIInterfaceConfig interfaceConfig;
	
	public NetworkSettingControl(NetworkSettingInterface settingInterface){
		this.interfaceConfig = null;
		// A one-element array, because the controller's load takes an array. getProperties reads
		// element 0.
		this.properties = new NetworkSettingProperties[1];
		this.profile = new NetworkSettingProfile();
		this.properties[0]= new NetworkSettingProperties();
		this.controller = new NetworkSettingPropertiesController(settingInterface);
		this.interfaceConfig = new IPMIInterfaceConfig();
	}
	
	public void load(boolean isFirstLoad){
		controller.load(properties, isFirstLoad);
	}
	
	public void save(){
		controller.save(profile.retrieve(), properties[0]);
	}
	
	public void update(){
		profile.update(properties[0]);
	}
	
	public void setControlSession(CSession session){
		interfaceConfig.setIp(session.SIP);
		interfaceConfig.setUserName(session.userID);
		interfaceConfig.setPassword(session.getPasswordStr());
		interfaceConfig.setPrivilege(session.MaxLevel[0]);	
		interfaceConfig.setSmcRAKP(session.isSMCRAKP);
	}
	
	public void setControllerConfig(){
		this.controller.setIPMIInterfaceConfig(interfaceConfig);		
	}
	
	public NetworkSettingProperties getProperties(){
		return this.properties[0];
	}
	
	public NetworkSettingProfile getProfile(){
		return this.profile;
	}
		
	// IPMI privilege level 4 is Administrator.
	public boolean isPrivilegeSufficient(){
		return interfaceConfig != null ? interfaceConfig.getPrivilege() == 4 : false;
	}
}
