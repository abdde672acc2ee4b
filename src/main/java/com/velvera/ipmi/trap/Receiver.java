package com.velvera.ipmi.trap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import com.velvera.ipmi.trap.parser.Ber;
import com.velvera.ipmi.trap.parser.SNMPv1Parser;
import com.velvera.ipmi.trap.parser.SNMPv3Parser;
import com.velvera.ipmi.trap.traps.BaseTrap;

public class Receiver
{
	TrapCollector trapCollector = new TrapCollector();
	List<TrapReceiverListener> trapReceiverListeners = new ArrayList<TrapReceiverListener>();
	DatagramSocket socket;

	public TrapCollector getTrapCollector()
	{
		return trapCollector;
	}

	public void addTrapReceiverListener(TrapReceiverListener listener)
	{
		trapReceiverListeners.add(listener);
	}

	public synchronized boolean startReceiver()
	{
		if (socket != null)
			return true;
		final DatagramSocket s;
		try {
			s = new DatagramSocket(162);
		} catch (SocketException e) {
			return false;
		}
		socket = s;
		Thread thread = new Thread(() -> receive(s), "Trap Receiver");
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	public synchronized void stopReceiver()
	{
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	private void receive(DatagramSocket s)
	{
		byte[] buff = new byte[65536];
		while (!s.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buff, buff.length);
			try {
				s.receive(packet);
			} catch (IOException e) {
				return;
			}
			try {
				handle(packet);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private void handle(DatagramPacket packet)
	{
		byte[] data = packet.getData();
		int length = packet.getLength();
		BaseTrap trap;
		// the version is the first INTEGER of the message SEQUENCE
		Ber ber = new Ber(data, 0);
		ber.next();
		ber.next();
		long version = ber.integer();
		if (version == 0) {
			trap = new SNMPv1Parser().decode(data, length);
		} else if (version == 3) {
			trap = new SNMPv3Parser().decode(data, length);
			if (trap != null)
				trap.setTrapSourceIP(packet.getAddress().getHostAddress());
		} else {
			return;
		}
		if (trap == null)
			return;
		trapCollector.put(packet.getAddress(), trap);
		for (TrapReceiverListener listener : trapReceiverListeners) {
			try {
				listener.action(trap);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
