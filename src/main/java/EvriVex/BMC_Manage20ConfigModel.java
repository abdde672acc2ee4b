package EvriVex;

/**
 * Settings model of the SNMP notification panel (Notifications_SNMP holds one as configModel).
 */
public class BMC_Manage20ConfigModel {
}
