package EvriVex.trap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * Sends one plain-text mail over SMTP (RFC 5321), with AUTH LOGIN when a user name is given. The
 * only caller passes no cc or bcc and no SSL, so those parameters are not used.
 */
class EmailSender {

	static void send(String to, String from, String smtpHost, String port, String subject, String body,
			String cc, String bcc, String username, String password, boolean ssl) throws Exception {
		try (Socket socket = new Socket(smtpHost, Integer.parseInt(port))) {
			socket.setSoTimeout(30000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			command(in, out, null, 220);
			command(in, out, "EHLO " + InetAddress.getLocalHost().getHostName(), 250);
			if (username != null && username.length() > 0) {
				command(in, out, "AUTH LOGIN", 334);
				command(in, out, base64(username), 334);
				command(in, out, base64(password), 235);
			}
			command(in, out, "MAIL FROM:<" + from + ">", 250);
			for (String rcpt : to.split(",")) {
				command(in, out, "RCPT TO:<" + rcpt.trim() + ">", 250);
			}
			command(in, out, "DATA", 354);
			String text = "From: " + from + "\r\nTo: " + to + "\r\n"
					+ "Subject: =?UTF-8?B?" + base64(subject) + "?=\r\n"
					+ "Date: " + new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()) + "\r\n"
					+ "MIME-Version: 1.0\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n"
					// a line starting with a dot gets a second one (RFC 5321 4.5.2)
					+ body.replace("\r\n", "\n").replace("\n", "\r\n").replace("\r\n.", "\r\n..") + "\r\n.";
			command(in, out, text, 250);
			command(in, out, "QUIT", 221);
		}
	}

	/** Sends a line (none for the greeting) and reads the reply, which must have the given code. */
	static void command(BufferedReader in, Writer out, String line, int code) throws Exception {
		if (line != null) {
			out.write(line + "\r\n");
			out.flush();
		}
		String reply;
		do {
			reply = in.readLine();
			if (reply == null || reply.length() < 3) {
				throw new Exception("SMTP connection closed");
			}
		} while (reply.length() > 3 && reply.charAt(3) == '-');
		if (Integer.parseInt(reply.substring(0, 3)) != code) {
			throw new Exception("SMTP: " + reply);
		}
	}

	static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
