/*
 * Counting semaphore on the object monitor: sendNotification adds a permit and wakes one waiter,
 * and waitForData blocks until a permit exists, ignoring interrupts. The timed form waits once,
 * then takes a permit only if one is available.
 */
package net.jalnero.jmp.apps.devicedata;

import org.apache.log4j.Logger;

public class DevIOSemaphore {

	private static Logger logger = Logger.getLogger(DevIOSemaphore.class);

	private int count;

	public DevIOSemaphore(int n){
		count = n;
	}

	public synchronized void waitForData() {
		while (count == 0) {
			try {
				wait();
			} catch (InterruptedException e) {
			}

		}
		count--;
	}

	public synchronized void waitForData(int timeout)
	{
	  // do nothing if timeout expires
	  try {
		wait(timeout);
      }
      catch (InterruptedException e) {
	  }
	  
	  if (count > 0)
	    count--;	
	}

	public synchronized void sendNotification() {
		count++;

		notify();
	}

}
