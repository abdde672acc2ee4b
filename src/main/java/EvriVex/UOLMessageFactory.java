package EvriVex;

/**
 * Builds the USB-over-LAN messages sent to the BMC.
 */
public class UOLMessageFactory {

    public static UOLMessage establishConnectionMessage() {
        throw new UnsupportedOperationException("not written yet");
    }
}
