/*
 * One NETCONF rpc-error as filled in by NetconfReply's SAX handler; each field starts as "" so
 * isError and isImplicitChange do not meet null unless a caller assigns one.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.Serializable;

public class NetconfError implements Serializable {

	public String error_type = "";
	public String error_tag = "";
	public String error_severity = "";
	public String error_app_tag = "";
	public String error_path = "";
	public String error_message = "";
	public String error_info = "";
	public String rpcError;
 		
	public NetconfError (){
		
	}
	
	public NetconfError(String node){
	    rpcError = node; 
	}
	
	
	/**
	 * Only the exact, case-sensitive severity "error" counts.
	 */
	public boolean isError(){
		if( this.error_severity.equals("error")){
			return true;
		}
		return false;
	}
	
	/**
	 * Case-insensitive substring test, so a message "Statement IMPLICITLY changed" gives true.
	 */
	public boolean isImplicitChange(){
		boolean isImplicit = false;
		
		if(this.error_message.toLowerCase().indexOf("implicitly") >= 0){
			isImplicit = true;
		}
		
		return isImplicit;
	}
	
}
