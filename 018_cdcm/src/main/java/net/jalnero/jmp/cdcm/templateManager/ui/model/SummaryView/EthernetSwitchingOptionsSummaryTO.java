/*
 * Summary holder for a single bandwidth value, stored as an unparsed string, alongside the MOID
 * the base class declares; both read as null until set.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class EthernetSwitchingOptionsSummaryTO extends AbstractManagedObject {

	private String moid;
	
	private String bandwidth;
	
	public void setBandwidth(String bandwidth)
    {
        this.bandwidth = bandwidth;   
    }
	
	public String getBandwidth()	{
		return this.bandwidth;
	}
	
	public void setMOID(String moid) {
		this.moid=moid;
		}

	public String getMOID() {
		return this.moid;
	}
}
