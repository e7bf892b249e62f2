/*
 * Summary holder for one link-discovery setting, kept as an unchecked string, plus the MOID the
 * base class declares; both stay null until their setters run.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class Protocol802SummaryTO extends AbstractManagedObject {
	
	private String moid;
	private String linkDiscovery;
	
	public void setLinkDiscovery(String linkDiscovery)
    {
        this.linkDiscovery = linkDiscovery;   
    }
	
	public String getLinkDiscovery()	{
		return this.linkDiscovery;
	}
	
	public void setMOID(String moid) {
		this.moid=moid;
		}

	public String getMOID() {
		return this.moid;
	}

}
