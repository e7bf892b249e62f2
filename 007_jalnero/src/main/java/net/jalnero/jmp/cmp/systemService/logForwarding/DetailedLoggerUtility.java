package net.jalnero.jmp.cmp.systemService.logForwarding;

import org.apache.log4j.Logger;

/**
 * Logs a failure with its whole cause chain: the message and stack trace at error level.
 */
public final class DetailedLoggerUtility {

	private DetailedLoggerUtility() {
	}

	public static void logException(Logger log, String message, Throwable t) {
		// A null message becomes an empty first line, and the cause lines follow it.
		StringBuilder sb = new StringBuilder(message == null ? "" : message);
		// One line per throwable, starting with t itself. A null t adds none.
		for (Throwable c = t; c != null; c = c.getCause()) {
			sb.append("\n  caused by: ").append(c);
			if (c.getCause() == c) {
				break;
			}
		}
		log.error(sb.toString(), t);
	}
}
