/*
 * Lists the activation outcomes a service can reach, each with a numeric code and a display
 * string. It converts between codes, names, display text and ServiceRequestStates. A static map,
 * built once from all constants, gives code-to-constant lookup.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ActivationStatus implements Serializable{

	DEPLOYED(0) {
		@Override
		public String toString() {
			return "Deployed";
		}
	},
	FAILED_DEPLOYED(1) {
		@Override
		public String toString() {
			return "Failed_Deployed";
		}
	}, 
	UP(2) {
		@Override
		public String toString() {
			return "Up";
		}
		
	}, 
	DOWN(3) {
		@Override
		public String toString() {
			return "Down";
		}
		
	}, 
	DECOMMISSIONED(4) {

		@Override
		public String toString() {
			return "Decommissioned";
		}
		
	}, 
	PURGED(5) {

		@Override
		public String toString() {
			return "Purged";
		}
		
	}, 
	CONFIG_AUDIT_FAILED(6) {

		@Override
		public String toString() {
			return "ConfigAuditFailed";
		}
		
	}, 
	COMMIT_FAILED(7) {

		@Override
		public String toString() {
			return "CommitFailed";
		}
		
	}, 
	INVALID(8) {

		@Override
		public String toString() {
			return "Invalid";
		}
		
	}, 
	
	VALIDATED(9) {

		@Override
		public String toString() {
			return "Validated";
		}
		
	}, 
	UNKNOWN(-1) {
		@Override
		public String toString() {
			return "Unknown";
		}

	};

	/**
	 * Filled in the static block below. Every code is distinct, so each constant gets its own
	 * entry.
	 */
	private static final Map<Integer, ActivationStatus> lookup = new HashMap<Integer, ActivationStatus>();
	static {
		for (ActivationStatus s : EnumSet.allOf(ActivationStatus.class))
			lookup.put(s.getStatus(), s);
	}

	private int code;

	ActivationStatus(int code) {
		this.code = code;
	}

	public int getStatus() {
		return code;
	}

	/**
	 * Returns null for a code that has no constant, e.g. 10.
	 */
	public static ActivationStatus getServiceType(int code) {
		return lookup.get(code);
	}
	
	/**
	 * Returns the constant's ordinal position, not its code field. An unknown name throws
	 * IllegalArgumentException.
	 */
	public static int getActivitionStatusByString(String name){
		return ActivationStatus.valueOf(name).ordinal();
	}
	
	/**
	 * Yields the display text; for example, 3 gives "Down". For an unmapped code the lookup
	 * returns null, and the toString call throws NullPointerException.
	 */
	public static String getActivitionStatusByVal(int val){
		return getServiceType(val).toString();
	}
	
	/**
	 * Collapses activation outcomes into request states. VALIDATED and UNKNOWN fall to the default
	 * branch and give UNKNOWN. A null argument throws NullPointerException when switched on.
	 */
	public static ServiceRequestStates getServiceRequestStateByActivitionStatus(ActivationStatus actStatus){
		switch (actStatus) {
			case UP:
			case DEPLOYED:
			case DOWN:
			case DECOMMISSIONED:
			case CONFIG_AUDIT_FAILED:
				return ServiceRequestStates.COMPLETED;	
			case INVALID:
				return ServiceRequestStates.INVALID;
			case FAILED_DEPLOYED:
			case COMMIT_FAILED:
				return ServiceRequestStates.FAILED_DEPLOYED;
			case PURGED:
				return ServiceRequestStates.PURGED;
			default:
				return ServiceRequestStates.UNKNOWN;
		}
	}
 			
	

}
