package EvriVex.trap;

import java.util.LinkedList;

class Storage {

	private LinkedList<Object> queue = new LinkedList<Object>();

	synchronized void put(Object item) {
		queue.addLast(item);
		notifyAll();
	}

	synchronized Object get() {
		while (queue.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException ex) {
				return null;
			}
		}
		return queue.removeFirst();
	}
}
