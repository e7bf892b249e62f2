package net.jalnero.jmp.cems.deviceConfigAudit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.jrcs.diff.Diff;
import org.apache.log4j.Logger;

/**
 *	Holds the result from 'audit' operation.
 *	Only way to clear/add mismatch is through
 *	exposed interface.
 */
public class DeviceConfigAuditStatus implements Serializable
{
	private static final Logger	logger					= Logger.getLogger( DeviceConfigAuditStatus.class );
	
	private static final long serialVersionUID = -1764600814186078918L;

	
	public enum AuditState
	{
		FAILURE,
		SUCCESS,
		UNKNOWN;
	}
	  
	/** Audit status code. (Required) */
	private AuditState status = AuditState.UNKNOWN;

	/** Device identifier associated with this result. (Required) */
	private NetworkDeviceIdentifier deviceId;
	
	/** Mismatches. Valid only when status is FAILURE. Completely optional. */
	private List<DeviceConfigAuditMismatch> mismatchList = new ArrayList<>();
	
	/** Warnings */
	private List<DeviceConfigAuditWarning> warningsList = new ArrayList<>();
	

	private DeviceConfigAuditStatus()
	{
		//No one can construct this.
	}
	
	/**
	 * The builder's mismatch list object is shared, not copied, so reusing one builder makes
	 * several statuses share one list. Warnings always start empty.
	 */
	public DeviceConfigAuditStatus( Builder builder )
	{
		deviceId	= builder.devId;
		status 		= builder.status;
		mismatchList= builder.errList;
	}
	
	/**
	 * Splits each mismatch (path plus current or expected value) into lines.
	 * @param fromDevice true for the current device values, false for the expected values
	 * @return the lines of all mismatches
	 */
	public List<String>getDiffList(boolean fromDevice)
	{
		List<String> cliList = new ArrayList<>();
		String diffStr = null;
		
		for(DeviceConfigAuditMismatch mismatch : mismatchList)
		{
			
			// Each line is built as the attribute path, one space, then the chosen value. For
			// example, path "a b" with value "1" gives "a b 1". When the path is null, only the
			// value is used.
			if(fromDevice == true)
			{
				diffStr = (mismatch.getAttributePath() != null ? 
						mismatch.getAttributePath() + " " + mismatch.getCurrentValue() : 
							mismatch.getCurrentValue());
			}
			else
			{
				diffStr = (mismatch.getAttributePath() != null ? 
						mismatch.getAttributePath() + " " + mismatch.getExpectedValue() : 
							mismatch.getExpectedValue());
			}
			
			// Splits the combined text into lines. A multi-line value therefore adds several
			// entries, in order.
			String cliArr[] = Diff.stringToArray(diffStr);
			
			for( int i = 0; i < cliArr.length; i++ )
			{
				cliList.add(cliArr[i]);
			}
		}
		
		return cliList;	
	}
	
