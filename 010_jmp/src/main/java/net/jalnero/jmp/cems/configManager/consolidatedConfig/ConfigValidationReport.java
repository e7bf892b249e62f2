/*
 * Serializable holder for one preformatted report text, which stays null until setFormattedText is
 * called.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;

public class ConfigValidationReport implements Serializable{

	private static final long serialVersionUID = 3175955985642015777L;
	private String formattedText;

	/**
	 * @return the formattedText
	 */
	public String getFormattedText() {
		return formattedText;
	}

	/**
	 * @param formattedText the formattedText to set
	 */
	public void setFormattedText(String formattedText) {
		this.formattedText = formattedText;
	}
	
	
	
}
