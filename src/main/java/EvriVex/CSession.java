/*
 * Holds the state of one IPMI session: session ID and sequence counters, challenge and password
 * bytes, privilege level, serial-over-LAN sequence, cipher keys, per-direction stream-cipher state
 * and many capability flags. Its synchronized methods guard a simple in-use lock and advance the
 * session sequence numbers. Multi-byte counters are kept as little-endian byte arrays.
 */
package EvriVex;

import EvriVex.algo.XRC4_128;
import EvriVex.algo.XRC4_40;

public class CSession {
    String SIP = null;
    byte[] AuthType = { 00 };
    /**
     * Four-byte counters stored little-endian, advanced together by IncreaseSessionSeq.
     */
    byte[] SessionID = { 00, 00, 00, 00 };
    byte[] SessionSeq = { 00, 00, 00, 00 };
    byte[] ChallengeStringData = { 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00, 00 };
    byte[] MaxLevel = { 00 };
    /**
     * Fixed 16-byte buffer; getPasswordStr trims its zero padding.
     */
    byte[] UserPassword = new byte[16];
    int PasswordLength ;
    boolean SessionActivated = false;
    boolean RebootFlag = false;
    byte[] InboundSessionSeq = { 00, 00, 00, 00 };
    boolean inUse = false;
    int Loading = -1;
    public int IPMIVersion = -1;
    long lastsessiontime = System.currentTimeMillis();
    EvriVex_2 TopMost;
    IPMISession ipmiSession;
    /**
     * Stays within 1 to 15 under incSOLSeq, which skips zero.
     */
    public byte SOLSeq = 1;
    int SOLLocalPort = 0;
    String userID = "";
    String hostName = "";
    public CipherSuite cipherSuite = new CipherSuite();
    byte[] SIK = null;
    byte[] K1 = null;
    byte[] K2 = null;

    public boolean isPeppercon = false;
    byte[] originalEncryptedpayLoadWithoutAuthcode;
    boolean isSupportStandardGracefulShutdownForOSA = false;
    byte lanType = 99;
	byte lanDriver = 00;
	boolean isPowerSupplyFailureReverseForOSA = false;
	boolean noVMAndWebSupported = false;
	boolean isVLANSupported = false;
	boolean isAMI=false;
	boolean isOSA=false;
	boolean isATEN =false;
	boolean isAMIX9 = false;
	boolean isATEN_ASPD = false;
	boolean isAMI_ASPD = false;
	boolean isCB3 = false;
	boolean isRemoveChassisIntrusionClearFlag = false;
	boolean isSMCRAKP = false;
    
	/**
	 * Encrypt-side cipher state, kept apart from the decrypt-side set below so each direction has
	 * its own cipher object, offset, key and IV.
	 */
	XRC4_128 xrc4_128_encrypt = null;
	XRC4_40 xrc4_40_encrypt = null;
	int dataOffsetForEncrypt = 0;
	byte[] dataOffsetBytes = new byte[4];
	byte[] keyRcForEncrypt = null;
	byte[] ivForEncrypt = null;
	
	XRC4_128 xrc4_128_decrypt = null;
	XRC4_40 xrc4_40_decrypt = null;
	int dataOffsetForDecrypt = 0;
	byte[] keyRcForDecrypt = null;
	byte[] ivForDecrypt = null;
	
	public byte bmcManufactory = (byte)0x7f;
	public byte bios = (byte)0x7f;
	public byte nic = (byte)0x7f;
	public byte[] productID = null;
	public byte[] guid;
	
	
    /**
     * Reports busy while the lock taken by lockout is held.
     */
    public synchronized boolean checkbusy() {
        long currtime = System.currentTimeMillis();

        if (inUse) {
            return true;
        } else if (currtime < 10000) {
            return true;
        } else {
        	return false;
        }
    }

    /**
     * Takes the in-use lock and stamps lastsessiontime; it does not check whether the lock was
     * already held, and always returns true.
     */
    public synchronized boolean lockout() {
        inUse = true;
        lastsessiontime = System.currentTimeMillis();
        return true;
    }
    public synchronized void releaselock() {
        inUse = false;
    }

    /**
     * Does nothing until SessionActivated is set; then both counters are decoded, incremented and
     * written back, e.g. bytes 01 00 00 00 become 02 00 00 00, and FF FF FF FF wraps to 00 00 00
     * 00.
     */
    public synchronized void IncreaseSessionSeq() {
        if (SessionActivated) {
            int SeqNum = ByteToInt(SessionSeq, 0, 4);
            SeqNum = SeqNum + 1;
            IntToByte(SessionSeq, 0, SeqNum);
            SeqNum = ByteToInt(InboundSessionSeq, 0, 4);
            SeqNum = SeqNum + 1;
            IntToByte(InboundSessionSeq, 0, SeqNum);
        }
    }

    /**
     * Little-endian decode: the loop starts at the highest index, so bytesrc[offset] ends up least
     * significant, e.g. {0x34, 0x12, 0, 0} gives 0x1234.
     */
    private int ByteToInt(byte[] bytesrc, int offset, int length) {
        int intdes = 0;
        for (int i = offset + length - 1; i >= offset; i--) {
            intdes = (intdes << 8) + (bytesrc[i] & 0xff);
        }
        return intdes;
    }
    /**
     * Inverse of ByteToInt, writing the low byte first; needs four bytes from offset.
     */
    private void IntToByte(byte[] bytedest, int offset, int intsrc) {
        bytedest[offset + 0] = (byte) (intsrc);
        bytedest[offset + 1] = (byte) (intsrc >> 8);
        bytedest[offset + 2] = (byte) (intsrc >> 16);
        bytedest[offset + 3] = (byte) (intsrc >> 24);
    }

    /**
     * Example: 15 becomes 16, whose low nibble is zero, so it steps to 17 and masks to 1; the
     * cycle is 1 to 15.
     */
    public void incSOLSeq() {
        SOLSeq++;
        if((SOLSeq & 0x0f) == 0)
            SOLSeq++; // increment if low nibble is zero
        SOLSeq &= 0x0f;
    }
    
    /**
     * get the previous SOL seq num
     */
    public byte getPreviousSOLSeq(){
        // e.g. SOLSeq 1 gives 0 here, which becomes 0x0f.
        byte seq = (byte) (SOLSeq -1);
        // wrap to 0x0f if low nibble is zero (zero is skipped when incremented)
        if ((seq & 0x0f) == 0)
            seq = 0x0f;
        return seq;
    }
    
    /**
     * Compares the first byte of MaxLevel numerically; the operator check uses a lower threshold,
     * so an admin level also passes it.
     */
    public boolean hasPrivilegeAdmin(){
        return MaxLevel[0] >= 4;
    }
    
    public boolean hasPrivilegeOperator(){
        return MaxLevel[0] >= 3;
    }

    /**
     * Decodes with the platform default charset; trim strips characters up to U+0020, which
     * removes the zero padding at the end of the buffer.
     */
    public String getPasswordStr(){
        return new String(UserPassword).trim();
    }
}
