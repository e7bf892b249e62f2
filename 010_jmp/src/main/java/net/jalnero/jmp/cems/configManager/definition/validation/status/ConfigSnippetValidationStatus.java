package net.jalnero.jmp.cems.configManager.definition.validation.status;

import java.io.Serializable;
import java.util.List;

/**
 * Validation outcome that collects errors and warnings. Adding errors moves it to FAILURE, and
 * changes after finalize() throw IllegalStateException.
 */
public  interface ConfigSnippetValidationStatus extends Serializable{

	/**
	 * Get the errors encountered during the validation.
	 * 
	 * @return A list of errors if there are any, else the List may be empty.
	 */
	public List<ConfigSnippetValidationError> getErrors();

	/**
	 * Get the warnings encountered during the validation.
	 * 
	 * @return A list of warnings if there are any, else the List may be empty.
	 */
	public List<ConfigSnippetValidationWarning> getWarnings();

	/**
	 * Is the configuration valid?
	 * 
	 * @return True if the status is valid. False, unless explicitly specified to be valid.
	 */
	public boolean isValid();

	/**
	 * Is the configuration invalid?
	 * 
	 * @return True if the status is invalid.
	 */
	public boolean isInvalid();

	/**
	 * Adds an error the status.
	 * 
	 * Note that the status automatically changes to 'Failure' in this case.
	 * 
	 * @param error Error object.
	 * @throws IllegalStateException Throws this exception, is the status is already finalized.
	 */
	public void addError(ConfigSnippetValidationError error) throws IllegalStateException;

	/**
	 * Adds a list of errors to the status.
	 * 
	 * Note that the status automatically changes to 'Failure' in this case.
	 * 
	 * @param errors List of error objects.
	 * @throws IllegalStateException Throws this exception, is the status is already finalized.
	 */
	public void addErrors(List<ConfigSnippetValidationError> errors) throws IllegalStateException;

	/**
	 * Adds a warning the status.
	 * 
	 * Note that the status automatically changes to warning present.
	 * 
	 * @param warning Warning object.
	 */
	public void addWarning(ConfigSnippetValidationWarning warning);

	/**
	 * Are there are any warnings associated with the status?
	 * 
	 * @return True if warnings are present.
	 */
	public boolean hasWarnings();

	/**
	 * Once there are status data changes, they must be finalized. After which any further calls to modify the status will
	 * reset the finalized flag, but cause an IllegalStateException to be thrown.
	 * 
	 * @throws IllegalStateException Raised when an attempt is made to finalize an already finalized object
	 *                               or an already undetermined  object is being finalized. 
	 */
	public void finalize() throws IllegalStateException ;



	/**
	 * Enum for possible simple status values.
	 */
	static public enum Status {
		/**
		 * Status is undetermined, status has not been yet finalized.
		 * 
		 * Any modification to this object would cause the status to be
		 * in the FAILURE state.
		 */
		UNDETERMINED, 

		/**
		 * Status is marked as failed,
		 * Either because it was known to be the case, or none of the
		 * other non-failing conditions were met during verification.
		 */
		FAILURE,

		/**
		 * Status is valid.
		 */
		SUCCESS
	}

}
