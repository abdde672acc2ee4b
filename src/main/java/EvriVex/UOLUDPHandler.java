package EvriVex;

/**
 * Serves one USB-over-LAN connection on its own thread: answers the BMC's requests with sectors of
 * the image and reports to the output. stopHandler() only ends the thread; stopUOL() first tells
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
        throw new UnsupportedOperationException("not written yet");
    }

    public void setUOLOutputInterface(UOLOutputInterface output) {
        this.output = output;
    }

    public void stopHandler() {
        interrupt();
    }

    public void stopUOL() {
        throw new UnsupportedOperationException("not written yet");
    }
}
