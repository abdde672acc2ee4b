package com.velvera.ipmi;

public class IPMIMessagingCommand extends IPMICommand {

  public IPMIMessagingCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public byte[] getSystemGUID() {
    IPMIMessage reply = getIPMIInterface().sendCommand(6, 0x37, new byte[0]);
    return reply != null && reply.completionCode == 0 ? reply.data : null;
  }

  /** The channel of the user commands (LAN), and the completion codes a BMC gives when Set User Password breaks its password rules and when Set User Name finds no free slot. */
  public static final int USER_CHANNEL = 1, CC_PASSWORD_RULES = 0x83, CC_NO_SPACE = 0xC4;

  /** The maximum user ID of Get User Access; 0 when it fails. */
  public int getNumberOfAvailableUser() {
    try {
      return getUserAccess((byte) 1)[0] & 0x3F;
    } catch (IPMIException e) {
      return 0;
    }
  }

  /** The name in Get User Name, "" for a free slot; null when it fails. */
  public String getUserNameByID(byte userID) {
    try {
      return new String(send(6, 0x46, userID), "US-ASCII").replaceAll("\\x00.*", "");
    } catch (Exception e) {
      return null;
    }
  }

  /** Get User Access: max IDs, enable status and count, fixed names, access and privilege. */
  public byte[] getUserAccess(byte userID) throws IPMIException {
    return send(6, 0x44, (byte) USER_CHANNEL, (byte) (userID & 0x3F));
  }

  /** Set User Access: IPMI messaging and link authentication on, this privilege (0x0F no access). */
  public void setUserAccess(byte userID, byte privilege) throws IPMIException {
    send(6, 0x43, (byte) (0xB0 | USER_CHANNEL), (byte) (userID & 0x3F), (byte) (privilege & 0x0F));
  }

  /** Set User Name, NUL padded to 16 bytes; an empty name frees the slot. */
  public void setUserName(byte userID, String name) throws IPMIException {
    byte[] data = new byte[17];
    data[0] = userID;
    byte[] bytes = name.getBytes();
    if (bytes.length > 16)
      throw new IPMIException("User name longer than 16 bytes");
    System.arraycopy(bytes, 0, data, 1, bytes.length);
    send(6, 0x45, data);
  }

  /** Set User Password: operation 0 disable, 1 enable, 2 set, 3 test; the 20-byte form for passwords over 16. */
  public void setUserPassword(byte userID, int operation, String password) throws IPMIException {
    byte[] bytes = password.getBytes();
    int size = bytes.length > 16 ? 20 : 16;
    byte[] data = new byte[operation < 2 ? 2 : 2 + size];
    data[0] = (byte) (size == 20 ? 0x80 | userID : userID);
    data[1] = (byte) operation;
    if (operation >= 2) {
      if (bytes.length > 20)
        throw new IPMIException("Password longer than 20 bytes");
      System.arraycopy(bytes, 0, data, 2, bytes.length);
    }
    send(6, 0x47, data);
  }

  /** Set User Payload Access for SOL: enable or disable. */
  public void setUserSOLAccess(byte userID, boolean enable) throws IPMIException {
    send(6, 0x4C, (byte) USER_CHANNEL, (byte) ((enable ? 0 : 0x40) | userID & 0x3F), (byte) 0x02, (byte) 0, (byte) 0, (byte) 0);
  }

  /** Get User Payload Access: whether SOL is enabled. */
  public boolean isUserSOLEnabled(byte userID) throws IPMIException {
    return (send(6, 0x4D, (byte) USER_CHANNEL, (byte) (userID & 0x3F))[0] & 0x02) != 0;
  }

  /** Activate Payload: SOL instance 1, encrypted and authenticated as the session is. */
  public void activateSOL() throws IPMIException {
    send(6, 0x48, (byte) 1, (byte) 1, (byte) 0xC0, (byte) 0, (byte) 0, (byte) 0);
  }

