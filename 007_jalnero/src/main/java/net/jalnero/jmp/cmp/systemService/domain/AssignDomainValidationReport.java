/*
 * Result of validating one object's domain assignment. It holds a safety verdict that defaults to
 * SAFE, application and workspace titles, a self flag, and a list of display messages created on
 * first use. getFormattedMessage renders these into the text that AssignDomainReport.toString
 * embeds.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignDomainValidationReport implements Serializable {

	private static final long serialVersionUID = 1L;

	
	

	/**
	 * @return the validationResult
	 */
	public VALIDATION_RESULT getValidationResult() {
		return validationResult;
	}

	/**
	 * @param validationResult the validationResult to set
	 */
	public void setValidationResult(VALIDATION_RESULT validationResult) {
		this.validationResult = validationResult;
	}

	/**
	 * Each constant's toString returns its display text, so SAFE_WITH_WARNINGS prints as Safe With
	 * Warning.
	 */
	public static enum VALIDATION_RESULT {SAFE("Safe"), UNSAFE("Unsafe"), SAFE_WITH_WARNINGS("Safe With Warning");private String value;

		private VALIDATION_RESULT(String value) {
			this.value = value;
		}

		public String toString()
		{
			return value;
		}
};

	private VALIDATION_RESULT validationResult = VALIDATION_RESULT.SAFE;

	private List<String> displayMessages;

	private String workspaceTitle;
	
	private boolean isSelf = false;

	public boolean isSelf() {
		return isSelf;
	}

	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	private String appTitle;

	/**
	 * @return the appTitle
	 */
	public String getAppTitle() {
		return appTitle;
	}

	/**
	 * @param appTitle the appTitle to set
	 */
	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	/**
	 * @return the workspaceTitle
	 */
	public String getWorkspaceTitle() {
		return workspaceTitle;
	}

	/**
	 * @param workspaceTitle the workspaceTitle to set
	 */
	public void setWorkspaceTitle(String workspaceTitle) {
		this.workspaceTitle = workspaceTitle;
	}

	/**
	 * The list is created on the first add, so getDisplayMessages returns null until a message has
	 * been added.
	 */
	public void addMessage(String msg) {
		if (displayMessages == null) {
			displayMessages = new ArrayList<String>();
		}
		displayMessages.add(msg);
	}

	public List<String> getDisplayMessages() {
		return displayMessages;
	}

	/**
	 * With app A, workspace W, messages x and y and delimiter \n, this gives Application: A
	 * workspace: W Message : { x\ny\n }. A null title appears as the text null, and every message,
	 * the last included, is followed by the delimiter.
	 */
	public String getFormattedMessage(String delimiter) {

		StringBuilder strBldr = new StringBuilder();
		strBldr.append("Application: ").append(this.appTitle);
		strBldr.append(" workspace: ").append(this.workspaceTitle).append(" Message : { ");

		if (this.displayMessages != null) {
			for (String msg : this.displayMessages) {
				strBldr.append(msg).append(delimiter);
			}
		}
		strBldr.append(" }");
		return strBldr.toString();

	}
	
	public void setDisplayMessages(List<String> messages) {
		
	}

	/**
	 * The argument must not be null, since ArrayList.addAll throws NullPointerException on a null
	 * collection.
	 */
	public void addMessages(List<String> messages) {
		if (this.displayMessages == null) {
			displayMessages = new ArrayList<String>();
		}
		this.displayMessages.addAll(messages);
		
	}

}
