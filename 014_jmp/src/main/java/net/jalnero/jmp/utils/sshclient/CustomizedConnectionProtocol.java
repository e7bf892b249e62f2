/*
 * Wraps the J2SSH connection-layer message handling in two ways. After each start, the first
 * window-adjust message (id 93) is delayed by 100 ms. A dispatch that fails with a "Non existent
 * channel 0 requested" error is retried after pauses of 100, 500 and 3000 ms before the exception
 * is passed on.
 */
package net.jalnero.jmp.utils.sshclient;

import com.sshtools.j2ssh.connection.ConnectionProtocol;
import com.sshtools.j2ssh.transport.SshMessage;

import java.io.IOException;

import org.apache.log4j.Logger;

public class CustomizedConnectionProtocol extends ConnectionProtocol {

	private static final Logger logger = Logger
			.getLogger(CustomizedConnectionProtocol.class);

	/**
	 * Sleep to avoid J2SSH thread racing issue.
	 */
	private static final int RETRY_TIMES = 3;
	private static int retrySleepTime[] = { 100, 500, 3000 };
	/**
	 * Set once the first window-adjust message has been delayed, so later ones are not delayed.
	 */
	boolean getFirstAdjustWindowSizeMsg = false;

	@Override
	protected void onStart() throws IOException {

		// Resetting here means every restart of the protocol delays its first window adjust again.
		getFirstAdjustWindowSizeMsg = false;

		super.onStart();
	}

	@Override
	protected void onMessageReceived(SshMessage msg) throws IOException {

		// 93 is SSH_MSG_CHANNEL_WINDOW_ADJUST
		if ((!getFirstAdjustWindowSizeMsg)
				&& (msg.getMessageId() == 93)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}

			getFirstAdjustWindowSizeMsg = true;
		}

		/**
		 * For J2SSH thread racing issue.
		 */
		int i = 0;
		// Trace: i goes 0, 1, 2 through three channel-0 failures, sleeping retrySleepTime[i] each
		// time. At i = 3 a further failure is rethrown, so there are at most four dispatch
		// attempts. Any other IOException is rethrown at once.
		while (i <= RETRY_TIMES) {
			try {
				super.onMessageReceived(msg);
				break;
			} catch (IOException ex) {
				if (i < RETRY_TIMES) {
					String errorMsg = ex.getMessage();
					if ((errorMsg != null)
							&& (errorMsg
							.indexOf("Non existent channel 0 requested") != -1)) {
						logger.warn("Run into j2ssh channel 0 thread racing issue.");
						logger.warn("Will sleep " + retrySleepTime[i] + "ms and retry. Retry # is "
								+ (i + 1) + ".");
						try {
							Thread.sleep(retrySleepTime[i]);
						} catch (InterruptedException e) {
						}
						i++;
						continue;
					} else {					
						// Not the racing issue, rethrow it.				
						throw ex;
					}	
				} else {					
					// No retries remaining, throw the exception.				
					throw ex;
				}
			}
		}
	}
}
