/*
 * Progress notification whose steps are keyed by integer, with the current step number starting at
 * zero.
 */
package net.jalnero.jmp.message;

import java.io.Serializable;
import java.util.Map;

public class SequentialProgressNotification extends ProgressNotification implements Serializable {
	protected Map<Integer, ProgressNotification> steps = null;
	protected int currentStep;
	
	public SequentialProgressNotification () {
		super ("SequentialProgressNotification");
	}
}
