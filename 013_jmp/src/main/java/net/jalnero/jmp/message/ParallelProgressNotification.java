/*
 * Progress notification with event name "ParallelProgressNotification" and a set of child progress
 * notifications, which is null unless assigned.
 */
package net.jalnero.jmp.message;

import java.io.Serializable;
import java.util.Set;

public class ParallelProgressNotification extends ProgressNotification implements Serializable {
	protected Set<ProgressNotification> children = null;
	
	public ParallelProgressNotification() {
		super("ParallelProgressNotification");
	}
}
