package EvriVex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP socket connected to the USB-over-LAN port of a BMC. isInitialize is false when the address
 * cannot be resolved or the socket cannot be opened.
 */
public class UOLUDPSocket {
    static final int UOL_PORT = 664;
    public DatagramSocket socket;
    public boolean isInitialize = false;

    public UOLUDPSocket(String ip) {
        try {
            InetAddress address = InetAddress.getByName(ip);
            socket = new DatagramSocket();
            socket.connect(address, UOL_PORT);
            isInitialize = true;
        } catch (IOException ex) {
            Logger.writeLog("UOL socket to " + ip + ": " + ex);
        }
    }

    public void sendPacket(byte[] data) throws IOException {
        socket.send(new DatagramPacket(data, data.length));
    }
}
