package net.jalnero.jmp.constant.remoteAuth;

public class RemoteAuthCode  {
	
	/*
	 * This enum is to define values for the different types of remote servers
	 */
	public static enum RemoteServerType{
		RADIUS_SERVER,
		TACACS_SERVER;
		 /**
		  * Any code other than 0 maps to "TACACS+", so out-of-range values such as 5 or -1 are
		  * reported as TACACS+ rather than rejected.
		  */
		 public static String val(final int code) {
		        if (code == 0) {
		            return "RADIUS";
		        } else {
		            return "TACACS+";
		        }
		 }
		 
		/**
		 * The match ignores case, so "radius" gives 0 and every other string gives 1; a null code
		 * throws NullPointerException.
		 */
		public static int val(final String code) {
		        if (code.equalsIgnoreCase("RADIUS")) {
		            return 0;
		        }
		        return 1;
		 }
	        
    }
}
