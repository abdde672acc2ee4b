/*
 * A Swing label for one blade node that opens a remote KVM console to the node's BMC when clicked.
 * A click starts a background thread that builds an IPMI config from the bmcIP, id and password
 * fields and opens a session. It then asks the BMC for a port and a stunnel version, and chooses a
 * stunnel tunnel or a direct connection from that version and the vm_security setting in
 * stunnel.properties. Both paths end in a lunchKVMFromJRE overload, which starts iKVM.jar or
 * iKVM_ssl.jar as a separate Java process and records cmmIP in EvriVex_2.kvmSessionMap.
 * createSessionController must run before startSessionConnect, because both use the shared
 * sessionController field.
 */
package EvriVex.micro;

import EvriVex.EvriVex_2;

import com.velvera.ipmi.ConfigAccessor;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMPortServiceCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.kvm.authentication.KVMSessionConnection;
import com.velvera.ipmi.kvm.authentication.KVMUser;
import com.velvera.ipmi.stunnel.StunnelParameterBuilder;
import com.velvera.ipmi.stunnel.StunnelParameters;
import com.velvera.ipmi.stunnel.StunnelUtility;

import dyorgio.runtime.out.process.RunnableSerializable;
import dyorgio.runtime.run.as.root.NotAuthorizedException;
import dyorgio.runtime.run.as.root.RootExecutor;
import dyorgio.runtime.run.as.root.UserCanceledException;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Inherits isExist, the visibility flags, icon positions and number from LabelMicroBladeComponent,
 * and adds the connection details used to open the KVM console.
 */
public class LabelMicroBladeNodeForKVM extends LabelMicroBladeComponent {

	/**
	 * BMC address of the node, used as the IPMI target, the tooltip text, the stunnel target and
	 * the temp-file name; it stays empty until setBmcIP is called.
	 */
	String bmcIP = "";

	/**
	 * Credentials go into the IPMI config and the launch arguments; for stunnel version 11 the
	 * launcher swaps in another user for the process only, and this field is left unchanged.
	 */
	String id = "ADMIN";

	String password = "ADMIN";

	/**
	 * Key under which a successful launch is recorded in EvriVex_2.kvmSessionMap.
	 */
	String cmmIP = "";

	/**
	 * Written by createSessionController and read by startSessionConnect; each click overwrites
	 * it.
	 */
	ISessionController sessionController;

