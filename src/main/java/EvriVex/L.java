/*
 * Looks up user-interface text by key in a properties bundle named Lang for the current locale,
 * and lists the locales that have such a bundle. The loaded bundle is shared static state:
 * setLocale replaces it, and t and f read whichever bundle was loaded last, so a locale change
 * affects every later lookup. A missing key gives back the key itself from t and an empty string
 * from f. findSupportedLanguage checks the class path for Lang_<language>_<country>.properties
 * files and puts the results in display order.
 */
package EvriVex;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class L {

	static Locale locale = Locale.US;
	static String propertyStr = "Lang";
	static ResourceBundle resources = PropertyResourceBundle.getBundle(
			propertyStr, locale);

	// ----------------------------------------------------------------
	// set Country code and language by locale
	// ----------------------------------------------------------------

	public static void setLocale(Locale aLocale) {
		locale = aLocale;
		try {
			resources = PropertyResourceBundle.getBundle(propertyStr, locale);
		} catch (Exception ex) {
			// If no bundle resolves for the requested locale, getBundle throws
			// MissingResourceException and the US bundle is loaded instead, while locale keeps the
			// requested value.
			resources = PropertyResourceBundle.getBundle(propertyStr, Locale.US);
		}
	}

	// ----------------------------------------------------------------
	// L.t( "key") : get string from resource file
	// ----------------------------------------------------------------	
	public static String t(String key) {
		String retStr = "";
		try {
			retStr = resources.getString(key);
		} catch (Exception ex) {
			// A missing key yields the key itself, so text without a translation still shows
			// something readable.
			return key;
		}
		return retStr;
	}

	public static String f(String key, Object[] args) {
		String retStr = "";
		try {
			retStr = resources.getString(key);
		} catch (Exception ex) {
			// Unlike t, a missing key gives an empty string here and args are ignored.
			return retStr;
		}
		// Placeholders such as {0} in the stored pattern are filled from args in order: a pattern
		// "No reply from {0}" with args {"host"} gives "No reply from host".
		return MessageFormat.format(retStr, args);
	}
	
	public static Locale[] findSupportedLanguage() {
		Locale[] locales = Calendar.getAvailableLocales();
		StringBuffer sb = new StringBuffer();
		ArrayList<Locale> list = new ArrayList<Locale>();
		for (int i = 0; i < locales.length; i++) {
			sb.append(locales[i].getLanguage() + "_" + locales[i].getCountry()
					+ "\t" + locales[i].getDisplayName() + "\n");
			// A locale counts as supported when the absolute class-path resource
			// /Lang_<language>_<country>.properties exists. The stream is opened only to test for
			// it and is closed at once.
			InputStream is = locales.getClass().getResourceAsStream(
					"/Lang_" + locales[i].getLanguage() + "_"
							+ locales[i].getCountry() + ".properties");
			if (is != null) {
				list.add(locales[i]);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		
		// With at most one bundle found, the three defaults are added. Finding only en_US gives
		// [en_US, en_US, zh_TW, zh_CN], and the duplicate collapses below because both copies land
		// in slot 0.
		if (list.size() <= 1) {
			list.add(new Locale("en", "US"));
			list.add(new Locale("zh", "TW"));
			list.add(new Locale("zh", "CN"));
		}
		locales = new Locale[3];
		ArrayList<Locale> others = new ArrayList<Locale>();
		// Fixed order: en_US, zh_TW, zh_CN first, whatever order they were found in; other found locales follow.
		for(int i = 0; i < list.size(); i++){
			String country = list.get(i).getCountry();
			String langugae = list.get(i).getLanguage();
			if(country.equalsIgnoreCase("US") && langugae.equalsIgnoreCase("en")){
				locales[0] = list.get(i);
			}else if(country.equalsIgnoreCase("TW") && langugae.equalsIgnoreCase("zh")){
				locales[1] = list.get(i);
			}else if(country.equalsIgnoreCase("CN") && langugae.equalsIgnoreCase("zh")){
				locales[2] = list.get(i);
			}else{
				others.add(list.get(i));
			}
		}
		ArrayList<Locale> result = new ArrayList<Locale>();
		for (int i = 0; i < locales.length; i++) {
			if (locales[i] != null) {
				result.add(locales[i]);
			}
		}
		result.addAll(others);
		return result.toArray(new Locale[result.size()]);
	}
	
	/**
	 * Prints sample lookups in Traditional Chinese and the list of supported locales, for manual
	 * checking.
	 */
	public static void main(String[] args) {
		L.setLocale(Locale.TRADITIONAL_CHINESE);
		System.out.println(L.t("OK"));
		Object[] objs = {"192.168.10.222"};
		System.out.println( L.f("temp", objs));
		System.out.println(L.f("main.No_Response", objs));

		System.out.println("Supported Languages:");
		Locale[] supportedLanguages = findSupportedLanguage();
		for(int i = 0; i< supportedLanguages.length; i++){
			System.out.println(supportedLanguages[i].getDisplayName());
		}
	}
}
