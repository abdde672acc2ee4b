package EvriVex;

/**
 * State of one USB-over-LAN connection, kept by its handler.
 */
public class UOLSession {
}
