/*
 * Finds a newer build on the vendor's download site and downloads it in the background, reporting
 * state and progress to a listener. isNewVersionExists must run first. It fetches the download
 * page, gets a software item ID from it with one of two parsers, and posts that ID to a file
 * endpoint whose 302 Location header is the download URL. It stores that URL in fileURL, then
 * parses the build number and fileVersion from it. download then streams fileURL into the user's
 * Downloads folder on a worker thread, setDownloadTaskCancel stops it through a volatile flag, and
 * cleanDownloadFile deletes the file at filePath.
 */
package EvriVex;

import com.velvera.redfish.AuthClient;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

public class NewVersionUpdateControl 
{
	/**
	 * Receives every state and progress update; most calls come from the worker thread started in
	 * download, not from the caller's thread.
	 */
	private NewVersionUpdateInterface listener;
	/**
	 * Written by setDownloadTaskCancel on the caller's thread and read by the worker between steps
	 * and chunks, so it must be volatile for the worker to see the change.
	 */
	private volatile boolean isDownloadTaskCancel;
	/**
	 * When true, download skips the transfer and reports DOWNLOAD_DONE with the path the file
	 * would have been saved to.
	 */
	private boolean isSkipDownloadForDebug = false;
	/**
	 * Set only by isNewVersionExists; download and the debug path read it, so that check must have
	 * run first.
	 */
	private String fileURL;
	private String filePath;		// The path of the file from downloading
	/**
	 * Filled as a side effect of getLatestVersion with the second underscore-separated field of
	 * the versioned name, e.g. "2.0.0".
	 */
	private String fileVersion;
	
	public NewVersionUpdateControl(NewVersionUpdateInterface callback)
	{
		listener = callback;
	}
	
	/**
	 * Reports RUNNING with stage "0" on the calling thread; the worker then reports stage "1", and
	 * downloadFile reports stage "2" once the server answers with success.
	 */
	public void download(boolean isWindows)
	{
		// Dialog box will disable until first step is done 
		listener.updateState( NewVersionUpdateInterface.DOWNLOAD_RUNNING, "0" );
		// Reset before the worker starts, so a cancel from an earlier run does not stop this one
		// and cleanDownloadFile cannot delete the previous file.
		isDownloadTaskCancel = false;
		filePath = null;
		
		new Thread(() -> 
		{
			try
			{
				// If the task already is cancel, the process don't want go on  
				if (isDownloadTaskCancel == true)
				{
					// A cancel was requested between starting the thread and its first step.
					listener.updateState(NewVersionUpdateInterface.DOWNLOAD_CANCEL);
				}
				else
				{
					// Handle the dialog box to check status
					listener.updateState( NewVersionUpdateInterface.DOWNLOAD_RUNNING, "1" );
					// For debug
					if(isSkipDownloadForDebug == true)
					{
						filePath = getFileDownloadPath(fileURL);
						listener.updateState(NewVersionUpdateInterface.DOWNLOAD_DONE, filePath);
					}
					else
					{
						// downloadFile reports DONE and CANCEL itself, so only a false result (a
						// status outside 200..210) becomes FAILURE here.
						boolean result = downloadFile(fileURL);
						
						if (result == false)
							listener.updateState(NewVersionUpdateInterface.DOWNLOAD_FAILURE);
					}
				}
			}
			catch (Exception e)
			{
				// Print error message only in debug mode
				if (EvriVex_2.instance.DEBUG == true)
					e.printStackTrace();
				// Request errors and the RuntimeException wrapping a write error both end here as
				// FAILURE.
				listener.updateState(NewVersionUpdateInterface.DOWNLOAD_FAILURE);
			}
		}).start(); 
	}
	
	/**
	 * Returns false when the desktop is unsupported or the system cannot open the file, and true
	 * once the open request has been handed over.
	 */
	public boolean open(String path) 
	{
		try
	    {
	      if (!Desktop.isDesktopSupported()) {
	        return false;
	      }
	      
	      Desktop.getDesktop().open(new File(path));
	  
	    }
		catch (IOException e) 
		{
			// Print error message only in debug mode
			if (EvriVex_2.instance.DEBUG == true)
				e.printStackTrace();
			return false;
		}
	  
	    return true;
	}
	
