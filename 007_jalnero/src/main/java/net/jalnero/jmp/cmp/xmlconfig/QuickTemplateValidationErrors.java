/*
 * Wraps a list of QuickTemplateValidationError entries in a plain bean with a getter and setter.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.List;

public class QuickTemplateValidationErrors {

	List<QuickTemplateValidationError> errors;

	public List<QuickTemplateValidationError> getErrors() {
		return errors;
	}

	public void setErrors(List<QuickTemplateValidationError> errors) {
		this.errors = errors;
	}
}