	/**
	 * @return Returns Status
	 */
	public AuditState getStatus() 
	{
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(AuditState status) 
	{
		this.status = status;
	}

	/**
	 * @return the deviceId.
	 */
	public NetworkDeviceIdentifier getDeviceId() 
	{
		return deviceId;
	}

	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(NetworkDeviceIdentifier deviceId) 
	{
		this.deviceId = deviceId;
	}

	public List<DeviceConfigAuditMismatch> getMismatchList() 
	{
		// Returns a copy, so changes by the caller never reach the status. Mismatches are added
		// only through setMismatchList or addMismatch.
		return new ArrayList<DeviceConfigAuditMismatch>(mismatchList);
	}

	/**
	 * @param newErrors the mismatches to set.
	 */
	public void setMismatchList(List<DeviceConfigAuditMismatch> newErrors) 
	{
		// The list can be null after deserialization of older data or a builder with errList set
		// to null, so it is recreated before use.
		if ( mismatchList == null )
		{
			mismatchList = new ArrayList<>();
		}
		
		// Replaces rather than appends. Passing null or an empty list clears all mismatches.
		mismatchList.clear();
		
		if ( newErrors != null )
		{
			mismatchList.addAll(newErrors);
		}
	}
	
	public void addMismatch( DeviceConfigAuditMismatch mismatch )
	{
		if ( mismatchList == null )
		{
			mismatchList = new ArrayList<>();
		}
		
		// Null mismatches are ignored silently.
		if (mismatch != null)
		{
			mismatchList.add(mismatch);
		}
	}
	
	public List<DeviceConfigAuditWarning> getWarnings()
	{
		// Throws NullPointerException if warningsList is null, while hasWarnings and addWarning
		// allow for null.
		return new ArrayList<DeviceConfigAuditWarning>(warningsList);
	}
	
	public boolean hasWarnings()
	{
		return ( warningsList != null && warningsList.size() > 0 );
	}
	
	public void addWarning( DeviceConfigAuditWarning newWarning )
	{
		if ( newWarning == null )
		{
			return;
		}
		
		if (warningsList == null)
		{
			warningsList = new ArrayList<DeviceConfigAuditWarning>();
		}
		
		warningsList.add(newWarning);
	}
	
	
	
	/**
	 * toString override. No need for valid JSON here though the format is similar.
	 */
	@Override
	public String toString() 
	{
		// Warnings are not included.
		return "DeviceConfigAuditStatus [status=" + status + ", deviceId=" + deviceId + ", mismatchList=" + mismatchList + "]";
	}

	/**
	 * 
	 * Builder Class for DeviceConfigAuditStatus
	 */
	public static class Builder 
	{
		/** Audit status code. **/
		private AuditState status = null;

		/** Device identifier associated with this result. **/
		NetworkDeviceIdentifier 				devId 		= null;
		
		/** Mismatches. Valid only when status is FAILURE. **/
		List<DeviceConfigAuditMismatch> 		errList 	= new ArrayList<>();

		/**
		 * Create the builder object. Make sure it is always with build
		 * @param deviceId
		 */
		public Builder( NetworkDeviceIdentifier deviceId )
		{
			// A status that is never set stays UNKNOWN, never null.
			status = AuditState.UNKNOWN;
			devId  = deviceId;
		}
		
		/**
		 * Create the builder object. Make sure it is always with build
		 * @param status
		 * @param deviceId
		 */
		public Builder( NetworkDeviceIdentifier deviceId, AuditState status )
		{
			// Null status is normalised to UNKNOWN, so getStatus never returns null for built
			// instances.
			if ( status == null )
			{
				this.status = AuditState.UNKNOWN;
			}
			else
			{
				this.status = status;
			}
			devId  = deviceId;
		}
		
		/**
		 * Set Status.
		 * @param status
		 * @return
		 */
		public Builder status( AuditState status )
		{
			if ( status == null )
			{
				this.status = AuditState.UNKNOWN;
			}
			else
			{
				this.status = status;
			}
			return this;
		}

		/**
		 * @throws IllegalArgumentException when device id is null.
		 */
		public Builder deviceId( final NetworkDeviceIdentifier deviceId )
				throws IllegalArgumentException
		{
			// Unlike the constructors, this setter rejects null right away. The constructors defer
			// the check to build().
			if ( deviceId == null )
			{
				throw new IllegalArgumentException("Network device identifier must not be null");
			}
			devId = deviceId;
			return this;
		}

		/**
		 * Appends to any mismatches already given and skips null entries. Calling it twice keeps
		 * both lists.
		 */
		public Builder errors( List<DeviceConfigAuditMismatch> errors )
		{
			if ( errors != null )
			{
				if ( errList == null ) 
				{
					errList = new ArrayList<>();
				}
				
				for( DeviceConfigAuditMismatch mismatch : errors )
				{
					if ( mismatch != null )
					{
						errList.add(mismatch);
					}
				}
			}
			return this;
		}

		public DeviceConfigAuditStatus build() 
				throws IllegalArgumentException 
		{
			// This is the only place a null device id from the constructors is caught.
			if ( devId == null )
			{
				logger.error("Cannot create DeviceConfigAuditStatus without valid Network Device Identifier");
				throw new IllegalArgumentException("Device identifier must not me null");
			}
			return new DeviceConfigAuditStatus(this);
		}
	}
}