	/**
	 * Case-insensitive match on the os.name property; a missing property gives false.
	 */
	public boolean isWindowsOS()
	{
		boolean result = false;
		
		String osName = System.getProperty("os.name");
		if (osName != null)
			result = osName.toLowerCase().contains("windows");
		return result;
		
	}
	
	/**
	 * Only raises the flag. The worker notices it at its next check, so CANCEL arrives
	 * asynchronously.
	 */
	public void setDownloadTaskCancel()
	{
		isDownloadTaskCancel = true;
	}
	
	/**
	 * Deletes whatever file filePath names and does nothing before a download has set it; the
	 * delete result is printed to stdout.
	 */
	public void cleanDownloadFile()
	{
		if (filePath != null)
		{
			try 
			{
				File file = new File(filePath);
				boolean result = file.delete();
				
				System.out.println("delete " + filePath + " : " + result);
			}
			catch (SecurityException ex)
			{
				// Print error message only in debug mode
				if (EvriVex_2.instance.DEBUG == true)
					ex.printStackTrace();
		   }
		}
	}
	
	/**
	 * Example: a URL holding "..._2.0.0_build.148_Window..." yields "148", and with a current
	 * build of 147 the result is true. Errors from the file endpoint propagate. An empty version
	 * string makes Integer.valueOf throw NumberFormatException.
	 */
	public boolean isNewVersionExists( boolean isWindows ) throws Exception
	{
		fileURL = getFileURL( isWindows );
		String latestVersion = getLatestVersion( fileURL );
		
		int lastVersionInt = Integer.valueOf(latestVersion);								// like 148, 149
		int currentVersionInt = Integer.valueOf(EvriVex_2.BuildSeq);		// like 147, 148
		
		return ( lastVersionInt > currentVersionInt );
	}
	
	public String getFileVersion()
	{
		return fileVersion;
	}
	
	/**
	 * Cuts from the name prefix up to the Windows suffix, or up to the Linux bundle suffix when
	 * there is no Windows one. If a marker is missing, substring throws, and the caught exception
	 * gives "". Example: "X_2.0.0_build.148" splits on "_" into "X", "2.0.0" and "build.148", and
	 * its last "."-piece is "148".
	 */
	private String getLatestVersion(String location)
	{ 
		if (location == null || location.isEmpty())
			return "";
		
		String prefix = "IPMIView_";
		String suffixWin = "_Window";
		String suffixLinux = "_bundleJRE";
		
		int beginIdx = location.indexOf(prefix);
		int endIdx = location.indexOf(suffixWin);
		
		if (endIdx < 0)
			endIdx = location.indexOf(suffixLinux);
		
		try
		{
			String fullVersion = location.substring( beginIdx, endIdx );		//  IPMIView_2.0.0_build.148
			String[] fragment1 = fullVersion.split("_");
			
			// With fewer than two fields there is no version field, so fileVersion keeps its
			// earlier value.
			if (fragment1.length < 2)
				return "";
			
			fileVersion = fragment1[1];
			String[] fragment2 = fullVersion.split("\\.");
			
			if (fragment2.length > 0)
			{
				return fragment2[fragment2.length - 1];
			}
		}
		catch ( IndexOutOfBoundsException | PatternSyntaxException  ex )
		{
			// Print error message only in debug mode
			if (EvriVex_2.instance.DEBUG == true)
				ex.printStackTrace();
		}

		return "";
	}
	
