/*
 * A Swing panel that shows a remote BMC's firmware revision, IPMI revision, board model and
 * chassis power state, and sends power, reset, UID LED, diagnostic and next-boot commands to it.
 * preset must run first. It stores the shared session, socket and status label, builds rmcpPacket,
 * chooses which controls are visible, loads the first values and starts a five-second power poll
 * that checkFlag gates. Raw commands go through rmcpPacket and udpSocket while holding the Session
 * monitor and its lockout/releaselock pair; the other queries open a short library IPMI session
 * per call. Power actions run on worker threads: confirm, stop polling, send, then restart polling
 * after a delay.
 */
package EvriVex;

import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Beyond isPowerOn and isBlinkLED, the panel keeps no reply state of its own. Each query
 * overwrites the value labels directly. Message is the caller's status label, shared with other
 * code and replaceable through setXMessgage, so every query's progress and failure text lands
 * there.
 */
public class IPMDevice20 extends javax.swing.JPanel {
	/**
	 * initComponents reads this flag from the constructor. Field initializers have already run by
	 * then, so the toolbar panel is added only if this field's initial value is true.
	 */
	boolean enableUOL = false;

	boolean bLoaded = false;
	/**
	 * Gates every tick of the power poll. While it is false the timer keeps firing, but each tick
	 * returns at once. Other code sets it through setCheckFlag.
	 */
	boolean checkFlag = false;
	/**
	 * delayCheckACPIStatus(int) raises this flag, and its sleeper thread lowers it after the given
	 * number of seconds. The power-cycle, hard-reset, power-up and power-down paths raise it
	 * before they send.
	 */
	boolean delayCheckACPIStatus = false;
	/**
	 * True after a UID command from this panel turned blinking on. It flips only when a command
	 * reports success, and it decides both the button text and whether the next click starts or
	 * stops blinking.
	 */
	boolean isBlinkLED = false;
	GlobalDefine gd = new GlobalDefine();
	/**
	 * Null until preset builds it for the session. Every raw command method (sendCommand,
	 * setEnableUID, isUIDPresent, the reset and device ID methods) dereferences it, so they need
	 * preset to have run.
	 */
	RMCP rmcpPacket = null;
	/**
	 * Each raw command copies Session.SIP into this field just before sending. setEnableUID and
	 * isUIDPresent shadow it with a local instead.
	 */
	String SIP;
	TCR TCRPane;

	CSession Session;
	UDPSocket udpSocket;
	JLabel Message;
	/**
	 * Holds the Session.Loading value seen on the first preset. The poll ticks and the refresh
	 * thread write it back into Session.Loading while they query, then reset Loading to -1.
	 */
	int TabId;

	/**
	 * Written by GetPowerStatus and GetACPIPowerState from the BMC's reply. It is public so other
	 * panels can read the last known power state without sending a query.
	 */
	public boolean isPowerOn = false;

	/**
	 * The constructor creates one Timer and preset replaces it. A cancelled java.util.Timer
	 * rejects any further schedule call, so each restart in delayedStartTimerForACPI builds a
	 * fresh Timer and does not reuse this one.
	 */
	Timer acpiTimer;

	/**
	 * Each power button has an up and a down image. The mouse press and release handlers swap
	 * between them to give the button a pressed look; the swap sends nothing.
	 */
	ImageIcon gshutdownup = new ImageIcon(getClass().getResource("/images/gshutdownup.gif"));
	ImageIcon gshutdowndn = new ImageIcon(getClass().getResource("/images/gshutdowndn.gif"));
	ImageIcon grebootup = new ImageIcon(getClass().getResource("/images/grebootup.gif"));
	ImageIcon grebootdn = new ImageIcon(getClass().getResource("/images/grebootdn.gif"));
	ImageIcon gpowercycleup = new ImageIcon(getClass().getResource("/images/gpowercycleup.gif"));
	ImageIcon gpowercycledn = new ImageIcon(getClass().getResource("/images/gpowercycledn.gif"));
	ImageIcon resetup = new ImageIcon(getClass().getResource("/images/resetup.gif"));
	ImageIcon resetdn = new ImageIcon(getClass().getResource("/images/resetdn.gif"));
	ImageIcon powerdownup = new ImageIcon(getClass().getResource("/images/powerdownup.gif"));
	ImageIcon powerdowndn = new ImageIcon(getClass().getResource("/images/powerdowndn.gif"));
	ImageIcon powerupup = new ImageIcon(getClass().getResource("/images/powerupup.gif"));
	ImageIcon powerupdn = new ImageIcon(getClass().getResource("/images/powerupdn.gif"));
	ImageIcon powercycleup = new ImageIcon(getClass().getResource("/images/powercycleup.gif"));
	ImageIcon powercycledn = new ImageIcon(getClass().getResource("/images/powercycledn.gif"));

	/**
	 * Every control that depends on privilege starts hidden. preset reveals the right ones once
	 * the session's MaxLevel and GUID are known, so a panel that never gets preset shows only the
	 * information box, the UID LED and boot option boxes, and Refresh.
	 */
	public IPMDevice20() {

		initComponents();

		// Gives acpiTimer a non-null value from the start. The power handlers cancel it without a
		// null check, and they rely on that.
		acpiTimer = new Timer();

		jGShutdown.setIcon(gshutdownup);
		jGReboot.setIcon(grebootup);
		jGPowercycle.setIcon(gpowercycleup);
		jHardReset.setIcon(resetup);
		jPowerDown.setIcon(powerdownup);
		jPowerUp.setIcon(powerupup);
		jPowerCycle.setIcon(powercycleup);

		jPanel5.setVisible(false);
		jPanel2.setVisible(false);
		jGShutdown.setVisible(false);
		jGReboot.setVisible(false);
		jGPowercycle.setVisible(false);
		jHardReset.setVisible(false);
		jPowerDown.setVisible(false);
		jPowerUp.setVisible(false);
		jPowerCycle.setVisible(false);
		jPanel1.setVisible(false);// BMC cold reset

		jPanel4.setVisible(false); // BIOS Flash


		jButton1.setVisible(false);
		jButton2.setVisible(false);
	}

	int acpiCallCount = 0;

