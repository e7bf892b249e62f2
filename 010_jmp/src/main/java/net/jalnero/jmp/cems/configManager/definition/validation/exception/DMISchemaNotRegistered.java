package net.jalnero.jmp.cems.configManager.definition.validation.exception;

/**
 * Exception thrown if the schema for the platform is not registered.
 */
public class DMISchemaNotRegistered extends Exception {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -728029162537847597L;

	/**
	 * create a new object of this class.
	 * 
	 */
	public DMISchemaNotRegistered() {
		super();
	}

	/**
	 * create a new object of this class with the specified detail message.
	 * 
	 * @param message
	 *            the detail message.
	 */
	public DMISchemaNotRegistered(String message) {
		super( message );
	}
}
