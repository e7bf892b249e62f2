package net.jalnero.jmp.cems.configManager.definition.validation.exception;

/**
 * The validation execution doesn't contain the configuration element that needs
 * to be validated
 */
public class ConfigurationElementValidationException extends Exception {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 8274856283432205462L;

	/**
	 * Only a message constructor exists, so every instance carries a detail message.
	 */
	public ConfigurationElementValidationException(String msg)
	{
		super(msg);
	}
}
