/*
 * Checked exception with four constructors that pass a message, a cause, both or neither straight
 * to Exception.
 */
package net.jalnero.jmp.cmp.systemService.security;

public class KeyTranferException extends Exception {

	public KeyTranferException() {
		super();
	}
	
	public KeyTranferException(final String message,final Throwable cause) {
		super(message,cause);
	}

	public KeyTranferException(final String str) {
		super(str);
	}
	
	public KeyTranferException(final Throwable cause) {
		super(cause);
	}
}
