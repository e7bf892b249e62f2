/*
 * Mutable data holder linking an lsys name to a security profile, login class and device id; a
 * fresh instance has null strings and device id 0.
 */
package net.jalnero.jmp.utils;

public class LsysReferenceDO {
    private String securityProfile;
    private String loginClass;
    private String lsysName;
    private int deviceID;

    public LsysReferenceDO(){

    }
    public void setSecurityProfile(String sp){
        this.securityProfile = sp;
    }
    public String getSecurityProfile(){
        return securityProfile;
    }
    public void setLoginClass(String lc){
        this.loginClass = lc;
    }
    public String getLoginClass(){
        return loginClass;
    }
    public void setLsysName(String name){
        this.lsysName = name;
    }
    public String getLsysName(){
        return lsysName;
    }
    public void setDeviceID(int id){
        this.deviceID = id;
    }
    public int getDeviceID(){
        return deviceID;
    }
}
