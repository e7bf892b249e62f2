/*
 * Declares two no-argument timer controls, stopTimer and startTimer, returning nothing.
 */
package net.jalnero.jmp.cmp.jobManager;

public interface JobManagerPollerInterface {
	void stopTimer();
	void startTimer();
}
