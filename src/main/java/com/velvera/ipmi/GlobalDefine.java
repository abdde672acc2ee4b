package com.velvera.ipmi;

public class GlobalDefine {

  public enum BootDevice {
    NONE,
    PXE,
    HD_DEFAULT,
    CD_DVD,
    BIOS,
    USB_KEY,
    USB_HDD,
    USB_FLOPPY,
    USB_CD_DVD,
    UEFI_HD,
    UEFI_CD_DVD,
    UEFI_USB_KEY,
    UEFI_USB_HDD,
    UEFI_USB_CDDVD,
    UEFI_PXE
  }

  public static String getCompletionCodeString(byte completionCode) {
    switch (completionCode & 0xFF) {
      case 0x00: return "Command completed normally";
      case 0xC0: return "Node busy";
      case 0xC1: return "Invalid command";
      case 0xC2: return "Command invalid for given LUN";
      case 0xC3: return "Timeout while processing command";
      case 0xC4: return "Out of space";
      case 0xC5: return "Reservation cancelled or invalid reservation ID";
      case 0xC6: return "Request data truncated";
      case 0xC7: return "Request data length invalid";
      case 0xC8: return "Request data field length limit exceeded";
      case 0xC9: return "Parameter out of range";
      case 0xCA: return "Cannot return number of requested data bytes";
      case 0xCB: return "Requested sensor, data, or record not present";
      case 0xCC: return "Invalid data field in request";
      case 0xCD: return "Command illegal for specified sensor or record type";
      case 0xCE: return "Command response could not be provided";
      case 0xCF: return "Cannot execute duplicated request";
      case 0xD0: return "SDR repository in update mode";
      case 0xD1: return "Device in firmware update mode";
      case 0xD2: return "BMC initialization in progress";
      case 0xD3: return "Destination unavailable";
      case 0xD4: return "Insufficient privilege level";
      case 0xD5: return "Command not supported in present state";
      case 0xD6: return "Command sub-function disabled or unavailable";
      case 0xFF: return "Unspecified error";
      default: return "Unknown completion code " + ByteUtility.byteToHex(completionCode);
    }
  }

  // IPMI 2.0 table 42-3, sensor types 0x00-0x2C
  static final String[] SENSOR_TYPES = {"Reserved", "Temperature", "Voltage", "Current", "Fan",
    "Physical Security", "Platform Security", "Processor", "Power Supply", "Power Unit",
    "Cooling Device", "Other Units-based Sensor", "Memory", "Drive Slot (Bay)", "POST Memory Resize",
    "System Firmware Progress", "Event Logging Disabled", "Watchdog 1", "System Event",
    "Critical Interrupt", "Button / Switch", "Module / Board", "Microcontroller / Coprocessor",
    "Add-in Card", "Chassis", "Chip Set", "Other FRU", "Cable / Interconnect", "Terminator",
    "System Boot / Restart Initiated", "Boot Error", "Base OS Boot / Installation Status", "OS Stop / Shutdown",
    "Slot / Connector", "System ACPI Power State", "Watchdog 2", "Platform Alert", "Entity Presence",
    "Monitor ASIC / IC", "LAN", "Management Subsystem Health", "Battery", "Session Audit",
    "Version Change", "FRU State"};

  // IPMI 2.0 table 42-2, generic event / reading types 0x01-0x0C, by offset
  static final String[][] GENERIC_EVENTS = {
    {"Lower Non-critical going low", "Lower Non-critical going high", "Lower Critical going low",
     "Lower Critical going high", "Lower Non-recoverable going low", "Lower Non-recoverable going high",
     "Upper Non-critical going low", "Upper Non-critical going high", "Upper Critical going low",
     "Upper Critical going high", "Upper Non-recoverable going low", "Upper Non-recoverable going high"},
    {"Transition to Idle", "Transition to Active", "Transition to Busy"},
    {"State Deasserted", "State Asserted"},
    {"Predictive Failure deasserted", "Predictive Failure asserted"},
    {"Limit Not Exceeded", "Limit Exceeded"},
    {"Performance Met", "Performance Lags"},
    {"Transition to OK", "Transition to Non-Critical from OK", "Transition to Critical from less severe",
     "Transition to Non-recoverable from less severe", "Transition to Non-Critical from more severe",
     "Transition to Critical from Non-recoverable", "Transition to Non-recoverable", "Monitor", "Informational"},
    {"Device Removed / Device Absent", "Device Inserted / Device Present"},
    {"Device Disabled", "Device Enabled"},
    {"Transition to Running", "Transition to In Test", "Transition to Power Off", "Transition to On Line",
     "Transition to Off Line", "Transition to Off Duty", "Transition to Degraded", "Transition to Power Save",
     "Install Error"},
    {"Fully Redundant", "Redundancy Lost", "Redundancy Degraded",
     "Non-redundant: Sufficient Resources from Redundant", "Non-redundant: Sufficient Resources from Insufficient Resources",
     "Non-redundant: Insufficient Resources", "Redundancy Degraded from Fully Redundant",
     "Redundancy Degraded from Non-redundant"},
    {"D0 Power State", "D1 Power State", "D2 Power State", "D3 Power State"}};

