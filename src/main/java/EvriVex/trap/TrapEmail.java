package EvriVex.trap;

import com.velvera.ipmi.trap.traps.BaseTrap;

class TrapEmail {

	TrapViewFrame trapViewFrame;
	Setting setting = new Setting();
	Storage storage = new Storage();
	Consumer consumer;

	TrapEmail(TrapViewFrame trapViewFrame) {
		this.trapViewFrame = trapViewFrame;
	}

	void showDialog2() {
		throw new UnsupportedOperationException("not written yet");
	}

	void sendToQueue(BaseTrap trap) {
		if (!setting.isEmail) {
			return;
		}
		if (consumer == null) {
			consumer = new Consumer(storage, this);
			consumer.setDaemon(true);
			consumer.start();
		}
		storage.put(trap);
	}

	static class Setting {
		boolean isEmail = false;
		boolean isAuthentication = false;
		String username = "";
		String password = "";
		String to = "";
		String from = "";
		String smtpServer = "";
	}
}
