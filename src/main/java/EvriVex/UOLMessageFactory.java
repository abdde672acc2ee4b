package EvriVex;

/**
 * Builds the USB-over-LAN messages sent to the BMC (layouts in UOLMessage).
 */
public class UOLMessageFactory {

    public static UOLMessage establishConnectionMessage() {
        return new UOLMessage(UOLMessage.ESTABLISH, 0, 0, 0, 0, new byte[0]);
    }

    /** The answer to a READ: its sectors of the image. */
    public static UOLMessage sectorDataMessage(UOLSession session, UOLMessage read, UOLImageFile file) {
        return new UOLMessage(UOLMessage.DATA, session.sessionId, read.sequence, read.sector, read.count,
                file.readSectors(read.sector, read.count));
    }

    public static UOLMessage closeConnectionMessage(UOLSession session) {
        return new UOLMessage(UOLMessage.CLOSE, session.sessionId, ++session.sequence, 0, 0, new byte[0]);
    }
}
