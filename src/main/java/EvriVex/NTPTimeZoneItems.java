/*
 * Holds the time-zone choices offered for NTP settings, the selected index, and flags for
 * automatic daylight saving and country-based zones. Items are stored as offsets without a colon,
 * such as +0800. getItemValue and getDispalyFormat add the colon (and a UTC prefix) for display,
 * and getItemIndex strips the colon again to map a shown value back to a position. When
 * country-based zones are supported, items are used unchanged and can also be addressed by a
 * 1-based number.
 */
package EvriVex;

import java.util.ArrayList;

public class NTPTimeZoneItems {
	
	private ArrayList<String> timezoneItems;
	private ArrayList<Boolean> timezoneSupportList;
	private final String PREFIX = "UTC";
	private boolean isAutoDstSupported;
	private boolean isAutoDstEnabled;
	private boolean isTimezoneCountrySupported;
	private int seletectedIndex;
	
	public NTPTimeZoneItems(){
		timezoneItems = new ArrayList<String>();
		timezoneSupportList = new ArrayList<Boolean>();
		isAutoDstSupported = false;
		isAutoDstEnabled = false;
		isTimezoneCountrySupported = false;
	}
	
	public void setSupportList(ArrayList<Boolean> list) {
		// Keeps the caller's list itself, whereas setItems copies the given items into this
		// object's own list.
		timezoneSupportList = list;		
	}
	
	public void setItems(ArrayList<String> items) {
		timezoneItems.clear();
		timezoneItems.addAll(items);
	}
	
	public void setAutoDstSupported(boolean supported) {
		isAutoDstSupported = supported;
	}
	
	public void setCurrentItemAutoDstEnabled(boolean enable) {
		isAutoDstEnabled = enable;
	}
	
	public void setTimezoneCountrySupported(boolean supported) {
		isTimezoneCountrySupported = supported;
	}
	
	public void setCurrentTimezoneIndex(int index) {
		seletectedIndex = index;
	}
	
	public ArrayList<Boolean> getSupportList(){
		return timezoneSupportList;
	}
	
	public ArrayList<String> getItems() {
		return timezoneItems;
	}
	
	public int getItemIndex(String item) {
		if (item != null) {
			if (item.length() > 0) {
				String value = item;
				if (isTimezoneCountrySupported) {
					int index = 0;
					try {
						/*
						 *  A numeric item is a 1-based number; otherwise look it up by name.
						 */
						index = Integer.parseInt(item) - 1;
					} catch (NumberFormatException ex) {
						// Non-numeric text gives its position in the list, or -1 if it is absent.
						// A number is not range-checked, so "5" gives 4.
						index = timezoneItems.indexOf(item);
					}
					return index;
				} else {
					// Only the first colon is removed, so a shown "+08:00" becomes the stored
					// "+0800" before the lookup. An empty item falls through and returns -1.
					value = value.replaceFirst(":", "");
					return timezoneItems.indexOf(value);
				}
			}
		} else {
			return -1;
		}

		return -1;

	}
	
	public String getItemValue(int index, boolean withMiddle) {
		String ret = null;
		if (index >= 0 && index < timezoneItems.size()) {
			if (withMiddle) {
				// Each item needs at least five characters: "+0800" is split after three
				// characters to give "+08:00".
				String value = timezoneItems.get(index);
				return value.substring(0, 3) + ":" +
						value.substring(3, 5);
			} else {
				ret = timezoneItems.get(index);
			}
		}
		return ret;
	}
	
	public String getDispalyFormat(String value) {
		// Without country support, "+0800" becomes "UTC+08:00" and null becomes an empty string.
		// With country support, the value passes through unchanged, null included.
		String ret = isTimezoneCountrySupported ? value : 
			value != null ? 
				PREFIX + value.substring(0, 3) + ":" +
						 value.substring(3, 5) : "";
		return ret;
	}
	
	public int getCurrentTimezoneIndex() {
		return seletectedIndex;
	}
	
	public boolean isTimezoneCountrySupported() {
		return isTimezoneCountrySupported;
	}
	
	public boolean isAutoDstSupported() {
		return isAutoDstSupported;
	}
	
	public boolean isCurrentItemAutoDstEnabled() {
		return isAutoDstEnabled;
	}
	
	public boolean isTimezoneSetup() {
		return timezoneItems.size() > 0;
	}

}
