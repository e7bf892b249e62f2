package net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions;

import net.jalnero.jmp.provisioning.activation.exception.AuditFailureException;

import org.apache.log4j.Logger;

/**
 * Keeps the constructor message as rootCause so handleException can log it to a caller-supplied
 * logger at error or warning level.
 */
public class ServiceDeliveryIFAuditException extends AuditFailureException {

	private String rootCause;
	
	public ServiceDeliveryIFAuditException(String msg) {
		super(msg);
		this.rootCause = msg;
	}

	/**
	 * Log errors/warnings following exception if caused 
	 * @param log calling logger
	 * @param ifError true = log errors, false = warnings
	 */
	public void handleException(Logger log, boolean ifError) {
		if (ifError) {
			log.error(rootCause);
		} else {
			log.warn(rootCause);
		}
	}

}
