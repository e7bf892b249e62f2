package net.jalnero.jmp.cems.deviceConfigAudit;

import java.io.Serializable;

/**
 * Immutable once built. The only way to get an instance is through Builder.
 */
public class DeviceConfigAuditMismatch implements Serializable 
{
	private static final long serialVersionUID = -887708913152423834L;
	public enum ConfigAuditMismatchType
	{
		PATH_MISSING,
		VALUE_MISMATCH,
		/**
		 * The toString switch has no case for this constant, so only the path is printed.
		 */
		UNKNWONW;
	}
	
	/** Path to the corresponding snippet node. (Required) */
	private String					attributePath;

	/** Error type. (Required) */
	private ConfigAuditMismatchType	mismatchType;

	/** Current value. Optional - Default empty string **/
	private String					currentValue;
  
	/** Expected value. Optional - Default empty string. **/
	private String					expectedValue;

	private DeviceConfigAuditMismatch()
	{
		//No one can call the private Ctor. Mandate building.
	}

	/**
	 * Copies the builder's fields as they are. Nothing is checked, so attributePath and
	 * mismatchType stay null if they were never set.
	 */
	private DeviceConfigAuditMismatch(Builder builder) 
	{
		this.attributePath = builder.attributePath;
		this.currentValue = builder.currentValue;
		this.mismatchType = builder.mismatchType;
		this.expectedValue = builder.expectedValue;
	}

	public String getAttributePath() 
	{
		return attributePath;
	}

	public ConfigAuditMismatchType getMismatchType() 
	{
		return mismatchType;
	}

	public String getCurrentValue() 
	{
		return currentValue;
	}

	public String getExpectedValue() 
	{
		return expectedValue;
	}

	/**
	 * toString override. No need for valid JSON here though the format is similar.
	 */
	@Override
	public String toString() 
	{
		StringBuffer sbuffer = new StringBuffer("Mismatch [ attributePath=");
		sbuffer.append(attributePath).append(" ] ");
		// A null mismatchType makes this switch throw NullPointerException.
		switch(mismatchType)
		{
			case PATH_MISSING:
				sbuffer.append ("Missing");
				break;
			case VALUE_MISMATCH:
				// The values are appended as they are, so a null value prints as "null".
				sbuffer.append("Current ").append(this.currentValue).append(" Expected ").append(this.expectedValue).append("\n");
				break;
			
		}
		return sbuffer.toString();
	}

	/**
	 * Builder Class
	 */
	public static class Builder
	{
		/** Path to the corresponding snippet node. **/
    	private String 	attributePath;
    	
    	/** Error type. **/
    	private ConfigAuditMismatchType mismatchType;
    	
    	/** Current value. Optional - Default empty string **/
    	private String 	currentValue 	= "";
    	
    	/** Expected value. Optional - Default empty string. **/
    	private String 	expectedValue 	= "";
    	
    	/**
    	 * mType may be null. build() does not reject it.
    	 */
    	public Builder( ConfigAuditMismatchType mType )
    	{
    		this.mismatchType = mType;
    	}
    	
    	public Builder mismatchType(ConfigAuditMismatchType value)
    	{
    		this.mismatchType = value;	
    		return this;
    	}
		
		public Builder attributePath( String value )
		{
			// Null becomes an empty path here, but a builder that never calls this still leaves
			// the path null.
			this.attributePath = value == null ? "" : value;
			return this;
		}
    
		public Builder currentValue( String value )
		{
			// Unlike attributePath, a null value is stored as null and replaces the empty-string
			// default.
			this.currentValue = value;
			return this;
		}
      
		public Builder expectedValue( String value )
		{
			this.expectedValue = value;
			return this;
		}

		public DeviceConfigAuditMismatch build()
		{
			return new DeviceConfigAuditMismatch(this);
		}
	}//Builder end
}