  /** Deactivate Payload: SOL instance 1. */
  public void deactivateSOL() throws IPMIException {
    send(6, 0x49, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
  }

  public static byte[] getSystemGUIDByIP(String ip) {
    return getSystemGUIDByIP(ip, 3, 1);
  }

  /** Get System GUID outside a session (App 0x37 on UDP 623); null when the BMC does not answer. */
  public static byte[] getSystemGUIDByIP(String ip, int timeout, int retry) {
    IPMIMessage reply = LanSessionController.sessionless(ip, 6, 0x37, new byte[0], timeout, retry);
    return reply != null && reply.completionCode == 0 ? reply.data : null;
  }

  public static byte[] getSystemGUIDbyConfig(IPMIInterfaceConfig config) {
    return getSystemGUIDByIP(config.getIp());
  }

  /** The system GUID of a product family: the MD5 digest of the family name. */
  public static byte[] familyGUID(String family) {
    try {
      return java.security.MessageDigest.getInstance("MD5").digest(family.getBytes("US-ASCII"));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  // The product family a GUID belongs to; family is the name of its isXxx test without "is" and "GUID".
  private static boolean isFamily(byte[] guid, String family) {
    return java.util.Arrays.equals(guid, familyGUID(family));
  }

  public static boolean isCMMGUID(byte[] guid) {
    return isNormalBladeCMMGUID(guid) || isOfficeBladeCMMGUID(guid) || isTwinBladeCMMGUID(guid);
  }

  private static boolean isAnyFamily(byte[] guid, String... families) {
    for (String family : families)
      if (isFamily(guid, family))
        return true;
    return false;
  }

  /** The boards before the X12 generation: AST2400 / AST2500, AMI, ATEN, Peppercon, Nuvoton and their kin. */
  public static boolean isBeforeX12(byte[] guid) {
    return isAnyFamily(guid, "AST2400", "AST2500", "AST2500HW1", "X11Rot", "8USuperBlade", "H11", "AMI", "AMISIMBL", "AMIX9",
        "AMIAspeed", "AMIAddOn", "AMIOnBoard", "ATEN", "ATENAspeed", "ATENSuperBlade", "RenesasATEN", "Peppercon",
        "PepperconNoneKVM", "Nuvoton", "CB3", "SIMBL", "P8DTU", "JBOD2500", "JBOF2500");
  }

  /** The boards without a root of trust: every family whose name does not carry RoT, and those named NonRoT. */
  public static boolean isNonROT(byte[] guid) {
    return !isAnyFamily(guid, "X11Rot", "X12RoT", "X12RoTHW1", "X12RoTHW2", "X13ROT", "X13ROTHW1", "X13ROTMAC1", "X13ROT8WAYS",
        "X13AST2600ROT20Lego", "X13AST2600RoTSBB", "X14AST2600ROT20HW1", "X14AST2600RoT20DCMHS", "X14AST2600RoT20HW2",
        "X14AST2600RoT20MAC1", "AST2600HW1ROT20", "B12RoTHW1", "B13AST2600RoT", "B14AST2600RoT20", "H12RoT",
        "H13AST2600HW1Rot20", "H13ROTMAC12", "H13ROTMAC34", "H14AST2600ROT20HW2", "G1AST2600ROT20Lego");
  }

  public static boolean is8USuperBladeGUID(byte[] guid) {
    return isFamily(guid, "8USuperBlade");
  }

  public static boolean isAMIAddOnGUID(byte[] guid) {
    return isFamily(guid, "AMIAddOn");
  }

  public static boolean isAMIAspeedGUID(byte[] guid) {
    return isFamily(guid, "AMIAspeed");
  }

  public static boolean isAMIGUID(byte[] guid) {
    return isFamily(guid, "AMI");
  }

  public static boolean isAMIOnBoardGUID(byte[] guid) {
    return isFamily(guid, "AMIOnBoard");
  }

  public static boolean isAMISIMBLGUID(byte[] guid) {
    return isFamily(guid, "AMISIMBL");
  }

  public static boolean isAMIX9GUID(byte[] guid) {
    return isFamily(guid, "AMIX9");
  }

  public static boolean isAOMSCMOpenBMCLegoGUID(byte[] guid) {
    return isFamily(guid, "AOMSCMOpenBMCLego");
  }

  public static boolean isAST2500GUID(byte[] guid) {
    return isFamily(guid, "AST2500");
  }

  public static boolean isAST2500HW1GUID(byte[] guid) {
    return isFamily(guid, "AST2500HW1");
  }

  public static boolean isAST2600GUID(byte[] guid) {
    return isFamily(guid, "AST2600");
  }

  public static boolean isAST2600HW1GUID(byte[] guid) {
    return isFamily(guid, "AST2600HW1");
  }

  public static boolean isAST2600HW1ROT20GUID(byte[] guid) {
    return isFamily(guid, "AST2600HW1ROT20");
  }

  public static boolean isAST2600NonRoTGUID(byte[] guid) {
    return isFamily(guid, "AST2600NonRoT");
  }

  public static boolean isATENGUID(byte[] guid) {
    return isFamily(guid, "ATEN");
  }

  public static boolean isATENSuperBladeGUID(byte[] guid) {
    return isFamily(guid, "ATENSuperBlade");
  }

  public static boolean isB12AST2600GUID(byte[] guid) {
    return isFamily(guid, "B12AST2600");
  }

  public static boolean isB12AST2600MAC1GUID(byte[] guid) {
    return isFamily(guid, "B12AST2600MAC1");
  }

  public static boolean isB12RoTHW1GUID(byte[] guid) {
    return isFamily(guid, "B12RoTHW1");
  }

  public static boolean isB13AST2600RoTGUID(byte[] guid) {
    return isFamily(guid, "B13AST2600RoT");
  }

  public static boolean isB14AST2600RoT20GUID(byte[] guid) {
    return isFamily(guid, "B14AST2600RoT20");
  }

  public static boolean isB3SD1GUID(byte[] guid) {
    return isFamily(guid, "B3SD1");
  }

  public static boolean isB3ST1GUID(byte[] guid) {
    return isFamily(guid, "B3ST1");
  }

  public static boolean isB4SA1GUID(byte[] guid) {
    return isFamily(guid, "B4SA1");
  }

  public static boolean isCB3GUID(byte[] guid) {
    return isFamily(guid, "CB3");
  }

  public static boolean isG1AST2600ROT20LegoGUID(byte[] guid) {
    return isFamily(guid, "G1AST2600ROT20Lego");
  }

  public static boolean isH11GUID(byte[] guid) {
    return isFamily(guid, "H11");
  }

  public static boolean isH12DSGGUID(byte[] guid) {
    return isFamily(guid, "H12DSG");
  }

  public static boolean isH12GUID(byte[] guid) {
    return isFamily(guid, "H12");
  }

  public static boolean isH12RoTGUID(byte[] guid) {
    return isFamily(guid, "H12RoT");
  }

  public static boolean isH12SSFFGUID(byte[] guid) {
    return isFamily(guid, "H12SSFF");
  }

  public static boolean isH12SSFRGUID(byte[] guid) {
    return isFamily(guid, "H12SSFR");
  }

  public static boolean isH12SSGGUID(byte[] guid) {
    return isFamily(guid, "H12SSG");
  }

  public static boolean isH13AST2600HW1Rot20GUID(byte[] guid) {
    return isFamily(guid, "H13AST2600HW1Rot20");
  }

  public static boolean isH13AST2600NonRoTGUID(byte[] guid) {
    return isFamily(guid, "H13AST2600NonRoT");
  }

  public static boolean isH13DeltaNextGUID(byte[] guid) {
    return isFamily(guid, "H13DeltaNext");
  }

  public static boolean isH13DeltaNextHW1GUID(byte[] guid) {
    return isFamily(guid, "H13DeltaNextHW1");
  }

  public static boolean isH13GUID(byte[] guid) {
    return isFamily(guid, "H13");
  }

  public static boolean isH13OpenBMCHW2GUID(byte[] guid) {
    return isFamily(guid, "H13OpenBMCHW2");
  }

  public static boolean isH13ROTMAC12GUID(byte[] guid) {
    return isFamily(guid, "H13ROTMAC12");
  }

  public static boolean isH13ROTMAC34GUID(byte[] guid) {
    return isFamily(guid, "H13ROTMAC34");
  }

  public static boolean isH14AST2600ROT20HW2GUID(byte[] guid) {
    return isFamily(guid, "H14AST2600ROT20HW2");
  }

  public static boolean isHGIMEZZGUID(byte[] guid) {
    return isFamily(guid, "HGIMEZZ");
  }

  public static boolean isJBOD2500GUID(byte[] guid) {
    return isFamily(guid, "JBOD2500");
  }

  public static boolean isJBOF2500GUID(byte[] guid) {
    return isFamily(guid, "JBOF2500");
  }

  public static boolean isJBOF2600GUID(byte[] guid) {
    return isFamily(guid, "JBOF2600");
  }

  public static boolean isM12GUID(byte[] guid) {
    return isFamily(guid, "M12");
  }

  public static boolean isMicroBladeCMM64MBGUID(byte[] guid) {
    return isFamily(guid, "MicroBladeCMM64MB");
  }

  public static boolean isMicroBladeCMMAST2600GUID(byte[] guid) {
    return isFamily(guid, "MicroBladeCMMAST2600");
  }

  public static boolean isMicroBladeCMMGUID(byte[] guid) {
    return isFamily(guid, "MicroBladeCMM");
  }

  public static boolean isMicroBladeNodeGUID(byte[] guid) {
    return isFamily(guid, "MicroBladeNode");
  }

  public static boolean isNormalBladeCMMGUID(byte[] guid) {
    return isFamily(guid, "NormalBladeCMM");
  }

  public static boolean isNuvotonGUID(byte[] guid) {
    return isFamily(guid, "Nuvoton");
  }

  public static boolean isOSAGUID(byte[] guid) {
    return isFamily(guid, "OSA");
  }

  public static boolean isOfficeBladeCMMGUID(byte[] guid) {
    return isFamily(guid, "OfficeBladeCMM");
  }

  public static boolean isP8DTUGUID(byte[] guid) {
    return isFamily(guid, "P8DTU");
  }

  public static boolean isPOWER9GUID(byte[] guid) {
    return isFamily(guid, "POWER9");
  }

  public static boolean isPepperconGUID(byte[] guid) {
    return isFamily(guid, "Peppercon");
  }

  public static boolean isPepperconNoneKVMGUID(byte[] guid) {
    return isFamily(guid, "PepperconNoneKVM");
  }

  public static boolean isRenesasATENGUID(byte[] guid) {
    return isFamily(guid, "RenesasATEN");
  }

  public static boolean isSIMBL(byte[] guid) {
    return isFamily(guid, "SIMBL");
  }

  public static boolean isTwinBladeCMMGUID(byte[] guid) {
    return isFamily(guid, "TwinBladeCMM");
  }

  public static boolean isX11RotGUID(byte[] guid) {
    return isFamily(guid, "X11Rot");
  }

  public static boolean isX12AST2600NonRoT(byte[] guid) {
    return isFamily(guid, "X12AST2600NonRoT");
  }

  public static boolean isX12AST2600NonRoTHW1(byte[] guid) {
    return isFamily(guid, "X12AST2600NonRoTHW1");
  }

  public static boolean isX12DGOGUID(byte[] guid) {
    return isFamily(guid, "X12DGO");
  }

  public static boolean isX12DGQGUID(byte[] guid) {
    return isFamily(guid, "X12DGQ");
  }

  public static boolean isX12DGUGUID(byte[] guid) {
    return isFamily(guid, "X12DGU");
  }

  public static boolean isX12DSCGUID(byte[] guid) {
    return isFamily(guid, "X12DSC");
  }

  public static boolean isX12GUID(byte[] guid) {
    return isFamily(guid, "X12");
  }

  public static boolean isX12RoTGUID(byte[] guid) {
    return isFamily(guid, "X12RoT");
  }

  public static boolean isX12RoTHW1GUID(byte[] guid) {
    return isFamily(guid, "X12RoTHW1");
  }

  public static boolean isX12RoTHW2GUID(byte[] guid) {
    return isFamily(guid, "X12RoTHW2");
  }

  public static boolean isX12SPTGUID(byte[] guid) {
    return isFamily(guid, "X12SPT");
  }

  public static boolean isX13AST2600NonRoTGUID(byte[] guid) {
    return isFamily(guid, "X13AST2600NonRoT");
  }

  public static boolean isX13AST2600NonRoTHW1GUID(byte[] guid) {
    return isFamily(guid, "X13AST2600NonRoTHW1");
  }

  public static boolean isX13AST2600ROT20LegoGUID(byte[] guid) {
    return isFamily(guid, "X13AST2600ROT20Lego");
  }

  public static boolean isX13AST2600RoTSBBGUID(byte[] guid) {
    return isFamily(guid, "X13AST2600RoTSBB");
  }

  public static boolean isX13DeltaNextGUID(byte[] guid) {
    return isFamily(guid, "X13DeltaNext");
  }

  public static boolean isX13OpenBMCHW2GUID(byte[] guid) {
    return isFamily(guid, "X13OpenBMCHW2");
  }

  public static boolean isX13ROT8WAYSGUID(byte[] guid) {
    return isFamily(guid, "X13ROT8WAYS");
  }

  public static boolean isX13ROTGUID(byte[] guid) {
    return isFamily(guid, "X13ROT");
  }

  public static boolean isX13ROTHW1GUID(byte[] guid) {
    return isFamily(guid, "X13ROTHW1");
  }

  public static boolean isX13ROTMAC1GUID(byte[] guid) {
    return isFamily(guid, "X13ROTMAC1");
  }

  public static boolean isX14AST2600ROT20HW1GUID(byte[] guid) {
    return isFamily(guid, "X14AST2600ROT20HW1");
  }

  public static boolean isX14AST2600RoT20DCMHSGUID(byte[] guid) {
    return isFamily(guid, "X14AST2600RoT20DCMHS");
  }

  public static boolean isX14AST2600RoT20HW2GUID(byte[] guid) {
    return isFamily(guid, "X14AST2600RoT20HW2");
  }

  public static boolean isX14AST2600RoT20MAC1GUID(byte[] guid) {
    return isFamily(guid, "X14AST2600RoT20MAC1");
  }

  public static boolean isAST2400GUID(byte[] guid) {
    return isFamily(guid, "AST2400");
  }

  public static boolean isATENAspeedGUID(byte[] guid) {
    return isFamily(guid, "ATENAspeed");
  }

  public static boolean isSAS3_946E90GUID(byte[] guid) {
    return isFamily(guid, "SAS3_946E90");
  }

  public static boolean isX13OpenBMCGUID(byte[] guid) {
    return isFamily(guid, "X13OpenBMC");
  }
}
