package net.jalnero.jmp.cems.configManager.definition.validation.status;

import java.io.Serializable;

public class ConfigSnippetValidationError implements Serializable {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 7005301590499801030L;

   /**
	* enum for possible failure code.
	*/
   public enum FailureCode {
      /**
       * Configuration XML snippet doesn't have the needed structure within the SDK framework.<br>
       * <b>Example</b><br>
       * An absent reference to the device platform within the snippet
       */
      INVALID_CONFIG_STRUCTURE, 

      /**
       * When the configuration element in the snipped is inapplicable on the device platform.<br> 
       * <b>Example</b><br>
       * If any QFX specific element is used as part of a SRX9K device configuration
       */
      PLATFORM_INAPPLICABLE,   
         
      /**
       * When the configuration element in the snippet does not contain the right data<br> 
       * <b>Example</b><br>
       * When the configuration element data is not an integer.
       */
      INVALID_VALUE,          
         
      /**
       * When the values that is used as part of the configuration snipped does not fit the valid range<br>
       * <b>Example</b><br>
       * If the card number is expected to be between 4 and 7 but snippet contains 1
       */
      VALUE_OUT_OF_RANGE,   
         
      /**
       * When the number of instances of a particular configuration element in a snippet exceeds the allowed number
       * The difference with {@link FailureCode#VALUE_OUT_OF_RANGE} in here the configuration element appears more than once.
       * If more than one <code><card></code> element is used to define linecards of a particular type, then the 
       * configuration snippet is invalid.  
       */
      VALUE_OUT_OF_SIZE,        
      
      /**
       * Cardinality error<br> 
       * When based on the model definition the snippet does not have a specific configuration element that it is required.
       * Eg: For a router configuration snippet missing the element <code><version></code> 
       */
      CARDINALITY_VIOLATION,
      
      /**
       * When the schema for a particular platform is not available.
       * Eg: A schema for a SRX1K is not available.
       */
      MISSING_SCHEMA,
      /**
       * When validation throws an unexpected exception
       */
      UNEXPECTED		
   }
   
   /**
    * Failure code 
    */
   private FailureCode code = null;
   /**
    * Any optional message that corresponds to the error.
    */
   private String customMessage = "";   
   
   
   /**
    * Private, so instances come only from Builder. The setters can still change code and message
    * after build.
    */
   private ConfigSnippetValidationError(Builder builder){
	   
	   this.code = builder.code;
	   this.customMessage = builder.customMessage;
   }


	public FailureCode getCode() {
		return code;
	}

	public void setCode(FailureCode code) {
		this.code = code;
	}

	public String getCustomMessage() {
		return customMessage;
	}

	/**
	 * Unlike the builder, this stores null as given and does not map it to the empty string.
	 */
	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}


	@Override
	public String toString() {
		return "ValidationError [code=" + code + ", customMessage="
				+ customMessage + "]";
	}

	
	static public class Builder{
		
		private FailureCode code = null;
		private String customMessage = "";
		
		   /**
	     * Create builder copying the given error.
	     */
		public Builder(ConfigSnippetValidationError sourceError){
			
			this.code = sourceError.getCode();
			// A null message on the source error is normalised to the empty string.
			this.customMessage = sourceError.getCustomMessage() != null ? sourceError.getCustomMessage() : "";
		}
		
		/**
		 * Basic builder constructor.
		 */
		public Builder(FailureCode code){
			this.code = code;
		}
		
		
		public Builder code(FailureCode code){
			this.code = code;
			return this;
		}
		
		public Builder customMessage(String customMessage){
			// Null is stored as the empty string, so errors made by the builder never carry a null
			// message.
			this.customMessage = customMessage != null ? customMessage : "";
			return this;
		}
		
		public ConfigSnippetValidationError build(){
			return new ConfigSnippetValidationError( this) ;
		}
	}
   
}
