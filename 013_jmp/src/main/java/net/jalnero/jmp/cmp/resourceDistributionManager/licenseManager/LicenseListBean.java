/*
 * Carries an untyped list of licenses through one property, stored and returned as given without
 * copying.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.licenseManager;

import java.util.List;

public class LicenseListBean {
	List<Object>licenseLists;

	public List<Object> getLicenseLists() {
		return licenseLists;
	}

	public void setLicenseLists(List<Object> licLists) {
		licenseLists = licLists;
	}

	
	
	}
