package EvriVex;

/**
 * One USB-over-LAN message.
 */
public class UOLMessage {

    public byte[] toByteArray() {
        throw new UnsupportedOperationException("not written yet");
    }
}
