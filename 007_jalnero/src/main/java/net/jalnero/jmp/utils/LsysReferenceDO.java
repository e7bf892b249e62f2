/*
 * Serializable holder for a security profile, login class, name, login user names and device ID,
 * with a plain getter and setter for each field and no validation. The user names are kept as a
 * single string.
 */
package net.jalnero.jmp.utils;

import java.io.Serializable;

public class LsysReferenceDO implements Serializable {
	
	private String securityProfile;
	private String loginClass;
	private String lsysName;
	private String loginUserNames;
	/**
	 * A primitive int, so an unset device ID reads as 0 rather than null.
	 */
	private int deviceID;
	
    public void setSecurityProfile(String sp){
    	securityProfile=sp;
    }
    public String getSecurityProfile(){
    	return securityProfile;
    }
    public void setLoginClass(String lc){
    	loginClass=lc;
    }
    public String getLoginClass(){
    	return loginClass;
    }
    public void setLoginUserNames(String userNames){
    	loginUserNames=userNames;
    }
    public String getLoginUserNames(){
    	return loginUserNames;
    }
    public void setLsysName(String name){
    	lsysName=name;
    }
    public String getLsysName(){
    	return lsysName;
    }
    public void setDeviceID(int id){
    	deviceID=id;
    }
    public int getDeviceID(){
    	return deviceID;
    }
	
}
