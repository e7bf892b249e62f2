package net.jalnero.jmp.cmp.deviceManager;

/**
 * This is an enum for the Serial Number Validation.
 */
public enum SerialNumberValidationResult {

	AUTHORIZATION_FAILED,

	CONNECTION_FAILED,

	/**
	 * SERIAL_NUMBER_VALIDATION_SUCCESS is the only success value; all others report a failure
	 * cause.
	 */
	SERIAL_NUMBER_VALIDATION_SUCCESS, 
	
	INCORRECT_SERIAL_NUMBER, 
	
	INTERNAL_ERROR

}
