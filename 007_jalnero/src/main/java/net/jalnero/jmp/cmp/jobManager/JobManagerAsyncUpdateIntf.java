/*
 * Declares two no-argument timer controls, stopTimer and startTimer, returning nothing.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerAsyncUpdateIntf {
	void stopTimer();
	void startTimer();
}
