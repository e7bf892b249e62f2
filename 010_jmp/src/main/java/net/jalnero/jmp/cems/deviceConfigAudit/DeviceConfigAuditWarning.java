package net.jalnero.jmp.cems.deviceConfigAudit;

import java.io.Serializable;

public class DeviceConfigAuditWarning implements Serializable 
{
	private static final long serialVersionUID = 5659470450417807609L;



	/**
	 * USING_DEFAULT_SCHEMA and UNDETERMINED are the only codes. A null code is also possible,
	 * because the builder does not reject it.
	 */
	public enum DeviceConfigAuditWarningCode
	{
		USING_DEFAULT_SCHEMA,
		UNDETERMINED;
	}
	
	/** Warning Code. (Required) */
	private DeviceConfigAuditWarningCode warningCode = null;
	
	/** Custom warning message. (Optional) */
	private String customMessage = "";
	
	private DeviceConfigAuditWarning()
	{
		//No one can call the default ctor. Can only build with builder.
	}

	
	/**
	 * Copies the builder's values. The message is never null, but the code can be null.
	 */
	private DeviceConfigAuditWarning( Builder builder )
	{
		this.customMessage = builder.customMessage;
		this.warningCode = builder.warnCode;
	}
	
	public DeviceConfigAuditWarningCode getWarningCode() 
	{
		return this.warningCode;
	}

	public String getCustomMessage() 
	{
		return this.customMessage;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() 
	{
		return "DeviceConfigAuditWarning [warningCode=" + warningCode + ", customMessage=" + customMessage + "]";
	}

	/**
	 * 
	 * Builder Class for DeviceConfigAuditWarning
	 */
	public static class Builder
	{
		/** Custom warning message. (Optional) */
		private String customMessage 		= "";  
		
		/** Warning Code. (Required) */
		private DeviceConfigAuditWarningCode warnCode = null;
		

    
		/**
		 * A null code is accepted and kept as it is.
		 */
		public Builder( DeviceConfigAuditWarningCode warnCode )
		{
			this.warnCode = warnCode;
		}

		public Builder warningCode( DeviceConfigAuditWarningCode value )
		{
			this.warnCode = value;
			return this;
		}
		
		public Builder customMessage( String value )
		{
			// Null is turned into an empty string so getCustomMessage never returns null.
			this.customMessage = value == null ? "" : value;
			return this;
		}
      
		public DeviceConfigAuditWarning build()
		{
			return new DeviceConfigAuditWarning (this);
		}
	
	} //end of Builder class
}
