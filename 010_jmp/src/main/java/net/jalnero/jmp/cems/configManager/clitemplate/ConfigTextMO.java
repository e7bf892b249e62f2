/*
 * Managed object whose config-page details and MOID always read as null, since nothing here
 * assigns the field and setMOID ignores its argument.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import net.jalnero.jmp.AbstractManagedObject;

public class ConfigTextMO extends AbstractManagedObject {

	private String configPageDetails;
	
	public String getConfigPageDetails() {
		return configPageDetails;
	}
	// The given details are not stored.
	public void setConfigPageDetails(String configPageDetails) {
	}
	@Override
	public String getMOID() {
		return null;
	}
	@Override
	public void setMOID(String moid) {
		
	}

}
