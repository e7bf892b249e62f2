package net.jalnero.jmp.apps.datastorage.attr;

/**
 * Holds the threshold and running counters for one weakify pass; the counters start at zero and
 * are updated by the caller.
 */
public class WeakifyParameter {
	/** Threshold used during schema weakifying. */
	public int threshold;
	
	/**
	 * Counts the total nodes visited during schema weakifying.
	 */
	public int scannedNodeCount = 0;
	
	/**
	 * Counts the total weakified nodes during schema weakifying.
	 */
	public int weakifiedNodeCount = 0;
}