  /** IPMI 2.0 table 42-3, sensor-specific offsets of the sensor types that have them. */
  static String[] sensorSpecificEvents(int sensorType) {
    switch (sensorType) {
      case 0x05: return new String[] {"General Chassis Intrusion", "Drive Bay intrusion", "I/O Card area intrusion",
        "Processor area intrusion", "LAN Leash Lost", "Unauthorized dock", "FAN area intrusion"};
      case 0x07: return new String[] {"IERR", "Thermal Trip", "FRB1/BIST failure", "FRB2/Hang in POST failure",
        "FRB3/Processor Startup/Initialization failure", "Configuration Error", "SM BIOS Uncorrectable CPU-complex Error",
        "Processor Presence detected", "Processor disabled", "Terminator Presence Detected", "Processor Automatically Throttled",
        "Machine Check Exception", "Correctable Machine Check Error"};
      case 0x08: return new String[] {"Presence detected", "Power Supply Failure detected", "Predictive Failure",
        "Power Supply input lost (AC/DC)", "Power Supply input lost or out-of-range", "Power Supply input out-of-range, but present",
        "Configuration error", "Power Supply Inactive"};
      case 0x09: return new String[] {"Power Off / Power Down", "Power Cycle", "240VA Power Down", "Interlock Power Down",
        "AC lost / Power input lost", "Soft Power Control Failure", "Power Unit Failure detected", "Predictive Failure"};
      case 0x0C: return new String[] {"Correctable ECC", "Uncorrectable ECC", "Parity", "Memory Scrub Failed",
        "Memory Device Disabled", "Correctable ECC logging limit reached", "Presence detected", "Configuration error",
        "Spare", "Memory Automatically Throttled", "Critical Overtemperature"};
      case 0x0D: return new String[] {"Drive Presence", "Drive Fault", "Predictive Failure", "Hot Spare",
        "Consistency Check / Parity Check in progress", "In Critical Array", "In Failed Array", "Rebuild/Remap in progress",
        "Rebuild/Remap Aborted"};
      case 0x0F: return new String[] {"System Firmware Error (POST Error)", "System Firmware Hang", "System Firmware Progress"};
      case 0x10: return new String[] {"Correctable Memory Error Logging Disabled", "Event Type Logging Disabled",
        "Log Area Reset/Cleared", "All Event Logging Disabled", "SEL Full", "SEL Almost Full", "Correctable Machine Check Error Logging Disabled"};
      case 0x11: case 0x23: return new String[] {"Timer expired", "Hard Reset", "Power Down", "Power Cycle",
        "reserved", "reserved", "reserved", "reserved", "Timer interrupt"};
      case 0x12: return new String[] {"System Reconfigured", "OEM System Boot Event", "Undetermined system hardware failure",
        "Entry added to Auxiliary Log", "PEF Action", "Timestamp Clock Synch"};
      case 0x13: return new String[] {"Front Panel NMI / Diagnostic Interrupt", "Bus Timeout", "I/O channel check NMI",
        "Software NMI", "PCI PERR", "PCI SERR", "EISA Fail Safe Timeout", "Bus Correctable Error", "Bus Uncorrectable Error",
        "Fatal NMI", "Bus Fatal Error", "Bus Degraded"};
      case 0x14: return new String[] {"Power Button pressed", "Sleep Button pressed", "Reset Button pressed",
        "FRU latch open", "FRU service request button"};
      case 0x1D: return new String[] {"Initiated by power up", "Initiated by hard reset", "Initiated by warm reset",
        "User requested PXE boot", "Automatic boot to diagnostic", "OS / run-time software initiated hard reset",
        "OS / run-time software initiated warm reset", "System Restart"};
      case 0x1E: return new String[] {"No bootable media", "Non-bootable diskette left in drive", "PXE Server not found",
        "Invalid boot sector", "Timeout waiting for user selection of boot source"};
      case 0x20: return new String[] {"Critical stop during OS load / initialization", "Run-time Critical Stop",
        "OS Graceful Stop", "OS Graceful Shutdown", "Soft Shutdown initiated by PEF", "Agent Not Responding"};
      case 0x21: return new String[] {"Fault Status asserted", "Identify Status asserted", "Slot / Connector Device installed/attached",
        "Slot / Connector Ready for Device Installation", "Slot/Connector Ready for Device Removal", "Slot Power is Off",
        "Slot / Connector Device Removal Request", "Interlock asserted", "Slot is Disabled", "Slot holds spare device"};
      case 0x25: return new String[] {"Entity Present", "Entity Absent", "Entity Disabled"};
      case 0x29: return new String[] {"battery low (predictive failure)", "battery failed", "battery presence detected"};
      case 0x2A: return new String[] {"Session Activated", "Session Deactivated", "Invalid Username or Password",
        "Invalid password disable"};
      default: return new String[0];
    }
  }

  /** The text of an event offset of the given event / reading type (0x6F = sensor-specific). */
  public static String getDiscreteSensorReading(byte eventReadingType, byte sensorType, byte offset) {
    int type = eventReadingType & 0x7F;
    String[] texts = (type == 0x6F) ? sensorSpecificEvents(sensorType & 0xFF)
                   : (type >= 0x01 && type <= 0x0C) ? GENERIC_EVENTS[type - 1] : new String[0];
    if ((offset & 0x0F) < texts.length)
      return texts[offset & 0x0F];
    return (type >= 0x70) ? "OEM Event " + ByteUtility.byteToHex(offset) : "Unknown Event " + ByteUtility.byteToHex(offset);
  }

  public static String getSensorType(int sensorType, byte eventData1) {
    if (sensorType < SENSOR_TYPES.length)
      return SENSOR_TYPES[sensorType];
    return (sensorType >= 0xC0) ? "OEM Sensor " + ByteUtility.byteToHex((byte) sensorType) : "Unknown Sensor " + ByteUtility.byteToHex((byte) sensorType);
  }

  /** The event text of a SEL record or PET: the offset of event data 1, asserted or deasserted (bit 7). */
  public static String getEventType(byte eventDirAndType, byte sensorType, byte eventData1, byte eventData2, byte eventData3, byte[] productID, byte sensorNumber) {
    return getDiscreteSensorReading(eventDirAndType, sensorType, eventData1)
        + (((eventDirAndType & 0x80) != 0) ? " - Deasserted" : " - Asserted");
  }
}