	/**
	 * First parser. It takes each block from the version token up to the next "</label>" and pulls
	 * out its value="..." attribute. The ID is accepted only if it parses as an integer and the
	 * block contains the platform keyword, ignoring case. Returns "" if neither of the first two
	 * blocks qualifies.
	 */
	private String getSoftwareItemIDByParser1(String body, String targetPlatform)
	{
		String versionTokenBegin = "_IPMIView";
		String versionTokenEnd = "</label>";
		String valueTokenBegin = "value=\"";
		String valueTokenEnd = "\"";

		int versionStartLocation = 0;
		int versionEndLocation = 0;
		int valueStartLocation = 0;
		int valueEndLocation = 0;
		
		String versionToken = "";
		String versionID = "";
		String softwareItemId = "";
		
		int tryCount = 0;
		int tryCountLimit = 2;
		
		// tryCount is incremented even when a step hits continue, so at most two blocks are
		// examined. versionEndLocation carries over, so the second search starts at the first
		// block's "</label>".
		while ( (tryCount ++ < tryCountLimit) && (softwareItemId.isEmpty() == true ))
		{
			versionStartLocation = body.indexOf(versionTokenBegin, versionEndLocation);
			if (versionStartLocation < 0)
				continue;
			
			versionEndLocation = body.indexOf( versionTokenEnd, versionStartLocation);
			if (versionEndLocation < 0)
				continue;
			
			try
			{
				versionToken = body.substring(versionStartLocation, versionEndLocation);
			}
			catch (IndexOutOfBoundsException ex)
			{
				continue;
			}
			
			valueStartLocation = versionToken.indexOf( valueTokenBegin );
			if (valueStartLocation < 0)
				continue;
			
			valueEndLocation = versionToken.indexOf( valueTokenEnd,  valueStartLocation + valueTokenBegin.length() );
			if (valueEndLocation < 0)
				continue;
	
			try 
			{
				versionID = versionToken.substring( valueStartLocation + valueTokenBegin.length(),  valueEndLocation);
				Integer.valueOf(versionID);	// for prevent of incorrect format, like value=""
				if (versionToken.toLowerCase().contains(targetPlatform.toLowerCase()) == false)
					continue;
				softwareItemId = versionID;
			}
			catch (IndexOutOfBoundsException | NumberFormatException ex)
			{
				continue;
			}
		}
		
		return softwareItemId;
	}
	
	/**
	 * Fallback parser. At each occurrence of the platform keyword, it takes the text up to the
	 * next ">" and requires the application name and an id=" attribute there. It then splits the
	 * id value on "_" and keeps the first piece that parses as an integer, e.g. "a_1234_b" gives
	 * "1234".
	 */
	private String getSoftwareItemIDByParser2(String body, String targetPlatform)
	{
		String softwareItemId = "";
		int nextOffset = 0;
		String application = "IPMIView";
		String fieldName = "id=\"";
		
		// Each new search starts at the ">" that ended the previous tag; continue jumps here too.
		// The loop stops when an ID is found or either search fails.
		for (int offset = 0; offset >= 0 && softwareItemId.isEmpty(); offset = nextOffset)
		{
			offset = body.indexOf( targetPlatform, offset );
			if (offset < 0)
				break;
			
			nextOffset = body.indexOf( ">", offset );
			if (nextOffset < 0)
				break;
			
			try
			{
				String currentToken = body.substring(offset, nextOffset);
				if ( currentToken != null && currentToken.contains( application ) && currentToken.contains(fieldName) )
				{
					int fieldOffsetStart = currentToken.indexOf(fieldName);
					if (fieldOffsetStart < 0)
						continue;
					
					int fieldOffsetEnd = currentToken.indexOf("\"", fieldOffsetStart + fieldName.length() );
					if (fieldOffsetEnd < 0)
						continue;
					
					String fieldValue = currentToken.substring( fieldOffsetStart +  fieldName.length(), fieldOffsetEnd);
					String[] fieldValueToken = fieldValue.split("_");
					
					for (String token : fieldValueToken)
					{
						try
						{
							// Round-tripping through Integer normalises the ID, e.g. "0123"
							// becomes "123"; the break leaves only the token loop.
							softwareItemId = Integer.valueOf(token).toString();
							break;
						}
						catch (NumberFormatException ex)
						{
							continue;
						}
					}
				}
			}
			catch (IndexOutOfBoundsException ex)
			{
				continue;
			}
		}
		
		return softwareItemId;
	}
	
