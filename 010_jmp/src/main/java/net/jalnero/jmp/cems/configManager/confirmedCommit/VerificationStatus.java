/*
 * Holds the outcome of a verification as a boolean status, an error message, and error and
 * execution text built up in StringBuffers. Error details are exposed as a String, while execution
 * details are exposed as the live buffer itself.
 */
package net.jalnero.jmp.cems.configManager.confirmedCommit;

import java.io.Serializable;

public class VerificationStatus implements Serializable {

	/**
	 *  Required for proper serialization
	 */
	private static final long serialVersionUID = 4886310082505288900L;
	
	private String errorMessage;
	private StringBuffer errorDetails;	
	private boolean status;
	
	private StringBuffer executionDetails;
	
	public StringBuffer getExecutionDetails() {
			return executionDetails;
		}
	public void setExecutionDetails(StringBuffer executionDetails) {
			this.executionDetails = executionDetails;
		}
	
	/**
	 * Null input is ignored, and the buffer is created only at the first non-null append, so
	 * getExecutionDetails returns null until then.
	 */
	public void appendToExecutionDetails(String executionDetails) {
			if(executionDetails!=null){
				if (this.executionDetails == null) {
					this.executionDetails = new StringBuffer();
				}
				this.executionDetails.append(executionDetails);
			}
			
		}
	
	public String getErrorDetails() {
		if(errorDetails!=null){
			return errorDetails.toString();
		}
		
		return null;
	}
	
	public void appendToErrorDetails(String errorDetails) {
		if(errorDetails!=null){
			if (this.errorDetails == null) {
				this.errorDetails = new StringBuffer();
			}
			this.errorDetails.append(errorDetails);
		}
		
	}
	
	/**
	 * Replaces any previous details with a fresh buffer, but a null argument leaves the existing
	 * details untouched.
	 */
	public void setErrorDetails(String errorDetails) {
		if(errorDetails!=null){			
			this.errorDetails = new StringBuffer(errorDetails);
		}
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public boolean getStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	
	
	
}
