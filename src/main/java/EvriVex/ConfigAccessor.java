/*
 * Reads and writes key=value settings in one file through java.util.Properties, and creates the
 * directory and an empty file at construction so later opens find them. The getInstance overloads
 * share one instance, and whichever overload runs first fixes the path and name for the rest of
 * the process. Each setProperty and removeProperty call loads the whole file, changes one key and
 * stores the file back. If that fails with an error that DeviceFile.isPermissionDeniedOnWindows
 * accepts, the change is retried by rebuilding the file line by line and passing the lines to
 * DeviceFile.saveFileAsWindowsAdmin.
 */
package EvriVex;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

public class ConfigAccessor {

	private String fileName = "";
	private String path = "";
	
	private static ConfigAccessor instance = null;

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return fileName;
	}

	public ConfigAccessor(String path, String fileName) {
		this.path = path;
		// fileName holds the joined path, so getFileName returns, for example, "conf" + separator
		// + "a.ini" and not the bare name that was passed in.
		this.fileName = path + File.separator + fileName;
		File dir = new File(this.path);
		File file = new File(this.fileName);

		if (!dir.isDirectory())
			dir.mkdirs();

		if (!file.isFile())
			createFile(file);
	}

	/**
	 * Once instance is set, the arguments of later getInstance calls are ignored and the first
	 * file stays in use.
	 */
	public static ConfigAccessor getInstance() {
		if (instance == null)
			instance = new ConfigAccessor(".\\", "msr2.ini");
		return instance;
	}
	public static ConfigAccessor getInstance(String path, String fileName) {
		if (instance == null)
			instance = new ConfigAccessor(path, fileName);
		return instance;
	}
	public static ConfigAccessor getInstance(String fileName) {
		if (instance == null)
			instance = new ConfigAccessor(".", fileName);
		return instance;
	}




	/**
	 * Opening a FileOutputStream creates the file empty, and nothing is written before it is
	 * closed.
	 */
	private void createFile(File file){
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		try {
			fos = new FileOutputStream(file);
			dos = new DataOutputStream(fos);
			dos.close();
			fos.close();
		} catch (FileNotFoundException fnfe) {
			System.out.println(fnfe.toString());
		} catch (IOException ioe) {
			System.out.println(ioe.toString());
		}
	}


	private String getChineseUnicode(String source) {
		String unicode = "";
		for (int i = 0; i < source.length(); i++) {
			// 取出每一个字符
			int code = source.charAt(i);
			// 转换为Unicode
			if (code >= 19968 && code <= 171941) // 汉字范围 (中文)
			{
				unicode += "\\u" + Integer.toHexString(code);
			} else {
				unicode += source.charAt(i);
			}
		}
		return unicode;
	}

	/**
	 * Line-based rewrite used when the normal store is denied. A null value removes the key. An
	 * existing key's line is replaced on update, and nothing is written when removing a missing
	 * key.
	 */
	private void updatePropertyAsWindowsAdmin(String keyString, String valueString) {
		boolean remove = valueString == null;	//remove or update
		boolean removedTarget = false;
		try {
			FileReader fileReader = new FileReader(fileName);
			BufferedReader bufferReader = new BufferedReader(fileReader);
			String tempString;
			Vector<String> propVec = new Vector<String>();

			// Backslashes are doubled and each whitespace character becomes a backslash and a
			// space, so a key "a b" is compared as "a\ b".
			keyString = keyString.replaceAll("\\\\", "\\\\\\\\"); // string to regex escape rule
			keyString = keyString.replaceAll("\\s", "\\\\ ");
			// check if it has chinese character.
			keyString = getChineseUnicode(keyString);

			while ((tempString = bufferReader.readLine()) != null) {
				try{
					// Only the text before the first '=' is compared with the key; a line without
					// '=' gives a single token and is kept unless the whole line equals the key.
					String[] token = tempString.split("=");
					if (token != null && token.length > 0) {
						if (remove) {
							if (!token[0].equals(keyString)) {
								propVec.add(tempString);
							} else {
								removedTarget = true;
							}
						} else if (token[0].equals(keyString)) {
							propVec.add(keyString + "=" + valueString);
							removedTarget = true;
						} else {
							propVec.add(tempString);
						}
					}
				}
				catch(PatternSyntaxException ignore){}
			}
			fileReader.close();

			// An update for a key that was not found in the file is appended as a new last line.
			if (!remove && !removedTarget)
				propVec.add(keyString + "=" + valueString);

			if (remove && !removedTarget) // no such object exist, no need to write back.
				return;

			DeviceFile.saveFileAsWindowsAdmin(fileName, propVec);

		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public void removeProperty(String propertyName) {
		try {
			File file = new File(fileName);
			Properties props = new Properties();
			FileInputStream fis = new FileInputStream(file);

			props.load(fis);
			props.remove(propertyName);
			// The output stream is opened only after load, because opening it truncates the file.
			FileOutputStream fos = new FileOutputStream(file);
			props.store(fos, "MyTitle");
			fis.close();
			fos.close();

		} catch (IOException ioe) {
			if (DeviceFile.isPermissionDeniedOnWindows(ioe.getMessage())) {
				updatePropertyAsWindowsAdmin(propertyName, null);
			} else
				System.out.println(ioe.toString());
		}
	}

	public void setProperty(String propertyName, String propertyValue) {
		try {
			File file = new File(fileName);
			Properties props = new Properties();
			FileInputStream fis = new FileInputStream(file);

			props.load(fis);
			props.put(propertyName, propertyValue);
			FileOutputStream fos = new FileOutputStream(file);
			props.store(fos, "MyTitle");
			fis.close();
			fos.close();

		} catch (IOException ioe) {
			// Uses the same fallback as removeProperty, but passes the value so the matching line
			// is replaced or appended.
			if (DeviceFile.isPermissionDeniedOnWindows(ioe.getMessage())) {
				updatePropertyAsWindowsAdmin(propertyName, propertyValue);
			} else
				System.out.println(ioe.toString());
		}
	}

	public String getProperty(String propertyName) {
		try {
			File file = new File(fileName);
			Properties props = new Properties();
			FileInputStream fis = new FileInputStream(file);

			props.load(fis);
			// Returns null when the key is absent and also after any read error, so a caller
			// cannot tell the two cases apart.
			String retStr = props.getProperty(propertyName);
			fis.close();
			return retStr;

		} catch (FileNotFoundException fnfe) {
			System.out.println(fnfe.toString());
		} catch (IOException ioe) {
			System.out.println(ioe.toString());
		}
		return null;
	}

	public static void main(String[] args) {

	}
}
