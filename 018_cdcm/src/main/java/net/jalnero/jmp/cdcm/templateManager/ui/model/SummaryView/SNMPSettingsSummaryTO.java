/*
 * Summary holder for SNMP settings: read and write community strings, SNMPv3 users, read, write
 * and notify view MIB names, and an interval with rising and falling thresholds, all as strings,
 * plus the MOID. Each setter assigns its argument to one field and the matching getter returns it
 * unchanged, so there is no required call order and unset values read as null.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class SNMPSettingsSummaryTO extends AbstractManagedObject {

	private String moid;
	
	private String snmpReadCommunity;
	private String snmpWriteCommunity;
	private String snmpv3Users;
	private String readViewMibNames;
	private String writeViewMibNames;
	private String notifyViewMibNames;
	/**
	 * The interval and both thresholds stay text; no numeric conversion happens here, and nothing
	 * checks that the rising value exceeds the falling one.
	 */
	private String interval;
	private String risingThreshold;
	private String fallingThreshold;
	
	
	public void setSnmpReadCommunity(String community)
    {
        this.snmpReadCommunity = community;   
    }
	
	public String getSnmpReadCommunity() {
		return this.snmpReadCommunity;
	}
	
	public void setSnmpWriteCommunity(String community)
    {
        this.snmpWriteCommunity = community;   
    }
	
	public String getSnmpWriteCommunity() {
		return this.snmpWriteCommunity;
	}
	
	public void setSnmpv3Users(String snmpv3Users)	{
		this.snmpv3Users = snmpv3Users;
	}

	public String getSnmpv3Users()	{
		return this.snmpv3Users;
	}
	
	public void setReadViewMibNames(String readViewMibNames)	{
		this.readViewMibNames = readViewMibNames;
	}
	
	public String getReadViewMibNames()	{
		return this.readViewMibNames;
	}
	
	public void setWriteViewMibNames(String writeViewMibNames)	{
		this.writeViewMibNames = writeViewMibNames;
	}
	
	public String getWriteViewMibNames()	{
		return this.writeViewMibNames;
	}
	
	public void setNotifyViewMibNames(String notifyViewMibNames)	{
		this.notifyViewMibNames = notifyViewMibNames;
	}
	
	public String getNotifyViewMibNames()	{
		return this.notifyViewMibNames;
	}
	
	public void setInterval(String interval)	{
		this.interval = interval;
	}
	
	public String getInterval()	{
		return this.interval;
	}
	
	/**
	 * Both threshold setters take a parameter named threshold; only the method name decides which
	 * field is written.
	 */
	public void setRisingThreshold(String threshold)
    {
        this.risingThreshold = threshold;   
    }
	
	public String getRisingThreshold() {
		return this.risingThreshold;
	}
	
	public void setFallingThreshold(String threshold)
    {
        this.fallingThreshold = threshold;   
    }
	
	public String getFallingThreshold() {
		return this.fallingThreshold;
	}
	
	public void setMOID(String moid) {
		this.moid=moid;
		}

	public String getMOID() {
		return this.moid;
	}
}
