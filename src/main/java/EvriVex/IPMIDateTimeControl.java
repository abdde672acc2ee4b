/*
 * Reads and writes a remote controller's NTP, time zone and daylight-saving settings, and reports
 * progress to the DateTimeInterface callback as numeric status codes. Each public request is
 * queued on a one-thread daemon executor, so requests run one at a time in the order they were
 * submitted. A request takes the OEM IPMI path when forceUseOEMCommand is set, which setConfig
 * always does, or when the helper reports no support; otherwise it goes through the Redfish
 * helper. setConfig must come first, because the queued tasks read the helper and ipmiCfg fields
 * that it assigns. An OEM write reads the current values, writes only the fields that differ, then
 * polls the device through isAttributesChanged until it reports the new values.
 */
package EvriVex;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMWebSettingCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.redfish.text.NTPConfigurationHelper;
import com.velvera.redfish.text.NTPConfigurationHelper.NTPAttributes;
import com.velvera.redfish.text.NTPRedfishService;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class IPMIDateTimeControl implements NTPRedfishService {
	/**
	 * Selector bytes for getNTPDateTime and setNTPDateTime, choosing the general settings block,
	 * the primary server record or the secondary server record.
	 */
	public final static byte NTP_SETTINGS = 0;
	public final static byte NTP_DNS_PRIMARY = 1;
	public final static byte NTP_DNS_SECONDARY = 2;
	/**
	 * Pattern handed to the SEL time read; the resulting string is stored in the returned
	 * attributes as their date and time.
	 */
	public final static String CURRENT_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss EEE";

	/**
	 * With a single worker, queued get and set tasks never overlap, so they never interleave on
	 * the shared fields or sessions.
	 */
	private final int THREAD_POOL_MAXIMUN = 1;
	/**
	 * False until setConfig runs and true from then on, so after configuration every request takes
	 * the OEM path, whatever the helper reports.
	 */
	private boolean forceUseOEMCommand;
	
	private DateTimeInterface listenser = null;
	private ThreadPoolExecutor excutor = null;
	private IPMIInterfaceConfig ipmiCfg = null;
	private NTPConfigurationHelper helper = null;
	
	public IPMIDateTimeControl(DateTimeInterface callback) {
		listenser = callback;
		// Daemon threads, so pending work does not keep the JVM alive on exit.
		excutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_MAXIMUN, r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
	}
	
	public void setConfig(IPMIInterfaceConfig config) {
		ipmiCfg = config;
		// The helper is built from the same config object, so the Redfish path and getAttributes
		// reach the same device.
		helper = new NTPConfigurationHelper(config);
		forceUseOEMCommand = true;
	}

	public NTPConfigurationHelper getConfigurationHelper() {
	    return helper;
	}
	
	/**
	 * Returns at once; the result arrives later through the callback, as status 0 with the
	 * attributes or status 2 with null.
	 */
	public void getNTPSettings() {
		excutor.submit(() -> {
			if(forceUseOEMCommand || helper.isMethodSupported() == false) {
				getNTPSettingsWithOEM();
			}else {
				getNTPSettingsWithRedfish();
			}
		});
	}
	
	public void setNTPSettings(NTPAttributes attributes) {
		excutor.submit(() ->{
			if(forceUseOEMCommand || helper.isMethodSupported() == false) {
				setNTPSettingsWithOEM(attributes);
			}else {
				setNTPSettingsWithRedfish(attributes);
			}
		});
	}
	
	private void getNTPSettingsWithOEM() {
		ISessionController controller = null;
		NTPAttributes attributes = null;
		if(ipmiCfg == null) {
			listenser.updateStatus(2, null);
			return;
		}else if(ipmiCfg.getPrivilege() != 4) {
			listenser.updateStatus(7, null);
			return;
		}else {
			listenser.updateStatus(1, null);
		}
		
		// Start time, so that setTimerWaiting can hold a success report until at least 1000 ms
		// have passed.
		Instant beginTimestamp = getTimerRecord();
		IPMIOEMWebSettingCommand command = new IPMIOEMWebSettingCommand(null);
		controller = SessionControllerFactory.createSessionControllerWithRetry(ipmiCfg, command, 10);
		if(controller == null) {
			listenser.updateStatus(2, null);
		}else {
			// The SEL time is read over the command's own interface, so a single session serves
			// both the time read and the settings reads.
			IPMISELCommand ipmiSELCommand = new IPMISELCommand(command.getIPMIInterface());
			String currentDateTime = ipmiSELCommand.getSELTimeWithSpecificFormat(CURRENT_DATE_TIME_FORMAT);
			attributes = getAttributes(command, ipmiCfg);
			if(attributes != null) {
				attributes.setDateTime(currentDateTime);
				setTimerWaiting(beginTimestamp, 1000);
				listenser.updateStatus(0, attributes);
			}else {
				listenser.updateStatus(2, attributes);
			}
		}
		// Closes the session on every path that opened one, whether the read succeeded or not.
		if(controller != null) {
			controller.closeSession();
		}
	}

	private void getNTPSettingsWithRedfish() {
		listenser.updateStatus(1, null);
		Instant beginTimestamp = getTimerRecord();
		NTPAttributes attributes = helper.getConfiguration();
		if(attributes != null) {
			setTimerWaiting(beginTimestamp, 1000);
			listenser.updateStatus(0, attributes);
		}else {
			listenser.updateStatus(2, null);
		}
	}

	private void setNTPSettingsWithOEM(NTPAttributes attributes) {
		ISessionController controller = null;
		boolean result = false;
		listenser.updateStatus(4, null);
		// Pause after status 4 and before any device access.
		try {Thread.sleep(1000);} catch (InterruptedException ex) {ex.printStackTrace();}
		if(ipmiCfg == null) {
			listenser.updateStatus(6, null);
		}else {
			IPMIOEMWebSettingCommand command = new IPMIOEMWebSettingCommand(null);
			controller = SessionControllerFactory.createSessionControllerWithRetry(ipmiCfg, command, 10);
			if(controller == null){
				if(EvriVex_2.showException)
					System.out.println("createSessionControlle fail in RAKP panel");
				listenser.updateStatus(6, null);
			}else {
				NTPAttributes currentAttributes = getAttributes(command, ipmiCfg);
				if(currentAttributes != null) {
					// Labelled try: break applySettings skips the remaining writes but still
					// reaches the session close, and result stays false, so status 6 is reported.
					applySettings:
					try {
					    boolean setTimezoneInRedfish = false;
					    // The settings block is rewritten only when NTP enable, daylight saving or
					    // time zone differ, and time zones are compared without regard to case.
					    if(currentAttributes.isNTPEnable() != attributes.isNTPEnable() ||
					            currentAttributes.isDaylightSavingTimeEnable() != attributes.isDaylightSavingTimeEnable() ||
					            (currentAttributes.getTimezone().equalsIgnoreCase(attributes.getTimezone()) == false)) {
					        // Read-modify-write: the current block is fetched first, so any byte
					        // not set below keeps the device's value.
					        byte[] ntpData = command.getNTPDateTime(NTP_SETTINGS);
					        
					            // Legacy layout uses byte 0 for enable, bytes 1 to 5 for the time
					            // zone text and byte 6 for daylight saving; the other layout uses
					            // byte 0, byte 1 for a zone index and byte 3.
					            if(IPMIOEMWebSettingCommand.isNTPLegacyResponse(ntpData)) {
					                ntpData[0] = (byte) (attributes.isNTPEnable() ? 1 : 0);
					                ntpData[6] = (byte) (attributes.isDaylightSavingTimeEnable() ? 1 : 0);
					                if(attributes.isTimezoneCountrySupported()) {
					                    // When country time zones are supported, the OEM field
					                    // gets "+0000" and the real zone name is set over Redfish
					                    // after the server writes.
					                    byte[] zeroArray = new byte[] {'+', '0', '0', '0', '0'};
					                    System.arraycopy(zeroArray, 0, ntpData, 1, 5); 
					                    setTimezoneInRedfish = true;
					                } else { 
					                     String timezoneStr = attributes.getTimezone();
					                     // The time zone string must encode to at least five
					                     // bytes, and only its first five are written.
					                     System.arraycopy(timezoneStr.getBytes(), 0, ntpData, 1, 5);
					                }
					                command.setNTPDateTime(NTP_SETTINGS, ntpData);
					            } else {
	                                int index = attributes.getTimezoneIndex();
	                                ntpData[0] = (byte) (attributes.isNTPEnable() ? 1 : 0);
	                                // getAttributes reads this byte back as a 1-based position, so
	                                // byte value 3 maps to the third name in the list.
	                                ntpData[1] = (byte) index;
	                                ntpData[3] = (byte)(attributes.isDaylightSavingTimeEnable() ? 1 : 0);
					                command.setNewNTPSettings(ntpData);
					            }
					    }
					    
						if(currentAttributes.getPrimaryNTPServer().equalsIgnoreCase(attributes.getPrimaryNTPServer()) == false) {
							String primaryServerStr = attributes.getPrimaryNTPServer();
							if(primaryServerStr == null) {
								listenser.updateStatus(6, null);
								break applySettings;
							}
							// The buffer is one byte longer than the text, so its last byte stays
							// zero as a terminator.
							byte[] primaryData = new byte[primaryServerStr.length() + 1];
							System.arraycopy(primaryServerStr.getBytes(), 0, primaryData, 0, primaryServerStr.length());
							command.setNTPDateTime(NTP_DNS_PRIMARY, primaryData);
						}
					
						if(currentAttributes.getSecondaryNTPServer().equalsIgnoreCase(attributes.getSecondaryNTPServer())==false) {
							String secondaryServerStr = attributes.getSecondaryNTPServer();
							if(secondaryServerStr == null) {
								listenser.updateStatus(6, null);
								break applySettings;
							}
							byte[] secondaryData = new byte[secondaryServerStr.length() + 1];
							System.arraycopy(secondaryServerStr.getBytes(), 0, secondaryData, 0, secondaryServerStr.length());
							command.setNTPDateTime(NTP_DNS_SECONDARY, secondaryData);
						}
						
						//Set TimeZone via redfish
						if(setTimezoneInRedfish) {
    						// Waits 3 s after the OEM writes before making the Redfish time zone
    						// call.
    						try {Thread.sleep(3000);} catch (InterruptedException ex) {ex.printStackTrace();}
                            String timeZoneName = attributes.getTimezone();
                            setNTPRedfishTimezone(ipmiCfg, timeZoneName);
						}
						result = true;
					} catch (IPMIException | IllegalStateException ex) {
						if(EvriVex_2.showException)
							ex.printStackTrace();
						result = false;
					}
				}
			}
		}
		if(controller != null)
			controller.closeSession();
		
		// Success needs both writes without exception and the polled device values matching; only
		// then are status 5, a 1 s pause and status 3 reported.
		if(result && isAttributesChanged(attributes)) {
			listenser.updateStatus(5, null);
			try {Thread.sleep(1000);} catch (InterruptedException ex) {ex.printStackTrace();}
			listenser.updateStatus(3, null);
		}else {
			listenser.updateStatus(6, null);
		}
	}

	private void setNTPSettingsWithRedfish(NTPAttributes attributes) {
		if(attributes != null) {
			listenser.updateStatus(4, null);
			try {Thread.sleep(1000);} catch (InterruptedException ex) {ex.printStackTrace();}
			Instant beginTimestamp = getTimerRecord();
			try {
				helper.setConfiguration(attributes);
			} catch (IllegalStateException ex) {
				listenser.updateStatus(6, null);
				return;
			}
			// Pads the reported duration to at least 1 s from the start time.
			setTimerWaiting(beginTimestamp, 1000);
			listenser.updateStatus(3, null);
		}else {
			listenser.updateStatus(6, null);
		}		
	}

	/**
	 * Fills a helper-made attributes object from three OEM reads and the system GUID. If command
	 * is null, it returns the object unfilled. On an IPMI error other than the privilege case, it
	 * returns null.
	 */
	private NTPAttributes getAttributes(IPMIOEMWebSettingCommand command, IPMIInterfaceConfig config) {
		boolean isNTPEnabled;
		boolean isAutoDSTEnabled;
		boolean isDSTEnabled;
		String timezone;
		String primaryServer;
		String secondaryServer;
		NTPAttributes attributes = helper.getConfigurationInstance();
		if(command != null) {
			try {
				byte[] ntpData = command.getNTPDateTime(NTP_SETTINGS);
				byte[] primaryData = command.getNTPDateTime(NTP_DNS_PRIMARY);
				byte[] secondaryData = command.getNTPDateTime(NTP_DNS_SECONDARY);
				byte[] guid = IPMIMessagingCommand.getSystemGUIDbyConfig(config);
				
				isNTPEnabled = (ntpData != null && ntpData.length > 0) ? (ntpData[0] == 1):false;
				boolean isTimezoneCountrySupported, isAutoDSTSupported;
				// When the GUID is reported as before X12, Redfish time zone and auto-DST support
				// are never queried and both are taken as false.
				isTimezoneCountrySupported = IPMIMessagingCommand.isBeforeX12(guid) ? false : isNTPRedfishTimezoneSupported(config); 
				isAutoDSTSupported = IPMIMessagingCommand.isBeforeX12(guid) ? false : isNTPRedfishAutoDSTSupported(config); 
				isAutoDSTEnabled = isDSTEnabled = false;
				timezone = null;
				if(isTimezoneCountrySupported) {
				    timezone = getNTPRedfishTimezone(ipmiCfg);
				} else {
				    if(IPMIOEMWebSettingCommand.isNTPLegacyResponse(ntpData)) {
				        timezone = new String(ntpData).substring(1, 6);
				    } else {
				        // The byte is read as unsigned and is 1-based, so value 1 selects list
				        // entry 0; names from the list count as country time zone support.
				        timezone= IPMIOEMWebSettingCommand.getNTPTimeZoneNameArrayList().get( (ntpData[1] & 0xFF) - 1);
				        isTimezoneCountrySupported = true;
				    }
				}
				// The Redfish auto-DST flag, the legacy byte 6 or the newer byte 3 set one of two
				// flags, and both are merged into a single daylight saving value below.
				if(isAutoDSTSupported) {
				    isAutoDSTEnabled = isNTPRedfishAutoDSTEnabled(ipmiCfg);
				} else {
				    if(IPMIOEMWebSettingCommand.isNTPLegacyResponse(ntpData)) {
				        isDSTEnabled = ntpData[6] == 1;
				    } else {
				        isAutoDSTEnabled = ntpData[3] == 1;
	                    isAutoDSTSupported = true;
				    }
				    
				}

				primaryServer = primaryData!=null ? new String(primaryData):null;
				secondaryServer = secondaryData!=null ? new String(secondaryData):null;
				attributes.setTimezone(timezone);
				attributes.setPrimaryNTPServer(primaryServer);
				attributes.setSecondaryNTPServer(secondaryServer);
				attributes.setDaylightSavingTimeEnable(isAutoDSTEnabled || isDSTEnabled);
				attributes.setNTPEnable(isNTPEnabled);
				attributes.setAutoDstSupported(isAutoDSTSupported);
				attributes.setTimezoneCountrySupported(isTimezoneCountrySupported);
			} catch (IPMIException e) {
				if(EvriVex_2.showException)
					e.printStackTrace();
				// -44 (0xD4): insufficient privilege level
				if(e.getIPMIMessage().completionCode == -44) {
					attributes.setInsufficientPrivilege(true);
				}else {
					return null;
				}
			}
		}
		return attributes;
	}
	
	/**
	 * Polls the device on a session of its own every 3 s. Because the loop tests count-- after
	 * each pass, the body runs for count values 40 down to 0, which is 41 reads or roughly two
	 * minutes at most. Each pass reports status 4 with the remaining count. A null read ends the
	 * loop with false.
	 */
	private boolean isAttributesChanged(NTPAttributes attributes) {
		ISessionController controller = null;
		NTPAttributes current = null;
		IPMIOEMWebSettingCommand command = null;
		int count = 40;
		boolean result = false;
		
		if(ipmiCfg == null)
			return false;
		
		command = new IPMIOEMWebSettingCommand(null);
		controller = SessionControllerFactory.createSessionControllerWithRetry(ipmiCfg, command, 10);
		if(controller == null) {
			return false;
		}
		
		do {
			listenser.updateStatus(4, count);
			try {Thread.sleep(3000);} catch (InterruptedException ex) {ex.printStackTrace();}
			current = getAttributes(command, ipmiCfg);
			if(current == null) {
				break;
			}
			// Only the first mismatch in each pass is logged; time zone, servers and daylight
			// saving are checked only when NTP is requested on, while the enable flag itself is
			// always checked.
			if(attributes.isNTPEnable() && current.getTimezone().equalsIgnoreCase(attributes.getTimezone()) == false) {
				System.out.println("(" + count +")Timezone: "+ current.getTimezone() + " is not changed to "+ attributes.getTimezone());
			}else if(attributes.isNTPEnable() && current.getPrimaryNTPServer().equalsIgnoreCase(attributes.getPrimaryNTPServer()) == false) {
				System.out.println("(" + count +")PrimaryServer: "+ current.getPrimaryNTPServer() + " is not changed to "+ attributes.getPrimaryNTPServer());
			}else if(attributes.isNTPEnable() && current.getSecondaryNTPServer().equalsIgnoreCase(attributes.getSecondaryNTPServer()) == false) {
				System.out.println("(" + count +")Secondary Server: "+ current.getSecondaryNTPServer() + " is not changed to "+ attributes.getSecondaryNTPServer());
			}else if(current.isNTPEnable() != attributes.isNTPEnable()) {
				System.out.println("(" + count +")NTP status: "+ current.isNTPEnable() + " is not changed to "+ attributes.isNTPEnable());
			}else if(attributes.isNTPEnable() && current.isDaylightSavingTimeEnable() != attributes.isDaylightSavingTimeEnable()) {
				System.out.println("(" + count +")DayLight saving status: "+ current.isDaylightSavingTimeEnable() + " is not changed to "+ attributes.isDaylightSavingTimeEnable());
			}else {
				result = true;
			}
		}while(count-- > 0 && result == false);
		
		if(controller != null) {
			controller.closeSession();
		}
		return result;
	}
	
	private Instant getTimerRecord() {
		return Instant.now();
	}
	
	/**
	 * Sleeps only the remainder; for example, with 300 ms elapsed and 1000 expected, it sleeps 700
	 * ms, and past 1000 it does not sleep.
	 */
	private void setTimerWaiting(Instant beginTimeStamp, long expectedWaitingTime) {
		Instant endTimeStamp = Instant.now();
		long timeElapsed = Duration.between(beginTimeStamp, endTimeStamp).toMillis();
		if(timeElapsed < expectedWaitingTime) {
			try {
				Thread.sleep(expectedWaitingTime - timeElapsed);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
}
