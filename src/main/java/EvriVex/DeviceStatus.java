/*
 * Keeps a table of IPMI device addresses and probes each one to learn whether it answers and what
 * kind of board it is. Addresses go into a synchronized sorted map of DeviceInfo records through
 * addDevice or monitor, and startMonitor runs a timer that every 20 seconds starts one
 * MonitorStatus thread per record. Each thread calls checkIsAlive, which asks for the system GUID
 * and matches it against a long chain of GUID predicates to fill in version text, device type and
 * the on-line flag. When no predicate matches, it falls back to an IPMI capabilities request.
 * Readers such as getStatus, getDeviceType and isCMMType only read those records, and each
 * finished probe asks the application's device list and domain tree to repaint.
 */
package EvriVex;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class DeviceStatus
{

	/**
	 * Device Type
	 */

	public static final int DEVICE_UNKNOWN = 0;

	/**
	 * Codes stored in DeviceInfo.deviceType by checkIsAlive and compared as plain ints by
	 * getDeviceType, isCMMType and isMicroBladeCMMType; several GUID families map to one code, so
	 * a code names a group of boards rather than one model.
	 */
	public static final int DEVICE_OSA = 1;

	public static final int DEVICE_PEPPERCON_KVM = 2;

	public static final int DEVICE_PEPPERCON_NONE_KVM = 3;

	public static final int DEVICE_PEPPERCON_CMM = 4;

	public static final int DEVICE_PEPPERCON_OFFICE_BLADE_CMM = 5;

	public static final int DEVICE_PEPPERCON_TWIN_BLADE_CMM = 6;

	public static final int DEVICE_BLADE_MODULE = 7;

	public static final int DEVICE_AMI = 8;

	public static final int DEVICE_AMI_SIMBL = 9;

	public static final int DEVICE_ATEN = 10;

	public static final int DEVICE_AMI_X9 = 11;

	public static final int DEVICE_ATEN_ASPEED = 12;

	public static final int DEVICE_AMI_ASPEED = 13;

	public static final int DEVICE_ATEN_SUPERBLADE = 14;

	public static final int DEVICE_MICROBLADECMM = 15;

	public static final int DEVICE_SAS3_94E690 = 16;

	public static final int DEVICE_AST2400 = 17;

	public static final int DEVICE_AST2500 = 18;

	public static final int DEVICE_AST2500_X12 = 19;

	public static final int DEVICE_P8DTU = 20;

	public static final int DEVICE_H11 = 21;

	public static final int DEVICE_POWER9 = 22;

	public static final int DEVICE_H12 = 23;

	public static final int DEVICE_NUVOTON = 24;

	public static final int DEVICE_H12ROT = 25;

	public static final int DEVICE_AST2600 = 26;

	public static final int DEVICE_B12ROT = 27;

	public static final int DEVICE_B12AST2600 = 28;

	public static final int DEVICE_X12DGO = 29;

	public static final int DEVICE_M12 = 30;

	public static final int DEVICE_X12SDV = 31;

	public static final int DEVICE_X12STW = 32;

	public static final int DEVICE_X12DSC = 33;

	public static final int DEVICE_B3AST2500 = 34;

	public static final int DEVICE_X12DGQ = 35;

	public static final int DEVICE_HGIMEZZ = 36;

	public static final int DEVICE_X13ROT = 37;

	public static final int DEVICE_B13AST2600 = 38;

	public static final int DEVICE_H13ROT = 39;

	public static final int DEVICE_MICROBLADECMM_AST2600 = 40;

	public static final int DEVICE_H13 = 41;

	public static final int DEVICE_B4AST2600 = 42;

	public static final int DEVICE_X13NONROT = 43;

	public static final int DEVICE_OPEN_BMC = 44;

	public static final int DEVICE_G1AST2600 = 45;

	public static final int DEVICE_X14AST2600 = 46;

	public static final int DEVICE_B3AST2600 = 47;
	/**
	 * Values run consecutively from 0; a new code needs a value no other constant uses, or the
	 * type checks below will confuse the two.
	 */
	public static final int DEVICE_H14ROT = 48;
	public static final int DEVICE_AOM_SCM = 49;
	public static final int DEVICE_B14AST2600 = 50;
	GlobalDefine gd = new GlobalDefine();

	/**
	 * Maps each address string to its DeviceInfo record, sorted by plain String order, so "10..."
	 * sorts before "9..."; a record is created once per address and then updated in place by every
	 * probe.
	 */
	SortedMap device;

	/**
	 * Loop flag read only by the thread started in startMonitor_old and cleared by
	 * stopMonitor_old; the Timer path ignores it.
	 */
	boolean isRun = true;

	/**
	 * Null whenever no timer is running; stopMonitor uses that to make a second stop call do
	 * nothing.
	 */
	Timer timer = null;

	Thread th;

	public DeviceStatus()
	{
		// Wrapping the TreeMap makes each single map call lock one shared mutex, so probe threads,
		// timer passes and UI readers can use it at the same time.
		device = Collections.synchronizedSortedMap(new TreeMap());

	}

	/**
	 * Registers every address in the Vector, whose elements are cast to String; an address already
	 * present is skipped, so its record and last status are kept rather than reset.
	 */
	public void addDevice(Vector deviceIPs)
	{
		DeviceInfo deviceInfo;

		Iterator iter = deviceIPs.iterator();
		while (iter.hasNext())
		{
			String ip = (String) iter.next();
			if (!device.containsKey(ip))
			{
				deviceInfo = new DeviceInfo();
				deviceInfo.deviceIP = ip;
				device.put(ip, deviceInfo);
			}
		}
	}

	/**
	 * Returns the one record for this address, creating it with type DEVICE_UNKNOWN, empty version
	 * and off state on first sight; callers share and mutate that returned object.
	 */
	public DeviceInfo addDevice(String deviceIP)
	{

		if (!device.containsKey(deviceIP))
		{
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.deviceIP = deviceIP;
			device.put(deviceIP, deviceInfo);
		}
		return (DeviceInfo) device.get(deviceIP);
	}

	/**
	 * Reports the last probed on-line flag; a null or unregistered address gives false, the same
	 * answer as a device that did not respond.
	 */
	public boolean getStatus(String deviceIP)
	{

		if (deviceIP != null && device.containsKey(deviceIP))
		{
			DeviceInfo deviceInfo = (DeviceInfo) device.get(deviceIP);
			return deviceInfo.isOn;
		}
		return false;
	}

	/**
	 * An unregistered address yields DEVICE_UNKNOWN, the same value a registered but never
	 * identified device still holds.
	 */
	public int getDeviceType(String deviceIP)
	{

		if (!device.containsKey(deviceIP))
		{
			return DEVICE_UNKNOWN;
		}
		DeviceInfo deviceInfo = (DeviceInfo) device.get(deviceIP);
		return deviceInfo.deviceType;
	}

	/**
	 * Gives the version text set by the last probe, or an empty string for a null or unregistered
	 * address; a device that failed its probe holds the translated "Unknown" text instead.
	 */
	public String getVersionInfo(String deviceIP)
	{

		if (deviceIP != null && device.containsKey(deviceIP))
		{
			DeviceInfo deviceInfo = (DeviceInfo) device.get(deviceIP);
			return deviceInfo.version;
		}
		return "";
	}

	/**
	 * Runs monitoring on its own thread: one pass over all devices, then a 20 second sleep,
	 * repeated until isRun is cleared; exceptions thrown by a pass are caught so the loop keeps
	 * going.
	 */
	public void startMonitor_old()
	{
		isRun = true;
		th = new Thread()
		{
			public void run()
			{
				while (isRun)
				{
					try
					{
						monitorAllAtSameTime();
						try
						{
							Thread.sleep(20000);
						}
						catch (InterruptedException ex)
						{
						}
					}
					catch (Exception e)
					{
					}
				}
			}
		};

		th.start();
	}

	/**
	 * The Timer's first pass starts at once and later passes follow every 20000 ms; the timer
	 * thread only starts probe threads and does not wait for them, so a slow probe can still be
	 * running when the next pass begins.
	 */
	public void startMonitor()
	{

		TimerTask timerTask = new TimerTask()
		{

			public void run()
			{
				monitorAllAtSameTime();

			}
		};
		timer = new Timer();
		// Timer.schedule uses fixed-delay timing, so each pass is placed 20 seconds after the
		// previous one actually ran.
		timer.schedule(timerTask, 0, 20000);

	}

	public void stopMonitor_old()
	{
		isRun = false;
		th.interrupt();
	}

	/**
	 * Cancelling stops later passes, but probe threads already started by a pass finish on their
	 * own; clearing timer lets startMonitor create a fresh Timer afterwards.
	 */
	public void stopMonitor()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * Starts one MonitorStatus thread per registered device and returns at once; with N devices a
	 * pass creates N threads, and with an empty map it creates none.
	 */
	public void monitorAllAtSameTime()
	{

		MonitorStatus monitorStatus;
		// toArray on the synchronized values view copies the records under the map's lock, so
		// devices added during the loop wait for the next pass instead of disturbing this one.
		Object[] an_deviceInfos = device.values().toArray();

		for (int i = 0; i < an_deviceInfos.length; i++)
		{
			monitorStatus = new MonitorStatus((DeviceInfo) an_deviceInfos[i]);
			monitorStatus.start();
		}

	}

	/**
	 * Probes a single address right away on its own thread, registering it first if needed,
	 * without waiting for the next timer pass.
	 */
	public void monitor(String deviceIP)
	{

		MonitorStatus monitorStatus;

		DeviceInfo deviceInfo = addDevice(deviceIP);
		monitorStatus = new MonitorStatus(deviceInfo);
		monitorStatus.start();

	}

	/**
	 * Identifies one device and writes the outcome into its record: version text, deviceType and
	 * isOn. The GUID predicates are tried in order and the first one that returns true decides, so
	 * moving a branch changes the result for any GUID that more than one predicate accepts. A null
	 * record or a missing application instance leaves the record untouched.
	 */
	private void checkIsAlive(DeviceInfo deviceInfo)
	{

		if (deviceInfo == null)
		{
			return;
		}

		// Socket timeout, retry count and branding flags all come from this instance, so nothing
		// is probed until it exists.
		if (EvriVex_2.getInstance() == null)
			return;

		// get a system GUID
		byte[] guid = com.velvera.ipmi.IPMIMessagingCommand
				.getSystemGUIDByIP(
						deviceInfo.deviceIP,
						EvriVex_2.getInstance().socketTimeout,
						EvriVex_2.getInstance().retryTime);

		// A null GUID means no answer; that case skips every branch below and marks the device
		// off.
		if (guid != null)
		{
			if (com.velvera.ipmi.IPMIMessagingCommand.isOSAGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 (SUPERO IPMI)";
				deviceInfo.deviceType = DEVICE_OSA;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isPepperconGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 (SIM IPMI+KVM)";
				deviceInfo.deviceType = DEVICE_PEPPERCON_KVM;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isPepperconNoneKVMGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 (SIM IPMI)";
				deviceInfo.deviceType = DEVICE_PEPPERCON_NONE_KVM;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isCMMGUID(guid))
			{
				// Within the CMM family the version text depends on branding flags on the
				// application instance, checked in order; the first flag that is set wins, and
				// with none set the generic name is used.
				if (com.velvera.ipmi.IPMIMessagingCommand
						.isNormalBladeCMMGUID(guid))
				{
					if (EvriVex_2.getInstance().inspur)
						deviceInfo.version = "IPMI 2.0 (Inspur Blade CMM)";
					else if (EvriVex_2.getInstance().clearCube)
						deviceInfo.version = "IPMI 2.0 (ClearCube Blade CMM)";
					else if (EvriVex_2.getInstance().acer)
						deviceInfo.version = "IPMI 2.0 (ACER Smart Blade CMM)";
					else if (EvriVex_2.getInstance().gateway)
						deviceInfo.version = "IPMI 2.0 (Gateway Smart Blade CMM)";
					else if (EvriVex_2.getInstance().cray)
						deviceInfo.version = "IPMI 2.0 (Cray CX1 CMM)";
					else if (EvriVex_2.getInstance().zte)
						deviceInfo.version = "IPMI 2.0 (ZXF20 E8000 CMM)";
					else
						deviceInfo.version = "IPMI 2.0 (SuperBlade CMM)";

					deviceInfo.deviceType = DEVICE_PEPPERCON_CMM;
				}
				else if (com.velvera.ipmi.IPMIMessagingCommand
						.isOfficeBladeCMMGUID(guid))
				{
					if (EvriVex_2.getInstance().inspur)
						deviceInfo.version = "IPMI 2.0 (Inspur Office Blade CMM)";
					else if (EvriVex_2.getInstance().clearCube)
						deviceInfo.version = "IPMI 2.0 (ClearCube Office Blade CMM)";
					else
						deviceInfo.version = "IPMI 2.0 (OfficeBlade CMM)";

					deviceInfo.deviceType = DEVICE_PEPPERCON_OFFICE_BLADE_CMM;
				}
				else if (com.velvera.ipmi.IPMIMessagingCommand
						.isTwinBladeCMMGUID(guid))
				{
					if (EvriVex_2.getInstance().acer)
						deviceInfo.version = "IPMI 2.0 (Blade System CMM)";
					else if (EvriVex_2.getInstance().gateway)
						deviceInfo.version = "IPMI 2.0 (Blade System CMM)";
					else if (EvriVex_2.getInstance().zte)
						deviceInfo.version = "IPMI 2.0 (ZXF20 E8000 CMM)";
					else
						deviceInfo.version = "IPMI 2.0 (TwinBlade CMM)";

					deviceInfo.deviceType = DEVICE_PEPPERCON_TWIN_BLADE_CMM;
				}
				// isOn is set after the inner chain, so a CMM GUID that matches none of the three
				// sub-checks is still reported on while its version and type keep their earlier
				// values.
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isAMIGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 SIM(W) IPMI+KVM";
				deviceInfo.deviceType = DEVICE_AMI;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isAMISIMBLGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 (SIMBL(W) Blade)";
				deviceInfo.deviceType = DEVICE_AMI_SIMBL;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isATENGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 SIM(WA) IPMI+KVM";
				deviceInfo.deviceType = DEVICE_ATEN;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isSIMBL(guid))
			{
				deviceInfo.version = "IPMI 2.0 (SIMBL Blade)";
				deviceInfo.deviceType = DEVICE_BLADE_MODULE;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isAMIX9GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 SIM(X9) IPMI+KVM";
				deviceInfo.deviceType = DEVICE_AMI_X9;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isATENAspeedGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 ASPD_T IPMI+KVM";
				// The MicroBlade node, SuperBlade and CB3 branches below also store
				// DEVICE_ATEN_ASPEED rather than DEVICE_ATEN_SUPERBLADE, so all of them report the
				// same type.
				deviceInfo.deviceType = DEVICE_ATEN_ASPEED;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isAMIAspeedGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 ASPD_M IPMI+KVM";
				deviceInfo.deviceType = DEVICE_AMI_ASPEED;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isMicroBladeNodeGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 (MicroNode)";
				// Same type as the ATEN Aspeed branch above, so type checks cannot tell a
				// MicroBlade node from that board; only the version text differs.
				deviceInfo.deviceType = DEVICE_ATEN_ASPEED;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isMicroBladeCMMGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isMicroBladeCMM64MBGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 (MicroBlade CMM)";
				// Either of two GUID checks gives this one type, so both memory variants of the
				// MicroBlade CMM are treated alike by isCMMType and isMicroBladeCMMType.
				deviceInfo.deviceType = DEVICE_MICROBLADECMM;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isMicroBladeCMMAST2600GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 (MicroBlade CMM AST2600)";
				deviceInfo.deviceType = DEVICE_MICROBLADECMM_AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isATENSuperBladeGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 ASPD_T IPMI+KVM";
				deviceInfo.deviceType = DEVICE_ATEN_ASPEED;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isSAS3_946E90GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 SAS3_94E690";
				deviceInfo.deviceType = DEVICE_SAS3_94E690;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isAST2400GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 AST2400 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_AST2400;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isAST2500GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.is8USuperBladeGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isAST2500HW1GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX11RotGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 AST2500 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_AST2500;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isX12GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX12RoTGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX12RoTHW1GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 X12 AST2500 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_AST2500_X12;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isX12AST2600NonRoT(guid))
			{
				deviceInfo.version = "IPMI 2.0 X12 AST2600NonRoT IPMI+KVM";
				// The X12 NonRoT check runs before the general AST2600 NonRoT check, so a GUID
				// accepted by both gets DEVICE_X12SDV rather than DEVICE_AST2600.
				deviceInfo.deviceType = DEVICE_X12SDV;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isAST2600NonRoTGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 AST2600NonRoT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isAST2600GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isAST2600HW1GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isAST2600HW1ROT20GUID(guid)

					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX12SPTGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX12DGUGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX12RoTHW2GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 X12 AST2600RoT IPMI+KVM";
				// The NonRoT branch above stores the same type; only the version text differs.
				deviceInfo.deviceType = DEVICE_AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isB12RoTHW1GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 B12 RoT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_B12ROT;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isB13AST2600RoTGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 B13 AST2600RoT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_B13AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isB14AST2600RoT20GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 B14 AST2600RoT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_B14AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isB12AST2600GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isB12AST2600MAC1GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 B12 AST2600 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_B12AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isH11GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 H11 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_H11;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isH12GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 H12 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_H12;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isH12RoTGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isH12SSFFGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isH12SSFRGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand.isH12SSGGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isH12DSGGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 H12RoT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_H12ROT;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isH13ROTMAC12GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isH13ROTMAC34GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isH13DeltaNextGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isH13DeltaNextHW1GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isH13AST2600HW1Rot20GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 H13RoT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_H13ROT;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isH14AST2600ROT20HW2GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 H14RoT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_H14ROT;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isX12DGOGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 X12DGO IPMI+KVM";
				deviceInfo.deviceType = DEVICE_X12DGO;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isP8DTUGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 POWER8 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_P8DTU;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isPOWER9GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 POWER9 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_POWER9;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isCB3GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 CB3 IPMI";
				deviceInfo.deviceType = DEVICE_ATEN_ASPEED;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isNuvotonGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 NUVOTON IPMI+KVM";
				deviceInfo.deviceType = DEVICE_NUVOTON;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isJBOF2500GUID(guid))
			{
				// JBOF and JBOD units get the same type as an AST2500 board, and JBOF2600 gets
				// DEVICE_AST2600, so type checks cannot tell them apart.
				deviceInfo.version = "IPMI 2.0 JBOF IPMI";
				deviceInfo.deviceType = DEVICE_AST2500;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isJBOF2600GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 JBOF IPMI";
				deviceInfo.deviceType = DEVICE_AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isJBOD2500GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 JBOD IPMI";
				deviceInfo.deviceType = DEVICE_AST2500;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isM12GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 M12 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_M12;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isH13GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isH13AST2600NonRoTGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isH13OpenBMCHW2GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 H13 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_H13;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isX12AST2600NonRoTHW1(guid))
			{
				deviceInfo.version = "IPMI 2.0 X12 AST2600NonRoT IPMI+KVM";
				// Same version text as the X12SDV branch but a different type code, so callers
				// must compare deviceType, not version, to tell the two apart.
				deviceInfo.deviceType = DEVICE_X12STW;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isX12DSCGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 X12DSC IPMI+KVM";
				deviceInfo.deviceType = DEVICE_X12DSC;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isB3ST1GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 B3 AST2500 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_B3AST2500;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isB3SD1GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 B3 AST2600 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_B3AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isB4SA1GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 B4 AST2600 IPMI+KVM";
				deviceInfo.deviceType = DEVICE_B4AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isX12DGQGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 X12DGQ IPMI+KVM";
				deviceInfo.deviceType = DEVICE_X12DGQ;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isHGIMEZZGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 HGIMEZZ IPMI+KVM";
				deviceInfo.deviceType = DEVICE_HGIMEZZ;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand.isX13ROTGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX13ROTHW1GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX13ROTMAC1GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX13ROT8WAYSGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX13DeltaNextGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX13AST2600ROT20LegoGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX13OpenBMCGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX13AST2600RoTSBBGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX13OpenBMCHW2GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 X13ROT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_X13ROT;
				deviceInfo.isOn = true;
			}

			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isX13AST2600NonRoTGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX13AST2600NonRoTHW1GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 X13NonROT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_X13NONROT;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isG1AST2600ROT20LegoGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 G1ROT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_G1AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isX14AST2600ROT20HW1GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX14AST2600RoT20HW2GUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX14AST2600RoT20DCMHSGUID(guid)
					|| com.velvera.ipmi.IPMIMessagingCommand
							.isX14AST2600RoT20MAC1GUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 X14ROT IPMI+KVM";
				deviceInfo.deviceType = DEVICE_X14AST2600;
				deviceInfo.isOn = true;
			}
			else if (com.velvera.ipmi.IPMIMessagingCommand
					.isAOMSCMOpenBMCLegoGUID(guid))
			{
				deviceInfo.version = "IPMI 2.0 AOM-SCM-NV IPMI+KVM";
				deviceInfo.deviceType = DEVICE_AOM_SCM;
				deviceInfo.isOn = true;
			}

			else
			{
				// Reached for a GUID no predicate accepts; deviceType is left as it was, so a new
				// record stays DEVICE_UNKNOWN and only version and isOn change.
				int result;
				result = checkIPMIVersion(deviceInfo.deviceIP);
				// no response: try again with the plain capabilities request
				if (result == 121)
				{
					result = checkIPMIVersionOld(deviceInfo.deviceIP);
				}
				// Example: the first request returns 121, the older request then reads a version
				// byte of 0 and returns 0, so the record shows "IPMI 1.5" and is on; any value
				// other than 0, 1 or 2 marks it off with the translated "Unknown" text.
				if (result == 0)
				{
					deviceInfo.version = "IPMI 1.5";
					deviceInfo.isOn = true;
				}
				else if (result == 1)
				{
					deviceInfo.version = "IPMI 2.0";
					deviceInfo.isOn = true;
				}

				else if (result == 2)
				{

					deviceInfo.version = "IPMI 2.0+";
					deviceInfo.isOn = true;

				}
				else
				{
					deviceInfo.version = L.t("discover.Unknown");
					deviceInfo.isOn = false;
				}
			}

		}
		else
		{
			// On no GUID the type is not reset, so a device that was identified earlier keeps its
			// old deviceType while it is reported off.
			deviceInfo.version = L.t("discover.Unknown");
			deviceInfo.isOn = false;
		}

	}

	/**
	 * One CSession shared by every version check and GUID request in this object, including those
	 * running at the same time on different MonitorStatus threads; its InboundSessionSeq is passed
	 * with each packet.
	 */
	CSession xSession = new CSession();

	/**
	 * Check IPMI Version.
	 * 
	 * @return 0 for IPMI 1.5, 1 for IPMI 2.0, 2 for IPMI 2.0+, 121 when the
	 *         device does not respond
	 */
	public int checkIPMIVersion(String SIP)
	{

		// The four fields are placed into Para in the order auth type, sequence, session ID,
		// parameters, and RMCPSetup builds the packet from that Vector into rawdata.
		byte[] AuthType =
		{ 0x00 };
		byte[] SessionID =
		{ 0x00, 0x00, 0x00, 0x00 };
		byte[] SessionSeq =
		{ 0x00, 0x00, 0x00, 0x00 };
		byte[] param =
		{ 0x01, 0x01 };
		byte[] rawdata = new byte[256];
		// Single-element array used as an out parameter: RMCPSetup stores the built packet length
		// in length[0], which SendPacket then uses.
		int[] length = new int[1];
		Vector Para = new Vector(1);
		String sResult = null;
		RMCP rmcpPacket = new RMCP();
		UDPSocket udpSocket = new UDPSocket(2, 0); // 2초 기다림, 0번 re-try
		udpSocket.setRetry(false);
		udpSocket.setTimeoutCounter(false);
		udpSocket.setIgnoreIOException(true);
		byte ipmiVesion;

		// The first parameter byte is overwritten before use, so this request sends a different
		// first byte from checkIPMIVersionOld, which keeps the initial value.
		param[0] = (byte) 0x8e;
		Para.addElement(AuthType);
		Para.addElement(SessionSeq);
		Para.addElement(SessionID);
		Para.addElement(param);
		rmcpPacket.RMCPSetup((byte) 7, (byte) 24,
				(byte) 56, (byte) 65, Para, xSession, rawdata,
				length);
		// Sends to UDP port 623, the standard RMCP port; a false return, meaning nothing usable
		// came back, falls through to the 121 result.
		if (udpSocket.SendPacket(SIP, 623, xSession.InboundSessionSeq, rawdata,
				length[0], false) == true)
		{
			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0,
					udpSocket.receiveByteLength);
			// Only a zero completion code reads the reply; the returned elements are taken by
			// position, with the version byte at index 3 and the capability byte at index 1.
			if (rmcpPacket.compeletecode == 0)
			{
				byte[] authCapabilities = (byte[]) rmcpPacket.retValue.get(1);
				byte[] extraCapabilities = (byte[]) rmcpPacket.retValue.get(2);
				byte[] versionField = (byte[]) rmcpPacket.retValue.get(3);
				byte[] oemField = (byte[]) rmcpPacket.retValue.get(4);
				byte[] oemIdField = (byte[]) rmcpPacket.retValue.get(5);
				ipmiVesion = versionField[0];

				// Example: a version byte of 0x02 with capability byte 0x80 returns 2, with
				// capability byte 0x00 returns 1, and a version byte of 0x01 has bit 1 clear and
				// returns 0.
				if ((ipmiVesion & 2) == 2)
				{
					if ((authCapabilities[0] & (1 << 7)) > 0)
					{
						udpSocket.closeSocket();
						return 2;
					}
					else
					{
						udpSocket.closeSocket();
						return 1;
					}
				}
				else
				{
					udpSocket.closeSocket();
				}
				return 0;

			}
		}
		udpSocket.closeSocket();
		return 121;
	}

	/**
	 * Older form of the capabilities request with the parameters left unmodified; it never returns
	 * 2. Example: version byte 0x02 returns 1, 0x00 returns 0, and a byte such as 0x01, with bit 1
	 * clear but not zero, falls through to 121 like a timeout.
	 */
	public int checkIPMIVersionOld(String SIP)
	{
		byte[] AuthType =
		{ 0x00 };
		byte[] SessionID =
		{ 0x00, 0x00, 0x00, 0x00 };
		byte[] SessionSeq =
		{ 0x00, 0x00, 0x00, 0x00 };
		byte[] param =
		{ 0x01, 0x01 };
		byte[] rawdata = new byte[256];

		int[] length = new int[1];

		Vector Para = new Vector(1);
		String sResult = null;
		RMCP rmcpPacket = new RMCP();
		UDPSocket udpSocket = new UDPSocket(2, 0); // 2초 기다림, 0번 re-try
		udpSocket.setRetry(false);
		udpSocket.setTimeoutCounter(false);
		udpSocket.setIgnoreIOException(true);

		Para.addElement(AuthType);
		Para.addElement(SessionSeq);
		Para.addElement(SessionID);
		Para.addElement(param);
		rmcpPacket.RMCPSetup((byte) 7, (byte) 24,
				(byte) 56, (byte) 65, Para, xSession, rawdata,
				length);
		if (udpSocket.SendPacket(SIP, 623, xSession.InboundSessionSeq, rawdata, length[0], false) == true)
		{
			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0,
					udpSocket.receiveByteLength);
			if (rmcpPacket.compeletecode == 0)
			{
				byte[] temp = (byte[]) rmcpPacket.retValue.get(3);
				byte ipmiVesion = temp[0];

				if ((ipmiVesion & 2) == 2)
				{
					udpSocket.closeSocket();
					return 1;
				}
				else if (ipmiVesion == 0)
				{
					udpSocket.closeSocket();
					return 0;
				}
			}
		}
		udpSocket.closeSocket();
		return 121;
	}

	/**
	 * Requests the system GUID directly and returns the first element of the reply, or null on any
	 * send failure or nonzero completion code; checkIsAlive does not use it and calls
	 * IPMIMessagingCommand.getSystemGUIDByIP instead.
	 */
	public byte[] getSystemGUID(String SIP)
	{
		byte[] AuthType =
		{ 0x00 };
		byte[] SessionID =
		{ 0x00, 0x00, 0x00, 0x00 };
		byte[] SessionSeq =
		{ 0x00, 0x00, 0x00, 0x00 };
		byte[] param =
		{ 0x01, 0x01 };

		byte[] rawdata = new byte[256];

		int[] length = new int[1];

		Vector Para = new Vector(1);
		String sResult = null;
		RMCP rmcpPacket = new RMCP();

		// Timeout and retry come from the application instance, so EvriVex_2.getInstance() must
		// be set before calling. Unlike the version checks, Para carries no parameter block here.
		UDPSocket udpSocket = new UDPSocket(EvriVex_2.getInstance().socketTimeout,EvriVex_2.getInstance().retryTime);
		udpSocket.setRetry(false);
		udpSocket.setTimeoutCounter(false);
		udpSocket.setIgnoreIOException(true);

		Para.addElement(AuthType);
		Para.addElement(SessionSeq);
		Para.addElement(SessionID);
		rmcpPacket.RMCPSetup((byte) 7, (byte) 24,
				(byte) 55, (byte) 65, Para, xSession, rawdata,
				length);

		// The last argument is true here and false in both version checks, so this request is sent
		// with a different SendPacket setting.
		if (udpSocket.SendPacket(SIP, 623, xSession.InboundSessionSeq, rawdata,
				length[0], true) == true)
		{

			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0,
					udpSocket.receiveByteLength);
			if (rmcpPacket.compeletecode == 0)
			{
				byte[] bytes = (byte[]) rmcpPacket.retValue.get(0);
				// The socket is closed on both the success and failure paths before returning, so
				// each call owns and releases exactly one UDPSocket.
				udpSocket.closeSocket();
				return bytes;
			}
		}

		udpSocket.closeSocket();
		return null;
	}

	/**
	 * True for exactly five codes: the three PEPPERCON CMM codes and both MicroBlade CMM codes;
	 * every other value, including DEVICE_UNKNOWN, gives false.
	 */
	public boolean isCMMType(int type)
	{
		if ((type != DEVICE_PEPPERCON_CMM)
				&& (type != DEVICE_PEPPERCON_OFFICE_BLADE_CMM)
				&& (type != DEVICE_PEPPERCON_TWIN_BLADE_CMM)
				&& (type != DEVICE_MICROBLADECMM)
				&& (type != DEVICE_MICROBLADECMM_AST2600))
		{
			return false;
		}
		return true;
	}

	/**
	 * Looks up the stored type first, so an address that is unregistered or not yet identified
	 * counts as not a CMM.
	 */
	public boolean isCMMType(String deviceIP)
	{
		int type = getDeviceType(deviceIP);
		return isCMMType(type);
	}

	/**
	 * Narrower than isCMMType: only the two MicroBlade CMM codes give true.
	 */
	public boolean isMicroBladeCMMType(String deviceIP)
	{
		int type = getDeviceType(deviceIP);
		if ((type != DEVICE_MICROBLADECMM)
				&& (type != DEVICE_MICROBLADECMM_AST2600))
		{
			return false;
		}
		return true;
	}

	/**
	 * One probe of one device on its own thread; it holds the shared record, so results land
	 * directly in the map that readers see.
	 */
	class MonitorStatus extends Thread
	{

		DeviceInfo deviceInfo;

		public MonitorStatus(DeviceInfo deviceInfo)
		{
			this.deviceInfo = deviceInfo;
		}

		public void run()
		{

			// checkIsAlive blocks on network requests, which is why it runs here and not on the
			// Swing event thread.
			checkIsAlive(deviceInfo);
			if (EvriVex_2.getInstance() != null)
			{
				// The repaint is handed to SwingUtilities.invokeLater because Swing components
				// must be touched on the event dispatch thread; the views then read the updated
				// record.
				SwingUtilities.invokeLater(new Runnable()
				{

					public void run()
					{
						EvriVex_2.getInstance().deviceList.repaint();
						EvriVex_2.getInstance().domainTree.repaint();
					}
				});
			}

		}

	}

	/**
	 * Mutable per-address record written by probe threads and read by the query methods; it starts
	 * as unknown, off, with empty version text.
	 */
	class DeviceInfo
	{
		String deviceIP;

		String version = "";

		boolean isOn = false;

		int deviceType = DEVICE_UNKNOWN;

		boolean isPassLogin = false;

		String id;

		String pw;

		/**
		 * Produces text of the form "IP:<address>, On,<version>", or "Off" in place of "On" when
		 * the last probe failed.
		 */
		public String toString()
		{
			return "IP:" + deviceIP + ", " + (isOn ? "On" : "Off") + ","
					+ version;
		}

	}

	/**
	 * Sets the static application instance first so checkIsAlive's null check passes, then runs
	 * the timer for 100 seconds, about five passes. No addresses are added, so each pass finds an
	 * empty map and starts no threads.
	 */
	public static void main(String[] args)
	{

		DeviceStatus ds;

		EvriVex_2 ipmiView = new EvriVex_2();
		EvriVex_2.instance = ipmiView;
		ds = new DeviceStatus();
		ds.startMonitor();
		try
		{
			Thread.sleep(100000);
		}
		catch (InterruptedException ex)
		{
		}

		// The Timer thread is not a daemon, so this cancel is what lets the program end after main
		// returns.
		ds.stopMonitor();
		System.out.println("stop monitor");

	}

}
