package net.jalnero.jmp.cems.configManager;

import net.jalnero.jmp.exception.JMPException;

/**
 * Exception thrown by the config manager.
 */
public class ConfigurationException extends JMPException {

	/**
	 * The message is passed unchanged to the parent exception.
	 */
	public ConfigurationException(String msg) {
		super(msg);
	}

}