	/**
	 * Must run before any query or command, because it stores the session, socket, label and TCR
	 * pane and builds rmcpPacket. The first call also loads the boot option, device ID and power
	 * state and starts polling. Later calls only redo the visibility rules and the fan panel
	 * check. Either way Session.Loading ends at -1.
	 */
	public void preset(UDPSocket socket, CSession session, JLabel xMessage, TCR tcr) {
		Session = session;
		Message = xMessage;
		udpSocket = socket;
		TCRPane = tcr;
		rmcpPacket = RMCPFactory.getInstance().createRMCP(session);

		// Uses the GUID cached on the session and fetches it by IP only when none is cached. Every
		// GUID test in preset reads this one array.
		byte guid[] = null;
		if (Session.guid == null) {
			guid = IPMIMessagingCommand.getSystemGUIDByIP(Session.SIP);
		} else {
			guid = Session.guid;
		}

		boolean isFanModeEnabled = true;

		// The x8 check only affects the first GUID test below. It is a case-insensitive substring
		// match on the board model name, so a null model leaves it false.
		boolean isX8 = false;
		String boardName = IPMIOEMCommand.getBoardModel(Session.productID);
		if (boardName != null && boardName.toLowerCase().indexOf("x8") != -1) {
			isX8 = true;

		}

		// A match on any entry in this list turns off the automatic fan mode panel. The first
		// entry needs both its GUID test and the x8 board name to hold; the other entries need
		// only their GUID test.
		if ((IPMIMessagingCommand.isATENGUID(guid) && isX8)// X8 ATEN
				|| IPMIMessagingCommand.isCMMGUID(guid)
				|| IPMIMessagingCommand.isOfficeBladeCMMGUID(guid)
				|| IPMIMessagingCommand.isTwinBladeCMMGUID(guid)// TwinBlade CMM
				|| IPMIMessagingCommand.isNormalBladeCMMGUID(guid)// Normal Blade
				|| IPMIMessagingCommand.isSIMBL(guid)
				|| IPMIMessagingCommand.isPepperconGUID(guid) // Peppercon
				|| IPMIMessagingCommand.isPepperconNoneKVMGUID(guid) // Peppercon
				|| IPMIMessagingCommand.isOSAGUID(guid) // OSA
				|| IPMIMessagingCommand.isAMIGUID(guid) // AMI
				|| IPMIMessagingCommand.isAMISIMBLGUID(guid)
				|| IPMIMessagingCommand.isAMIX9GUID(guid)
				|| IPMIMessagingCommand.isAMIAspeedGUID(guid)
				|| IPMIMessagingCommand.isMicroBladeCMMGUID(guid)
				|| IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid)
				|| IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid)
				|| IPMIMessagingCommand.isCB3GUID(guid)
				|| IPMIMessagingCommand.isAMIOnBoardGUID(guid)
				|| IPMIMessagingCommand.isAMIAddOnGUID(guid)
				|| IPMIMessagingCommand.isRenesasATENGUID(guid)
				) {
			isFanModeEnabled = false;
		}

		// The null check stops a second preset from adding another fan panel. load() runs before
		// add, so if load throws, the panel is never attached, the field still holds it, and
		// preset goes on.
		if (isFanModeEnabled && fanModePanel == null) {// to create the Fan Mode UI automatically
			fanModePanel = new FanModePanel(Session.SIP, Session.userID, new String(Session.UserPassword),
					Session.MaxLevel[0], Message);
			try {
				fanModePanel.load();
				this.add(fanModePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(335, 310, 225, 145));
			} catch (Exception ex) {
			}

		}

		// isAMI and isBlade are used only to decide whether the UID LED panel is visible.
		boolean isAMI = IPMIMessagingCommand.isAMIAddOnGUID(guid) || IPMIMessagingCommand.isAMIGUID(guid)
				|| IPMIMessagingCommand.isAMIOnBoardGUID(guid) || IPMIMessagingCommand.isAMIX9GUID(guid);
		boolean isBlade = IPMIMessagingCommand.isATENSuperBladeGUID(guid)
				|| IPMIMessagingCommand.isMicroBladeNodeGUID(guid)
				|| IPMIMessagingCommand.isAMISIMBLGUID(guid)
				|| IPMIMessagingCommand.isSIMBL(guid)
				;

		// When no GUID test marked the board as a blade, a board model containing B9 or B8
		// (compared in upper case) also counts as a blade.
		if (boardName != null && !isBlade) {
			if (boardName.toUpperCase().indexOf("B9") != -1 || boardName.toUpperCase().indexOf("B8") != -1) {
				//Blade
				isBlade = true;
			}
		}

		// On isPeppercon sessions this sends an isUIDPresent query to the BMC. The next if/else
		// sets visibility in both of its arms, so the result is decided by that branch and by the
		// two overrides after it: blades hide the panel and debug mode shows it.
		if (Session.isPeppercon && !this.isUIDPresent()) {
			this.jBlinkLEDPanel.setVisible(false);
		}

		if (isAMI || Session.isATEN || Session.isAMI_ASPD || Session.isATEN_ASPD || Session.isCB3) {
			this.jBlinkLEDPanel.setVisible(true);
		} else {
			this.jBlinkLEDPanel.setVisible(false);
		}

		if (isBlade) {//Blade should not allow user to set.
			this.jBlinkLEDPanel.setVisible(false);
		}

		// Debug mode can show the panel even on blades. A MaxLevel below 3 still hides it, because
		// the privilege branch runs later.
		if (EvriVex_2.instance.DEBUG) {// always shown in debug mode
			this.jBlinkLEDPanel.setVisible(true);
		}

		// A MaxLevel[0] of 3 or more shows the graceful and chassis power panels; 4 or more also
		// shows the BMC cold reset panel. Below 3, every power control and the UID panel are
		// hidden.
		if (Session.MaxLevel[0] >= 3) {
			jPanel5.setVisible(true);
			jPanel2.setVisible(true);
			jGShutdown.setVisible(true);

			// For these session flags, handleGracefulShutdown sends a chassis soft shutdown, and
			// the graceful reboot and power cycle buttons are hidden. Only the shutdown button
			// stays in the graceful panel.
			if (Session.isPeppercon || Session.isAMI || Session.isSupportStandardGracefulShutdownForOSA ||
					Session.isATEN || Session.isATEN_ASPD || Session.isAMI_ASPD
					|| Session.isCB3
					) {
				jGReboot.setVisible(false);
				jGPowercycle.setVisible(false);
			} else {
				jGReboot.setVisible(true);
				jGPowercycle.setVisible(true);
			}

			jHardReset.setVisible(true);
			jPowerDown.setVisible(true);
			jPowerUp.setVisible(true);
			jPowerCycle.setVisible(true);

			if (Session.MaxLevel[0] >= 4) {
				jPanel1.setVisible(true);
				jButton1.setVisible(true);

			} else {
				jPanel1.setVisible(false);
				jButton1.setVisible(false);
			}

		} else {
			jPanel5.setVisible(false);
			jPanel2.setVisible(false);
			this.jBlinkLEDPanel.setVisible(false);
			jGShutdown.setVisible(false);
			jGReboot.setVisible(false);
			jGPowercycle.setVisible(false);
			jHardReset.setVisible(false);
			jPowerDown.setVisible(false);
			jPowerUp.setVisible(false);
			jPowerCycle.setVisible(false);
			jPanel1.setVisible(false);
			jButton1.setVisible(false);
		}

		// The warm reset button stays hidden at every privilege level, whatever the rules above
		// decided.
		jButton2.setVisible(false);

		jRefresh.grabFocus();
		// On a repeat call the visibility work above is redone, but the loading queries and the
		// timer are skipped. Loading is still reset so the caller sees the load as finished.
		if (bLoaded) {
			Session.Loading = -1;
			return;
		}

		TabId = session.Loading;

		// refreshBootOption returns at once and finishes on its own thread. GetDeviceID and
		// GetPowerStatus block this caller until the BMC answers or the library gives up.
		refreshBootOption();

		GetDeviceID();
		GetPowerStatus();

		bLoaded = true;
		Session.Loading = -1;

		// Each tick runs on the Timer thread and queries power through a fresh library session. It
		// publishes TabId in Session.Loading for the length of the query.
		TimerTask t = new java.util.TimerTask() {
			int powerContorlWaitingCount = 0;

			public void run() {
				if (checkFlag == false)
					return;

				Session.Loading = TabId;

				GetPowerStatus();

				Session.Loading = -1;
			}
		};

		// The period is 5000 ms with no initial delay. The first tick fires at once but does
		// nothing until checkFlag is set.
		acpiTimer = new java.util.Timer(); //Timer
		acpiTimer.schedule(t, 0, 5000);

	}

	public void setXMessgage(JLabel xMessage) {
		Message = xMessage;
	}

	/**
	 * Starts or pauses the polling ticks without touching the timer itself, so a paused timer
	 * still wakes every five seconds.
	 */
	public void setCheckFlag(boolean value) {
		checkFlag = value;
	}

	/**
	 * The raw RMCP form of the device ID query. It sends one packet and parses the reply into
	 * rmcpPacket.retValue, a list of byte arrays read by index. Only a zero completion code fills
	 * the labels and returns true; a failed send or a nonzero code writes the failure text and
	 * returns false.
	 */
	private boolean GetDeviceIDUsingOldway() {
		byte AuthType[] = { 0x02 };
		byte rawdata[] = new byte[256];
		int length[] = new int[1];
		int inttemp = 0;
		Vector Para = new Vector(1);
		boolean bResult = false;
		ImageIcon checked = new ImageIcon(getClass().getResource("/images/checkbox_checked.gif"));
		ImageIcon unchecked = new ImageIcon(getClass().getResource("/images/checkbox_uncheck.gif"));

		// The Session monitor, together with lockout/releaselock, keeps the poll, the UI threads
		// and other users of the session from interleaving sequence numbers and reading each
		// other's replies from the shared socket buffer.
		synchronized (Session) {
			Session.lockout();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			SIP = Session.SIP;
			Message.setText(L.t("device.Getting_Device_ID"));
			rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 1,
					(byte) 65, Para, Session, rawdata, length);
			// Port 623 is the standard RMCP port. The sequence number advances only after a send
			// that returns true, and the reply is then parsed straight from udpSocket.recvBuf
			// using receiveByteLength.
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					Message.setText(L.t("device.Get_Device_ID_succeeded"));
					byte bytex[] = (byte[]) rmcpPacket.retValue.get(0);
					bytex = (byte[]) rmcpPacket.retValue.get(1);
					bytex = (byte[]) rmcpPacket.retValue.get(2);
					// The firmware text is the major byte (element 2) in decimal, then the minor
					// byte (element 3) as two hex nibbles. Major 1 and minor 0x23 give 1.23; on
					// isAMIX9 sessions, an auxiliary byte of 5 from element 8 gives 1.23.5.
					byte bytey[] = (byte[]) rmcpPacket.retValue.get(3);
					// add auxiliary firmware revision information
					if (Session.isAMIX9) {
						byte byteAuxRev[] = (byte[]) rmcpPacket.retValue.get(8);
						this.FirmwareRevision.setText(bytex[0] + "." + Integer.toHexString((bytey[0] & 0xF0) >> 4) + ""
								+ Integer.toHexString(bytey[0] & 0x0F) + "." + byteAuxRev[0]);
					} else {
						this.FirmwareRevision.setText(bytex[0] + "." + Integer.toHexString((bytey[0] & 0xF0) >> 4) + ""
								+ Integer.toHexString(bytey[0] & 0x0F));
					}
					bytex = (byte[]) rmcpPacket.retValue.get(4);
					// The low nibble is printed before the high nibble, so a byte of 0x02 shows as
					// 2.0 and 0x51 shows as 1.5.
					IPMIRevision.setText((bytex[0] & 0x0F) + "." + ((bytex[0] & 0xF0) >> 4));
					bytex = (byte[]) rmcpPacket.retValue.get(6);
					bytex = (byte[]) rmcpPacket.retValue.get(7);
					bytex = (byte[]) rmcpPacket.retValue.get(5);
					// The board model is looked up from element 7, but only when the reply has at
					// least nine elements.
					if (rmcpPacket.retValue.size() >= 9)// Get Board ID
					{
						byte boardID[] = new byte[2];
						boardID = (byte[]) rmcpPacket.retValue.get(7);
						this.jLabel_con_board.setText(IPMIOEMCommand.getBoardModel(boardID));
					}
					bResult = true;
				} else {
					Message.setText(L.t("device.Get_Device_ID_failed"));
				}
			} else {
				Message.setText(L.t("device.Get_Device_ID_failed"));
			}
			Session.releaselock();
		}

		return bResult;
	}

	/**
	 * The library form of the device ID query, used by preset and Refresh. It opens a session at
	 * privilege 4 for this one query and closes it before checking the result, so no session stays
	 * open on any path. Each early return releases the session lock itself.
	 */
	private boolean GetDeviceID() {
		boolean bResult = false;

		synchronized (Session) {
			Session.lockout();

			IPMIInterfaceConfig config = new IPMIInterfaceConfig();
			config.setIp(Session.SIP);
			config.setUserName(Session.userID);
			config.setPassword(new String(Session.UserPassword));
			config.setPrivilege((byte) 4);

			// The command object is built without an interface and handed to the factory. The same
			// object is then queried through the session the factory created.
			IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
			ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiGlobalCommand);

			//check session controller created success or not
			if (sessionController == null) {
				Message.setText(L.t("device.Get_Device_ID_failed"));
				Session.releaselock();
				return bResult;
			}

			DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
			sessionController.closeSession();
			if (deviceInfo == null) {
				Message.setText(L.t("device.Get_Device_ID_failed"));
				Session.releaselock();
				return bResult;
			}

			// With an auxiliary revision, the major number is zero-padded to two digits (3 becomes
			// 03) and a third field holds the first auxiliary byte. Otherwise the major number is
			// printed unpadded.
			if (deviceInfo.usingAuxiliaryFWVesion) {
				this.FirmwareRevision.setText(String.format("%02d", deviceInfo.firmwareRevision1) + "." +
						com.velvera.ipmi.ByteUtility.byteToHex(deviceInfo.firmwareRevision2) + "." +
						com.velvera.ipmi.ByteUtility.byteToHex(deviceInfo.auxiliaryFirmwareRevisionInfo[0]));
			} else {
				this.FirmwareRevision.setText(deviceInfo.firmwareRevision1 + "." +
						com.velvera.ipmi.ByteUtility.byteToHex(deviceInfo.firmwareRevision2));
			}

			// Only a version byte of 0x02 is shown, as 2.0. Every other value shows Unknown.
			this.IPMIRevision.setText(deviceInfo.IPMIVersion == 0x02 ? "2.0" : "Unknown");
			this.jLabel_con_board.setText(IPMIOEMCommand.getBoardModel(deviceInfo.productID));
			Session.releaselock();

			bResult = true;
		}

		return bResult;
	}

	/**
	 * Uses the same raw exchange as GetDeviceIDUsingOldway with a different command byte. It
	 * writes no message and returns true only for a zero completion code.
	 */
	private boolean ColdReset() {
		byte AuthType[] = { 0x02 };
		byte rawdata[] = new byte[256];
		int length[] = new int[1];
		int inttemp = 0;
		Vector Para = new Vector(1);
		boolean bResult = false;

		synchronized (Session) {
			Session.lockout();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			SIP = Session.SIP;
			rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 2,
					(byte) 65, Para, Session, rawdata, length);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					bResult = true;
				}
			}
			Session.releaselock();
		}

		return bResult;
	}

	/**
	 * Uses the same raw exchange as ColdReset with its own command byte. It returns true only for
	 * a zero completion code.
	 */
	private boolean WarmReset() {
		byte AuthType[] = { 0x02 };
		byte rawdata[] = new byte[256];
		int length[] = new int[1];
		int inttemp = 0;
		Vector Para = new Vector(1);
		boolean bResult = false;

		synchronized (Session) {
			Session.lockout();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			SIP = Session.SIP;
			rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 3,
					(byte) 65, Para, Session, rawdata, length);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					bResult = true;
				}
			}
			Session.releaselock();
		}

		return bResult;
	}

	/**
	 * A raw query whose reply's first byte selects the state text. States 0, 1 and 0x20 mark power
	 * on; 2 to 6 and 0x21 mark power off. States 7 to 0xa and 0x2a change only the text and leave
	 * the LED icon and isPowerOn as they were. Any unlisted value shows undefined.
	 */
	private boolean GetACPIPowerState() {
		Logger.writeLog("Call GetACPIPowerState()");
		byte AuthType[] = { 0x02 };
		byte rawdata[] = new byte[256];
		int length[] = new int[1];
		int inttemp = 0;
		Vector Para = new Vector(1);
		boolean bResult = false;
		Icon LEDOnimg = new ImageIcon(getClass().getResource("/images/gledon.gif"));
		Icon LEDOffimg = new ImageIcon(getClass().getResource("/images/gledoff.gif"));

		synchronized (Session) {
			Session.lockout();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			SIP = Session.SIP;
			Message.setText(L.t("device.Getting_ACPI_Power_State"));
			rmcpPacket.RMCPSetup((byte) 7, (byte) 24, (byte) 7,
					(byte) 65, Para, Session, rawdata, length);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					Message.setText(L.t("device.Get_ACPI_Power_State_succeeded"));
					byte bytex[] = (byte[]) rmcpPacket.retValue.get(0);
					// Cases that mark on or off also set PowerLED's caption. GetPowerStatus
					// changes only the icon, so a caption set here stays until this method writes
					// it again.
					switch (bytex[0]) {
					case 0x0:
						SystemPowerState.setText("S0/G0");
						PowerLED.setIcon(LEDOnimg);
						PowerLED.setText("On");
						isPowerOn = true;
						break;
					case 0x1:
						SystemPowerState.setText("S1");
						PowerLED.setIcon(LEDOnimg);
						PowerLED.setText("On");
						isPowerOn = true;
						break;
					case 0x2:
						SystemPowerState.setText("S2");
						PowerLED.setIcon(LEDOffimg);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x3:
						SystemPowerState.setText("S3");
						PowerLED.setIcon(LEDOffimg);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x4:
						SystemPowerState.setText("S4");
						PowerLED.setIcon(LEDOffimg);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x5:
						SystemPowerState.setText("S5/G2");
						PowerLED.setIcon(LEDOffimg);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x6:
						SystemPowerState.setText("S4/S5");
						PowerLED.setIcon(LEDOffimg);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x7:
						SystemPowerState.setText("G3");
						break;
					case 0x8:
						SystemPowerState.setText("sleeping");
						break;
					case 0x9:
						SystemPowerState.setText("G1 sleeping");
						break;
					case 0xa:
						SystemPowerState.setText("Override");
						break;
					case 0x20:
						SystemPowerState.setText("Legacy On");
						PowerLED.setIcon(LEDOnimg);
						PowerLED.setText("On");
						isPowerOn = true;
						break;
					case 0x21:
						SystemPowerState.setText("Legacy Off");
						PowerLED.setIcon(LEDOffimg);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x2a:
						SystemPowerState.setText("unknown");
						break;
					default:
						SystemPowerState.setText("undefined");
						break;
					}
					bResult = true;
				} else {
					Message.setText(L.t("device.Get_ACPI_Power_State_failed"));
				}
			} else {
				Message.setText(L.t("device.Get_ACPI_Power_State_failed"));
			}
			Session.releaselock();
		}
		return bResult;
	}

	/**
	 * Opens a library chassis session at privilege 4 for one power query. It returns true only
	 * when power is on, so false covers both off and any failure. A failed session setup returns
	 * false without writing a message. Once the session exists, it is closed on every path.
	 */
	private boolean GetPowerStatus() {
		Icon LEDOnimg = new ImageIcon(getClass().getResource("/images/gledon.gif"));
		Icon LEDOffimg = new ImageIcon(getClass().getResource("/images/gledoff.gif"));

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
		config.setUserName(Session.userID);
		config.setPassword(new String(Session.UserPassword));
		config.setPrivilege((byte) 4);

		IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiChassisCommand);

		if (sessionController == null) {
			return false;
		}

		try {
			// isPowerOn may throw IPMIException. The catch closes the session and writes the
			// failure text without changing the state label, icon or isPowerOn.
			if (ipmiChassisCommand.isPowerOn()) {
				Message.setText(L.t("device.Get_Chassis_Power_State_succeeded"));
				sessionController.closeSession();
				SystemPowerState.setText("ON");
				PowerLED.setIcon(LEDOnimg);

				isPowerOn = true;
				return true;
			} else {
				Message.setText(L.t("device.Get_Chassis_Power_State_succeeded"));
				sessionController.closeSession();
				SystemPowerState.setText("OFF");
				PowerLED.setIcon(LEDOffimg);

				isPowerOn = false;
				return false;
			}
		} catch (IPMIException e) {
			sessionController.closeSession();
			Message.setText(L.t("device.Get_Chassis_Power_State_failed"));
			return false;
		}
	}

	/**
	 * Builds a two-byte header in front of the keyword: the top two bits of the first byte are
	 * set, and the length is split across both bytes. Five characters give 0xC0 0x05; 300
	 * characters give 0xC1 0x2C. The length counts chars, and that many bytes are copied from
	 * getBytes(), so the two agree only for single-byte characters.
	 */
	private boolean LongAsciiCmd(String Keyword) {
		byte AuthType[] = { 0x00 };
		byte rawdata[] = new byte[256];
		int length[] = new int[1];
		int inttemp = 0;
		Vector Para = new Vector(1);
		boolean bResult = false;
		byte cmddata[];
		int stroutlen = Keyword.length();
		cmddata = new byte[stroutlen + 2];
		// The high part of the length is shifted down by 8 before 0xC0 is ORed in. For 300, 300 >>
		// 8 is 1, giving 0xC1.
		cmddata[0] = (byte) ((stroutlen >> 8) & 0xfff);
		cmddata[0] |= (byte) 0xc0;
		cmddata[1] = (byte) ((stroutlen >> 0) & 0xff);
		System.arraycopy(Keyword.getBytes(), 0, cmddata, 2, stroutlen);
		synchronized (Session) {
			Session.lockout();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			Para.addElement(cmddata);
			SIP = Session.SIP;
			rmcpPacket.RMCPSetup((byte) 7, (byte) 32,
					(byte) 48, (byte) 0, Para, Session, rawdata, length);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					bResult = true;
				}
			}
			Session.releaselock();
		}
		return bResult;
	}

	/**
	 * Sends the same command as LongAsciiCmd with a zero header and no text. It returns true only
	 * for a zero completion code.
	 */
	private boolean LongAsciiCmdGo() {
		byte AuthType[] = { 0x00 };
		byte rawdata[] = new byte[256];
		int length[] = new int[1];
		int inttemp = 0;
		Vector Para = new Vector(1);
		boolean bResult = false;
		byte cmddata[];
		cmddata = new byte[] { 0x00, 0x00 };
		synchronized (Session) {
			Session.lockout();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			Para.addElement(cmddata);
			SIP = Session.SIP;
			rmcpPacket.RMCPSetup((byte) 7, (byte) 32,
					(byte) 48, (byte) 0, Para, Session, rawdata, length);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					bResult = true;
				}
			}
			Session.releaselock();
		}
		return bResult;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Lays out every control with absolute coordinates in AbsoluteLayout, and wires every
		// listener to a handler in this class. Most texts come from L.t lookups; a few are fixed
		// English strings.
		String fontName = EvriVex_2.IPMI_DEFAULT_FONT;
		java.awt.Font fontBorder = new java.awt.Font(fontName, java.awt.Font.PLAIN, 11);

		jPanel3 = new javax.swing.JPanel();
		jLabel5 = new javax.swing.JLabel();
		FirmwareRevision = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		IPMIRevision = new javax.swing.JLabel();
		jLabel_str_board = new JLabel();
		jLabel_con_board = new JLabel();
		jLabel35 = new javax.swing.JLabel();
		SystemPowerState = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		jButton1 = new javax.swing.JButton();
		jPanel5 = new javax.swing.JPanel();
		jBlinkLEDPanel = new javax.swing.JPanel();
		jDiagPanel = new javax.swing.JPanel();
		jBootOptionPanel = new javax.swing.JPanel();

		jGShutdown = new javax.swing.JButton();
		jGReboot = new javax.swing.JButton();
		jGPowercycle = new javax.swing.JButton();
		jRefresh = new javax.swing.JButton();
		PowerLED = new javax.swing.JLabel();
		PowerLED.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		PowerLED.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		PowerLED.setForeground(Color.BLUE);
		jButton2 = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		jPowerDown = new javax.swing.JButton();
		jPowerUp = new javax.swing.JButton();
		jPowerCycle = new javax.swing.JButton();
		jHardReset = new javax.swing.JButton();
		jPanel4 = new javax.swing.JPanel();
		jButton3 = new javax.swing.JButton();
		jBlinkLEDButton = new javax.swing.JButton(L.t("device.Blink_UID_LED"));
		jDiagButton = new JButton("Pulse Diagnostic Interrupt");
		jButtonUpdateBootOption = new javax.swing.JButton(L.t("device.UpdateBootOption"));
		jComboBoxBootOption = new javax.swing.JComboBox<>();
		defaultComboBoxModelBootOption = new javax.swing.DefaultComboBoxModel<>();

		setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// The information box holds the three value labels that the device ID queries fill.
		jPanel3.setBorder(new javax.swing.border.TitledBorder(null, L.t("device.Device_Information"),
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.TOP, fontBorder, java.awt.Color.BLUE));
		jLabel5.setText(L.t("device.Firmware_Revision"));
		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel5.setPreferredSize(new java.awt.Dimension(105, 25));
		jPanel3.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 20, 120, 20));

		FirmwareRevision.setForeground(java.awt.Color.blue);
		FirmwareRevision.setPreferredSize(new java.awt.Dimension(41, 25));
		jPanel3.add(FirmwareRevision, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 20, 90, 20));

		jLabel7.setText(L.t("device.IPMI_Revision"));
		jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel7.setPreferredSize(new java.awt.Dimension(75, 25));
		jPanel3.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 40, 120, 20));

		IPMIRevision.setForeground(java.awt.Color.blue);
		IPMIRevision.setPreferredSize(new java.awt.Dimension(41, 25));
		jPanel3.add(IPMIRevision, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 40, 90, 20));

		jLabel_str_board.setText(L.t("device.Board_Model"));
		jLabel_str_board.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel_str_board.setPreferredSize(new java.awt.Dimension(70, 25));
		jPanel3.add(jLabel_str_board, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 60, 120, 20));

		// Placeholder text until a device ID query sets the board model.
		jLabel_con_board.setText("Unknwon");
		jLabel_con_board.setForeground(java.awt.Color.blue);
		jLabel_con_board.setPreferredSize(new java.awt.Dimension(41, 25));
		jPanel3.add(jLabel_con_board, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 60, 90, 20));
		add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 230, 90));

		jLabel35.setText(L.t("device.Chassis_Power_Status"));
		jLabel35.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 50, 160, -1));

		SystemPowerState.setForeground(java.awt.Color.blue);
		SystemPowerState.setPreferredSize(new java.awt.Dimension(0, 17));
		add(SystemPowerState, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 50, 80, -1));

		jPanel1.setBorder(new javax.swing.border.TitledBorder(null, "BMC",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.TOP, fontBorder, java.awt.Color.BLUE));
		jButton1.setFont(new java.awt.Font(fontName, 1, 14));
		jButton1.setForeground(java.awt.Color.red);
		jButton1.setText(L.t("device.Cold_Reset"));
		jButton1.setBackground(Color.black);
		// Cold reset button. The constructor and preset manage its visibility and its panel's
		// visibility; this code only wires the handler.
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton1);

		add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 140, 70));

		jBlinkLEDPanel.setBorder(new javax.swing.border.TitledBorder(null, L.t("device.UID_LED"),
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.TOP, fontBorder, java.awt.Color.BLUE));
		jBlinkLEDButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBlinkLEDButton1ActionPerformed(evt);
			}
		});

		jBlinkLEDPanel.add(jBlinkLEDButton);

		add(jBlinkLEDPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(155, 310, 180, 70));

		jBootOptionPanel.setBorder(new javax.swing.border.TitledBorder(null, L.t("device.NextBootOption"),
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.TOP, fontBorder, java.awt.Color.BLUE));

		// The item order is fixed. getBootDeviceEnum and getBootDeviceIndex map these exact
		// indices, so adding or moving an entry means changing both switches.
		defaultComboBoxModelBootOption.addElement("      ---NONE---      ");
		defaultComboBoxModelBootOption.addElement("PXE");
		defaultComboBoxModelBootOption.addElement("HDD");
		defaultComboBoxModelBootOption.addElement("CD/DVD");
		defaultComboBoxModelBootOption.addElement("BIOS");
		defaultComboBoxModelBootOption.addElement("USB KEY");
		defaultComboBoxModelBootOption.addElement("USB HDD");
		defaultComboBoxModelBootOption.addElement("USB Floppy");
		defaultComboBoxModelBootOption.addElement("USB CD/DVD");
		defaultComboBoxModelBootOption.addElement("UEFI HDD");
		defaultComboBoxModelBootOption.addElement("UEFI CD/DVD");
		defaultComboBoxModelBootOption.addElement("UEFI USB KEY");
		defaultComboBoxModelBootOption.addElement("UEFI USB HDD");
		defaultComboBoxModelBootOption.addElement("UEFI USB CD/DVD");
		defaultComboBoxModelBootOption.addElement("UEFI PXE");


		jComboBoxBootOption.setModel(defaultComboBoxModelBootOption);

		jBootOptionPanel.add(jComboBoxBootOption);
		jBootOptionPanel.add(jButtonUpdateBootOption);
		// Index 0 gets the reset wording in the dialog. JOptionPane.YES_OPTION and OK_OPTION are
		// both 0, so comparing with OK_OPTION accepts Yes. setBootOption runs on the event thread
		// here, so the UI waits for its two sessions.
		jButtonUpdateBootOption.addActionListener((l)->{
			if (javax.swing.JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
					jComboBoxBootOption.getSelectedIndex()==0?L.t("device.ConfirmationResetMessage")+" ?"
							:L.t("device.ConfirmationMessage")+jComboBoxBootOption.getItemAt(jComboBoxBootOption.getSelectedIndex())+" ?",
					L.t("device.ConfirmationBootOption"), javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.OK_OPTION) {
				com.velvera.ipmi.GlobalDefine.BootDevice bDev = getBootDeviceEnum(jComboBoxBootOption.getSelectedIndex());
				if(null!=bDev){
					setBootOption(bDev);
				}
			}
		});

		add(jBootOptionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 390, 140, 85));


		// Diag panel is hidden unless in debug mode
		jDiagPanel.setBorder(new javax.swing.border.TitledBorder(null, "Diagnostic",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.TOP, fontBorder, java.awt.Color.BLUE));
		jDiagButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jDiagButtonActionPerformed(evt);
			}
		});
		jDiagPanel.add(jDiagButton);
		add(jDiagPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 395, 260, 70));
		// The diagnostic panel's visibility is fixed here from the debug flag; preset never
		// changes it.
		if (EvriVex_2.getInstance().DEBUG) {
			jDiagPanel.setVisible(true);
		} else {
			jDiagPanel.setVisible(false);
		}

		jPanel5.setBorder(new javax.swing.border.TitledBorder(null, L.t("device.Graceful_Power_Control"),
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.TOP, fontBorder, java.awt.Color.BLUE));

		jGShutdown.setPreferredSize(new java.awt.Dimension(162, 29));
		// Each power button pairs an action listener, which starts the real work, with a mouse
		// listener that only swaps the pressed and released icons.
		jGShutdown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jGShutdownActionPerformed(evt);
			}
		});
		jGShutdown.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jGShutdownMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jGShutdownMouseReleased(evt);
			}
		});

		jPanel5.add(jGShutdown);

		jGReboot.setPreferredSize(new java.awt.Dimension(162, 29));
		jGReboot.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jGRebootActionPerformed(evt);
			}
		});
		jGReboot.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jGRebootMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jGRebootMouseReleased(evt);
			}
		});

		jPanel5.add(jGReboot);

		jGPowercycle.setPreferredSize(new java.awt.Dimension(162, 29));
		jGPowercycle.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jGPowercycleActionPerformed(evt);
			}
		});
		jGPowercycle.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jGPowercycleMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jGPowercycleMouseReleased(evt);
			}
		});

		jPanel5.add(jGPowercycle);

		add(jPanel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 550, 70));

		jRefresh.setText(L.t("device.Refresh"));
		jRefresh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRefreshActionPerformed(evt);
			}
		});

		add(jRefresh, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 480, -1, -1));

		add(PowerLED, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 40, 70, 70));

		jButton2.setForeground(java.awt.Color.red);
		jButton2.setText("Warm Reset");
		jButton2.setBackground(Color.black);
		// Warm reset runs WarmReset directly on the event thread after its dialog, unlike the
		// threaded power actions.
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 280, -1, -1));

		jPanel2.setBorder(new javax.swing.border.TitledBorder(null, L.t("device.Chassis_Power_Control"),
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.TOP, fontBorder, java.awt.Color.BLUE));

		jPowerDown.setPreferredSize(new java.awt.Dimension(123, 29));
		jPowerDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jPowerDownActionPerformed(evt);
			}
		});
		jPowerDown.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jPowerDownMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jPowerDownMouseReleased(evt);
			}
		});

		jPanel2.add(jPowerDown);

		jPowerUp.setPreferredSize(new java.awt.Dimension(123, 29));
		jPowerUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jPowerUpActionPerformed(evt);
			}
		});
		jPowerUp.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jPowerUpMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jPowerUpMouseReleased(evt);
			}
		});

		jPanel2.add(jPowerUp);

		jPowerCycle.setPreferredSize(new java.awt.Dimension(123, 29));
		jPowerCycle.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jPowerCycleActionPerformed(evt);
			}
		});
		jPowerCycle.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jPowerCycleMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jPowerCycleMouseReleased(evt);
			}
		});

		jPanel2.add(jPowerCycle);

		jHardReset.setPreferredSize(new java.awt.Dimension(123, 29));
		jHardReset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jHardResetActionPerformed(evt);
			}
		});
		jHardReset.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jHardResetMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jHardResetMouseReleased(evt);
			}
		});

		jPanel2.add(jHardReset);

		add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 550, 70));

		// The constructor hides the remote flash panel, and preset never shows it.
		jPanel4.setBorder(new javax.swing.border.TitledBorder("BIOS (Serverboard) or Firmware (BMC)"));
		jButton3.setForeground(java.awt.Color.white);
		jButton3.setText("Remote Flash");
		jButton3.setBackground(Color.black);
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});

		jPanel4.add(jButton3);

		add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 310, 210, 70));

		javax.swing.JPanel p = new javax.swing.JPanel();
		p.setSize(new Dimension(550, 130));
		javax.swing.JToolBar toolbar = new javax.swing.JToolBar();
		toolbar.setPreferredSize(new Dimension(550, 125));

		p.add(toolbar);
		// The toolbar panel is always built but added to the layout only when enableUOL is true.
		if (this.enableUOL) {
			add(p, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 380, 550, 130));
		}

	}// </editor-fold>

	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
	}// GEN-LAST:event_jButton3ActionPerformed

	/**
	 * The pressed/released handlers below only swap a button between its down and up icons.
	 */
	private void jGRebootMouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jGRebootMouseReleased
		jGReboot.setIcon(grebootup);
	}// GEN-LAST:event_jGRebootMouseReleased

	private void jGRebootMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jGRebootMousePressed
		jGReboot.setIcon(grebootdn);
	}// GEN-LAST:event_jGRebootMousePressed

	private void jGPowercycleMouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jGPowercycleMouseReleased
		jGPowercycle.setIcon(gpowercycleup);
	}// GEN-LAST:event_jGPowercycleMouseReleased

	private void jGPowercycleMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jGPowercycleMousePressed
		jGPowercycle.setIcon(gpowercycledn);
	}// GEN-LAST:event_jGPowercycleMousePressed

	private void jHardResetMouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jHardResetMouseReleased
		jHardReset.setIcon(resetup);
	}// GEN-LAST:event_jHardResetMouseReleased

	private void jHardResetMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jHardResetMousePressed
		jHardReset.setIcon(resetdn);
	}// GEN-LAST:event_jHardResetMousePressed

	private void jPowerDownMouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jPowerDownMouseReleased
		jPowerDown.setIcon(powerdownup);
	}// GEN-LAST:event_jPowerDownMouseReleased

	private void jPowerDownMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jPowerDownMousePressed
		jPowerDown.setIcon(powerdowndn);
	}// GEN-LAST:event_jPowerDownMousePressed

	private void jPowerUpMouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jPowerUpMouseReleased
		jPowerUp.setIcon(powerupup);
	}// GEN-LAST:event_jPowerUpMouseReleased

	private void jPowerUpMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jPowerUpMousePressed
		jPowerUp.setIcon(powerupdn);
	}// GEN-LAST:event_jPowerUpMousePressed

	private void jPowerCycleMouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jPowerCycleMouseReleased
		jPowerCycle.setIcon(powercycleup);
	}// GEN-LAST:event_jPowerCycleMouseReleased

	private void jPowerCycleMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jPowerCycleMousePressed
		jPowerCycle.setIcon(powercycledn);
	}// GEN-LAST:event_jPowerCycleMousePressed

	private void jGShutdownMouseReleased(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jGShutdownMouseReleased
		jGShutdown.setIcon(gshutdownup);
	}// GEN-LAST:event_jGShutdownMouseReleased

	private void jGShutdownMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jGShutdownMousePressed
		jGShutdown.setIcon(gshutdowndn);
	}// GEN-LAST:event_jGShutdownMousePressed

	int tempcount = 0;
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel FirmwareRevision;
	private javax.swing.JLabel IPMIRevision;
	private JLabel jLabel_str_board;
	private JLabel jLabel_con_board;
	private javax.swing.JLabel PowerLED;
	private javax.swing.JLabel SystemPowerState;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
	private javax.swing.JButton jBlinkLEDButton;
	private javax.swing.JButton jDiagButton;

	private javax.swing.JButton jGPowercycle;
	private javax.swing.JButton jGReboot;
	private javax.swing.JButton jGShutdown;
	private javax.swing.JButton jHardReset;
	private javax.swing.JLabel jLabel35;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jBlinkLEDPanel;
	private javax.swing.JPanel jDiagPanel;
	private javax.swing.JPanel jBootOptionPanel;

	private javax.swing.JButton jPowerCycle;
	private javax.swing.JButton jPowerDown;
	private javax.swing.JButton jPowerUp;
	private javax.swing.JButton jRefresh;
	private javax.swing.JButton jButtonUpdateBootOption;
	private javax.swing.JComboBox<String> jComboBoxBootOption;
	private javax.swing.DefaultComboBoxModel<String> defaultComboBoxModelBootOption;
	// End of variables declaration//GEN-END:variables

	private FanModePanel fanModePanel = null;

	/**
	 * Blocks the calling thread for the given number of seconds, then starts a new timer with the
	 * same five-second task that preset schedules. In the callers shown, it runs on a power
	 * handler's worker thread after the old timer was cancelled, and a cancelled Timer cannot be
	 * reused, so a new one is built.
	 */
	public void delayedStartTimerForACPI(int seconds)
	{
		try {
			Thread.sleep(seconds*1000);
		} catch (InterruptedException ex) {
		}
		TimerTask t = new java.util.TimerTask() {
			int powerContorlWaitingCount = 0;

			public void run() {
				if (checkFlag == false)
					return;

				Session.Loading = TabId;

				GetPowerStatus();

				Session.Loading = -1;
			}
		};

		// The new timer replaces the field, so stopACPITimer and the next power action cancel this
		// one.
		acpiTimer = new java.util.Timer(); //Timer
		acpiTimer.schedule(t, 0, 5000);
		Message.setText(L.t("device.re-enable_ACPI_polling"));
	}

	/**
	 * Repeats preset's loading steps on a new thread under a wait cursor, publishing TabId in
	 * Session.Loading while it runs. The boot option read still finishes on its own thread after
	 * this one moves on.
	 */
	public void jRefreshActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jRefreshActionPerformed
	{// GEN-HEADEREND:event_jRefreshActionPerformed
		Thread th = new Thread()
		{
			@Override
			public void run()
			{
				Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
				setCursor( csrTemp );
				Session.Loading = TabId;
				refreshBootOption();
				GetDeviceID();
				GetPowerStatus();

				Session.Loading = -1;

				csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor( csrTemp );

				// The fan panel is reloaded only if it exists and has finished a load before. An
				// exception from load is dropped.
				if ( fanModePanel!=null && fanModePanel.getIsLoaded() )
				{
					try
					{
						fanModePanel.load();
					}
					catch (Exception ex) {
					}
				}
			}
		};
		th.start();
	}// GEN-LAST:event_jRefreshActionPerformed

	/**
	 * Each power handler runs on its own thread, so the dialogs and the blocking delays do not
	 * hold the event thread. Afterwards it disables the SOL stop button if SOL is running.
	 */
	private void jPowerCycleActionPerformed(java.awt.event.ActionEvent evt) {
		Thread t = new Thread() {
			public void run() {
				handlePowerCycle();

				checkTCRIsRunningAndDiableStopButtom();
			}

		};
		t.start();
	}

	/**
	 * On Yes it stops polling, raises the ACPI delay flag for 40 s instead of the default 20,
	 * sends the cycle and sets Session.RebootFlag. Polling restarts after only 1 s, and no notice
	 * dialog is shown. The sent message is written whatever completion code the cycle returned.
	 */
	private void handlePowerCycle() throws HeadlessException {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"), L.t("device.Request_Confirmation"),
				javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			acpiTimer.cancel();
			Message.setText(L.t("device.sending_the_power-cycle_command"));
			Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
			delayCheckACPIStatus(40);

			sendPowerCycle();

			// RebootFlag is set on the shared session so that other code reading it sees that a
			// reboot was requested.
			Session.RebootFlag = true;

			csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor( csrTemp );
			Message.setText(L.t("device.power-cycle_command_was_sent"));
			delayedStartTimerForACPI(1);
		}
	}

	private void jGPowercycleActionPerformed(java.awt.event.ActionEvent evt) {
		Thread t = new Thread() {
			public void run() {
				handleGracefulPowerCycle();
				checkTCRIsRunningAndDiableStopButtom();
			}
		};
		t.start();
	}

	/**
	 * Unlike the chassis actions, it leaves the poll running. The completion code goes to
	 * resolveGracefulCommand, which shows a dialog for any nonzero code. The success message
	 * appears only for code 0, while RebootFlag is set either way.
	 */
	private void handleGracefulPowerCycle() throws HeadlessException {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"), L.t("device.Request_Confirmation"),
				javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			Message.setText(L.t("device.sending_the_graceful_power-cycle_command"));
			Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
			setCursor( csrTemp );

			byte result  = sendGracePowerCycle();
			boolean resolveResult = resolveGracefulCommand(result);

			Session.RebootFlag = true;

			csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor( csrTemp );

			if(resolveResult)
				Message.setText(L.t("device.graceful_power-cycle_command_was_sent"));
		}
	}

	private void jHardResetActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jHardResetActionPerformed
	{// GEN-HEADEREND:event_jHardResetActionPerformed
		Thread t = new Thread() {
			public void run() {
				handleHardReset();
				checkTCRIsRunningAndDiableStopButtom();
			}
		};
		t.start();
	}// GEN-LAST:event_jHardResetActionPerformed

	/**
	 * Stops polling, raises the delay flag for the default 20 s, sends the reset and sets
	 * RebootFlag. Polling restarts 15 s after the user closes the notice.
	 */
	private void handleHardReset() throws HeadlessException {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(), L.t("device.Are_you_sure_to_reset_the_system"),
				L.t("device.Request_Confirmation"), javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			acpiTimer.cancel();
			Message.setText(L.t("device.sending_the_reset_command"));
			Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
			delayCheckACPIStatus();

			sendHardReset();

			Session.RebootFlag = true;
			csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor( csrTemp );
			Message.setText(L.t("device.reset_command_was_sent"));
			// showMessageDialog blocks this worker thread until the user dismisses it, so the 15 s
			// wait before polling starts only then.
			javax.swing.JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
			delayedStartTimerForACPI(15);
		}
	}

	/**
	 * Power up runs no SOL check afterward, unlike reset and power cycle.
	 */
	private void jPowerUpActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jPowerUpActionPerformed
	{// GEN-HEADEREND:event_jPowerUpActionPerformed

		Thread t = new Thread() {
			public void run() {
				handlePowerUp();
			}
		};
		t.start();

	}// GEN-LAST:event_jPowerUpActionPerformed

	/**
	 * Has the same shape as handleHardReset: cancel the poll, raise the 20 s delay flag, send, set
	 * RebootFlag, show the notice, then restart polling 15 s after it closes.
	 */
	private void handlePowerUp() throws HeadlessException {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(), L.t("device.Are_you_sure_to_power_up_the_system"),
				L.t("device.Request_Confirmation"), javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			acpiTimer.cancel();
			Message.setText(L.t("device.sending_the_power-up_command"));
			Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
			delayCheckACPIStatus();

			this.sendPowerUp();

			Session.RebootFlag = true;
			csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor(csrTemp);
			Message.setText(L.t("device.power-up_command_was_sent"));
			javax.swing.JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
			delayedStartTimerForACPI(15);

		}
	}

	/**
	 * Power down also runs no SOL check afterward.
	 */
	private void jPowerDownActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jPowerDownActionPerformed
	{// GEN-HEADEREND:event_jPowerDownActionPerformed
		Thread t = new Thread() {
			public void run() {
				delayCheckACPIStatus();
				handlePowerDown();
			}
		};
		t.start();
	}// GEN-LAST:event_jPowerDownActionPerformed

	/**
	 * Unlike power up and reset, it leaves Session.RebootFlag unchanged. Polling restarts 15 s
	 * after the notice is closed.
	 */
	private void handlePowerDown() throws HeadlessException {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(), L.t("device.Are_you_sure_to_power_down_the_system"),
				L.t("device.Request_Confirmation"), javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			acpiTimer.cancel();
			Message.setText(L.t("device.sending_the_power-down_command"));
			Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
			this.sendPowerDown();

			csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor( csrTemp );
			Message.setText(L.t("device.power-down_command_was_sent"));
			javax.swing.JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
			delayedStartTimerForACPI(15);
		}
	}

	private void jGRebootActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jGRebootActionPerformed
	{// GEN-HEADEREND:event_jGRebootActionPerformed
		Thread t = new Thread() {
			public void run() {
				handleGracefulReboot();
				checkTCRIsRunningAndDiableStopButtom();
			}
		};
		t.start();

	}// GEN-LAST:event_jGRebootActionPerformed

	/**
	 * Follows the same flow as handleGracefulPowerCycle with the reboot parameter, and it also
	 * leaves the poll running.
	 */
	private void handleGracefulReboot() throws HeadlessException {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"), L.t("device.Request_Confirmation"),
				javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			Message.setText(L.t("device.sending_the_graceful_reboot_command"));
			Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
			setCursor( csrTemp );

			byte result  = sendGraceReboot();
			boolean resolveResult = resolveGracefulCommand(result);
			Session.RebootFlag = true;

			csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor( csrTemp );

			if(resolveResult)
				Message.setText(L.t("device.graceful_reboot_command_was_sent"));
		}
	}

	private void jGShutdownActionPerformed(java.awt.event.ActionEvent evt) {
		Thread t = new Thread() {
			public void run() {
				handleGracefulShutdown();
			}
		};
		t.start();
	}

	/**
	 * For the listed session flags, the shutdown goes out as a chassis soft shutdown; otherwise it
	 * goes out as the graceful request. Both return a completion code that resolveGracefulCommand
	 * checks. This runs without an SOL check afterward.
	 */
	private void handleGracefulShutdown() throws HeadlessException {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(), L.t("device.Are_you_sure_to_shutdown_the_system"),
				L.t("device.Request_Confirmation"), javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			Message.setText(L.t("device.sending_the_graceful_shutdown_command"));
			Cursor csrTemp = new Cursor(Cursor.WAIT_CURSOR);
			setCursor( csrTemp );
			byte result;

			// This list also includes isAMIX9, which preset's check for hiding the graceful
			// buttons does not.
			if (Session.isPeppercon || Session.isAMI
					|| Session.isSupportStandardGracefulShutdownForOSA
					|| Session.isATEN
					|| Session.isAMIX9
					|| Session.isAMI_ASPD
					|| Session.isATEN_ASPD
					|| Session.isCB3
					) {
				result = sendSoftShutdown();
			}
			else {
				result = sendGraceShutdown();
			}

			boolean resolveResult = resolveGracefulCommand(result);
			csrTemp = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor( csrTemp );

			if(resolveResult) {
				Message.setText(L.t("device.graceful_shutdown_command_was_sent"));

				// On success for isPeppercon or isAMI sessions, the message is replaced with the
				// soft-shutdown wording.
				if(Session.isPeppercon || Session.isAMI)
					Message.setText(L.t("device.graceful_shutdown_(soft-shutdown)_command_was_sent"));
			}
		}
	}

	/**
	 * Runs on the event thread with fixed English dialog text. WarmReset writes no status message.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(),
				"Are you sure to reset the device?", "Request Confirmation",
				javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			WarmReset();
		}
	}

	/**
	 * Runs on the event thread. On Yes it sends the cold reset, then closes the whole session
	 * through EvriVex_2 whatever ColdReset returned, as the dialog text warns.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_that_you_want_to_cold_reset_the_BMC_This_session_will_be_terminated"), L.t("device.Request_Confirmation"),
				javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			// A running SOL session is stopped before the reset. Session.ipmiSession and its
			// SOLPane20 must be non-null here.
			if(Session.ipmiSession.SOLPane20.isSOLRunning()){
				Session.ipmiSession.SOLPane20.stopSOL();
			}
			ColdReset();
			EvriVex_2.getInstance().closeActivatelySession();
		}
	}

	/**
	 * Reads length bytes little-endian from startindex. The bytes 0x34, 0x12 give 18 after the
	 * first step, then 18*256+52 = 4660 (0x1234). Four bytes whose last one has its top bit set
	 * produce a negative int.
	 */
	private int ByteToInt(byte[] bytesrc, int startindex, int length) {
		int intdes = 0;
		byte bytetemp;
		int offset = startindex + length - 1;
		for (int i = (startindex + length - 1); (i >= startindex); i--) {
			intdes = (intdes << 8) + (bytesrc[i] & 0xFF);
		}
		return intdes;
	}

	/**
	 * Writes the low four bytes of intsrc little-endian and needs four free slots from startindex.
	 * 0x12345678 becomes 78 56 34 12.
	 */
	private void IntToByte(byte[] bytedest, int startindex, int intsrc) {
		bytedest[startindex] = (byte) intsrc;
		bytedest[startindex + 1] = (byte) (intsrc >> 8);
		bytedest[startindex + 2] = (byte) (intsrc >> 16);
		bytedest[startindex + 3] = (byte) (intsrc >> 24);
	}

	/**
	 * Prints the bytes last to first with Integer.toHexString and no padding. 0x05 gives 5, and a
	 * byte with its top bit set is sign-extended, so 0xAB gives ffffffab.
	 */
	private String ToGUID(byte[] bytesrc, int length) {
		String sRet = "";
		for (int i = length - 1; i >= 0; i--) {
			sRet += Integer.toHexString(bytesrc[i]);
		}

		return sRet;
	}


	/**
	 * The three graceful requests share netFn 0xC0 and command 0x04 and differ only in their
	 * one-byte parameter: 3, 2 or 1.
	 */
	public byte sendGracePowerCycle() {
		byte[] param = { 0x03 };
		return sendCommand((byte) 0xC0, (byte) 0x04, param);
	}

	public byte sendGraceReboot() {
		byte[] param = { 0x02 };
		return sendCommand((byte) 0xC0, (byte) 0x04, param);
	}

	public byte sendGraceShutdown() {
		byte[] param = { 0x01 };
		return sendCommand((byte) 0xC0, (byte) 0x04, param);
	}

	/**
	 * The chassis actions share netFn 0x00 and command 0x02. The parameter alone selects the
	 * action: 0 for down, 1 for up, 2 for cycle, 3 for hard reset, 4 for diagnostic and 5 for soft
	 * shutdown, as the method names give them.
	 */
	public byte sendPowerDown() {
		byte[] param = { 0x00 };

		return sendCommand((byte) 0x00, (byte) 0x02, param);
	}

	public byte sendPowerUp() {
		byte[] param = { 0x01 };

		return sendCommand((byte) 0x00, (byte) 0x02, param);
	}

	public byte sendPowerCycle() {
		byte[] param = { 0x02 };

		return sendCommand((byte) 0x00, (byte) 0x02, param);
	}

	public byte sendSoftShutdown() {
		byte[] param = { 0x05 };

		return sendCommand((byte) 0x00, (byte) 0x02, param);
	}

	public byte sendHardReset() {
		byte[] param = { 0x03 };

		return sendCommand((byte) 0x00, (byte) 0x02, param);
	}

	public byte sendDiag() {
		byte[] param = { 0x04 };

		return sendCommand((byte) 0x00, (byte) 0x02, param);
	}

	/**
	 * The empty parameter is not appended by sendCommand, so this request carries only the three
	 * header elements.
	 */
	private byte sendClearChassisIntrusion(){
		byte[] param = new byte[0];
		return sendCommand((byte) 0xC0, (byte) 0x03, param);
	}

	/**
	 * The shared raw sender for the command methods above. It builds the request under the session
	 * lock, sends it and parses any reply into rmcpPacket. It returns rmcpPacket.compeletecode,
	 * where 0 means success; that code comes from the last reply rmcpPacket parsed.
	 */
	private byte sendCommand(byte netFn, byte appCommand, byte[] param) {
		byte AuthType[] = { 0x02 };
		byte rawdata[] = new byte[256];
		int length[] = new int[1];
		int inttemp = 0;
		Vector Para = new Vector(1);
		boolean bResult = false;

		synchronized (Session) {
			Session.lockout();

			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);

			// A null or empty param adds no element, so commands without data send only AuthType,
			// sequence and session ID.
			if (param != null && param.length > 0) {
				Para.addElement(param);
			}

			SIP = Session.SIP;
			rmcpPacket.RMCPSetup((byte) 7, netFn, appCommand,
					(byte) 65, Para, Session, rawdata, length);

			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);

				if (rmcpPacket.compeletecode == 0) {
					bResult = true;
				}
			}
			Session.releaselock();
		}

		return rmcpPacket.compeletecode;
	}

	/**
	 * Returns true only for code 0. Every other code shows a modal dialog and returns false; the
	 * four listed codes get specific texts.
	 */
	public boolean resolveGracefulCommand(byte CompleteCode) {
		if (CompleteCode == 0)
			return true;

		switch (CompleteCode) {
		case (byte) 0xD3:
			javax.swing.JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Dest_unavailable"));
			break;
		case (byte) 0x80:
			javax.swing.JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Sel_operation_unsupported"));
			break;
		case (byte) 0x81:
			javax.swing.JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Sel_erase_in_progress"));
			break;
		case (byte) 0xC4: {
			javax.swing.JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
					L.t("device.Out_of_space_Please_clear_all_SEL_entries_in_the_tab_of_Event_Log"));
			break;
		}
		default:
			// Unknown codes print as a signed decimal byte, so 0xC1 shows as Error(-63).
			javax.swing.JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "Error(" + CompleteCode + ")");
			break;
		}

		return false;
	}


	//acpi polling
	public void stopACPITimer(){
		// Cancels the current timer. After this, polling starts again only through
		// delayedStartTimerForACPI or a first preset.
		if(acpiTimer !=null)
			acpiTimer.cancel();
	}


	/**
	 * Runs on its own thread. When SOL is running it disables the SOL Stop button and sets
	 * bootingDisable; otherwise it changes nothing.
	 */
	public void checkTCRIsRunningAndDiableStopButtom(){

		Thread th = new Thread() {
			public void run() {
				if (Session.ipmiSession.SOLPane20.isSOLRunning()) {
					//disable stop button.
					Session.ipmiSession.SOLPane20.Stop.setEnabled(false);
					Session.ipmiSession.SOLPane20.bootingDisable = true;
				}
			}
		};
		th.start();
	}

	/**
	 * Uses the default delay of 20 s.
	 */
	private void delayCheckACPIStatus() {
		this.delayCheckACPIStatus(20);
	}

	/**
	 * Shared with the sleeper thread, which reads it when it starts sleeping and again for its log
	 * line.
	 */
	int delaySeconds = 0;
	private void delayCheckACPIStatus(int seconds) {
		delaySeconds = seconds;
		this.delayCheckACPIStatus = true;
		Logger.writeLog("set Delay Check ACPI Status = true (delay " + this.delaySeconds +" seconds)");
		// Each call starts its own sleeper, and whichever sleeper wakes first lowers the flag.
		Thread th = new Thread() {
			public void run() {
				try {
					Thread.sleep(delaySeconds * 1000);
					delayCheckACPIStatus = false;
					Logger.writeLog("set Delay Check ACPI Status = false (delay " + delaySeconds +" seconds)");
				} catch (InterruptedException ex) {
				}
			}
		};

		th.start();
	}

	/**
	 * A standalone entry point that only prints to standard output and builds no panel.
	 */
	public static void main(String[] args) {
		System.out.println("-60");
	}

	/**
	 * The raw UID LED switch. It sends its command under netFn 0xC0 with empty request data and
	 * writes a status message for each outcome. It returns rmcpPacket.compeletecode, which the
	 * button handler treats as success only when it is 0.
	 */
	private int setEnableUID(boolean isEnable)
	{
		byte[] AuthType = { 0x02 };
		byte[] rawdata = new byte[256];
		byte[] reqdata = new byte[0];
		int[] length = new int[1];
		Vector Para = new Vector(1);
		byte[] result = null;

		// Command 13 is sent to start blinking and 14 to stop it.
		byte cmd = isEnable ? (byte) 13 : (byte) 14;

		synchronized ( Session )
		{
			Session.lockout();
			Para.removeAllElements();
			Para.addElement( AuthType );
			Para.addElement( Session.SessionSeq );
			Para.addElement( Session.SessionID );
			Para.addElement( reqdata );
			String SIP = Session.SIP;
			rmcpPacket.RMCPSetup(  (byte) 7, (byte) 0xC0,
					cmd, (byte) 65, Para, Session, rawdata, length );
			if( udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true ) )
			{
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket( udpSocket.recvBuf, 1, udpSocket.receiveByteLength );
				if( rmcpPacket.compeletecode == 0 )
				{
					Message.setText( (isEnable?L.t("device.blink_the_UID_LED"):L.t("device.stop_blinking_UID_LED")) );
				}
				else
				{
					Message.setText((isEnable?L.t("device.This_device_does_not_support_blinking_UID_LED"):L.t("device.Stop_blinking_UID_LED_failed")));
					Logger.writeLog( (isEnable?"Blink":"Stop blinking") + " UID LED failed. , complete code =" + rmcpPacket.compeletecode );
				}
			}
			else
			{
				Message.setText( (isEnable?L.t("device.Blink"):L.t("device.Stop_blinking")) + L.t("device.UID_LED_failed") );
			}
			Session.releaselock();
		}
		return rmcpPacket.compeletecode;
	}

	/**
	 * A raw query with command 16 under netFn 0xC0. It is true only when the completion code is 0
	 * and the first returned byte is 1. A failed send or any other reply gives false.
	 */
	private boolean isUIDPresent()
	{
		byte[] AuthType = { 0x02 };
		byte[] rawdata = new byte[256];
		byte[] reqdata = new byte[0];
		int[] length = new int[1];
		Vector Para = new Vector(1);
		byte[] result = null;
		boolean isUIDPresent = false;

		byte cmd = (byte) 16;

		synchronized ( Session )
		{
			Session.lockout();
			Para.removeAllElements();
			Para.addElement( AuthType );
			Para.addElement( Session.SessionSeq );
			Para.addElement( Session.SessionID );
			Para.addElement( reqdata );

			String SIP = Session.SIP;
			rmcpPacket.RMCPSetup((byte) 7, (byte) 0xC0, cmd, (byte) 65,
					Para, Session, rawdata, length);
			if( udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true ) )
			{
				Session.IncreaseSessionSeq();
			    rmcpPacket.ResolvePacket( udpSocket.recvBuf, 1, udpSocket.receiveByteLength );
			    if( rmcpPacket.compeletecode == 0 )
			    {
			        byte[] bytex = (byte[]) rmcpPacket.retValue.get(0);
			        if (bytex[0] == 0x1)
			            isUIDPresent = true;
			    }
			}
			Session.releaselock();
		}
		return isUIDPresent;
	}

	/**
	 * A MaxLevel[0] of exactly 3 uses the library chassis identify command. Other levels first try
	 * the isX9DBS path and then fall back to the raw setEnableUID commands. In every branch, the
	 * button text and isBlinkLED change only on reported success.
	 */
	private void jBlinkLEDButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		if( Session.MaxLevel[0] == 3)// Operator privilege
		{
			boolean result = false;
			if (!isBlinkLED) {
				try {
					result = setUIDByChassisIdentify(true);
				} catch (IPMIException e) {
					Message.setText(L.t("device.Blink") + L.t("device.UID_LED_failed"));
				}
				if (result) {
					this.jBlinkLEDButton.setText(L.t("device.Stop_Blinking_UID_LED"));
					isBlinkLED = true;
				}
			} else {
				try {
					result = setUIDByChassisIdentify(false);
				} catch (IPMIException e) {
					Message.setText(L.t("device.Stop_blinking") + L.t("device.UID_LED_failed"));
				}
				if (result) {
					this.jBlinkLEDButton.setText(L.t("device.Blink_UID_LED"));
					isBlinkLED = false;
				}
			}
		}
		else
		{
			// When isX9DBSUID returns true it has already handled the click, success or failure,
			// so the raw path is skipped.
			if( isX9DBSUID() )
				return;

			if( !isBlinkLED )
			{
				int result = this.setEnableUID( true );
				if( result == 0 )
				{
					this.jBlinkLEDButton.setText(L.t("device.Stop_Blinking_UID_LED"));
					isBlinkLED = true;
				}
			}
			else
			{
				int result = this.setEnableUID( false );
				if( result == 0 )
				{
					this.jBlinkLEDButton.setText(L.t("device.Blink_UID_LED"));
					isBlinkLED = false;
				}
			}
		}
	}

	private void jDiagButtonActionPerformed(java.awt.event.ActionEvent evt) {
		JOptionPane pane = new JOptionPane();
		int ret = pane.showConfirmDialog(EvriVex_2.getInstance(),
				"Are you sure to send diagnostic interrupt ?", "Request Confirmation",
				javax.swing.JOptionPane.YES_NO_OPTION);

		if (ret == javax.swing.JOptionPane.OK_OPTION) {
			// Send a Pulse Diagnostic Interrupt
			sendDiag();
		}
	}


	/**
	 * Returns true whenever the board matches isX9DBS, whether the AMI UID call succeeded or not.
	 * A failure shows a fixed English dialog and leaves isBlinkLED as it was.
	 */
	private boolean isX9DBSUID()
	{
		if( isX9DBS() )
		{
			if( !isBlinkLED )
			{
				try {
					this.enableAMIUID();
				} catch (IPMIException e) {
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "UID control failed" );
					return true;
				}
				this.jBlinkLEDButton.setText(L.t("device.Stop_Blinking_UID_LED"));
				isBlinkLED = true;
			}
			else
			{
				try {
					this.disableAMIUID();
				} catch (Exception e) {
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "UID control failed" );
					return true;
				}
				this.jBlinkLEDButton.setText(L.t("device.Blink_UID_LED"));
				isBlinkLED = false;
			}
			return true;
		}
		return false;
	}


	/**
	 * Matches the first two productID bytes against two fixed pairs. A null productID gives false.
	 */
	private boolean isX9DBS()
	{
		if( Session.productID != null && ( ( Session.productID[0] == 0x21 && Session.productID[1] == 0x07 ) || ( Session.productID[0] == 0x06 && Session.productID[1] == 0x09 ) ) )
			return true;

		return false;
	}

	/**
	 * Opens a library session at the user's MaxLevel privilege, unlike the fixed level 4 used for
	 * the reads. A null from either setup step throws IPMIException. Once the interface exists,
	 * the session is closed in finally even if enableUID throws.
	 */
	private void enableAMIUID() throws IPMIException {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
		config.setUserName(Session.userID);
		config.setPassword(new String(Session.UserPassword));
		config.setPrivilege(Session.MaxLevel[0]);

		ISessionController sessionController = IPMIVersion.getSessionController(config);
		IPMIAMIOEMCommand ipmiAMIOEMCommand = new IPMIAMIOEMCommand(null);

		if (sessionController == null) {
			throw new IPMIException("failed to send UID command");
		}

		// startup returns the interface that the command object is then bound to through
		// setIPMIInterface.
		IPMIInterface rmcp = sessionController.startup(config);
		if (rmcp == null) {
			throw new IPMIException("failed to send UID command");
		}

		ipmiAMIOEMCommand.setIPMIInterface(rmcp);
		try {
			ipmiAMIOEMCommand.enableUID();
		} finally {
			sessionController.closeSession();
		}
	}

	/**
	 * Mirrors enableAMIUID, calling disableUID instead.
	 */
	private void disableAMIUID() throws IPMIException {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
		config.setUserName(Session.userID);
		config.setPassword(new String(Session.UserPassword));
		config.setPrivilege(Session.MaxLevel[0]);

		ISessionController sessionController = IPMIVersion.getSessionController(config);
		IPMIAMIOEMCommand ipmiAMIOEMCommand = new IPMIAMIOEMCommand(null);

		if (sessionController == null) {
			throw new IPMIException("failed to send UID command");
		}

		IPMIInterface rmcp = sessionController.startup(config);
		if (rmcp == null) {
			throw new IPMIException("failed to send UID command");
		}

		ipmiAMIOEMCommand.setIPMIInterface(rmcp);
		try {
			ipmiAMIOEMCommand.disableUID();
		} finally {
			sessionController.closeSession();
		}
	}

	/**
	 * Follows the same session pattern for the chassis identify command. It returns the library's
	 * boolean and closes the session even when the command throws.
	 */
	private boolean setUIDByChassisIdentify(boolean isEnable) throws IPMIException {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
		config.setUserName(Session.userID);
		config.setPassword(new String(Session.UserPassword));
		config.setPrivilege(Session.MaxLevel[0]);

		ISessionController sessionController = IPMIVersion.getSessionController(config);
		IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);

		if (sessionController == null) {
			throw new IPMIException("failed to send UID command");
		}

		IPMIInterface rmcp = sessionController.startup(config);
		if (rmcp == null) {
			throw new IPMIException("failed to send UID command");
		}

		ipmiChassisCommand.setIPMIInterface(rmcp);

		boolean b=false;
		try {
			if (isEnable) {
				b = ipmiChassisCommand.setChassisIdentify(true);
			} else {
				b = ipmiChassisCommand.setChassisIdentify(false);
			}
		} finally {
			sessionController.closeSession();
		}
		return b;
	}





	/**
	 * Maps a combo index to the library enum, in the item order from initComponents; for example,
	 * 14 (UEFI PXE) gives UEFI_PXE. An out-of-range index returns null, which the update listener
	 * skips.
	 */
	private com.velvera.ipmi.GlobalDefine.BootDevice getBootDeviceEnum(int index) {

		switch (index) {
		case 0:
			return com.velvera.ipmi.GlobalDefine.BootDevice.NONE;
		case 1:
			return com.velvera.ipmi.GlobalDefine.BootDevice. PXE;
		case 2:
			return com.velvera.ipmi.GlobalDefine.BootDevice.HD_DEFAULT;
		case 3:
			return com.velvera.ipmi.GlobalDefine.BootDevice.CD_DVD;
		case 4:
			return com.velvera.ipmi.GlobalDefine.BootDevice.BIOS;
		case 5:
			return com.velvera.ipmi.GlobalDefine.BootDevice.USB_KEY;
		case 6:
			return com.velvera.ipmi.GlobalDefine.BootDevice.USB_HDD;
		case 7:
			return com.velvera.ipmi.GlobalDefine.BootDevice.USB_FLOPPY;
		case 8:
			return com.velvera.ipmi.GlobalDefine.BootDevice.USB_CD_DVD;
		case 9:
			return com.velvera.ipmi.GlobalDefine.BootDevice.UEFI_HD;
		case 10:
			return com.velvera.ipmi.GlobalDefine.BootDevice.UEFI_CD_DVD;
		case 11:
			return com.velvera.ipmi.GlobalDefine.BootDevice.UEFI_USB_KEY;
		case 12:
			return com.velvera.ipmi.GlobalDefine.BootDevice.UEFI_USB_HDD;
		case 13:
			return com.velvera.ipmi.GlobalDefine.BootDevice.UEFI_USB_CDDVD;
		case 14:
			return com.velvera.ipmi.GlobalDefine.BootDevice.UEFI_PXE;
		default:
			return null;
		}
	}

	/**
	 * The inverse of getBootDeviceEnum for showing the current choice. NONE and any unlisted enum
	 * fall to index 0, the ---NONE--- entry. A null device would throw in the switch, so
	 * getBootOption checks for null first.
	 */
	private int getBootDeviceIndex(com.velvera.ipmi.GlobalDefine.BootDevice device) {
		switch (device) {
		case PXE:
			return 1;
		case HD_DEFAULT:
			return 2;
		case CD_DVD:
			return 3;
		case BIOS:
			return 4;
		case USB_KEY:
			return 5;
		case USB_HDD:
			return 6;
		case USB_FLOPPY:
			return 7;
		case USB_CD_DVD:
			return 8;
		case UEFI_HD:
			return 9;
		case UEFI_CD_DVD:
			return 10;
		case UEFI_USB_KEY:
			return 11;
		case UEFI_USB_HDD:
			return 12;
		case UEFI_USB_CDDVD:
			return 13;
		case UEFI_PXE:
			return 14;
		default:
			return 0;
		}
	}

	/**
	 * Reads the boot option on a new thread, then applies it on the event thread with
	 * invokeAndWait. A negative index disables the combo instead of changing the selection.
	 */
	private void refreshBootOption() {
		new Thread(() -> {
			int selectedIndex = getBootOption();
			try {
				SwingUtilities.invokeAndWait(() -> {
					if (selectedIndex >= 0) {
						jComboBoxBootOption.setSelectedIndex(selectedIndex);
					} else {
						jComboBoxBootOption.setEnabled(false);
					}
				});
			} catch (InvocationTargetException | InterruptedException e) {
				e.printStackTrace();
			}
		}).start();
	}

	/**
	 * Uses two short sessions. The first asks the OEM command whether the board uses the older
	 * boot order; the second reads the option through a chassis session with that flag. Returns 0
	 * (NONE) when either session cannot be created; a failed read writes its exception text to
	 * Message.
	 */
	private int getBootOption() {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
		config.setUserName(Session.userID);
		config.setPassword(new String(Session.UserPassword));
		config.setPrivilege((byte) 4);

		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
		IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);

		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiOEMCommand);
		if (null != sessionController) {
			boolean isOlderBootOrder = ipmiOEMCommand.isOlderBootOptionDevice();
			sessionController.closeSession();
			sessionController = null;

			sessionController = SessionControllerFactory.createSessionController(config, ipmiChassisCommand);
			if (null != sessionController) {
				com.velvera.ipmi.GlobalDefine.BootDevice device = null;
				try {
					device = ipmiChassisCommand.getBootDeviceOption(isOlderBootOrder);
					Message.setText(L.t("device.Get_BootOption_succeeded"));
				} catch (Exception e) {
					Message.setText(e.getMessage());
				}

				sessionController.closeSession();
				// A read of UEFI_HD returns 9, and no device read returns -1, which makes
				// refreshBootOption disable the combo.
				return device != null ? getBootDeviceIndex(device) : -1;

			} else {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Uses the same two-session pattern as getBootOption, passing the older-order flag to the
	 * chassis call along with the device. Success or failure is written to Message only when the
	 * second session opened; a failed session setup returns false without a message.
	 */
	private boolean setBootOption(com.velvera.ipmi.GlobalDefine.BootDevice deviceIndex) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
		config.setUserName(Session.userID);
		config.setPassword(new String(Session.UserPassword));
		config.setPrivilege((byte) 4);

		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
		IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiOEMCommand);
		if (null != sessionController) {
			boolean isOlderBootOrder = ipmiOEMCommand.isOlderBootOptionDevice();
			sessionController.closeSession();
			sessionController = null;

			sessionController = SessionControllerFactory.createSessionController(config, ipmiChassisCommand);
			if (null != sessionController) {
				boolean result = ipmiChassisCommand.setBootDeviceOption(deviceIndex,isOlderBootOrder);
				Message.setText(result ? L.t("device.Set_BootOption_succeeded") : L.t("device.Set_BootOption_failed"));
				sessionController.closeSession();
				return result;
			}
			return false;
		}
		return false;
	}
}
