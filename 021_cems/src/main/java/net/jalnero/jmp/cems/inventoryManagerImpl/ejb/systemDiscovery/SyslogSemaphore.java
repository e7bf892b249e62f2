/*
 * Queues device IDs in FIFO order for hand-off between threads. sendNotification appends an ID and
 * wakes one waiter. waitForData blocks only while the list is empty, and getNotificationDeviceId
 * removes the head, or returns null when nothing is queued.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.util.LinkedList;

public class SyslogSemaphore {

	private LinkedList<Integer> notificationDeviceIds = new LinkedList<Integer>();

	public synchronized void waitForData() {

		try {
			if (notificationDeviceIds.isEmpty()) {
				// A single wake-up or interrupt ends the wait without re-checking the list.
				wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public synchronized void sendNotification(int deviceId) {

		notificationDeviceIds.add(Integer.valueOf(deviceId));
		notify();

	}

	public synchronized Integer getNotificationDeviceId() {

		if (!notificationDeviceIds.isEmpty()) {
			Integer devId = notificationDeviceIds.getFirst();
			notificationDeviceIds.removeFirst();
			return devId;
		} else {
			return null;
		}

	}

}
