package EvriVex;

import java.io.IOException;
import java.net.DatagramPacket;

/**
 * Serves one USB-over-LAN connection on its own thread: answers the BMC's requests with sectors of
 * the image and reports to the output. stopHandler() ends the thread and closes its socket; stopUOL() first tells
 * the BMC the connection ends.
 */
public class UOLUDPHandler extends Thread {
    String ip;
    int port;
    UOLUDPSocket udpSocket;
    UOLSession uolSession;
    UOLImageFile imageFile;
    UOLOutputInterface output;

    public UOLUDPHandler(String ip, int port, UOLUDPSocket udpSocket, UOLSession uolSession, UOLImageFile imageFile,
            UOLOutputInterface output) {
        this.ip = ip;
        this.port = port;
        this.udpSocket = udpSocket;
        this.uolSession = uolSession;
        this.imageFile = imageFile;
        this.output = output;
    }

    public void run() {
        byte[] buffer = new byte[UOLMessage.HEADER_LENGTH + 64 * UOLMessage.SECTOR_SIZE];
        boolean booting = false;
        while (!isInterrupted() && !udpSocket.socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udpSocket.socket.receive(packet);
                UOLMessage message = UOLMessage.parse(buffer, packet.getLength());
                if (message.type == UOLMessage.ESTABLISH_ACK) {
                    uolSession.sessionId = message.sessionId;
                    output.outputLog(L.t("uol.Connected_waiting_for_boot"));
                    output.connectSuccessful();
                } else if (message.type == UOLMessage.READ) {
                    udpSocket.sendPacket(UOLMessageFactory.sectorDataMessage(uolSession, message, imageFile).toByteArray());
                    if (!booting) {
                        booting = true;
                        output.outputLog(L.t("uol.Booting_from_image"));
                        output.booting();
                    }
                    output.outputLog(".");
                }
            } catch (IOException ex) {
                // No BMC on the port gives "port unreachable" here; the panel's timeout reports it.
                Logger.writeLog("UOL " + ip + ":" + port + ": " + ex);
            }
        }
    }

    public void setUOLOutputInterface(UOLOutputInterface output) {
        this.output = output;
    }

    public void stopHandler() {
        interrupt();
        udpSocket.socket.close();
    }

    public void stopUOL() {
        try {
            udpSocket.sendPacket(UOLMessageFactory.closeConnectionMessage(uolSession).toByteArray());
        } catch (IOException ex) {
            Logger.writeLog("UOL close " + ip + ": " + ex);
        }
        stopHandler();
        udpSocket.socket.close();
    }
}