	/**
	 * Posts the ID to the file endpoint. Only a 302 answer is used, and its Location header is
	 * returned; any other status, or a 302 without Location, gives null. The client is closed
	 * before rethrowing an execute failure, and the finally block closes both objects even on the
	 * early return.
	 */
	private String getFileURLByID ( String softwareItemID ) throws Exception
	{
		AuthClient client = new AuthClient();
		
		String url = "https://www.vendor.example/support/resources/getfile.php?SoftwareItemID=" + softwareItemID + "&type=serversoftwarefile";

		CloseableHttpClient httpClient;
		httpClient = client.prepareHttpClient();
		
		HttpPost httpPost;
		httpPost  = new HttpPost(url);
		
		CloseableHttpResponse response;
		try { response = httpClient.execute(httpPost); }
		catch (Exception e) { httpClient.close(); throw e; }

		try
		{
			int statusCode = response.getStatusLine().getStatusCode();
			
			// 302 is expected to meet, because we need to check Location related information from response header
			if (statusCode == 302)
			{
				Header[] responseHeaders = response.getAllHeaders();
				for (Header hdr : responseHeaders)
				{
					if (hdr.getName().equalsIgnoreCase("Location"))
					{
						return hdr.getValue();
					}
				}
			}
		}
		finally
		{
			response.close();
			httpClient.close();
		}

		return null;
	}
	
