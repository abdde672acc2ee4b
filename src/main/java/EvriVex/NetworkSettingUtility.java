/*
 * Converts and checks network address text entered in settings. It turns hex text into bytes and
 * back, turns IPv6 text into a 17-byte address-plus-prefix form, expands IPv6 to eight four-digit
 * groups and compresses it again, and validates IPv4, IPv6, IPv6 prefix, VLAN ID and domain name
 * strings. Expansion runs fillColonToAddress and then fillZeroToAddress. standardizeAddress
 * expands first and then shortens, so the input is brought to full form before it is compressed.
 * All methods are static and keep no state.
 */
package EvriVex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class NetworkSettingUtility {
	
	/**
	 * ASCII codes of the sixteen hex digits, indexed by nibble value.
	 */
	final static byte[] HEX_ARRAY = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);		
		
	public static byte[] hexStringToBytes(String hexString){
		
		// Two characters make one byte, so "0A1F" gives {0x0A, 0x1F}. An odd trailing character is
		// ignored, and non-hex text throws NumberFormatException.
		byte[] bytes = new byte[hexString.length() / 2];
		for(int i = 0; i < bytes.length; i++){
			bytes[i] = (byte)Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		
		return bytes;
	}	
	
	public static List<String> bytesToHexStringList(byte[] bytes){
		byte[] hexChars = new byte[2];
		List<String> hexStrList = new ArrayList<String>();
		for (int j = 0; j < bytes.length; j++) {
		    // Masking with 0xFF prevents sign extension: byte -81 becomes 175, whose nibbles 10
		    // and 15 give "A" and "F", i.e. "AF".
		    int v = bytes[j] & 0xFF;
		    hexChars[0] = HEX_ARRAY[v >>> 4];
		    String firstStr = new String(new byte[]{hexChars[0]}, StandardCharsets.UTF_8);
		    hexChars[0] = HEX_ARRAY[v & 0x0F];
		    String secondStr = new String(new byte[]{hexChars[0]}, StandardCharsets.UTF_8);
		    hexStrList.add(firstStr + secondStr);
		}
		return hexStrList;
	}
	
	public static byte[] ipv6IPStrToBytes(String address){
		byte[] addrBytes;
		// The address must carry a "/prefix" part; without one, the index 1 access throws.
		String ipAddr = address.split("/")[0];
		String netMaskStr = address.split("/")[1];
		int netMask = Integer.valueOf(netMaskStr);
		// The loop is needed because replaceAll does not reuse a colon it has already consumed.
		// "1:0:0:2" becomes "1:0000:0:2" after one pass and "1:0000:0000:2" after the next.
		while(ipAddr.contains(":0:")){
			ipAddr = ipAddr.replaceAll(":0:", ":0000:");
		}
		ipAddr = ipAddr.replace(":", "");
	    // Groups other than 0 must already have four digits so the colon-free text holds 32 hex
	    // digits, as extendedAddress produces. Byte 16 stores the prefix length, for example 64.
	    addrBytes = new byte[17];
		byte[] result = NetworkSettingUtility.hexStringToBytes(ipAddr);
	    System.arraycopy(result, 0, addrBytes, 0, 16);
	    addrBytes[16] = (byte)netMask;
		
		return addrBytes;
	}	

	/**
	 * Widens a "::" with extra colons so that the address holds seven colons,
	 * one between each of the eight groups.
	 */
	public static String fillColonToAddress(String addr)
	{
		String result = addr;
		if (null != result && result.contains("::")) {
			// Colons are counted by removing them and comparing lengths. "1::2" has 2, so 5 more
			// are added, "::" becomes seven colons, and the result is "1:::::::2".
			int colonCount = result.length() - result.replaceAll(":", "").length();
			if (colonCount != 7) {
				int lackColon = 7 - colonCount;
				String tmp = "::";
				for (int idx = 0; idx < lackColon; idx++)
					tmp += ":";
				result = result.replace("::", tmp);
			}
		}
		return result;
	}
	
	public static String fillZeroToAddress(String addr)
	{
		final int subAddrLength = 8;
		
		if (null == addr)
			return addr;

		// The limit of 8 keeps empty groups, including a trailing one, so "1:::::::2" yields eight
		// parts. The input needs at least seven colons, as fillColonToAddress supplies.
		String[] subAddr = addr.split(":", subAddrLength);
		
		String result = "";
		for (int index = 0; index < subAddrLength; index++) {
			// Shorter groups are left-padded with zeros to four digits: "1" becomes "0001" and ""
			// becomes "0000". Longer groups stay as they are.
			if (subAddr[index].length() != 4) {
				String tmp = "";

				for (int subIdx = subAddr[index].length(); subIdx < 4; subIdx++)
					tmp += "0";

				subAddr[index] = tmp + subAddr[index];
			}

			result += subAddr[index];
			if (index != (subAddrLength - 1))
				result += ":";
		}	
	
		return result;
	}
	
	public static String standardizeAddress(String address, boolean hasSubmask) {
		// For example, "2001:0db8::1" is expanded to "2001:0db8:0000:0000:0000:0000:0000:0001" and
		// then shortened to "2001:db8::1".
		return shortenAddress(extendedAddress(address, hasSubmask), hasSubmask);
	}
	
	/*
	 * Extends the address to eight groups of four digits each.
	 * With hasSubmask the part after '/' is split off and appended again.
	 */
	public static String extendedAddress(String address, boolean hasSubmask)
	{
		String result = null;
	
		final String addr = hasSubmask ? address.split("/")[0] : address;
		final String mask = hasSubmask ? (address.split("/").length > 1 ? 
				address.split("/")[1] : null) : null;
	
		result = fillColonToAddress(addr); 
		result = fillZeroToAddress(result);

		return hasSubmask ? result + "/" + mask : result;
	}
	
	public static String shortenAddress(String address, boolean hasSubmask)
	{
		if (null == address)
			return address;
	
		/* 
		 * 1. Split the submask
		 * 2. Strip up to three leading zeros from each group
		 *   0001:0001:0009 -> 1:1:9
		 * 3. Find the longest run of zero groups
		 * 
		 * Post process : 
		 * 5. Construct the address string
		 * 6. Add the submask when need 
		 */
		final String addr = hasSubmask ? address.split("/")[0] : address;
		final String mask = hasSubmask ? address.split("/")[1] : null;
	
		String ipv6 = addr;
	
		// 2.
		ipv6 = ipv6.replaceAll("^0{1,3}", "");
		// Each group loses up to three leading zeros, so a four-digit "0000" becomes "0" rather
		// than vanishing.
		ipv6 = ipv6.replaceAll(":0{1,3}", ":");
		 
		// Input that already holds "::" is returned after stripping only.
		if(ipv6.contains("::")) 
			return hasSubmask ? ipv6 + "/" + mask: ipv6;
		
		final int subAddrLength = 8;
		
		String[] subAddr = ipv6.split(":");
		Boolean[] zeroArr = new Boolean[subAddrLength];
		
		// Anything other than eight groups after splitting gives an empty string.
		if (subAddr.length != subAddrLength)
			return "";
		
		for (int index = 0; index < subAddrLength; index++) {
			if (subAddr[index].equals("0") || subAddr[index].equals("00") ||
					subAddr[index].equals("000") || subAddr[index].equals("0000"))
				zeroArr[index] = true;
			else
				zeroArr[index] = false;
		}	
	
		/*
		 * 3. Find the longest run of zero groups; the earliest wins a tie.
		 */
		int curLeft = 0, curRight = 0, curLen = 0, 
				backupLeft = 0, backupRight = 0, backupLen = 0;
	
		boolean counting = false;
		
		// curLeft and curRight track the run being read, and the backup values hold the longest
		// finished run. A run that reaches the last group is closed in the else branch, and a
		// single zero group also counts as a run. For "2001:db8:0:0:0:0:0:1" the run covers groups
		// 2 to 6.
		for (int index = 0; index < subAddr.length; index++) {
			
			if (index != (subAddr.length - 1)) {
				if (counting && (zeroArr[index] == false)) { //zero group finish
					curRight = index - 1;	
					curLen = curRight - curLeft + 1;
					if (curLen > backupLen) {
						backupLeft = curLeft;
						backupRight = curRight;
						backupLen = curLen;
					}
					counting = false;
				} else if (!counting && (zeroArr[index] == true)) {//zero group start
					counting = true;
					curLeft = index;
				}
			} else {
				//last group
				if (counting) {
					if (zeroArr[index])
						curRight = index;
					else
						curRight = index - 1;
					curLen = curRight - curLeft + 1;
					if (curLen > backupLen) {
						backupLeft = curLeft;
						backupRight = curRight;
						backupLen = curLen;
					}
				}
			}
		}
	
		// Both bounds still 0 means no run was found, or a single zero in the first group; the
		// stripped address is returned with its mask.
		if (backupLeft == 0 && backupRight == 0)
			return hasSubmask ? ipv6 + "/" + mask : ipv6;
		
		/*
		 * 5. Rebuild the address with the zero run replaced by "::".
		 */
		String result = "";
		for (int index = 0; index < subAddrLength; index++) {
	
			// Groups inside the run are skipped. The colon added at the run's right end, together
			// with the previous group's own colon, forms "::". A run starting at group 0 gets one
			// extra colon, so "0:0:0:0:0:0:0:1" becomes "::1" and "1:0:0:0:0:0:0:0" becomes "1::".
			if (!(backupLeft <= index && index <= backupRight)) {
				result += subAddr[index];
				if (index != (subAddr.length - 1))
					result += ":";
			}
	
			if (index == backupLeft) {
				if(0 == backupLeft)
					result += ":";
			}
	
			if (index == backupRight) {
				result += ":";
			}
		}	
	
		/* 
		 * 6. Add submask.
		 */
		return hasSubmask ? result + "/" + mask : result;
	}
	
	
	public static boolean isValidIPv4(String ip) {
		String chunkIPv4 = "([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])";
	    Pattern IPV4_STD_REGEX = Pattern.compile("^(" + chunkIPv4 + "\\.){3}" + chunkIPv4 + "$");
	    if (ip == null)
	        return false;
	    if (IPV4_STD_REGEX.matcher(ip).matches()) 
	        return true;
	    else 
	        return false;		
	}
	
	public static boolean isValidIPv6(String ip, boolean hasPrefix) {
		// A "/" must be present exactly when hasPrefix is set. The prefix value itself is checked
		// by isValidIPv6Prefix, not here.
		if(hasPrefix != ip.contains("/"))
			return false;
		if(hasPrefix){
			ip = ip.split("/")[0];
		}
		String chunkIPv6 = "[0-9a-fA-F]{1,4}";
	    Pattern IPV6_STD_REGEX = Pattern.compile("^(?:" + chunkIPv6 + ":){7}" + chunkIPv6 + "$");
	    // The lookahead rejects a "::" form that still spells eight groups, such as
	    // "1:2:3:4::5:6:7:8", where "::" would stand for no group.
	    Pattern IPV6_COMPRESS_REGEX = Pattern.compile("^(?!:*(?:" + chunkIPv6 + ":+){7}" + chunkIPv6 + ")((?:" + chunkIPv6 + "(:" + chunkIPv6 + ")*)?)::((?:(" + chunkIPv6 + ":)*" + chunkIPv6 + ")?)$");
	    // Also accepts "::" followed by six groups, or six groups followed by "::".
	    Pattern IPV6_COMPRESS_REGEX_BORDER = Pattern.compile("^(::(?:" + chunkIPv6 + ")(?::" + chunkIPv6 + "){5})|((?:" + chunkIPv6 + ")(?::" + chunkIPv6 + "){5}::)$");
	
	    if ((IPV6_STD_REGEX.matcher(ip).matches()) 
	    	|| IPV6_COMPRESS_REGEX.matcher(ip).matches()
	    	|| IPV6_COMPRESS_REGEX_BORDER.matcher(ip).matches()) {
	    	 return true;
	    } else {
	    	return false;
	    }
	}
	
	public static boolean isValidIPv6Prefix(String address){
		if(!address.contains("/")){
			return false;
		}
        Integer prefix = 0;
        String[ ] token = address.split("/");
        if(token.length < 2 ){
                return false;
        }
        try{
                // A non-numeric prefix leaves 0 and so fails the 1 to 128 range. "a/" splits into
                // one token and fails earlier.
                prefix = Integer.valueOf(token[1]);
        }catch(NumberFormatException e){
        }
        return 1 <= prefix && prefix <= 128;
	}
	
	public static boolean isValidVLANID(String vlanID){
		int id;
		try{
			// Accepts 0 to 4095, the 12-bit VLAN ID range. Null or non-numeric text throws
			// NumberFormatException here and yields false.
			id = Integer.valueOf(vlanID);
			if(0 <= id && id <= 4095)
				return true;
			return false;
		}catch(NumberFormatException e){			
		}
		return false;
	}
	
	public static boolean isValidDomainName(String domainName){
		/*
		 * Labels of letters, digits and inner hyphens (up to 63 chars each),
		 * separated by dots, followed by a top level domain of 2~24 letters.
		 * No trailing dot.
		 */
		Pattern special = Pattern.compile("[,;&'\"<>\\\\=$|^?*~`()\\[\\]\\{\\}#%!]");
		if(special.matcher(domainName).matches()){
			return false;
		}
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,24}$");
		if(!pattern.matcher(domainName).matches()){
			return false;
		}
		return true;
	}
}
