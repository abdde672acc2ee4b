package EvriVex.trap;

class EmailSender {

	static void send(String to, String from, String smtpHost, String port, String subject, String body,
			String cc, String bcc, String username, String password, boolean ssl) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}
}
