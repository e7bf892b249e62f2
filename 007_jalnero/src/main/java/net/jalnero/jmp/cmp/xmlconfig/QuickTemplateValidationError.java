/*
 * Describes one validation failure as the line number it refers to and a text reason, kept in
 * lists by QuickTemplateUpdateResult.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;

public class QuickTemplateValidationError implements Serializable {

	private int lineNumber; 
	private String errReason;
	
	public int getLineNumber() {
		return lineNumber;
	}
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}
	public String getErrReason() {
		return errReason;
	}
	public void setErrReason(String errReason) {
		this.errReason = errReason;
	}
}
