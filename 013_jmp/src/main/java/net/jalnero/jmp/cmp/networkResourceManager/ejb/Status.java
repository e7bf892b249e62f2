package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;

/**
 * A result carries a success or failure flag, a numeric code and an optional message.
 */
public class Status implements Serializable {
	private static final long serialVersionUID = -6685412760714835191L;

	public static final int UNKNOWN = 0;
	
	// This enum defines a simple set of possible status values,
	// and is intended to be used by the client and the server
	// when they need to determine whether or not they should
	// proceed with a particular course of action.
	
	public static enum ResultStatus {
		SUCCESS, FAILURE;
	}
	
	// The instance members of this class are the status itself,
	// a status code and an optional associated status message
	private ResultStatus status = ResultStatus.SUCCESS;
	/**
	 * Only the two-argument constructor sets the status and message; the code can only be changed
	 * afterwards through setStatusCode.
	 */
	private int statusCode = UNKNOWN;
	private String statusMessage = null;
	
	public Status() {}
	public Status(ResultStatus status, String msg) {
		this.status = status;
		statusMessage = msg;		
	}
	
	public boolean failed() {
		return (status != ResultStatus.SUCCESS);
	}
	
	public ResultStatus getStatus() {
		return status;
	}
	
	public String getMessage() {
		return statusMessage;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(int code) {
		statusCode = code;
	}
	
	/**
	 * Equality compares only the status flag, so two failures with different codes or messages are
	 * equal. hashCode is not overridden to match.
	 */
	public boolean equals( Object sObj ) {
		boolean result = false;
		
		if( sObj != null && sObj instanceof Status ) {
			if( this.status == ((Status) sObj).status ) {
				result = true;
			}
		}
		
		return result;
	}

}
