package net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions;

import net.jalnero.jmp.provisioning.activation.exception.DeploymentFailureException;

import org.apache.log4j.Logger;

public class ServiceDeliveryIFDeploymentException extends
		DeploymentFailureException {

	private String rootCause;
	private String objectName; // Optional
	private boolean ifError;
	
	public ServiceDeliveryIFDeploymentException(String msg) {
		super(msg);
		this.rootCause = msg;
	}

	/**
	 * Log errors/warnings following exception if caused 
	 * @param log calling logger
	 * @param err - true = log errors, false = warnings
	 * @param n
	 *        - object name causing problem
	 */
	public void handleException(Logger log, boolean err, String n) {
		// Each call overwrites ifError, so the level comes from the latest call only.
		ifError = err;
		// A null name leaves any earlier objectName in place, so getObjectName may return a value
		// from a previous call.
		if (null != n)
			this.objectName = n;
		String logMsg;
		// The suffix is added only when a name is passed here; a stored name from an earlier call
		// is not appended.
		if (null != n)
			logMsg = rootCause + " missing key field=" + objectName;
		else
			logMsg = rootCause;
		if (ifError)
			log.error(logMsg);
		else
			log.warn(logMsg);		
	}

	public String getRootCause() {
		return rootCause;
	}
	
	public String getObjectName() {
		return objectName;
	}

}
