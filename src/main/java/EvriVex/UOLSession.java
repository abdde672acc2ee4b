package EvriVex;

/**
 * State of one USB-over-LAN connection, kept by its handler: the ID the BMC gave and the sequence
 * of the last message the console started.
 */
public class UOLSession {
    int sessionId;
    int sequence;
}
