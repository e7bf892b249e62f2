package net.jalnero.jmp.client.model.profiles;

import java.io.Serializable;

/**
 * The help text shown by the loss-priority help dialog.
 */
public class QoSProfilePLPHelpBean implements Serializable {
	/**
	 * Null until set; the bean holds nothing else.
	 */
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
