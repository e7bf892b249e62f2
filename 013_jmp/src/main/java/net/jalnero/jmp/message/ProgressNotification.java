/*
 * Base progress notification holding an untyped error map, which is null unless assigned.
 */
package net.jalnero.jmp.message;

import java.io.Serializable;
import java.util.Map;

public class ProgressNotification extends Notification implements Serializable {
	protected Map errorMap = null;
	
	public ProgressNotification(String evt) {
		super(evt);
	}
}