	/**
	 * Failures while fetching the page are only logged in debug mode and leave body null, which
	 * makes the result null. Parser 2 runs only when parser 1 finds nothing. Exceptions from
	 * getFileURLByID propagate to the caller.
	 */
	private String getFileURL(boolean isWindows) throws Exception
	{
		String platformKeyword = isWindows ? "Windows" : "Linux";
		String currentURL = "https://www.vendor.example/en/support/resources/downloadcenter/smsdownload";
		String targetURL = null;
		String body = null;
		
		AuthClient client = new AuthClient();
		CloseableHttpClient httpClient = null;
		CloseableHttpResponse response = null;
		
		try
		{
			httpClient = client.prepareHttpClient();
			
			HttpPost httpPost = new HttpPost(currentURL);
			response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			
			if ( 200 <=  statusCode && statusCode <= 210) 
			{
				body = EntityUtils.toString(response.getEntity());
			}
		}
		catch (Exception e)
		{
			// Print error message only in debug mode
			if (EvriVex_2.instance.DEBUG == true)
				e.printStackTrace();
		}
		finally
		{
			if (response != null)
				try { response.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
			if (httpClient != null)
				try { httpClient.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
		}
		
		if (body != null)
		{
			String softwareItemID = null;
			
			softwareItemID = getSoftwareItemIDByParser1( body, platformKeyword );
			
			if (softwareItemID == null || softwareItemID.isEmpty() == true)
				softwareItemID = getSoftwareItemIDByParser2( body, platformKeyword );
			
			if (softwareItemID != null && softwareItemID.isEmpty() == false)
				targetURL = getFileURLByID(softwareItemID);
		}

		return targetURL;
	}

	/**
	 * Uses the URL's last path segment as the file name under the home folder's Downloads
	 * directory, e.g. ".../a/tool.zip" gives "<home>/Downloads/tool.zip". The fixed default name
	 * is kept only if the split throws.
	 */
	private String getFileDownloadPath(String url)
	{
		String filename = "EvriVex.zip";
		try
		{
			String[] token = url.split("/");
			if (token != null && token.length > 0)
				filename = token[token.length - 1];
		}
		catch (PatternSyntaxException ex)
		{
			// Print error message only in debug mode
			if (EvriVex_2.instance.DEBUG == true)
				ex.printStackTrace();
		}
		
		String fileSeparator = System.getProperty("file.separator");
		String home = System.getProperty("user.home");
		return home + fileSeparator + "Downloads" + fileSeparator + filename;
	}

	/**
	 * Returns false only for a status outside 200..210, and true both on completion and on cancel.
	 * filePath is set before the request, so cleanDownloadFile can find a partial file.
	 */
	private boolean downloadFile(String url) throws Exception  
	{
		AuthClient client = new AuthClient();

		CloseableHttpClient httpClient = client.prepareHttpClient();
		HttpGet httpGet = new HttpGet(url);

		httpGet.setHeader("Content-type", "application/json");

		filePath = getFileDownloadPath(url);	
		CloseableHttpResponse response;
		try { response = httpClient.execute(httpGet); }
		catch (Exception e) { httpClient.close(); throw e; }
		long fileSize = 0;		// For calculating the percentage of downloading progress
		
		// First cancel check, made after the response headers arrive but before any body byte is
		// read.
		if (isDownloadTaskCancel == true)
		{
			listener.updateState(NewVersionUpdateInterface.DOWNLOAD_CANCEL);
			try { response.close();	} catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
			try { httpClient.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
			
			return true;
		}
		
		int statusCode = response.getStatusLine().getStatusCode();
		Header[] responseHeaders = response.getAllHeaders();
		HttpEntity entity = response.getEntity();

		// Content-Length supplies the total for the progress percentage; if the header is absent,
		// fileSize stays 0 and no progress is reported.
		for (Header hdr : responseHeaders)
		{
			if (hdr.getName().equalsIgnoreCase("Content-Length"))
			{
				fileSize = Integer.valueOf(hdr.getValue());
			}
		}

		if ( 200 <=  statusCode && statusCode <= 210) 
		{
			listener.updateState( NewVersionUpdateInterface.DOWNLOAD_RUNNING, "2" );
			
			InputStream inputStream = null;
			
			File file = new File( filePath );
			FileOutputStream outputStream = null;

			try
			{
				inputStream = entity.getContent();
				outputStream = new FileOutputStream(file);
				int read = 0;
				byte[] bytes = new byte[8192];
				long current = 0;
				int lastPercent = 0;
				
				while ((read = inputStream.read(bytes)) != -1) 
				{
					outputStream.write(bytes, 0, read);
					
					current += read;
					// Example: fileSize 1,000,000 and current 25,000 give 2.5, truncated to 2.
					// Progress is sent only when that is at least 1 above the last value sent, so
					// there are roughly 100 updates at most.
					float percent = (((float) current / fileSize) * 100);
					// When the difference between lastPercent and current percentage is greater than 1, update the value of the progress bar by listener
					if (fileSize > 0 && (((int) (percent) - lastPercent)) >= 1)
					{
						lastPercent = (int) percent;
						listener.updateProgress((int) percent);
					}
						
					// Checked after each chunk of up to 8192 bytes.
					if (isDownloadTaskCancel == true)
					{
						listener.updateState(NewVersionUpdateInterface.DOWNLOAD_CANCEL);
						
						// Clean up thread
						final FileOutputStream stream = outputStream;
						final File checkFile = file;
						final CloseableHttpResponse httpResponse = response;
						final CloseableHttpClient httpClientCheck = httpClient;
						final InputStream inputStreamCheck = inputStream;
						
						new Thread(() -> 
						{
							try { stream.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
							try { checkFile.delete(); } catch (SecurityException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
							try { httpResponse.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
							try { httpClientCheck.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
							try { inputStreamCheck.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
						}).start(); 
						return true;
					}
				}
				
				listener.updateState(NewVersionUpdateInterface.DOWNLOAD_DONE, filePath);
			}
			catch (IOException ex) 
			{
				// Read or write errors become a RuntimeException, which download turns into
				// FAILURE after the finally block has closed everything.
				throw new RuntimeException("error writing zip file, error message : " + 
																ex.getMessage(), ex);
			}
			finally
			{
				if (outputStream != null)
					try	{ outputStream.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
				try { response.close();	} catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
				try { httpClient.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
				if (inputStream != null)
					try { inputStream.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
			}
			
			return true;
		}
		
		// Non-success status: nothing is written, the connection is released, and the caller
		// reports FAILURE.
		try	{ response.close();	} catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }
		try { httpClient.close(); } catch (IOException e1) { if (EvriVex_2.instance.DEBUG == true) e1.printStackTrace(); }

		return false;
	}
}
