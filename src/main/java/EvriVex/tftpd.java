package EvriVex;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Remote Flash: a local TFTP read server (RFC 1350, UDP 69) for BMCs, with its dialog. The parent
 * is told through reStartTftpdIFace.reStartTftpd when the service stops.
 * Each read request (RRQ) is served from its own port with 512-byte DATA blocks, each resent until
 * ACKed; files are sent as they are in either mode. Any other request gets an ERROR.
 */
public class tftpd extends JDialog {
  static final int PORT = 69, RRQ = 1, DATA = 3, ACK = 4, ERROR = 5, BLOCK = 512, TIMEOUT = 3000, RETRIES = 5;

  Frame parent;
  DatagramSocket socket;
  JPanel jFolderPanel = new JPanel();
  JLabel jFolderLabel = new JLabel();
  JTextField jFolderField = new JTextField(System.getProperty("user.dir"), 25);
  JButton jBrowseButton = new JButton();
  JTextArea jStatusArea = new JTextArea(8, 40);

  public tftpd(Frame parent, boolean modal) {
    super(parent, modal);
    this.parent = parent;
    enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
    jbInit();
    pack();
    startService();
  }

  private void jbInit() {
    setTitle(L.t("tftpd.Remote_Flash"));
    jFolderLabel.setText(L.t("tftpd.Folder"));
    jBrowseButton.setText(L.t("tftpd.Browse"));
    jBrowseButton.addActionListener(new tftpd_jBrowseButton_actionAdapter(this));
    jStatusArea.setEditable(false);
    jFolderPanel.add(jFolderLabel);
    jFolderPanel.add(jFolderField);
    jFolderPanel.add(jBrowseButton);
    getContentPane().add(jFolderPanel, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(jStatusArea), BorderLayout.CENTER);
  }

  void jBrowseButton_actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser(jFolderField.getText());
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      jFolderField.setText(chooser.getSelectedFile().getPath());
  }

  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      closeService();
    super.processWindowEvent(e);
  }

  void status(final String msg) {
    Logger.writeLog("tftpd: " + msg);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        jStatusArea.append(msg + "\n");
      }
    });
  }

  void startService() {
    try {
      socket = new DatagramSocket(PORT);
    } catch (IOException e) {
      status(L.t("tftpd.Cannot_start_the_service") + " " + e.getMessage());
      return;
    }
    status(L.t("tftpd.Service_started") + " " + PORT);
    Thread listener = new Thread() {
      public void run() {
        byte[] buf = new byte[BLOCK + 4];
        while (!socket.isClosed()) {
          try {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            socket.receive(p);
            final byte[] request = Arrays.copyOf(buf, p.getLength());
            final SocketAddress client = p.getSocketAddress();
            new Thread() {
              public void run() {
                serve(request, client);
              }
            }.start();
          } catch (IOException e) {
          }
        }
      }
    };
    listener.setDaemon(true);
    listener.start();
  }

  /** Serves one request from a new port (its transfer ID). */
  void serve(byte[] request, SocketAddress client) {
    try (DatagramSocket tid = new DatagramSocket()) {
      tid.connect(client);
      tid.setSoTimeout(TIMEOUT);
      if (request[1] != RRQ) {
        send(tid, ERROR, 4, "Illegal TFTP operation\0".getBytes());
        return;
      }
      String name = new String(request, 2, Math.max(0, indexOf0(request, 2) - 2));
      File folder = new File(jFolderField.getText()).getAbsoluteFile();
      File file = new File(folder, name).toPath().normalize().toFile();
      if (!file.toPath().startsWith(folder.toPath().normalize()) || !file.isFile()) {
        send(tid, ERROR, 1, "File not found\0".getBytes());
        status(L.t("tftpd.File_not_found") + " " + name);
        return;
      }
      byte[] data = Files.readAllBytes(file.toPath());
      status(L.t("tftpd.Sending") + " " + name + " -> " + client);
      for (int block = 1, off = 0;; block++, off += BLOCK) {
        if (!sendBlock(tid, block, Arrays.copyOfRange(data, off, Math.min(data.length, off + BLOCK)))) {
          status(L.t("tftpd.Transfer_failed") + " " + name);
          return;
        }
        if (data.length - off < BLOCK)
          break;
      }
      status(L.t("tftpd.Sent") + " " + name + " (" + data.length + ")");
    } catch (IOException e) {
      status(L.t("tftpd.Transfer_failed") + " " + e.getMessage());
    }
  }

  static int indexOf0(byte[] b, int from) {
    while (from < b.length && b[from] != 0)
      from++;
    return from;
  }

  static void send(DatagramSocket tid, int opcode, int number, byte[] data) throws IOException {
    byte[] packet = new byte[4 + data.length];
    packet[1] = (byte) opcode;
    packet[2] = (byte) (number >> 8);
    packet[3] = (byte) number;
    System.arraycopy(data, 0, packet, 4, data.length);
    tid.send(new DatagramPacket(packet, packet.length));
  }

  /** Sends the DATA block until its ACK comes; false on an ERROR or no ACK after RETRIES tries. */
  static boolean sendBlock(DatagramSocket tid, int block, byte[] data) throws IOException {
    byte[] buf = new byte[BLOCK + 4];
    for (int i = 0; i < RETRIES; i++) {
      send(tid, DATA, block, data);
      try {
        while (true) {
          DatagramPacket p = new DatagramPacket(buf, buf.length);
          tid.receive(p);
          if (buf[1] == ERROR)
            return false;
          if (buf[1] == ACK && ((buf[2] & 0xFF) << 8 | buf[3] & 0xFF) == (block & 0xFFFF))
            return true;
        }
      } catch (SocketTimeoutException e) {
      }
    }
    return false;
  }

  /** Stops the service, closes the dialog and tells the parent. */
  public void closeService() {
    if (socket != null)
      socket.close();
    status(L.t("tftpd.Service_stopped"));
    dispose();
    if (parent instanceof reStartTftpdIFace)
      ((reStartTftpdIFace) parent).reStartTftpd();
  }
}

class tftpd_jBrowseButton_actionAdapter implements ActionListener {
  private tftpd adaptee;
  tftpd_jBrowseButton_actionAdapter(tftpd adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBrowseButton_actionPerformed(e);
  }
}
