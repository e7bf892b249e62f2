package net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions;

import net.jalnero.jmp.provisioning.activation.exception.PreValidationException;

import org.apache.log4j.Logger;

/**
 * Like the audit exception, it only stores the message and logs it at the level the caller picks.
 */
public class ServiceDeliveryIFPreValidationException extends
		PreValidationException {

	private String rootCause;

	public ServiceDeliveryIFPreValidationException(String msg) {
		super(msg);
		this.rootCause = msg;
	}

	/**
	 * Log errors/warnings following exception if caused
	 * 
	 * @param log
	 *            calling logger
	 * @param ifError
	 *            true = log errors, false = warnings
	 */
	public void handleException(Logger log, boolean ifError) {
		if (ifError) {
			log.error(rootCause);
		} else {
			log.warn(rootCause);
		}
	}

}
