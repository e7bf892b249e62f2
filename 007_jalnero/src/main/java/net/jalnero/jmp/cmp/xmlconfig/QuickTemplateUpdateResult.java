/*
 * Carries the outcome of a quick template update: a status string, whether the variable already
 * existed, per-line validation errors and an accumulated error message.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.List;

public class QuickTemplateUpdateResult implements Serializable {


    private String status;
    private boolean variableExisting;
    private List<QuickTemplateValidationError> errors;
    public String errMessage;
    
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isVariableExisting() {
		return variableExisting;
	}
	public void setVariableExisting(boolean variableExisting) {
		this.variableExisting = variableExisting;
	}
	public List<QuickTemplateValidationError> getErrors() {
		return errors;
	}
	public void setErrors(List<QuickTemplateValidationError> errors) {
		this.errors = errors;
	}
	public String getErrMessage() {
		return errMessage;
	}
	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}
	/**
	 * Ignores null; otherwise starts from an empty string and concatenates with no separator, so
	 * appending a then b gives ab.
	 */
	public void appendToErrMessage(String msg){
    	if (msg != null)
    	{
    		if (errMessage == null) 
    		{
    			errMessage = new String();
    		}
    		errMessage = errMessage.concat(msg);
    	}
    }
}
