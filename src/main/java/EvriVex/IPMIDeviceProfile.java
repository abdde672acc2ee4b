/*
 * Holds device details: BMC, BIOS, CPLD, Redfish and IPMI version strings, model name and BMC MAC
 * address, plus power and UID state, boot option and fan speed settings. It only stores what its
 * setters are given and returns it through getters; it fetches nothing itself. Unset strings read
 * as null, and unset numbers and flags read as zero or false.
 */
package EvriVex;

public class IPMIDeviceProfile {
	
	private String bmcFwVersion;
	private String bmcFwBuildTime;
	private String biosFwVersion;
	private String biosFwBuildTime;
	private String cpldVersion;
	private String redfishVersion;
	private String ipmiVersion;
	
	private String modelName;
	private String bmcMacAddress;
	
	private boolean powerState;
	private boolean uidState;
	
	private int bootoption;
	private int fanSpeedMode;
	/**
	 * Kept as a raw byte; nothing here interprets its bits.
	 */
	private byte fanSpeedCapability;
	
	
	/**
	 * Resets the version, model and MAC strings to null and the power state to false, but leaves
	 * uidState, bootoption, fanSpeedMode and fanSpeedCapability at their last values, so a cleared
	 * profile still reports those.
	 */
	public void clearInfo(){
		bmcFwVersion = null;
		bmcFwBuildTime = null;
		biosFwVersion = null;
		biosFwBuildTime = null;
		cpldVersion = null;
		redfishVersion = null;
		ipmiVersion = null;
		modelName = null;
		bmcMacAddress = null;
		powerState = false;
	}
	
	/**
	 * Writes the same field as setPowerState; either one updates it.
	 */
	public void setChassisPowerState(boolean isPowerOn){
		powerState = isPowerOn;
	}

	public String getBmcFwVersion() {
		return bmcFwVersion;
	}

	public String getBmcFwBuildTime() {
		return bmcFwBuildTime;
	}

	public String getBiosFwVersion() {
		return biosFwVersion;
	}

	public String getBiosFwBuildTime() {
		return biosFwBuildTime;
	}

	public String getCpldVersion() {
		return cpldVersion;
	}

	public String getRedfishVersion() {
		return redfishVersion;
	}

	public String getIpmiVersion() {
		return ipmiVersion;
	}

	public String getModelName() {
		return modelName;
	}

	public String getBmcMacAddress() {
		return bmcMacAddress;
	}

	public boolean isPowerState() {
		return powerState;
	}

	public boolean isUidState() {
		return uidState;
	}

	public int getBootoption() {
		return bootoption;
	}

	public int getFanSpeedMode() {
		return fanSpeedMode;
	}

	public byte getFanSpeedCapability() {
		return fanSpeedCapability;
	}

	public void setBmcFwVersion(String bmcFwVersion) {
		this.bmcFwVersion = bmcFwVersion;
	}

	public void setBmcFwBuildTime(String bmcFwBuildTime) {
		this.bmcFwBuildTime = bmcFwBuildTime;
	}

	public void setBiosFwVersion(String biosFwVersion) {
		this.biosFwVersion = biosFwVersion;
	}

	public void setBiosFwBuildTime(String biosFwBuildTime) {
		this.biosFwBuildTime = biosFwBuildTime;
	}

	public void setCpldVersion(String cpldVersion) {
		this.cpldVersion = cpldVersion;
	}

	public void setRedfishVersion(String redfishVersion) {
		this.redfishVersion = redfishVersion;
	}

	public void setIpmiVersion(String ipmiVersion) {
		this.ipmiVersion = ipmiVersion;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setBmcMacAddress(String bmcMacAddress) {
		this.bmcMacAddress = bmcMacAddress;
	}

	public void setPowerState(boolean powerState) {
		this.powerState = powerState;
	}

	public void setUidState(boolean uidState) {
		this.uidState = uidState;
	}

	public void setBootoption(int bootoption) {
		this.bootoption = bootoption;
	}

	public void setFanSpeedMode(int fanSpeedMode) {
		this.fanSpeedMode = fanSpeedMode;
	}

	public void setFanSpeedCapability(byte fanSpeedCapability) {
		this.fanSpeedCapability = fanSpeedCapability;
	}
	
	
	

}
