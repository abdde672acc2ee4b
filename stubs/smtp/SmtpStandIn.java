package smtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the SMTP server the trap e-mail is sent to (EvriVex.trap.Consumer, port 25):
 * it takes mail over SMTP (EHLO, AUTH LOGIN, MAIL, RCPT, DATA, QUIT) and keeps each message
 * (sender, recipients, text) so that it can be read back.
 * Run: java smtp.SmtpStandIn [address] (port 25 needs root); it prints every mail.
 */
public class SmtpStandIn extends Thread {

    public static class Mail {
        public String from;
        public List<String> to = new ArrayList<String>();
        public String data = "";
    }

    public final List<Mail> mails = new ArrayList<Mail>();
    final ServerSocket server;

    public SmtpStandIn(String address, int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName(address));
        setDaemon(true);
        start();
    }

    public void run() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                session(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)),
                        new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            } catch (Exception e) {
            }
        }
    }

    void session(BufferedReader in, Writer out) throws IOException {
        Mail mail = new Mail();
        reply(out, "220 stand-in ESMTP");
        String line;
        while ((line = in.readLine()) != null) {
            String cmd = line.toUpperCase();
            if (cmd.startsWith("EHLO") || cmd.startsWith("HELO")) {
                reply(out, "250-stand-in\r\n250 AUTH LOGIN");
            } else if (cmd.equals("AUTH LOGIN")) {
                reply(out, "334 VXNlcm5hbWU6");
                in.readLine();
                reply(out, "334 UGFzc3dvcmQ6");
                in.readLine();
                reply(out, "235 Authentication successful");
            } else if (cmd.startsWith("MAIL FROM:")) {
                mail.from = line.substring(10).replaceAll("[<>]", "");
                reply(out, "250 OK");
            } else if (cmd.startsWith("RCPT TO:")) {
                mail.to.add(line.substring(8).replaceAll("[<>]", ""));
                reply(out, "250 OK");
            } else if (cmd.equals("DATA")) {
                reply(out, "354 End data with <CR><LF>.<CR><LF>");
                StringBuilder data = new StringBuilder();
                while (!(line = in.readLine()).equals(".")) {
                    data.append(line.startsWith(".") ? line.substring(1) : line).append("\n");
                }
                mail.data = data.toString();
                synchronized (mails) {
                    mails.add(mail);
                }
                System.out.println("SMTP stand-in: mail from " + mail.from + " to " + mail.to + "\n" + mail.data);
                mail = new Mail();
                reply(out, "250 OK queued");
            } else if (cmd.equals("QUIT")) {
                reply(out, "221 Bye");
                return;
            } else {
                reply(out, "500 unknown command");
            }
        }
    }

    static void reply(Writer out, String text) throws IOException {
        out.write(text + "\r\n");
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        new SmtpStandIn(args.length > 0 ? args[0] : "127.0.0.1", 25).join();
    }
}
