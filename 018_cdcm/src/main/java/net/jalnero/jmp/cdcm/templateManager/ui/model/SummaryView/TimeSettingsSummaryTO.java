/*
 * Summary holder for a time zone string and an NTP servers string, plus the MOID. Because the
 * server accessors are getNTPServers and setNTPServers, JavaBeans introspection names that
 * property NTPServers rather than ntpServers, which matters to any code that binds by property
 * name.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class TimeSettingsSummaryTO extends AbstractManagedObject {

	private String moid;
	
	private String timeZone;
	private String ntpServers;
	
	public void setTimeZone(String TimeZone)
    {
        this.timeZone = TimeZone;   
    }
	
	public String getTimeZone() {
		return this.timeZone;
	}
	
	public void setNTPServers(String NTPServers)	{
		this.ntpServers = NTPServers;
	}
	
	public String getNTPServers() {
		return this.ntpServers;
	}
	
	public void setMOID(String moid) {
		this.moid=moid;
		}

	public String getMOID() {
		return this.moid;
	}
}
