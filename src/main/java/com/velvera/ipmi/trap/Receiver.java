package com.velvera.ipmi.trap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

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
		throw new UnsupportedOperationException("not written yet");
	}
}
