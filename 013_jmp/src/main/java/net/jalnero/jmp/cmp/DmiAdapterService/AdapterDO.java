/*
 * Holds one adapter's record as a serializable managed object, with plain setters and getters that
 * store and return each field unchecked. The class annotation ties it to change notification on
 * topic/CMPDatabaseChange. The server name serves as both the display name and the only attribute
 * marked for paged sorting and filtering.
 */
package net.jalnero.jmp.cmp.DmiAdapterService;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification (destination = "topic/CMPDatabaseChange")

public class AdapterDO 
        extends AbstractManagedObject 
        implements Serializable {

	int adapterID;
	String adapterState;
	int portForApp;
	int portForDevice;
	String deviceFamily;
	String serverName;
	String adapterName;
	String userName;
	String password;
	String adapterVersion;
	
	public void setAdapterID(int aid) {
		adapterID= aid;
	}
	public int getAdapterID() {
		return adapterID;
	}

	public void setAdapterState(String s) {
		adapterState= s;
	}
	public String getAdapterState() {
		return adapterState;
	}

	public void setPortForApp(int ap) {
		portForApp= ap;
	}
	public int getPortForApp() {
		return portForApp;
	}

	public void setPortForDevice(int dp) {
		portForDevice= dp;
	}
	public int getPortForDevice() {
		return portForDevice;
	}

	public void setDeviceFamily(String df) {
		deviceFamily= df;
	}
	public String getDeviceFamily() {
		return deviceFamily;
	}
	public void setServerName(String sn) {
		serverName= sn;
	}
	// Both annotations map paging sort and filter requests on this getter to the entity attribute
	// serverName.
	@Sortable(entityAttrName = "serverName")
	@Filterable(entityAttrName = "serverName")
	public String getServerName() {
		return serverName;
	}
	public void setAdapterName(String an) {
		adapterName= an;
	}
	public String getAdapterName() {
		return adapterName;
	}
	public void setUserName(String an) {
		userName= an;
	}
	public String getUserName() {
		return userName;
	}
	public void setPassword(String pass) {
		password= pass;
	}
	public String getPassword() {
		return password;
	}	
	
	public void setAdapterVersion(String av) {
		adapterVersion= av;
	}
	public String getAdapterVersion() {
		return adapterVersion;
	}

	// Starts null, so getMOID returns null until setMOID runs.
	private String moid = null;
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}
	@Override
	public String getMOID() {
		return moid;
	}
	
	// Joins the raw fields with a dot: server srv1 with version 2.0 gives Adapter: srv1.2.0, and
	// an unset field prints as null.
	@Override
	public String getAuditDetail() {
		return "Adapter: " + serverName + "." + adapterVersion;
	}
        
    @Override
    public String getName() {
        return serverName;
    }

}
