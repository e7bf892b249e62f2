/*
 * Holds the outcome of an image file check as one of three states plus a detail text.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

public class ImageFileValidationResult {

	public static enum ValidationResult {
		SUCCESS, FAILED, NOTEXIST;
	}

	private String detail = "";
	/**
	 * Stays null until set, while detail defaults to an empty string.
	 */
	private ValidationResult validationResult;

	public ImageFileValidationResult() {
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public ValidationResult getValidationResult() {
		return validationResult;
	}

	public void setValidationResult(ValidationResult validationResult) {
		this.validationResult = validationResult;
	}

}
