/*
 * Defines three audit outcomes, each with a numeric code and a display string. A static
 * code-to-constant map supports reverse lookup.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AuditStatus implements Serializable 
{

	/**
	 * SUCCEED and FAILED display as "Up" and "Down"; PENDINGFA uses code -1.
	 */
	SUCCEED(0) {
		@Override
		public String toString() {
			return "Up";
		}
	}, 
	FAILED(1) {
		@Override
		public String toString() {
			return "Down";
		}

	},
	PENDINGFA(-1) {
		@Override
		public String toString() {
			return "Pending Functional Audit";
		}
	};

	private static final Map<Integer, AuditStatus> lookup = new HashMap<Integer, AuditStatus>();
	static {
		for (AuditStatus s : EnumSet.allOf(AuditStatus.class))
			lookup.put(s.getStatus(), s);
	}

	private int code;

	AuditStatus(int code) {
		this.code = code;
	}

	public int getStatus() {
		return code;
	}

	public static AuditStatus getStatusType(int code) {
		return lookup.get(code);
	}
	
	/**
	 * Looks up the constant name in AuditStatus and returns its code. An unknown
	 * name throws IllegalArgumentException.
	 */
	public static int getAuditStatusByString(String name){
		return AuditStatus.valueOf(name).getStatus();
	}
	
	/**
	 * An unmapped code, e.g. 2, makes getStatusType return null, and this method then throws
	 * NullPointerException.
	 */
	public static String getAuditStatusByVal(int val){
		return getStatusType(val).toString();
	}
	
	/**
	 * Null is treated as FAILED, so only a true value yields SUCCEED.
	 */
	public static AuditStatus getStatus(Boolean b){
		
		if (b == null)
			return AuditStatus.FAILED;
		
		return b ? AuditStatus.SUCCEED: AuditStatus.FAILED ;
		
	}
	
	
}
