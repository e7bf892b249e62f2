package net.jalnero.jmp.exception;

/**
 * A JMPException raised when the key exchange with a device fails, so the transfer to the device
 * could not start.
 */
public class JMPKeyExchangeException extends JMPException {

	/**
	 * Fixed serial version, so serialized instances stay readable while the class keeps its shape.
	 */
	private static final long serialVersionUID = 1L;

	public JMPKeyExchangeException(String message) {
		super(message);
	}

	public JMPKeyExchangeException(Throwable t) {
		super(t);
	}
}