	/**
	 * xMessage is the status label that the background launch updates with progress and errors.
	 */
	public LabelMicroBladeNodeForKVM(JLabel xMessage) {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// Hover effects apply only to a present node, while mouseExited resets
				// unconditionally, so a node that disappears while hovered still loses its border
				// and hand cursor.
				if (!isExist) {
					return;
				}
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				setBorderVisible(true);
				setToolTipText("IP: " + bmcIP);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				setBorderVisible(false);
			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (!isExist) {
					return;
				}
				// The wait cursor is cleared by a one-shot 3-second timer rather than when the
				// launch ends, because startKVMFnction returns as soon as its thread is started.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				startKVMFnction(xMessage);
				Timer cursorTimer = new Timer(3000, ev -> setCursor(new Cursor(Cursor.DEFAULT_CURSOR)));
				cursorTimer.setRepeats(false);
				cursorTimer.start();
			}
		});
		setIcon(new ImageIcon(getClass().getResource("/images/labelBlade-Microblade.jpg")));
	}

	/**
	 * Runs the whole connect-and-launch sequence on a new thread, so the Swing event thread is not
	 * held while IPMI calls retry and time out.
	 */
	private void startKVMFnction(JLabel xMessage) {
		new Thread(() -> {
			xMessage.setText("Loading ...");
	        // vmType is always 0 here; port keeps 5900 only if the BMC port query below throws,
	        // and it is used only on the direct path.
	        int vmType = 0;
	        int port = 5900;
	        IPMIInterfaceConfig config = initIPMIInterfaceConfig();
	        ISessionController controller;
	        IPMIInterface rmcp;
	        // The lock keeps two quick clicks from interleaving the write of sessionController in
	        // createSessionController with its read in startSessionConnect.
	        synchronized (this) {
	        	controller = createSessionController(config);
	        	// A null controller means no session could be set up for this address, so the
	        	// thread ends before any query or launch.
	        	if (controller == null) {
	        		xMessage.setText("Device not found");
	        		return;
	        	}
	        	rmcp = startSessionConnect(config);
	        }
	        // The command is created without an interface and is then given the session's
	        // interface, which all the later port queries go through.
	        IPMIOEMPortServiceCommand ipmiOEMPortServiceCommand = new IPMIOEMPortServiceCommand(null);
	        ipmiOEMPortServiceCommand.setIPMIInterface(rmcp);
	        
			try {
				port = ipmiOEMPortServiceCommand.getPort((byte)0x02);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The GUID is fetched by IP and passed on only to StunnelParameterBuilder.
			byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
	    	
			// Any failure of this query is swallowed and leaves stunnelVer at 0, which selects the
			// direct path below.
			int stunnelVer = 0;
			try {
				stunnelVer = ipmiOEMPortServiceCommand.getPort((byte)0x0F);
			} catch (Exception ex) {
			}
			
			// A missing vm_security entry is written as "off" first, so isVMStunnel is never null
			// when equalsIgnoreCase is called.
			ConfigAccessor ca = new ConfigAccessor(".", "stunnel.properties");
			if (ca.getProperty("vm_security") == null) {
				ca.setProperty("vm_security", "off");
			}
			String isVMStunnel = ca.getProperty("vm_security");
			boolean isForceStunnelVer11 = false;
			if (isVMStunnel.equalsIgnoreCase("on")) {
				isForceStunnelVer11 = true;
			}
			
			// Version mapping: with vm_security on, any positive version becomes 11; with it off,
			// only 13 becomes 11. For example, a reported 13 with security off gives 11, a 5 gives
			// 5, and a 5 with security on gives 11.
			if (stunnelVer > 0) {
				if (isForceStunnelVer11) {
					stunnelVer = 11;
				} else {
					if (stunnelVer == 13) {
						stunnelVer = 11;
					}
				}	
				try {
					StunnelParameters parameters = StunnelParameterBuilder.run(stunnelVer, bmcIP, ipmiOEMPortServiceCommand, guid, config.getUserName(),
							config.getPassword());
					// Version 5 is tried first and checked; if the pre-check fails, the tunnel is
					// stopped and rebuilt as version 11, so the launch sees 11 and uses
					// iKVM_ssl.jar with the KVM user lookup.
					if (stunnelVer == 5) {
						StunnelUtility.configAndStartStunnel(parameters, ipmiOEMPortServiceCommand.getIPMIInterface(),
								parameters.getCAMode());
						boolean preCheck = StunnelUtility.preCheck(parameters, config, stunnelVer);
						
						if (!preCheck) {
							StunnelUtility.stopStunnel(parameters.getStunnelFolder());
							stunnelVer = 11;
							parameters = StunnelParameterBuilder.run(stunnelVer, bmcIP, ipmiOEMPortServiceCommand, guid, config.getUserName(),
									config.getPassword());
							StunnelUtility.configAndStartStunnel(parameters, ipmiOEMPortServiceCommand.getIPMIInterface(),
									parameters.getCAMode());
						}
					} else {

						StunnelUtility.configAndStartStunnel(parameters, ipmiOEMPortServiceCommand.getIPMIInterface(),
								parameters.getCAMode());
					}

					lunchKVMFromJRE(parameters.getStunnelIP(), id, password, parameters.getSturnnlPortList(), vmType,
							bmcIP, parameters.getStunnelFolder(), stunnelVer, xMessage, cmmIP);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, e.getMessage());
				}
			} else {// No Stunnel
				// Direct path: connects to the BMC address itself with the single port from the
				// query, or 5900.
				lunchKVMFromJRE(bmcIP, id, password, port, vmType, cmmIP);
			}

	        // Runs after the launch attempt on both paths; the started KVM process is a separate
	        // OS process and is not tied to this session.
	        controller.closeSession();
		}).start();
	}

	/**
	 * Direct-connection launcher. On hosts whose os.name lacks "Windows" (Mac included), the
	 * credentials, port and vmType are written to "<tmpdir><ip>.temp", and the command line
	 * carries only ip, "0", "0" and "--FR". On Windows they go as positional arguments instead. A
	 * failed write shows a dialog and aborts before any process starts.
	 */
	private static void lunchKVMFromJRE(String ip, String id, String pw, int port, int vmType, String cmmIP) {
		File jre = new File("jre");

		try {
			if (System.getProperty("os.name").indexOf("Windows") < 0) {

				String tmpPath = StunnelUtility.getTmpDir();
				try (FileWriter fw = StunnelUtility.openOwnerOnlyWriter(tmpPath + ip + ".temp")) {
					fw.write("ID: " + id + "\n");
					fw.write("Password: " + pw + "\n");
					fw.write("Port: " + port + "\n");
					fw.write("Vm: " + vmType + "\n");
				}
			}
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage());
			return;
		}

		String[] execArgs;
		// A jre directory in the working directory is preferred over java on the PATH; on Mac its
		// binary is under the Contents/Home bundle layout.
		if (jre.isDirectory()) {
			if (System.getProperty("os.name").indexOf("Windows") >= 0) {
				// Windows argument order after the jar: ip, id, pw, "null", port, "623", vmType,
				// "0".
				execArgs = new String[] { ".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, id, pw,
						"null", String.valueOf(port), "623", String.valueOf(vmType), "0" };
			} else if (System.getProperty("os.name").indexOf("Mac") >= 0) {
				execArgs = new String[] { "./jre/Contents/Home/bin/java", "-Djava.library.path=.", "-jar", "iKVM.jar",
						ip, "0", "0", "--FR" };
			} else {
				execArgs = new String[] { "./jre/bin/java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, "0", "0",
						"--FR" };
			}

		} else {
			// Without a bundled JRE, Mac and other non-Windows hosts share one command line.
			if (System.getProperty("os.name").indexOf("Windows") >= 0) {
				execArgs = new String[] { "java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, id, pw, "null",
						String.valueOf(port), "623", String.valueOf(vmType), "0" };
			} else {
				execArgs = new String[] { "java", "-Djava.library.path=.", "-jar", "iKVM.jar", ip, "0", "0", "--FR" };
			}
		}
		try {
			// The session is recorded for cmmIP only if exec did not throw.
			Runtime.getRuntime().exec(execArgs);
			EvriVex_2.kvmSessionMap.put(cmmIP, 1);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage());
		}
	}

	/**
	 * Stunnel launcher. ip is the tunnel endpoint, while BMCIP names the temp file and is passed
	 * as --BMCIP; stunnelFolder and stunnelVer are handed to the KVM process as flags. It expects
	 * at least one entry in portList, whose first entry is the KVM port.
	 */
	private static void lunchKVMFromJRE(String ip, String id, String pw, List<Integer> portList, int vmType,
			String BMCIP, String stunnleFolder, int stunnelVer, JLabel xMessage, String cmmIP) {
		
		String kvmJar = "iKVM.jar";

		// Versions 9 and 11 launch iKVM_ssl.jar, and every other version launches iKVM.jar.
		if (stunnelVer == 9 || stunnelVer == 11) {
			kvmJar = "iKVM_ssl.jar";

			// For version 11, id and pw are replaced by the user KVMSessionConnection returns. A
			// null user aborts the launch, while an exception keeps the original credentials.
			if (stunnelVer == 11) {
				KVMSessionConnection connection = new KVMSessionConnection(BMCIP, id, pw);
				try {
					KVMUser user = connection.getLoginUser();
					if (user == null) {
						System.out.print("Could not establish KVM connction");
						return;
					}
					id = user.getUsername();
					pw = user.getPassword();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}

		// The jar is looked up relative to the working directory, and a missing jar stops the
		// launch with only a console message.
		File f = new File(kvmJar);
		if (!f.exists()) {
			System.out.println("Cannot find " + kvmJar);
			return;
		}

		File jre = new File("jre");
		// The second list entry, when present, overrides 623 as the VM port: [5901, 5120] gives
		// port 5901 and vmPort 5120, and [5901] gives vmPort 623.
		int vmPort = 623;
		if (portList.size() > 1)
			vmPort = portList.get(1);

		// Besides the direct launcher's fields, this temp file also records Vm_port and Version.
		try {
			if (System.getProperty("os.name").indexOf("Windows") < 0) {

				String tmpPath = StunnelUtility.getTmpDir();
				try (FileWriter fw = StunnelUtility.openOwnerOnlyWriter(tmpPath + BMCIP + ".temp")) {
					fw.write("ID: " + id + "\n");
					fw.write("Password: " + pw + "\n");
					fw.write("Port: " + portList.get(0) + "\n");
					fw.write("Vm: " + vmType + "\n");
					fw.write("Vm_port: " + vmPort + "\n");
					fw.write("Version: " + stunnelVer + "\n");
				}
			}
		} catch (IOException ex) {
			xMessage.setText(ex.getMessage());
			return;
		}

		String[] execArgs;
		if (jre.isDirectory()) {

			if (System.getProperty("os.name").indexOf("Windows") >= 0) {
				// Only the Windows command lines carry the credentials, both ports and
				// --stunnelVer-; the Mac and Unix ones rely on the temp file.
				execArgs = new String[] { ".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", kvmJar, ip, id, pw,
						"null", String.valueOf(portList.get(0)), String.valueOf(vmPort), String.valueOf(vmType), "0",
						"--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder, "--stunnelVer-" + stunnelVer };
			} else if (System.getProperty("os.name").indexOf("Mac") >= 0) {
				execArgs = new String[] { "./jre/Contents/Home/bin/java", "-Djava.library.path=.", "-jar", kvmJar, ip,
						"0", "0", "--FR", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder };
			} else {
				execArgs = new String[] { "./jre/bin/java", "-Djava.library.path=.", "-jar", kvmJar, ip, "0", "0",
						"--FR", "--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder };
			}

		} else {
			if (System.getProperty("os.name").indexOf("Windows") >= 0) {
				execArgs = new String[] { "java", "-Djava.library.path=.", "-jar", kvmJar, ip, id, pw, "null",
						String.valueOf(portList.get(0)), String.valueOf(vmPort), String.valueOf(vmType), "0",
						"--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder, "--stunnelVer-" + stunnelVer };
			} else {
				execArgs = new String[] { "java", "-Djava.library.path=.", "-jar", kvmJar, ip, "0", "0", "--FR",
						"--BMCIP" + BMCIP, "--stunnelFolder-" + stunnleFolder };
			}
		}

		// On Windows the exec runs through RootExecutor. Cancellation and refused authorization
		// map to their own status messages, and "Done" and the session record are set only when
		// run returns normally.
		if (System.getProperty("os.name").indexOf("Windows") >= 0) {
			final String[] executeArgs = execArgs;
			try {

				RootExecutor rootExecutor = new RootExecutor();
				rootExecutor.run(new RunnableSerializable() {

					@Override
					public void run() {
						try {
							Runtime.getRuntime().exec(executeArgs);
						} catch (IOException ex) {
							xMessage.setText(ex.getMessage());
						}

					}
				});

				xMessage.setText("Loading ... Done");
				EvriVex_2.kvmSessionMap.put(cmmIP, 1);
			} catch (IOException e) {
				xMessage.setText("IO Exceptino");
			} catch (UserCanceledException e) {
				xMessage.setText("User Cancel");
			} catch (NotAuthorizedException e) {
				xMessage.setText("User Not Authorized");
			} catch (Exception e) {
				xMessage.setText("Exception " + e.getMessage());
			}
		} else {
			// Other hosts exec directly and record the session for cmmIP only if exec did not
			// throw.
			try {
				Runtime.getRuntime().exec(execArgs);
				EvriVex_2.kvmSessionMap.put(cmmIP, 1);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage());
			}
		}

	}

	/**
	 * Stores the controller IPMIVersion returns in sessionController and also returns it; null
	 * means none was found for this config.
	 */
	ISessionController createSessionController(IPMIInterfaceConfig ipmiInterfaceConfig) {

		sessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);

		if (sessionController == null) {
			System.out.println("divice didn't exist");
			return null;
		}
		return sessionController;
	}

	/**
	 * Reads sessionController, so it must follow a non-null createSessionController. It returns
	 * the interface or null, posting a MessageCenter message either way.
	 */
	IPMIInterface startSessionConnect(IPMIInterfaceConfig ipmiInterfaceConfig) {
		IPMIInterface rmcp = sessionController.startup(ipmiInterfaceConfig);
		if (rmcp != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			return rmcp;
		}
		System.out.println("Network error");
		MessageCenter.getInstance().put("Network error");
		return null;
	}

	/**
	 * Built from the fields at click time, so setter changes take effect on the next click; retry
	 * 2, timeout 5 and cipher suite 3 are fixed.
	 */
	private IPMIInterfaceConfig initIPMIInterfaceConfig() {
		IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
		ipmiInterfaceConfig.setIp(bmcIP);
		ipmiInterfaceConfig.setUserName(id);
		ipmiInterfaceConfig.setPassword(password);
		ipmiInterfaceConfig.setRetry(2);
		ipmiInterfaceConfig.setTimeout(5);
		ipmiInterfaceConfig.setCipherSuiteID((byte) 3);
		return ipmiInterfaceConfig;
	}
	/**
	 * Visibility is derived from isExist on every repaint: an absent node hides everything, while
	 * a present one forces number and power on and leaves the uid and alert flags as they are.
	 * Each icon position is computed once, while both coordinates are still 0, by centering with a
	 * fixed offset; a width of 100 and an icon width of 20 give x = 40 + 3 = 43.
	 */
	@Override
    public void paintComponent(Graphics g) {
		super.paintComponent(g);
		setEnabled(isExist);
		if(!isExist){
			numberVisible = false;
			showAlertVisisble = false;
			uidVisible = false;
			powerVisible = false;
		}else{
			numberVisible = true;
			powerVisible = true;
		}
		setOpaque(false);
		if(uidVisible){
			if((uidIconX == 0) && (uidIconY == 0)){
				uidIconX = ((this.getWidth() - uidIcon.getIconWidth()))/2 + 3;
				uidIconY = ((this.getHeight() - uidIcon.getIconHeight()))/2 + 10;
			}
			g.drawImage(uidIcon.getImage(), uidIconX, uidIconY , uidIcon.getIconWidth(), uidIcon.getIconHeight(), null);
		}
		if(showAlertVisisble){
			if((alertIconX == 0) && (alertIconY == 0)){
				alertIconX = ((this.getWidth() - alertIcon.getIconWidth()))/2 + 3;
				alertIconY = ((this.getHeight() - alertIcon.getIconHeight()))/2 - 5;
			}
			g.drawImage(alertIcon.getImage(), alertIconX, alertIconY , alertIcon.getIconWidth(), alertIcon.getIconHeight(), null);
		}
		if(showRedrectangular){
			Color backupColor = g.getColor();
			g.setColor(Color.RED);
			g.drawRect(0, 0, this.getWidth() -1, this.getHeight() -1);
			g.setColor(backupColor);
		}
		
		if(numberVisible){
			Color backupColor = g.getColor();
			g.setColor(Color.black);
			// The slot number wraps at four, so number 5 shows "2". It is drawn black one pixel
			// down-right, then white on top, as a shadow.
			g.drawString(""+(number%4 + 1), numberX + 1, numberY + 1);
			g.setColor(Color.white);
			g.drawString(""+(number%4 + 1), numberX, numberY);
			g.setColor(backupColor);
		}
		if(borderVisible){
			Color backupColor = g.getColor();
			g.setColor(borderColor);
			g.drawRect(0, 0, this.getWidth() -1, this.getHeight() -1);
			g.setColor(backupColor);
		}
		if(powerVisible){
			if((powerIconX == 0) && (powerIconY == 0)){
				powerIconX = ((this.getWidth() - alertIcon.getIconWidth()))/2 + 3;
				powerIconY = ((this.getHeight() - alertIcon.getIconHeight()))/2 + 25;
			}
			ImageIcon icon = null;
			// powerStatus 0, 1 and 2 pick the off, on and failure icons; any other value draws no
			// power icon.
			switch(powerStatus){
			case 0:
				icon = powerOffIcon;
				break;
			case 1:
				icon = powerOnIcon;
				break;
			case 2:
				icon = powerFailureIcon;
				break;
			default:
				break;
			}
			if(icon != null){
				g.drawImage(icon.getImage(), powerIconX, powerIconY , icon.getIconWidth(), icon.getIconHeight(), null);
			}
		}
		// The selection outline is drawn last, so it covers the red and hover borders.
		if(isSelected){
			Color backupColor = g.getColor();
			g.setColor(Color.MAGENTA);
			g.drawRect(0, 0, this.getWidth() -1, this.getHeight() -1);
			g.setColor(backupColor);
		}
	}

	public String getBmcIP() {
		return bmcIP;
	}

	public void setBmcIP(String bmcIP) {
		this.bmcIP = bmcIP;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCmmIP() {
		return cmmIP;
	}

	public void setCmmIP(String cmmIP) {
		this.cmmIP = cmmIP;
	}

	
}
