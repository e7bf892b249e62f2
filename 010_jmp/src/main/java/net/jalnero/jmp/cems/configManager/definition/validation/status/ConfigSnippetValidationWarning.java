package net.jalnero.jmp.cems.configManager.definition.validation.status;

import java.io.Serializable;

/**
 * Warning message object that comes from the validation process.
 * 
 * Consists of an optional warning code and a mandatory warning message.
 * Both of them are immutable.
 */
public class ConfigSnippetValidationWarning implements Serializable {

	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 5330597102500906838L;

	/**
	 * Only one code exists so far. A warning is raised when validation falls back to the default
	 * schema list.
	 */
	public enum WarningCode {
		/**
		 * This warning is concerned with usage of the default schema list. This would typically happen,
		 * when default schema list is configured as the fall back option in the multi schema valiadation.
		 */
		USING_DEFAULT_SCHEMA    
	}

	/**
	 * Warning code.
	 */
	private WarningCode warningCode = null;

	/**
	 * Details of the custom message.
	 */
	private String customMessage = "";   

	/**
	 * Unused by the builder. It leaves the code null and the message empty.
	 */
	private ConfigSnippetValidationWarning(){

	}

	/**
	 * Creates the warning from the builder.
	 * @param builder
	 */
	private ConfigSnippetValidationWarning(Builder builder){
		this.customMessage = builder.customMessage;
		this.warningCode = builder.warnCode;
	}

	/**
	 * Get code of the warning.
	 * 
	 * @return Warning code.
	 */
	public  WarningCode getWarningCode() {
		return warningCode;
	}

	/**
	 * Gets custom warning message.
	 * 
	 * @return warning message.
	 */
	public String getCustomMessage() {
		return customMessage;
	}

	@Override
	public String toString() {
		return "ConfigSnippetValidationWarning [warningCode=" + warningCode
				+ ", customMessage=" + customMessage + "]";
	}



	/**
	 * Builder pattern for the warnings.
	 *
	 * Specifying the warning code in the constructor ensures, that a Warning message cannot be instantiated
	 * without a warning code.
	 */
	static public class Builder{

		private String customMessage = "";
		/**
		 * Overwritten by the constructor, so the null here is only seen if null is passed in.
		 */
		private ConfigSnippetValidationWarning.WarningCode warnCode = null;

		/**
		 * Basic builder constructor. Warning code needs to be specified during the construction of the builder to ensure that
		 * It is part of the warning message.
		 * 
		 * @param warnCode Warning code.
		 */
		public Builder(ConfigSnippetValidationWarning.WarningCode warnCode) {
			this.warnCode = warnCode;
		}

		/**
		 * Overrides an already assigned warning code.
		 * 
		 * @param warnCode Warning code.
		 * 
		 * @return The builder object.
		 */
		public Builder warningCode(ConfigSnippetValidationWarning.WarningCode warnCode) {
			this.warnCode = warnCode;
			return this;
		}

		/**
		 * Custom warning message.
		 * 
		 * @param messg Warning message; <code>null</code> is stored as an empty string.
		 * 
		 * @return The builder object.
		 */
		public Builder customMessage(String messg) {
			if ( messg == null) {
				this.customMessage = "";
			}
			else {
				this.customMessage = messg;
			}

			return this;
		}


		public ConfigSnippetValidationWarning build(){
			return new ConfigSnippetValidationWarning( this) ;
		}

	}
}
