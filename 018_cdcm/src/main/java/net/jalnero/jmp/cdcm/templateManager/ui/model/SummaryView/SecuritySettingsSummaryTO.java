/*
 * Summary holder for port security settings: MAC limit, ARP inspection, DHCP snooping and an
 * action value, all strings, plus the MOID the base class declares. Setters and getters pass
 * values through with no checks.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class SecuritySettingsSummaryTO extends AbstractManagedObject {
	
	private String moid;
	
	/**
	 * Stored as a string, so the limit is neither parsed nor bounded here.
	 */
	private String macLimit;
	private String arpInspection;
	private String dhcpSnooping;
	private String action;
		
	public void setMacLimit(String macLimit)
    {
        this.macLimit = macLimit;   
    }
	
	public String getMacLimit() {
		return this.macLimit;
	}
	
	public void setArpInspection(String arpInspection)
    {
        this.arpInspection = arpInspection;   
    }
	
	public String getArpInspection() {
		return this.arpInspection;
	}
	
	public void setDhcpSnooping(String dhcpSnooping)
    {
        this.dhcpSnooping = dhcpSnooping;   
    }
	
	public String getDhcpSnooping() {
		return this.dhcpSnooping;
	}
	
	public void setAction(String action)
    {
        this.action = action;   
    }
	
	public String getAction() {
		return this.action;
	}

	public void setMOID(String moid) {
		this.moid=moid;
		}

	public String getMOID() {
		return this.moid;
	}

}
