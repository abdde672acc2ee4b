package EvriVex;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * One USB-over-LAN message. Every message, either way, is a 15-byte big-endian header followed by
 * the data:
 * <pre>
 *   0     type        ESTABLISH, ESTABLISH_ACK, READ, DATA, CLOSE
 *   1-4   session ID  0 in ESTABLISH; the BMC gives it in ESTABLISH_ACK
 *   5-8   sequence    a DATA answer carries the sequence of the READ it answers
 *   9-12  sector      first 512-byte sector (READ, DATA)
 *   13-14 count       number of sectors (READ, DATA)
 *   15-   data        count * 512 bytes of the image (DATA)
 * </pre>
 */
public class UOLMessage {
    public static final int HEADER_LENGTH = 15;
    public static final int SECTOR_SIZE = 512;
    /** Console to BMC: open a session. */
    public static final byte ESTABLISH = 0x01;
    /** BMC to console: the session is open. */
    public static final byte ESTABLISH_ACK = 0x02;
    /** BMC to console: the managed system reads sectors of the virtual floppy. */
    public static final byte READ = 0x03;
    /** Console to BMC: the sectors asked for. */
    public static final byte DATA = 0x04;
    /** Console to BMC: the session ends. */
    public static final byte CLOSE = 0x05;

    public byte type;
    public int sessionId;
    public int sequence;
    public int sector;
    public int count;
    public byte[] data = new byte[0];

    public UOLMessage(byte type, int sessionId, int sequence, int sector, int count, byte[] data) {
        this.type = type;
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.sector = sector;
        this.count = count;
        this.data = data;
    }

    public static UOLMessage parse(byte[] packet, int length) {
        ByteBuffer b = ByteBuffer.wrap(packet, 0, length);
        return new UOLMessage(b.get(), b.getInt(), b.getInt(), b.getInt(), b.getShort() & 0xFFFF,
                Arrays.copyOfRange(packet, HEADER_LENGTH, length));
    }

    public byte[] toByteArray() {
        return ByteBuffer.allocate(HEADER_LENGTH + data.length).put(type).putInt(sessionId).putInt(sequence)
                .putInt(sector).putShort((short) count).put(data).array();
    }
}
