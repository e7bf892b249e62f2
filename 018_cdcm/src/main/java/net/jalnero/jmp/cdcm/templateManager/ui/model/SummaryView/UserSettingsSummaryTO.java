/*
 * Summary holder for user settings: user names, authentication order, RADIUS servers and TACACS
 * servers, all as strings, plus the MOID the base class declares.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class UserSettingsSummaryTO extends AbstractManagedObject {

	private String moid;
	
	private String userNames;
	
	private String authOrder;
	private String radiusServers;
	private String tacacsServers;
	
	
	public void setUserNames(String userNames)
    {
        this.userNames = userNames;   
    }
	
	/**
	 * Returns the userNames field written by setUserNames; because the getter is named
	 * getUserName, JavaBeans introspection sees a read-only userName property and a separate
	 * write-only userNames property.
	 */
	public String getUserName() {
		return this.userNames;
	}
	public void setAuthOrder(String authOrder)	{
		this.authOrder = authOrder;
	}

	public String getAuthOrder()	{
		return this.authOrder;
	}
	
	public void setRadiusServers(String radiusServers)
    {
        this.radiusServers = radiusServers;   
    }
	
	public String getRadiusServers() {
		return this.radiusServers;
	}
	
	public void setTacacsServers(String tacacsServers)
    {
        this.tacacsServers = tacacsServers;   
    }
	
	public String getTacacsServers() {
		return this.tacacsServers;
	}
	
	
	public void setMOID(String moid) {
		this.moid=moid;
		}

	public String getMOID() {
		return this.moid;
	}

}
