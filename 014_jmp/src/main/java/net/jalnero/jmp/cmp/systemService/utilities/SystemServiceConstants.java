package net.jalnero.jmp.cmp.systemService.utilities;

/**
 * As interface fields, these are implicitly public, static and final.
 */
public interface SystemServiceConstants {
	
	/*
	 * This interface contains the constants to map User's enable and disable state
	 */
	public interface USERS {

		public String ENABLED = "Enabled";
		public String DISABLED = "Disabled";
		public String USER_DISABLED = "UserDisabled";
		public String ENABLE_LOCKED_OUT_USER = "EnableLockedOutUsers"; 
		
	}
}
