package net.jalnero.jmp.cems.shared.utils.fileUploadUtil;

import java.io.Serializable;

/**
 * Result of one CSV upload: record counts, the uploaded file name and the collected validation
 * errors. Subclasses parse the file and count into the protected fields.
 */
public class CSVRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int totalRecords = 0;
	protected int successRecords = 0;
	protected int failedRecords = 0;
	private StringBuffer errorBuffer;
	private String csvFileName;

	public String getCsvFileName() {
		return csvFileName;
	}

	public void setCsvFileName(String csvFileName) {
		this.csvFileName = csvFileName;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public int getSuccessRecords() {
		return successRecords;
	}

	public int getFailedRecords() {
		return failedRecords;
	}

	/**
	 * Null, not an empty string, when no message was collected.
	 */
	public String getErrorMsg() {
		return errorBuffer != null ? errorBuffer.toString() : null;
	}

	public void addValidationError(String errMsg) {
		// The check reads failedRecords as it is at call time, so whether a subclass counts a
		// failure before or after adding its message moves the cutoff.
		if (failedRecords > 5) // Display a max of 5 failure records
			return;
		if (errMsg != null && errMsg.length() != 0) {
			if (errorBuffer == null) {
				errorBuffer = new StringBuffer();
			}
			// Each message starts its own HTML line. Null or empty messages add nothing, and
			// longer ones are cut to 170 characters.
			errorBuffer.append("<br>");
			errorBuffer.append(errMsg.length() > 170 ? errMsg.substring(0, 170) : errMsg);
		}
	}
}
